/*
 * Builds a bottom-sheet dialog around a range calendar that spans from five years before now up to
 * now. It preselects the first and last dates of a supplied list and hands the chosen dates to a
 * callback when confirm is tapped. All setup runs in the init block, and showDialog displays the
 * dialog and returns the instance for chaining.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.appfactory.R
import com.fenralia.app.view.rangedatepicker.CalendarPickerView

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.text.SimpleDateFormat

class DatePickerBottomDialog(context: Context, style: Int, selectDateList: MutableList<Date>?,
                             dateResult:(List<Date>)->Unit)
    : BottomSheetDialog(context, style) {

    init {
        val mlayoutView = View.inflate(context, R.layout.date_picker_dialog, null)

        val datePicker = mlayoutView.findViewById<CalendarPickerView>(R.id.calendar_picker)

        val nextYear = Calendar.getInstance()
        val lastYear = Calendar.getInstance()
        // The range ends at the current moment, because nextYear is never moved forward despite
        // its name.
        lastYear.add(Calendar.YEAR, -5)
        //展示设置的日期范围
        datePicker.init(lastYear.time, nextYear.time, SimpleDateFormat("yyyy年M月", Locale.getDefault()))
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                //设置默认选中日期列表
        if (selectDateList!=null) {
            // Only the first and last entries become the preselected range, and an empty list
            // selects nothing. For example, [Mar 1, Mar 5, Mar 9] preselects Mar 1 to Mar 9, while
            // a one-entry list preselects just that date.
            if (selectDateList.size > 0) {
                val dateList = ArrayList<Date>()
                dateList.add(selectDateList.get(0))
                if (selectDateList.size > 1) {
                    dateList.add(selectDateList.get(selectDateList.size - 1))
                }
                datePicker.FluentInitializer()
                    .withSelectedDates(dateList)
            }
        }
        //设置默认显示日期
        datePicker.scrollToDate(Date())

        val title = mlayoutView.findViewById<TextView>(R.id.title)
        title.text = "日期选择"
        title.paint.strokeWidth = 1.5f; //设置字体笔画的宽度;
        title.paint.style = Paint.Style.FILL_AND_STROKE; //设置画笔为填充加描边

        val tv_cancel = mlayoutView.findViewById<TextView>(R.id.cancel)
        tv_cancel.setOnClickListener { dismiss() }
        val tv_confirm = mlayoutView.findViewById<TextView>(R.id.confirm)
        // Confirm does not dismiss the dialog, so the callback receives the current selection and
        // the dialog stays open.
        tv_confirm.setOnClickListener {
            //获取选中日期列表
            val selectDateList = datePicker.selectedDates

            dateResult(selectDateList)
        }

        // If the bottom sheet container is not found, the default background stays.
        val parent = delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        parent?.setBackgroundResource(R.drawable.shape_bottom_dialog_bg)
        setContentView(mlayoutView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * 显示弹窗的方法
     */
    fun showDialog(): DatePickerBottomDialog {
        show()
        return this
    }
}
