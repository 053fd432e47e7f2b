/*
 * Shows a bottom sheet with year, month and day wheels and reports the chosen date as a text
 * string. When the view is created, year, month and day are seeded from the YEAR, MONTH and DAY
 * arguments, or from today's date. list1 to list3 are then filled, each wheel is bound to its
 * list, and the matching rows are preselected. Item-selected listeners keep the three fields in
 * step with the wheels. Picking a month rebuilds list3 to that month's length and rebinds the day
 * wheel through setDayOption.
 */
package com.fenralia.app.appfactory.activity.sign.wheel

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.hebei.adapter.WheelAdapter
import com.hebei.view.WheelViewX
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.fragment.LBottomSheetFragment
import java.util.Calendar

class DateWheelView : LBottomSheetFragment() {
    /**
     * 选中监听
     */
    var listener: OnSelectedListener? = null

    /**
     * 选中的年份
     */
    var year = 0

    /**
     * 选中的月份
     */
    var month = 0

    /**
     * 选中的日期
     */
    var day = 0

    /**
     * 年份数据
     */
    val list1 = mutableListOf<DateWheelMod>()

    /**
     * 月份数据
     */
    val list2 = mutableListOf<DateWheelMod>()

    /**
     * 日期数据
     */
    val list3 = mutableListOf<DateWheelMod>()

    override fun onViewCreated(mRootView: View) {
        val calendar = Calendar.getInstance()
        // MONTH is read as 1-based, so Calendar.MONTH, which counts from 0, gets +1 for the
        // default. The elvis branches cover a fragment created without arguments.
        year = arguments?.getInt("YEAR", calendar[Calendar.YEAR])
                ?: calendar[Calendar.YEAR]
        month = arguments?.getInt("MONTH", calendar[Calendar.MONTH] + 1)
                ?: calendar[Calendar.MONTH] + 1
        day = arguments?.getInt("DAY", calendar[Calendar.DAY_OF_MONTH])
                ?: calendar[Calendar.DAY_OF_MONTH]

        //插入年份
        for (i in calendar[Calendar.YEAR] - 60..calendar[Calendar.YEAR]) {
            // Years run from 60 years before the current one up to the current one, 61 rows.
            // list1.size - 1 is the index of the row just added, so a YEAR outside this span
            // matches no row.
            list1.add(DateWheelMod("${i}年", i))
            if (i == year) requireView().findViewById<WheelViewX>(R.id.options1).currentItem = list1.size - 1
        }

        //插入月份
        for (i in 1..12) {
            list2.add(DateWheelMod("${i}月", i))
            if (i == month) requireView().findViewById<WheelViewX>(R.id.options2).currentItem = list2.size - 1
        }

        //插入日期
        for (i in 1..31) {
            // The day wheel starts with 31 rows whatever the month; it is only cut to the month's
            // length once a month is picked.
            list3.add(DateWheelMod("${i}日", i))
            if (i == day) requireView().findViewById<WheelViewX>(R.id.options3).currentItem = list3.size - 1
        }

        requireView().findViewById<WheelViewX>(R.id.options1).lineSpacingMultiplier = 3.2f
        requireView().findViewById<WheelViewX>(R.id.options2).lineSpacingMultiplier = 3.2f
        requireView().findViewById<WheelViewX>(R.id.options3).lineSpacingMultiplier = 3.2f
        requireView().findViewById<WheelViewX>(R.id.options1).textSize = 18f
        requireView().findViewById<WheelViewX>(R.id.options2).textSize = 18f
        requireView().findViewById<WheelViewX>(R.id.options3).textSize = 18f
        val textColorCenter = Color.parseColor("#272121")
        requireView().findViewById<WheelViewX>(R.id.options1).setTextColorCenter(textColorCenter)
        requireView().findViewById<WheelViewX>(R.id.options2).setTextColorCenter(textColorCenter)
        requireView().findViewById<WheelViewX>(R.id.options3).setTextColorCenter(textColorCenter)
        requireView().findViewById<WheelViewX>(R.id.options1).setTextColorOut(Color.BLACK)
        requireView().findViewById<WheelViewX>(R.id.options2).setTextColorOut(Color.BLACK)
        requireView().findViewById<WheelViewX>(R.id.options3).setTextColorOut(Color.BLACK)
        requireView().findViewById<WheelViewX>(R.id.options3).setDividerColor(Color.parseColor("#DDDDDD"))

        requireView().findViewById<WheelViewX>(R.id.options1).isCyclic = false
        requireView().findViewById<WheelViewX>(R.id.options1).adapter = object : WheelAdapter<Any> {
            override fun getItemsCount(): Int {
                return list1.size
            }

            override fun getItem(index: Int): Any {
                return list1[index]
            }

            override fun indexOf(o: Any?): Int {
                return list1.indexOf(o)
            }
        }

        requireView().findViewById<WheelViewX>(R.id.options2).adapter = object : WheelAdapter<Any> {
            override fun getItemsCount(): Int {
                return list2.size
            }

            override fun getItem(index: Int): Any {
                return list2[index]
            }

            override fun indexOf(o: Any?): Int {
                return list2.indexOf(o)
            }
        }

        // The day wheel's adapter is bound through setDayOption so that the month listener can
        // rebind it after list3 is refilled.
        setDayOption()

        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }

        requireView().findViewById<WheelViewX>(R.id.options1).setOnItemSelectedListener {
            // Each listener reads its wheel's currentItem and stores that entry's value, so the
            // fields hold numbers, not labels.
            year = list1[requireView().findViewById<WheelViewX>(R.id.options1).currentItem].value
        }

        requireView().findViewById<WheelViewX>(R.id.options2).setOnItemSelectedListener {
            month = list2[requireView().findViewById<WheelViewX>(R.id.options2).currentItem].value

            val calendar = Calendar.getInstance()
            // month is 1-based but Calendar months count from 0, so this sets day 0 of the
            // following month. A lenient Calendar turns that into the last day of the chosen
            // month. For year 2024 and month 2 it lands on 29 February, giving maxDay 29. Month 12
            // rolls into January of the next year and gives December 31.
            calendar.set(year, month, 0)
            val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

            // When the day count is unchanged, as between two 31-day months, list3 and the adapter
            // are left as they are.
            if (maxDay == list3.size) return@setOnItemSelectedListener
            list3.clear()
            for (i in 1..maxDay) list3.add(DateWheelMod("${i}日", i))
            // When the remembered day is past the new month's end, the wheel and the day field
            // both move to the last day.
            if (day > list3.size) {
                day = list3.size
                requireView().findViewById<WheelViewX>(R.id.options3).currentItem = list3.size - 1
            }

            // Rebinding the adapter makes the wheel pick up the new row count from list3.
            setDayOption()
        }

        requireView().findViewById<WheelViewX>(R.id.options3).setOnItemSelectedListener {
            day = list3[requireView().findViewById<WheelViewX>(R.id.options3).currentItem].value
        }

        requireView().findViewById<TextView>(R.id.submit).setOnClickListener {
            // Numbers are written without zero padding, for example 2024年2月9日.
            listener?.onSelected("${year}年${month}月${day}日")
            dismiss()
        }
    }

    /**
     * The adapter reads list3 on each call rather than a copy, so refilling list3 and then calling
     * this is enough to refresh the wheel.
     */
    private fun setDayOption() {
        requireView().findViewById<WheelViewX>(R.id.options3).adapter = object : WheelAdapter<Any> {
            override fun getItemsCount(): Int {
                return list3.size
            }

            override fun getItem(index: Int): Any {
                return list3[index]
            }

            override fun indexOf(o: Any?): Int {
                return list3.indexOf(o)
            }
        }
    }

    override fun onLayoutRes() = R.layout.yl_date_wheel_view_layout

    override fun draggable() = false

    /**
     * 选中监听器
     */
    interface OnSelectedListener {

        /**
         * 选中回调
         *
         * date 选中的日期
         */
        fun onSelected(date:String)
    }
}
