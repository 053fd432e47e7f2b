// Stands in for the Tencent IM UI kit (TUIKit): one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ConversationInfo {
    private String id, title, iconUrl;
    private int type, unRead;
    private boolean top;
    private MessageInfo lastMessage;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setUnRead(int unRead) { this.unRead = unRead; }
    public void setLastMessage(MessageInfo lastMessage) { this.lastMessage = lastMessage; }
    public String getTitle() { return title; }
    public String getIconUrl() { return iconUrl; }
    public int getType() { return type; }
    public int getUnRead() { return unRead; }
    public boolean isTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public MessageInfo getLastMessage() { return lastMessage; }
}
