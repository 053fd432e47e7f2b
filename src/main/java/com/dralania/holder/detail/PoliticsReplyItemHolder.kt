package com.dralania.holder.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.activity.PoliticsReplyActivity
import com.dralania.holder.list.PoliticsMediaTypeHolder
import com.dralania.model.IPoliticsReplyContent
import com.dralania.model.reply.PoliticsReplyThreadItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.user.model.UserInfo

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
        // a department's reply opens its thread of follow-ups; only the question's asker may add one there
        itemView.setOnClickListener((data as? PoliticsReplyThreadItem)?.takeIf { it.type != 1 }?.let { reply ->
            View.OnClickListener {
                val user = UserInfo.getUserInfo(itemView.context)
                PoliticsReplyActivity.startActivity(itemView.context, reply.id.toString(), reply.relaId.toString(), reply.interactionId.toString(),
                    user.isLogin && user.userid == currentPoliticsPublishUserId, reply.nickName, navigate)
            }
        })
    }
}
