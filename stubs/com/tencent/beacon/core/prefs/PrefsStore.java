// Stands in for the Tencent Beacon analytics SDK: its key-value store (its editor applies each change at once).
package com.tencent.beacon.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.beacon.base.info.BeaconInfo;

import java.util.Set;

public final class PrefsStore {
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("beacon_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance() {
        if (instance == null) instance = new PrefsStore(BeaconInfo.getInstance().getGlobalContext());
        return instance;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public SharedPreferences.Editor edit() {
        final SharedPreferences.Editor e = prefs.edit();
        return new SharedPreferences.Editor() {
            private SharedPreferences.Editor done(SharedPreferences.Editor x) { x.apply(); return this; }
            public SharedPreferences.Editor putString(String k, String v) { return done(e.putString(k, v)); }
            public SharedPreferences.Editor putStringSet(String k, Set<String> v) { return done(e.putStringSet(k, v)); }
            public SharedPreferences.Editor putInt(String k, int v) { return done(e.putInt(k, v)); }
            public SharedPreferences.Editor putLong(String k, long v) { return done(e.putLong(k, v)); }
            public SharedPreferences.Editor putFloat(String k, float v) { return done(e.putFloat(k, v)); }
            public SharedPreferences.Editor putBoolean(String k, boolean v) { return done(e.putBoolean(k, v)); }
            public SharedPreferences.Editor remove(String k) { return done(e.remove(k)); }
            public SharedPreferences.Editor clear() { return done(e.clear()); }
            public boolean commit() { return e.commit(); }
            public void apply() { e.apply(); }
        };
    }
}
