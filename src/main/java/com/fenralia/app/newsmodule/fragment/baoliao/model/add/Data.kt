/*
 * Holds one page of PageRecord items with its paging counters and ordering, all as read-only,
 * non-null properties.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add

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
