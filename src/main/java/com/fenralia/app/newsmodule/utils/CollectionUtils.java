/*
 * Keeps read records of articles in a private SharedPreferences file, one string per article under
 * "read_" plus its id. addReadRecord writes or overwrites an entry, getReadItem reads one back by
 * the article's id, and getReadItems scans every key with that prefix. All three use the
 * application context's preferences.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONObject;

/** The device's read records of articles, with where a video was left off. */
public class CollectionUtils {
    private static final String PREFS = "news_collection";

    /** A stored read record: the article as JSON, its extendField included. */
    public static class ReadNewsItem {
        public long id;
        public String newsContent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String toJson(ArticleItem item) throws Exception {
        // The server's original JSON is preferred when the item kept it; otherwise the item itself
        // is serialized with fastjson.
        JSONObject json = item.orginDataObject != null ? new JSONObject(item.orginDataObject.toString())
                : new JSONObject(JSON.toJSONString(item));
        // extendField is stored as its string form. When it is null the key is removed, because
        // JSONObject.put with a null value removes the mapping.
        json.put("extendField", item.extendField == null ? null : String.valueOf(item.extendField));
        return json.toString();
    }

    /** Stores (replaces) the read record of the article. */
    public static void addReadRecord(Context context, ArticleItem item) {
        if (context == null || item == null) return;
        try {
            prefs(context).edit().putString("read_" + item.getId(), toJson(item)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Every stored read record. */
    public static java.util.List<ReadNewsItem> getReadItems(Context context) {
        java.util.List<ReadNewsItem> list = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            if (!e.getKey().startsWith("read_") || !(e.getValue() instanceof String)) continue;
            ReadNewsItem r = new ReadNewsItem();
            // substring(5) drops the five-character "read_" prefix, so key "read_42" yields id 42.
            // A remainder that is not a number throws NumberFormatException.
            r.id = Long.parseLong(e.getKey().substring(5));
            r.newsContent = (String) e.getValue();
            list.add(r);
        }
        return list;
    }

    /** The read record of the article, or null. */
    public static ReadNewsItem getReadItem(Context context, ArticleItem item) {
        if (context == null || item == null) return null;
        String s = prefs(context).getString("read_" + item.getId(), null);
        if (s == null) return null;
        ReadNewsItem r = new ReadNewsItem();
        r.id = item.getId();
        r.newsContent = s;
        return r;
    }
}
