/*
 * Shows VipGood price options as a single-choice list. Each row binds through MoneyItemHolder. A
 * tap records that row's position and rebinds all rows, so only that row is marked selected.
 */
package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class GiveMoneyItemAdapter(context: Context) :
    BaseRecyclerAdapterX<VipGoods.VipGood>(context) {
    /**
     * -1 matches no position, so no row is highlighted before the first tap.
     */
    var selectIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MoneyItemHolder(inflate(R.layout.give_money_item, parent))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The clicked view's recyclerItemTag must hold an Int position.
        selectIndex = v.getTag(R.id.recyclerItemTag) as Int
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is MoneyItemHolder) {
            val data = getItem(position)
            holder.update(data)
            holder.moneyNum.setSelected(selectIndex == position)
        }
    }
}
