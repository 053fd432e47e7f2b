/*
 * Static helpers for device id, connectivity, toasts, dp conversion, the signed-in member, blank
 * checks and read-count text. Most of them tolerate null or empty input by returning a neutral
 * value or by doing nothing.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenralia.app.user.model.UserInfo;

public class MyUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; an absent id becomes "".
        return id == null ? "" : id;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing service or no active network all end as false.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void mToast(Context context, String msg) {
        // A null context or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(msg)) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The signed-in member (not logged in when nobody is). */
    public static UserInfo getUserInfo(Context context) {
        return UserInfo.getUserInfo(context);
    }

    /** The member's token, null when there is none. */
    public static String getToken(Context context) {
        String token = UserInfo.getUserInfo(context).getToken();
        // Folds an empty token into null, so callers need only a null check.
        return TextUtils.isEmpty(token) ? null : token;
    }

    public static boolean isNullOrEmpty(String s) {
        // Whitespace-only strings count as empty.
        return s == null || s.trim().isEmpty();
    }

    /** A read count as the lists show it: 9999, then 1.2万. */
    public static String getCount(int count) {
        // Below 10000 the exact number is shown. From 10000 the count is divided by 10000 and
        // shown with one decimal, so 12345 becomes "1.2万" and 10000 becomes "1.0万".
        return count < 10000 ? String.valueOf(count) : String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f);
    }
}
