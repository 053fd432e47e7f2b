/*
 * Opens a wheel dialog over the statistics_type string array when a view is clicked, and hands the
 * chosen entry to a ColumnSelectedListener that wraps this listener.
 */
package com.talberio.user.fragment

import android.view.View

import com.talberio.user.ColumnWheelDialog
import com.talberio.user.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

internal class ColumnClickListener(
    val statisticsFragment: StatisticsFragment,
    val themeColor: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // A view with no tag starts the wheel at index 1; otherwise its tag must hold an Int or
        // the cast fails.
        val currentIndex = if (v!!.tag == null) 1 else v.tag as Int
        ColumnWheelDialog(
            statisticsFragment.requireContext(),
            statisticsFragment.resources.getStringArray(R.array.statistics_type),
            currentIndex,
            themeColor,
            ColumnSelectedListener(this@ColumnClickListener)
        ).show()
        NBSActionInstrumentation.onClickEventExit()
    }
}
