/*
 * Shows a bottom sheet where the user picks one string from a list with a PickerView, then passes
 * the choice to a callback. The layout, the title (falling back to a default label when it is null
 * or empty), the cancel and confirm buttons and the picker items are all set up in init.
 * showDialog only shows the sheet and returns the same instance so calls can be chained.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.appfactory.R
import com.fenralia.app.datepicker.PickerView

class OptionPickerBottomDialog(
    context: Context,
    styleRes: Int,
    title: String? = null,
    data: List<String>,
    dataResult: (String) -> Unit,
) :
    BottomSheetDialog(context, styleRes) {
    init {
        val dialogLayout =
            View.inflate(context, R.layout.option_picker_dialog, null)
        val postPicker = dialogLayout.findViewById<PickerView>(R.id.date_picker)
        val titleView = dialogLayout.findViewById<TextView>(R.id.title)
        titleView.text = if (title.isNullOrEmpty()) "自定义" else title
        //画笔加粗体
        titleView.paint.strokeWidth = 1.5F
        titleView.paint.style = Paint.Style.FILL_AND_STROKE
        val cancel = dialogLayout.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener {
            dismiss()
        }
        dialogLayout.findViewById<TextView>(R.id.confirm).setOnClickListener {
            // The sheet is dismissed first, and only then does the callback receive the picker's
            // currently selected item.
            dismiss()
            dataResult.invoke(postPicker.selectedItem)
        }
        postPicker.setItems(data)
        // The safe call skips the rounded background when the sheet container is not found.
        delegate.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(R.drawable.shape_bottom_dialog_bg);
        setContentView(dialogLayout)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // With hiding turned off, a downward swipe cannot hide the sheet; it closes through the
        // buttons, the back key or an outside tap.
        behavior.isHideable=false;
    }

    fun showDialog(): OptionPickerBottomDialog {
        super.show()
        return this
    }
}
