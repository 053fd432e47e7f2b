// Stands in for the Tencent IM SDK (imsdk): groups; with no IM server here, each call fails as when not logged in.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        if (callBack != null) callBack.onError(TIMConversation.ERR_NOT_LOGGED_IN, TIMConversation.NOT_LOGGED_IN);
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callBack) {
        if (callBack != null) callBack.onError(TIMConversation.ERR_NOT_LOGGED_IN, TIMConversation.NOT_LOGGED_IN);
    }

    public static class CreateGroupParam {
        private final String type, name;
        private String groupId;

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
