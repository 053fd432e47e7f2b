/*
 * Lists CatalogItem rows through ChannelItemHolder and tells each holder whether its position is
 * the selected one.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.TxqcVideovodChannelitemBinding

/** The catalogs of the combined live tab's video part; the chosen one (from the first) is highlighted. */
class TxqcVideoVodChannelItemAdapter(context: Context) : BaseRecyclerAdapterX<CatalogItem>(context) {
    /**
     * The selected position, starting at 0; it is only read when a row is bound, so after changing
     * it the caller must notify the adapter for the highlight to move.
     */
    var currentIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChannelItemHolder(TxqcVideovodChannelitemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as ChannelItemHolder).setData(getItem(position), position == currentIndex)
    }
}
