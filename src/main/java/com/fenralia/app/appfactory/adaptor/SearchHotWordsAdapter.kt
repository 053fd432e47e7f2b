/*
 * Binds hot search words into the same item layout the history list uses, with identical parity
 * styling. The divider, zero padding and 20dp title margin apply on even adapter positions, and
 * the hidden divider, 15dp left padding and 5dp margin on odd ones. Title taps are routed through
 * the child-click listener.
 */
package com.fenralia.app.appfactory.adaptor

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.newsmodule.model.SearchHotWordItem
import com.utils.DisplayUtil

class SearchHotWordsAdapter(data: List<SearchHotWordItem>) :
    BaseQuickAdapter<SearchHotWordItem, BaseViewHolder>(
        R.layout.item_search_history_or_hot_words,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: SearchHotWordItem) {

        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val view_xline = helper.getView<View>(R.id.view_xline)

        tv_title.includeFontPadding = false
        tv_title.text = item.hotName
        val layoutParams = tv_title.layoutParams as ConstraintLayout.LayoutParams
        // Parity comes from adapterPosition, so a row at position 3 gets the odd styling even if
        // its data was previously shown at an even slot.
        if (helper.adapterPosition % 2 == 0) {
            view_xline.visibility = View.VISIBLE
            helper.itemView.setPadding(0, 0, 0,0)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 20f)
        } else {
            view_xline.visibility = View.GONE
            helper.itemView.setPadding(DisplayUtil.dip2px(mContext, 15f), 0, 0,0)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 5f)
        }

        // Registered on every bind; the host reads hotName from the item at the reported position.
        helper.addOnClickListener(R.id.tv_title)
    }
}
