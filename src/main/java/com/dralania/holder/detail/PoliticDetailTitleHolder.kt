/*
 * Fills the question row at the top of the detail page. Three text views are filled directly from
 * the item. The picture grid is shown and filled only when the item also carries media. Each bind
 * overwrites every text and the grid's visibility.
 */
package com.dralania.holder.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.holder.list.PoliticsMediaTypeHolder
import com.dralania.model.IPoliticsListItem
import com.dralania.model.IPoliticsMedia
import com.fenralia.app.newsmodule.R

/** The question itself: title, when and who handles it, how often it was read, its text and its pictures. */
class PoliticDetailTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.politicsTitle)
    private val info: TextView = itemView.findViewById(R.id.politicsInfo)
    private val content: TextView = itemView.findViewById(R.id.politicsContent)
    private val media = PoliticsMediaTypeHolder(itemView)

    fun updateData(data: IPoliticsListItem) {
        title.text = data.title
        // The parts that are present are joined with two spaces. Push time is preferred over
        // creation time. A missing handler or read count is dropped rather than shown as null. For
        // example, time "T", handler "Office" and count "12" give "T  Office  12 阅读".
        info.text = listOfNotNull(data.pushTime_format ?: data.createTime_format,
            data.politicstaskDtoList?.firstOrNull()?.nickName, data.hitCount_format?.let { "$it 阅读" }).joinToString("  ")
        content.text = data.content
        val pictures = data as? IPoliticsMedia
        // Visibility is set before filling. Filling is skipped only for items that are not media,
        // so a media item with zero pictures is still passed on while its grid is hidden.
        media.picGrid.visibility = if (pictures != null && pictures.mediaCount > 0) View.VISIBLE else View.GONE
        pictures?.let { media.updateData(it) }
    }
}
