package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Enables a detail page's pay-gated controls (the views tagged "appfac_buy") once its content may
 * be used, and disables them while it is locked.
 */
public class AppfacBuyEnableUtils {
    public static final String TAG = "appfac_buy";

    public static void refresh(Context context, boolean enable) {
        if (!(context instanceof Activity)) return;
        apply(((Activity) context).getWindow().getDecorView(), enable);
    }

    private static void apply(View v, boolean enable) {
        if (TAG.equals(v.getTag())) v.setEnabled(enable);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) apply(g.getChildAt(i), enable);
        }
    }
}
