package com.fenralia.app.newsmodule.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** The stream address list of an article's video / audio JSON. */
public class VideoAddressGet {
    private static final String[] KEYS = {"tsAddress", "mp4Address", "vodAddress", "ANDROID", "PC"};

    /** The first non-empty list in that order; an empty array when there is none. */
    public static JSONArray getAddress(JSONObject media) {
        if (media != null) {
            for (String key : KEYS) {
                JSONArray arr = media.optJSONArray(key);
                if (arr != null && arr.length() > 0) return arr;
            }
        }
        return new JSONArray();
    }
}
