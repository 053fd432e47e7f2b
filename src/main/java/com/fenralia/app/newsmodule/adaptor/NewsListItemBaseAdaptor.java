package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.CatalogItem;

/** A list adaptor of a catalog's (channel's) content. */
public abstract class NewsListItemBaseAdaptor<T> extends BaseAdaptor<T> {
    /** the catalog whose content is listed; its styles pick the row layouts */
    public CatalogItem catalogItem;

    public NewsListItemBaseAdaptor() {
        super();
    }

    public NewsListItemBaseAdaptor(Context context) {
        super(context);
    }
}
