/*
 * Shows a full-screen popup that lets the user tick filter items and pick a start and end date,
 * then hands both choices back through a callback. The init block fills the item grid from the
 * constructor's list and wires the date fields, the Reset and Confirm actions, and a tap on the
 * root layout that closes the window. Each date field keeps its chosen Calendar in its view tag,
 * and Confirm reads those tags rather than any field of the class. Register the callback with
 * setOnCheckedListener before the user confirms, because until then Confirm calls a no-op.
 */
package com.talberio.user.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.talberio.common.widget.ErrorView
import com.talberio.repository.model.FilterItemEntry
import com.talberio.user.DateTimePickDialog
import com.talberio.user.R
import com.talberio.user.adapter.ArticleFilterAdapter
import com.talberio.user.tools.DateTools

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ArticleStatisticsFilterWindow(val context: Context,
                                     private val themeColor: Int,
                                     private val normalColor: Int,
                                     private val list: List<FilterItemEntry>,
                                     private val start: Calendar?,
                                     private val end: Calendar?) :
        PopupWindow(context) {

    /**
     * Holds the selectable filter items, shown in a four-span grid; Reset clears its checks and
     * Confirm reads them.
     */
    internal val adapter = ArticleFilterAdapter(context, themeColor, normalColor)
    /**
     * Set in init to the coroutine that fills the adapter; dismiss cancels it so a window closed
     * early stops loading.
     */
    private val job: Deferred<Job>
    /**
     * Receives the checked items and the date range on Confirm; the default does nothing.
     */
    private var listener: (stages: List<FilterItemEntry>, start: Calendar?, end: Calendar?) -> Unit = { _, _, _ -> }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.window_article_statistics_filter, null)

        isClippingEnabled = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(80000000))
        isTouchable = true

        val startDateView = contentView.findViewById<TextView>(R.id.startDateView)
        val endDateView = contentView.findViewById<TextView>(R.id.endDateView)

        // The picker opens at the constructor's start date, or at yesterday when that is null, not
        // at a date picked earlier in this window.
        startDateView.setOnClickListener {_ ->
            selectDate(listener = object : DateTimePickDialog.OnDateSelectedListener {
                // Both the text and the tag are updated, because Confirm reads only the tag.
                override fun onDateSelected(year: Int, month: Int, day: Int) {
                    val calendar = getDateCalendar(year, month, day)
                    startDateView.text = dateFormat(calendar)
                    startDateView.tag = calendar
                }
            }, calendar = start, themeColor = themeColor)
        }
        endDateView.setOnClickListener {_ ->
            selectDate(listener = object : DateTimePickDialog.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, day: Int) {
                    val calendar = getDateCalendar(year, month, day)
                    endDateView.text = dateFormat(calendar)
                    endDateView.tag = calendar
                }
            }, calendar = end, themeColor = themeColor)
        }
        contentView.findViewById<View>(R.id.rootLayout).setOnClickListener { dismiss() }

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        val progressBar = contentView.findViewById<ProgressBar>(R.id.filterProgressBar)
        val errorView = contentView.findViewById<ErrorView>(R.id.filterErrorView)

        recyclerView.layoutManager = StaggeredGridLayoutManager(4, 1)
        recyclerView.adapter = adapter
        errorView.setRetryEnabled(false)

        // Outer async on GlobalScope, inner launch on Main so that the adapter is touched only on
        // the UI thread; an IOException swaps the grid and progress bar for the retry-less error
        // view.
        job = GlobalScope.async {
            launch(Dispatchers.Main) {
                try {
                    adapter.loading()
                    adapter.setData(list)
                    adapter.loaded()
                } catch (e: IOException) {
                    recyclerView.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                }
            }
        }

        val actionReset = contentView.findViewById<TextView>(R.id.action_reset)
        val actionAscertain = contentView.findViewById<TextView>(R.id.action_ascertain)

        // Reset sets each tag to its own new yesterday instance, which keeps the current time of
        // day, unlike dates picked in the dialog.
        actionReset.setOnClickListener {
            adapter.cancelCheckedAll()
            startDateView.tag =yesterday
            endDateView.tag = yesterday
            startDateView.text = DateTools.dateFormat(yesterday)
            endDateView.text = DateTools.dateFormat(yesterday)

        }
        // Both tags null confirms with no range, and exactly one null shows a toast and keeps the
        // window open. When both are set, they are cast to Calendar, which holds because only
        // Calendar values are ever stored in them.
        actionAscertain.setOnClickListener {
            val startTag  = startDateView.tag
            val endTag = endDateView.tag
            if(startTag==null&&endTag==null){
                listener.invoke(adapter.getChecked(), null,null)
                dismiss()
            }else{
                if(startTag!=null && endTag==null){
                    Toast.makeText(context, R.string.error_no_end_date_selected, Toast.LENGTH_SHORT).show()
                }else if(startTag==null && endTag!=null){
                    Toast.makeText(context, R.string.error_no_start_date_selected, Toast.LENGTH_SHORT).show()
                }else{
                    listener.invoke(adapter.getChecked(), startTag as Calendar,endTag as  Calendar )
                    dismiss()
                }
            }

        }

        // A preset range is shown only when both ends are given; if either is missing, both fields
        // fall back to yesterday.
        if (start != null && end != null) {
            startDateView.text= DateTools.dateFormat(start)
            startDateView.tag = start
            endDateView.text = DateTools.dateFormat(end)
            endDateView.tag = end
        }else{
            startDateView.text= DateTools.dateFormat(yesterday)
            startDateView.tag = yesterday
            endDateView.text= DateTools.dateFormat(yesterday)
            endDateView.tag = yesterday
        }

    }
    /**
     * 选择日期
     */
    internal fun selectDate(themeColor: Int,
                            calendar: Calendar?,
                            listener: DateTimePickDialog.OnDateSelectedListener) {
        // The pickable range runs from two years ago up to yesterday, both measured from the
        // current moment; called on the 10th of a month, the latest allowed day is the 9th.
        val maxDate = Calendar.getInstance()
        maxDate.add(Calendar.DAY_OF_YEAR, -1)

        val minDate = Calendar.getInstance()
        minDate.add(Calendar.YEAR, -2)
        if (calendar == null) {
            val dateDlg = DateTimePickDialog(context, themeColor,maxDate,minDate,yesterday)
            dateDlg.setOnDateSelectedListener(listener)
            dateDlg.show()
        }else{
            val dateDlg = DateTimePickDialog(context, themeColor,maxDate,minDate,calendar)
            dateDlg.setOnDateSelectedListener(listener)
            dateDlg.show()
        }

    }
    /**
     * Formats a picked date as a four-digit year, then a two-digit month and day, joined by
     * hyphens; the initial and Reset texts go through DateTools.dateFormat instead.
     */
    internal fun dateFormat(c:Calendar):String{
        return SimpleDateFormat("yyyy-MM-dd").format(c.timeInMillis)
    }

    /**
     * Cancels the loading job before closing, and a tap on the root layout or a successful Confirm
     * also comes through here.
     */
    override fun dismiss() {
        job.cancel()
        super.dismiss()
    }

    fun setOnCheckedListener(e: (stages: List<FilterItemEntry>, start: Calendar?, end: Calendar?) -> Unit) {
        this.listener = e
    }



    /**
     * Builds a Calendar from the dialog's fields with the time fields set to zero, so picked dates
     * carry no leftover time from the current moment.
     */
    internal fun getDateCalendar(year: Int, month: Int, day: Int):Calendar{
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    /**
     * Each read returns a new Calendar one day before now, so separate reads never share an
     * instance.
     */
    private val yesterday :Calendar
        get() {
            val yesterday = Calendar.getInstance()
            yesterday.add(Calendar.DAY_OF_YEAR, -1)
            return yesterday
        }
}
