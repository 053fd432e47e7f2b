/*
 * Gives an activity a fallback theme when its manifest entry declares none.
 */
package com.fenralia.app.model.activity

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import com.fenralia.app.reslib.R

fun Activity.setThemeExt() {
    val activityInfo =
        packageManager.getActivityInfo(
            ComponentName(this, javaClass.name),
            PackageManager.GET_ACTIVITIES
        )
    // A theme value of zero or below means no theme was set for this activity.
    if (activityInfo.theme <= 0) {
        setTheme(R.style.theme_deep_red)
    }
}
