// Stand-in for the Tencent IM login: logs the member (their chat id, with the sign the app server issued) in to the IM SDK stand-in.
package com.fenralia.im.sdk;

import android.content.Context;

import com.fenralia.app.user.model.UserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import java.util.ArrayList;
import java.util.List;

public class TXImManager {

    private static final TXImManager INSTANCE = new TXImManager();
    private final List<IMEventListener> listeners = new ArrayList<>();
    private Context app;

    public static TXImManager getInstance() {
        return INSTANCE;
    }

    /** Logged in to IM as the member now logged in to the app. */
    public boolean isLogin() {
        String user = TIMManager.getInstance().getLoginUser();
        return user != null && app != null && UserInfo.isLogin(app) && user.equals(UserInfo.getUserInfo(app).getUser_chat_id());
    }

    /** Logs the app's member in with Constant.ImSign; the listeners hear onConnected once in. */
    public void login(Context context) {
        app = context.getApplicationContext();
        TIMManager.getInstance().login(UserInfo.getUserInfo(app).getUser_chat_id(), Constant.ImSign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                for (IMEventListener l : new ArrayList<>(listeners)) l.onConnected();
            }
        });
    }

    /** Marks the IM client as (not) set up; the SDK stand-in needs no set-up. */
    public void setInit(boolean init) {
    }

    /** Logs out of IM; the callback, if any, is not called. */
    public void loginOut(Object callback) {
        TIMManager.getInstance().logout(null);
    }

    public void addIMEventListener(IMEventListener listener) {
        listeners.add(listener);
    }

    public void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }
}
