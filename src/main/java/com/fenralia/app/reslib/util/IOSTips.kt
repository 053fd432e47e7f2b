/*
 * Shows a centered modal popup with a title, an optional message and a row of colored text
 * buttons. showTips inflates the layout and has buildPopupWindow create and show a full-screen
 * focusable window at once, dimming the host activity to 0.7 alpha. It then adds one button per
 * item. Each button dismisses the popup first and runs its callback second, and the overridden
 * dismiss restores alpha to 1.0, so the dimming lasts only as long as the popup.
 */
package com.fenralia.app.reslib.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener
import android.widget.TextView

import com.fenralia.app.reslib.R

object IOSTips {

    class IItem(val title: String, val color: Int, val call: () -> Unit)

    @JvmStatic
    fun showTips(
        context: Context, title: String, content: String?,
        vararg items: IItem
    ): PopupWindow {
        val view =
            LayoutInflater.from(context).inflate(R.layout.lib_layout_ios_tips, null)
        val window = buildPopupWindow(context, view, 0.7f)
        view.findViewById<TextView>(R.id.tx_title).text = title
        val tv = view.findViewById<TextView>(R.id.tx_content)
        /**
         * GONE rather than blank, so a null message takes no space, while an empty string keeps
         * the view.
         */
        if (content == null) {
            tv.visibility = View.GONE
        } else {
            tv.text = content
        }

        val layout = view.findViewById<LinearLayout>(R.id.itemLayout)
        /**
         * Zero items leave the row empty, so only an outside tap or the back key closes the popup.
         */
        for (index in items.indices) {
            val btn = TextView(context)
            val item = items[index]
            btn.textSize = 18f
            btn.letterSpacing = 0.1f
            btn.text = item.title
            btn.gravity = Gravity.CENTER
            btn.setTextColor(item.color)
            btn.setOnClickListener {
                window.dismiss()
                item.call()
            }
            // Zero width with weight 1 splits the row evenly; for example, two items get half
            // each.
            val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            lp.weight = 1f
            layout.addView(btn, lp)
            // A divider follows every button but the last, so n items give n-1 dividers, and this
            // addView overload makes each one 1px wide and full height.
            if (index < items.size - 1) {
                val divider = View(context)
                divider.setBackgroundColor(Color.parseColor("#cccccc"))
                layout.addView(divider, 1, LinearLayout.LayoutParams.MATCH_PARENT)
            }
        }
        return window
    }

    private fun buildPopupWindow(
        context: Context, view: View,
        alpha: Float = 1.0f,
        onDismissListener: OnDismissListener? = null
    ): PopupWindow {
        val w = object : PopupWindow(
            view, LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, true
        ) {
            // Button taps, outside taps and the back key all end here, so alpha returns to 1.0
            // only if the window was dimmed, before any listener runs.
            override fun dismiss() {
                super.dismiss()
                if (alpha != 1.0f) {
                    setWindowAlpha(context, 1.0f)
                }
                onDismissListener?.onDismiss()
            }
        }
        // A non-Activity context has no decor view, so the popup's own view serves as the anchor.
        val anchor = (context as? Activity)?.window?.decorView ?: view
        w.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        if (alpha != 1.0f) {
            setWindowAlpha(context, alpha)
        }
        w.isOutsideTouchable = true
        //设置这2个例，点击外部、返回键PopupWindow才会消失
        w.isFocusable = true
        w.setBackgroundDrawable(ColorDrawable())
        return w
    }

    fun setWindowAlpha(activity: Context, alpha: Float) {
        if (activity is Activity) {
            val lp: WindowManager.LayoutParams = activity.window.attributes
            lp.alpha = alpha
            // The dim flag is only added for values below 1.0, and restoring 1.0 changes alpha
            // alone.
            if (alpha < 1.0f) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            activity.window.attributes = lp
        }
    }
}
