package com.fenralia.app.model.view;

import android.content.Context;
import android.webkit.CookieManager;

/** The cookies web pages keep (e.g. their sign-in). */
public class WebBrowserCookie {

    /** Forgets every web page cookie, e.g. when the user signs out. */
    public static void clearCookie(Context context) {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }
}
