// Stands in for Tencent MMKV (native key-value store): the same calls, kept in the app's SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class MMKV {
    private static Context context;
    private static MMKV defaultInstance;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        defaultInstance = null;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultInstance == null) defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        return defaultInstance;
    }

    public String getString(String key, String defValue) { return sp.getString(key, defValue); }
    public boolean getBoolean(String key, boolean defValue) { return sp.getBoolean(key, defValue); }
    public int getInt(String key, int defValue) { return sp.getInt(key, defValue); }

    public MMKV putString(String key, String value) { sp.edit().putString(key, value).apply(); return this; }
    public MMKV putBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); return this; }
    public MMKV putInt(String key, int value) { sp.edit().putInt(key, value).apply(); return this; }
    public MMKV remove(String key) { sp.edit().remove(key).apply(); return this; }

    /**
     * Each encode here returns true, even though apply() writes to disk only later, whereas MMKV
     * returns false when a write fails.
     */
    public boolean encode(String key, boolean value) { putBoolean(key, value); return true; }
    public boolean encode(String key, long value) { sp.edit().putLong(key, value).apply(); return true; }
    public boolean encode(String key, String value) { putString(key, value); return true; }

    public boolean decodeBool(String key, boolean defValue) { return getBoolean(key, defValue); }
    /**
     * SharedPreferences throws ClassCastException when a key holds another type, such as a value
     * written by putInt and read here, whereas MMKV stores no type with a value and does not
     * throw.
     */
    public long decodeLong(String key, long defValue) { return sp.getLong(key, defValue); }
    public String decodeString(String key, String defValue) { return getString(key, defValue); }

    /** Reads a value stored as a marshalled Parcel (Base64 text); null when absent or unreadable. */
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String s = sp.getString(key, null);
        if (s == null) return null;
        Parcel p = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            @SuppressWarnings("unchecked")
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(p);
        } catch (Exception e) {
            return null;
        } finally {
            p.recycle();
        }
    }
}
