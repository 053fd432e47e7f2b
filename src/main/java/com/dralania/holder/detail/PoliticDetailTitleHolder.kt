package com.dralania.holder.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.IPoliticsListItem

/** The question itself: title, when and who handles it, how often it was read, and its text. */
class PoliticDetailTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title = itemView.addLine(18f, 0xFF333333.toInt())
    private val info = itemView.addLine(12f, 0xFF999999.toInt())
    private val content = itemView.addLine(15f, 0xFF333333.toInt())

    fun updateData(data: IPoliticsListItem) {
        title.text = data.title
        info.text = listOfNotNull(data.pushTime_format ?: data.createTime_format,
            data.politicstaskDtoList?.firstOrNull()?.nickName, data.hitCount_format?.let { "$it 阅读" }).joinToString("  ")
        content.text = data.content
    }
}
