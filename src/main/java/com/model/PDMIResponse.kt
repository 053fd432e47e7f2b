/*
 * Holds one page of list entries plus its paging state.
 */
package com.model

data class PDMIResponse(
    val status: String?,
    val msg: String?,
    val list: List<PDMIList>?,
    val hasNextPage: Boolean,
    val pageNum: Int,
    val pages: Int,
)
