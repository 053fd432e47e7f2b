/*
 * A ViewPager whose swiping is controlled by setScroll. Swiping is off by default because isScroll
 * starts false.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting leaves touches to the child views, so pages stay interactive while
            // swiping is disabled.
            return false;
        }
    }

    private boolean isScroll;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            return true;//禁止滑动时消费事件，不交给 ViewPager 处理
        }
    }

    /**
     * Affects only touch handling, so setCurrentItem can still change pages while swiping is off.
     */
    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
