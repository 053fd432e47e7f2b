/*
 * Each reply becomes a vertical row built in code: a grey head line naming the answerer, the reply
 * text, and a nested RecyclerView for the thread. The head's label is read from navigate, which is
 * a var so callers can swap it. Binding gives each row a fresh ReplyListItemAdapter over the
 * reply's meta list.
 */
package com.dralania.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.IPoliticsReplyContent
import com.dralania.model.reply.ReplySubData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.reslib.interfaces.ICatalogNav

/** A reply shown whole: who answered and what, then its thread of follow-up questions and answers. */
class PoliticsSubReplyDetailAdapter(context: Context, var navigate: ICatalogNav) : BaseRecyclerAdapterX<ReplySubData>(context) {

    private class Holder(val row: LinearLayout, val head: TextView, val content: TextView, val thread: RecyclerView) :
        RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val dp = parent.resources.displayMetrics.density
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((15 * dp).toInt(), (12 * dp).toInt(), (15 * dp).toInt(), (12 * dp).toInt())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val head = TextView(parent.context).apply { textSize = 13f; setTextColor(Color.GRAY) }
        val content = TextView(parent.context).apply { textSize = 15f; setTextColor(0xFF333333.toInt()) }
        val thread = RecyclerView(parent.context).apply {
            layoutManager = LinearLayoutManager(parent.context)
            // Nested scrolling is off so that the inner list moves with the outer one instead of
            // scrolling on its own.
            isNestedScrollingEnabled = false
        }
        row.addView(head)
        row.addView(content)
        row.addView(thread)
        return Holder(row, head, content, thread)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position) ?: return
        holder as Holder
        // The resource string is formatted with navigate's politics_identification. With a
        // nickname the head reads "nickname label"; otherwise it shows the label alone.
        val who = context.resources.getString(R.string.politics_reply_headtitle, navigate.politics_identification)
        holder.head.text = if (item.nickName.isNullOrEmpty()) who else "${item.nickName} $who"
        holder.content.text = item.content
        // meta is copied into a new list typed as IPoliticsReplyContent, and a null meta gives an
        // empty thread. A new adapter on each bind keeps one reply's thread from showing in
        // another reply's recycled row.
        holder.thread.adapter = ReplyListItemAdapter(context).apply { data = ArrayList<IPoliticsReplyContent>(item.meta ?: emptyList()) }
    }
}
