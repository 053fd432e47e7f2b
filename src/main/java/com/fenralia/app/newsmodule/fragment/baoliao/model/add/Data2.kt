/*
 * Holds one record as read-only properties: only epiIntensity and id are Int, while coordinates,
 * magnitude, depth and times stay String.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add

data class Data2(
	val appId: String,
	val areaLocal: String,
	val depth: String,
	val epiIntensity: Int,
	val epiLat: String,
	val epiLon: String,
	val epiName: String,
	val eventId: String,
	val exeParams: String,
	val id: Int,
	val intensityCount: String,
	val magnitude: String,
	val msgID: String,
	val msgType: String,
	val releaseUnit: String,
	val sendTime: String,
	val serialNumber: String,
	val shockTime: String
)
