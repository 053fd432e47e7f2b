package com.talberio.assistantwrite.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.search.core.PoiInfo
import com.talberio.assistantwrite.interfaces.OnItemClickListener

/**
 * Places found around the map's centre or by a search: name and address a row; a tap goes to
 * listener. With markFirst the first place (the one under the map's marker) is drawn in color.
 */
class PoiInfoAdapter(
    private val context: Context,
    private val color: Int,
    private val listener: OnItemClickListener,
    private val markFirst: Boolean = true
) : RecyclerView.Adapter<PoiInfoAdapter.Holder>() {
    private val data = ArrayList<PoiInfo>()

    class Holder(view: LinearLayout, val name: TextView, val address: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val name = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
        val address = TextView(context).apply { setTextColor(Color.GRAY) }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(name)
            addView(address)
        }
        return Holder(row, name, address)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val poi = data[position]
        holder.name.text = poi.name
        holder.name.setTextColor(if (markFirst && position == 0) color else Color.BLACK)
        holder.address.text = poi.address
        holder.itemView.setOnClickListener { listener.onItem(holder.adapterPosition) }
    }

    fun getPoiInfo(position: Int): PoiInfo = data[position]

    /** Shows these places in place of the ones shown before. */
    fun addPoiInfoList(list: List<PoiInfo>?) {
        data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }
}
