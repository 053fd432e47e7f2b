// Stands in for the jumps into partner SDK pages (MoFun and others), which this build does not carry.
package com.fenralia.app.model.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenralia.app.model.news.ArticleItem;

public class SDKNewsItemJump {
    private static final String TAG = "SDKNewsItemJump";

    /** A link into the MoFun SDK (scheme "mofun"). */
    public static boolean isMoreFunSDK(String url) {
        return url != null && url.startsWith("mofun://");
    }

    /** As isMoreFunSDK; such a link is taken (and goes nowhere here). */
    public static boolean isMoreFunSDK(Context context, String url) {
        if (!isMoreFunSDK(url)) return false;
        jumpMoFunSDK(context, url);
        return true;
    }

    public static void jumpMoFunSDK(Context context, String url) {
        Log.w(TAG, "no MoFun SDK for " + url);
    }

    public static void jump(String sdkFlag, Context context, Object sdkModel, ArticleItem item, Intent intent) {
        Log.w(TAG, "no SDK " + sdkFlag + " for " + sdkModel);
    }
}
