/*
 * A navigation-tab fragment that shows the user's instant-messaging conversations in
 * txImLayoutContainer, or a login prompt when the app user is not logged in. initView prepares the
 * prompt dialog and finds the views, and initImLayout does the actual build. initImLayout is
 * reached from initView when the fragment is not from navigation, from onResume, from choosed
 * after a delay, and from login events. It sets attached and checkInited, which keep onResume and
 * choosed from building it again, while loginState rebuilds on every event. Tapping a conversation
 * opens ChatInfoActivity with that conversation's id, title and type.
 */
package com.fenralia.app.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenralia.app.assembly.views.InnerDialogView;
import com.fenralia.app.chat.ChatInfoActivity;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.TXImManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.utils.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyImMsgFragment extends HqyNavFragment implements InnerDialogView.InnerDialogListener {

	ImageView mEmpty;
	ViewGroup txImLayoutContainer;
	boolean attached = false;
	InnerDialogView innerDialogView;

	/**
	 * When false, the list is built right away in initView. When true, building waits for tab
	 * selection or resume, and onViewCreated applies initFStyle.
	 */
	boolean misFromNav;


	public MyImMsgFragment() {
		this(true);
	}

	public MyImMsgFragment(boolean fromNav) {
		this.misFromNav = fromNav;
	}

	@Override
	public int getLayoutResID() {
		return com.fenralia.app.newsmodule.R.layout.userimmsglist;
	}

	@Override
	public void initView() {
		initStateView();
		closeStateView();

		innerDialogView = new InnerDialogView(getActivity());
		innerDialogView.setTitle(getActivity().getResources().getString(com.fenralia.app.newsmodule.R.string.mediacloudapp_no_login_msg));
		innerDialogView.setOkayLabel(com.fenralia.app.newsmodule.R.string.go_to_login);
		innerDialogView.setCancelLabel(com.fenralia.app.newsmodule.R.string.cancel);
		innerDialogView.setDialogContent(com.fenralia.app.newsmodule.R.string.mediacloudapp_no_login_msg);
		innerDialogView.dialogListener = this;

		txImLayoutContainer = (ViewGroup) findViewById(com.fenralia.app.newsmodule.R.id.txImLayoutContainer);
		mEmpty = (ImageView) findViewById(com.fenralia.app.newsmodule.R.id.empty);


		if (!misFromNav) {
			initImLayout();
		}


	}

	boolean checkInited = false;

	void initImLayout() {

		// This runs from delayed runnables and IM callbacks as well, so it stops if the fragment
		// has been detached by then.
		if (getActivity() == null) {
			return;
		}

		// The prompt is dismissed and the container emptied before each build, so repeated calls
		// replace the list instead of adding a second one.
		innerDialogView.dismiss();

		attached = true;
		// These flags are set even on the not-logged-in path, so onResume and choosed will not
		// retry; a later LoginEvent is what brings the list in.
		checkInited = true;

		txImLayoutContainer.removeAllViews();

		if (!UserInfo.isLogin(getActivity())) {

			innerDialogView.attachView(this.getRealyContentView());
			return;
		}


		SubConversationLayout conversationLayout = new SubConversationLayout(getActivity());
		conversationLayout.initDefault();

		// The empty image reflects only the adapter's count at build time, and stays hidden when
		// there is no adapter yet.
		if (conversationLayout.getConversationList().getAdapter() != null && conversationLayout.getConversationList()//
				.getAdapter().getItemCount() == 0) {
			mEmpty.setVisibility(View.VISIBLE);
		} else {
			mEmpty.setVisibility(View.GONE);
		}

		conversationLayout.getConversationList().setOnItemClickListener(new SubConversationListLayout.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, ConversationInfo message) {

				// Taps are ignored until the IM SDK itself is logged in, even if the app user is.
				if (!TXImManager.getInstance().isLogin()) {
					return;
				}
				Intent intent = new Intent(getActivity(), ChatInfoActivity.class);
				intent.putExtra("messageUserId", message.getId());
				intent.putExtra("chatName", message.getTitle());
				intent.putExtra("type", message.getType());
				intent.putExtra("isTopChat", false);

				startActivity(intent);

			}
		});

		conversationLayout.getTitleBar().setVisibility(View.GONE);
		SubConversationListLayout conversationList = conversationLayout.getConversationList();
		// The dimension resources are read in pixels and converted to dip before being passed to
		// the list.
		conversationList.setItemTopTextSize(DisplayUtil.px2dip(getActivity(), //
				getResources().getDimension(com.fenralia.app.newsmodule.R.dimen.dimen16)));
		conversationList.setItemBottomTextSize(DisplayUtil.px2dip(getActivity(), //
				getResources().getDimension(com.fenralia.app.newsmodule.R.dimen.dimen12)));

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, //
				ViewGroup.LayoutParams.MATCH_PARENT);
		txImLayoutContainer.addView(conversationLayout, layoutParams);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is built at most once this way, and only when the tab has been chosen or this
		// fragment sits at navigation index 0.
		if (!attached && (hadChoosed || navigateIndex == 0)) {
			initImLayout();
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginState(LoginEvent event) {

		if (getActivity() == null) {
			return;
		}

		// There are three cases: logged in on both app and IM means the list is rebuilt at once;
		// app login without IM means it waits for the IM connection; logged out means the list is
		// cleared and the prompt shown.
		if (UserInfo.isLogin(getActivity())) {
			if (TXImManager.getInstance().isLogin()) {
				closeStateView();
				initImLayout();
			} else {
				innerDialogView.dismiss();
				showStateView("loading", false);
				// The listener shows the list once the IM connection comes up, then removes itself
				// 2 seconds later through a posted runnable.
				TXImManager.getInstance().addIMEventListener(new IMEventListener() {
					@Override
					public void onConnected() {
						super.onConnected();
						closeStateView();
						initImLayout();
						IMEventListener listener = this;

						mRootView.postDelayed(new Runnable() {
							@Override
							public void run() {
								TXImManager.getInstance().removeIMEventListener(listener);
							}
						}, 2000);
					}
				});
			}
		} else {
			closeStateView();
			txImLayoutContainer.removeAllViews();
			innerDialogView.attachView(this.getRealyContentView());
		}

	}


	@Override
	public void choosed() {
		super.choosed();

		if (getActivity() == null) {
			return;
		}

		// The first selection schedules a build 500 ms later; once initImLayout has run,
		// checkInited stops further scheduling.
		if (!checkInited) {
			mRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					initImLayout();
				}
			}, 500);
		}
	}

	@Override
	public void innerDialogOkAction() {
		// Only starts the login flow; the list itself is rebuilt when loginState receives a
		// LoginEvent.
		LoginUtils.invokeLogin(getActivity());
	}

	@Override
	public void innerDialogCancelAction() {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (misFromNav) {
			SecondFloorHandlerKt.initFStyle(this, null, null);
		}
	}
}
