/*
 * Shows one news channel as a web page: it fetches the channel's configured URL by catalog id,
 * loads it into an embedded browser with pull-to-refresh, and routes every link tapped inside the
 * page to an in-app news handler, an in-place load, or a new navigate screen. The server's "tag"
 * value (stored in needToken) sets how login is handled: whether user info is appended to URLs,
 * whether a login dialog appears, and how sign-out and resume reload the page. The flags
 * firstPage, beginUrl and isSameIdNavigate are shared between the page-load callbacks, the link
 * handler and getLoginInfo, and they decide between replacing the page and opening a new screen.
 * After each page finishes, injected JavaScript reports video playback through alerts, and a play
 * alert stops other audio.
 */
package com.fenralia.app.newsmodule.fragment.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.KunMingXinHuaSDK;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.utils.WebUrlContractParam;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsUrlFragmentDataInvoker;
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.IUserInfo;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.basicstyle.BasicStyleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NavigateLinkFragment extends WebViewFragment implements LoginBroadcast.UserInfoChanged {
    /**
     * True while the next accepted link should replace the current page instead of opening a new
     * screen; set when channel data arrives, before going to login and on some sign-outs, cleared
     * when a page finishes or when a starting URL matches beginUrl.
     */
    boolean firstPage = true;
    /**
     * Set when a network link is accepted in shouldOverrideUrlLoading and cleared again in
     * onPageFinished.
     */
    boolean isShouldLoadAction = false;
    protected SmartRefreshLayout refreshLayout;
    /**
     * When true on a non-first page, getLoginInfo opens the user-info URL in a new screen rather
     * than in place; set after an in-place load or from request 999's result, cleared on pause and
     * sign-out.
     */
    boolean isSameIdNavigate = false;
    /**
     * Makes the channel fetch run once, from whichever of initOther and choosed gets there first;
     * reset in onDestroy.
     */
    boolean hadInvokeUrl = false;
    /**
     * Last URL the fragment itself started loading, compared against in onPageStarted to detect
     * that the first page is now loading.
     */
    String beginUrl;
    /**
     * 定义音频管理器，用于播放音频
     */
    private AudioManager audioManager;
    /**
     * The same listener instance has to be given to abandonAudioFocus for the focus taken with it
     * to be released.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
    /**
     * 请求获取音频播放的焦点
     */
    private void requestFocus() {
        // 获取焦点
        audioManager.requestAudioFocus(mOnAudioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 释放播放时获取的焦点
     */
    private void releaseAudioFocus() {
        // Nothing to release when the manager was never set.
        if (null == audioManager) {
            return;
        }
        audioManager.abandonAudioFocus(mOnAudioFocusListener);
    }
    @Override
    public void initView() {
        webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
        webPageLoadProgress.setVisibility(View.GONE);
        mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
        broccoli = findViewById(R.id.broccoli);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mWebBrowser.setVerticalScrollBarEnabled(false);
        // The SDK detail hook is optional and only initialised against the browser when it exists.
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().init(mWebBrowser);
        }
        // One interface object is registered under two names so page scripts using either name
        // reach the same handler; onDestroy removes both names.
        MJavaScriptInterface cmsjInterface = new MJavaScriptInterface(getActivity(), mWebBrowser);
        mWebBrowser.addJavascriptInterface(cmsjInterface, "mfsign");
        mWebBrowser.addJavascriptInterface(cmsjInterface, "android");

        // Refresh and page settings are set up before the clients are installed, and
        // initWebViewClient replaces the clients its superclass sets.
        initRefresh();
        setWebViewParam();
        setLoadImage();
        initWebViewClient();
    }

    @Override
    public void setMenuVisibility(boolean hidden) {
        super.setMenuVisibility(hidden);
        // Only logs the visibility change; behaviour is left to the superclass.
        if(hidden){
            Log.e("hiddenhidden3", "" + hidden);
        }else{
            Log.e("hiddenhidden4", "${hidden}" + hidden);
        }
    }

    /**
     * Sign-in needs no action here; login changes are handled in onResultOrResumeHandle.
     */
    @Override
    public void userSignIn(IUserInfo iUserInfo) {

    }

    private void initRefresh() {
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        BasicStyleHeader sh = new BasicStyleHeader(getActivity());
        sh.setBackgroundColor(0x000000);
        refreshLayout.setRefreshHeader(new BasicStyleHeader(getActivity()));
        // A pull reloads the current page; the spinner is stopped later by onProgressChanged
        // reaching 100, not here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//设置下拉刷新监听器
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mWebBrowser != null) {
                    mWebBrowser.reload();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Cleared so a stale navigate result cannot force new-screen opening after returning.
        isSameIdNavigate = false;
        super.onPause();
        // Snapshot taken after super.onPause so onResultOrResumeHandle can compare the login state
        // recorded at pause with the state on return.
        tempBeforePauseIsLogin = beforePauseIsLogin;
    }

    // 生命周期状态改变之前是否处于登录状态
    boolean tempBeforePauseIsLogin;

    @Override
    protected void initWebViewClient() {
        super.initWebViewClient();
        mWebBrowser.setWebChromeClient(new WebBrowser.WebChrome(getActivity(), mWebBrowser, this) {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress 100 means the load is done, which ends any running pull-to-refresh.
                if (i == 100 && refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("test", "onReceivedTitle:" + title);
                super.onReceivedTitle(view, title);
                onSetTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                super.onJsAlert(view, url, message, result);
                Log.e("onJsAlert", " h5页面执行Alert对话框了" + message);
                // This text is exactly what listenVideo's injected play listener alerts, so
                // starting an embedded video stops other audio playback.
                if ("开始播放".equals(message)) {
                    Log.e("onJsAlert2", " h5页面执行Alert对话框了" + message);
                    //关闭音乐
                    KillMusicUtils.stopAudioPlay(getActivity());
                }
                // Cancelling the result and returning true tells the WebView the alert is handled,
                // so the page script continues.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.e("onJsConfirm", " h5页面执行confirm对话框了");
                return super.onJsConfirm(view, url, message, result);

            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoadImageGone();
                // Once any page has finished, later links open new screens unless they ask for the
                // same window.
                firstPage = false;
                isShouldLoadAction = false;
                listenVideo();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // beginUrl can come back from the WebView raw, percent-encoded or decoded, so all
                // three forms are compared below.
                if (url.equals(beginUrl)) {
                    firstPage = false;
                }
                String temp = "";

                try {
                    temp = URLEncoder.encode(beginUrl, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Fallback when encoding fails: collapse "%25" to "%" and encode again; if
                        // both attempts fail, temp keeps its empty value.
                        String temp2 = beginUrl.replaceAll("%25", "%");
                        temp = URLEncoder.encode(temp2, "utf-8");

                    } catch (Exception s) {
                        e.printStackTrace();
                    }

                } finally {
                    // Runs whether or not encoding threw, so the comparison always happens.
                    if (url.equals(temp)) {
                        firstPage = false;
                    }
                }
                try {
                    temp = URLDecoder.decode(url, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // A malformed escape makes decode throw, so every "%" is escaped first:
                        // "a%zz" becomes "a%25zz", which decodes back to "a%zz".
                        String temp2 = url.replaceAll("%", "%25");
                        temp = URLDecoder.decode(temp2, "utf-8");
                    } catch (Exception s) {
                        e.printStackTrace();
                    }
                } finally {
                    // If both decode attempts failed, temp still holds the encoded beginUrl from
                    // the block above.
                    if (temp.equals(beginUrl)) {
                        firstPage = false;
                    }
                }
                if (url.equals(beginUrl)) {
                    firstPage = false;
                }

            }


            // Every path returns true, so the WebView never follows a link by itself; each load
            // goes through loadUrl, a new screen, or one of the handlers below, which are tried in
            // order.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // 在这里解析一下url 判断是否cms的相关新闻，
                WebBrowser.saveCookie(url, webView.getContext());

                if (checkWeiMeng(url, webView)) return true;
                url = WebViewUtils.replaceDoubleQuesMark(url);
                isComplete = false;
                // Recorded before any handler runs so onPageStarted can recognise this URL when it
                // starts.
                beginUrl = url;

                boolean isCMSUrl = WebViewLinkCMSNewsHandle.handleCMSNews(url, context, articleItem, catalogItem);
                if (isCMSUrl) {
                    return true;
                }
                if (SDKNewsItemJump.isMoreFunSDK(context, url)) { //这根据url判断是否是外部H5调内部sdk界面
                    return true;
                }
                if (URLUtil.isNetworkUrl(url)) {
                    Map<String, String> urlMaps = WebViewUtils.getUrlParms(url);
                    // A logoUrl query value is kept on articleItem so screens opened by
                    // gotoNewNavigateLoadUrl carry that logo.
                    if (urlMaps != null && urlMaps.containsKey("logoUrl") && !TextUtils.isEmpty(urlMaps.get("logoUrl"))) {
                        if (articleItem == null) {
                            articleItem = new ArticleItem();
                        }
                        articleItem.setLogo(urlMaps.get("logoUrl"));
                    }

                    isShouldLoadAction = true;
                    // Links flagged for delayed login are fully handled here: logged-in users get
                    // user info appended, logged-out users are sent through getLoginInfo with
                    // delayLoginTag set.
                    if (WebViewUtils.judgeDelayLoginParam(getActivity(), needToken, urlMaps)) {
                        if (WebViewUtils.judgeDelayLoginParamAndRefresh(getActivity(), needToken, urlMaps)) {
                            locationUrl = webBrowser.getUrl();
                        }
                        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                        if (userInfo.isLogin()) {
                            String toUrl = WebUrlContractParam.getContractUserInfoUrl(userInfo, url, getActivity());
                            // A later page that doesn't ask for the same window opens the
                            // user-info URL in a new screen.
                            if (!firstPage && !WebViewUtils.isSelfWindow(urlMaps)) {
                                gotoNewNavigateLoadUrl(toUrl);
                            } else {
                                //同一个页面处理
                                delayLoginTag = true;
                                // getLoginInfo reads locationUrl, so it is set just for that call
                                // and nulled right after so later calls don't reuse it.
                                locationUrl = url;
                                getLoginInfo();
                                locationUrl = null;
                            }
                        } else {
                            // 用户未登录状况下
                            delayLoginTag = true;
                            locationUrl = url;
                            getLoginInfo();
                            locationUrl = null;
                        }
                        return true;
                    }

                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    Log.w("test", "firstPage:" + firstPage + " hitTestResult.getType()==WebView.HitTestResult.UNKNOWN_TYPE:" + (hitTestResult != null ? (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) + " hitTestResult.type" + hitTestResult.getType() : false));
                    // The first page or a same-window link replaces the current page, and clearing
                    // history keeps back navigation from returning to the old page.
                    if (firstPage || WebViewUtils.isSelfWindow(urlMaps)) {
                        // 新闻的首页只有1个
                        mWebBrowser.clearHistory();
                        loadUrl(webView, url);
                        locationUrl = url;
                    } else {
                        gotoNewNavigateLoadUrl(url);
                    }
                    } else {
                        // Non-network schemes are passed to the default matcher instead of being
                        // loaded.
                        matchDefaultUrl(url);
                    }
                return true;
            }
        });
    }

    @Override
    protected void getLoginInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        HashMap<String, String> map = WebViewUtils.getUrlParms(locationUrl);
        if (userInfo.isLogin()) {
            if (!TextUtils.isEmpty(locationUrl)) {
                String trueUrl = WebUrlContractParam.getContractUserInfoUrl(userInfo, locationUrl, getActivity());
                beginUrl = trueUrl;
                // A new screen is opened only for a non-first page after a matching navigate
                // result and without a same-window request; otherwise the page is replaced and
                // later loads may open new screens.
                if (!firstPage && isSameIdNavigate && !WebViewUtils.isSelfWindow(map)) {
                    gotoNewNavigateLoadUrl(trueUrl);
                } else {
                    mWebBrowser.clearHistory();
                    mWebBrowser.loadUrl(trueUrl);
                    isSameIdNavigate = true;
                }
            }
        } else if (flag) {
            showLoginDialog();
        } else if (delayLoginTag) {
            if (hadChoosed) {
                // Set before login so the page reloaded after login replaces this one.
                firstPage = true;
                goTologin();
            }
        } else if (needToken == 2) {
            // An empty locationUrl makes this and the logged-in branch do nothing.
            if (!TextUtils.isEmpty(locationUrl)) {
                String url = WebUrlContractParam.getContract(locationUrl, getActivity());
                beginUrl = url;
                mWebBrowser.clearHistory();
                mWebBrowser.loadUrl(url);
            }
        }
    }

    /**
     * Opens the URL as a new type-4 article screen with comments off, carrying only the catalog
     * name and the current logo. It reads catalogItem without a check, so initOther must have set
     * it first.
     */
    protected final void gotoNewNavigateLoadUrl(String toUrl) {
        // Cleared so a later getLoginInfo does not act on a URL already handed to another screen.
        locationUrl = null;
        ArticleItem articleItem = new ArticleItem();
        articleItem.setIsComment("0");
        articleItem.setLinkNews(false);
        articleItem.setType(4);
        articleItem.setUrl(toUrl);
        if (this.articleItem != null) {
            articleItem.setLogo(this.articleItem.getLogo());
        }
        CatalogItem catalogItem1 = new CatalogItem();
        catalogItem1.setCatname(catalogItem.getCatname());
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(),
                articleItem.getType(), articleItem, catalogItem1, needToken, false, true);
    }

    CatalogItem catalogItem;

    @Override
    protected void initOther() {
        super.initOther();

        Bundle bundle = getFragmentArguments();
        catalogItem = bundle.getParcelable("catalog");
        urlDataCallback = new UrlDataCallback();
        fragmentDataInvoker = new NewsUrlFragmentDataInvoker(urlDataCallback);
        // Fetches now only when the channel is already chosen; otherwise choosed() triggers the
        // first fetch.
        if (!hadInvokeUrl && hadChoosed) {
            hadInvokeUrl = true;
            fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);
        }

        addLBSChosoeHeader();
        loginBroadcast = new LoginBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SignOut");
        loginBroadcast.userInfoChanged = this;
        getActivity().registerReceiver(loginBroadcast, intentFilter);

    }

    @Override
    public void choosed() {
        super.choosed();
        // Needs the invoker created in initOther, so a choosed call before it does nothing and
        // initOther fetches instead.
        if (isAdded() && !hadInvokeUrl) {
            if (fragmentDataInvoker != null) {
                hadInvokeUrl = true;
                fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);
            }
        }

    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        if (isAdded() && getActivity() != null) {
            // Records the login state when leaving the channel, which onResultOrResumeHandle
            // compares on return.
            beforePauseIsLogin = UserInfo.getUserInfo(getActivity()).isLogin();
            tempBeforePauseIsLogin = beforePauseIsLogin;

        }
    }

    protected final void addLBSChosoeHeader() {
        LocationChooseHeader locationChooseHeader = (LocationChooseHeader) Utility.findViewById(mRootView, R.id.locationChooseHeader);
        // The header appears only for catalogs with a location item and gets the same FGTag.TagID
        // that onActivityResult compares against the id returned with request 999.
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            int preSetHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            locationChooseHeader.setVisibility(View.VISIBLE);
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(preSetHeight);
        } else {
            locationChooseHeader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showLoginDialog() {
        super.showLoginDialog();
        LocationChooseHeader locationChooseHeader = (LocationChooseHeader) Utility.findViewById(mRootView, R.id.locationChooseHeader);
        // The dialog is pushed down by the same dime_fifty dimension used for the header height,
        // so the visible header doesn't cover it.
        if (locationChooseHeader.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
            int topMargin = (int) getResources().getDimension(R.dimen.dime_fifty);
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the "catalog" key that initOther reads back.
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        hadInvokeUrl = false;
        if (getActivity() != null && loginBroadcast != null) {
            getActivity().unregisterReceiver(loginBroadcast);
        }
        loginBroadcast = null;
        beforePauseIsLogin = false;
        tempBeforePauseIsLogin = false;
        // Disposing the invoker also ends the callback's refetch loop, which checks isDisposed
        // before retrying.
        fragmentDataInvoker.destory();
        mWebBrowser.removeJavascriptInterface("mfsign");
        mWebBrowser.removeJavascriptInterface("android");
        releaseAudioFocus();// 释放播放时获取的焦点
        super.onDestroy();
    }

    private LoginBroadcast loginBroadcast;

    @Override
    public void userSignOut(Intent intent) {
        // A missing extra counts as true; only an explicit false marks the next load as a first
        // page.
        boolean b = intent.getBooleanExtra("isFromNav", true);
        tempBeforePauseIsLogin = beforePauseIsLogin;
        delayLoginTag = false;
        beforePauseIsLogin = false;
        if (!b) {
            firstPage = true;
        }
        isSameIdNavigate = false;

        // Runs the resume logic at once, comparing the pre-sign-out state with the now logged-out
        // user.
        onResultOrResumeHandle(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultOrResumeHandle(LoginEvent loginEvent) {
        isInvokedLogin = false;
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // With needToken 2 the original URL is rebuilt when login changed or on a logged-in first
        // page. E.g. tempBeforePauseIsLogin true and now logged out: gogo goes to getLoginInfo,
        // which, with flag and delayLoginTag unset, loads the contract URL without user info.
        if (needToken == 2) {
            if (tempBeforePauseIsLogin && !userInfo.isLogin()) {
                gogo(orginUrl);
                return;
            } else if (!tempBeforePauseIsLogin && userInfo.isLogin()) {
                gogo(orginUrl);
                return;
            } else if (firstPage && userInfo.isLogin()) {
                gogo(orginUrl);
                return;
            }
        } else if (userInfo.isLogin()) {
            mWebBrowser.reload();
        }
        super.onResultOrResumeHandle(loginEvent);
    }

    /**
     * The URL is first passed through getContract. needToken 1 sets flag so a logged-out user sees
     * the login dialog; 2 defers to getLoginInfo; any other value loads the URL directly with
     * history cleared.
     */
    protected void gogo(String url) {
        locationUrl = WebUrlContractParam.getContract(url, getActivity());
        if (needToken == 1) {
            flag = true;
            getLoginInfo();
        } else if (needToken == 2) {
            getLoginInfo();
        } else {
            if (!TextUtils.isEmpty(locationUrl)) {
                mWebBrowser.clearHistory();
                mWebBrowser.loadUrl(locationUrl);
            }
        }
    }

    /**
     * Kept unprocessed so needToken 2 reloads start from the server URL, not one with user
     * parameters already appended.
     */
    String orginUrl; // 未处理的原始链接地址

    UrlDataCallback urlDataCallback;

    /**
     * Handles the channel fetch. A successful state starts the page; a failed state or failure
     * callback refetches at once, with no limit or delay in this code, until the invoker is
     * disposed.
     */
    class UrlDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver baseMessageReciver) {
            Log.d(TAG, "" + baseMessageReciver);
            if (baseMessageReciver.state) {
                // Channel data starts a fresh first page, so the first link loads in place.
                firstPage = true;
                JSONObject jsonObject = baseMessageReciver.orginData.optJSONObject("data");
                if (FloatButtonGroup.haveFloatField(jsonObject)) {
                    initFloatWin(jsonObject);
                } else {
                    hideFloatWin();
                }
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                    locationUrl = jsonObject.optString("url");
                    orginUrl = locationUrl;
                    // "tag" selects the login mode used by gogo, getLoginInfo and
                    // onResultOrResumeHandle, and defaults to 0 when absent.
                    needToken = jsonObject.optInt("tag", 0);
                    beginUrl = locationUrl;
                    gogo(locationUrl);
                }
                // Applies the hidden handling when data arrived while the fragment was hidden.
                if (isHidden()) {
                    onHiddenChanged(true);
                }
            } else {
                if (!fragmentDataInvoker.isDisposed()) {
                    fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);
                }

            }
        }

        @Override
        public void fault(Object o) {
            if (fragmentDataInvoker.isDisposed()) {
                return;
            }
            fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);
        }
    }

    NewsUrlFragmentDataInvoker fragmentDataInvoker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Request 999 reports which header chose a location; matching this fragment's tag
            // enables new-screen opening in getLoginInfo.
            if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
                String whoChoosedId = data.getStringExtra("id");
                isSameIdNavigate = FGTag.TagID.equals(whoChoosedId);
            }
        }
        // 位置选择页返回
        if (data != null && requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            // Request 10086 is the location picker result and is forwarded to the shared listener
            // with this fragment.
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    /*嵌入式视频-监听js视频的播放特定事件(视频播放，暂停，结束)*/
    private void listenVideo() {

        // Runs 500 ms after page finish and injects three separate scripts: hide the poster,
        // remove the play button and show the player, then attach play, pause and ended listeners
        // that alert. Each script picks the first matching element, so a missing one stops only
        // that script; the first script's alert is cancelled in onJsAlert.
        mWebBrowser.postDelayed(new Runnable() {
            @Override
            public void run() {

                mWebBrowser.loadUrl("javascript:(function() {" +
                        "document.getElementsByClassName('video-poster')[0].className += ' hide';" +
                        "document.getElementsByClassName('video-box')[0].className = 'video-box';"
                        + "var aa=document.getElementsByClassName('video-box')[0].className;" + "alert(aa);})()");
                //去掉视频界面默认的状态页面及图标按钮
                mWebBrowser.loadUrl("javascript:(function() {" + "document.getElementsByClassName('play-btn')[0].remove();"
                        + "document.getElementsByClassName('poster-container')[0].style.display=\"none\";"
                        + "document.getElementsByClassName('player-container')[0].style.display=\"block\";"
                        + "})()");

                mWebBrowser.loadUrl("javascript:(function() {"
                        + "var eleVideo=document.getElementsByTagName('video')[0];"
                        + "eleVideo.addEventListener(\"play\",function(){alert(\"开始播放\");});"
                        + "eleVideo.addEventListener(\"pause\",function(){alert(\"暂停播放\");});"
                        + "eleVideo.addEventListener(\"ended\",function(){alert(\"播放结束\")});"
                        + "})()");
            }
        }, 500);
    }
}
