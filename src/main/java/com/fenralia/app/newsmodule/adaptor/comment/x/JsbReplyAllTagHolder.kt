/*
 * Shows the heading of a reply list, with the tag drawn in the shared text-view font.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.setTextViewFont

class JsbReplyAllTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tv_tag: TextView = itemView.findViewById(R.id.tv_tag)

    init {
        setTextViewFont(tv_tag)
    }

    /**
     * A positive allSize shows as a reply count, and zero or a negative value shows the
     * all-replies label.
     */
    fun setData(allSize: Int) {
        tv_tag.text = if (allSize > 0) "${allSize}条回复" else "全部回复"
    }
}
