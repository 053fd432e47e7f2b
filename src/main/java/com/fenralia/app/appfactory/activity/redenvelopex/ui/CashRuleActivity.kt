package com.fenralia.app.appfactory.activity.redenvelopex.ui

import android.os.Bundle
import android.view.View
import com.fenralia.app.appfactory.activity.pay.CodeBackActivity

/** The withdrawal rule of the red-envelope wallet: the balance must exceed the threshold ("MONEY", yuan). */
class CashRuleActivity : CodeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "提现规则"
    }

    override fun createContentView(): View {
        val money = intent.getStringExtra("MONEY") ?: ""
        return text(15f, 0xFF333333.toInt()).apply {
            setPadding(dp(16), dp(16), dp(16), dp(16))
            setLineSpacing(0f, 1.4f)
            text = "1. 钱包余额大于${money}元时可申请提现。\n2. 提现金额转入您选择的到账方式。"
        }
    }
}
