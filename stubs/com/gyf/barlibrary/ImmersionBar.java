// Stands in for ImmersionBar 2.x (com.gyf.barlibrary; Central only serves the 3.x package).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;

/**
 * Immersive status bar for one activity: the content is laid out under a transparent status bar,
 * and the chosen colour is painted on the bar (or on the given placeholder view, sized to the bar).
 */
public class ImmersionBar {
    private Activity mActivity;
    private int mStatusBarColor;
    private boolean mDarkFont;
    private int mStatusBarViewId;
    private boolean mKeyboardEnable;

    private ImmersionBar(Activity activity) { mActivity = activity; }

    public static ImmersionBar with(Activity activity) { return new ImmersionBar(activity); }

    /** statusBarColor: a colour resource id. */
    public ImmersionBar statusBarColor(int statusBarColor) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    /** statusBarColor: a colour string such as "#00ffffff". */
    public ImmersionBar statusBarColor(String statusBarColor) {
        mStatusBarColor = Color.parseColor(statusBarColor);
        return this;
    }

    /** Dark status bar icons (for a light bar); statusAlpha only matters where dark icons are unsupported (below Android 6). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        mStatusBarViewId = viewId;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /** Only matters before Android 5 (KitKat), which this app does not run on. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) { return this; }

    public ImmersionBar reset() {
        mStatusBarColor = 0;
        mDarkFont = false;
        mStatusBarViewId = 0;
        mKeyboardEnable = false;
        return this;
    }

    public void init() {
        if (mActivity == null) return;
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        View barView = mStatusBarViewId == 0 ? null : mActivity.findViewById(mStatusBarViewId);
        if (barView != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
            int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            barView.getLayoutParams().height = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
            barView.setBackgroundColor(mStatusBarColor);
            barView.requestLayout();
        } else {
            window.setStatusBarColor(mStatusBarColor);
        }
        if (mKeyboardEnable) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void destroy() { mActivity = null; }
}
