// Stands in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not served by Maven Central; a Kotlin property, as its implementers override it).
package com.chad.library.adapter.base.entity

/** An item that tells a BaseMultiItemQuickAdapter which row type it is. */
interface MultiItemEntity {
    val itemType: Int
}
