/*
 * Describes one page of a paged list: its position, sort order, counts and the PageRecord entries
 * it holds.
 */
package com.fenralia.app.appfactory.earthquake.bean

data class Data(
    val currentPage: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val onlyOnePage: Boolean,
    val orderDirection: String,
    val orderField: String,
    val pageCount: Int,
    val pageRecords: List<PageRecord>,
    val pageSize: Int,
    val startRecord: Int,
    val totalRecords: Int
)
