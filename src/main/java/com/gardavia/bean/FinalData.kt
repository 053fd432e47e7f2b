package com.gardavia.bean

/**
 * One recommended live in the live detail's recommendation list. livetype: 0 booked, 1 live,
 * 2 ended, 3 replay.
 */
data class FinalData(
    val id: Long,
    val type: Int,
    val title: String,
    val logo: String?,
    val userPic: String?,
    val userNick: String?,
    val livetype: Int,
    val appCustomParams: Any?
)
