// Stands in for ConsecutiveScroller's ConsecutiveViewPager (JitPack only).
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

/** The ViewPager placed as the last child of a ConsecutiveScrollerLayout; its pages scroll on from the layout. */
public class ConsecutiveViewPager extends ViewPager {
    public ConsecutiveViewPager(Context context) { super(context); }

    public ConsecutiveViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
