package com.torvarex.moudle_live

/**
 * The accounts matching a search, as the search answer's data holds them.
 */
data class NumberMeta(val meta: List<NumberData>?)
