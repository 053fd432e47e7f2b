// Stands in for Banner 2.x's BannerUtils (this renamed Banner2 copy has no artifact).
package com.youth.banner2.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BannerUtils {
    /** Inflates a banner page; pages of a ViewPager2 must fill it, so the size is forced to match_parent. */
    public static View getView(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
