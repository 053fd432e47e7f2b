/*
 * Wraps one private SharedPreferences file by name. Each getInstance call builds a new wrapper,
 * but the platform returns the same preferences object for the same name, so wrappers of one name
 * share data.
 */
package com.evterio.collect.util;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preference file of the collector. */
public class SharedPreferencesHelper {
    private final SharedPreferences sp;

    private SharedPreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context, String name) {
        return new SharedPreferencesHelper(context, name);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, never null.
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply makes the value visible to reads at once but writes it to disk asynchronously.
        sp.edit().putString(key, value).apply();
    }
}
