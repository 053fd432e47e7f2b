package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/** The tip-off catalogs (nothing of it is read). */
public class CatalogListBeen {
}
