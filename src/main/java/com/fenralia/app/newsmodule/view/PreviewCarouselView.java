package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/** The carousel of the banner widgets: a Banner whose pager (page margin) and dots the holder reaches. */
public class PreviewCarouselView extends Banner {
    public final ViewPager viewPager;
    public final View indicator;

    public PreviewCarouselView(Context context) {
        this(context, null);
    }

    public PreviewCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Banner holds its pager first, then the bottom bar (title, dots).
        viewPager = (ViewPager) getChildAt(0);
        ViewGroup bottom = (ViewGroup) getChildAt(1);
        indicator = bottom.getChildAt(bottom.getChildCount() - 1);
    }

    /** The titles may be styled text (pay labels); the title bar shows their plain text. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Banner setBannerTitles(List titles) {
        List<String> plain = new ArrayList<>();
        for (Object title : titles) plain.add(String.valueOf(title));
        return super.setBannerTitles(plain);
    }
}
