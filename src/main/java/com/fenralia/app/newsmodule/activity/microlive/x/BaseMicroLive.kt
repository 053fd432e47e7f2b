/*
 * Gives microlive helpers an activity and looks up views in its window.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

import android.app.Activity
import android.view.View

abstract class BaseMicroLive(val activity: Activity) : IMicroLive {
    fun <T : View> findViewById(id: Int): T = activity.findViewById<T>(id)
}
