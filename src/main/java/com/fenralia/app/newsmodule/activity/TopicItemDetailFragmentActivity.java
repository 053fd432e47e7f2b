/*
 * Opens one topic article in a TopicItemDetailFragment inside the back-bar activity frame.
 * onCreate takes the article and catalog from the intent and rewrites the catalog's style and name
 * from the article. It then hands both to the fragment and wires the title-bar more button to the
 * fragment's share panel. The back key goes to the fragment first, and setNewsTitle picks the bar
 * title from skin, server config, catalog or article, in that order.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.topic.TopicItemDetailFragment;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class TopicItemDetailFragmentActivity extends BaseBackActivity4NoDetail {

	public NBSTraceUnit _nbs_trace;
	TopicItemDetailFragment fragment;
	ArticleItem articleItem;
	CatalogItem catalogItem;
	@Override
	protected boolean needLoadTopSecondBgSkin() {

		return super.subClassgetNeedTopSecondBgSkin();
	}

	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTopicNewsBar();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
		articleItem = getIntent().getParcelableExtra("data");
		catalogItem = getIntent().getParcelableExtra("catalog");

		// Both extras are used without a null check, so the launching intent must carry "data" and
		// "catalog".
		catalogItem.setCatalogStyle(0);

		// The catalog name becomes the article summary, or the title when the summary is empty; an
		// empty summary with title "Budget" gives catname "Budget".
		if(TextUtils.isEmpty(articleItem.getSummary())) {
			catalogItem.setCatname(articleItem.getTitle());
		}else{
			catalogItem.setCatname(articleItem.getSummary());
		}

		fragment = new TopicItemDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("catalog",catalogItem);
		args.putString("id", catalogItem.getCatid());
		args.putParcelable("topic", articleItem);
		fragment.setArguments(args);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(com.fenralia.app.newsmodule.R.id.topicListContent,fragment);
		ft.show(fragment);

		// Commits at once even if state was already saved, so the fragment is attached before the
		// share listener and the title code below run.
		ft.commitNowAllowingStateLoss();
		mTitlebar_More.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Passes the activity's root view for the share panel to show over.
				fragment.showSharePanel(mRootView);
				NBSActionInstrumentation.onClickEventExit();
			}
		});


		Addintegral.addintegral(this,2);
		setNewsTitle();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	protected void setNewsTitle() {
		// With the second-bar skin no title is set. Otherwise the server title wins, then the
		// catalog name when the navigate-title option is on, then the article title. With no
		// server title and that option on, the name rewritten in onCreate shows, which is the
		// summary if there is one.
		if (needLoadTopSecondBgSkin()) {
			return;
		}

		if (!TextUtils.isEmpty(getServerConfigTitle())) {
			setTitle(getServerConfigTitle());
			return;
		}

		if (isNavigateTitle()) {
			if(catalogItem != null) {
				setTitle(catalogItem.getCatname());
				return;
			}
		}

		if(articleItem != null) {
			setTitle(articleItem.getTitle());
		}
	}


	@Override
	public int getLayoutResID() {
		return com.fenralia.app.newsmodule.R.layout.aappfactory_activity_fragment_topicdetail_detail;
	}

	@Override
	public void onBackPressed() {
		// The fragment sees back first, and only when it returns true does the activity handle it
		// and close.
		if (fragment.onBackPressed()) {

			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
	
}
