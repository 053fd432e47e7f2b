/*
 * Backs a live-room comment list that holds two row kinds in one list of MSG_Comment: tip rows,
 * which are flagged isTip and use the tips layout, and ordinary comment rows. Typed text, incoming
 * comments and notices are appended at the end with a single insert notification, while setHistory
 * merges a page of history and redraws every row. getItemViewType maps each row to 0 or 1,
 * onCreateViewHolder picks a holder and layout from that value and iLandscapeColor, and
 * onBindViewHolder fills in the holder.
 */
package com.torvarex.moudle_live.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.moudle_live.R
import com.gardavia.socket.mod.MSG_Comment
import com.fenralia.app.user.model.UserInfo
import com.utils.TextUtils

class LiveCommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only onCreateViewHolder reads this flag, so switching it restyles only holders created
     * afterwards, and RecyclerView may keep reusing holders already built with the other layout.
     */
    var iLandscapeColor :Boolean = false;
    val data: MutableList<MSG_Comment> = arrayListOf();

    /**
     * Builds a comment from the typed text and the nickname that UserInfo returns for this
     * context, then appends it as a plain comment row.
     */
    fun addData(content: String) {
        val bean = MSG_Comment()
        bean.content = content
        var userInfo = UserInfo.getUserInfo(context)
        bean.nickName = userInfo.nickname

        data.add(bean)
        notifyItemInserted(data.size - 1)
    }

    /**
     * The duplicate check compares the id of a freshly created bean, not the notice text. Rows are
     * added at the end and shown right away.
     */
    fun addNotice(notice: String) {
        val bean = MSG_Comment()
        var isExists = false
        for (index in data.indices) {
            if (bean.id == data[index].id) {
                isExists = true
                continue
            } else continue
        }
        if (!isExists) {
            bean.title = notice
            bean.isTip = true
            data.add(bean)
            notifyItemInserted(data.size - 1)
        }
    }

    fun addData(comment: MSG_Comment) {
        data.add(comment)
        notifyItemInserted(data.size - 1);
    }

    /**
     * The incoming list is reversed in place, so the caller's own list changes order too. Page 1
     * appends it after the existing rows, and any other page prepends it at index 0: a page [c, b,
     * a] becomes [a, b, c] and lands before the current rows. A null list still triggers a full
     * refresh.
     */
    fun setHistory(page: Int, data: MutableList<MSG_Comment>?) {
        if (data != null) {
            data.reverse()
            if (page == 1) {
                this.data.addAll(data)
            } else {
                this.data.addAll(0, data)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return LiveCommentTipsHolder(
                LayoutInflater.from(context)
                    .inflate(
                        if (iLandscapeColor)R.layout.item_live_comment_tips2
                        else R.layout.item_live_comment_tips,
                        parent, false)
            )
        } else
            return LiveCommentHolder(
                LayoutInflater.from(context)
                    .inflate(
                        if (iLandscapeColor)R.layout.item_live_comment2
                        else R.layout.item_live_comment,
                        parent, false));
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = data[position]
        if (holder is LiveCommentHolder) {
            //昵称隐藏
            holder.name.setText("")
            // INVISIBLE rather than GONE keeps the space of the name view, and the nickname is
            // shown inside the content text instead.
            holder.name.visibility = View.INVISIBLE

            holder.content.setText(
                TextUtils.getBuilder(context, "")
                    .append(model.nickName + "：").setForegroundColor(Color.parseColor("#FBE7B2"))
                    .append(model.content.trim()).setForegroundColor(Color.parseColor("#ffffff"))
                    .create())

            // Comparing from the literal side means a null prop2 simply hides the tag. Both
            // branches set the visibility because holders are recycled.
            if("Y".equals(model.prop2)){
                holder.adminTag.visibility = View.VISIBLE
            }else{
                holder.adminTag.visibility = View.GONE
            }

        } else if (holder is LiveCommentTipsHolder) {
            if (model.title.isNotEmpty()) {
                holder.liveNotice.visibility = View.VISIBLE
                holder.liveNotice.setText(model.title)
            } else {
                holder.liveNotice.visibility = View.GONE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (data[position].isTip) 0 else 1
    }

    override fun getItemCount(): Int {
        return data.size;
    }

    class LiveCommentHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)
        val content = itemView.findViewById<TextView>(R.id.content)
        val adminTag = itemView.findViewById<TextView>(R.id.adminTag)
    }

    class LiveCommentTipsHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val liveNotice = itemView.findViewById<TextView>(R.id.tips)
    }
}
