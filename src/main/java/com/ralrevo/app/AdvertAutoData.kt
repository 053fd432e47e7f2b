/*
 * Ad detail entry; the no-arg constructor gives empty strings and zero seconds.
 */
package com.ralrevo.app

/**
 * @description: 广告详情
 **/
data class AdvertAutoData (
    var url:    String,
    var audio :   String,
    var seconds : Int,
    var turn_url : String) {
    constructor() : this("", "", 0, "")
}
