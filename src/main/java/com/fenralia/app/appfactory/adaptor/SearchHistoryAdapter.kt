/*
 * Binds search history entries into the item layout it shares with the hot-words list, styling
 * each row by the parity of its adapter position. Even positions show the divider view, clear the
 * row padding and give the title a 20dp right margin. Odd positions hide the divider, add 15dp of
 * left padding and use a 5dp margin.
 */
package com.fenralia.app.appfactory.adaptor

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.newsmodule.model.SearchHistoryItem
import com.utils.DisplayUtil

class SearchHistoryAdapter(data: List<SearchHistoryItem>) :
    BaseQuickAdapter<SearchHistoryItem, BaseViewHolder>(R.layout.item_search_history_or_hot_words, data) {

    override fun convert(helper: BaseViewHolder, item: SearchHistoryItem) {

        val tv_title = helper.getView<TextView>(R.id.tv_title)
            val view_xline = helper.getView<View>(R.id.view_xline)
            tv_title.setText(item.data)

            tv_title.includeFontPadding = false

            val layoutParams = tv_title.layoutParams as ConstraintLayout.LayoutParams
        // Positions 0, 2, 4 take this branch. Both branches set every value, so a recycled view
        // never keeps the other parity's styling.
        if (helper.adapterPosition % 2 == 0) {
            view_xline.visibility = View.VISIBLE
            helper.itemView.setPadding(0, 0, 0,0)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 20f)
        } else {
            view_xline.visibility = View.GONE
            helper.itemView.setPadding(DisplayUtil.dip2px(mContext, 15f), 0, 0,0)
            layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 5f)
        }
        // Title taps go to the adapter's child-click listener, which receives the position to look
        // up the history entry.
        helper.addOnClickListener(R.id.tv_title)
    }
}
