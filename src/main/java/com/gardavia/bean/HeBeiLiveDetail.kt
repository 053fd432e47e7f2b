package com.gardavia.bean

/**
 * The live-detail answer (and live socket message type 7): state 200 means data holds the live.
 */
data class HeBeiLiveDetail(
    val state: Int,
    val data: ListData
)
