package com.fenralia.app.newsmodule.pay

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.pay.goodsinfo.Goods_list

/** A gold-coin charge option: its Android price, as the tipping amounts show theirs. */
class GoldCoinChargeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val moneyNum: TextView = itemView.findViewById(R.id.moneyNum)

    fun update(data: Goods_list) {
        moneyNum.text = "￥" + data.goods_attr_info?.price?.android.orEmpty()
    }
}
