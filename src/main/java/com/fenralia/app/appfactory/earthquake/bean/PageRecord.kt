/*
 * Holds one entry of a Data page; only epiIntensity and id are Int, so depth, magnitude, epiLat
 * and epiLon stay strings.
 */
package com.fenralia.app.appfactory.earthquake.bean

/**
 * As a data class, equality compares all eighteen fields, not just id.
 */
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
