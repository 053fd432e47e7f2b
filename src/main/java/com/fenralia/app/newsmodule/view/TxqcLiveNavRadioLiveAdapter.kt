/*
 * Lists radio live articles: each row gets a RadioHolder carrying the play callback, and the row
 * at currentIndex is bound as playing.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.TxqcRaidoliveItemBinding

class TxqcLiveNavRadioLiveAdapter(  context: Context,var playCallBack:(index:Int)->Unit): BaseRecyclerAdapterX<ArticleItem>(
    context
) {
    /**
     * -1 highlights no row. The controller changes it and then calls notifyDataSetChanged so that
     * every visible row is bound again.
     */
    var currentIndex: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var binding = TxqcRaidoliveItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return RadioHolder(binding,playCallBack)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as RadioHolder).index = position
        holder.setData(getItem(position),currentIndex==position)
    }
}
