// Stands in for Tencent Bugly crash reporting: reports nothing, lets the callers run.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
