/*
 * Builds a full-screen centered popup with a title, a message and a row of equal-width tappable
 * choices, and shows it at once. chose inflates the layout and passes it to buildPopupWindow,
 * which shows the window before any text is filled in. chose then sets the text and adds one
 * TextView per ChoseItem. Tapping a choice dismisses the popup first and then runs that item's
 * click listener. alpha dims or restores the host Activity's window, and the popup's dismiss
 * override calls it to undo any dimming.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.fenralia.app.newsmodule.R

object PopKit {
    /**
     * Returns a window that is already showing. A null title hides the title view, and an empty
     * items array leaves the choice row empty.
     */
    fun chose(
        context: Context,
        title: String?,
        content: String,
        vararg items: PopKit.ChoseItem
    ): PopupWindow {
        val inflate = LayoutInflater.from(context).inflate(R.layout.popkit_chose_layout, null)
        val popupWindow = buildPopupWindow(context, inflate)
        val txTitle = inflate.findViewById<TextView>(R.id.tx_title)
        if (title == null) {
            txTitle.visibility = View.GONE
        } else {
            txTitle.text = title
        }
        val tx_content = inflate.findViewById<TextView>(R.id.tx_content)
        tx_content.text = content
        // The !! throws if the inflated layout has no view with this id.
        val viewById = inflate.findViewById<LinearLayout>(R.id.itemLayout)!!

        items.forEachIndexed { index: Int, s: ChoseItem ->
            val textView = TextView(context)
            when (s) {
                else -> {
                    textView.textSize = 17f
                    textView.text = s.title
                    textView.gravity = Gravity.CENTER
                    textView.setTextColor(s.color)
                    textView.setOnClickListener { v ->
                        popupWindow.dismiss()
                        s.click.onClick(v)
                    }
                    // Zero width plus weight 1 gives each choice an equal share of the row, so
                    // three items each take a third.
                    val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.weight = 1f
                    viewById.addView(textView, params)
                    // A divider follows every choice except the last, so n items get n-1 dividers.
                    if (index < items.size - 1) {
                        val line = View(context)
                        line.setBackgroundColor(Color.parseColor("#cccccc"))
                        // This overload takes a width and a height, so the divider is 1 pixel wide
                        // and as tall as the row.
                        viewById.addView(line, 1, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }
            }
        }
        return popupWindow
    }

    /**
     * One chooser button: its label, its text color as a color int, and the action run after the
     * popup is dismissed.
     */
    class ChoseItem(val title: String, val color: Int, val click: View.OnClickListener)

    /**
     *
     * @param context Context
     * @param view View
     * @param alpha Float 1为不变暗
     * @param onDismissListener OnDismissListener?
     * @return PopupWindow
     */
    private fun buildPopupWindow(
        context: Context,
        view: View?,
        alpha: Float = 1f,
        onDismissListener: PopupWindow.OnDismissListener? = null
    ): PopupWindow {
        /**
         * Overriding dismiss means every call to dismiss restores the page alpha when it was
         * changed and then notifies the optional listener.
         */
        val popupWindow: PopupWindow = object : PopupWindow(
            view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true
        ) {
            override fun dismiss() {
                super.dismiss()
                if (alpha != 1f) alpha(context, 1f)
                onDismissListener?.onDismiss()
            }
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        /**
         * Dimming is applied only after the window is shown. chose passes no alpha, so its popups
         * leave the page undimmed.
         */
        if (alpha != 1f) alpha(context, alpha)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable())
        return popupWindow
    }

    /**
     * 更改页面整体的透明度
     * @param context Context
     * @param alpha Float 1为不变暗
     */
    fun alpha(context: Context, alpha: Float) {
        // A context that is not an Activity has no window to change, so the call does nothing for
        // it.
        if (context is Activity) {
            (context as Activity?)?.run {
                val window = window
                // The attributes are edited and then reassigned, because the reassignment is what
                // pushes the new alpha to the window.
                val lp = window.attributes
                lp.alpha = alpha
                // 添加FLAG_DIM_BEHIND标记
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // 窗口状态改变
                window.attributes = lp
            }
        }
    }
}
