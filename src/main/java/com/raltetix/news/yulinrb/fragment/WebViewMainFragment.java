/*
 * Hosts a WebView that loads one fixed portal page and turns the page's custom links into native
 * screens and actions. onCreateView reads the theme color, then findViews and initViews set up the
 * WebView and install touch, download, page and chrome clients. shouldOverrideUrlLoading matches
 * each link by prefix or substring and either opens an activity or stores data (image lists, share
 * fields) that later links read. After each page load, and again on resume, the user name, session
 * id and device id are passed to the page through SetConfig, but only when the page's host equals
 * the portal host. The visibility and lifecycle callbacks pause or resume the WebView and request
 * or abandon transient audio focus in step.
 */
package com.raltetix.news.yulinrb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.app.LoginActivity;
import com.raltetix.news.yulinrb.app.YuQingDetailActivity;
import com.raltetix.news.yulinrb.comment.AlbumActivity;
import com.raltetix.news.yulinrb.comment.DefaultWeb;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.page.Video;
import com.raltetix.news.yulinrb.page.WlwzWebActivity;
import com.raltetix.news.yulinrb.util.CommonMethod;
import com.raltetix.news.yulinrb.util.NetUtils;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.util.UploadWebImage;
import com.raltetix.news.yulinrb.view.MyToast;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.totyu.lib.view.OnSingleClickListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * 加载WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewMainFragment extends Fragment {

	@SuppressWarnings("unused")
	private Context context;


	private WebView mWebService;
	private SharedPreferences settings;
	private String themeColor;
	/**
	 * Sampled once in onAttach and never refreshed; it decides the offline toast and whether
	 * initViews loads the portal at all.
	 */
	private boolean isConnectNet;
	private boolean isFlag = false;
	@SuppressWarnings("unused")
	private long m_intentTime = 0;
	private int id;
	/**
	 * Filled by loadimages links and sent whole to AlbumActivity by ShowImage links; nothing here
	 * clears it, so each loadimages link appends to what earlier ones added.
	 */
	private ArrayList<String> albumPics = new ArrayList<String>();
	/**
	 * Portal page loaded at start and default share URL; its host is what isPortalPage compares
	 * against.
	 */
	private String mLinkUrl = "https://portal.example/mobile?isshowbar=false&PaperGroupID=8008";
	private AudioManager mAudioManager;
	/**
	 * True while the fragment is paused or hidden; the focus listener reads it to win focus back
	 * after a transient loss.
	 */
	private boolean isPause;
	@SuppressWarnings("unused")
	private Long column_getId;
	// 设置title
	private RelativeLayout title_bg,bar;
	/**
	 * Accept type of the latest file chooser request, read later to choose between video recording
	 * and camera.
	 */
	private String h5acceptType;
	/**
	 * True once a touch has moved 20 px or more horizontally; links hit during such a swipe are
	 * left to the WebView.
	 */
	private boolean isH5Move;
	/**
	 * Created anew for each file chooser request and later given activity and permission results.
	 */
	private UploadWebImage uploadWebImage;
	private static final String TAG = "WebViewFragment";
	/**
	 * Filled by setpageshare links and used by openpageshare links.
	 */
	private String shareName,shareUrl,shareDescription,shareImageurl;

	OnSingleClickListener returns = new OnSingleClickListener() {
		@Override
		public void doOnClick(View v) {
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_fragmentpag, null);
		settings = getActivity().getSharedPreferences("PrefsFile",Context.MODE_PRIVATE);
		// Must be read before findViews, which parses it with Color.parseColor; "#e76414" is used
		// when nothing is stored.
		themeColor = settings.getString("ThemeColor", "#e76414");
		// Shares the portal URL until the page supplies its own share URL.
		shareUrl = mLinkUrl;
		mAudioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
		// findViews must run first, since initViews uses mWebService and title_bg.
		findViews(view);
		initViews();
		return view;
	}


	public void gototop(){
		mWebService.scrollTo(0, 0);
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		isConnectNet = NetUtils.isConnected(activity);
		context = this.getActivity();

	}
	@SuppressLint("NewApi")
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This can be called before onCreateView, hence the null check on mWebService. Shown:
		// resume the page and give up focus; hidden: pause it and take transient focus.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !isConnectNet) {
			if(getActivity()!=null){
				MyToast.showToast(getActivity(), "网络不给力！").show();
			}
		}
		if (mWebService != null) {
			if(isVisibleToUser){
				mWebService.onResume();
				isPause = false;
				mAudioManager.abandonAudioFocus(audioFocusChangeListener);
			}else{
				mWebService.onPause();
				isPause = true;
				requestAudioFocus();	/* 获得音频焦点 */
			}
		}
	}

	@Override
	public void onResume() {
		// Repeats the setUserVisibleHint logic, so a resumed fragment that is not the visible page
		// still counts as paused. It then resends SetConfig so that a login made elsewhere reaches
		// the page.
		mWebService.onResume();
		if(getUserVisibleHint()){
			isPause = false;
			mAudioManager.abandonAudioFocus(audioFocusChangeListener);
		}else{
			isPause = true;
			requestAudioFocus();	/* 获得音频焦点 */
		}
		super.onResume();

		if (mWebService != null) {
			setVoteConfig();
		}
	}

	@Override
	public void onPause() {
		mWebService.onPause();
		isPause = true;
		requestAudioFocus();	/* 获得音频焦点 */
		super.onPause();
	}

	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

		// Only a transient loss does anything. While paused, focus is requested again; every other
		// change is only logged.
		public void onAudioFocusChange(int focusChange) {
			Log.e(TAG, "focusChange: "+focusChange);
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN: // 获得焦点
					break;
				case AudioManager.AUDIOFOCUS_LOSS: // 失去焦点
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					if(isPause) {
						requestAudioFocus();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					break;
				case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
					break;
				default:
					break;
			}
		}
	};

	private void requestAudioFocus(){
		// Asks for transient focus on the music stream; the result is only logged.
		int requestAudioFocus = mAudioManager.requestAudioFocus(audioFocusChangeListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		if (requestAudioFocus== AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			Log.e(TAG, "audio focus been granted");
		}
	}
	private void findViews(View view) {
		bar = (RelativeLayout) view.findViewById(R.id.webview_bar);
		bar.setVisibility(View.GONE);
		mWebService = (WebView) view.findViewById(R.id.web_service);
		title_bg = (RelativeLayout) view.findViewById(R.id.title_bg);
		title_bg.setBackgroundColor(Color.parseColor(themeColor));
	}

	@SuppressLint({ "JavascriptInterface"})
	private void initViews() {
		WebSettings webSettings = mWebService.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Marker tokens are appended to the agent string from CommonMethod.UserAgent, so pages can
		// test for them.
		String src = CommonMethod.UserAgent(webSettings.getUserAgentString());
		webSettings.setUserAgentString(src + "qianchen Aheading VideoCanFullScreen SetPageShare");
		// With no connection at attach time, nothing is loaded and nothing here retries.
		if(isConnectNet){
			title_bg.setVisibility(View.VISIBLE);
			mWebService.loadUrl(mLinkUrl);
		}
		// An array, so the anonymous listener can change the start position.
		final int[] startX = {0};
		mWebService.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startX[0] = (int) event.getX();
						int width = ScreenUtils.getScreenW(getActivity());
						// 触点离屏幕两侧较远时由WebView处理滑动，靠近边缘时交给父布局
						if(startX[0]>=200&&width-startX[0]>=200){
							mWebService.requestDisallowInterceptTouchEvent(false);
							v.getParent().requestDisallowInterceptTouchEvent(true);
						}else{
							mWebService.requestDisallowInterceptTouchEvent(true);
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						isH5Move = false;
						break;
					case MotionEvent.ACTION_UP:
						int endX = (int) event.getX();
						break;
					case MotionEvent.ACTION_MOVE:
						int moveX = (int) event.getX();
						// Example: down at x=300; a move to 315 (15 px) is not a swipe, a move to
						// 330 (30 px) is.
						if (Math.abs(moveX - startX[0]) < 20) {
							isH5Move = false;
						} else {
							isH5Move = true;
						}
						break;
				}
				// Returning false leaves normal WebView touch handling in place.
				return false;
			}
		});
		mWebService.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				// Downloads are handed to whatever app handles ACTION_VIEW for the URL.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		mWebService.setWebViewClient(new WebViewClient() {
			// Matched against the lowercased URL, so its case is ignored. The suffix is then taken
			// from the original URL.
			private String start = "aheading://loadimages/";
			// Matched case-sensitively.
			private String index = "aheading://ShowImage/";

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Branches are tested in order, so the first match wins. For example, a URL
				// holding both isfullscreen=true and app=qiancheng goes to WlwzWebActivity. For
				// .apk links, returning false lets the WebView carry on with the URL as well.
				if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return false;
				}else if(url.contains("isfullscreen=true")&&getActivity()!=null){
					Intent videoDetailIntent = new Intent(getActivity(),
							WlwzWebActivity.class);
					Bundle data = new Bundle();
					data.putString("WLWZ_URL", url);
					videoDetailIntent.putExtras(data);
					startActivity(videoDetailIntent);
					return true;
				}else if(url.contains("app=qiancheng") && getActivity()!=null){

					/**
					 *含有 app=qiancheng水印的url会被拦截跳转到报纸web详情页,不会被拦截跳转到viewpager
					 */
					Intent newsdetailIntent = new Intent(getActivity(), WebviewNewspaper.class);
					Bundle detailEvent = new Bundle();
					detailEvent.putString("url",url);
					newsdetailIntent.putExtras(detailEvent);
					startActivity(newsdetailIntent);
					return true;
				}
				else if (url.startsWith("aheading://mediaPlayer/")) {
					int start = new String("aheading://mediaPlayer/").length();
					String str = url.substring(start);
					if ((System.currentTimeMillis() - m_intentTime > 2000)) {
						m_intentTime = System.currentTimeMillis();
						if(getActivity()!=null){
							Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
							Intent videointent = new Intent(getActivity(), Video.class);
							videointent.putExtra("video_url", str);
							videointent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(videointent);
						}
					}
					return true;
				} else if (url.toLowerCase().startsWith(start)) {
					String source = url.substring(start.length(), url.length());
					String[] imageUrls = source.split(",");
					for (int i = 0; i < imageUrls.length; i++) {
						albumPics.add(imageUrls[i]);
					}
					return true;
				} else if (url.startsWith(index)&&getActivity()!=null) {
					int imgindex = Integer.parseInt(url.substring(index.length(), url.length()));
					Intent intent = new Intent(getActivity(),
							AlbumActivity.class);
					intent.putExtra("EXTRA_ALBUM_INDEX", imgindex);
					intent.putStringArrayListExtra("EXTRA_ALBUM_DATA",
							albumPics);
					startActivity(intent);
					return true;
				} else if (url.startsWith("http://vote/")) {
					// Voting needs a session. Without one, ReLogin starts login with request code
					// 101, and onActivityResult sends SetConfig when login succeeds.
					if(ReLogin()){
						setVoteConfig();
					}
					return true;
				} else if (url.startsWith("aheading://StartUp/DLD")) {
					Intent intent = new Intent(getActivity(), DefaultWeb.class);
					intent.putExtra("INTENT_LINK_URL", "http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
					startActivity(intent);
					// The second intent has only a data URI; any exception, such as no app
					// handling it, is caught and ignored.
					try {
						Intent in = new Intent();
						in.setData(Uri.parse("tianque://linkage"));
						startActivity(in);
					} catch (Exception e) {

					}
					return true;
				}else if(url.toLowerCase().startsWith("aheading://setpageshare")){
					// The query is everything after the first '?', or empty when there is none.
					String _Url = "";
					if (url.contains("?")) {
						_Url = url.substring(url.indexOf("?") + 1, url.length());
					}
					Log.d("setpageshare", _Url);
					shareName = CommonMethod.getH5UrlParams(_Url, "Title");
					shareDescription = CommonMethod.getH5UrlParams(_Url, "Description");
					shareImageurl = CommonMethod.getH5UrlParams(_Url, "ImageUrl");
					shareUrl = CommonMethod.getH5UrlParams(_Url, "HttpUrl");
					Log.d("setpageshare",shareName+"----"+shareDescription+"----"+shareImageurl+"----"+shareUrl);
					return true;
				}else if(url.toLowerCase().startsWith("aheading://openpageshare")){
					// Uses whatever fields the last setpageshare link stored; shareUrl falls back
					// to the portal URL.
					CommonMethod.OpenShare(getActivity(), url, shareDescription,
							shareName, shareUrl, shareImageurl, 0, "0");
					return true;
				}
				else {
					// Ordinary links stay in the WebView during a swipe, or when the hit test type
					// is unknown, as with script or redirect navigation. Links that are really
					// tapped open native screens.
					WebView.HitTestResult hitTestResult = view.getHitTestResult();
					int type = hitTestResult.getType();
					Log.d("isH5Move",isH5Move+"====");
					if (isH5Move || hitTestResult == null
							|| hitTestResult !=null && type == WebView.HitTestResult.UNKNOWN_TYPE){
						return false;
					}else{
						if (url.toLowerCase().contains("hongyalive")) {
							Intent detailintent = new Intent(context, YuQingDetailActivity.class);
							detailintent.putExtra("YUQING_DETIAL", url);
							startActivity(detailintent);
						}else{

							// For article links, CommonMethod.isSkipWebdetail decides the return
							// value and the screen.
							if (url.startsWith("http")&&url.contains("/Article/ArticleRead/")){
								return CommonMethod.isSkipWebdetail(context,view,url,id);
							}
							Intent intent = new Intent(context, DefaultWeb.class);
							intent.putExtra("INTENT_LINK_URL", url);
							startActivity(intent);
						}
						return true;
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After each load, the page's stopAllMediaplay function is called and isFlag is
				// set. Credentials go only to pages on the portal host.
				mWebService.loadUrl("javascript:stopAllMediaplay()");
				isFlag = true;
				String strUser = AppContents.getUserInfo().getUserName();
				String strSession = AppContents.getUserInfo().getSessionId();
				if (getActivity() != null && isPortalPage(url)) {
					String strDeviceId = CommonMethod.getDeviceId(getActivity());
					view.loadUrl("javascript:SetConfig(\"" + strUser + "\",\""
							+ strSession + "\",\"" + strDeviceId + "\")");
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebService.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			// 按接收类型选择拍视频或选图片
			public void openFileChooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> valueCallback, String acceptType) {
				h5acceptType = acceptType;
				if(acceptType.equals("video/*")){
					uploadWebImage = new UploadWebImage(getActivity(),true);
				}else{
					uploadWebImage = new UploadWebImage(getActivity(),false);
				}

				uploadWebImage.selectImage(uploadMsg, valueCallback);
			}

			// Older WebView versions call these overloads, which pass no Uri[] callback.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
					openFileChooseFile(uploadMsg, null,"");
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType,String capture) {
				openFileChooseFile(uploadMsg, null,acceptType);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
				// Only the first accept type is used.
				String acceptType = fileChooserParams.getAcceptTypes()[0];
				openFileChooseFile(null,valueCallback,acceptType);
				return true;
			}
		});
	}
	/**
	 * WebView重登录
	 */
	@SuppressLint("NewApi")
	private boolean ReLogin() {
		// A session counts only if it is non-null and not empty.
		if (AppContents.getUserInfo().getSessionId() != null
				&& (AppContents.getUserInfo().getSessionId().length() > 0)) {
			return true;
		} else {
			if(getActivity()!=null) {
				Intent it = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(it, 101);
			}
			return false;
		}
	}

	/**
	 * WebView配置参数
	 */
	private void setVoteConfig() {
		String strUser = AppContents.getUserInfo().getUserName();
		String strSession = AppContents.getUserInfo().getSessionId();
		// Checks the WebView's current URL, so SetConfig is sent only while a portal page is
		// shown.
		if (getActivity() != null && isPortalPage(mWebService.getUrl())) {
			String strDeviceId = CommonMethod.getDeviceId(getActivity());
			mWebService.loadUrl("javascript:SetConfig(\"" + strUser + "\",\""
					+ strSession + "\",\"" + strDeviceId + "\")");
		}
	}

	/**
	 * Compares hosts without regard to case. A null URL, or one with no host such as a javascript:
	 * URL, gives false.
	 */
	private boolean isPortalPage(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String portalHost = Uri.parse(mLinkUrl).getHost();
		return host != null && host.equalsIgnoreCase(portalHost);
	}

	@Override
	public void onDestroy() {
		// Audio focus is released before the WebView is destroyed.
		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(audioFocusChangeListener);
		}
		if (mWebService != null) {
			mWebService.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to UMShareAPI first, so share callbacks are delivered.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode,resultCode,data);
		// Only a return from the login started by ReLogin with result code 6 resends the
		// credentials.
		if (requestCode == 101
				&& resultCode == 6) {
			setVoteConfig();
		}
		if(uploadWebImage !=null){
			// Lets the chooser deliver the picked or captured file to the page's callback.
			uploadWebImage.getResultCode(requestCode,resultCode,data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 0 is handled here. If the first permission is granted, video is
		// recorded or the camera opened, according to h5acceptType; otherwise a toast says capture
		// is unavailable.
		if (requestCode == 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if(h5acceptType.equals("video/*")){
					uploadWebImage.openRecordVideo();
				}else{
					uploadWebImage.openCarcme();
				}
			} else {
				Toast.makeText(getActivity(), "您未赋予权限，拍摄功能不能使用",
						Toast.LENGTH_SHORT).show();
			}
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
