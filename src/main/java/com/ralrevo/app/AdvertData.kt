/*
 * Ad wrapper holding a skip flag string and its list of entries.
 */
package com.ralrevo.app

/**
 * @description: 广告外层
 **/
data class AdvertData (
    var is_skip:    String,
    var auto :   MutableList<AdvertAutoData>) {
    constructor() : this("", mutableListOf())
}
