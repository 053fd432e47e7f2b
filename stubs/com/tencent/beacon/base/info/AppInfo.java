// Stands in for the Tencent Beacon analytics SDK: app state flags it keeps.
package com.tencent.beacon.base.info;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public final class AppInfo {
    /** Set once any Activity of the app has gone through a lifecycle callback. */
    public static volatile boolean hasEverActivityVisible;

    public static String getCurrentProcessName(Context context) {
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : context.getPackageName();
    }
}
