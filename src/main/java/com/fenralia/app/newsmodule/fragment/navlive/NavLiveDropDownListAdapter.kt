/*
 * Lists ArticleItem titles as a channel drop-down in a RecyclerView, with one highlighted row.
 * selectedIndex holds the highlighted position, and setting it redraws the whole list.
 * onBindViewHolder compares each position with it to choose the highlight or plain text color.
 * Rows are inflated from navchanneldropdownitem and held by the nested holder.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class NavLiveDropDownListAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {

    class NavLiveChannelDropDownItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val channelName: TextView = itemView.findViewById(R.id.channelName)

        /**
         * Colors the title style_blue when selected and appfacnavoldproamitemcolor otherwise, then
         * shows the item's title.
         */
        fun update(isSelected: Boolean, item: ArticleItem) {
            if (isSelected) {
                channelName.setTextColor(ContextCompat.getColor(itemView.context, R.color.style_blue))
            } else {
                channelName.setTextColor(ContextCompat.getColor(itemView.context, R.color.appfacnavoldproamitemcolor))
            }
            channelName.text = item.title
        }
    }


    /**
     * Starts at the first row. The value is not checked against the list size, so a position past
     * the end highlights nothing.
     */
    var selectedIndex: Int = 0
        set(value) {
            field = value
            // data!! throws if the base list is null. An empty list skips the redraw.
            if (this.data!!.size > 0) {
                this.notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.navchanneldropdownitem, parent, false)
        return NavLiveChannelDropDownItem(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is NavLiveChannelDropDownItem) {
            // For example, selectedIndex 2 highlights only the third row.
            val isSelected = this.selectedIndex == position
            val item: ArticleItem = getItem(position) as ArticleItem
            holder.update(isSelected,item)
        }
    }
}
