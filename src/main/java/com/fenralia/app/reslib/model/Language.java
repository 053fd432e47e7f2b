package com.fenralia.app.reslib.model;

import android.content.Context;

import com.fenralia.app.reslib.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The languages the app offers, as "language_country" keys (e.g. "zh_cn") with their names, and
 * the one in use: the choice saved in the app settings, else the app's own (api_language).
 */
public class Language {
    private final Map<String, String> languageMap = new LinkedHashMap<>();
    private final String current;

    public Language(Context context) {
        languageMap.put("zh_cn", "简体中文");
        languageMap.put("zh_tw", "繁體中文");
        languageMap.put("en_us", "English");
        String saved = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getString("app_language", context.getString(R.string.api_language));
        String name = languageMap.get(saved.toLowerCase());
        current = name == null ? saved : name;
    }

    public Map<String, String> getLanguageMap() {
        return languageMap;
    }

    /** The name of the language in use. */
    public String getCurrentLanguage() {
        return current;
    }
}
