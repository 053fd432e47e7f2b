/*
 * Base holder for conversation rows: it keeps the row's root view and its adapter, while
 * subclasses bind a conversation at a position in layoutViews.
 */
package com.fenralia.app.msg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public abstract class SubConversationBaseHolder extends RecyclerView.ViewHolder {

	protected ImAdapter mAdapter;

	protected View rootView;

	public SubConversationBaseHolder(View itemView) {
		super(itemView);
		rootView = itemView;
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		// The adapter must be an ImAdapter; any other adapter fails this cast with a
		// ClassCastException.
		mAdapter = (ImAdapter) adapter;
	}


	public abstract void layoutViews(ConversationInfo conversation, final int position);
}
