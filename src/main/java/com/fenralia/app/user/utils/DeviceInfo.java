/*
 * Gathers the device description once per process and keeps it in a lazily created singleton. The
 * constructor settles a persistent id, reads the app version, screen size class and current
 * network, and fills the DeviceInfo4Server object that login requests send. Apart from the OS
 * version and model getters, which read Build each time, values are fixed at first use and do not
 * follow later changes.
 */
package com.fenralia.app.user.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** What the app reports about the device: a stable id, model, system and app version, network. */
public class DeviceInfo {

    /**
     * Created on the first getDeviceInfo call and kept for the life of the process.
     */
    private static DeviceInfo mDeviceInfo;

    /** Device fields sent to the server with account requests. */
    public static class Device4SeverInfo {
        public String device_flag;
        public String device_model;
        /**
         * 2 on large or extra-large screens, 1 otherwise; see pad.
         */
        public int device_type;
        /**
         * The constructor sets this to 2 on every device.
         */
        public int system_name;
        public String system_version;
        public String app_version;
    }

    public static class DeviceInfo4Server extends Device4SeverInfo {
    }

    /**
     * Holds the same stored id as device_flag, not a value read from telephony.
     */
    private String mobileIMEI;
    private String appVersionName;
    public String netProtocol;
    private final boolean pad;
    private final DeviceInfo4Server deviceInfo4Server = new DeviceInfo4Server();

    private DeviceInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        // The id comes from the saved one, else ANDROID_ID, else a random UUID with its dashes
        // removed (32 hex characters). A new id is saved, so later launches reuse it until the
        // app's data is cleared.
        String id = sp.getString("device_flag", null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_flag", id).apply();
        }
        mobileIMEI = id;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = pi.versionName;
        } catch (Exception e) {
            // Any lookup failure leaves an empty version instead of null.
            appVersionName = "";
        }
        // Masking keeps only the size class. LARGE and XLARGE both count as pad, since XLARGE's
        // value is higher.
        pad = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        // A snapshot taken once: "wifi", "mobile" for any other active type, or "none" with no
        // active network.
        netProtocol = ni == null ? "none" : ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        deviceInfo4Server.device_flag = id;
        deviceInfo4Server.device_model = Build.MODEL;
        deviceInfo4Server.device_type = pad ? 2 : 1;
        deviceInfo4Server.system_name = 2;
        deviceInfo4Server.system_version = Build.VERSION.RELEASE;
        deviceInfo4Server.app_version = appVersionName;
    }

    /**
     * Synchronized, so concurrent first calls build one instance. The application context is used
     * so the singleton holds no activity.
     */
    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        if (mDeviceInfo == null) mDeviceInfo = new DeviceInfo(context.getApplicationContext());
        return mDeviceInfo;
    }

    public static boolean isHarmonyOS() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            // Reflection looks up a vendor system class, and any failure, including the class
            // being missing, gives false.
            return "harmony".equals(c.getMethod("getOsBrand").invoke(null));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns the same mutable object each time, so a caller's change is seen by all later
     * callers.
     */
    public DeviceInfo4Server getDeviceInfo4Server() {
        return deviceInfo4Server;
    }

    public String getMobileIMEI() {
        return mobileIMEI;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getMoblieType() {
        return Build.MODEL;
    }

    public boolean isPad() {
        return pad;
    }
}
