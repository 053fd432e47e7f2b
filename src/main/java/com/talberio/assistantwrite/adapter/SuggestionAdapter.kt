/*
 * Lists map search suggestions in a RecyclerView and reports taps as positions. On bind, each
 * row's position is stored in its view tag, and the adapter itself serves as the shared click
 * listener. onClick reads the tag back and forwards it to the OnItemClickListener, which can look
 * up the item with getSuggestion.
 */
package com.talberio.assistantwrite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.search.sug.SuggestionResult
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.interfaces.OnItemClickListener

import java.util.ArrayList

class SuggestionAdapter constructor(val context: Context, private val onClickListener: OnItemClickListener?) : RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder>(), View.OnClickListener {

    private val suggestionInfoList:MutableList<SuggestionResult.SuggestionInfo> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false)
        return SuggestionHolder(view)
    }

    override fun getItemCount(): Int {
        return suggestionInfoList.size
    }

    /**
     * Replaces rather than appends: the old entries are cleared before the new ones are copied in.
     */
    fun addSuggestionInfoList(suggestionInfoList:List<SuggestionResult.SuggestionInfo>){
        this.suggestionInfoList.clear()
        this.suggestionInfoList.addAll(suggestionInfoList)
        notifyDataSetChanged()
    }

    fun getSuggestion(position:Int):SuggestionResult.SuggestionInfo{
        return suggestionInfoList[position]
    }

    /**
     * Binds no text from the suggestion, so rows show only what the layout inflates.
     */
    override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The tag set in onBindViewHolder makes this cast hold for every row view.
        val position = v?.tag as Int
        onClickListener?.onItem(position)
    }

    class SuggestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
