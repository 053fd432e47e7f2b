/*
 * Writes, reads and clears a named private SharedPreferences file through static helpers. Each
 * call opens the file by name, so callers share state only through that name.
 */
package com.fenralia.app.reslib.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Small key/value sets kept under a name (one SharedPreferences file each). */
public class AppSharePreference {

    /**
     * Integer, Long, Boolean and Float keep their type. Any other value is stored as its
     * toString(), so a Double 1.5 becomes "1.5". A null value is stored as a null string, which
     * SharedPreferences treats as removing the key. apply() writes to disk asynchronously.
     */
    public static void saveData(String name, Map<String, ?> data, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) editor.putInt(entry.getKey(), (Integer) value);
            else if (value instanceof Long) editor.putLong(entry.getKey(), (Long) value);
            else if (value instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) value);
            else if (value instanceof Float) editor.putFloat(entry.getKey(), (Float) value);
            else editor.putString(entry.getKey(), value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Map<String, Object> getSharedData(String name, Context context) {
        // A copy, so changes to the returned map never reach the file.
        return new HashMap<>(context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
    }

    public static void clearShareData(String name, Context context) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
