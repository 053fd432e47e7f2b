// Stand-in for the social share SDK (WeChat, QQ, Weibo): nothing is sent; listeners hear that sharing is unavailable.
package com.fenralia.app.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class SocialShareControl {

    public interface SocialShareListener {
        void shareComplete();

        void shareCancel(String message);

        void shareError(String message, Throwable throwable);
    }

    /**
     * This list is static and shared app-wide, and a listener stays in it until
     * removeSocialShareListener is called.
     */
    private static final List<SocialShareListener> listeners = new ArrayList<>();

    /**
     * There is no key to set up, so the call returns at once.
     */
    public static void initAppKey(Application application) {
    }

    /**
     * A duplicate add is ignored, so each listener hears each result once.
     */
    public static void addSocialShareListener(SocialShareListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public static void removeSocialShareListener(SocialShareListener l) {
        listeners.remove(l);
    }

    /**
     * Both share overloads ignore the activity and content and end in unavailable().
     */
    public static void share(Activity activity, SHARE_MEDIA platform, SocialShareInfo info) {
        unavailable(platform);
    }

    public static void share(Activity activity, SHARE_MEDIA platform, Bitmap bitmap) {
        unavailable(platform);
    }

    /**
     * Every listener gets shareError with "share unavailable: " followed by the platform's string
     * form. The throwable is null, so listeners must not dereference it. The copy lets a listener
     * unregister inside its callback.
     */
    private static void unavailable(SHARE_MEDIA platform) {
        for (SocialShareListener l : new ArrayList<>(listeners))
            l.shareError("share unavailable: " + platform, null);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The three install checks ask the package manager for the app's package name. Installed means
     * only that the lookup found the package.
     */
    public static boolean isWeiXinInstall(Context context) {
        return installed(context, "com.tencent.mm");
    }

    public static boolean isQQInstall(Context context) {
        return installed(context, "com.tencent.mobileqq");
    }

    public static boolean isSinaInstall(Context context) {
        return installed(context, "com.sina.weibo");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, and that becomes
     * false. Other exceptions are not caught here.
     */
    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
