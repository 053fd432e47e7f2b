// Stands in for the TRec SDK's cache: reads and writes SPBase keys in SharedPreferences.
package com.tencent.trec.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class CacheHelper {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SPBase.fileName(), Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, SPBase.Key<T> key) {
        SharedPreferences sp = sp(context);
        Object def = key.defValue;
        Object v;
        if (def instanceof Boolean) v = sp.getBoolean(key.name, (Boolean) def);
        else if (def instanceof Long) v = sp.getLong(key.name, (Long) def);
        else if (def instanceof Integer) v = sp.getInt(key.name, (Integer) def);
        else v = sp.getString(key.name, (String) def);
        return (T) v;
    }

    public static void set(Context context, SPBase.Key<?> key) {
        SharedPreferences.Editor e = sp(context).edit();
        Object v = key.value;
        if (v instanceof Boolean) e.putBoolean(key.name, (Boolean) v);
        else if (v instanceof Long) e.putLong(key.name, (Long) v);
        else if (v instanceof Integer) e.putInt(key.name, (Integer) v);
        else e.putString(key.name, v == null ? null : v.toString());
        e.apply();
    }
}
