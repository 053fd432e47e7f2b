package com.fenralia.app.newsmodule.fragment.baoliao.frag

import com.fenralia.app.newsmodule.fragment.baoliao.model.add.Catalog

/** Posted when a catalog was picked in BaoLiaoLanMuSheet (may carry none). */
class BLCatalogEvent(val catalog: Catalog?)
