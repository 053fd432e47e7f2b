/*
 * A confirmation screen after a withdrawal request, built in code: a submitted message, the amount
 * from the "OUT_WAY_MONEY" extra when present, and a done button that finishes the screen.
 */
package com.fenralia.app.appfactory.activity.redenvelopex.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.fenralia.app.appfactory.activity.pay.CodeBackActivity

/**
 * Shown after a withdrawal was applied for, with its amount ("OUT_WAY_MONEY"). Closing it takes
 * the user back past the withdrawal screen.
 */
class CashResultActivity : CodeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "提现结果"
    }

    override fun createContentView(): View {
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(dp(24), dp(48), dp(24), dp(24))

        content.addView(text(20f, 0xFF333333.toInt()).apply { text = "提现申请已提交" })
        val money = intent.getStringExtra("OUT_WAY_MONEY")
        // A missing or empty extra leaves out the amount line rather than showing a bare currency
        // sign.
        if (!money.isNullOrEmpty()) {
            content.addView(text(28f, 0xFFFF6A00.toInt()).apply {
                text = "¥$money"
                setPadding(0, dp(16), 0, 0)
            })
        }
        val done = Button(this)
        done.text = "完成"
        // Only finishes this activity; no result is set for the caller.
        done.setOnClickListener { finish() }
        content.addView(done, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(32) })
        return content
    }
}
