package com.talberio.repository.model.meta

/** A column of the site an article can be published in. */
class CatalogMeta(val id: String? = null, val name: String? = null)
