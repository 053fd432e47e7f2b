package com.fenralia.app.newsmodule.fragment.baoliao.frag

import com.fenralia.app.newsmodule.fragment.baoliao.model.add.Catalog

/** Told which catalog was picked in the catalog list. */
interface OnLanMuSelected {
    fun onLanMuSelected(catalog: Catalog?)
}
