// Stands in for Baidu Mobile Statistics' StatService (analytics; not rebuilt here: nothing is collected).
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setDebugOn(boolean on) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(String channel) {
    }

    public static void start(Context context) {
    }
}
