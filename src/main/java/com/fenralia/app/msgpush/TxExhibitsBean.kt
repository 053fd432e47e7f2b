/*
 * Top-level response wrapper with a state, a success flag, a message and a nested Data payload.
 */
package com.fenralia.app.msgpush

data class TxExhibitsBean(
    val `data`: Data,
    val message: String,
    val state: Int,
    val success: Boolean
)
