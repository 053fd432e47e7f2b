/*
 * A deprecated activity that shows NewsCommentFragment in the comment container for the article in
 * the "data" extra, and titles the page. When the article has a positive id, it also looks up the
 * ISydstProvider service. If that service is registered, it hands SdkRun a task that calls
 * statisticsBrowseComment with a navigation id and the article's details.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.sydst.ISydstProvider;
import com.fenralia.app.SdkRun;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.comment.NewsCommentFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Deprecated
public class CommentActivity extends BaseBackActivity
{
	public NBSTraceUnit _nbs_trace;
	private NewsCommentFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		fragment = new NewsCommentFragment();
		Bundle data = new Bundle();
		ArticleItem item =  getIntent().getParcelableExtra("data");
		// The call is skipped for a null item or an id of zero or less. The item, even when null,
		// is still passed to the fragment.
		if(item != null && item.getId() > 0 ){
			initShunYiOpen(item);
		}
		data.putParcelable("data",item);
		data.putBoolean("tag", true);
		// The "type" extra defaults to 1 when the launching intent leaves it out.
		data.putInt("type", getIntent().getIntExtra("type", 1));
		fragment.setArguments(data);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fs = fm.beginTransaction();
		fs.replace(R.id.commentContent, fragment);
		fs.show(fragment);
		fs.commitNowAllowingStateLoss();


		setTitle(R.string.comment);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 埋点
	 * @param item
	 */
	protected final void initShunYiOpen(ArticleItem item) {
		// The provider is looked up through ARouter. When none is returned, nothing is recorded.
		ISydstProvider shunyiServer = ARouter.getInstance().navigation(ISydstProvider.class);
		if(shunyiServer != null){
			String navId = getIntent().getStringExtra("navigate_id");
			// The navigation id falls back from the "navigate_id" extra to the item's catalog id,
			// and to "0" if that is empty too. For example, no extra and catalog id 12 gives "12".
			if(TextUtils.isEmpty(navId)){
				navId = item.getCatalogId() +"";
			}
			if(TextUtils.isEmpty(navId)){
				navId = "0";
			}
			// A final copy is needed because navId is reassigned above and a lambda can capture
			// only effectively final locals.
			final String navId2 = navId;
			// The provider call is handed to SdkRun.addTask instead of being made inline in
			// onCreate.
			SdkRun.addTask(()->{
				shunyiServer.statisticsBrowseComment(navId2,item.getId()+"",item.getType(),item.getPublishDate_format(),item.getTitle(),item.getUrl());
			});
		}
	}
	@Override
	public int getLayoutResID()
	{
		return R.layout.aappfactory_activity_comment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart()
	{
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume()
	{
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart()
	{
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop()
	{
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
