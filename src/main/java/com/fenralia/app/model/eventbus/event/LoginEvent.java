package com.fenralia.app.model.eventbus.event;

/** Posted when the signed-in user changes: a sign-in or refresh (Login), or a sign-out (LoginOut). */
public class LoginEvent {
    public static final int Login = 0;
    public static final int LoginOut = 1;

    public int type;

    public LoginEvent() {
        this(Login);
    }

    public LoginEvent(int type) {
        this.type = type;
    }

    /** The signed-in user (an empty one after a sign-out). */
    public com.fenralia.app.user.model.UserInfo getUserInfo() {
        return com.fenralia.app.user.model.UserInfo.getUserInfo(com.fenralia.app.user.net.AppfacUserSDK.application);
    }
}
