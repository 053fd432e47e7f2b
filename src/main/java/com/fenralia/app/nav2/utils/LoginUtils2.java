package com.fenralia.app.nav2.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.utils.LoginUtils;

/** Opens the login screen (as LoginUtils does). */
public class LoginUtils2 {
    public static void invokeLogin(Context context) {
        LoginUtils.invokeLogin(context);
    }
}
