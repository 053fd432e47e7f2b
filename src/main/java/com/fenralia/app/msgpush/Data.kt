/*
 * Holds the response body nested in TxExhibitsBean, with request identifiers and a DataX.
 */
package com.fenralia.app.msgpush

data class Data(
    val clientIp: String,
    val code: String,
    val `data`: DataX,
    val errorMsg: String,
    val msg: String,
    val requestId: String,
    val rt: Int,
    val traceId: String
)
