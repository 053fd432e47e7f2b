package com.gardavia.bean

/** The micro-live seat list answer: state 200 with the seats (cameras) in data.pageRecords. */
data class MircoLiveSeat(
    val state: Int,
    val data: Data
) {
    data class Data(val pageRecords: MutableList<ListData>)
}
