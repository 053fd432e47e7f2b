// Stands in for the Tencent IM UI kit (TUIKit): the conversation list (no IM service here, so it stays empty).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationListLayout extends RecyclerView {
    private OnItemClickListener onItemClickListener;
    private int itemTopTextSize, itemBottomTextSize;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** row title size, dp */
    public void setItemTopTextSize(int size) {
        itemTopTextSize = size;
    }

    /** row last-message size, dp */
    public void setItemBottomTextSize(int size) {
        itemBottomTextSize = size;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }
}
