// Stand-in for the IM SDK's conversation list: the member's conversations as the IM SDK (stand-in) holds them.
package com.fenralia.app.msg;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/** Loads the user's IM conversations for SubConversationLayout and deletes them. */
public class SubConversationManagerKit {
    private static final SubConversationManagerKit instance = new SubConversationManagerKit();
    private final SubConversationProvider provider = new SubConversationProvider();

    public static SubConversationManagerKit getInstance() {
        return instance;
    }

    /** Answers with the SubConversationProvider of the conversations: peer's nickname, last message, unread count. */
    public void loadConversation(IUIKitCallBack callBack) {
        provider.getDataSource().clear();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            ConversationInfo info = new ConversationInfo();
            TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(c.getPeer());
            info.setId(c.getPeer());
            info.setTitle(p != null ? p.getNickName() : c.getPeer());
            info.setUnRead((int) c.getUnreadMessageNum());
            info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(c.getLastMsg()));
            provider.getDataSource().add(info);
        }
        if (callBack != null) callBack.onSuccess(provider);
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        if (provider.getDataSource().indexOf(conversation) == position) {
            provider.deleteConversation(position);
        }
    }

    /** Pins the conversation, or unpins it when pinned; a pinned one moves to the head of the list. */
    public void setConversationTop(int position, ConversationInfo conversation) {
        if (provider.getDataSource().indexOf(conversation) != position) return;
        conversation.setTop(!conversation.isTop());
        if (!conversation.isTop() || position == 0) return;
        provider.deleteConversation(position);
        provider.addConversation(0, conversation);
    }
}
