// Stands in for the Tencent Beacon analytics SDK: its report of its own errors (logged; sent nowhere).
package com.tencent.beacon.a.b;

import android.util.Log;

public final class g {
    private static final g INSTANCE = new g();

    public static g e() {
        return INSTANCE;
    }

    public void a(String code, String message, Throwable error) {
        Log.w("beacon", code + " " + message, error);
    }
}
