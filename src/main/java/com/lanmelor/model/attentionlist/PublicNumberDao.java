/*
 * Stores the opened accounts as one JSON object in the default MMKV under KEY, keyed by user id.
 * save reads the whole map, puts the account in and writes everything back. Both methods lock the
 * singleton, so two saves in this process can't drop each other's entry. A later save for the same
 * user id replaces the earlier one.
 */
package com.lanmelor.model.attentionlist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/** Keeps, on the device, the accounts the user opened (with when), keyed by user id. */
public class PublicNumberDao {
    private static final String KEY = "LANMELOR_PUBLIC_NUMBERS";
    private static final PublicNumberDao INSTANCE = new PublicNumberDao();
    private final Gson gson = new Gson();

    public static PublicNumberDao getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <K> Map<K, PublicNumber> queryAll() {
        Map<String, PublicNumber> all = gson.fromJson(MMKV.defaultMMKV().getString(KEY, "{}"),
                new TypeToken<HashMap<String, PublicNumber>>() { }.getType());
        return (Map<K, PublicNumber>) (all != null ? all : new HashMap<String, PublicNumber>());
    }

    public synchronized void save(PublicNumber number) {
        Map<String, PublicNumber> all = queryAll();
        all.put(number.getUserId(), number);
        MMKV.defaultMMKV().putString(KEY, gson.toJson(all));
    }
}
