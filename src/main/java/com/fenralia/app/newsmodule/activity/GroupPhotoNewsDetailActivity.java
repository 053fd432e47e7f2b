/*
 * Shows an article's images in a full-screen horizontal pager, with a caption, a page counter and
 * the usual news bottom bar. onCreate builds catalogItem and articleItem from intent extras, then
 * loadImageNewsDetail takes one of two paths. Normally it asks the server for the article detail
 * and the reply comes back to success or fault. When the activity is opened as an image jump, it
 * fills the pager at once from the article it was given. setImages turns the article's image JSON
 * into photos and mPhotoUrls, which the adapter reads by pager position. Tapping an image switches
 * to a download bar that saves the current image after storage permission is granted.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torvarex.collect.AcquisitionManager;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.photoview.PhotoViewAttacher;
import com.fenralia.app.assembly.util.FileFormatUtils;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.IPermissionsAgree;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.GroupPhotoDataReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.BaseSpiderView;
import com.fenralia.app.newsmodule.view.HackyViewPager;
import com.fenralia.app.newsmodule.view.PictureViewX;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.track.TYReportManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPhotoNewsDetailActivity
		extends StyleSetActivity
		implements DataInvokeCallBack<ArticleItemReciver> {

	/**
	 * Trace unit field used by the networkbench instrumentation calls in the lifecycle methods.
	 */
	public NBSTraceUnit _nbs_trace;
	/**
	 * Read from the intent in onCreate before initView runs, because initView makes imageTitle
	 * invisible when this is true.
	 */
	boolean hideImageTitle = false;
	protected RelativeLayout photoContent;
	/**
	 * setImages rebuilds this list and adds one entry per image, in the same order as mPhotoUrls,
	 * so setPrimaryItem can look up a page's note by pager position.
	 */
	protected List<GroupPhotoDataReciver.PhotoItem> photos;
	private ViewPager mViewPager;
	/**
	 * Holds the page URLs handed to SamplePagerAdapter. The download button also reads it, at
	 * mViewPager.getCurrentItem().
	 */
	private ArrayList<String> mPhotoUrls = new ArrayList<String>();
	protected RelativeLayout photoGroupRootView;
	protected TextView imageTitle;
	protected TextView imageDes;
	protected TextView imageTitleIstrue;
	protected View bottomRelativeView;
	protected LinearLayout bottomTextDesLayout;
	protected boolean isDisposed;
	private RelativeLayout downloadLayout;
	private ImageView downloadBack;
	private TextView downloadIco;
	private TextView downloadNumb;
	private TextView viewsCount;
	/**
	 * Formatted read count, filled in asynchronously by readStatus. It shows as "0" until the
	 * request succeeds, and only reaches the screen the next time setPrimaryItem runs.
	 */
	private String viewsConut = "0";
	private LinearLayout bottomOpratateLayout;
	View mLine;

	/**
	 * Built with this activity as its callback, so article-detail replies arrive in success and
	 * fault. onDestroy destroys it and sets it to null.
	 */
	NewsDetailInvoker sewsDetailInvoker;
	ReadStatusInvoker readStatusInvoker;

	/**
	 * When true, the server detail request is skipped, the pager is filled from the intent's
	 * article, and the views count, collect, share, comment and like controls are hidden.
	 */
	private boolean isImgNewsJump;

	@Override
	protected void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(bundle);
		StatusBarUtil.setDarkMode(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 内容延伸到透明状态栏下
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		// The extras are read before initView, because initView reports analytics from
		// articleItem's fields.
		isImgNewsJump = getIntent().getBooleanExtra("isImgNewsJump", false);
		catalogItem = getIntent().getParcelableExtra("catalog");
		articleItem = getIntent().getParcelableExtra("data");
		// If "article_id" is missing, Long.parseLong(null) throws a NumberFormatException that is
		// caught here. articleItem already exists at that point, so the activity goes on with an
		// article whose summary, title, url and other fields were never set.
		try {
			if (catalogItem == null) {
				catalogItem = new CatalogItem();
			}
			// The catalog type and id are taken from the extras even when a parcelable catalog was
			// passed, so a missing extra sets them to null.
			catalogItem.setCatalog_type(getIntent().getStringExtra("category"));
			catalogItem.setCatid(getIntent().getStringExtra("navigate_id"));
			if (articleItem == null) {
				articleItem = new ArticleItem();
				articleItem.setId(Long.parseLong(getIntent().getStringExtra("article_id")));
				articleItem.setSummary(getIntent().getStringExtra("summary"));
				articleItem.setTitle(getIntent().getStringExtra("title"));
				articleItem.setUrl(getIntent().getStringExtra("url"));
				articleItem.setIsAdvertisement(getIntent().getIntExtra("isAdvertisement", 0));
				articleItem.setIsBarrage(getIntent().getIntExtra("isBarrage", 0));
				articleItem.setReferSourceID(getIntent().getStringExtra("ReferSourceID"));
				articleItem.setIsComment(getIntent().getStringExtra("isComment"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		hideImageTitle = getIntent().getBooleanExtra("hideImageTitle", false);
		sewsDetailInvoker = new NewsDetailInvoker(this);
		// initView must run before loadImageNewsDetail, because that method writes to imageTitle
		// and viewsCount and may set the pager's adapter.
		initView();
		if (articleItem != null) {
			readStatus();
		}
		loadImageNewsDetail();
		decideTitileBarStyle();
		setTitle("");
		// The image-jump path has already called closeStateView inside loadImageNewsDetail, so
		// showing the loading state here would cover the pager with nothing left to hide it.
		if (!isImgNewsJump) {
			showStateView("loading", false);
		}
		onPageStart();
		showPageTransition();
		mTitileBar.setBackgroundColor(Color.TRANSPARENT);
		mTitileBar.setVisibility(View.VISIBLE);

		// The cast assumes the title bar's parent gives it MarginLayoutParams. The top margin
		// pushes the bar below the status bar, which the content otherwise draws under.
		ViewGroup.MarginLayoutParams linearParams =
				(ViewGroup.MarginLayoutParams) mTitileBar.getLayoutParams();
		// 标题栏下移到状态栏之下
		linearParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
		mTitileBar.setLayoutParams(linearParams);
		mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
		TYReportManager.getInstance().appViewScreen("图片详情页", true);

		// The more container was made visible just above and is hidden again when the article has
		// no URL.
		if (TextUtils.isEmpty(articleItem.getUrl()))
			mTitlebar_MoreContainer.setVisibility(View.GONE);
		NBSAppInstrumentation.activityCreateEndIns();
	}
	@Override
	public void setWhiteBottomButton() {
		isWhiteColor = true;
	}
		/**
		 * Requests read statistics for the current article id with mode 1. On success it copies
		 * data.reads_format into viewsConut, unless that value is empty. A JSON error or a fault
		 * leaves the previous count in place. onCreate calls this, and success calls it again,
		 * each time creating a new invoker.
		 */
		public void readStatus() {
		readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
			@Override
			public void success(ReadDataReciver ob) {
				try {
					JSONObject json = ob.orginData.getJSONObject("data");
					String reads = json.getString("reads_format");
					if (!TextUtils.isEmpty(reads)) {
						viewsConut = reads;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void fault(Object ob) {

			}
		});
		readStatusInvoker.readStatistics("" + articleItem.getId(), 1);
	}
	/**
	 * Picks the title source from the server config's base value: 0 is the frame-type title, 1 the
	 * catalog name, 2 the article title and 3 an empty title. Any other value leaves the title
	 * unchanged.
	 */
	protected void setNewsTitle() {
		int base = serverAppConfigInfo.getBase();
		if (base == 0) {
			setFrameTypeTitle();
		} else if (base == 1) {
			setTitle(catalogItem != null ? catalogItem.getCatname() : "");
		} else if (base == 2) {
			setTitle(articleItem != null ? articleItem.getTitle() : "");
		} else if (base == 3) {
			setTitle("");
		}
	}
	protected boolean needLoadTopSecondBgSkin() {
		return super.subClassgetNeedTopSecondBgSkin();
	}
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getPhotoNewsBar();
	}
	/**
	 * Binds the layout's views and creates the HackyViewPager in code. The pager is inserted at
	 * child index 0 of photoContent, so it draws beneath the title, caption and bar views placed
	 * there by the layout.
	 */
	protected void initView() {
		loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
		bottomTextDesLayout = findViewById(R.id.bottomTextDesLayout);
		photoGroupRootView = findViewById(R.id.photoGroupRootView);
		viewsCount = findViewById(R.id.views_count);
		imageTitle = (TextView) findViewById(R.id.imageTitle);
		if (hideImageTitle) {
			imageTitle.setVisibility(View.INVISIBLE);
		}

		imageDes = (TextView) findViewById(R.id.imageDes);
		imageTitleIstrue = (TextView) findViewById(R.id.imageTitleIstrue);
		photoContent = findViewById(R.id.photoContent);
		bottomRelativeView = findViewById(R.id.relative_bottom);
		bottomOpratateLayout = findViewById(R.id.linear_news_bottom_back_bar);

		mViewPager = new HackyViewPager(this);
		photoContent.addView(mViewPager, 0);
		bottomBarLayout.setBackgroundColor(Color.TRANSPARENT);
		mLine = findViewById(R.id.photo_line);
		mLine.setVisibility(View.GONE);

		intDownLoadView();
		// mutate() gives this view its own copy of the drawable state, so recoloring it to the
		// translucent fill does not change other views that share the same background resource.
		GradientDrawable gdDrawable = (GradientDrawable) tvLetmeSay.getBackground().mutate();
		gdDrawable.setColor(Color.parseColor("#26F7F7F7"));
		tvLetmeSay.setBackground(gdDrawable);
		MobclickAgent.onEvent(this, "show_big_picture");
		// The empty first argument fills the theme ID slot; the article id and title are reported
		// both as the image and as the news item.
		BeaconReportManager.getInstance().show_big_picture(
				"",//主题ID
				articleItem.getType()+"",
				articleItem.getId()+"",//新闻ID
				articleItem.getTitle(),//图片名称
				articleItem.getId()+"",//新闻ID
				articleItem.getTitle(),//新闻标题
				articleItem.getReferName(),//频道名称
				articleItem.getAuthorId(),//聚合号ID
				articleItem.getAuthor()//作者
		);
	}
	/**
	 * Brings the loading view to the front after the base class shows it, so the pager and the
	 * overlay views added in initView do not cover it.
	 */
	public void showStateView(String type, boolean trancy) {
		super.showStateView(type, trancy);
		loadingView.bringToFront();
	}
	protected void intDownLoadView() {
		downloadLayout = findViewById(R.id.downloadLayout);
		downloadNumb = findViewById(R.id.downloadNumb);
		downloadBack = findViewById(R.id.downloadBack);
		// The download bar has its own back control, because tapping a photo hides the title bar
		// and its back button.
		downloadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		downloadIco = findViewById(R.id.downloadIco);
		downloadIco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// The permission helper calls hasPermissions when access is already granted and
				// onAgree when the user allows it; both start the same save. Refusing does
				// nothing.
				PermissionUtil.INSTANCE.invokeStoragePermission(GroupPhotoNewsDetailActivity.this, "开启存储权限用来保存图片。是否开启?", new IPermissionsAgree() {
					@Override
					public void hasPermissions() {
						// Saves the URL of the page currently shown. After a failed or empty parse
						// that URL is "", so new URL("") throws inside SaveImage and the user sees
						// the failure toast.
						new SaveImage().execute(mPhotoUrls.get(mViewPager.getCurrentItem()));
					}
					@Override
					public void onAgree() {
						new SaveImage().execute(mPhotoUrls.get(mViewPager.getCurrentItem()));
					}
					@Override
					public void onRefuse() {
					}
				});
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
	/**
	 * Shows or hides the comment bar according to isShowComment. success calls this again because
	 * articleItem may have been replaced by the server copy.
	 */
	protected void decideTitileBarStyle() {
		serverAppConfigInfo.getMainColor();
		if (isShowComment(articleItem)) {
			showCommentRelativeView(true);
		} else {
			showCommentRelativeView(false);
		}
	}
	/**
	 * The title falls back to the summary when it is empty. The two invoker calls take their
	 * arguments in different orders: the logged-in call takes id, category and user id, while the
	 * anonymous call takes id, user id and category.
	 */
	public void loadImageNewsDetail() {
		if (!TextUtils.isEmpty(articleItem.getTitle()))
			imageTitle.setText(articleItem.getTitle());
		else
			imageTitle.setText(articleItem.getSummary());
		imageTitle.getPaint().setFakeBoldText(true);
		String category = catalogItem.getCatid();
		if (!isImgNewsJump) {
			viewsCount.setVisibility(View.VISIBLE);
			UserInfo nfo = UserInfo.getUserInfo(this.getBaseContext());
			if (nfo.isLogin()) {
				sewsDetailInvoker.getArticleByIdWithUid(
						String.valueOf(articleItem.getId() + ""),
						category, nfo.getUserid());
			} else {
				sewsDetailInvoker.getArticleById(String.valueOf(articleItem.getId() + ""),
						nfo.getUserid(), category);
			}
		} else {
			viewsCount.setVisibility(View.GONE);
			showCollectWithConfig(false);
			showShareWithConfig(false);
			showCommentButtonWithConfig(false);
			showLikeButtonWithConfig(false);
			setImages(articleItem);
			closeStateView();
			// The index extra picks the first page shown, but only when it is greater than 0 and
			// within the URL list. For example, index 3 with 5 URLs opens the fourth image; index
			// 7 is ignored and the pager stays on page 0.
			int index = getIntent().getIntExtra("index", 0);
			if (index > 0 && index < mPhotoUrls.size()) {
				mViewPager.setCurrentItem(index);
			}
		}
	}
	/**
	 * Closes the loading state first, so the pager is visible whether or not parsing succeeds.
	 */
	protected void setImages(ArticleItem nbody) {
		closeStateView();
		try {
			photos = new ArrayList<GroupPhotoDataReciver.PhotoItem>();
			// The article's image field must be JSON array text. Each element is an object whose
			// "src" value is used for both image and thumb, and whose "info" value is used as the
			// note, defaulting to the article title.
			JSONArray imgsArray = new JSONArray(nbody.getImage());
			// An empty array still produces one blank page with an empty note, so the adapter has
			// a page to show and setPrimaryItem finds an entry in photos.
			if (imgsArray.length() == 0) {
				mPhotoUrls.add("");
				GroupPhotoDataReciver.PhotoItem item = new GroupPhotoDataReciver.PhotoItem();
				item.setImage("");
				item.setThumb("");
				item.setNote("");
				photos.add(item);
			}
			for (int i = 0; i < imgsArray.length(); i++) {
				GroupPhotoDataReciver.PhotoItem item = new GroupPhotoDataReciver.PhotoItem();
				// optJSONObject returns null for an element that is not an object. The optString
				// call then throws and control jumps to the catch, keeping only the entries added
				// before it.
				JSONObject imageAsset = imgsArray.optJSONObject(i);
				String imageUrl = imageAsset.optString("src", "");
				String info = imageAsset.optString("info", nbody.getTitle());
				item.setImage(imageUrl);
				item.setThumb(imageUrl);
				item.setNote(info);
				photos.add(item);
				mPhotoUrls.add(imageUrl);
			}

		} catch (Exception e) {
			// If nothing was parsed, one empty URL is added so the pager still shows a page.
			// photos may stay empty in that case, and setPrimaryItem then returns early.
			e.printStackTrace();
			if (mPhotoUrls.size() == 0) {
				mPhotoUrls.add("");
			}
		}

		// The adapter stores the list size when it is constructed, so the page count only changes
		// when setImages builds a new adapter.
		SamplePagerAdapter adapter = new SamplePagerAdapter(mPhotoUrls);
		mViewPager.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		TYReportManager.getInstance().appViewScreen("图片详情页", false);
		if(articleItem!=null) {
			// The stay time is (System.currentTimeMillis() - inTime) / 1000 in whole seconds; for
			// example, 12 500 ms after inTime it reports 12.
			TYReportManager.getInstance().commodityDetailExit("列表",
					articleItem.getArticleId() + "",
					articleItem.getTitle(),
					articleItem.getArticleId() + "",
					articleItem.getTitle(),
					2,
					articleItem.getAuthorId(),
					articleItem.getNickName(),
					articleItem.getPublishDate_format(),
					articleItem.getArticleId() + "",
					articleItem.getTitle(),
					(System.currentTimeMillis() - inTime) / 1000, "", 0);
		}
		// Both invokers are destroyed before super.onDestroy runs, while catalogItem and
		// articleItem are cleared only after it, so the base class can still read them during its
		// teardown.
		isDisposed = true;
		if (sewsDetailInvoker != null) {
			sewsDetailInvoker.destory();
		}
		if (readStatusInvoker != null) {
			readStatusInvoker.destory();
		}
		readStatusInvoker = null;
		if (photos != null) {
			photos.clear();
		}
		sewsDetailInvoker = null;
		super.onDestroy();
		catalogItem = null;
		articleItem = null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share control, which needs them to finish share flows
		// it started.
		SocialShareControl.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public int getLayoutResID() {
		return R.layout.activity_photonews_detail;
	}
	/**
	 * Shows the please-login toast and then starts the login flow.
	 */
	protected void intoLogin(Context context) {
		ToastUtil.show(context, R.string.please_login);
		LoginUtils.invokeLogin(context);
	}
	@Override
	public void success(ArticleItemReciver t) {
		if (t.state && t.articleItem != null) {
			// When the current article came from a component (getFromComponent() == 1), the local
			// copy is kept. Bottom-bar styling and the pager still use t.articleItem either way.
			if (articleItem.getFromComponent() == 1) {
			} else {
				articleItem = t.articleItem;
			}
			TYReportManager.getInstance().commodityDetail("列表",
					articleItem.getArticleId() + "",
					articleItem.getTitle(),
					2,
					articleItem.getAuthorId(),
					articleItem.getNickName(),
					articleItem.getPublishDate_format(),
					articleItem.getArticleId() + "",
					articleItem.getTitle(), "", "");
			// The spider view is only filled when the article has spider data; its author text is
			// set to white to suit the dark image page.
			if (articleItem.getSpider() != null) {
				BaseSpiderView spiderView = findViewById(R.id.spiderView);
				spiderView.getSpiderAuthor().setTextColor(Color.WHITE);
				spiderView.setDate(articleItem);
			}
			refreshBottomStyle(t.articleItem, 1);
			UserRecommend.addItemKeyWord(articleItem, this);
			if (!TextUtils.isEmpty(articleItem.getTitle()))
				imageTitle.setText(articleItem.getTitle());
			else
				imageTitle.setText(articleItem.getSummary());

			// A cancelSupport value of 0 in the server config turns off support on this article.
			if (serverAppConfigInfo.cancelSupport == 0) {
				articleItem.setIsSupport(0);
			}
			readStatus();
			decideTitileBarStyle();
			// Awards integral type 2, passing "1" only when the article's movie is marked as study
			// content.
			Addintegral.addintegral(this, 2, "1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");
			setImages(t.articleItem);
		} else {
			// A reply that has state false or no article is handled as fault(null), which shows
			// the no-content state.
			fault(null);
		}
	}
	@Override
	public void fault(Object ob) {
		// Passes an empty article, so the pager still gets an adapter before the state view is
		// shown. A null argument means no content; any other value means a network failure.
		setImages(new ArticleItem());
		if (ob == null) {
			showStateView("noContent", false);
		} else {
			showStateView("network", false);
		}
	}
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		if (this.articleItem != null) {
			UserInfo user = UserInfo.getUserInfo(this);
			// onStart and onStop report a matching read enter and read exit with the same article
			// id, domain, URL, title and content.
			AcquisitionManager.getInstance().readEnter(user, "" + articleItem.getId(),
					DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(),
					articleItem.getTitle(), articleItem.getContent());
		}
		NBSAppInstrumentation.activityStartEndIns();
	}
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
		if (this.articleItem != null) {
			UserInfo user = UserInfo.getUserInfo(this);
			AcquisitionManager.getInstance().readExit(user, "" + articleItem.getId(),
					DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(),
					articleItem.getTitle(), articleItem.getContent());
		}
	}
	@Override
	public boolean getBarTextColorIsDefault() {
		return false;
	}
	@Override
	protected String getContent_show_top_color() {
		return "#FFFFFF";
	}
	@Override
	protected boolean getFitSystemWindow() {
		return false;
	}

	@Override
	public int getStatusBarColor() {
		return Color.TRANSPARENT;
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
	protected boolean openTitleBarSetting() {
		return true;
	}

	/**
	 * Saves an image to the Download folder under external storage, named from the tenantid
	 * string, an underscore and the current time in milliseconds. The result string is shown as a
	 * toast on the main thread.
	 */
	private class SaveImage extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... urls) {
			String result;
			try {
				String root = Environment.getExternalStorageDirectory().toString();
				File dir = new File(root + "/Download");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The temporary suffix is replaced once the file header shows the real format. An
				// unrecognised format keeps ".imgtype".
				String type = ".imgtype";
				File file = new File(root + "/Download/" + GroupPhotoNewsDetailActivity.this.getResources().getString(R.string.tenantid) + "_" + new Date().getTime() + type);
				InputStream inputStream = null;
				HttpURLConnection urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(urls[0]).openConnection());
				urlConnection.setRequestMethod("GET");//请求方式为get
				urlConnection.setConnectTimeout(20000);//连接主机超时（单位：毫秒）
				urlConnection.setDoInput(true);
				urlConnection.connect();
				Log.e("", "==dow== " + urlConnection.getResponseCode());
				// If the response is not 200, inputStream stays null. The first read then throws,
				// and the catch returns the failure message followed by the exception's message.
				if (urlConnection.getResponseCode() == 200) {
					inputStream = urlConnection.getInputStream();//如果请求响应码为200,则获取图片流
				}
				// Copies the body to the file in 4096-byte chunks until read returns -1.
				byte[] b = new byte[4096];
				int len;
				FileOutputStream fos = new FileOutputStream(file);
				while ((len = inputStream.read(b)) != -1) {
					fos.write(b, 0, len);
				}
				fos.close();
				// 按文件头识别的真实格式替换临时后缀
				String rightImageType = file.getAbsolutePath();
				// The format is detected by reading the saved file, so it only runs after
				// fos.close() has flushed the data.
				FileFormatUtils.FileType tp = FileFormatUtils.getType(rightImageType);
				if (tp == FileFormatUtils.FileType.GIF) {
					type = ".gif";
					rightImageType = rightImageType.replace(".imgtype", type);
				} else if (tp == FileFormatUtils.FileType.JPEG) {
					type = ".jpg";
					rightImageType = rightImageType.replace(".imgtype", type);
				} else if (tp == FileFormatUtils.FileType.PNG) {
					type = ".png";
					rightImageType = rightImageType.replace(".imgtype", type);
				} else if (tp == FileFormatUtils.FileType.BMP) {
					type = ".bmp";
					rightImageType = rightImageType.replace(".imgtype", type);
				}
				File fileAddPostfix = new File(rightImageType);
				// The media store entry is made for the renamed path, so the image shows in the
				// gallery with its correct extension.
				file.renameTo(fileAddPostfix);
				result = getResources().getString(R.string.image_besaved);
				Utility.insertIntoMediaStore(getApplicationContext(), false, fileAddPostfix, fileAddPostfix.lastModified());
				return result;
			} catch (Exception e) {
				result = getResources().getString(R.string.image_save_failed) + e.getLocalizedMessage();
			}
			return result;
		}
		protected void onPostExecute(String result) {
			FunKt.toastCenter(GroupPhotoNewsDetailActivity.this, result, false);
		}
	}

	/**
	 * Creates one zoomable picture view per URL. hideNote is a single flag for the whole adapter,
	 * so a tap on any page toggles the same full-screen state.
	 */
	private class SamplePagerAdapter extends PagerAdapter {
		private int mPosition = 0;
		boolean hideNote = false;
		private ArrayList<String> urls;
		private int urlsSize;
		public SamplePagerAdapter(ArrayList<String> urls2) {
			urls = urls2;
			urlsSize = urls.size();
		}
		@Override
		public int getCount() {
			return urlsSize;
		}
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Positions at or beyond the size stored at construction get no view.
			if (position >= urlsSize) {
				return null;
			}
			final PictureViewX photoView = new PictureViewX(container.getContext());
			final int id = View.generateViewId();
			photoView.setId(id);
			// The first tap hides the title, title bar, bottom bars and description and shows the
			// download bar, which has its own page counter. The next tap restores them. mLine
			// stays hidden both ways.
			photoView.mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					hideNote = !hideNote;
					if (hideNote) {
						imageTitle.setVisibility(View.GONE);
						downloadLayout.setVisibility(View.VISIBLE);
						mTitileBar.setVisibility(View.GONE);
						bottomOpratateLayout.setVisibility(View.GONE);
						mLine.setVisibility(View.GONE);
						bottomRelativeView.setVisibility(View.GONE);
						bottomTextDesLayout.setVisibility(View.GONE);
					} else {
						downloadLayout.setVisibility(View.GONE);
						mTitileBar.setVisibility(View.VISIBLE);
						mLine.setVisibility(View.GONE);
						bottomRelativeView.setVisibility(View.VISIBLE);
						imageTitle.setVisibility(View.VISIBLE);
						bottomOpratateLayout.setVisibility(View.VISIBLE);
						bottomTextDesLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			photoView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			photoView.setImageURL(urls.get(position));
			container.addView(photoView, 0);
			return photoView;
		}
		/**
		 * Called by ViewPager for the current page. It writes "n /total" to both the title and the
		 * download counter, plus that page's note and the views count.
		 */
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			if (photos.size() == 0) return;
			int pagerTitileColor = serverAppConfigInfo.getMainColor();
			float bigTextSize =
					getResources().getDimension(R.dimen.dimen31);
			float smallTextSzie =
					getResources().getDimension(R.dimen.dimen13);
			// The page number is position + 1. Positions from 9 up give a two-digit number, so the
			// colored, large span covers 2 characters instead of 1. For example, position 2 of 12
			// gives "3 /12" with "3" styled, and position 9 gives "10 /12" with "10" styled.
			SpannableString spannableString = new SpannableString((position + 1) + " /" + urlsSize);
			spannableString.setSpan(new ForegroundColorSpan(pagerTitileColor),
					0, position >= 9 ? 2 : 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan((int) bigTextSize),
					0, position >= 9 ? 2 : 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan((int) smallTextSzie),
					position >= 9 ? 2 : 1, position < 9 ? 1 : 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			imageTitle.setText(spannableString);
			downloadNumb.setText(spannableString);
			this.mPosition = position;
			// photos is read at the pager position, so it needs at least position + 1 entries; the
			// early return above only covers an empty list. An empty note falls back to the
			// article title.
			String html = photos.get(position).getNote();
			if (TextUtils.isEmpty(html) && articleItem != null) {
				html = articleItem.getTitle();
			}
			imageDes.setText(html);
			viewsCount.setText("浏览量" + viewsConut);
			imageTitleIstrue.setText(articleItem.getTitle());
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this page.
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
