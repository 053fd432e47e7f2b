package com.dralania.holder.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A section title of the detail page (the progress or the replies). */
class PoliticsDetailTypeHeader(itemView: View, msg: String) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.addLine(16f, 0xFF333333.toInt()).text = msg
    }
}
