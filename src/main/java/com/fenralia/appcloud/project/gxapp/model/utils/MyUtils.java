package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;
import android.provider.Settings;

public class MyUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
