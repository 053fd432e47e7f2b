// Stand-in for the IM SDK's conversation list: the IM service (TXImManager stand-in) holds no conversations, so the list loads empty.
package com.fenralia.app.msg;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/** Loads the user's IM conversations for SubConversationLayout and deletes them. */
public class SubConversationManagerKit {
    private static final SubConversationManagerKit instance = new SubConversationManagerKit();
    private final SubConversationProvider provider = new SubConversationProvider();

    public static SubConversationManagerKit getInstance() {
        return instance;
    }

    /** Answers with the SubConversationProvider of the conversations. */
    public void loadConversation(IUIKitCallBack callBack) {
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
