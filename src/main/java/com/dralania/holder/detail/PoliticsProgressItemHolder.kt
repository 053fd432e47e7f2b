package com.dralania.holder.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.IPoliticsProgress

/** One handling step; the first of a run (the latest) is marked in red, the last has no line below it. */
class PoliticsProgressItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val content = itemView.addLine(14f, 0xFF333333.toInt())
    private val time = itemView.addLine(12f, 0xFF999999.toInt())
    private val line = View(itemView.context).also {
        (itemView as android.view.ViewGroup).addView(it, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1)
        it.setBackgroundColor(0xFFEEEEEE.toInt())
    }

    fun updateData(data: IPoliticsProgress, isFirst: Boolean, isLast: Boolean) {
        content.text = data.progressContent
        content.setTextColor(if (isFirst) 0xFFEA5655.toInt() else 0xFF333333.toInt())
        time.text = data.progressTime
        line.visibility = if (isLast) View.GONE else View.VISIBLE
    }
}
