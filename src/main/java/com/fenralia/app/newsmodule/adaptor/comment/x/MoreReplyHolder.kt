/*
 * Binds a row that shows the comment's reply count and, when tapped, opens a bottom reply-list
 * dialog for that comment. setData sets the label and replaces the click listener. The listener
 * packs the passed arguments, the item's comment and the holder's two public flags into a Bundle
 * for ReplyListDialogFragment.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.setTextViewFont

class MoreReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val openReplyList: TextView = itemView.findViewById(R.id.openReplyList)

    init {
        setTextViewFont(openReplyList)
    }

    var isShowDianZan = true;
    var isShareVisible = true;
    fun setData(item: MoreReplyItem,newsTitle: String?, mShareUrl: String?,  isSpider: Boolean, microLive: Boolean, type: Int) {
        // The label is the view_all string, then item.size, then a fixed suffix, so a size of 5
        // puts "5" between them.
        openReplyList.text =   itemView.resources.getString(R.string.view_all) +item.size + "条回复"

        // The listener is replaced on every bind, so a recycled holder opens the dialog for the
        // item it was last bound to.
        openReplyList.setOnClickListener(View.OnClickListener {
            //全部回复
            val replayListDialog = ReplyListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("hideHuifuName",true)
            bundle.putString("newsTitle",newsTitle)
            bundle.putString("shareUrl",mShareUrl)
            bundle.putBoolean("isSpider",isSpider)
            bundle.putBoolean("microLive",microLive)
            bundle.putInt("type",type)
            bundle.putParcelable("NEWS_COMMENT_ITEM",item.commentItem)
            // Both flags are read when the row is tapped, so changes made after setData still
            // reach the dialog.
            bundle.putBoolean("isShowDianZan", isShowDianZan)
            bundle.putBoolean("isShareVisible", isShareVisible)
            replayListDialog.arguments = bundle
            // The view's context must be a FragmentActivity for this cast to succeed.
            replayListDialog.show((itemView.context as FragmentActivity).supportFragmentManager, "bottom")


        })
    }


}
