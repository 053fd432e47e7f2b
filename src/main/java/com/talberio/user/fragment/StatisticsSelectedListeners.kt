package com.talberio.user.fragment

import com.talberio.user.ColumnWheelDialog
import com.talberio.user.DateTimePickDialog
import com.talberio.user.R

/** The kind chosen on the wheel: kept on the kind view (its tag the index) and the counts reloaded. */
internal class ColumnSelectedListener(private val outer: ColumnClickListener) : ColumnWheelDialog.OnSelectedListener {
    override fun onSelected(index: Int, value: String) {
        outer.statisticsFragment.columnView.apply {
            tag = index
            text = value
        }
        outer.statisticsFragment.refresh()
    }
}

internal class StartDateSelectedListener(private val outer: StartDateClickListener) : DateTimePickDialog.OnDateSelectedListener {
    override fun onDateSelected(year: Int, month: Int, day: Int) =
        outer.statisticsFragment.setDate(R.id.startDateView, year, month, day)
}

internal class EndDateSelectedListener(private val outer: EndDateClickListener) : DateTimePickDialog.OnDateSelectedListener {
    override fun onDateSelected(year: Int, month: Int, day: Int) =
        outer.statisticsFragment.setDate(R.id.endDateView, year, month, day)
}
