package com.fenralia.app.model.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Base of the app's screens: shows the layout getLayoutResID() names as mRootView and colors
 * the status bar. useRxPermissions is up while a system permission request may be on screen.
 */
public abstract class FragmentActivityBase extends AppCompatActivity {
    public final String TAG = getClass().getName();
    public ViewGroup mRootView;
    public boolean useRxPermissions;
    /** Set once finish() was called, so late callbacks can leave the closing screen alone. */
    public boolean isFinish;

    public abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = createRootView();
        setRootViewBackground();
        mRootView.setFitsSystemWindows(getFitSystemWindow());
        setContentView(mRootView);
        refreshStatusBarColor();
    }

    /** The layout of getLayoutResID(), in a frame when it is not a ViewGroup itself. */
    protected ViewGroup createRootView() {
        View view = LayoutInflater.from(this).inflate(getLayoutResID(), null);
        if (view instanceof ViewGroup) return (ViewGroup) view;
        FrameLayout frame = new FrameLayout(this);
        frame.addView(view);
        return frame;
    }

    protected void setRootViewBackground() {
        mRootView.setBackgroundColor(Color.WHITE);
    }

    protected boolean getFitSystemWindow() {
        return true;
    }

    public int getStatusBarColor() {
        return getMainColor();
    }

    public int getMainColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
    }

    /** True: the status bar's icons stay light (for a dark bar); false: dark icons. */
    public boolean getBarTextColorIsDefault() {
        return true;
    }

    public void refreshStatusBarColor() {
        getWindow().setStatusBarColor(getStatusBarColor());
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(getBarTextColorIsDefault() ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }

    public boolean isFinish() {
        return isFinish;
    }

    /** withAnimation false opens the screen without a transition. */
    public void startActivity(Intent intent, boolean withAnimation) {
        startActivity(intent);
        if (!withAnimation) overridePendingTransition(0, 0);
    }

    private BaseFragment.OnKeyClikListener keyListener;
    private boolean keyListenerFirst;

    /**
     * A page's key handler (a tab's player leaves full screen on back). first: it is asked before the
     * screen handles the key and a true answer consumes it; else it gets only the keys the screen leaves.
     */
    public void setOnKeyCodeListener(BaseFragment.OnKeyClikListener listener, boolean first) {
        keyListener = listener;
        keyListenerFirst = first;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyListener != null && keyListenerFirst && keyListener.onKey(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event) || keyListener != null && !keyListenerFirst && keyListener.onKey(keyCode, event);
    }
}
