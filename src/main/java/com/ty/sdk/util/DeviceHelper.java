/*
 * Builds a device text such as "maker model Android release" from Build fields, and stores a given
 * device text under "SP_device" in the SDK's own settings file.
 */
package com.ty.sdk.util;

import android.content.Context;
import android.os.Build;

/** Device facts kept in the SDK's settings. */
public class DeviceHelper {
    public static String fetch(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static void update(String device, Context context) {
        // The empty file name selects Codec's "ty_sdk" file.
        Codec.putPreference(context, "", "SP_device", device);
    }
}
