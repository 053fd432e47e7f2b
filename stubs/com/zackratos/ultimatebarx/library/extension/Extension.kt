// Stands in for UltimateBarX's system UI flag helper: dark status / navigation bar icons.
package com.zackratos.ultimatebarx.library.extension

import android.app.Activity
import android.view.View

fun Activity.setSystemUiFlagWithLight(statusBarLight: Boolean, navigationBarLight: Boolean) {
    val decor = window.decorView
    var flags = decor.systemUiVisibility
    flags = if (statusBarLight) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    flags = if (navigationBarLight) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    decor.systemUiVisibility = flags
}
