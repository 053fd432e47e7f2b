/*
 * Binds one appointment per list row: the poster goes into the logo image and the title into the
 * text. The time line and the live badge are chosen by comparing the current clock with the item's
 * start and end times.
 */
package com.fenralia.app.appfactory.activity.myappointment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.utils.TimeUtils

class AppointmentAdapter(layoutResId: Int) : BaseQuickAdapter<ListData?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ListData?) {
        val imgLogo = helper.getView<ImageView>(R.id.img_logo)
        val imgLiving = helper.getView<ImageView>(R.id.img_living)
        val textTitle = helper.getView<TextView>(R.id.text_title)
        val textTime = helper.getView<TextView>(R.id.text_time)
        item?.let {
            GlideUtils.loadUrl(
                item.poster,
                imgLogo, null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
            textTitle.text = it.title
            // Times are stored in seconds and scaled to milliseconds. An item counts as live for
            // start <= now < end; for example, start_time 1000 and end_time 2000 are live at now
            // 1,500,000 ms.
            if (System.currentTimeMillis() >= it.start_time * 1000 && System.currentTimeMillis() < it.end_time * 1000) {
                imgLiving.visibility = View.VISIBLE
                textTime.text = "直播已开始"
                textTime.setTextColor(Color.parseColor("#011A9E"))
            } else {
                // This runs only outside the live window, so a start time already in the past
                // means the window has passed. Otherwise a countdown to the start is shown.
                if ((it.start_time * 1000) - System.currentTimeMillis() < 0) {
                    textTime.text = "直播已结束"
                } else {
                    textTime.text = "距离直播还有" + TimeUtils.getFitTimeSpanByNow(
                        it.start_time * 1000, 2
                    )
                }
                textTime.setTextColor(Color.parseColor("#000000"))
                imgLiving.visibility = View.GONE
            }
        }
    }


}
