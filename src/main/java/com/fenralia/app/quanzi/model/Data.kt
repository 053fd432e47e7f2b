/*
 * Holds a read count and a virtual increment, each with formatted text.
 */
package com.fenralia.app.quanzi.model

data class Data(
    val reads: Int,
    val reads_format: String,
    val virtualIncrement: Int,
    val virtualIncrement_format: String
)
