// Stands in for the Jinan live SDK, reached by reflection in the original; this build carries none.
package com.fenralia.app.model.utils;

import android.app.Activity;
import android.util.Log;

public class JiNanLiveSDKRefelect {
    /** A link into the Jinan live module (scheme "jnlive"). */
    public static boolean isJiNanLiveModule(String url) {
        return url != null && url.startsWith("jnlive://");
    }

    public static void jump2JiNanLiveModule(Activity activity, String url) {
        Log.w("JiNanLiveSDKRefelect", "no Jinan live module for " + url);
    }
}
