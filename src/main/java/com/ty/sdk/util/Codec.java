/*
 * Reads and writes the SDK's settings in SharedPreferences, where a null or empty file name picks
 * the "ty_sdk" file, and also gives the app label and the device's IPv4 address. Writes go through
 * apply, so they are stored in the background and not waited on. Values are written as strings
 * even when an Object is passed, so getPreference returns a String for keys written here.
 * fetchClientIp runs on ThreadPool2's executor and calls its callback on that executor's thread.
 */
package com.ty.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ty.sdk.executor.ThreadPool2;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The SDK's stored settings (SharedPreferences; an empty file name means the SDK's own file). */
public class Codec {
    public interface StringCallback {
        void onResult(String value);
    }

    private static SharedPreferences sp(Context context, String file) {
        // TextUtils.isEmpty is true for both null and "", and both select "ty_sdk"; MODE_PRIVATE
        // keeps the file to this app.
        return context.getSharedPreferences(TextUtils.isEmpty(file) ? "ty_sdk" : file, Context.MODE_PRIVATE);
    }

    public static Object getPreference(Context context, String file, String key, Object def) {
        // Going through getAll returns whatever type is stored, as is; a missing key gives def.
        Object value = sp(context, file).getAll().get(key);
        return value == null ? def : value;
    }

    public static void putPreference(Context context, String file, String key, Object value) {
        // String.valueOf turns the value into text, so 5 is stored as "5" and null as "null".
        sp(context, file).edit().putString(key, String.valueOf(value)).apply();
    }

    /** Stores one named global variable; the values are stored as text. */
    public static void putGlobalVariable(Context context, String file, String name, Object value) {
        sp(context, file).edit().putString(name, String.valueOf(value)).apply();
    }

    public static Map<String, String> getGlobalVariables(Context context, String file) {
        Map<String, String> vars = new HashMap<>();
        for (Map.Entry<String, ?> e : sp(context, file).getAll().entrySet()) {
            // Every key in the file is included, each value turned into text.
            vars.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return vars;
    }

    /** The app's label. */
    public static String getTargetName(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        CharSequence label = ai.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** The device's own (non-loopback) IPv4 address, found off the main thread. */
    public static void fetchClientIp(final StringCallback callback) {
        ThreadPool2.executor.execute(new Runnable() {
            @Override
            public void run() {
                String ip = "";
                try {
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                            // Keeps the last match, so when several interfaces have IPv4 addresses
                            // the one enumerated last wins; a 4-byte address is IPv4.
                            if (!a.isLoopbackAddress() && a.getAddress().length == 4) ip = a.getHostAddress();
                        }
                    }
                } catch (Exception ignore) {
                }
                // Runs on the executor thread; gets "" when no address matched or the enumeration
                // threw.
                callback.onResult(ip);
            }
        });
    }
}
