package com.fenralia.app.msgpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/** Checks used when registering push tags and aliases. */
public class ExampleUtil {

    /** A push tag or alias: letters, digits, Chinese characters and _!@#$&*+=.| only. */
    public static boolean isValidTagAndAlias(String s) {
        return s != null && Pattern.matches("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$", s);
    }

    /** True when the device has a connected network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
