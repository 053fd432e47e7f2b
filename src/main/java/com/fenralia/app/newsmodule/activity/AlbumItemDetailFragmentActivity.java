/*
 * Shows VodAlbumItemDetailFragment for an album item taken from the "data" and "catalog" extras.
 * onCreate saves the item's catalog style in type, then resets the style to 0 before passing both
 * items to the fragment. The saved type later picks the navigation bar style. The server config's
 * base value picks the title. The remaining lifecycle overrides only wrap the superclass calls
 * with tracing hooks.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.album.VodAlbumItemDetailFragment;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class AlbumItemDetailFragmentActivity extends BaseBackActivity {
	public NBSTraceUnit _nbs_trace;
	VodAlbumItemDetailFragment fragment;
	CatalogItem catalogItem;
	CatalogItem navigate;
	/**
	 * Catalog style read from the "data" item before it is reset. It stays -1 when either extra is
	 * missing, so getNewsDetailNavigateBarStyle then returns null.
	 */
	int type = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		catalogItem = getIntent().getParcelableExtra("data");
		navigate = getIntent().getParcelableExtra("catalog");
		// Both extras are required. If either is absent, the content area gets no fragment,
		// Addintegral is not called and no title is set.
		if(catalogItem!=null&&navigate!=null){
			type = catalogItem.getCatalogStyle();
			catalogItem.setCatalogStyle(0);
			fragment = new VodAlbumItemDetailFragment();
			Bundle data = new Bundle();
			// The fragment gets this activity's "data" extra under the key "catalog" and the
			// "catalog" extra under "data". The item's catid goes under "id".
			data.putParcelable("catalog",catalogItem);
			data.putParcelable("data",navigate);
			data.putString("id",catalogItem.getCatid());
			fragment.setArguments(data);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fs = fm.beginTransaction();
			fs.replace(R.id.topicListContent,fragment);
			fs.show(fragment);
			// commitNowAllowingStateLoss runs the transaction at once instead of queuing it, and
			// does not throw if state was already saved.
			fs.commitNowAllowingStateLoss();
			Addintegral.addintegral(this,2);

			setNewsTitle();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Picks the title from the server config's base value: 0 uses the frame-type title, 1 the
	 * navigate item's name, 2 the album item's name and 3 an empty title. Any other value leaves
	 * the title unchanged.
	 */
	protected void setNewsTitle() {
		AppFactoryGlobalConfig.ServerAppConfigInfo serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
		int base = serverInfo.getBase();
		if (base== 0){
			setFrameTypeTitle();
		}else if(base==1){
			setTitle(navigate!=null ? navigate.getCatname():"");

		}else if(base==2){
			setTitle(catalogItem!=null ? catalogItem.getCatname():"");
		}else if(base== 3){
			setTitle("");
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_fragment_topicdetail_detail;
	}

	@Override
	protected boolean needLoadTopSecondBgSkin() {
		return super.subClassgetNeedTopSecondBgSkin();
	}

	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		// For example, a saved style of 100002 returns the audio album bar from the server config.
		// Any other value, including -1, returns null.
		if (100001== type){// 视频点播专辑
			return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getVideoAlbumNewsBar();
		}else if (100002== type){// 音频点播专辑
			return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudioAlbumNewsBar();
		}
		return null;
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
