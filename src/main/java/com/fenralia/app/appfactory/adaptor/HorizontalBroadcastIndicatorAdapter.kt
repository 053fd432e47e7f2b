/*
 * Backs an endlessly scrolling horizontal list of ArticleItem rows. It reports Integer.MAX_VALUE
 * as the count, and both the view type and the item lookup fold each position back onto the real
 * data with a modulo, so the rows repeat in a cycle. convert binds nothing.
 */
package com.fenralia.app.appfactory.adaptor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.news.ArticleItem

class HorizontalBroadcastIndicatorAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_horizontal_broadcast_indicator) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
    }

    // Effectively endless list; positions wrap around the real data
    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }


    override fun getItemViewType(position: Int): Int {
        val mData = data
        // An empty list is treated as size 1 so the modulo never divides by zero; with 3 items,
        // position 7 maps to 7 % 3 = 1.
        val dataSize = if (mData.size <= 0) 1 else mData.size
        val mPosition = position % dataSize
        return super.getItemViewType(mPosition)
    }

    override fun getItem(position: Int): ArticleItem? {
        return if (data.size == 0) {
            super.getItem(position)
        } else super.getItem(position % data.size)

    }

}
