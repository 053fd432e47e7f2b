package com.fenralia.app.appfactory.fragment;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.nav2.fragment.HqyNavFragment;

/** A page shown as the home screen's side menu, on the left or the right. */
public abstract class BaseMenuFragment extends HqyNavFragment {

    protected boolean isLeftMenu = true;

    public void setLeftMenu(boolean leftMenu) {
        isLeftMenu = leftMenu;
    }

    /** Menus build their rows in onViewCreated; a subclass adds to this what it sets up first. */
    @Override
    public void initView() {
    }

    /** Asks the home screen to close this menu ("CloseLeftMenu" / "CloseRightMenu"). */
    public void closeLeftMenu() {
        if (getContext() == null) return;
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(isLeftMenu ? "CloseLeftMenu" : "CloseRightMenu"));
    }
}
