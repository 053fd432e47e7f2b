/*
 * Hosts a web page inside a YouZanWebFragmentStub that fills the R.id.webFragment slot, and
 * mirrors the page's state into this activity's title bar. onCreate reads the "catalog" and "data"
 * extras, sets the title from them, attaches the fragment with the "url" extra, then shows the
 * more button. The stub holds a reference back to this activity: it forwards page titles and
 * reveals the close button once the page navigates. Back presses step back through the page
 * history before closing the activity, and finish() detaches the fragment.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.youzan.YouZanWebFragment;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.youzan.androidsdk.basic.web.plugin.ChromeClientWrapper;

public class YouZanWebActivity extends BaseBackActivity {

	public NBSTraceUnit _nbs_trace;
	YouZanWebFragmentStub fragment;
	/**
	 * Static, so every instance of this activity reads whichever catalog the most recent onCreate
	 * stored.
	 */
	static CatalogItem catalogItem; 
	protected ArticleItem articleItem;
	/**
	 * Fragment subclass that holds a reference to its activity so browser events can update the
	 * title bar; setActivity must be called before the fragment is attached, or those updates are
	 * skipped.
	 */
	public static class YouZanWebFragmentStub extends YouZanWebFragment {
		YouZanWebActivity activity;

		public YouZanWebFragmentStub setActivity(YouZanWebActivity activity) {
			this.activity = activity;
			return this;
		}

		public String getUrl() {
			return youZanBrowser.getUrl();
		}
		public String getTitle() {
			return youZanBrowser.getTitle();
		}

		@Override
		protected void initOther() {
			super.initOther();
			// Replaces the browser's WebViewClient so that each URL load it intercepts makes the
			// title bar's close button visible, giving a way out once the user has navigated off
			// the first page.
			youZanBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(),youZanBrowser){
				@Override
				public boolean shouldOverrideUrlLoading(WebView webView, String s) {
					if(activity!=null)activity.mTop_CloseContainer.setVisibility(View.VISIBLE);
					return super.shouldOverrideUrlLoading(webView, s);
				}
			});
			//youzan 二次处理
			ChromeClientWrapper chromeClientWrapper=new ChromeClientWrapper(youZanBrowser);
			// Wrapping the chrome client with the browser lets the parent's webChrome still
			// receive callbacks as the wrapper's delegate.
			chromeClientWrapper.setDelegate(webChrome);
			youZanBrowser.setWebChromeClient(chromeClientWrapper);
		}

		@Override
		protected void setTitle(String title) {
			super.setTitle(title);
			// Copies each page title into the activity's title bar, as long as the fragment has
			// not been destroyed.
			if(activity!=null)activity.setTitle(title);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Dropping the reference stops a destroyed fragment from keeping the activity alive or
			// updating it.
			activity=null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		catalogItem = (CatalogItem) getIntent().getParcelableExtra("catalog");
		articleItem = (ArticleItem) getIntent().getParcelableExtra("data");
		// Order matters: both extras must be read before the title is chosen and before
		// initFragment packs articleItem into the fragment arguments.
		setNewsTitle();
		initFragment();
		initShare();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	protected void initShare(){
		if(mTitlebar_MoreContainer!=null){
			mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void moreClicked() {
		super.moreClicked();
		if(fragment != null){
			try{
				// Any exception from the share dialog is printed and swallowed, so a failing share
				// cannot crash the activity.
				fragment.showShare();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	protected void initFragment() {
		// The fragment receives the article as "data" and the page address as "url", both taken
		// from this activity's intent.
		fragment = new YouZanWebFragmentStub().setActivity(this);
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", articleItem);
		bundle.putString("url", getIntent().getStringExtra("url"));
		fragment.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.webFragment, fragment);
		transaction.show(fragment);
		// Commits synchronously, so the fragment and its browser exist as soon as onCreate
		// returns, even if state has already been saved.
		transaction.commitNowAllowingStateLoss();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.youzan_webactivity;
	}

	/**
	 * Picks one title source in priority order: none when the second-level skin background is in
	 * use, then the server-configured title, then the catalog name when navigation titles are
	 * enabled, then the article title.
	 */
	protected void setNewsTitle() {
		if (needLoadTopSecondBgSkin()) {
			return;
		}
		if (!TextUtils.isEmpty(getServerConfigTitle())) {
			setTitle(getServerConfigTitle());
		} else if(isNavigateTitle() && catalogItem!=null){
			setTitle(catalogItem.getCatname());
		}else if(articleItem!=null){
			setTitle( articleItem.getTitle());
		}
	}

	@Override
	protected void backHandle() {
		// Back goes to the previous page while the browser has history; only on the first page
		// does the default back handling run.
		if(canGoBack() == false){
			super.backHandle();
		}
	}

	protected boolean canGoBack() {
		if(fragment != null && fragment.youZanBrowser != null){
			if(fragment.youZanBrowser.pageCanGoBack()){
				fragment.youZanBrowser.pageGoBack();
				return true;
			}
		}
		return false;
	}

	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		// Returns the server's link-news bar style when there is no article or it is a link
		// article; for any other article it returns null.
		if(articleItem == null || articleItem.isLinkNews()) {
			AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
			return serverAppConfigInfo.getLinkNewsBar();
		}
		return null;
	}

	@Override
	public void finish() {
		super.finish();
		// Removes the fragment right away, even after state has been saved, so its browser is
		// detached while the activity closes.
		if(fragment != null){
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.remove(fragment);
			transaction.commitNowAllowingStateLoss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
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
