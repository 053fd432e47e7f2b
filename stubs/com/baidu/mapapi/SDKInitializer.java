// Stands in for the Baidu map SDK's SDKInitializer (maps; not rebuilt here: there is no map engine to start).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
