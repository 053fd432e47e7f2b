/*
 * Cancels ViewPager's slide animation by scrolling each page's content by its offset fraction
 * times its width; for example, position -1 on a 400 px page gives scrollX -400.
 */
package com.fenralia.app.appfactory.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 左右滑动切换页面动画，默认是无动画
 */
public class NoPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        //按页面偏移比例设置内容滚动量，抵消页面的滑动位移
        if (position < 0) {
            page.setScrollX((int) (page.getWidth() * position));
        } else if (position > 0) {
            page.setScrollX(-(int) (page.getWidth() * -position));
        } else {
            page.setScrollX(0);
        }
    }
}
