package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/** A context showing the app in a chosen language. */
public class ContextWrapperX extends ContextWrapper {

    public ContextWrapperX(Context base) {
        super(base);
    }

    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /** A context in language_country; with setDefault the locale also becomes the process default. */
    public static ContextWrapperX changeLanguage(Context context, String language, String country, boolean setDefault) {
        Locale locale = new Locale(language, country);
        if (setDefault) Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new ContextWrapperX(context.createConfigurationContext(config));
    }

    public static ContextWrapperX wrap(Context context, String language, String country, boolean setDefault) {
        return changeLanguage(context, language, country, setDefault);
    }
}
