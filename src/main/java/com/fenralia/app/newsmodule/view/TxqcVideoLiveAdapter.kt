package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.TxqcLivenavVideoliveadapterBinding

/** The video live channels of the combined live tab; the playing one shows the live mark instead of the play icon. */
class TxqcVideoLiveAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {
    /** -1: none playing. */
    var currentPlayIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TxqcVideoLiveItemHolder(TxqcLivenavVideoliveadapterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as TxqcVideoLiveItemHolder).setData(getItem(position), position == currentPlayIndex)
    }
}
