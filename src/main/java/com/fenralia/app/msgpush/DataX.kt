/*
 * Holds the expire value and iframeToken carried in Data's data field.
 */
package com.fenralia.app.msgpush

data class DataX(
    val expire: String,
    val iframeToken: String
)
