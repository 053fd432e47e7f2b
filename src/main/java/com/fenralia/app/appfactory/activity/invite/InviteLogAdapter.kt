/*
 * Feeds a RecyclerView with invite history rows, each showing a date and an invite count. Callers
 * either replace the whole list with setData or append to it with addData, and both refresh every
 * visible row.
 */
package com.fenralia.app.appfactory.activity.invite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.R

class InviteLogAdapter(val context:Context):RecyclerView.Adapter<InviteLogAdapter.InviteHisHolder>() {
    var datas= mutableListOf<InviteHisMeta>()
    /**
     * Replaces the list by clearing it and reusing addData, so only one refresh is issued.
     */
    fun setData(datas:ArrayList<InviteHisMeta>){
        this.datas.clear()
        this.addData(datas)

    }
    fun addData(datas:ArrayList<InviteHisMeta>){
        this.datas?.addAll(datas)
        // Redraws the whole list instead of only the added range, so appending to a long list
        // rebinds every visible row.
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteHisHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_invite_history, parent, false)
        return InviteHisHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: InviteHisHolder, position: Int) {
        val inviteHisMeta = datas.get(position)
        // The view named data shows the entry's dateTime, and count shows invitNum.
        holder.data.text=inviteHisMeta.dateTime
        holder.count.text=inviteHisMeta.invitNum
    }
    inner class InviteHisHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val data: TextView =itemView.findViewById(R.id.data)
        val count: TextView = itemView.findViewById(R.id.count)
    }
}
