/*
 * Shows each level of the department trail as a text row borrowed from ZCContactActivityAdapter,
 * with taps going to the shared listener.
 */
package com.zc

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter

/** The department trail ("通讯录 > 示例机构 > ..."); a tap on a level goes to the screen's listener. */
class ZCContactOrgLayerAdapter(context: Context) : BaseRecyclerAdapter<ZCTopLayerData>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val t = ZCContactActivityAdapter.textRow(parent.context, false)
        // Replaces the full-width params that textRow sets, so a level is only as wide as its
        // text.
        t.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ZCContactActivityAdapter.TextHolder(t)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = (holder as ZCContactActivityAdapter.TextHolder).text
        // Every level but the last gets " >": three levels show "A >", "B >", "C", and a single
        // level shows no arrow.
        text.text = if (position == itemCount - 1) getItem(position).title else getItem(position).title + " >"
        text.setOnClickListener { itemClickListener?.onItemClick(holder.adapterPosition, true, this) }
    }
}
