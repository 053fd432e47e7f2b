/*
 * Keeps one shared instance over the private user_agreement preferences and stores the agreement
 * time under agree_time, written with apply.
 */
package com.fenralia.app.appfactory.utils;

import android.app.Application;
import android.content.SharedPreferences;

/** Remembers when the user agreed to the user agreement. */
public class UserAgreementUtils {

    private static UserAgreementUtils instance;
    private final SharedPreferences sp;

    private UserAgreementUtils(Application app) {
        sp = app.getSharedPreferences("user_agreement", Application.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls cannot create two instances; once the instance exists, the
     * app argument is ignored.
     */
    public static synchronized UserAgreementUtils getInstance(Application app) {
        if (instance == null) instance = new UserAgreementUtils(app);
        return instance;
    }

    public void saveAgreeTime(long time) {
        sp.edit().putLong("agree_time", time).apply();
    }
}
