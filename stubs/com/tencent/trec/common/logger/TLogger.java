// Stands in for the TRec SDK's logger: android.util.Log under the "TRec." tag prefix; d and i only with debug on.
package com.tencent.trec.common.logger;

import android.util.Log;

public final class TLogger {
    private static volatile boolean debug = false;

    public static void enableDebug(android.content.Context context, boolean enable) { debug = enable; }

    public static void d(String tag, String msg) { if (debug) Log.d("TRec." + tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { if (debug) Log.i("TRec." + tag, String.valueOf(msg)); }

    public static void w(String tag, String msg) { Log.w("TRec." + tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e("TRec." + tag, String.valueOf(msg)); }

    public static void e(String tag, String msg, Throwable t) { Log.e("TRec." + tag, String.valueOf(msg), t); }
}
