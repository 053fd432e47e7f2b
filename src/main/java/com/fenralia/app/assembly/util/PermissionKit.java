/*
 * Reports whether the app has been granted write access to external storage.
 */
package com.fenralia.app.assembly.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionKit {

    public static boolean hasExternalStoragePermission(Context context) {
        // Checks the current grant only; it never asks the user.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
