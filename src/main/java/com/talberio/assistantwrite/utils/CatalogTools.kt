package com.talberio.assistantwrite.utils

import com.talberio.repository.model.meta.CatalogMeta

/** The columns the account may publish in, as last read from the server. */
object CatalogTools {
    private var catalogs: List<CatalogMeta>? = null

    fun setCatalogList(list: List<CatalogMeta>?) {
        catalogs = list
    }

    fun getCatalogList() = catalogs
}
