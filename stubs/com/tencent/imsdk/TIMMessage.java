// Stands in for the Tencent IM SDK (imsdk): a message, made of elements, with its sender and time.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    TIMConversation conversation;
    private String senderNickname = "";
    String sender;
    long timestamp;

    /** A message as the IM service sends it ({from, to, text, time}), in conversation c. */
    static TIMMessage of(org.json.JSONObject o, TIMConversation c) {
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(o.optString("text"));
        m.addElement(text);
        m.sender = o.optString("from");
        m.timestamp = o.optLong("time");
        m.conversation = c;
        return m;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSenderNickname() {
        return senderNickname;
    }
}
