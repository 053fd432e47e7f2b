package com.fenralia.app.appfactory.activity.home;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenralia.app.appfactory.R;

/**
 * The home screen's side menus: the page in the middle, a menu sliding in from the left
 * (menu_frame_left) and, once setSecondaryMenu has been given a layout, one from the right.
 * mode: 0 left menu only, 1 right menu only, 2 both.
 */
public class HomeSlidingMenu extends DrawerLayout {
    private final FrameLayout leftFrame;
    private View rightMenu;
    private int mode;

    public HomeSlidingMenu(Context context, View content) {
        super(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftFrame = new FrameLayout(context);
        leftFrame.setId(R.id.menu_frame_left);
        leftFrame.setBackgroundColor(0xFFFFFFFF);
        LayoutParams lp = new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.START;
        addView(leftFrame, lp);
        setMode(0);
    }

    private int menuWidth() {
        return Math.round(getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    /** Puts the layout as the right menu. */
    public void setSecondaryMenu(int layoutResId) {
        if (rightMenu != null) removeView(rightMenu);
        rightMenu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        rightMenu.setBackgroundColor(0xFFFFFFFF);
        LayoutParams lp = new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        addView(rightMenu, lp);
        setMode(mode);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        setDrawerLockMode(mode == 1 ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED, leftFrame);
        if (rightMenu != null) {
            setDrawerLockMode(mode == 0 ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED, rightMenu);
        }
    }

    public boolean isMenuShowing() {
        return isDrawerOpen(leftFrame);
    }

    public boolean isSecondaryMenuShowing() {
        return rightMenu != null && isDrawerOpen(rightMenu);
    }

    public void showMenu(boolean animate) {
        openDrawer(leftFrame, animate);
    }

    public void showSecondaryMenu(boolean animate) {
        if (rightMenu != null) openDrawer(rightMenu, animate);
    }

    /** Back to the page. */
    public void showContent() {
        closeDrawers();
    }

    /** Closes a menu that shows, else opens the left one. */
    public void toggle() {
        if (isMenuShowing() || isSecondaryMenuShowing()) {
            closeDrawers();
        } else {
            showMenu(true);
        }
    }
}
