/*
 * Shows a list of chat-style comments in which each row is either a red tip line with no avatar,
 * or an avatar plus text whose leading nickname and colon are bold. Pages of history arrive
 * through setHistory. It reverses each page, then appends page 1 or puts later pages in front, so
 * earlier-loaded pages stay below the ones loaded after them.
 */
package com.gardavia.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gardavia.socket.mod.MSG_Comment
import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.newsmodule.R
import java.util.ArrayList

class HeBeiCommentAdapter(val context: Context) :
    RecyclerView.Adapter<HeBeiCommentAdapter.CommentHolder>() {
    var data: MutableList<MSG_Comment> = ArrayList()
    var nameColor:Int = Color.parseColor("#999999")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        val inflate = LayoutInflater.from(context)
                .inflate(R.layout.hebei_microlive_comment_item, parent, false)
        return CommentHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    //根据页码加载数据
    fun setHistory(page: Int, data: MutableList<MSG_Comment>?) {
        // The passed list is reversed in place, so the caller's list changes too. A null page
        // leaves data as it is but still triggers a full refresh.
        data?.run {
            reverse()
            if (page == 1)
                this@HeBeiCommentAdapter.data.addAll(data)
            else {
                // Pages after the first go to the front. For example, data [c, d] plus an incoming
                // page [b, a], reversed to [a, b], becomes [a, b, c, d].
                this@HeBeiCommentAdapter.data.addAll(0, data)
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        var comment = data[position]

        // Every branch sets the text color, because a recycled holder would otherwise keep the red
        // of a tip row or the black of an earlier comment.
        if (comment.isTip) {
            holder.ivHead.visibility = View.GONE
            holder.tvContent.text = comment.content
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.yl_red))
        } else {
            holder.ivHead.visibility = View.VISIBLE

            //昵称加粗显示
            if (comment.nickName != null) {
                val string = comment.nickName + "："
                val span = SpannableStringBuilder(string + comment.content.trim())
                //  样式
                val styleSpan = StyleSpan(Typeface.BOLD) //字体
                // The bold span covers the nickname plus the one-character colon. For example,
                // nickName "Ann" gives "Ann：" and bolds the range 0 to 4, end exclusive.
                span.setSpan(styleSpan, 0, comment.nickName.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.tvContent.text = span
            } else {
                holder.tvContent.text = comment.content.trim()
            }
            //判断是否为管理员
            if (comment.prop2 == "Y") {
                // This is true when avatar is null or empty; then the local badge is set without a
                // Glide request. Otherwise Glide loads the address and falls back to the same
                // badge on error.
                if (comment.avatar?.isEmpty() != false) {
                    holder.ivHead.setImageResource(R.drawable.hebei_comment_manager_blue)
                } else {
                    Glide.with(context).load(comment.avatar).error(R.drawable.hebei_comment_manager_blue).into(holder.ivHead)
                }
                //评论颜色默认黑色
                holder.tvContent.setTextColor(Color.BLACK)
            } else {
                Glide.with(context).load(comment.avatar).error(R.drawable.hebei_comment_manager_blue).into(holder.ivHead)
                holder.tvContent.setTextColor(Color.BLACK)
            }
        }
    }

    class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvContent: TextView = itemView.findViewById(R.id.tv_comment_content)
        var ivHead: CircularImageViewX = itemView.findViewById(R.id.iv_head)
    }

}
