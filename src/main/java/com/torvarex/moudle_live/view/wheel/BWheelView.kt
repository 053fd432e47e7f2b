/*
 * Shows a bottom sheet with three wheels that pick a day within the next 91 days, an hour and a
 * minute, and reports the choice as one epoch-millisecond value. onViewCreated reads the starting
 * hour and minute from the arguments, fills the three lists with labels and millisecond offsets,
 * points each wheel's adapter at its list, and wires the cancel and submit buttons. On submit the
 * three selected values are summed. The day entry carries its local-midnight timestamp, while the
 * hour and minute entries carry only durations, so the sum is the chosen local time.
 */
package com.torvarex.moudle_live.view.wheel

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.torvarex.moudle_live.R
import com.hebei.adapter.WheelAdapter
import com.hebei.view.WheelViewX
import com.fenralia.app.model.fragment.LBottomSheetFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BWheelView : LBottomSheetFragment() {
    /**
     * Day entries: index 0 is today, then one entry per following day, each valued at that day's
     * local midnight in milliseconds.
     */
    val list1: MutableList<XWheelMod> = mutableListOf()
    /**
     * Hour entries: index i is worth i hours in milliseconds, so the index equals the hour of day.
     */
    val list2: MutableList<XWheelMod> = mutableListOf()
    /**
     * Minute entries: index i is worth i minutes in milliseconds.
     */
    val list3: MutableList<XWheelMod> = mutableListOf()
    /**
     * Receives the summed timestamp on submit; when it is null, submit only dismisses the sheet.
     */
    var listener: OnSelectedListener? = null

    override fun onViewCreated(mRootView: View) {

        // Starts as now. Its hour and minute seed the wheels unless the arguments override them,
        // and later it is reused to step through the days.
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val date = Date()
        var h = calendar.get(Calendar.HOUR_OF_DAY);
        var m = calendar.get(Calendar.MINUTE);
        // TIME must parse as yyyy-MM-dd HH:mm:ss and only its hour and minute are used; a parse
        // failure is logged and leaves the current time in place.
        arguments?.getString("TIME")?.let {
            try {

                val calendar2 =Calendar.getInstance();
                val date2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(it)
                calendar2.time=date2;
                h = calendar2.get(Calendar.HOUR_OF_DAY);
                m = calendar2.get(Calendar.MINUTE);

            }catch (e:Exception){
                e.printStackTrace()
            }
        }


        // Bundle.getLong returns 0 for a missing key, so the zero check also skips an absent
        // TIME_STAMP. When both arguments are present, this one wins because it runs second.
        arguments?.getLong("TIME_STAMP")?.let {
            if(it!=0L){
                try {
                    val calendar2 =Calendar.getInstance();
                    calendar2.time= Date(it)
                    h = calendar2.get(Calendar.HOUR_OF_DAY);
                    m = calendar2.get(Calendar.MINUTE);
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

        // When TITLE is given, it replaces the title text.
        arguments?.getString("TITLE")?.let {
            (requireView().findViewById<TextView>(R.id.titleView)as TextView).text=it
        }



        // Formatting and reparsing with a date-only pattern drops the time of day, which leaves
        // local midnight of today as the base for every day entry.
        calendar.time=sdf.parse(sdf.format(date))
        val d = calendar.get(Calendar.DAY_OF_YEAR)

        for (i in 0..90) {
            // Adding one day per step carries over into the next year, so a 91-day span across
            // New Year still yields correct dates.
            if (i > 0) calendar.add(Calendar.DAY_OF_YEAR, 1)


            // These m and d are local to the loop and shadow the outer minute, which is what the
            // minute wheel is still set to below.
            val m = calendar.get(Calendar.MONTH) + 1
            val d = calendar.get(Calendar.DATE)
            // The first entry is labelled as today; the others show month and day, so month 3 and
            // day 5 give 3月5日.
            if (i == 0) {
                list1.add(
                    XWheelMod(
                        "今天",
                        calendar.time.time
                    )
                )
            } else {
                list1.add(
                    XWheelMod(
                        m.toString() + "月" + d + "日",
                        calendar.time.time
                    )
                )
            }
        }

        // For example, index 14 holds 14 * 3,600,000 = 50,400,000 ms.
        for (i in 0..23) {
            list2.add(
                XWheelMod(
                    i.toString() + "时",
                    (i * 60 * 60 * 1000L)
                )
            )
        }


        // For example, index 30 holds 30 * 60,000 = 1,800,000 ms.
        for (i in 0..59) {
            list3.add(
                XWheelMod(
                    i.toString() + "分",
                    i * 60 * 1000L
                )
            )
        }

        requireView().findViewById<WheelViewX>(R.id.options1).setLineSpacingMultiplier(3.2f)
        requireView().findViewById<WheelViewX>(R.id.options2).setLineSpacingMultiplier(3.2f)
        requireView().findViewById<WheelViewX>(R.id.options3).setLineSpacingMultiplier(3.2f)

        requireView().findViewById<WheelViewX>(R.id.options1).setTextSize(17f)
        requireView().findViewById<WheelViewX>(R.id.options2).setTextSize(17f)
        requireView().findViewById<WheelViewX>(R.id.options3).setTextSize(17f)
        val color =Color.parseColor("#011A9E")

        requireView().findViewById<WheelViewX>(R.id.options1).setTextColorCenter(color)
        requireView().findViewById<WheelViewX>(R.id.options2).setTextColorCenter(color)
        requireView().findViewById<WheelViewX>(R.id.options3).setTextColorCenter(color)

        requireView().findViewById<WheelViewX>(R.id.options1).setTextColorOut(Color.BLACK)
        requireView().findViewById<WheelViewX>(R.id.options2).setTextColorOut(Color.BLACK)
        requireView().findViewById<WheelViewX>(R.id.options3).setTextColorOut(Color.BLACK)

        // The day wheel always opens on today, while the hour and minute wheels open at h and m,
        // which are also their list indexes.
        requireView().findViewById<WheelViewX>(R.id.options1).setCurrentItem(0)

        requireView().findViewById<WheelViewX>(R.id.options2).setCurrentItem(h)
        requireView().findViewById<WheelViewX>(R.id.options3).setCurrentItem(m)

        requireView().findViewById<WheelViewX>(R.id.options3).setDividerColor(Color.parseColor("#DDDDDD"))


        // The day wheel does not wrap from the last day back to today.
        requireView().findViewById<WheelViewX>(R.id.options1).setCyclic(false)

        // Each adapter reads its list directly, so the lists must be filled before the wheel
        // draws.
        requireView().findViewById<WheelViewX>(R.id.options1).setAdapter(
            object : WheelAdapter<Any> {

                override fun indexOf(o: Any?): Int {
                    return list1.indexOf(o)
                }

                override fun getItemsCount(): Int {
                    return list1.size
                }

                override fun getItem(index: Int): Any? {
                    return list1[index]
                }
            }
        )
        requireView().findViewById<WheelViewX>(R.id.options2).setAdapter(
            object : WheelAdapter<Any> {

                override fun indexOf(o: Any?): Int {
                    return list2.indexOf(o)
                }

                override fun getItemsCount(): Int {
                    return list2.size
                }

                override fun getItem(index: Int): Any? {
                    return list2[index]
                }
            }
        )


        requireView().findViewById<WheelViewX>(R.id.options3).setAdapter(
            object : WheelAdapter<Any> {

                override fun indexOf(o: Any?): Int {
                    return list3.indexOf(o)
                }

                override fun getItemsCount(): Int {
                    return list3.size
                }

                override fun getItem(index: Int): Any? {
                    return list3[index]
                }
            }
        )


        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener({
            dismiss()
        })

        // Each wheel's currentItem indexes its list one to one. For example, tomorrow's midnight
        // plus 50,400,000 plus 1,800,000 gives 14:30 tomorrow, local time.
        requireView().findViewById<TextView>(R.id.submit).setOnClickListener({
            var ts = list1.get(requireView().findViewById<WheelViewX>(R.id.options1).currentItem).value
            ts += list2.get(requireView().findViewById<WheelViewX>(R.id.options2).currentItem).value
            ts += list3.get(requireView().findViewById<WheelViewX>(R.id.options3).currentItem).value
            listener?.onSelected(ts)
            dismiss()
        })



    }


    /**
     * The layout must contain titleView, the three options wheels, cancel and submit, since all
     * are looked up by id in onViewCreated.
     */
    override fun onLayoutRes(): Int = R.layout.b_wheel_view_layout

    /**
     * Returns false as the base sheet's draggable setting.
     */
    override fun draggable(): Boolean {
        return false
    }


    /**
     * Receives the picked time in epoch milliseconds, which is the sum of the selected day, hour
     * and minute values.
     */
    interface OnSelectedListener {
        public fun onSelected(timeStamp: Long)
    }
}
