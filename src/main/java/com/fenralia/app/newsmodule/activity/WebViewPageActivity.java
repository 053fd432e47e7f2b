/*
 * Opens a web page for a news article inside a WebViewFragment subclass and ties that page to the
 * article's title, share data, read statistics and tracking reports. onCreate reads the article,
 * catalog and URL either from a Uri or from intent extras. It then loads the URL directly or first
 * fetches the article by id through NewsDetailInvoker, whose callback (DetialCallBack) calls
 * initPage. Inside the page, MyWebViewFragment intercepts every navigation to route special links
 * to native screens and to track titles. Titles travel back to the activity as a local broadcast,
 * and the fragment hands the activity a TopbackHandle that decides whether back navigates the page
 * or closes the screen.
 */
package com.fenralia.app.newsmodule.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.torvarex.project.shanshipin.activity.TikTokActivity;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.KunMingXinHuaSDK;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.webview.WebViewFragment;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.track.TYReportManager;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.MD5;

public class WebViewPageActivity extends StyleSetActivity {

	/**
	 * Static, so it is shared by every instance; it holds the invoker created for the most recent
	 * "19/19js/dsp/" link and is destroyed in onDestroy.
	 */
	public static NewsDetailInvoker newsDetailDataInvoker;
	public NBSTraceUnit _nbs_trace;
	/**
	 * Passed to the fragment as "tag" and to the delayed-login checks; it defaults to 2 unless the
	 * Uri's "tag" parameter or the "tag" extra overrides it.
	 */
	protected int tokenTag = 2;
	protected int linkType = 0;
	String newsType;
	/**
	 * Static copy of catalogItem made in onCreate so the static nested fragment can pass it to
	 * WebViewLinkCMSNewsHandle.
	 */
	static CatalogItem catalogItem2;
	/**
	 * Request code used by start() with startActivityForResult.
	 */
	public static final int REQUEST = 17;
	/**
	 * Static flag; onCreate overwrites it from the "fromUserCenter" extra (default false), so a
	 * value set through setFromUserCenter lasts only until the next onCreate.
	 */
	private static boolean fromUserCenter;

	public static void setFromUserCenter(boolean fromUserCenter) {
		WebViewPageActivity.fromUserCenter = fromUserCenter;
	}

	/**
	 * The Uri built here has only query parameters and no scheme, so onCreate takes the Uri branch
	 * and the scheme check there leaves the url in place. The "data" ArticleItem extra is not read
	 * in that branch, so the title comes from the "title" parameter.
	 */
	public static void start(String title, String url, Activity context) {
		Uri.Builder builder = new Uri.Builder();
		builder.appendQueryParameter("title", title);
		builder.appendQueryParameter("url", url);
		Intent intent = new Intent();
		ArticleItem item = new ArticleItem();
		item.setTitle(title);
		item.setUrl(url);
		intent.putExtra("data", item);
		intent.setData(builder.build());
		intent.setClass(context, WebViewPageActivity.class);
		context.startActivityForResult(intent, REQUEST);
	}

	/**
	 * Page address taken from the launch Uri or extras; it is the fallback page when the article
	 * fetch fails or returns no network URL.
	 */
	String argUrl;

	/**
	 * Every field that the loading branch below reads is set before super.onCreate runs. Articles
	 * of type 8, 100862 or 100861, articles without a positive id, and launches that carry a user
	 * agent load argUrl at once. All others are fetched by id first.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		showCollection = true;

		broccoli = Utility.findViewById(mRootView, R.id.broccoli);
		Uri uri = getIntent().getData();

		// This replaces any value set through setFromUserCenter before this activity was created.
		fromUserCenter = getIntent().getBooleanExtra("fromUserCenter", false);

		if (uri != null) {
			String articleId = uri.getQueryParameter("articleid");
			String title = uri.getQueryParameter("title");
			String cname = uri.getQueryParameter("cname");
			String token = uri.getQueryParameter("tag");

			argUrl = uri.getQueryParameter("url");

			try {
				String url = uri.toString();
				Log.w("APPTAG", "gettui:" + url);
				String scheme = "gwa" + getPackageName().replaceAll("\\.", "") + "://browser?url=";
				if (url.contains(scheme)) {
					String params = url.replace(scheme, "");
					argUrl = URLDecoder.decode(params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 外部链接(带 scheme)带来的地址只打开本应用服务器的页面
			if (uri.getScheme() != null && !MJavaScriptInterface.isAppPage(this, argUrl)) argUrl = null;

			catalogItem = new CatalogItem();
			catalogItem.setCatname(cname);
			articleItem = new ArticleItem();
			try {
				articleItem.setTitle(title);
				if (!TextUtils.isEmpty(articleId)) {
					// Long.valueOf and Integer.valueOf throw on non-numeric text, and the empty
					// catch then leaves the remaining fields unset. For example, a bad articleid
					// also skips the "tag" parsing.
					articleItem.setId(Long.valueOf(articleId));
				}
				if (!TextUtils.isEmpty(token))
					tokenTag = Integer.valueOf(token);
			} catch (Exception ignored) {
			}
		} else {
			Intent intent = getIntent();

			newsType = intent.getStringExtra("newsType");
			argUrl = intent.getStringExtra("url");
			tokenTag = intent.getIntExtra("tag", 2);
			catalogItem = intent.getParcelableExtra("catalog");
			articleItem = intent.getParcelableExtra("data");
			userAgent = intent.getStringExtra("UserAgent");
			if (articleItem == null) {
				articleItem = ArticleItem.praseIntentDataToArticleItem(intent, 4);
			}
		}

		// Stored before any fragment exists, so the fragment's CMS-link handling sees the catalog
		// chosen here.
		catalogItem2 = catalogItem;

		linkType = getIntent().getIntExtra("LinkType", 0);
		super.onCreate(savedInstanceState);
		refreshBottomStyle(articleItem, 1);
		if (articleItem.getType() == 8 || articleItem.getType() == 100862
				|| articleItem.getType() == 100861 || articleItem.getId() <= 0 || !TextUtils.isEmpty(userAgent)) {
			initPage(argUrl);
			if (getIntent().getBooleanExtra("share", false)) {
				mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
			}
		} else {
			try {
				// The callback keeps the page empty until the fetch answers; both success and
				// fault end in initPage.
				detialCallBack = new DetialCallBack();
				NewsDetailInvoker invoker = new NewsDetailInvoker(detialCallBack);
				String catId = "";
				if (catalogItem != null)
					catId = catalogItem.getCatid();
				invoker.getArticleById(articleItem.getId() + "",
						UserInfo.getUserInfo(this).getUserid(), catId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs on the launch URL as well, so a link to an author page closes this screen right
		// after opening it.
		checkNative(argUrl);

		initShare();
		setNewsTitle();
		regisBrodCast();

		// Read statistics and share parameters are gathered only for non-link articles that were
		// not opened from a component.
		if (articleItem != null && !articleItem.isLinkNews() && articleItem.getFromComponent() != 1) {
			readStatus();
			getAppLinkUrlCustomParam(articleItem.getUrl());
		}

		showPageTransition();

		if (getTitle() != null) {
			TYReportManager.getInstance().appViewScreen(getTitle().toString(),true);
		}else{
			TYReportManager.getInstance().appViewScreen("H5页面",true);
		}

		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Opens MediaAuthorDetailActivity and finishes this activity only when the URL parameters
	 * contain both "dyuserid" and appfactory_type equal to "spider". Otherwise it does nothing.
	 */
	public void checkNative(String linkUri) {
		Map<String, String> parms = WebViewUtils.getUrlParms(linkUri);

		if (parms.containsKey("dyuserid")) {
			if (parms.containsKey("appfactory_type")) {
				String type = parms.get("appfactory_type");
				if (type.equals("spider")) {
					MediaAuthorDetailActivity.start(this, parms.get("dyuserid"), "");
					finish();
				}
			}
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		// Refreshes the collected state on every resume, so changes made on other screens show up
		// when the user returns.
		collectionController.checkCollection();

		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Gives the id used by read statistics. An id of 0 with a non-empty URL gives the MD5 of the
	 * URL, any other id is returned as text (42 becomes "42"), and a null item gives "0".
	 */
	private String convertappfacSourceId(ArticleItem articleItem) {
		if (articleItem != null) {
			if (articleItem.getId() == 0 && !TextUtils.isEmpty(articleItem.getUrl())) {
				return MD5.md5(articleItem.getUrl());
			} else {
				return articleItem.getId() + "";
			}
		}
		return "0";
	}

	/**
	 * Sends one read-statistics call for the given id; the callback only logs the result.
	 */
	private void addReads(String anticleId) {
		ReadStatusInvoker readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
			@Override
			public void success(BaseMessageReciver reciver) {
				Log.d(TAG, "readStatusInvoker  article_id  " + anticleId + "success");
			}

			@Override
			public void fault(Object errormsg) {
				Log.d(TAG, "readStatusInvoker  article_id  " + anticleId + "fault");
			}
		});
		readStatusInvoker.readStatistics(anticleId, 1, 0);
	}

	/**
	 * Listens for the fragment's two local actions; the receiver is unregistered in onDestroy.
	 */
	private void regisBrodCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WebViewFragment.ACTION);
		intentFilter.addAction(WebViewFragment.TITLEACTION);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.registerReceiver(myReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {

		TYReportManager.getInstance().appViewScreen("H5页面",false);
		// The time on the page is sent in whole seconds since inTime; 95,400 ms gives 95.
		if (articleItem!=null)
			TYReportManager.getInstance().commodityDetailExit("列表", articleItem.getArticleId()+"",
					articleItem.getTitle(), articleItem.getArticleId()+"",articleItem.getTitle(),6,
					articleItem.getAuthorId(),articleItem.getNickName(),articleItem.getPublishDate_format(),
					articleItem.getArticleId()+"",articleItem.getTitle(),  (System.currentTimeMillis() - inTime) / 1000,"",0
			);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.unregisterReceiver(myReceiver);
		// Destroys the shared static invoker, which may belong to whichever instance created it
		// last.
		if (newsDetailDataInvoker != null) {
			newsDetailDataInvoker.destory();
		}
		super.onDestroy();
	}

	/**
	 * Chooses the title from the server config value. 0 uses the frame type title, 1 the catalog
	 * name, 2 the article title (type 115 gets a fixed title), and 3 an empty title. Any other
	 * value leaves the title unchanged.
	 */
	protected void setNewsTitle() {

		int cfg = serverAppConfigInfo.getBase();

		if (cfg == 0) {
			setFrameTypeTitle();
		} else if (cfg == 1) {
			setTitle(catalogItem != null ? catalogItem.getCatname() : "");
		} else if (cfg == 2) {
			String title = "";
			if (null != articleItem) {
				if (null != articleItem && articleItem.getType() == 115) {
					title = "积分商城";
				} else {
					title = articleItem.getTitle();
				}
			}
			setTitle(title);
		} else if (cfg == 3) {
			setTitle("");
		}
	}

	/**
	 * Awards points only for link articles that are not type 100861, whose content is not "95599",
	 * and that carry a movie with an isStudyContent value. That value becomes "1" only when it is
	 * exactly "1".
	 */
	protected void addIntegral() {
		if (articleItem == null || !articleItem.isLinkNews())
			return;
		if (articleItem.getType() == 100861) return;
		if ("95599".equals(articleItem.getContent())) return;
		if (articleItem.getMovie() != null && articleItem.getMovie().getIsStudyContent() != null) {
			Addintegral.addintegral(this, 2,
					"1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");
		}
	}

	@Override
	public void finish() {
		if (readStatusInvoker != null)
			readStatusInvoker.destory();
		readStatusInvoker = null;

		// The fragment is removed synchronously with commitNowAllowingStateLoss, so removal does
		// not wait or throw after state is saved. Any exception is ignored and the finally block
		// still calls super.finish.
		try {
			if (fragment != null) {
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = manager.beginTransaction();
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commitNowAllowingStateLoss();
			}
		} catch (Exception ignored) {

		} finally {
			super.finish();
		}
	}

	@Override
	protected boolean needLoadTopSecondBgSkin() {
		return super.subClassgetNeedTopSecondBgSkin();
	}



	/**
	 * Type 8 uses the topic bar; a non-link article returns null; link articles and a null article
	 * use the link-news bar.
	 */
	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		if (articleItem != null && articleItem.getType() == 8) {
			return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTopicNewsBar();
		} else {
			if (articleItem != null && !articleItem.isLinkNews()) {
				return null;
			}
			return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
		}
	}


	WebViewFragment fragment;
	protected DetialCallBack detialCallBack;
	protected NewsDetailInvoker newsDetailInvoker;
	ReadStatusInvoker readStatusInvoker;

	protected void initShare() {
		setShareTitleUrl();
	}

	/**
	 * A null url returns without creating a fragment, so nothing is shown. Otherwise articleItem
	 * must be non-null, because its URL is set before the fragment arguments are built.
	 */
	protected void initPage(String url) {
		if (url == null) {
			return;
		}
		// Splits on "&&" to find mini-program parameters. Offsets 20 and 22 skip
		// "small_procedures_id=" and "small_procedures_path=" when a segment begins with them;
		// "x&&small_procedures_id=abc" gives the id "abc". If either value is found, the mini
		// program opens and this activity finishes.
		String arg = "&&";
		String[] locate = url.split(arg);
		if (locate.length > 0) {
			String small_procedures_id = "";
			String small_procedures_path = "";
			for (String s : locate) {
				if (s.contains("small_procedures_id")) {
					small_procedures_id = s.substring(20, s.length());
				}
				if (s.contains("small_procedures_path")) {
					small_procedures_path = s.substring(22, s.length());
				}
			}
			if (!TextUtils.isEmpty(small_procedures_id) || !TextUtils.isEmpty(small_procedures_path)) {
				ComponentClickUtils.openWxSmallApp(this, small_procedures_id, small_procedures_path);
				finish();
				return;
			}
		}
		// setActivity gives the fragment a direct reference to this activity, which it uses for
		// the back handler, titles, the close button and link handling.
		fragment = new MyWebViewFragment().setActivity(this);
		final Bundle bundle = new Bundle();

		articleItem.setUrl(url);
		Log.e("finalurl2", url);
		bundle.putParcelable("data", articleItem);
		bundle.putString("url", url);
		bundle.putParcelable("catalog", catalogItem);
		bundle.putInt("tag", tokenTag);
		bundle.putString("UserAgent", userAgent);
		if (!TextUtils.isEmpty(newsType))
			bundle.putString("newsType", newsType);
		fragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.webFragment, fragment);
		transaction.show(fragment);
		// replace removes any fragment already in R.id.webFragment, so a second initPage call
		// swaps the page instead of stacking it.
		transaction.commitNowAllowingStateLoss();
	}

	//如果是HTML页面没有设置分享的标题、缩略图、摘要
	protected void getAppLinkUrlCustomParam(String url) {
		// Reads share title, summary and logo from parameters embedded in the page URL and writes
		// them into articleItem.
		if (TextUtils.isEmpty(url) || articleItem == null)
			return;
		try {
			url = URLDecoder.decode(url, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			// A first decode fails on a "%" that is not followed by two hex digits. Escaping every
			// "%" as "%25" and decoding again gives back the raw text, so "a%zz" stays "a%zz".
			try {
				url = URLDecoder.decode(url.replaceAll("%", "%25"), "utf-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		String shareTitle = WebViewUtils.getAppShareTitle(url);
		// When the title parameter is present, isCustomTitileFlag is set and stops TITLEACTION
		// broadcasts from replacing this title. An empty value is stored as the non-empty " \t".
		if (WebViewUtils.conatinARG4(url)) {
			articleItem.isCustomTitileFlag = true;
			articleItem.setTitle(TextUtils.isEmpty(shareTitle) ? " \t" : shareTitle);
		} else {
			articleItem.isCustomTitileFlag = false;
		}
		String shareSummary = WebViewUtils.getAppShareSummary(url);
		if (WebViewUtils.conatinARG5(url)) {
			articleItem.setSummary(TextUtils.isEmpty(shareSummary) ? " \t" : shareSummary);
		} else {
			articleItem.setSummary("");
		}
		//logo
		String shareLogo = WebViewUtils.getAppShareLogo(url);
		if (WebViewUtils.conatinARG6(url)) {
			articleItem.setLogo(shareLogo);
			//自定义分享
			if (articleItem.getCustomColumns() != null) {
				articleItem.getCustomColumns().setShare_logo(shareLogo);
			}
			// A logo value that is not an http or https URL is cleared again, both on the article
			// and in its custom share columns.
			if (!URLUtil.isNetworkUrl(shareLogo)) {
				articleItem.setLogo("");
				//自定义分享
				if (articleItem.getCustomColumns() != null) {
					articleItem.getCustomColumns().setShare_logo("");
				}
			}

		}
	}

	/**
	 * Static nested fragment, so it reaches the activity only through the activity field, which is
	 * null until setActivity is called and again after onDestroy.
	 */
	public static class MyWebViewFragment extends WebViewFragment {

		WebViewPageActivity activity;
		boolean firstPage = true;
		int count = 0;


		public String getUrl() {
			return mWebBrowser.getUrl();
		}

		public MyWebViewFragment setActivity(Activity activity) {
			if (activity instanceof WebViewPageActivity) {
				this.activity = (WebViewPageActivity) activity;
			}
			return this;
		}


		@Override
		public void onDestroy() {
			super.onDestroy();
			// Drops the activity reference so the fragment does not keep a finished activity.
			activity = null;
		}

		/**
		 * Set just before the fragment itself loads a network URL and cleared after one title is
		 * handled, so only the first title after such a load can be broadcast.
		 */
		boolean isLoadUrlRecive = false;

		/**
		 * The first block always copies the title into the article and the activity. The rest runs
		 * only after at least two self-handled loads and once per load flag. It broadcasts
		 * TITLEACTION when the article content is "APPTAG" or the title is real text.
		 */
		@Override
		protected void onSetTitle(String title) {
			super.onSetTitle(title);
			if (articleItem != null) {
				articleItem.setTitle(title);
				activity.setTitle(title);
			}
			if (invokeShouldLoaderUrlTimes < 2)
				return;
			if (articleItem != null && !TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title) && title.toLowerCase().indexOf(".htm") == -1) {
				articleItem.setTitle(title);
			}

			if (!isLoadUrlRecive)
				return;
			int x = 0;
			Log.w("APPTAG", "recive title:" + title);
			// A title counts as real text when it is not empty, is not a network URL and does not
			// contain ".htm" (which also covers ".html"), and the article is not type 8.
			if (isLoadUrlRecive && getActivity() != null && articleItem.getType() != 8
					&& !TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title) && title.toLowerCase().indexOf(".htm") == -1) {
				x = 1;
				// 非标题或url
			}

			if ("APPTAG".equals(articleItem.getContent()) || x == 1) {
				Intent intent = new Intent(TITLEACTION);
				try {
					intent.putExtra("title", URLDecoder.decode(title, "UTF-8"));
					LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
					localBroadcastManager.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isLoadUrlRecive = false;
		}


		/**
		 * The back handler is installed before super.initWebViewClient, and the default client is
		 * then replaced by the subclass below.
		 */
		@Override
		protected void initWebViewClient() {
			if (activity != null) {
				activity.topbackHandle = new TopbackHandle() {
					public void handleBack() {
						WebBackForwardList webBackForwardList = mWebBrowser.copyBackForwardList();
						// With history [start page without .htm, second page] and current index 1,
						// back closes the screen instead of returning to the start page. In every
						// other history it calls goBack, and with no history it finishes.
						if (mWebBrowser != null && mWebBrowser.canGoBack()) {
							// 是否只返回到初次加载的URL
							if (webBackForwardList.getCurrentIndex() == 1
									&& !webBackForwardList.getItemAtIndex(0).getUrl().contains(".htm")
									&& !webBackForwardList.getItemAtIndex(0).getUrl().contains(".html")) {
								activity.finish();
							} else {
								mWebBrowser.goBack();
							}
						} else {
							if (activity != null)
								activity.finish();
						}
					}

				};
			}
			super.initWebViewClient();
			if (activity != null) {
				// An EXTRA_REFERRER int of 1 marks the browser as opened from the image-and-text
				// fragment.
				int extinfo = activity.getIntent().getIntExtra(Intent.EXTRA_REFERRER, 0);
				if (extinfo == 1)
					mWebBrowser.isFromImgTxtFrg = true;
			}

			mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					articleItem.setUrl(url);
					if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
						KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPageFinished(view);
					}
					setLoadImageGone();
					firstPage = false;
					// The close button follows the same rule as back: it is hidden when back would
					// close the screen or there is no history, and shown otherwise.
					if (mWebBrowser != null && mWebBrowser.canGoBack()) {
						WebBackForwardList webBackForwardList = mWebBrowser.copyBackForwardList();
						if (webBackForwardList.getCurrentIndex() == 1
								&& !webBackForwardList.getItemAtIndex(0).getUrl().contains(".htm")
								&& !webBackForwardList.getItemAtIndex(0).getUrl().contains(".html")) {
							activity.mTop_CloseContainer.setVisibility(View.GONE);
						} else {
							activity.mTop_CloseContainer.setVisibility(View.VISIBLE);
						}
					} else {
						activity.mTop_CloseContainer.setVisibility(View.GONE);
					}
				}

				// Records the URL, then tries each route in turn: mini-program segments,
				// checkWeiMeng, author pages, "19/19js/dsp/" video links, CMS links, SDK links and
				// delayed login. The first route that applies stops the search. Only network URLs
				// reaching the end are loaded by the fragment itself.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d(TAG, "shouldOverrideUrlLoading  :::::::: " + url);
					articleItem.setUrl(url);
					String arg = "&&";
					String small_procedures_id = "";
					String small_procedures_path = "";
					if (url.contains(arg)) {
						String[] locate = url.split(arg);

						if (locate.length > 0) {
							for (String s : locate) {
								if (s.contains("small_procedures_id")) {
									small_procedures_id = s.substring(20, s.length());
								}
								if (s.contains("small_procedures_path")) {
									small_procedures_path = s.substring(22, s.length());
								}
							}
							if (!TextUtils.isEmpty(small_procedures_id) || !TextUtils.isEmpty(small_procedures_path)) {
								ComponentClickUtils.openWxSmallApp(getActivity(), small_procedures_id, small_procedures_path);
								return true;
							}
						}
					}

					WebBrowser.saveCookie(url, view.getContext());
					if (checkWeiMeng(url, view))
						return true;
					activity.checkNative(url);
					// Later steps use finalurl, the result of replaceDoubleQuesMark, rather than
					// the raw url.
					String finalurl = WebViewUtils.replaceDoubleQuesMark(url);
					if (activity != null && articleItem != null
							&& (articleItem.getFromComponent() != 1)) {
						String sign = "";
						try {
							sign = URLDecoder.decode(afterMgSignUrlOrgin, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
							try {
								sign = URLDecoder.decode(sign.replaceAll("%", "%25"), "utf-8");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}

						try {
							sign = URLDecoder.decode(afterMgSignUrlOrgin, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
							try {
								sign = URLDecoder.decode(sign.replaceAll("%", "%25"), "utf-8");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}

						activity.getAppLinkUrlCustomParam(finalurl);
					}
					// componentFirst lets the first navigation keep fromComponent at 1; any later
					// navigation resets it to 0, so later pages get share parameters.
					if (!componentFirst && articleItem.getFromComponent() == 1) {
						articleItem.setFromComponent(0);
					}
					componentFirst = false;
					isComplete = false;
					// The parameter named by the logoUrl string resource, when present and
					// non-empty, becomes the share logo.
					Map<String, String> parms = WebViewUtils.getUrlParms(finalurl);
					String logoUrl = getResources().getString(R.string.logoUrl);
					if (parms != null && parms.containsKey(logoUrl) && !TextUtils.isEmpty(parms.get(logoUrl)) && activity != null && activity.articleItem != null) {
						activity.articleItem.setLogo(parms.get(logoUrl));
						if (activity.articleItem.getCustomColumns() != null) {
							activity.articleItem.getCustomColumns().setShare_logo(parms.get(logoUrl));
						}
					}

					if (finalurl.contains("19/19js/dsp/")) {
						//slicing url param start
						int queryIndex = finalurl.indexOf("?");
						// For "...?articleid=77&x=1" the split gives "?articleid=77", and
						// splitting that on "=" yields "77". A missing query leaves articleid
						// empty.
						String argment = queryIndex >= 0 ? finalurl.substring(queryIndex) : "";
						String[] argForId = argment.split("&");
						String articleid = "";
						for (int y = 0; y < argForId.length; y++) {
							if (argForId[y].contains("articleid")) {
								String[] keyValue = argForId[y].split("=");
								if (keyValue != null && keyValue.length >= 2)
									articleid = keyValue[1];
							}
						}
						//slicing url param end
						final ArrayList arrayList = new ArrayList();
						// On a successful fetch, TikTokActivity opens with a one-item list at
						// index 0. The link is consumed (true) whether or not the fetch succeeds.
						newsDetailDataInvoker = new NewsDetailInvoker(new DataInvokeCallBack<ArticleItemReciver>() {
							@Override
							public void success(ArticleItemReciver reciver) {
								if (reciver == null)
									return;
								if (reciver.state) {
									arrayList.add(reciver.articleItem);
									TikTokActivity.startActivity(requireContext(), arrayList, 0, "", 1, 1);
								}
							}

							@Override
							public void fault(Object errormsg) {
							}
						});
						newsDetailDataInvoker.getArticleById(articleid, "", "");
						return true;
					} else {
						if (WebViewLinkCMSNewsHandle.handleCMSNews(finalurl, activity, articleItem, catalogItem2)) {
							//  内链新闻 处理
						} else if (SDKNewsItemJump.isMoreFunSDK(activity, finalurl)) {
							//SDK 内部 url 处理
						} else {
							Log.d(TAG, "shouldOverrideUrlLoading not handle jump ");
							if (URLUtil.isNetworkUrl(finalurl)) {
								firstPage = false;
								HashMap<String, String> params = WebViewUtils.getUrlParms(finalurl);
								// When the URL needs a login that has not happened, the current
								// page may be saved as locationUrl, delayLoginTag is set and login
								// starts. The link is consumed so the page does not load.
								if (WebViewUtils.judgeDelayLoginParam(getActivity(), activity.tokenTag, params)) {
									if (WebViewUtils.judgeDelayLoginParamAndRefresh(getActivity(), activity.tokenTag, params))
										locationUrl = webBrowser.getUrl();
									delayLoginTag = true;
									getLoginInfo();
									return true;
								}
								// The counter lets onSetTitle begin handling titles from the
								// second self-handled load onward.
								invokeShouldLoaderUrlTimes++;
								isLoadUrlRecive = true;
								loadUrl(view, finalurl);
							} else
								matchDefaultUrl(finalurl);
						}
					}
					Log.d(TAG, "shouldOverrideUrlLoading deal by application ");
					// Every path that reaches here returns false, including the loadUrl and
					// matchDefaultUrl paths.
					return false;
				}
			});
		}
	}

	/**
	 * Handles the article fetched by id in onCreate, and calls initPage on every outcome so the
	 * page always loads.
	 */
	class DetialCallBack implements DataInvokeCallBack<ArticleItemReciver> {

		@Override
		public void success(ArticleItemReciver reciver) {

			// The server's URL is used when it is a network URL; otherwise the launch argUrl is
			// loaded.
			if (reciver.state) {
				UserRecommend.addItemKeyWord(reciver.articleItem, WebViewPageActivity.this);
				if (reciver.articleItem != null && URLUtil.isNetworkUrl(reciver.articleItem.getUrl())) {
					Log.e("finalurl4", reciver.articleItem.getUrl());
					initPage(reciver.articleItem.getUrl());
				} else {
					initPage(argUrl);
				}
				// Article fields are merged, the bottom back bar is shown and the more button
				// hidden only when the server returned an item and the local article is not type
				// 100862. Otherwise the more button appears only if the "share" extra is true.
				if (reciver.articleItem != null && articleItem.getType() != 100862) {

					if (reciver.articleItem.getTitle() != null)
						articleItem.setTitle(reciver.articleItem.getTitle());
					if (reciver.articleItem.getSummary() != null)
						articleItem.setSummary(reciver.articleItem.getSummary());
					if (articleItem.isLinkNews() && articleItem.getFromComponent() != 1)
						setNewsTitle();
					findViewById(R.id.linear_news_bottom_back_bar).setVisibility(View.VISIBLE);
					mTitlebar_MoreContainer.setVisibility(View.GONE);
					refreshBottomStyle(reciver.articleItem, 1);

				} else {
					findViewById(R.id.linear_news_bottom_back_bar).setVisibility(View.GONE);
					if (getIntent().getBooleanExtra("share", false))
						mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
					else
						mTitlebar_MoreContainer.setVisibility(View.GONE);
				}
				// Read counts and points are sent only when the fetch succeeded.
				addReads(convertappfacSourceId(articleItem));
				addIntegral();

				TYReportManager.getInstance().commodityDetail("列表", articleItem.getArticleId()+"",
						articleItem.getTitle(), 6, articleItem.getAuthorId(),articleItem.getNickName(),
						articleItem.getPublishDate_format(), articleItem.getArticleId()+"",articleItem.getTitle(),""
						,""
				);

			} else {
				initPage(argUrl);
			}
		}

		@Override
		public void fault(Object errormsg) {
			initPage(argUrl);
		}
	}

	/**
	 * Back does nothing until the fragment's initWebViewClient has installed topbackHandle.
	 */
	@Override
	protected void backHandle() {
		if (topbackHandle != null) {
			topbackHandle.handleBack();
		}
	}

	String userAgent = "";
	public TopbackHandle topbackHandle;

	interface TopbackHandle {
		void handleBack();
	}

	private View broccoli;

	/**
	 * TITLEACTION copies the title into the catalog name and the window title, and into the
	 * article only when no custom share title was set; ACTION is ignored.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WebViewFragment.ACTION)) {
			} else if (action.equals(WebViewFragment.TITLEACTION)) {
				String title = intent.getStringExtra("title");
				if (catalogItem != null)
					catalogItem.setCatname(title);
				if (articleItem != null && !articleItem.isCustomTitileFlag)
					articleItem.setTitle(title);
				setTitle(title);
			}
		}
	};


	public void readStatus() {

		// canInvoke is fixed when the request is made: only link articles that are not type 100862
		// and whose content is not "95599" are reported.
		boolean isLink = articleItem.getType() != 100862 && articleItem.isLinkNews();
		isLink = isLink && !"95599".equals(articleItem.getContent());
		final boolean canInvoke = isLink;
		readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
			@Override
			public void success(ReadDataReciver reciver) {
				if (canInvoke) {
					AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, reciver.virtualIncrement);
				}
			}

			@Override
			public void fault(Object errormsg) {
				if (canInvoke) {
					AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1);
				}
			}
		});
		// Success reports the server's virtualIncrement and failure reports 1, both only when
		// canInvoke is true.
		readStatusInvoker.readStatistics(articleItem.getId() + "", 1);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_link_webview;
	}


	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();

		// Each start and stop reports the article, with an id of 0 sent as "" and the domain taken
		// from its current URL.
		if (articleItem != null) {
			AcquisitionManager.getInstance().readEnter(
					UserInfo.getUserInfo(this),
					articleItem.getId() == 0 ? "" : articleItem.getId() + "",
					DomainUtil.getDomain(articleItem.getUrl()),
					articleItem.getUrl(),
					articleItem.getTitle(),
					articleItem.getContent()
			);
		}
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
		if (articleItem != null) {
			AcquisitionManager.getInstance().readExit(
					UserInfo.getUserInfo(this),
					articleItem.getId() == 0 ? "" : articleItem.getId() + "",
					DomainUtil.getDomain(articleItem.getUrl()),
					articleItem.getUrl(),
					articleItem.getTitle(),
					articleItem.getContent()
			);
		}
	}

	/**
	 * Opened from the user center, the title bar turns white and "#333333" is returned; otherwise
	 * the base class decides.
	 */
	@Override
	protected String getContent_show_top_color() {
		if (fromUserCenter) {
			mTitileBar.setBackgroundColor(getResources().getColor(R.color.white));
			return "#333333";
		}
		return super.getContent_show_top_color();
	}

	/**
	 * Matches the white title bar used when opened from the user center.
	 */
	@Override
	public int getStatusBarColor() {
		if (fromUserCenter) {
			return Color.WHITE;
		}
		return super.getStatusBarColor();
	}

	/**
	 * 在设备的按键事件时回调
	 */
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
}
