// Stands in for the Tencent Beacon analytics SDK: the error reporter; a report whose upload failed is logged.
package com.tencent.beacon.a.b;

import android.util.Log;

public class e {
    public void b(String tag, String message, Throwable error) {
        Log.w("beacon", tag + " " + message, error);
    }
}
