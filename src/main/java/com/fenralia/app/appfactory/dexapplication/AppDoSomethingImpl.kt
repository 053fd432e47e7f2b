package com.fenralia.app.appfactory.dexapplication

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.user.model.UserInfo

/** The app module's set-up, run through AppDoSomething: the must-do part at start, the rest once the user agreed. */
class AppDoSomethingImpl : AppDoSomething(), UserInfo.GetMobileDecrypt {

    /** Asset paths of the app font and of the font that replaces the monospace family; empty for none. */
    var fontPath = ""
    var fontFace: Typeface? = null
    var customFontPath = ""
    var customTypeFace: Typeface? = null

    /** Number of started activities: more than 0 while the app is in the foreground. */
    var startedActivities = 0

    val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) { startedActivities++ }
        override fun onActivityStopped(activity: Activity) { startedActivities-- }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun initMust(app: Application) = initMustExt(app)

    fun initNormal() = initNormalExt()

    /** This server sends mobile numbers in clear. */
    override fun getRealyMobile(encryMobile: String?): String? = encryMobile

    /**
     * Registers the report of pushed messages the user opened. Stand-in for the push SDK: this
     * build has no push service, so there is nothing to register.
     */
    fun registerPushReadOpen() {}
}
