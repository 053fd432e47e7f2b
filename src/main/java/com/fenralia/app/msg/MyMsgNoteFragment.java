/*
 * A navigation-tab fragment that shows the user's message notes as a paged list inside a
 * pull-to-refresh layout, or a login prompt when the user is logged out. Pull-to-refresh resets
 * pageNum to 1 and load-more increments it, and both go through loadData. loadData requests that
 * page for the user's chat id, then replaces the adapter data on page 1 or appends it otherwise.
 * The state view switches between loading, noContent and network. choosed and onResume trigger one
 * automatic refresh until loadData has run, and login events always reload from page 1.
 */
package com.fenralia.app.msg;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.InnerDialogView;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyMsgNoteFragment extends HqyNavFragment implements OnRefreshLoadMoreListener, //
		InnerDialogView.InnerDialogListener {

	/**
	 * 1-based page index sent with each request; only onRefresh, loginState and onLoadMore change
	 * it.
	 */
	protected int pageNum = 1;
	protected int pageSize = 15;
	MsgNoteAdapter msgNoteAdapter;
	SmartRefreshLayout refresh;
	RecyclerView recyclerView;
	boolean attached = false;
	boolean checkInited = false;
	boolean misFromNav;
	InnerDialogView innerDialogView;

	public MyMsgNoteFragment(boolean fromNav) {
		this.misFromNav = fromNav;
	}

	@Override
	public int getLayoutResID() {
		return com.fenralia.app.newsmodule.R.layout.mymsgnote;
	}


	public MyMsgNoteFragment() {
		this(true);
	}

	@Override
	public void initView() {
		innerDialogView = new InnerDialogView(getActivity());
		innerDialogView.setTitle(getActivity().getResources().getString(com.fenralia.app.newsmodule.R.string.mediacloudapp_no_login_msg));
		innerDialogView.setOkayLabel(com.fenralia.app.newsmodule.R.string.go_to_login);
		innerDialogView.setCancelLabel(com.fenralia.app.newsmodule.R.string.cancel);
		innerDialogView.setDialogContent(com.fenralia.app.newsmodule.R.string.mediacloudapp_no_login_msg);
		innerDialogView.dialogListener = this;
		msgNoteAdapter = new MsgNoteAdapter(getActivity());

		loadingView = findViewById(com.fenralia.app.newsmodule.R.id.mLoadingView);
		initStateView();
		// Tapping the state image retries the current page, unless a load is already shown as in
		// progress.
		loadingImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (!currentState.equals("loading")) {
					showStateView("loading", false);
					loadData();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		refresh = (SmartRefreshLayout) findViewById(com.fenralia.app.newsmodule.R.id.refresh);
		recyclerView = (RecyclerView) findViewById(com.fenralia.app.newsmodule.R.id.recyclerView);
		recyclerView.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(getActivity(), true));
		recyclerView.setAdapter(msgNoteAdapter);

		refresh.setOnRefreshLoadMoreListener(this);


	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (misFromNav) {
			SecondFloorHandlerKt.initFStyle(this, null, null);
		}
		// Outside navigation there is no tab selection to wait for, so the first page loads as
		// soon as the view exists.
		if (!misFromNav) {
			loadData();
		}
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		pageNum++;
		loadData();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		pageNum = 1;
		loadData();
	}

	void loadData() {

		if (getActivity() == null) {
			return;
		}

		// Setting these flags on every call, logged in or not, keeps choosed and onResume from
		// starting another automatic refresh.
		innerDialogView.dismiss();
		attached = true;
		checkInited = true;

		UserInfo userInfo = UserInfo.getUserInfo(getActivity());
		if (!userInfo.isLogin()) {
			innerDialogView.attachView(this.getRealyContentView());
			return;
		}


		// If the stored user data fails to parse, the error is caught and printed here and no
		// request is sent.
		try {
			JSONObject jsonObject = new JSONObject(userInfo.getOriginData());
			String messageUserId = jsonObject.optString("messageUserId");
			DataInvokeUtil.getLanmeLorApi().getMsgNoteList(userInfo.getUser_chat_id(), //
							pageNum, pageSize)//
					.compose(TransUtils.fastJSonTransform(MsgNoteResult.class))//
					.compose(RxUtils.schedulersTransformer())//
					.subscribe(new Consumer<MsgNoteResult>() {
						@Override
						public void accept(MsgNoteResult msgNoteResult) throws Exception {

							refresh.finishRefresh();
							// haveMore decides whether the footer allows another load-more or
							// shows that the list has no more data.
							if (msgNoteResult.haveMore()) {
								refresh.finishLoadMore();
							} else {
								refresh.finishLoadMoreWithNoMoreData();
							}

							// Page 1 replaces the list and later pages append: with 15 items per
							// page, a successful page 2 leaves 30 rows.
							if (pageNum == 1) {
								msgNoteAdapter.setData(msgNoteResult.data.getMeta());
							} else {
								msgNoteAdapter.getData().addAll(msgNoteResult.data.getMeta());
							}
							msgNoteAdapter.notifyDataSetChanged();
							// The empty state is chosen from the adapter's total count after the
							// update, not from the size of this page.
							if (msgNoteAdapter.getItemCount() == 0) {
								showStateView("noContent", false);
							} else {
								closeStateView();
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							throwable.printStackTrace();
							// The network state's retry tap, set up in initView, calls loadData
							// again with the same pageNum.
							showStateView("network", false);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	@Override
	public void innerDialogOkAction() {
		LoginUtils.invokeLogin(getActivity());
	}

	@Override
	public void innerDialogCancelAction() {

	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginState(LoginEvent event) {

		if (getActivity() == null) {
			return;
		}

		// On login, any refresh or load-more indicator is stopped and the list is reloaded from
		// page 1 behind the loading state. On logout only the prompt is shown over the existing
		// rows.
		if (UserInfo.isLogin(getActivity())) {
			innerDialogView.dismiss();
			refresh.finishRefresh();
			refresh.finishLoadMore();
			pageNum = 1;
			showStateView("loading", false);
			loadData();
		} else {
			closeStateView();
			innerDialogView.attachView(this.getRealyContentView());
		}

	}

	@Override
	public void choosed() {
		super.choosed();

		if (getActivity() == null) {
			return;
		}

		// The first selection triggers an automatic refresh 500 ms later, which goes through
		// onRefresh and loads page 1.
		if (!checkInited) {
			mRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					refresh.autoRefresh();
				}
			}, 500);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This auto-refreshes only until loadData has run once, and only when the tab was chosen
		// or sits at navigation index 0.
		if (!attached && (hadChoosed || navigateIndex == 0)) {
			refresh.autoRefresh();
		}
	}
}
