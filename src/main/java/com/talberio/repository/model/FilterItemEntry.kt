package com.talberio.repository.model

/** One choice of the article statistics filter: its label and value (0: all); checked while chosen. */
class FilterItemEntry(var name: String?, var value: Int, var checked: Boolean = false)
