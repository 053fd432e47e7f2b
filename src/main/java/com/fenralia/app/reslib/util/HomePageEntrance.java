package com.fenralia.app.reslib.util;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Which home screen the app shows: frame "22" of the server configuration is the one with side
 * menus (AppHome22Style), every other frame the one with bottom tabs (AppHome21Style).
 */
public class HomePageEntrance {
    public static final List<String> HomeActivityClasses = Arrays.asList(
            "com.fenralia.app.nav2.AppHome21Style", "com.fenralia.app.nav2.AppHome22Style");

    public static Intent getHomeActivity(Context context) {
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).frame;
        return new Intent().setClassName(context, HomeActivityClasses.get("22".equals(frame) ? 1 : 0));
    }

    /** The home screen again, for a restart of it (e.g. after the language changed). */
    public static Intent getHomeActivity2(Context context) {
        return getHomeActivity(context);
    }

    public static boolean isHomeActivityInstance(Context context) {
        return context != null && HomeActivityClasses.contains(context.getClass().getName());
    }
}
