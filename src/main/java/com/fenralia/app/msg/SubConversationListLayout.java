package com.fenralia.app.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * The IM conversation list: a swipe-menu list of ImAdapter rows, one under the other. Text sizes
 * and the row click go to the adapter, so set the adapter first.
 */
public class SubConversationListLayout extends SwipeRecyclerView {
    private ImAdapter mAdapter;

    public SubConversationListLayout(Context context) {
        super(context);
        init();
    }

    public SubConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubConversationListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setItemViewCacheSize(0);
        setHasFixedSize(true);
        setFocusableInTouchMode(false);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(ImAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    /** The ImAdapter set (not the swipe-menu wrapper around it), or null before one is set. */
    @Override
    public ImAdapter getAdapter() {
        return mAdapter;
    }

    public void setItemTopTextSize(int size) {
        if (mAdapter != null) mAdapter.setItemTopTextSize(size);
    }

    public void setItemBottomTextSize(int size) {
        if (mAdapter != null) mAdapter.setItemBottomTextSize(size);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if (mAdapter != null) mAdapter.setOnItemClickListener(listener);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }
}
