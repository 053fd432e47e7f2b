/*
 * Date-picker callback for BroadcastDetailActivity. It closes the picker, stores the chosen dates
 * and sets the audio manager's start and end times from them. It then marks a date as selected and
 * refreshes the activity.
 */
package com.fenralia.app.appfactory.fragment.home

import android.util.Log
import com.fenralia.app.nav2.utils.DateUtils
import java.util.Date
import kotlin.jvm.internal.Lambda

internal class BroadcastDetailDateSelectListener(private val activity: BroadcastDetailActivity) : Lambda<Unit>(1), Function1<List<Date>?, Unit> {

    override fun invoke(DateList: List<Date>?) {
        activity.datePickerBottomDialog?.dismiss()
        activity.selectDateList = DateList
        // With several dates, the range runs from the first to the last element, so list order
        // decides the bounds. A single date is used as both start and end, and a null or empty
        // list clears both.
        if (DateList != null && DateList.size > 1) {
            activity.audioLiveManager?.startTime = DateUtils.getDate(
                DateList[0]
            )
            activity.audioLiveManager?.endTime = DateUtils.getDate(
                DateList.last()
            )
        } else {
            if (DateList != null && DateList.isNotEmpty()) {
                activity.audioLiveManager?.startTime = DateUtils.getDate(
                    DateList[0]
                )
                activity.audioLiveManager?.endTime = DateUtils.getDate(
                    DateList[0]
                )
            } else {
                activity.audioLiveManager?.startTime = null
                activity.audioLiveManager?.endTime = null
            }
        }
        Log.e("APPTAG", activity.audioLiveManager?.startTime.toString() + "  \n " + activity.audioLiveManager?.endTime)
        activity.isSelectedDate = true
        // The refresh runs last, so it sees the new times.
        activity.onRefresh(false)
    }

}
