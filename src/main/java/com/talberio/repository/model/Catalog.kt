package com.talberio.repository.model

/** A catalog (column or special topic) an article can be published to. */
class Catalog(var name: String? = null)
