/*
 * Wraps one Data page with a message, a state code and a success flag.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add

data class EarthQuakeListBean(
	val data: Data,
	val message: String,
	val state: Int,
	val success: Boolean
)
