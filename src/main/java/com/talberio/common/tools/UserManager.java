package com.talberio.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talberio.repository.model.User;

/** The editor account signed in on this device, kept in the toolkit's preferences. */
public class UserManager {
    private final SharedPreferences prefs;

    public UserManager(Context context) {
        prefs = context.getSharedPreferences("convergent_user", Context.MODE_PRIVATE);
    }

    /** The signed-in account; with none, one without a token (the server then refuses its requests). */
    public User getUser() {
        User user = new Gson().fromJson(prefs.getString("user", null), User.class);
        return user != null ? user : new User(null, null, "");
    }

    /** Signs the account out. */
    public void clear() {
        prefs.edit().remove("user").apply();
    }
}
