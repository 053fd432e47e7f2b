/*
 * Keeps the user's recent reading keywords as one comma-joined string in the private
 * "user_recommend" preferences, at most MAX_WORDS of them. addItemKeyWord puts the item's
 * non-empty words first, then the stored ones, and drops duplicates while keeping that order. It
 * then cuts the list to ten and writes it back. getUserKeyWords returns the stored string, or ""
 * before anything was saved.
 */
package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** The keywords of the articles the user read lately, sent with list requests for recommendation. */
public class UserRecommend {

    private static final int MAX_WORDS = 10;

    public interface KeyWord {
        List<String> getKeyword();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("user_recommend", Context.MODE_PRIVATE);
    }

    public static void addItemKeyWord(KeyWord item, Context context) {
        if (item == null || context == null || item.getKeyword() == null) return;
        LinkedHashSet<String> words = new LinkedHashSet<>();
        for (String w : item.getKeyword()) if (!TextUtils.isEmpty(w)) words.add(w.trim());
        for (String w : getUserKeyWords(context).split(",")) if (!TextUtils.isEmpty(w)) words.add(w);
        // Example: 3 new words and 9 stored ones, none shared, make 12 distinct words; the first
        // 10 are kept, so the two oldest stored words are dropped.
        List<String> kept = new ArrayList<>(words).subList(0, Math.min(MAX_WORDS, words.size()));
        sp(context).edit().putString("keywords", TextUtils.join(",", kept)).apply();
    }

    public static String getUserKeyWords(Context context) {
        return sp(context).getString("keywords", "");
    }
}
