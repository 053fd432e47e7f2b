// Stands in for the Tencent IM SDK (imsdk): profiles, as the IM service told them at login.
package com.tencent.imsdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final TIMUserProfile self = new TIMUserProfile("", "");
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the nicknames ({id: nickname}) the service sent. */
    void keep(JSONObject nicknames) {
        profiles.clear();
        for (java.util.Iterator<String> i = nicknames == null ? null : nicknames.keys(); i != null && i.hasNext(); ) {
            String id = i.next();
            profiles.put(id, new TIMUserProfile(id, nicknames.optString(id)));
        }
    }

    /**
     * This stub ignores forceUpdate and never asks the server: it answers only from the nicknames
     * kept at login and drops unknown ids, while the IM SDK fetches profiles from its server.
     */
    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (callBack == null) return;
        if (TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError(TIMConversation.ERR_NOT_LOGGED_IN, TIMConversation.NOT_LOGGED_IN);
            return;
        }
        List<TIMUserProfile> out = new ArrayList<>();
        for (String id : users) if (profiles.containsKey(id)) out.add(profiles.get(id));
        callBack.onSuccess(out);
    }

    /** The profile of identifier known here, or null. */
    public TIMUserProfile queryUserProfile(String identifier) {
        return profiles.get(identifier);
    }

    public TIMUserProfile querySelfProfile() {
        TIMUserProfile p = profiles.get(TIMManager.getInstance().getLoginUser());
        return p != null ? p : self;
    }
}
