/*
 * Binds each channel row of a BaseQuickAdapter list. It loads the logo and reads the program now
 * airing from the item's raw JSON under nowPlayBill. It then shows that program's name, its start
 * and end times, and a disabled seek bar that tracks elapsed minutes. Rows flagged isPlayNow use
 * the blue style color and show and start the ReadPlayView3; other rows use grey text and pause
 * and hide it.
 */
package com.torvarex.project.shanshipin.listadpter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.utils.read.ReadPlayView3
import java.text.ParseException
import java.text.SimpleDateFormat

class ChannelAdapter(layoutResId: Int, ) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val channelLogo = helper.getView<ImageView>(R.id.channelLogo)
        val channelName = helper.getView<TextView>(R.id.channelName)
        val tv_progress = helper.getView<TextView>(R.id.tv_progress)
        val tv_sumtime = helper.getView<TextView>(R.id.tv_sumtime)
        val sb_live = helper.getView<SeekBar>(R.id.sb_live)
        val readplay = helper.getView<ReadPlayView3>(R.id.readplay)
        channelName.includeFontPadding = false
        tv_progress.includeFontPadding = false
        tv_sumtime.includeFontPadding = false

        channelLogo.load(item.logo)
        // Padding is cleared and the bar is disabled, so it only displays progress and cannot be
        // dragged.
        sb_live.setPadding(0,0,0,0)
        sb_live.isEnabled = false
        // Without a nowPlayBill object the row takes the else branch below: zero progress, with
        // 00:00 for both times.
        val playNow = item.orginDataObject.optJSONObject("nowPlayBill")
        if (playNow != null) {
            val st = playNow.optString("starttime")
            val et = playNow.optString("endtime")
            val songName = playNow.optString("name")
            val df = SimpleDateFormat("HH:mm")
            // Bill times must match this full pattern. An empty or differently shaped string makes
            // parse throw ParseException, which is caught below and leaves the time labels
            // unchanged.
            val yyyMMdd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            //设置歌名
            channelName.text = songName
            if (TextUtils.isEmpty(songName)) {
                sb_live.progress = 0
                tv_sumtime.text = "00:00"
                tv_progress.text = "00:00"

            } else {
                try {
                    val start = yyyMMdd.parse(st)
                    val end = yyyMMdd.parse(et)
                    //开始时间  结束时间
                    val startMill = start.time
                    val endMill = end.time
                    //当前时间

                    val nowMill = System.currentTimeMillis()
                    // Progress is measured in whole minutes, with remainders truncated. For a bill
                    // from 10:00 to 11:30 viewed at 10:45, max becomes 90 and progress 45. Before
                    // the start it is 0, and after the end it is 100.
                    if (nowMill >= endMill) {
                        //当前时间已过结束时间，进度置满
                        sb_live.progress = 100
                    } else if (nowMill < startMill) {
                        sb_live.progress = 0
                    } else {
                        val allMill = endMill - startMill
                        val min = 60 * 1000
                        sb_live.max = (allMill / min).toInt()
                        val nowMill2 = nowMill - startMill
                        sb_live.progress = (nowMill2 / min).toInt()
                    }
                    // The sum-time label shows the end time and the progress label shows the start
                    // time, both as HH:mm.
                    tv_sumtime.text = df.format(end)
                    tv_progress.text = df.format(start)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        } else{
            sb_live.progress = 0
            tv_sumtime.text = "00:00"
            tv_progress.text = "00:00"
        }
            // The highlighted row also runs the ReadPlayView3; the else branch pauses it before
            // hiding it.
            if (item.isPlayNow) {
            tv_sumtime.setTextColor(ContextCompat.getColor(tv_sumtime.context, R.color.style_blue))
            tv_progress.setTextColor(ContextCompat.getColor(tv_sumtime.context, R.color.style_blue))
            channelName.setTextColor(ContextCompat.getColor(tv_sumtime.context, R.color.style_blue))
            readplay.visibility = View.VISIBLE
            readplay.setPaintColor(ContextCompat.getColor(tv_sumtime.context, R.color.style_blue))
            readplay.start()
        } else {
            tv_sumtime.setTextColor(ContextCompat.getColor(tv_sumtime.context,R.color._999))
            tv_progress.setTextColor(ContextCompat.getColor(tv_sumtime.context,R.color._999))
            channelName.setTextColor(ContextCompat.getColor(tv_sumtime.context,R.color._333))
            readplay.pause()
            readplay.visibility = View.GONE
        }
    }
}
