/*
 * Base activity for article screens that sends reading statistics for the article it shows.
 * onCreate records the entry time, wires the comment popup back to this class and reports the open
 * through the ISydstProvider. onDestroy reports the close with the final scrollProp and the read
 * time. Provider calls are queued with SdkRun.addTask, and the collect hooks are gated by
 * enableCollect so subclasses can override or disable them.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.sydst.ISydstProvider;
import com.fenralia.app.SdkRun;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.datacollect.IButtonClickDataCollect;
import com.fenralia.app.newsmodule.datacollect.IPageEventDataCollect;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.app.util.TRecKit;
import com.track.TYReportManager;
import com.utils.read.ReadNewsObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public abstract class HandleDataCollectActivity extends BaseBackActivity
		implements IButtonClickDataCollect, IPageEventDataCollect, CommentPopupWindow.OnCommentListener {
	protected CommentPopupWindow commentDialogFram;
	ISydstProvider iSydstProvider;
	public ArticleItem articleItem = new ArticleItem();
	protected boolean enableCollect = true;
	double inTime;
	/**
	 * Starts at a random 0.5 to 1.0: nextInt(6) gives 0..5, plus 5, divided by 10.
	 */
	protected float scrollProp = (new Random().nextInt(6) + 5) / 10f;
	DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));//表示保留两位

	protected void onPageStart() {
		collectPageStart();
	}

	/**
	 * Rounds to two decimals, keeps the value only if it raises scrollProp, and caps it at 1; e.g.
	 * 0.876 becomes 0.88. Locale.US keeps the dot separator so Float.valueOf can parse the
	 * formatted text.
	 */
	public void setScrollProp(float v) {
		float val =  Float.valueOf(decimalFormat.format(v));
		Log.w("Appfac", "setScrollProp value:" + val);
		if(val < scrollProp){
			return;
		}
		scrollProp = val;
		if(scrollProp > 1.f){
			scrollProp = 1.f;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inTime = System.currentTimeMillis();
		commentDialogFram = new CommentPopupWindow(this);
		commentDialogFram.setOnCommentListener(this);
		// The open is reported only for an article passed as the "data" extra with a positive id.
		ArticleItem article = getIntent().getParcelableExtra("data");
		iSydstProvider = ARouter.getInstance().navigation(ISydstProvider.class);
		if (article != null && article.getId() > 0) {
			initShunYiOpen(article);
		}
	}

	/**
	 * The column id is the "navigate_id" extra, or else the item's catalog id, or else "0".
	 */
	protected final void initShunYiOpen(ArticleItem item) {
		if (iSydstProvider != null) {
			String navigateId = getIntent().getStringExtra("navigate_id");
			if (TextUtils.isEmpty(navigateId)) {
				navigateId = "" + item.getCatalogId();
			}
			if (TextUtils.isEmpty(navigateId)) {
				navigateId = "0";
			}
			// Copied into a new local so the lambda captures an effectively final variable.
			String columnId = navigateId;
			SdkRun.addTask(()->{
				iSydstProvider.statisticsBrowseOpen(columnId,
						"" + item.getId(),
						item.getType(),
						item.getPublishDate_format(),
						item.getTitle(),
						item.getUrl());
			});
		}
	}

	protected void setShunyiCloseBrower() {
		if (iSydstProvider != null) {
			// The task reads scrollProp when it runs, not when it is queued.
			SdkRun.addTask(()->{iSydstProvider.statisticsBrowseClose(scrollProp);});
		}
	}

	@Override
	protected void onDestroy() {
		ReadNewsObject.Companion.getInstance(this).setOpenArticleId(0L);
		// The close is queued before super.onDestroy, while the provider reference is still held.
		setShunyiCloseBrower();
		super.onDestroy();
		collectPageDestroy();
		// Whole seconds, truncated; e.g. 2500 ms gives 2, and a stay under one second gives 0 and
		// is not reported.
		int inOutTime = (int) ((System.currentTimeMillis() - inTime) / 1000d);
		if (inOutTime > 0)
			TRecKit.Companion.trecNewsReadTime(this, articleItem.getId() + "", inOutTime);
	}

	@Override
	public void collectPageDestroy() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Beat start and stop are paired across onStart/onResume and onPause/onStop; both are
		// empty here for subclasses to fill.
		collectPageBeat();
		BeaconReportManager.getInstance().app_foreground(articleItem.getTitle(), articleItem.getId() + "");
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopCollectPageBeat();
		BeaconReportManager.getInstance().app_background(articleItem.getTitle(), articleItem.getId() + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		collectPageBeat();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopCollectPageBeat();
	}

	@Override
	public void initButtonClick() {

	}

	@Override
	public void collectComment(String id, String channelId, String msg) {
		// Each collect method returns at once when enableCollect is false.
		if (!enableCollect)
			return;
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			Log.e(TAG, "user is not login why collect comment!");
			return;
		}
	}

	@Override
	public void collectForward(String newsId, String title, String content, String imageUrl, String type, String url) {
		if (!enableCollect)
			return;
		if (iSydstProvider != null) {
			SdkRun.addTask(()->{iSydstProvider.statisticsBrowseShare();});
		}
	}

	@Override
	public void collectLike(boolean data, String id, String channelId) {
		if (!enableCollect)
			return;
		if (iSydstProvider != null) {
			// The like is queued before the login check, so it is sent for logged-out users too.
			SdkRun.addTask(()->{iSydstProvider.statisticsBrowseLike(data);});
		}
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			Log.e(TAG, "user is not login why collect like !");
			return;
		}
		Log.d(TAG, "collect like praise");
	}

	@Override
	public void collectAttention(boolean boo, String id, String channelId) {
		if (!enableCollect)
			return;
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			Log.e(TAG, "user is not login why collect attention !");
			return;
		}

	}

	@Override
	public void collectPageStart() {
		if (!enableCollect)
			return;
	}

	@Override
	public void collectPageBeat() {
	}

	@Override
	public void stopCollectPageBeat() {
	}

	@Override
	public void onComment(String content, String beReplayUserName, String beReplayUserId) {
		// The provider and report calls below run whatever enableCollect is; only collectComment
		// checks it.
		collectComment(content, beReplayUserName, beReplayUserId);
		if (iSydstProvider != null) {
			SdkRun.addTask(()->{iSydstProvider.statisticsBrowseComment();});
		}
		BeaconReportManager.getInstance().submit_comment(articleItem.getId() + "", articleItem.getTitle(), content);
		TYReportManager.getInstance().comment(articleItem.getId() + "", content,
				articleItem.getId() + "", articleItem.getTitle(), articleItem.getType(), "");
	}

}
