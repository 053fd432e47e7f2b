// Stands in for the Tencent IM SDK (imsdk): a conversation; with no IM server here, sending fails as when not logged in.
package com.tencent.imsdk;

public class TIMConversation {
    /** The SDK's code for a call made while not logged in. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final String NOT_LOGGED_IN = "IM not logged in";
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return 0;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        msg.conversation = this;
        if (callBack != null) callBack.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
    }
}
