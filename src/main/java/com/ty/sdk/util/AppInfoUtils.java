/*
 * Reads app and device facts for events: package version and install times from PackageInfo,
 * screen size and tablet class from resources, the process name, and the HarmonyOS brand and
 * version through reflection. Each reflective call catches any Throwable and falls back to false
 * or an empty string. Package lookups fall back to an empty PackageInfo, and each getter runs its
 * own lookup.
 */
package com.ty.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;

/** App and device facts the events carry. */
public class AppInfoUtils {
    public static boolean isHarmonyOS() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            // Calls getOsBrand reflectively with the class object as receiver; a missing class or
            // method lands in the catch and gives false.
            return "harmony".equalsIgnoreCase(String.valueOf(c.getMethod("getOsBrand").invoke(c)));
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getHarmonyVersion() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // Reads a system property through the hidden SystemProperties.get; any failure gives
            // "".
            return (String) c.getMethod("get", String.class).invoke(c, "hw_sc.build.platform.version");
        } catch (Throwable e) {
            return "";
        }
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // An empty PackageInfo gives a null versionName and 0 for versionCode and both times.
            return new PackageInfo();
        }
    }

    public static long getVersionCode(Context context) {
        // API 28 and up reads getLongVersionCode; older releases read the int versionCode field.
        return Build.VERSION.SDK_INT >= 28 ? info(context).getLongVersionCode() : info(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return info(context).versionName;
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout, so large and xlarge screens both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static long getFirstInstallTime(Context context) {
        return info(context).firstInstallTime;
    }

    public static long getLastUpdateTime(Context context) {
        return info(context).lastUpdateTime;
    }

    public static String getProcessName(Context context) {
        // API 28 and up asks Application directly; older releases scan the running processes for
        // this pid and fall back to the package name.
        if (Build.VERSION.SDK_INT >= 28) return android.app.Application.getProcessName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) return p.processName;
            }
        }
        return context.getPackageName();
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
