/*
 * Shows a two-button permission prompt through IOSTips, where gray only closes it and red closes
 * it and runs call.
 */
package com.fenralia.app.reslib.util

import android.content.Context
import android.graphics.Color

object PermissionPurpose {

    fun tips(
        context: Context,
        message: String, call: () -> Unit
    ) {
        IOSTips.showTips(
            context, "权限提示", message,
            IOSTips.IItem("取消", Color.GRAY) {},
            IOSTips.IItem("去开启", Color.parseColor("#E53333"), call)
        )
    }
}
