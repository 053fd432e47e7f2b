/*
 * Shows a list of Catalog names, each with a checkbox, where at most one row is checked: the row
 * whose position equals selectIndex. Tapping a row stores its position in selectIndex and redraws
 * the whole list, so the old row is unchecked and the new one is checked.
 */
package com.talberio.assistantwrite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talberio.assistantwrite.R
import com.talberio.repository.model.Catalog

class SpecialTopicSelectAdapter(context: Context) :
    RecyclerView.Adapter<SpecialTopicSelectAdapter.ViewHolder>() {

    /**
     * Replacing the list redraws every row, but selectIndex is kept, so afterwards it may point at
     * a different catalog.
     */
    var catalogs: List<Catalog>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val mContext: Context = context
    /**
     * Starts at -1, which matches no position, so no row is checked at first.
     */
    var selectIndex = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private var checkBox: CheckBox = itemView.findViewById(R.id.checkBox)

        fun onBindViewHolder(
            catalog: Catalog?,
            position: Int
        ) {
            tvTitle.text = catalog?.name
            checkBox.isChecked = position == selectIndex
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.float_select_special_topic_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = catalogs?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Uses the position captured at bind time; the full redraw after each change
                // rebinds the rows with fresh positions.
                reSelectIndex(position)
            }

        })
        holder.onBindViewHolder(catalogs?.get(position),position)
    }

    private fun reSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex
        notifyDataSetChanged()
    }

}
