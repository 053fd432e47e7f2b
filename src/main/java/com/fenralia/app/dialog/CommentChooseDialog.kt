/*
 * Shows a two-choice comment/report panel near a tapped point. Each choice dismisses the dialog,
 * then runs its callback; show() widens the window to screen width minus 24dp, pins it to the top
 * and clamps its y offset so the 110dp panel stays on screen.
 */
package com.fenralia.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.fenralia.app.reslib.R
import com.fenralia.app.util.DisplayUtils

class CommentChooseDialog(
    context: Context,
    styleRes: Int,
    val location: IntArray = IntArray(0),
    comment: () -> Unit,
    report: () -> Unit
) : Dialog(context, styleRes) {

    init {
        val inflate = View.inflate(context, R.layout.popup_comment_dialog, null)
        val commentLayout = inflate.findViewById<ConstraintLayout>(R.id.comment_layout)
        val reportLayout = inflate.findViewById<ConstraintLayout>(R.id.report_layout)

        commentLayout.setOnClickListener {
            dismiss()
            comment()
        }
        reportLayout.setOnClickListener {
            dismiss()
            report()
        }
        setContentView(inflate)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun show() {
        // Attributes are changed after super.show() and only take effect when reassigned at the
        // end.
        super.show()
        val window = window

        val params = window?.attributes
        val screenWidth: Int = DisplayUtils.getScreenHeight(context)
        val dialogHeight = DisplayUtils.dp2px(context, 110f)
        val dialogMargin = DisplayUtils.dp2px(context, 54f)
        params?.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 24f)

        params?.gravity = Gravity.TOP //设置要显示的位置

        //跟随点击位置来设置纵向位置
        if (location.isNotEmpty()) {
            val pointY = location[1]
            // screenWidth holds the screen height: with 2000px, 330 and 162, maxY is 1508, so a
            // tap at 1700 lands at 1508 while a tap at 800 stays at 800.
            val maxY = screenWidth - dialogHeight - dialogMargin
            if (pointY >= maxY) {
                params?.y = maxY;
            } else {
                params?.y = pointY;
            }
        }

        params?.dimAmount = 0.4f
        window?.attributes = params
    }
}
