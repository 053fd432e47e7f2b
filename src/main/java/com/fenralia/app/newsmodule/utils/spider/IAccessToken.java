package com.fenralia.app.newsmodule.utils.spider;

import com.fenralia.app.user.model.UserInfo;

/** The self-media access token was fetched (and stored on the user), or could not be. */
public interface IAccessToken {
    void success(UserInfo userInfo);

    void fail();
}
