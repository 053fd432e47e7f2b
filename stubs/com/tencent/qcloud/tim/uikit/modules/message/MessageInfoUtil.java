// Stands in for the Tencent IM UI kit (TUIKit): builds the messages the user sends and those the IM SDK gives.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTimMessage(msg);
        info.setExtra(text);
        info.setSelf(true);
        info.setMsgTime(System.currentTimeMillis());
        return info;
    }

    /** The message as the kit shows it: its text, whether the member sent it, its time. */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        if (msg == null) return null;
        MessageInfo info = new MessageInfo();
        info.setTimMessage(msg);
        info.setExtra(msg.getElement(0) instanceof TIMTextElem ? ((TIMTextElem) msg.getElement(0)).getText() : "");
        info.setSelf(msg.isSelf());
        info.setMsgTime(msg.timestamp() * 1000);
        return info;
    }
}
