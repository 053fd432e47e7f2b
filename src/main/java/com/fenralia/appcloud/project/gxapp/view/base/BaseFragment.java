/*
 * Base fragment that builds its view once: onCreateView inflates getLayout(), fetches the HTTP
 * helper, optionally sets up ImmersionBar, then calls initView() and initData(); later calls
 * return the cached view, so those steps run once per instance. The status bar is set up again
 * when the fragment is shown after being hidden and released in onDestroy. Lifecycle overrides
 * wrap the framework calls in tracing hooks and report page end to analytics, while the data,
 * refresh and solve callbacks are empty hooks for subclasses.
 */
package com.fenralia.appcloud.project.gxapp.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements DataCallBack, PullToRefreshBase.OnRefreshListener2 {
	/** ImmersionBar */
	protected ImmersionBar mImmersionBar;
	private Context context;
	/**
	 * Cached root view; once set, onCreateView returns it again without re-running initView() and
	 * initData().
	 */
	private View view;
	private LayoutInflater mInflater;
	/**
	 * Set in onCreateView before initView(), so it is null if used in onCreate.
	 */
	public HttpCent httpCent;

	protected abstract int getLayout();

	protected abstract void initView(View v);

	protected abstract void initData();

	public void openActivity(Class<?> activity) {
		startActivity(new Intent(getContext(),activity));
	}

	public void openActivity(Class<?> activity, String data) {
		Intent intent = new Intent(getContext(),activity);
		intent.putExtra("data", data);
		startActivity(intent);
	}




	public void openActivity(Class<?> activity, int type) {
		Intent intent = new Intent(getContext(),activity);
		intent.putExtra("", type);
		startActivity(intent);
	}

	public void openActivity(Class<?> activity, String data, String type) {
		Intent intent = new Intent(getContext(),activity);
		intent.putExtra("data", data);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Shows the message through the host activity with no empty-text filter.
	 */
	public void mToast(String text) {
		MyUtils.mToast(getActivity(), text);
	}

	@Override
	public void dataBack(Object obj, int code) {

	}

	@Override
	public void finishBack() {
	}

	@Override
	public void errorBack(String error, int code) {

	}

	@Override
	public void solve(String type) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Acts only when the fragment becomes visible; hiding leaves the bar as it is.
		if (!hidden) {
			//在刚进入的时候不会调用
			if (mImmersionBar != null) {
                mImmersionBar.init();
            }
		}
	}

	/**
	 * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
	 *
	 * @return 默认true
	 */
	protected boolean isImmersionBarEnabled() {
		return true;
	}

	protected void initImmersionBar() {
		// Binds to the host activity's window, so these bar settings apply to the whole activity.
		mImmersionBar = ImmersionBar.with(getActivity());
		mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	public NBSTraceUnit _nbs_trace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends after it, so the measured span covers the
		// framework call.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.fenralia.appcloud.project.gxapp.view.base.BaseFragment", container);
		// The first call inflates and initialises; a later call, for example after the view was
		// destroyed on a back-stack change, reuses the same view.
		if (view == null) {
			context = getActivity();
			mInflater = LayoutInflater.from(context);
			view = inflater.inflate(getLayout(), null);
			// Fetched before initView() so subclasses can start requests there.
			httpCent=HttpCent.getInstance(getActivity());
			if (isImmersionBarEnabled()) {
				initImmersionBar();
			}
			// initView receives the freshly inflated view before initData runs.
			initView(view);
			initData();
		}
		View resultView = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.fenralia.appcloud.project.gxapp.view.base.BaseFragment");
		return resultView;
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
		super.onPause();
		// Reports the page end under the concrete subclass's simple name.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName()); //针对单独页面统计时长
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.fenralia.appcloud.project.gxapp.view.base.BaseFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.fenralia.appcloud.project.gxapp.view.base.BaseFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.fenralia.appcloud.project.gxapp.view.base.BaseFragment", this);
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.fenralia.appcloud.project.gxapp.view.base.BaseFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Passes the visibility change to tracing before the framework handles it.
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

}
