/*
 * Holds a page of records, its page number and next-page flag.
 */
package com.fenralia.app.appfactory.fragment.home

data class Data2<T>(
    val currentPage: Int,
    val hasNextPage: Boolean,
    val pageRecords: List<PageRecords<T>>
)
