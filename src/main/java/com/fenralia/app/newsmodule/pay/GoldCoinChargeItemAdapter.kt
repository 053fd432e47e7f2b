/*
 * Lists Goods_list gold-coin recharge options as a single-choice list, reusing the give_money_item
 * layout. A tap saves the row position and rebinds every row, so only the matching
 * GoldCoinChargeItemHolder shows its price view as selected.
 */
package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.pay.goodsinfo.Goods_list

/**
 * 金币充值item显示页面
 */
class GoldCoinChargeItemAdapter(context: Context) :
    BaseRecyclerAdapterX<Goods_list>(context) {
    /**
     * Starts at -1, so no row is selected until a tap.
     */
    var selectIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GoldCoinChargeItemHolder(inflate(R.layout.give_money_item, parent))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        selectIndex = v.getTag(R.id.recyclerItemTag) as Int
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is GoldCoinChargeItemHolder) {
            val data = getItem(position)
            holder.update(data)
            // Selection is kept as a position, not as an item.
            holder.moneyNum.setSelected(selectIndex == position)
        }
    }
}
