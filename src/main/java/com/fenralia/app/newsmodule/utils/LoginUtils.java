package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.util.ModuleReferenceConfig;

/** Opens the login screen named by ModuleReferenceConfig.LoginActivity. */
public class LoginUtils {
    public static void invokeLogin(Context context) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens it for a result with the given request code when the context is an activity. */
    public static void invokeLogin(Context context, Intent intent, Number requestCode) {
        if (context == null) return;
        intent.setClassName(context, ModuleReferenceConfig.LoginActivity);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode.intValue());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
