/*
 * Builds and shows a Material bottom sheet of tappable text rows. Each show overload creates a new
 * dialog, inflates the sheet layout and fills its item container with one styled TextView per
 * Module, in argument order, with a one-pixel divider between rows. It then sets the content view
 * and shows the dialog. Tapping a row closes the sheet before running that row's listener, and the
 * cancel view closes it without running any listener. The first overload hides the title view and
 * the second fills it with the given text.
 */
package com.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.newsmodule.R

object BottomSheet {

    /**
     * The color must be a string that Color.parseColor accepts, such as "#ff0000", or show throws
     * IllegalArgumentException while building the row; a null click makes the row only close the
     * sheet.
     */
    class Module(val title: String, val color: String, val click: View.OnClickListener? = null)

    fun show(context: Context, vararg items: Module) {
        val dialog = BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog)
        /**
         * The layout is inflated with no parent, so its root layout params only take effect once
         * setContentView attaches it to the dialog.
         */
        val contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog, null)
        val container = contentView.findViewById<LinearLayout>(R.id.sheetItemContainer);
        contentView.findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.cancelTextView).setOnClickListener {
            dialog.dismiss()
        }

        /**
         * withIndex supplies the position used to skip the divider after the last row; with no
         * items the container stays empty and only the cancel view is shown.
         */
        for ((index, value) in items.withIndex()) {
            var tv = TextView(context);
            tv.text = value.title
            tv.setTextColor(Color.parseColor(value.color));
            tv.textSize = 18F
            tv.gravity = Gravity.CENTER
            tv.setPadding(0, dpToPx(context, 15F), 0, dpToPx(context, 15F))
            tv.background = ContextCompat.getDrawable(context, R.drawable.bottom_shape)
            // dismiss runs before the listener, so the listener receives the tapped row view while
            // the sheet is already closing.
            tv.setOnClickListener {
                dialog.dismiss()
                value.click?.onClick(it)
            }
            container.addView(tv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

            // thin divider between items
            if (index < items.size - 1) {
                var view = View(context)
                // The height of 1 is in raw pixels, not dp, so the line stays one pixel thick on
                // every screen; three items give two dividers, after indices 0 and 1.
                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                view.setBackgroundColor(Color.parseColor("#eeeeee"))
                container.addView(view)
            }
        }

        dialog.setContentView(contentView)
        dialog.show()
    }


    /**
     * Unlike the first overload, the cancel view here calls cancel() instead of dismiss(); no
     * cancel listener is registered on this dialog, so both end by closing it.
     */
    fun show(context: Context, title: String, vararg items: Module) {
        val dialog = BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog)
        val contentView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog, null)
        val container = contentView.findViewById<LinearLayout>(R.id.sheetItemContainer);
        contentView.findViewById<TextView>(R.id.titleTextView).text = title
        contentView.findViewById<TextView>(R.id.cancelTextView).setOnClickListener {
            dialog.cancel()
        }

        for ((index, value) in items.withIndex()) {
            var tv = TextView(context);
            tv.text = value.title
            tv.setTextColor(Color.parseColor(value.color));
            tv.textSize = 18F
            tv.gravity = Gravity.CENTER
            tv.setPadding(0, dpToPx(context, 15F), 0, dpToPx(context, 15F))
            tv.background = ContextCompat.getDrawable(context, R.drawable.bottom_shape)
            tv.setOnClickListener {
                dialog.dismiss()
                value.click?.onClick(it)
            }
            container.addView(tv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

            // thin divider between items
            if (index < items.size - 1) {
                var view = View(context)
                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                view.setBackgroundColor(Color.parseColor("#eeeeee"))
                container.addView(view)
            }
        }

        dialog.setContentView(contentView)
        dialog.show()
    }

    /**
     * Multiplies by the display density and adds 0.5 so that toInt, which truncates, rounds to the
     * nearest pixel: 15dp at density 2.75 gives 41.25 + 0.5 = 41.75, which becomes 41.
     */
    private fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5f).toInt()
    }
}
