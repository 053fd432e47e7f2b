/*
 * Bottom sheet that hosts a DatePickerView and hands its selectedDate to dateResult when confirm
 * is tapped. Confirm does not close the sheet itself. The sheet closes through cancel, back press
 * or a touch outside.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.appfactory.R
import com.fenralia.app.datepicker.DatePickerView

class TimePickerBottomDialog(context: Context, style: Int, dateResult: (Long) -> Unit) :
    BottomSheetDialog(context, style) {
    init {
        val contentView = View.inflate(context, R.layout.time_picker_dialog, null)
        val datePickerView = contentView.findViewById<DatePickerView>(R.id.date_picker)
        datePickerView.setCurrentMinute(0, 0)
        contentView.findViewById<TextView>(R.id.title).apply {
            text = "自定义"
            paint.strokeWidth = 1.5f
            paint.style = Paint.Style.FILL_AND_STROKE
        }

        contentView.findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        contentView.findViewById<TextView>(R.id.confirm)
            .setOnClickListener {
                //将选中时间传递出去
                dateResult(datePickerView.selectedDate)
            }

        // The safe call skips the rounded background if the sheet container is not found through
        // the delegate.
        val bottomSheet = delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.shape_bottom_dialog_bg)

        setContentView(contentView)

        //点击外部可dismiss
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Swiping the sheet down is turned off, so only cancel, back press or an outside touch
        // closes it.
        behavior?.isDraggable = false
    }

    /**
     * Returns the dialog itself, so a caller can show it and keep the reference in one expression.
     */
    fun showDialog() = apply {
        show()
    }


}
