// Stand-in for the Tencent IM login: there is no IM service here, so the user never gets connected.
package com.fenralia.im.sdk;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import java.util.ArrayList;
import java.util.List;

public class TXImManager {

    private static final TXImManager INSTANCE = new TXImManager();
    private final List<IMEventListener> listeners = new ArrayList<>();

    public static TXImManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void login(Context context) {
    }

    /** Marks the IM client as (not) set up; no client here. */
    public void setInit(boolean init) {
    }

    /** Nobody is logged in to IM here; the callback, if any, is not called. */
    public void loginOut(Object callback) {
    }

    public void addIMEventListener(IMEventListener listener) {
        listeners.add(listener);
    }

    public void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }
}
