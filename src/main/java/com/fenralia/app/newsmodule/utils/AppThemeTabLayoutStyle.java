package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import androidx.core.util.Pair;

import com.androidkun.xtablayout.XTabLayout;

/** Colours a tab strip in the app theme: tab texts (normal / selected) and the indicator. */
public class AppThemeTabLayoutStyle {
    public static void setTabLayoutColor(Context context, XTabLayout tabLayout) {
        Pair<Integer, Integer> colors = TabLayoutColorKt.getTabLayoutStateColor(context);
        tabLayout.setTabTextColors(colors.first, colors.second);
        tabLayout.setSelectedTabIndicatorColor(colors.second);
    }
}
