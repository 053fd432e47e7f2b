/*
 * Tells whether QQ is installed by asking the package manager for its package info; a missing
 * package throws NameNotFoundException, which yields false.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SDPackageUtil {

    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
