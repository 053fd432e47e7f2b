// Stands in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (not served by Maven Central; Kotlin, like the MultiItemEntity it reads).
package com.chad.library.adapter.base

import android.util.SparseIntArray
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.MultiItemEntity

/** Rows take their layout from their item's itemType, as registered with addItemType. */
abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) : BaseQuickAdapter<T, K>(data) {
    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    override fun getDefItemViewType(position: Int): Int = getItem(position)?.itemType ?: -255

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): K = createBaseViewHolder(parent, layouts.get(viewType))
}
