// Stands in for the Tencent IM SDK (imsdk): profiles; with no IM server here, lookups fail as when not logged in.
package com.tencent.imsdk;

import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final TIMUserProfile self = new TIMUserProfile();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (callBack != null) callBack.onError(TIMConversation.ERR_NOT_LOGGED_IN, TIMConversation.NOT_LOGGED_IN);
    }

    public TIMUserProfile querySelfProfile() {
        return self;
    }
}
