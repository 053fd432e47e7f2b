/*
 * Turns the running app's launcher icon into an ARGB bitmap and reads the app's display label,
 * both through the package manager and the app's own ApplicationInfo.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class AppUtils {

    /** The app's icon as a bitmap. */
    public static Bitmap getBitmap(Context context) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = pm.getApplicationIcon(context.getApplicationInfo());
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
        // each side is held at 1 or more.
        int w = Math.max(1, icon.getIntrinsicWidth()), h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
