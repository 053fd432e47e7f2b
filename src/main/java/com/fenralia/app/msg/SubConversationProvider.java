package com.fenralia.app.msg;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.util.ArrayList;
import java.util.List;

/** The conversations the list shows; removing one also takes its row out of the attached adapter. */
public class SubConversationProvider implements IConversationProvider {
    private final List<ConversationInfo> dataSource = new ArrayList<>();
    private ImAdapter adapter;

    @Override
    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    public void attachAdapter(ImAdapter adapter) {
        this.adapter = adapter;
    }

    /** Removes the conversation at position (the adapter shares this list, so it removes the row). */
    public void deleteConversation(int position) {
        if (position < 0 || position >= dataSource.size()) return;
        if (adapter != null) {
            adapter.removeItem(position);
        } else {
            dataSource.remove(position);
        }
    }

    public void addConversation(int position, ConversationInfo conversation) {
        if (adapter != null) {
            adapter.addItem(position, conversation);
        } else {
            dataSource.add(position, conversation);
        }
    }
}
