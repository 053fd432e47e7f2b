/*
 * Gathers device and app facts through static calls. Some read Build, Locale or network interfaces
 * directly. Memory, screen, network state and provider instead use a static context, which init
 * must set first; before that, these calls throw a NullPointerException. The app version, name and
 * location calls take their own Context. IMEI and MAC return fixed values. IP, version and
 * location return an empty string on failure or absence.
 */
package com.evterio.collect.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/** Device facts the collector reports; getInstance(context) must come before the context-free calls. */
public class UtilsPhone {
    private static Context context;

    public static void init(Context c) {
        // The application context is preferred, so no activity is held statically. The given
        // context is the fallback when there is no application context.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** The processor's instruction sets. */
    public static String[] getCpuInfo() {
        // The platform lists these ordered by preference.
        return Build.SUPPORTED_ABIS;
    }

    /** Not readable by apps on current Android: empty, so the caller uses its stored id. */
    public static String getIMEI() {
        return "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static ActivityManager.MemoryInfo memory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi;
    }

    /**
     * Value is in bytes.
     */
    public static long getTotalRam() {
        return memory().totalMem;
    }

    public static long getAvailMemory() {
        return memory().availMem;
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Value is in pixels, taken from the current display metrics.
     */
    public static int getwidth() {
        return metrics().widthPixels;
    }

    public static int gethigh() {
        return metrics().heightPixels;
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports NONE. Any connected type other
        // than Wi-Fi, Ethernet for example, counts as MOBILE.
        if (info == null || !info.isConnected()) return "NONE";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /** Apps get no real MAC address on current Android. */
    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    public static String getiPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address, detected as four address bytes,
                    // in interface order. IPv6 addresses are skipped.
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) return a.getHostAddress();
                }
            }
        } catch (Exception ignore) {
        }
        // Empty when no interface has such an address or when enumeration throws.
        return "";
    }

    public static String getProvider() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the telephony service is unavailable.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getAppVersion(Context c) {
        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context c) {
        // The label is a CharSequence; String.valueOf turns it into a String.
        return String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager()));
    }

    /** "latitude&longitude" of the last known position, or "" without one (or without permission). */
    public static String getLocation(Context c) {
        try {
            LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are checked, in the manager's order, and the first with a
            // last known fix wins. For example, latitude 30.5 and longitude 114.3 give
            // "30.5&114.3".
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null) return l.getLatitude() + "&" + l.getLongitude();
            }
        } catch (SecurityException ignore) {
        }
        return "";
    }
}
