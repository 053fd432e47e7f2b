/*
 * Binds the "view all N replies" row under a comment and, on tap, opens JsbXReplyListActivity with
 * the article title, share URL, spider and micro-live flags, a type value and the parent comment
 * as a Parcelable extra.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.setTextViewFont

class JsbMoreReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



    private val openReplyList: TextView

    var isShowDianZan=true
    var isShareVisible=true

    init {
        openReplyList = itemView.findViewById(R.id.openReplyList)
        setTextViewFont(openReplyList)
        isShowDianZan= true
        isShareVisible=true
    }

    fun setData(
        item: MoreReplyItem,
        newsTitle: String?,
        mShareUrl: String?,
        isSpider: Boolean,
        microLive: Boolean,
        type: Int
    ) {
        // e.g. size 12 shows the view_all text followed by "12条回复".
        openReplyList.text =
            itemView.resources.getString(R.string.view_all) + item.size + "条回复"
        openReplyList.setOnClickListener {
            val intent = Intent(
                itemView.context,
                JsbXReplyListActivity::class.java
            )
            intent.putExtra("newsTitle", newsTitle)
            intent.putExtra("shareUrl", mShareUrl)//分享
            intent.putExtra("isSpider", isSpider)
            intent.putExtra("microLive", microLive)//微直播
            intent.putExtra("type", type)
            // The cast throws ClassCastException if commentItem is not Parcelable.
            intent.putExtra("NEWS_COMMENT_ITEM", item.commentItem as Parcelable)
            itemView.context.startActivity(intent)
        }
    }
}
