package com.ty.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** A device id: a hash of the Android id, or a random one where it is missing. */
public class DeviceIdUtils {
    public static String generateDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "")
                : HashUtils.hash(androidId + context.getPackageName()).toLowerCase();
    }
}
