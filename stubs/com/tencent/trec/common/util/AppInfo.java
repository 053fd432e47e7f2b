// Stands in for the TRec SDK's app info helper: the installed versionName.
package com.tencent.trec.common.util;

import android.content.Context;

public final class AppInfo {
    public static String getAppVersion(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
