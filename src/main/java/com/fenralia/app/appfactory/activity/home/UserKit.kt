package com.fenralia.app.appfactory.activity.home

import android.content.Context
import com.fenralia.app.sb.live.sdk.AppFacLiveModule
import com.fenralia.app.user.model.UserInfo

/** Keeps the live module's user in step with the app's stored login. */
object UserKit {
    /** Hands the stored user to the live module: signed in again when logged in, else signed out. */
    fun refreshJHUserInfo(context: Context) {
        AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(context), UserInfo.isLogin(context))
    }
}
