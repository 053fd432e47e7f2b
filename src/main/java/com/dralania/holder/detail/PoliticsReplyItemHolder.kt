package com.dralania.holder.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.holder.list.PoliticsMediaTypeHolder
import com.dralania.model.IPoliticsReplyContent
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav

/** A reply (or the question's follow-up, type 1) with its pictures in a grid. */
class PoliticsReplyItemHolder(itemView: View, fromRely: Boolean, var navigate: ICatalogNav) : RecyclerView.ViewHolder(itemView) {
    /** The asker of the question shown (the replies are addressed to them). */
    var currentPoliticsPublishUserId: String? = ""
    private val tag: TextView = itemView.findViewById(R.id.replyTag)
    private val content: TextView = itemView.findViewById(R.id.replyContent)
    private val media = PoliticsMediaTypeHolder(itemView, fromRely)

    fun updateData(data: IPoliticsReplyContent) {
        val res = itemView.resources
        tag.text = if (data.type == 1) res.getString(R.string.appfac_zhuwen)
        else res.getString(R.string.politics_reply_headtitle, navigate.politics_identification)
        content.text = data.content
        media.picGrid.visibility = if (data.replyImage.mediaCount > 0) View.VISIBLE else View.GONE
        media.updateData(data.replyImage)
    }
}
