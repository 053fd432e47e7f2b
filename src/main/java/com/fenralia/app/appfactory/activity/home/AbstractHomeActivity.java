package com.fenralia.app.appfactory.activity.home;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme;
import com.fenralia.app.reslib.broadcast.GeneralBroadcast;

/**
 * The home screen: the page (getLayoutResID) inside side menus (mSliding). After the page is
 * shown it runs init(), initBroadcaseReciver() and initMenu(); the menus close on the
 * "CloseLeftMenu" / "CloseRightMenu" broadcasts, and back closes an open menu first.
 */
public abstract class AbstractHomeActivity extends FragmentActivity4ChangeTheme {
    protected HomeSlidingMenu mSliding;
    protected BaseMenuFragment leftMenu;
    protected BaseMenuFragment rightMenu;
    protected GeneralBroadcast broadcast;

    @Override
    protected ViewGroup createRootView() {
        mSliding = new HomeSlidingMenu(this, super.createRootView());
        return mSliding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initBroadcaseReciver();
        initMenu();
    }

    protected abstract void init();

    /** Registers broadcast (handled by broadcastRecivehandle); none by default. */
    protected void initBroadcaseReciver() {
    }

    /** Sets which side menus can be opened: the left one when there is a leftMenu. */
    protected void initMenu() {
        mSliding.setMode(leftMenu != null ? 0 : 1);
    }

    /** Mourning mode (the server's is_grey): the whole screen is drawn in greys. */
    protected void useMoAi() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public void broadcastRecivehandle(Intent intent) {
        if ("CloseLeftMenu".equals(intent.getAction()) || "CloseRightMenu".equals(intent.getAction())) {
            mSliding.showContent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (mSliding.isMenuShowing() || mSliding.isSecondaryMenuShowing())) {
            mSliding.showContent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (broadcast != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast);
        super.onDestroy();
    }
}
