package com.torvarex.moudle_live.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.fenralia.app.model.utils.DefaultBgUtil

/**
 * Asks the user to confirm a live action: "确定" runs the listener, "取消" just closes.
 */
class LiveNoticePop(context: Context) : PopupWindow(context) {
    private var listener: (() -> Unit)? = null

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(48, 48, 48, 24)
        }
        root.addView(TextView(context).apply {
            text = "确定要继续吗？"
            textSize = 16f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        })
        val buttons = LinearLayout(context)
        fun button(text: String, color: Int, onClick: () -> Unit) = TextView(context).apply {
            this.text = text
            textSize = 15f
            setTextColor(color)
            gravity = Gravity.CENTER
            setPadding(0, 36, 0, 12)
            setOnClickListener { onClick() }
            buttons.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        button("取消", Color.GRAY) { dismiss() }
        button("确定", DefaultBgUtil.getTintColor(context)) {
            dismiss()
            listener?.invoke()
        }
        root.addView(buttons)
        contentView = root
        width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }
}
