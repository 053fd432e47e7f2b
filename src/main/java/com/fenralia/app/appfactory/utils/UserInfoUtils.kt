/*
 * Refreshes the stored login of a user who is already logged in, through SignInController with the
 * saved token, user id and platform. Each outcome (expired, success or failure) first posts a
 * LoginEvent on the default EventBus and then goes to the caller's optional callback, so
 * subscribers are told even when no callback is passed. When the stored user is not logged in, no
 * request is made and no callback runs.
 */
package com.fenralia.app.appfactory.utils

import android.content.Context

import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult
import com.fenralia.app.user.model.UserInfo

import org.greenrobot.eventbus.EventBus

object UserInfoUtils {
    /**
     * 刷新登录
     *
     * @param context
     * @param result 刷新结果回调，可为空
     */
    fun refreshUserInfo(context: Context, result: ILoginStateRefreshResult<UserInfo>?) {
        val ci = UserInfo.getUserInfo(context)
        if (ci.isLogin) {
            val signInController = SignInController()
            signInController.autoSaveUserInfo = true

            // Wraps the caller's callback so that an exception from posting or from the callback
            // is caught and printed and never reaches the controller.
            val refreshResult: ILoginStateRefreshResult<UserInfo> = object : ILoginStateRefreshResult<UserInfo> {
                override fun userExpired(message: String) {
                    try {
                        EventBus.getDefault().post(LoginEvent())
                        result?.userExpired(message)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun loginStateRefreshSuccess(ui: UserInfo?) {
                    try {
                        EventBus.getDefault().post(LoginEvent())
                        result?.loginStateRefreshSuccess(ui)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun loginStateRefreshFailed(message: String) {
                    try {
                        EventBus.getDefault().post(LoginEvent())
                        result?.loginStateRefreshFailed(message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            signInController.refreshLoginInfo(
                ci.token,
                ci.userid,
                ci.platform,
                true, refreshResult
            )
        }
    }

    /**
     * Same as passing no callback, so only the LoginEvent reports the outcome.
     */
    fun refreshUserInfo(context: Context) {
        refreshUserInfo(context, null)
    }
}
