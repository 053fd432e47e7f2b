/*
 * Pairs a Data page with the response's state, success flag and message.
 */
package com.fenralia.app.appfactory.earthquake.bean

data class EarthQuakeListBean(
    val data: Data,
    val message: String,
    val state: Int,
    val success: Boolean
)
