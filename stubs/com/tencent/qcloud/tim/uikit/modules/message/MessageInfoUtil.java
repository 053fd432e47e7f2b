// Stands in for the Tencent IM UI kit (TUIKit): builds the messages the user sends.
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
}
