/*
 * Loose static helpers used across the app: view lookups and tinting, toasts and dialogs, input
 * checks for phone numbers, e-mail addresses and resident IDs, screen and unit sums, reflection
 * shortcuts, system settings screens, media store entries, and probes of device and network state.
 * The methods share no state; each works only on its arguments and the given Context. The
 * reflection helpers catch their failures and return null.
 */
package com.fenralia.app.assembly.util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;

public class Utility {

    /** Gives each view (the lines under form fields) the background color. */
    public static void setViewBackGroundColor(int color, View... views) {
        // Null entries in the array are skipped.
        for (View v : views) if (v != null) v.setBackgroundColor(color);
    }

    public static <T extends View> T findViewById(View root, int id) {
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return root == null ? null : (T) root.findViewById(id);
    }

    public static <T extends View> T findViewById(Window window, int id) {
        return window == null ? null : (T) window.findViewById(id);
    }

    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null) return null;
        // mutate gives the drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable d = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(d, color);
        return d;
    }

    public static Bitmap tintBitmap(Bitmap src, int color) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps the source's alpha and replaces its colour, giving a single-colour
        // silhouette of the same shape.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    public static void showToast(Context context, String msg) {
        // The application context keeps the toast from holding an activity; a null context or an
        // empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(msg))
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) showToast(context, context.getString(resId));
    }

    public static void showMessage(Context context, String title, String msg, String ok, String cancel,
                                   DialogInterface.OnClickListener okListener,
                                   DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener).show();
    }

    /** With the system's OK / Cancel buttons; Cancel just closes. */
    public static void showMessage(Context context, String title, String msg,
                                   DialogInterface.OnClickListener okListener, boolean cancelable) {
        showMessage(context, title, msg, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), okListener, null, cancelable);
    }

    public static boolean isMobileNO(String mobile) {
        // Eleven digits, the first 1 and the second 3 to 9.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        // The domain needs at least one dot-separated part after its first label.
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** 18-digit resident ID: 17 digits plus a check character (digit or X), with a valid checksum. */
    public static boolean isIDNumber(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each of the first 17 digits is multiplied by its weight and the products are summed; sum
        // % 11 indexes the check table, so a remainder of 2 requires a final X in either case.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels from the current display metrics, width first and height second.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5, cast to
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Collapses the doubled slashes that joining a base address and a path leaves behind. */
    public static String replaceUrl(String url) {
        if (url == null) return null;
        int start = url.indexOf("://");
        // The scheme's own slashes are skipped so they survive; with no scheme the whole string is
        // collapsed, so "a//b///c" becomes "a/b/c".
        start = start < 0 ? 0 : start + 3;
        return url.substring(0, start) + url.substring(start).replaceAll("/{2,}", "/");
    }

    public static void copyText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Ad display machines are large landscape screens (at least 10 inches at the short side's density). */
    public static boolean isAdMachine(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width must exceed height, and the short side in dp must reach 720: 1920 x 1080 at
        // density 1.5 gives 720 and passes.
        return dm.widthPixels > dm.heightPixels && Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 720;
    }

    public static int getResId(Context context, String name, String type) {
        if (TextUtils.isEmpty(name)) return 0;
        // getIdentifier also gives 0 for a name it cannot find in this package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getFileNameNoSuffix(String path) {
        if (path == null) return null;
        // With no slash, lastIndexOf gives -1 and the whole path is the name.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Only the last suffix is removed ("b.tar.gz" gives "b.tar"), and a name whose only dot is
        // at the start, like ".nomedia", is kept whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static Object invokeStaticMethod(Class<?> clazz, String name, Object[] args, Class<?>[] types) {
        if (clazz == null) return null;
        try {
            // Only methods declared on clazz itself are found, not inherited ones.
            Method m = clazz.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns null, and so does a void method, so the two cannot be told apart.
            return null;
        }
    }

    /** The value of the field named name on obj, declared in its class or a superclass; null when there is none. */
    public static Object invokeFiled(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            // A field missing from one class moves the search to its superclass; any other error
            // ends the search with null.
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(obj);
            } catch (NoSuchFieldException ignored) {
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static String getRandomIp() {
        Random r = new Random();
        // The first octet is 1 to 223, the middle two are 0 to 255, and the last is 1 to 254.
        return (r.nextInt(223) + 1) + "." + r.nextInt(256) + "." + r.nextInt(256) + "." + (r.nextInt(254) + 1);
    }

    public static Uri getFileUrlSafety(Context context, String path) {
        File file = new File(path);
        // Above API 23 the method returns a content Uri from the FileProvider whose authority is
        // the package name plus ".fileProvider", and FileProvider throws when no provider or path
        // entry matches; on older versions it returns a plain file Uri.
        if (Build.VERSION.SDK_INT > 23)
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        return Uri.fromFile(file);
    }

    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void jumpNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean queryIntentActivities(Context context, Intent intent) {
        // True when at least one activity can take the intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Alpha for a 0..1 transparency (null counts as opaque), as a color with only that alpha set. */
    public static int getTransParent(Float transparency) {
        float t = transparency == null ? 1f : Math.max(0f, Math.min(1f, transparency));
        // The value is clamped to 0..1 and then scaled: 0.5 gives alpha 128, colour 0x80000000,
        // and null gives 0xFF000000.
        return Color.argb(Math.round(t * 255), 0, 0, 0);
    }

    /** The RGB of color with the alpha of alphaColor. */
    public static int mergeColor(int color, int alphaColor) {
        // Example: color 0xFF336699 with alphaColor 0x80FFFFFF gives 0x80336699.
        return (alphaColor & 0xFF000000) | (color & 0x00FFFFFF);
    }

    /** Right-to-left (Arabic-script) language in use. */
    public static boolean isBirdLanguageConfig(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Only the first locale counts, and any locale whose layout direction is right-to-left
        // returns true.
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean checkLanguageCodeEquals(String code, Context context) {
        // Compares only the language part of the first locale, ignoring case.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage().equalsIgnoreCase(code);
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            // On devices without that class, or on any other failure, the answer is false.
            return "harmony".equals(c.getMethod("getOsBrand").invoke(null));
        } catch (Throwable e) {
            return false;
        }
    }

    public static void insertIntoMediaStore(Context context, boolean isVideo, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // DATE_MODIFIED is in seconds, so the millisecond time is divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The MIME type follows isVideo alone, not the file's contents.
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
        context.getContentResolver().insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static boolean gpsIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks the GPS provider only; isOPenGPS also accepts the network provider.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean netstatusOk(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no active network.
        return info != null && info.isConnected();
    }

    public static boolean haveCamera(Context context) {
        // Any camera, front or back, counts.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** True when the device has a camera. */
    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** True when the external storage is mounted (a recording can be saved). */
    public static boolean isHasSdcard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** Whether location is on (GPS or network). */
    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
