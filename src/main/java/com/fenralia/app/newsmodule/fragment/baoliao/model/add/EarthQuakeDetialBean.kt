/*
 * Wraps one Data2 record with a message, a state code and a success flag.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add

data class EarthQuakeDetialBean(
	val data: Data2,
	val message: String,
	val state: Int,
	val success: Boolean
)
