/*
 * Shows an instant-messaging conversation screen built on the Tencent chat UI kit's ChatLayout,
 * filled from a ChatInfo either passed whole in the launching Intent or assembled from separate
 * extras. initView builds the ChatInfo, hands it to getImUserInfo, and only then attaches it to
 * the layout. getImUserInfo asynchronously fetches profiles to retitle the screen and, for group
 * chats, shows a repeating background grid of rotated text. Lifecycle overrides wrap the
 * superclass calls with performance-tracing hooks.
 */
package com.fenralia.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.utils.DisplayUtil;
import com.lanmelor.view.RotateTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatInfoActivity extends BaseBackActivity {

    public NBSTraceUnit _nbs_trace;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_chat_info;
    }

    private ChatLayout chatLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass setup is timed too.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        chatLayout = (ChatLayout) findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        ChatInfo chatInfo = new ChatInfo();
        try {
            Intent intent = getIntent();
            // A complete serialized ChatInfo takes priority; messageUserId and title are filled
            // only in the else branch and otherwise remain null.
            if (intent.getSerializableExtra("chatInfo") != null) {
                chatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
            } else {
                messageUserId = intent.getStringExtra("messageUserId");
                chatInfo.setId(messageUserId);
                title = intent.getStringExtra("chatName");
                setTitle(title);
                chatInfo.setChatName(title);
                // The cast yields null if no "type" extra was sent, leaving the conversation type
                // unset.
                chatInfo.setType((TIMConversationType) intent.getSerializableExtra("type"));
                chatInfo.setTopChat(intent.getBooleanExtra("isTopChat", false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getImUserInfo(chatInfo);

        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);

        // The kit's own title bar is hidden; the activity title set through setTitle is shown
        // instead.
        chatLayout.getTitleBar().setVisibility(View.GONE);

        chatLayout.getMessageLayout().setAvatarRadius(90);
        // The dimen resource is read in pixels and converted to dip before being passed as both
        // width and height of the avatars.
        int avatarSize = DisplayUtil.px2dip(this, getResources().getDimension(R.dimen.dimen44));
        chatLayout.getMessageLayout().setAvatarSize(new int[]{avatarSize, avatarSize});
        chatLayout.getInputLayout().disableSendFileAction(true);
        chatLayout.getInputLayout().disableMoreInput(false);


    }

    String messageUserId;
    String title;

    /**
     * Requests profiles for the peer id and the current user's chat id in one call; the callback
     * may arrive after this method has already set up the grid.
     */
    private void getImUserInfo(ChatInfo chatInfo) {
        // 创建一个包含userID字符串的List列表
        List<String> users = new ArrayList<>();
        users.add(chatInfo.getId());
        UserInfo userInfo = UserInfo.getUserInfo(this);
        users.add(userInfo.getUser_chat_id());

        // 拉取资料，成功时用对方昵称作为标题
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "TIMFriendshipManager onError  "+i+" "+s);
                setTitle(title);

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                Log.d(TAG, "TIMFriendshipManager onSuccess ");
                // Only the profile whose identifier equals messageUserId supplies the title; the
                // current user's own profile is skipped by this check.
                if (timUserProfiles != null) {
                    for (TIMUserProfile timUserProfile : timUserProfiles) {
                        if (timUserProfile.getIdentifier().equals(messageUserId)) {
                            setTitle(timUserProfile.getNickName());
                            return;
                        }
                    }
                }
                // If no profile matched or the list was null, the title from the Intent extras is
                // kept.
                setTitle(title);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.bgRecyclerView);
        // The watermark grid is visible only for group conversations, but its adapter is attached
        // in every case.
        if (chatInfo.getType() == TIMConversationType.Group) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate
                        = LayoutInflater.from(ChatInfoActivity.this).inflate(R.layout.chat_info_bg_text, recyclerView, false);
                return new ViewHolder(inflate);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // With four columns, position/4 is the row; even rows put the nickname in even
                // columns and odd rows in odd columns, forming a checkerboard. For example,
                // position 0 (row 0, column 0) shows the nickname, position 4 (row 1, column 0)
                // shows the app name, and position 5 shows the nickname.
                if(position/4%2==0){
                    if(position%2==0){
                        holder.rotateTextView.setText(userInfo.nickname);
                    }else{
                        holder.rotateTextView.setText(getResources().getString(R.string.app_name));
                    }
                }else{
                    if(position%2!=0){
                        holder.rotateTextView.setText(userInfo.nickname);
                    }else{
                        holder.rotateTextView.setText(getResources().getString(R.string.app_name));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // A maximum item count lets the grid keep scrolling with the repeating pattern
                // instead of running out of items.
                return Integer.MAX_VALUE;
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RotateTextView rotateTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout's root view must itself be a RotateTextView or this cast fails.
            rotateTextView = (RotateTextView) itemView;
        }
    }


    @Override
    protected void onDestroy() {
        // exitChat is called before super.onDestroy, while the layout still belongs to a live
        // activity.
        chatLayout.exitChat();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets its super call with begin and end instrumentation hooks
        // so the time spent in that step is measured.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
