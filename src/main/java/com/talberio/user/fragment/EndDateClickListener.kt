/*
 * Opens a date picker for the statistics end date when a view is clicked. The picker is bounded
 * from two years ago to yesterday, and the choice is reported through an EndDateSelectedListener
 * that wraps this listener.
 */
package com.talberio.user.fragment

import android.view.View
import android.widget.TextView

import com.talberio.user.DateTimePickDialog
import com.talberio.user.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

import java.util.Calendar

internal class EndDateClickListener(
    val statisticsFragment: StatisticsFragment,
    val themeColor: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // The upper bound is one day before now, at the current time of day, so today cannot be
        // picked.
        val maximumCalendar = Calendar.getInstance()
        maximumCalendar.add(Calendar.DAY_OF_YEAR, -1)
        val minimumCalendar = Calendar.getInstance()
        minimumCalendar.add(Calendar.YEAR, -2)
        // Preselects the Calendar held in endDateView's tag, or yesterday when the tag is null; a
        // tag of any other type fails the cast.
        val selectedDate =
            if (statisticsFragment.view!!.findViewById<TextView>(R.id.endDateView).tag == null) maximumCalendar else statisticsFragment.view!!.findViewById<TextView>(
                R.id.endDateView
            ).tag as Calendar
        val dateTimePickDialog = DateTimePickDialog(
            statisticsFragment.requireContext(),
            themeColor,
            maximumCalendar,
            minimumCalendar,
            selectedDate
        )
        dateTimePickDialog.setOnDateSelectedListener(EndDateSelectedListener(this@EndDateClickListener))
        dateTimePickDialog.show()
        NBSActionInstrumentation.onClickEventExit()
    }
}
