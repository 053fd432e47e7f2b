package com.fenralia.app.newsmodule.utils.spider;

import com.fenralia.app.user.model.UserInfo;

/** Hands the outcome of a token fetch to an ITokenCall. */
public class AccessTokenCallback implements IAccessToken {
    private final ITokenCall call;

    public AccessTokenCallback(ITokenCall call) {
        this.call = call;
    }

    @Override
    public void success(UserInfo userInfo) {
        call.onTokenSuccess(userInfo);
    }

    @Override
    public void fail() {
        call.onTokenFail();
    }
}
