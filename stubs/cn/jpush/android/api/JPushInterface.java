// Stands in for the JPush SDK's JPushInterface (push service; not rebuilt here: no registration happens).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopCrashHandler(Context context) {
    }

    /** No push service here, so the device never gets a registration id: "" as for an unregistered device. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }
}
