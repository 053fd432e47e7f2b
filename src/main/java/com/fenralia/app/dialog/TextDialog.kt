/*
 * Fixed-text confirmation dialog asking whether to accept an answer, noting that points then go to
 * that user's account. Cancel only dismisses. Confirm dismisses and then runs the optional click
 * callback; when it is null, confirming just closes the dialog. Back and outside touches also
 * cancel without calling it.
 */
package com.fenralia.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.fenralia.app.reslib.R

/**
 * 确认采纳回答弹窗
 */
class TextDialog(
    context: Context,
    themeResId: Int,
    click: (() -> Unit)? = null
) : Dialog(context, themeResId) {

    init {
        val inflate = View.inflate(context, R.layout.text_dialog, null)
        val title = inflate.findViewById<TextView>(R.id.title)
        val content = inflate.findViewById<TextView>(R.id.content)
        val cancel = inflate.findViewById<TextView>(R.id.cancel)
        val confirm = inflate.findViewById<TextView>(R.id.confirm)

        title.text = "确定采纳该回答？"
        content.text = "回答被采纳后，积分将发放至该用户账户"
        cancel.text = "取消"
        confirm.text = "确定"
        confirm.setTextColor(Color.parseColor("#011A9E"))

        cancel.setOnClickListener {
            dismiss()
        }
        confirm.setOnClickListener {
            dismiss()
            click?.invoke()
        }

        setContentView(inflate)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

}
