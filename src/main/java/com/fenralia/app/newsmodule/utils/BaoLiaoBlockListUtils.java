package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** The tip-offs (ids) and the people (uids) the user blocked on this device; lists leave them out. */
public class BaoLiaoBlockListUtils {
    private static final String PREFS = "baoliao_block";

    public static Set<String> getUserBlockedList(Context context) {
        return new HashSet<>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet("ids", new HashSet<>()));
    }

    public static Set<String> getUserBlockedPeopleList(Context context) {
        return new HashSet<>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet("uids", new HashSet<>()));
    }
}
