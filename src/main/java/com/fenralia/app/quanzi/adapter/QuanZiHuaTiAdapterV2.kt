/*
 * Shows each topic as a title with a trailing icon: one drawable for hot topics and another for
 * all others. Taps on the title go to the adapter's child-click listener.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean

class QuanZiHuaTiAdapterV2(data: MutableList<HuaTiBean>) :
    BaseQuickAdapter<HuaTiBean, BaseViewHolder>(R.layout.item_quanzi_huati_v2, data) {
    override fun convert(helper: BaseViewHolder, item: HuaTiBean) {

        val i = data.indexOf(item)

        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.name

        // Only the end (right) drawable is set. hotFlag == 1 picks icon_re, and any other value,
        // including 0, picks icon_jian.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (item.hotFlag == 1) ContextCompat.getDrawable(
                mContext,
                R.drawable.icon_re
            ) else ContextCompat.getDrawable(mContext, R.drawable.icon_jian), null
        )

        helper.addOnClickListener(R.id.tv_title)

    }
}
