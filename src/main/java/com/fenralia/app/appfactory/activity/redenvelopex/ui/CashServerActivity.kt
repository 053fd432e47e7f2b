/*
 * Shows one screen of fixed text under a fixed title; the base CodeBackActivity asks
 * createContentView for the body, which is built from its text and dp helpers.
 */
package com.fenralia.app.appfactory.activity.redenvelopex.ui

import android.os.Bundle
import android.view.View
import com.fenralia.app.appfactory.activity.pay.CodeBackActivity

/** The withdrawal service note opened from the withdrawal screen. */
class CashServerActivity : CodeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "提现服务"
    }

    override fun createContentView(): View {
        return text(15f, 0xFF333333.toInt()).apply {
            setPadding(dp(16), dp(16), dp(16), dp(16))
            // Multiplier 1.4 adds 40% to each line's height.
            setLineSpacing(0f, 1.4f)
            text = "提现前请先绑定到账方式（微信），提现金额将转入所绑定的账户。"
        }
    }
}
