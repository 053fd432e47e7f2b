// Stands in for the Tencent IM UI kit (TUIKit): one message as the kit shows it.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {
    public static final int MSG_STATUS_REVOKE = 275;
    private TIMMessage timMessage;
    private Object extra;
    private String fromUser;
    private int status;
    private boolean self, group;
    private long msgTime;

    public TIMMessage getTimMessage() { return timMessage; }
    public void setTimMessage(TIMMessage timMessage) { this.timMessage = timMessage; }
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
    public String getFromUser() { return fromUser; }
    public int getStatus() { return status; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public boolean isGroup() { return group; }
    /** Milliseconds since the epoch. */
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
}
