/*
 * Wraps the private preferences file "configuration" so callers can store and read int, long,
 * boolean and string values by key. Each write opens its own editor and applies it, and each read
 * gives the caller's default when the key is absent.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values shared between the app's screens and services, kept in preferences. */
public class ConfiguRation {

    private final SharedPreferences sp;

    public ConfiguRation(Context context) {
        sp = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    public void shardInt(String key, int value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after sees the new value; reading a key with a getter of another type than it was
        // stored with throws ClassCastException.
        sp.edit().putInt(key, value).apply();
    }

    public void shardLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void shardBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void shardString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getShardInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getShardBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public long getShardLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public String getShardString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
