/*
 * Shows the logged-in user's conversation list using the TIM UIKit ConversationLayout, and opens
 * ChatInfoActivity for a tapped conversation. onCreateView inflates the view and stores it in
 * rootView, which initView later reads. This means onCreateView must run before onViewCreated,
 * which the fragment lifecycle ensures. Setup runs only if TXImManager reports a login. Every
 * lifecycle override wraps its superclass call in NBS trace calls.
 */
package com.fenralia.app.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenralia.app.chat.ChatInfoActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.im.sdk.TXImManager;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.utils.DisplayUtil;

public class ChatListFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;

    /**
     * Root inflated in onCreateView and kept so initView can find conversation_layout in it; null
     * until onCreateView has run.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin and end trace calls surround the inflation, so the recorded span covers only
        // building the view.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.fenralia.app.chat.fragment.ChatListFragment", container);
        rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.fenralia.app.chat.fragment.ChatListFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a logged-in IM session, initDefault is never called and no click listener is
        // set. The check runs once per view creation, so a login that happens later does not fill
        // this view until it is created again.
        if(TXImManager.getInstance().isLogin()){
            initView();
        }
    }

    private void initView() {
        ConversationLayout layout = rootView.findViewById(R.id.conversation_layout);
        // Default setup comes first; the click handler, title bar and text sizes below are then
        // applied to the prepared layout.
        layout.initDefault();
        layout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                Intent intent = new Intent(getActivity(), ChatInfoActivity.class);
                // The tapped conversation's id, title and type travel as extras. isTopChat is
                // always false when opened from this list.
                intent.putExtra("messageUserId",messageInfo.getId());
                intent.putExtra("chatName",messageInfo.getTitle());
                intent.putExtra("type",messageInfo.getType());
                intent.putExtra("isTopChat",false);
                startActivity(intent);
            }
        });
        layout.getTitleBar().setVisibility(View.GONE);

        ConversationListLayout conversationList = layout.getConversationList();
        // getDimension returns the dimen16 or dimen12 value in pixels, and it passes through
        // DisplayUtil.px2dip before reaching each size setter.
        conversationList.setItemTopTextSize(DisplayUtil.px2dip(getActivity(),getResources().getDimension(R.dimen.dimen16)));
        conversationList.setItemBottomTextSize(DisplayUtil.px2dip(getActivity(),getResources().getDimension(R.dimen.dimen12)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end mark follows it, so the span includes
        // the framework's own creation work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Pause is reported before super.onPause, while the fragment is still in its resumed
        // state.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.fenralia.app.chat.fragment.ChatListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.fenralia.app.chat.fragment.ChatListFragment");
    }

    @Override
    public void onStart() {
        // As in onResume, the start trace is registered before super.onStart and closed after it.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.fenralia.app.chat.fragment.ChatListFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.fenralia.app.chat.fragment.ChatListFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is reported to the trace session before the framework stores the
        // new hint.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
