/*
 * Builds a conversation screen from an inflated title bar and conversation list, and wires
 * swipe-to-delete and data loading into them in initDefault. The constructors run init, so both
 * child views are looked up before any other method. Deleting, pinning and loading go through the
 * shared SubConversationManagerKit instance. The list adapter is installed at once, but it gets
 * its data provider only when the load callback succeeds.
 */
package com.fenralia.app.msg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenralia.app.newsmodule.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

public class SubConversationLayout extends RelativeLayout {
    private TitleBarLayout mTitleBarLayout;
    private SubConversationListLayout mConversationList;

    public SubConversationLayout(Context context) {
        super(context);
        init();
    }

    public SubConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubConversationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this view, then takes the title bar and the list from it by id.
        inflate(getContext(), R.layout.sub_conversation_layout, this);
        mTitleBarLayout = (TitleBarLayout) findViewById(R.id.conversation_title);
        mConversationList = (SubConversationListLayout) findViewById(R.id.conversation_list);
    }

    private int dip2px(Context context, Float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 54dp at density 2.75
        // gives 148.5 + 0.5 = 149.
        return (int) (dpValue * scale + 0.5f);
    }


    public void initDefault() {
        mTitleBarLayout.setTitle(getResources().getString(R.string.conversation_title), ITitleBarLayout.POSITION.MIDDLE);
        // The left group of the title bar is hidden, so the bar shows only the centred title and
        // the right icon.
        mTitleBarLayout.getLeftGroup().setVisibility(View.GONE);
        mTitleBarLayout.setRightIcon(R.drawable.conversation_more);

        /*
         * 会话列表
         * Conversation list
         */
        mConversationList.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Only one item goes into the right menu, so swiping a row reveals just this
                // delete button.
                SwipeMenuItem removeItem = new SwipeMenuItem(getContext());
                removeItem.setImage(R.drawable.im_conversation_delete);
                removeItem.setText("删除");
                removeItem.setTextSize(12);
                removeItem.setTextColor(Color.parseColor("#FBDCDC"));
                removeItem.setBackgroundColor(Color.parseColor("#E95252"));
                // A 54dp width is turned into pixels for the current screen density.
                removeItem.setWidth(dip2px(getContext(),54f));
                removeItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(removeItem);
            }
        });

        mConversationList.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Closes the open swipe menu before deleting, so the row's menu state is cleared
                // before the list changes.
                mConversationList.smoothCloseMenu();
                ImAdapter adapter = mConversationList.getAdapter();
                // Does nothing when there is no adapter yet or no item at the clicked position.
                if (adapter != null) {
                    ConversationInfo bean = adapter.getItem(position);
                    if (bean != null) {
                        SubConversationManagerKit.getInstance().deleteConversation(position, bean);
                    }
                }
            }
        });

        // The adapter is attached now, but it has no data provider until the load below succeeds.
        final ImAdapter adapter = new ImAdapter();
        mConversationList.setAdapter(adapter);
        SubConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to SubConversationProvider, and the adapter reads its
                // rows from it.
                adapter.setDataProvider((SubConversationProvider) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure only a toast is shown, and the list keeps no data provider.
                ToastUtil.toastLongMessage("加载消息失败");
            }

        });
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBarLayout;
    }

    public SubConversationListLayout getConversationList() {
        return mConversationList;
    }

    public void addConversationInfo(int position, ConversationInfo conversationInfo) {
        // Relies on initDefault having installed the adapter before this is called.
        mConversationList.getAdapter().addItem(position, conversationInfo);
    }

    public void removeConversationInfo(int position) {
        // Like addConversationInfo, this needs the adapter that initDefault installs.
        mConversationList.getAdapter().removeItem(position);
    }

    public void setConversationTop(int position, ConversationInfo conversationInfo) {
        SubConversationManagerKit.getInstance().setConversationTop(position, conversationInfo);
    }

    public void deleteConversation(int position, ConversationInfo conversationInfo) {
        SubConversationManagerKit.getInstance().deleteConversation(position, conversationInfo);
    }

    public void setParentLayout(Object parent) {
    }
}
