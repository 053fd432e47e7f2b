// Stands in for the TRec SDK's device info collector: reads what android.os.Build and the system services tell.
package com.tencent.trec.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfo {
    private static volatile DeviceInfo instance;

    private DeviceInfo() { }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    DeviceInfo info = new DeviceInfo();
                    info.readMemory(context);
                    instance = info;
                }
            }
        }
        return instance;
    }

    /** "wifi", "mobile", or "none". */
    public static String getLinkedWay(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "none";
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Throwable e) {
            return "none";
        }
    }

    public String getModel() { return Build.MODEL == null ? "" : Build.MODEL; }

    public String getSystemVersion() { return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE; }

    public int getWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }

    public int getHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }

    public String getTimezone() { return TimeZone.getDefault().getID(); }

    public String getLanguage() { return Locale.getDefault().getLanguage(); }

    /** When the device booted, in ms since the epoch. */
    public String getBootTime() { return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()); }

    public String getDeviceName(Context context) {
        try {
            String name = Settings.Global.getString(context.getContentResolver(), "device_name");
            return name != null ? name : getModel();
        } catch (Throwable e) {
            return getModel();
        }
    }

    public String getCarrierInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getNetworkOperatorName();
            return op == null ? "" : op;
        } catch (Throwable e) {
            return "";
        }
    }

    /** Total RAM in bytes (0 when unknown). */
    public long getTotalMemory() {
        return totalMemory;
    }

    private long totalMemory;

    private void readMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            totalMemory = mi.totalMem;
        } catch (Throwable ignored) {
        }
    }

    /** Size of the data partition in bytes. */
    public long getTotalInternalMemorySize() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            return fs.getBlockCountLong() * fs.getBlockSizeLong();
        } catch (Throwable e) {
            return 0;
        }
    }
}
