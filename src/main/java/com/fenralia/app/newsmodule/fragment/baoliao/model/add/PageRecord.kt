/*
 * Immutable record of one item's fields, mostly kept as strings; as a data class it gets
 * value-based equals, hashCode, copy and componentN functions.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add

data class PageRecord(
    val appId: String,
    val areaLocal: String,
    val depth: String,
    val epiIntensity: Int,
    val epiLat: String,
    val epiLon: String,
    val epiName: String,
    val eventId: String,
    val exeParams: String,
    val id: Long,
    val intensityCount: String,
    val magnitude: String,
    val msgID: String,
    val msgType: String,
    val releaseUnit: String,
    val sendTime: String,
    val serialNumber: String,
    val shockTime: String
)
