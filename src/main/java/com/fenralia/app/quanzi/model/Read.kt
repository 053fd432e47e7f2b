/*
 * Pairs a Data payload with a boolean state flag.
 */
package com.fenralia.app.quanzi.model

data class Read(
    val data: Data,
    val state: Boolean
)
