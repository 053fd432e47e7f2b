/*
 * Binds one radio item row: the logo, the item title, the name and time range of the current
 * programme read from the item's JSON, and the play state. Taps on the play icon are throttled and
 * passed to playCallBack together with index, which setData does not set, so the owner must assign
 * it.
 */
package com.fenralia.app.newsmodule.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.TxqcRaidoliveItemBinding
import com.fenralia.app.newsmodule.utils.BlurTransformation
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class RadioHolder(var binding: TxqcRaidoliveItemBinding, var playCallBack: (playPosition: Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Shows only the time of day, for both the start and end of the programme.
     */
    val mDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    val transfrom = BlurTransformation(binding.root.context, 25, 15)
    /**
     * Passed to playCallBack on each tap, and stays -1 unless the owner assigns it.
     */
    var index = -1

    init {

        // Lets the first tap through and drops any further taps within two seconds.
        RxView.clicks(binding.playStatusIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            playCallBack.invoke(index)
        }
    }

    fun setData(data: ArticleItem, isPlay: Boolean = false) {
        data.logo.run {

            binding.logo.load(this)
        }
        binding.summary.text = data.title

        // If the JSON object or nowPlayBill is missing, the template turns the null into the text
        // "null".
        binding.title.text = "${data.orginDataObject?.optJSONObject("nowPlayBill")?.optString("name")}"
        var startTime = "${data.orginDataObject?.optJSONObject("nowPlayBill")?.optString("starttime")}"
        var endTime = "${data.orginDataObject?.optJSONObject("nowPlayBill")?.optString("endtime")}"
        // A failure while parsing or formatting either time leaves the time text empty.
        try {
            binding.time.text = "${mDateFormat.format(DateParse.parseDate(startTime, null))} - ${mDateFormat.format(DateParse.parseDate(endTime, null))}"
        } catch (e: Exception) {
            e.printStackTrace()
            binding.time.text = ""
        }
        // Playing shows the play icon and the label, while not playing, the default, shows the
        // pause icon and hides the label.
        if (isPlay) {
            binding.playStatusIcon.setImageResource(R.drawable.txqc_video_status_play)
          binding.platText.visibility = View.VISIBLE
        } else {
            binding.playStatusIcon.setImageResource(R.drawable.txqc_video_status_pause)
         binding.platText.visibility  = View.GONE
        }

    }





}
