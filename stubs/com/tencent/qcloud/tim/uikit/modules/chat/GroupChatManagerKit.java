// Stands in for the Tencent IM UI kit (TUIKit): the open group chat, which takes in new messages (no chat is open without an IM server).
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class GroupChatManagerKit {
    private static final GroupChatManagerKit INSTANCE = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return INSTANCE;
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
