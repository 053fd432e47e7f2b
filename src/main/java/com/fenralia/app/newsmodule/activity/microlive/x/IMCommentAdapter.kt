/*
 * Renders chat messages from the public data list as single TextViews built in code, with no
 * layout file. Each bind builds a spannable of the sender name, a full-width colon and the
 * content, and colours only the name part with the main colour from the app's server config.
 * Callers change data directly and must notify the adapter themselves.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * The chat messages of a live room, one line each: the sender's name in the app's main colour,
 * then the message.
 */
class IMCommentAdapter(val context: Context) : RecyclerView.Adapter<IMCommentAdapter.Holder>() {
    val data = mutableListOf<IMCommentData>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val tv = TextView(parent.context)
        // This is 8 dp in pixels, so the horizontal padding below is 16 dp and the vertical
        // padding 4 dp.
        val pad = (parent.resources.displayMetrics.density * 8).toInt()
        tv.setPadding(pad * 2, pad / 2, pad * 2, pad / 2)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv.setTextColor(Color.parseColor("#333333"))
        tv.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return Holder(tv)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        // The colon is part of name, so the coloured span covers it too; a null content appends
        // nothing.
        val name = item.name + "："
        val text = SpannableStringBuilder(name).append(item.content ?: "")
        text.setSpan(
            ForegroundColorSpan(AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor),
            0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.text.text = text
    }

    override fun getItemCount(): Int = data.size
}
