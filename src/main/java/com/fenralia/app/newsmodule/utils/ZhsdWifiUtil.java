package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** News items that are a Wi-Fi link ("WIFI:S:name;T:WPA;P:password;;"): they open the system Wi-Fi settings. */
public class ZhsdWifiUtil {
    public static boolean isWifiItem(String url) {
        return url != null && url.regionMatches(true, 0, "WIFI:", 0, 5);
    }

    public static void wifiSomething(Context context, String url) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
