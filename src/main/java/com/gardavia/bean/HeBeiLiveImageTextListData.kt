package com.gardavia.bean

/** The live's image-text list answer: state 200 with one page of PageList. */
data class HeBeiLiveImageTextListData(
    val state: Int,
    val data: Data
) {
    data class Data(
        val currentPage: Int,
        val hasNextPage: Boolean,
        val pageCount: Int,
        val pageRecords: MutableList<PageList>
    )
}
