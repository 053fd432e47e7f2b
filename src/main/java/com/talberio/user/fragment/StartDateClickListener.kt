/*
 * Opens a date picker for the statistics start date when a view is clicked. The picker allows
 * dates from two years ago up to yesterday, and the choice is passed to a
 * StartDateSelectedListener that wraps this listener.
 */
package com.talberio.user.fragment

import android.view.View
import android.widget.TextView

import com.talberio.user.DateTimePickDialog
import com.talberio.user.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

import java.util.Calendar

internal class StartDateClickListener(
    val statisticsFragment: StatisticsFragment,
    val themeColor: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // The upper bound is yesterday at the current time of day, which keeps today out of range.
        val maximumCalendar = Calendar.getInstance()
        maximumCalendar.add(Calendar.DAY_OF_YEAR, -1)
        val minimumCalendar = Calendar.getInstance()
        minimumCalendar.add(Calendar.YEAR, -2)
        // Preselects the Calendar stored in startDateView's tag, falling back to yesterday when
        // the tag is null; any non-Calendar tag makes the cast throw.
        val selectedDate =
            if (statisticsFragment.view!!.findViewById<TextView>(R.id.startDateView).tag == null) maximumCalendar else statisticsFragment.view!!.findViewById<TextView>(
                R.id.startDateView
            ).tag as Calendar
        val dateTimePickDialog = DateTimePickDialog(
            statisticsFragment.requireContext(),
            themeColor,
            maximumCalendar,
            minimumCalendar,
            selectedDate
        )
        dateTimePickDialog.setOnDateSelectedListener(StartDateSelectedListener(this@StartDateClickListener))
        dateTimePickDialog.show()
        NBSActionInstrumentation.onClickEventExit()
    }

}
