/*
 * Binds each comment in the adapter's data to an inflated row. The row shows white text, prefixed
 * by the nickname when there is one, and Glide loads the avatar into the head image.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.model.NewsCommentItem

/** The comments of a short-video micro-live, one "nickname：content" row with the avatar, on black. */
class ShanShiPinMicroLiveCommentAdapter(context: Context) : BaseRecyclerAdapter<NewsCommentItem>(context) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv_comment_content)
        val head: ImageView = view.findViewById(R.id.iv_head)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(context).inflate(R.layout.hebei_microlive_comment_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        holder as Holder
        // The colour is forced on every bind rather than taken from the row layout.
        holder.content.setTextColor(Color.WHITE)
        // A nickname "A" with content "hi" reads "A：hi" (full-width colon). A null or empty
        // nickname shows the content alone.
        holder.content.text = if (item.nickname.isNullOrEmpty()) item.content else item.nickname + "：" + item.content
        Glide.with(context).load(item.avatar).into(holder.head)
    }
}
