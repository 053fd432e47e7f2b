// Stands in for baoyz's SwipeMenuListView SwipeMenuItem (not served by Maven Central).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu. */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    String title;
    int titleSize = 16;
    int titleColor = 0xffffffff;
    int width;

    public SwipeMenuItem(Context context) { this.context = context; }

    public void setBackground(Drawable background) { this.background = background; }
    public void setTitle(String title) { this.title = title; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }
    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }
    public void setWidth(int width) { this.width = width; }
}
