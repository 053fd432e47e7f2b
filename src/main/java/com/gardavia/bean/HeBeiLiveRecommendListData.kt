package com.gardavia.bean

/** The live recommendation list answer: one page of FinalData in data.meta. */
data class HeBeiLiveRecommendListData(
    val state: Boolean,
    val data: Data
) {
    data class Data(val meta: MutableList<FinalData>, val paging: Paging)

    data class Paging(val currentPage: Int, val lastPage: Int)
}
