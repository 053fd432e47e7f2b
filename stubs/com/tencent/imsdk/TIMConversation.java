// Stands in for the Tencent IM SDK (imsdk): a conversation; its messages are read from and sent to the IM service (TIMManager).
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    /** The SDK's code for a call made while not logged in. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final String NOT_LOGGED_IN = "IM not logged in";
    /** The service refused or could not be reached (its message as the description). */
    static final int ERR_SERVER = 6012;
    private final TIMConversationType type;
    private final String peer;
    TIMMessage lastMsg;
    long unread;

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
        return unread;
    }

    public TIMMessage getLastMsg() {
        return lastMsg;
    }

    /** The count newest messages, newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            callBack.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            return;
        }
        TIMManager.call("im/messages", "identifier=" + TIMManager.enc(me) + "&peer=" + TIMManager.enc(peer), false, (data, error) -> {
            if (!(data instanceof JSONArray)) {
                callBack.onError(ERR_SERVER, error);
                return;
            }
            List<TIMMessage> out = new ArrayList<>();
            for (int i = ((JSONArray) data).length() - 1; i >= 0 && out.size() < count; i--)
                out.add(TIMMessage.of(((JSONArray) data).optJSONObject(i), this));
            callBack.onSuccess(out);
        });
    }

    /** Sends the message's text to the peer. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        msg.conversation = this;
        String me = TIMManager.getInstance().getLoginUser();
        if (me == null) {
            if (callBack != null) callBack.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            return;
        }
        String text = msg.getElement(0) instanceof TIMTextElem ? ((TIMTextElem) msg.getElement(0)).getText() : "";
        TIMManager.call("im/send", "from=" + TIMManager.enc(me) + "&to=" + TIMManager.enc(peer) + "&text=" + TIMManager.enc(text), true, (data, error) -> {
            if (!(data instanceof JSONObject)) {
                if (callBack != null) callBack.onError(ERR_SERVER, error);
                return;
            }
            msg.sender = me;
            msg.timestamp = ((JSONObject) data).optLong("time");
            lastMsg = msg;
            if (callBack != null) callBack.onSuccess(msg);
        });
    }
}
