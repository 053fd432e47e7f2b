/*
 * Holds one price row and renders a VipGood's Android price after a ￥ sign.
 */
package com.fenralia.app.newsmodule.pay

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class MoneyItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var moneyNum: TextView = itemView.findViewById(R.id.moneyNum)
    fun update(data: VipGoods.VipGood) {
        try {
            moneyNum.setText("￥" + data.goods_attr_info.price.android)
        } catch (e: Exception) {
            // Any exception while reading or showing the nested price makes the row show ￥1.
            moneyNum.setText("￥1")
            e.printStackTrace()
        }
    }
}
