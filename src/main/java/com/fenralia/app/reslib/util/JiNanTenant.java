package com.fenralia.app.reslib.util;

import android.content.Context;

import com.fenralia.app.reslib.R;

/** Checks for the Jinan tenants, which behave differently in places. */
public class JiNanTenant {
    private static final String PARTY_TENANT = "jinan_party";

    /** This app is the Jinan party (lighthouse) app. */
    public static boolean isParty(Context context) {
        return PARTY_TENANT.equals(context.getString(R.string.tenantid));
    }
}
