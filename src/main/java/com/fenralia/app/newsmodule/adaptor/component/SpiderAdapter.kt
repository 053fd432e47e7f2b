/*
 * Shows PublicNumber accounts as cards with an avatar and a name. Callers fill the public data
 * list directly and must notify the adapter themselves, since it has no setter. Tapping a card
 * opens MediaAuthorDetailActivity with that account's user id and name.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.attentionlist.PublicNumber

class SpiderAdapter(val context: Context) : RecyclerView.Adapter<SpiderHolder>() {
    val data = mutableListOf<PublicNumber>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpiderHolder {
        return  SpiderHolder(LayoutInflater.from(parent.context).inflate(R.layout.component_49item, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SpiderHolder, position: Int) {
        val mData = data[position]
        holder.getSpiderAvatar().load(mData.getUserImage())
        holder.getSpiderName().text = mData.getUserName()
        holder.getSpiderName().setIncludeFontPadding(false)

        // The lambda captures mData, so each listener opens the account bound when it was set; a
        // later bind replaces the listener.
        holder.itemView.setOnClickListener {
            MediaAuthorDetailActivity.start(context,mData.getUserId(),mData.getUserName())
        }
    }
}
