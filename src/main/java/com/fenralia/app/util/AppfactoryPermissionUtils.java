package com.fenralia.app.util;

import android.Manifest;

/** The runtime permissions the app's screens ask for. */
public final class AppfactoryPermissionUtils {
    private AppfactoryPermissionUtils() {
    }

    /** Fine and coarse location (the earthquake map's "my location"). */
    public static String[] getLocationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
