// Stands in for the Tencent IM UI kit (TUIKit): a chat screen: title bar, message list and input bar, on the IM SDK's conversation.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
    }

    public void initDefault() {
        titleBar.getLeftGroup().setVisibility(VISIBLE);
    }

    /** Shows the chat's latest messages (oldest at the top) and sends what is typed to it. */
    public void setChatInfo(ChatInfo chatInfo) {
        titleBar.setTitle(chatInfo.getChatName(), TitleBarLayout.POSITION.MIDDLE);
        TIMConversation conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        conversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage("加载消息失败");
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                for (int i = messages.size() - 1; i >= 0; i--) messageLayout.addMessage(MessageInfoUtil.TIMMessage2MessageInfo(messages.get(i)));
            }
        });
        inputLayout.setMessageHandler(msg -> conversation.sendMessage(msg.getTimMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage("发送失败：" + desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                // A sent message is listed only after the IM SDK confirms it, and a failed send
                // leaves no row. TUIKit instead lists the message at once as sending and later
                // marks it sent or failed.
                messageLayout.addMessage(msg);
            }
        }));
    }

    /** Leaves the chat (the IM SDK keeps nothing open for it). */
    public void exitChat() {
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }
}
