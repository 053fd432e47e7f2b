/*
 * Draws a horizontal strip of "#name" topic chips. A chip is bold and selected when its
 * isLocalChecked flag is set. The outer edges of the first and last chips get wider padding, and
 * title taps go to the adapter's child-click listener.
 */
package com.fenralia.app.quanzi.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.HuaTiBean
import com.utils.DisplayUtil

class QuanZiHuaTiAdapterV3(data: MutableList<HuaTiBean>) :
    BaseQuickAdapter<HuaTiBean, BaseViewHolder>(R.layout.item_quanzi_huati_v3, data) {
    override fun convert(helper: BaseViewHolder, item: HuaTiBean) {

        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        tvTitle.text = "#${item.name}"
        // Both the selected state and the fake-bold paint follow isLocalChecked, so the chip's
        // look changes only after the adapter rebinds that item.
        tvTitle.isSelected = item.isLocalChecked
        tvTitle.paint?.isFakeBoldText = item.isLocalChecked
        tvTitle.includeFontPadding = false

        val padding4 = DisplayUtil.dip2px(mContext, 4f)
        val padding14 = DisplayUtil.dip2px(mContext, 14f)

        // The first chip gets 14dp on its left, the last gets 14dp on its right, and all others
        // get 4dp on every side. With 5 chips, position 0 gets left 14 and position 4 gets right
        // 14. A single chip matches only the first branch, so its right side stays at 4dp.
        when {
            helper.adapterPosition == 0 -> {
                helper.itemView.setPadding(padding14, padding4, padding4, padding4)
            }
            helper.adapterPosition == data.size - 1 -> {
                helper.itemView.setPadding(padding4, padding4, padding14, padding4)
            }
            else -> {
                helper.itemView.setPadding(padding4, padding4, padding4, padding4)
            }
        }

        helper.addOnClickListener(R.id.tv_title)

    }
}
