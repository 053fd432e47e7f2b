/*
 * Hosts a web page inside a navigation fragment. initView reads the url, user agent, news type and
 * login mode from the fragment arguments, sets up the WebBrowser with script bridges and clients,
 * and then loads the page either directly or through getLoginInfo. The chrome client sends page
 * progress as handler messages to handleMessage, which drives the progress bar and the loading
 * state view. Login state is shared through needToken, flag, delayLoginTag and isInvokedLogin:
 * getLoginInfo chooses between loading a signed url, showing the login dialog and launching login,
 * and a LoginEvent runs it again. checkWeiMeng rewrites payment redirects and onResume finishes
 * them, while long-pressing an image offers to download it with SaveImage.
 */
package com.fenralia.app.newsmodule.fragment.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.FileFormatUtils;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.InnerDialogView;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.IPermissionsAgree;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.KunMingXinHuaSDK;
import com.fenralia.app.model.utils.WebUrlContractParam;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.javascript.H5PayJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class WebViewFragment extends HqyNavFragment
{
    /**
     * Sent through LocalBroadcastManager each time setLoadImageGone closes the loading view.
     */
    public static String ACTION = "com.fenralia.app.thiscontainerisvisible";
    public static String TITLEACTION = "com.fenralia.app.resetnametitle";
    View broccoli;
    protected WebBrowser mWebBrowser;
    /**
     * Random identifier for each instance, fixed for the fragment's lifetime.
     */
    protected final String ViewId = UUID.randomUUID().toString();

    protected ArticleItem articleItem;

    protected String locationUrl = null;
    protected String userAgent = "";
    protected boolean flag = false;

    public static final String H5PAY = "H5APP";
    public static final String ANDROID = "android";
    public final static String GETMFSIGN = "mfsign";


    /**
     * Login mode from the "tag" argument, default 2. Mode 1 requires login and shows a dialog when
     * logged out. Mode 2 loads with user info when logged in and anonymously otherwise. Any other
     * value loads the url straight away.
     */
    protected int needToken;
    protected boolean componentFirst = true;
    /**
     * When true, with the user logged out and flag false, getLoginInfo launches login directly
     * instead of loading anonymously. A LoginEvent in mode 2 clears it.
     */
    protected boolean delayLoginTag = false;
    protected final int LOGIN_CODE = 999;
    protected int invokeShouldLoaderUrlTimes = 0;
    /**
     * Guard that lets goTologin open the login screen only once. Only an arriving LoginEvent
     * resets it.
     */
    protected boolean isInvokedLogin;
    protected InnerDialogView dialogView;
    /**
     * Captured in onPause. A LoginEvent reloads only if the user was logged out at that moment, so
     * no reload happens if the user was already logged in then.
     */
    protected boolean beforePauseIsLogin = false;

    protected String afterMgSignUrlOrgin;
    public String newsType = "";
    /**
     * Target decoded from the custom-scheme redirect in checkWeiMeng. onResume loads it once and
     * then clears it.
     */
    private String lastRedirectUrl = "";
    private boolean isLoadPayRedirectUrl = false;
    protected ProgressBar webPageLoadProgress;
    protected SmartRefreshLayout refreshLayout;

    protected boolean isComplete = false;
    /**
     * Alternates between launching the external payment app and stepping back on the next
     * external-scheme url; see checkWeiMeng.
     */
    private boolean isNeedPay = true;
    public boolean isForeground = true;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_link_webview;
    }

    @Override
    public void initView() {
        webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
        mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        broccoli = Utility.findViewById(mRootView, R.id.broccoli);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initStateView();
        // Tapping the loading view retries locationUrl unless a load is already shown as in
        // progress, so repeated taps do not stack reloads.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!"loading".equals(currentState)) {
                    showStateView("loading", false);
                    mWebBrowser.loadUrl(locationUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Page scripts reach one MJavaScriptInterface instance under two names, so GETMFSIGN and
        // ANDROID lead to the same object. onDestroy removes all three names.
        MJavaScriptInterface mjsi = new MJavaScriptInterface(getActivity(), mWebBrowser);
        mWebBrowser.addJavascriptInterface(mjsi, GETMFSIGN);
        mWebBrowser.addJavascriptInterface(mjsi, ANDROID);
        H5PayJavaScriptInterface hpjsi = new H5PayJavaScriptInterface(getActivity());
        mWebBrowser.addJavascriptInterface(hpjsi, H5PAY);
        mWebBrowser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                // For the two image hit types, the hit result's extra holds the image url, which
                // the save button passes to SaveImage.
                WebView.HitTestResult result = mWebBrowser.getHitTestResult();
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.save_img_pop_bottomsheet, null);
                    PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                    inflate.findViewById(R.id.save_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            Log.e("devuser", "长按复制：" + result.getExtra());
                            // The freshly granted and the already granted callbacks both start the
                            // same download and dismiss the popup. A refusal leaves the popup
                            // open.
                            PermissionUtil.INSTANCE.invokeStoragePermission(getActivity(), "开启存储权限用来保存图片，是否开启？", new IPermissionsAgree() {
                                @Override
                                public void onAgree() {
                                    ToastUtil.show(getActivity(), "图片保存中");
                                    new SaveImage().execute(result.getExtra());
                                    popupWindow.dismiss();
                                }

                                @Override
                                public void onRefuse() {

                                }

                                @Override
                                public void hasPermissions() {
                                    ToastUtil.show(getActivity(), "图片保存中");
                                    new SaveImage().execute(result.getExtra());
                                    popupWindow.dismiss();
                                }
                            });
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            popupWindow.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                NBSActionInstrumentation.onLongClickEventExit();
                // Returning false lets the WebView continue its default long-press handling after
                // the popup is shown.
                return false;
            }
        });
        // These arguments must be read before setWebViewParam, which appends this user agent, and
        // before initWebViewClient and the login branch below.
        userAgent = getFragmentArguments().getString("UserAgent");
        setWebViewParam();
        setLoadImage();
        locationUrl = getFragmentArguments().getString("url");
        newsType = getFragmentArguments().getString("newsType", "");
        articleItem = getFragmentArguments().getParcelable("data");
        initWebViewClient();
        int tag = getFragmentArguments().getInt("tag", 2);
        needToken = tag;
        // Example: with tag 0 and a non-empty url, the url gets contract parameters (unless
        // newsType is "100861") and loads at once. Tags 1 and 2 defer to getLoginInfo, which adds
        // user info when the user is logged in.
        if (needToken == 1) {
            flag = true;
            getLoginInfo();
        } else if (needToken == 2) {
            getLoginInfo();
        } else if (!TextUtils.isEmpty(locationUrl)) {
            if (!newsType.equals("100861")) {
                locationUrl = WebUrlContractParam.getContract(locationUrl, getActivity());
            }
            Log.e("locationgUrl", locationUrl);
            afterMgSignUrlOrgin = locationUrl;
            mWebBrowser.loadUrl(locationUrl);
        }
    }

    protected void setWebViewParam() {
        // The page starts at 25 percent scale with a wide viewport and pinch zoom, and the
        // on-screen zoom buttons stay hidden.
        mWebBrowser.setInitialScale(25);
        mWebBrowser.getSettings().setSupportZoom(true);
        mWebBrowser.getSettings().setBuiltInZoomControls(true);
        mWebBrowser.getSettings().setDisplayZoomControls(false);
        mWebBrowser.getSettings().setUseWideViewPort(true);
        // The extra agent is appended after a semicolon, so a default agent "X" with argument "Y"
        // becomes "X;Y".
        if (!TextUtils.isEmpty(userAgent)) {
            String userAgentString = mWebBrowser.getSettings().getUserAgentString();
            userAgentString = userAgentString + ";" + userAgent;
            mWebBrowser.getSettings().setUserAgentString(userAgentString);
        }
    }

    // Handles the WeChat pay redirects of Weimob pages; returns true when the url was taken over here.
    public boolean checkWeiMeng(String stringUrl, WebView view) {
        boolean isWeiMeng = false;
        if (TextUtils.isEmpty(stringUrl)) {
            return false;
        }
        Log.e("stringUrl", stringUrl);
        // A payment-host url that already carries wmReqModify=1 has been rewritten before. The
        // view therefore steps back if it can, instead of loading the url again.
        if (stringUrl.startsWith("https://wx.tenpay.com/") && stringUrl.contains("wmReqModify=1")) {
            if (view.canGoBack()) {
                view.goBack();
            }
            isWeiMeng = true;
        } else if (stringUrl.startsWith("https://wx.tenpay.com/") && !stringUrl.contains("wmReqModify=1")) {
            // Otherwise the url is split into its path before "?" and a map of its query.
            // redirect_url gets the custom scheme as a prefix and is url-encoded, and
            // wmReqModify=1 is added. The rebuilt url is then loaded with a Referer header that
            // holds the decoded original redirect target.
            String[] split = stringUrl.split("\\?");
            String firstUrl = "";
            if (split != null && split.length > 0) {
                firstUrl = split[0];
            }
            Map<String, String> params = AnalysisURLUti.getUrlParam(stringUrl, false);
            String redirect_url = params.get("redirect_url");
            if (params != null) {
                try {
                    params.put("redirect_url", URLEncoder.encode("wmsdk.n.weimob.com://" + redirect_url, "utf-8"));
                    params.put("wmReqModify", "1");
                    String query = AnalysisURLUti.insertParam(params);
                    if (!TextUtils.isEmpty(query)) {
                        stringUrl = firstUrl + "?" + query;
                    }
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Referer", URLDecoder.decode(redirect_url, "utf-8"));
                    view.loadUrl(stringUrl, headers);
                    isNeedPay = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isWeiMeng = true;
        } else if (stringUrl.startsWith("weixin://")) {
            // External payment scheme: the first hit launches an app through an implicit browsable
            // intent and sets isNeedPay to false. The next hit while it is false steps back and
            // sets isNeedPay true again, so the two cases alternate.
            if (!isNeedPay) {
                view.goBack();
                isNeedPay = true;
                return true;
            }
            isLoadPayRedirectUrl = false;
            isNeedPay = false;
            try {
                Intent intent = Intent.parseUri(stringUrl.toString(), Intent.URI_INTENT_SCHEME);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addCategory("android.intent.category.BROWSABLE");
                // Clearing the component and selector parsed from the uri leaves the intent to be
                // resolved implicitly among browsable activities.
                intent.setComponent(null);
                intent.setSelector(null);
                getActivity().startActivity(intent);  //直接调起微信的接口
            } catch (Exception e) {
                e.printStackTrace();
            }
            isWeiMeng = true;
        } else if (stringUrl.startsWith("wmsdk.n.weimob.com://")) {
            try {
                // Decodes the url and drops its first 21 characters, the length of the
                // custom-scheme prefix, keeping the real redirect for onResume.
                lastRedirectUrl = URLDecoder.decode(stringUrl, "utf-8").substring(21);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isWeiMeng = true;
        }
        return isWeiMeng;
    }

    protected void initWebViewClient() {
        // The KunMingXinHuaSDK detail is optional. Every hook here and in the lifecycle methods
        // checks it for null before forwarding to it.
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().init(mWebBrowser);
        }

        mWebBrowser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Releasing the back key navigates the page history first. Only when there is no
                // history is the key left to the host.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == keyEvent.getAction()) {

                    if (mWebBrowser.canGoBack()) {
                        mWebBrowser.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        mWebBrowser.setWebChromeClient(new WebBrowser.WebChrome(getActivity(), mWebBrowser, this) {
            @Override
            public void onProgressChanged(WebView view, int arg1) {
                super.onProgressChanged(view, arg1);
                // A progress of zero marks a fresh load and clears isComplete. While isComplete is
                // true, later updates are dropped.
                if (arg1 == 0) {
                    isComplete = false;
                }
                if (isComplete) {
                    return;
                }
                // Progress below 100 goes to handleMessage as what 1, with the value in arg1. A
                // value of 100 sends what 0, which hides the bar, and ends any refresh.
                if (arg1 < 100) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = arg1;

                    getHandler().sendMessage(msg);
                } else {
                    getHandler().sendEmptyMessage(0);
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("test", "onReceivedTitle:" + title);
                super.onReceivedTitle(view, title);

                onSetTitle(title);
            }
        });

        mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page hides the loading view and the progress bar, and the optional
                // detail gets its page-finished hook.
                setLoadImageGone();
                getHandler().sendEmptyMessage(0);
                if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
                    KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPageFinished(view);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears isComplete so that progress messages for the new page reach the handler.
                isComplete = false;

            }

            @Override
            protected void pageError() {
                super.pageError();
                setLoadImageGone();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go first to the browser and then to the optional detail.
        if (mWebBrowser != null) {
            mWebBrowser.onActivityResult(requestCode, resultCode, data);
        }
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail() != null) {
            KunMingXinHuaSDK.SingleInstance.getKunMingXinHuaSheSDKDetail().onPause();
        }
        if (mWebBrowser != null) {
            mWebBrowser.onPause();
        }
        // Recorded for onResultOrResumeHandle.
        beforePauseIsLogin = UserInfo.getUserInfo(getActivity()).isLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is not resumed while the fragment is unchosen, because unChosoed sets
        // isForeground to false.
        if (mWebBrowser != null && isForeground) {
            mWebBrowser.onResume();
        }
        // After the user returns from the payment app, the stored redirect loads once.
        // isLoadPayRedirectUrl stays true until the next external-scheme launch resets it.
        if (!isLoadPayRedirectUrl && !TextUtils.isEmpty(lastRedirectUrl) && mWebBrowser != null) {
            mWebBrowser.loadUrl(lastRedirectUrl);
            lastRedirectUrl = "";
            isLoadPayRedirectUrl = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultOrResumeHandle(LoginEvent loginEvent) {
        isInvokedLogin = false;
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // Reloads only for modes other than 0, only when the user was logged out at the last
        // pause, and in mode 2 only once the user is actually logged in. Any open login dialog is
        // closed first.
        if (needToken != 0 && !beforePauseIsLogin && (needToken != 2 || userInfo.isLogin())) {
            if (dialogView != null) {
                dialogView.dismiss();
                dialogView = null;
            }
            if (needToken == 1) {
                flag = true;
                getLoginInfo();
            } else if (needToken == 2) {
                delayLoginTag = false;
                getLoginInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending progress messages are removed so that handleMessage cannot touch views after
        // teardown.
        if (getHandler() != null) {
            getHandler().removeMessages(0);
            getHandler().removeMessages(1);
        }
        if (mWebBrowser != null) {
            // The script names are removed and the page is blanked and stopped before destroy, so
            // the bridges are not reachable while the view is torn down.
            mWebBrowser.removeJavascriptInterface(GETMFSIGN);
            mWebBrowser.removeJavascriptInterface(ANDROID);
            mWebBrowser.removeJavascriptInterface(H5PAY);
            mWebBrowser.loadUrl("about:blank");
            mWebBrowser.stopLoading();
            mWebBrowser.destroy();
        }
        if (dialogView != null) {
            dialogView.dismiss();
            dialogView.dialogListener = null;
            dialogView = null;
        }

        super.onDestroy();
    }

    protected int lastProgress = 0;

    @Override

    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            int p = msg.arg1;

            // Trace: starting from 0, progress 10 shows 10. Progress 30 shows 30 and, being at
            // least 25, also sends what 0, which hides the bar. Progress 50 is then ignored
            // because it exceeds 30. A later 5 is lower, so it resets lastProgress and shows 5 for
            // the next load.
            if (lastProgress >= 25) {

                if (p > lastProgress) {
                    //保证进度条始终时往后走的；
                    return false;
                }

                if (p < lastProgress) {
                    lastProgress = 0;
                }
            }

            webPageLoadProgress.setProgress(p);
            webPageLoadProgress.setVisibility(View.VISIBLE);
            if (msg.arg1 >= 25) {
                getHandler().sendEmptyMessage(0);
            }
            lastProgress = p;
        } else if (msg.what == 0) {
            webPageLoadProgress.setVisibility(View.GONE);
            setLoadImageGone();
        }
        // what 0 hides the bar and the loading view, and any other what is consumed as well.
        return true;
    }

    protected void getLoginInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (userInfo.isLogin()) {

            // A url ending in "accessLink=" gets the stored QWY_TOKEN value from MMKV appended,
            // which is empty if none is stored.
            if (locationUrl != null && locationUrl.endsWith("accessLink=")) {
                MMKV mmkv = MMKV.defaultMMKV();
                String tokenStr = mmkv.getString("QWY_TOKEN", "");
                locationUrl = locationUrl + tokenStr;
            }
            // Logged-in loads add user info to the url unless newsType is "100861", and the result
            // is kept in afterMgSignUrlOrgin.
            if (!TextUtils.isEmpty(locationUrl)) {
                String userInfoUrl = locationUrl;
                if (!newsType.equals("100861")) {
                    userInfoUrl = WebUrlContractParam.getContractUserInfoUrl(userInfo, locationUrl, getActivity());
                }
                afterMgSignUrlOrgin = userInfoUrl;
                mWebBrowser.loadUrl(userInfoUrl);
            }

        } else {
            // Logged out: mode 1 shows the dialog and delayLoginTag opens login directly.
            // Otherwise mode 2 loads the url with contract parameters only.
            if (flag) {
                showLoginDialog();
            } else if (delayLoginTag) {
                goTologin();
            } else {
                if (needToken == 2 && !TextUtils.isEmpty(locationUrl)) {
                    String contractUrl = locationUrl;
                    if (!newsType.equals("100861")) {
                        contractUrl = WebUrlContractParam.getContract(locationUrl, getActivity());
                    }
                    mWebBrowser.loadUrl(contractUrl);
                }
            }
        }
    }

    protected void showLoginDialog() {
        setLoadImageGone();
        // Any earlier dialog is dismissed and its listener dropped, so only one dialog is attached
        // at a time.
        if (dialogView != null) {
            dialogView.dismiss();
            dialogView.dialogListener = null;
            dialogView = null;
        }
        if (getActivity() != null) {
            dialogView = new InnerDialogView(getActivity());
        } else {
            dialogView = new InnerDialogView(getContext());
        }
        dialogView.attachView(getRealyContentView());
        dialogView.setTitle(getContext().getResources().getString(R.string.mediacloudapp_no_login_msg));
        dialogView.setOkayLabel(R.string.go_to_login);
        dialogView.setCancelLabel(R.string.cancel);
        dialogView.setDialogContent(R.string.mediacloudapp_no_login_msg);
        dialogView.dialogListener = new InnerDialogView.InnerDialogListener() {
            @Override
            public void innerDialogOkAction() {
                dialogView.dismiss();
                dialogView = null;
                goTologin();
            }

            @Override
            public void innerDialogCancelAction() {
                final FragmentActivity activity = getActivity();
                // Cancelling inside a NavigateLinkFragment runs getLoginInfo again, which shows
                // this dialog again while the user stays logged out and flag is set. Any other
                // fragment finishes its activity.
                if (WebViewFragment.this instanceof NavigateLinkFragment) {
                    dialogView.dismiss();
                    dialogView = null;
                    getLoginInfo();// 检查下登录
                } else {
                    activity.finish();
                }
            }
        };
    }

    /**
     * Synchronized together with the isInvokedLogin check, so overlapping calls start login at
     * most once until a LoginEvent resets the guard.
     */
    protected synchronized void goTologin() {
        if (isInvokedLogin) {
            return;
        }
        isInvokedLogin = true;
        Intent intent = new Intent();
        intent.putExtra("id", FGTag.TagID);
        LoginUtils.invokeLogin(getActivity(), intent, LOGIN_CODE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Stored under the same "tag" and "url" keys that initView reads from the arguments.
        outState.putInt("tag", needToken);
        outState.putString("url", locationUrl);
        super.onSaveInstanceState(outState);
    }

    public void setLoadImage() {
        showStateView("loading", false);
    }

    public void setLoadImageGone() {
        closeStateView();
        // Every close of the loading view also broadcasts ACTION.
        Intent intent = new Intent(ACTION);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    public void setLoadImageVisible() {
        // Posting to the root view defers showing the loading view to the UI thread's message
        // queue.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                setLoadImage();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mWebBrowser == null) {
            return;
        }
        // Exceptions from pausing or resuming the page are swallowed.
        try {
            if (hidden) {
                mWebBrowser.onPause();
            } else {
                mWebBrowser.onResume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called with each page title the chrome client receives; empty here.
     */
    protected void onSetTitle(String title) {

    }

    @Override
    public void choosed() {
        super.choosed();
        // onHiddenChanged maps the chosen and unchosen states onto the WebView's resume and pause,
        // and isForeground keeps onResume consistent with them.
        isForeground = true;
        onHiddenChanged(false);
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        isForeground = false;
        onHiddenChanged(true);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() == null)
            return;
        // If granted, the browser is told that camera access is allowed. If denied but a rationale
        // can be shown, the same permissions are requested again with their count as the request
        // code. If denied otherwise, the browser is told of the refusal and a dialog points to the
        // app settings.
        if (PermissionUtils.hasSelfPermissions(getActivity(), permissions)) {
            if (mWebBrowser != null) {
                mWebBrowser.alllowedCameraPermissons();
            }
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(getActivity(), permissions)) {
                ActivityCompat.requestPermissions(getActivity(),
                        permissions,
                        permissions.length);
            } else {
                if (mWebBrowser != null) {
                    mWebBrowser.rejectCameraPermissons();
                    showRationaleDialog(R.string.note_give_permission);
                }
            }
        }
    }

    final void showRationaleDialog(int id) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The allow button opens the app detail settings and deny just closes the
                        // dialog. The dialog cannot be dismissed any other way.
                        Utility.getAppDetailSettingIntent(getActivity());
                    }
                })
                .setNegativeButton(R.string.button_deny, null)
                .setCancelable(false)
                .setTitle(R.string.help)
                .setMessage(id)
                .show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the navigation top padding once the view exists.
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }


    @Override
    public void closeStateView() {
        super.closeStateView();
        // broccoli is hidden together with the base state view.
        if (broccoli != null) {
            broccoli.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads an image url off the main thread and returns a message string, which onPostExecute
     * shows as a centered toast.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        /**
         * Resolved when the task is built. The catch block puts this failure text in front of the
         * exception message.
         */
        private final String saveFailedText = getResources().getString(R.string.image_save_failed);

        @Override
        protected String doInBackground(String... path) {
            String res;
            try {
                String result = "";

                String sdcard = Environment.getExternalStorageDirectory().toString();

                File file = new File(sdcard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is built from the tenantid string and the current time in
                // milliseconds. It keeps a placeholder extension until its content type is known.
                File mediaFile = new File(sdcard + "/Download/" + getResources().getString(R.string.tenantid) + "_" + (new Date()).getTime() + ".imgtype");

                URL url = new URL(path[0]);

                HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                conn.setDoInput(true);

                conn.connect();
                Log.e("", "==dow== " + conn.getResponseCode());
                // Only status 200 writes the file. Any other status returns the failure text
                // without creating the file.
                if (conn.getResponseCode() == 200) {
                    InputStream inputStream = conn.getInputStream();
                    byte[] buffer = new byte[1024 * 4];

                    FileOutputStream fos = new FileOutputStream(mediaFile);

                    int len = 0;
                    // Copies the stream in 4096-byte chunks until read returns -1.
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();

                    String newPath = mediaFile.getAbsolutePath();
                    // The placeholder extension is replaced with gif, jpg, png or bmp according to
                    // the detected type. An unrecognised type keeps the placeholder.
                    FileFormatUtils.FileType type = FileFormatUtils.getType(newPath);
                    if (type == FileFormatUtils.FileType.GIF) {
                        newPath = newPath.replace(".imgtype", ".gif");
                    } else if (type == FileFormatUtils.FileType.JPEG) {
                        newPath = newPath.replace(".imgtype", ".jpg");
                    } else if (type == FileFormatUtils.FileType.PNG) {
                        newPath = newPath.replace(".imgtype", ".png");
                    } else if (type == FileFormatUtils.FileType.BMP) {
                        newPath = newPath.replace(".imgtype", ".bmp");
                    }

                    File imageFile = new File(newPath);
                    mediaFile.renameTo(imageFile);

                    result = getResources().getString(R.string.image_besaved);

                    // The renamed file is registered with the media store using its modification
                    // time.
                    Utility.insertIntoMediaStore(getActivity(), false, imageFile, imageFile.lastModified());
                    return result;
                } else {
                    res = getResources().getString(R.string.image_save_failed);
                    return res;
                }
            } catch (Exception e) {
                res = saveFailedText + e.getLocalizedMessage();
                return res;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips the toast if the fragment is no longer attached.
            if (getActivity() == null)
                return;
            FunKt.toastCenter(getActivity(), result, false);
        }
    }

}
