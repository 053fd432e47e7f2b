/*
 * Announces the current sign-in state twice. It first posts a LoginEvent on the default EventBus,
 * Login or LoginOut according to userInfo.isLogin(), and then sends the LoginBroadcast status
 * broadcast.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

/** Tells the app the signed-in user may have changed: a LoginEvent and the sign-in/out broadcast. */
public class LoginStateReresh {

    public static void refresh(Context context) {
        // Reads the stored user and marks the change as coming from navigation, as the
        // two-argument form does.
        refresh(UserInfo.getUserInfo(context), context, true);
    }

    public static void refresh(UserInfo userInfo, Context context) {
        refresh(userInfo, context, true);
    }

    public static void refresh(UserInfo userInfo, Context context, boolean isFromNav) {
        EventBus.getDefault().post(new LoginEvent(userInfo.isLogin() ? LoginEvent.Login : LoginEvent.LoginOut));
        // isFromNav is passed to the broadcast unchanged.
        LoginBroadcast.sendLoginStatusBorad(userInfo, context, isFromNav);
    }
}
