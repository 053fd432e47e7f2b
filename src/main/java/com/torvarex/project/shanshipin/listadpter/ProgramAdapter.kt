/*
 * Binds program guide rows. Each row shows the start time as HH:mm through DateParse, the program
 * name, and a state label chosen by ProgramListItem.getItemState. Only the LIVE state shows the
 * play icon and red text.
 */
package com.torvarex.project.shanshipin.listadpter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R

class ProgramAdapter(layoutResId: Int) : BaseQuickAdapter<ProgramListItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ProgramListItem) {
        val textTime = helper.getView<TextView>(R.id.text_time)
        val textState = helper.getView<TextView>(R.id.text_state)
        val textName = helper.getView<TextView>(R.id.text_name)
        val imagePlay = helper.getView<ImageView>(R.id.image_play)
        // The time label is built from starttime alone, with the HH:mm pattern.
        textTime.text = DateParse.getDate(0, 0, 0, 0, item.starttime, null,"HH:mm")
        textName.text = item.name
        item?.apply {
            // Each branch sets the label text, the label color and the icon visibility together. A
            // state outside these four leaves all three unchanged.
            when (ProgramListItem.getItemState(this)) {
                ProgramListItem.GuideItemState.COMING_SOON -> {
                    textState.text = "预约"
                    textState.setTextColor(Color.parseColor("#FF757883"))
                    imagePlay.visibility = View.GONE
                }
                ProgramListItem.GuideItemState.LIVE -> {
                    textState.text = "直播中"
                    textState.setTextColor(Color.parseColor("#FFE10415"))
                    imagePlay.visibility = View.VISIBLE
                }
                ProgramListItem.GuideItemState.NONE -> {
                    textState.text = "未知"
                    textState.setTextColor(Color.parseColor("#FF757883"))
                    imagePlay.visibility = View.GONE
                }
                ProgramListItem.GuideItemState.REPLAY -> {
                    textState.text = "回看"
                    textState.setTextColor(Color.parseColor("#FF757883"))
                    imagePlay.visibility = View.GONE
                }
                else -> {}
            }
        }
        // The name and time colors follow the label text rather than the state. They turn red only
        // when the label reads 直播中, which only the LIVE branch sets.
        if ("直播中" == textState.text.toString()) {
            textName.setTextColor(Color.parseColor("#FFE10415"))
            textTime.setTextColor(Color.parseColor("#FFE10415"))
        } else {
            textName.setTextColor(Color.parseColor("#FF333333"))
            textTime.setTextColor(Color.parseColor("#FF757883"))
        }
    }
}
