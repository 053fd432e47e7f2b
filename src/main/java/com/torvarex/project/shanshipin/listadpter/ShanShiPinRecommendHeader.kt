package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanmelor.model.attentionlist.PublicNumber

/** The logged-in header of the following channel: the followed accounts' avatars in a row (a tap opens the account). */
class ShanShiPinRecommendHeader(view: View) {
    private val data = mutableListOf<PublicNumber>()
    private val adapter = ShanShiPinFollowAdapter(view.context, data)

    init {
        val list = RecyclerView(view.context)
        list.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        (view as ViewGroup).addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun updateData(accounts: List<PublicNumber>) {
        data.clear()
        data.addAll(accounts)
        adapter.notifyDataSetChanged()
    }
}
