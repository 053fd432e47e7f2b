// Stands in for the Umeng common SDK's utilities.
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    /** Whether this is the app's main process (its process name is the package name). */
    public static boolean isMainProgress(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
