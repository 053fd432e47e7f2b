package com.fenralia.app.newsmodule.javascript;

import android.app.Activity;

/** Payment stand-in for the pay bridge of web pages: payment is not rebuilt, so pages get no pay calls. */
public class H5PayJavaScriptInterface {
    private final Activity activity;

    public H5PayJavaScriptInterface(Activity activity) {
        this.activity = activity;
    }
}
