package com.ty.sdk.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Title of a screen for page events: its window title, else its manifest label, else its class name. */
public class ActivityUtils {
    public static String getActivityTitle(Activity activity) {
        CharSequence title = activity.getTitle();
        if (!TextUtils.isEmpty(title)) return title.toString();
        try {
            PackageManager pm = activity.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), 0);
            CharSequence label = info.loadLabel(pm);
            if (!TextUtils.isEmpty(label)) return label.toString();
        } catch (Exception ignore) {
        }
        return activity.getClass().getSimpleName();
    }
}
