package com.dralania.holder.detail

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dralania.adapter.PoliticsMediaAlbumAdapter
import com.dralania.model.IPoliticsReplyContent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav

/** A reply (or the question's follow-up, type 1) with its pictures in a grid. */
class PoliticsReplyItemHolder(itemView: View, fromRely: Boolean, var navigate: ICatalogNav) : RecyclerView.ViewHolder(itemView) {
    /** The asker of the question shown (the replies are addressed to them). */
    var currentPoliticsPublishUserId: String? = ""
    private val tag = itemView.addLine(12f, 0xFF999999.toInt())
    private val content = itemView.addLine(15f, 0xFF333333.toInt())
    private val album = PoliticsMediaAlbumAdapter(itemView.context, fromRely)
    private val grid = RecyclerView(itemView.context).also { (itemView as ViewGroup).addView(it) }

    fun updateData(data: IPoliticsReplyContent) {
        val res = itemView.resources
        tag.text = if (data.type == 1) res.getString(R.string.appfac_zhuwen)
        else res.getString(R.string.politics_reply_headtitle, navigate.politics_identification)
        content.text = data.content
        val media = data.replyImage
        grid.visibility = if (media.mediaCount > 0) View.VISIBLE else View.GONE
        val span = if (media.mediaCount == 1) 1 else if (media.mediaCount == 2 || media.mediaCount == 4) 2 else 3
        grid.layoutManager = ViewUtils.generateRecyclerGridLayoutManager(itemView.context, true, span)
        album.data = ArrayList(media.albumUrls ?: emptyList())
        album.setSpanCount(span)
        grid.adapter = album
    }
}
