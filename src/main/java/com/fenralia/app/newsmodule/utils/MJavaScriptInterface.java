/*
 * Bridges a WebView page's JavaScript to native Android code. Each @JavascriptInterface method
 * runs on the WebView's bridge thread and does one of two things: it returns a JSON string
 * straight away, or it posts work to the UI thread through webBrowser.post. All methods share the
 * host Context and the WebBrowser. JS can fill or clear the browser's header map, and the
 * browser's current URL decides whether signatures and user data are handed out. That check is
 * fromAppPage, which reads the URL on the main thread and matches its host against apihost.
 * Results that arrive later, such as QR scans and locations, go back to the page by loading
 * javascript: URLs that call page callbacks.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.torvarex.youzan.IYouZanProvider;
import com.fenralia.app.assembly.util.StringSort;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.model.utils.WebUrlContractParam;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.user.utils.NetWorkUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the browser's IActivityOnResult4Js, so activity results such as a finished QR scan
 * reach onActivityResult here and can be passed on to the page.
 */
public class MJavaScriptInterface implements WebBrowser.IActivityOnResult4Js {
    /**
     * Used both as a plain Context and, in several methods, as a route to the host activity
     * through a cast or through ViewUtils.searchTintContextHostActivity.
     */
    Context mContext;
    /**
     * Request code for the scanner started by qrcode. onActivityResult handles only results
     * carrying this code.
     */
    final int Qrcode = 20;
    /**
     * The browser served by this bridge. Its header map, URL, post queue and loadUrl are all
     * reached from the JS methods.
     */
    WebBrowser webBrowser;
    //声明接口类对象

    private com.torvarex.youzan.IYouZanProvider provider;

    /**
     * The provider is looked up through ARouter once, at construction. loginOut checks it for null
     * before calling userLogout.
     */
    public MJavaScriptInterface(final Context c, WebBrowser browser) {
        super();
        mContext = c;
        webBrowser = browser;
        //获得接口类对象
        provider = ARouter.getInstance().navigation(com.torvarex.youzan.IYouZanProvider.class);
    }

    @JavascriptInterface
    public void stopAppMediaPlay() {
        // Only posts an H5CallStopNativeMedia event. Any stopping is done by whichever EventBus
        // subscribers are registered.
        EventBus.getDefault().post(new H5CallStopNativeMedia());
    }

    /**
     * H5呼叫
     * js停下正在播放的媒体文件调用此方法.
     */
    public static class H5CallStopNativeMedia {

    }

    //添加请求头
    @JavascriptInterface
    public void addRequestHeader(String jsonStr) {
        try {

            // Expects a JSON object string. Each top-level key becomes a header whose value is
            // text from optString, so {"a":1} stores a="1", and an existing key is overwritten.
            // Malformed JSON is caught and logged and adds nothing.
            JSONObject object = new JSONObject(jsonStr);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                webBrowser.header.put(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void clearHeader() {
        // Removes every entry in the browser's header map, including entries that were not added
        // through addRequestHeader.
        webBrowser.header.clear();
    }

    /** url 是否为本应用服务器(apihost 的主机)经 http/https 提供的页面 */
    public static boolean isAppPage(Context context, String url) {
        Uri page = Uri.parse(url == null ? "" : url);
        return ("http".equals(page.getScheme()) || "https".equals(page.getScheme())) && page.getHost() != null
                && page.getHost().equalsIgnoreCase(Uri.parse(context.getString(R.string.apihost)).getHost());
    }

    /** 当前页面是否为本应用的页面; JavascriptInterface 方法在 JavaBridge 线程执行, WebView 只能在主线程读取地址 */
    private boolean fromAppPage() {
        // getUrl must run on the main thread. Wrapping it in a FutureTask lets the bridge thread
        // post it there and block in get() until it has run. On the main thread the task runs
        // inline, because posting it and then blocking there would wait forever.
        FutureTask<String> url = new FutureTask<>(webBrowser::getUrl);
        if (Looper.myLooper() == Looper.getMainLooper()) url.run();
        else new Handler(Looper.getMainLooper()).post(url);
        // Any failure while waiting, interruption included, counts as not an app page.
        try {
            return isAppPage(mContext, url.get());
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    public String mfsign(String object) {
        // Signs the parameters passed from JS. Keys are collected in the JSON's order, and any
        // mfSign entry is dropped. The map is turned into a string by
        // StringSort.getMapSortKeyAndValue, then '&' and the configured morefun_secret are
        // appended. That text is hashed by StringSort.MD5Convert and upper-cased. Pages outside
        // the app host, and any parse failure, get an empty string.
        if (!fromAppPage()) return "";
        try {
            JSONObject json = new JSONObject(object);
            Iterator<String> iterator = json.keys();
            Map<String, String> map = new LinkedHashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, json.optString(key));
            }
            // Dropping mfSign means an object that already carries a signature hashes the same as
            // one without it.
            if (map.containsKey("mfSign")) {
                map.remove("mfSign");
            }
            return (StringSort.MD5Convert(StringSort.getMapSortKeyAndValue(map) + "&" + AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret)).toUpperCase();
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * 刷新当前html
     * 基础公用
     */
    @JavascriptInterface
    public void refreshHTML(String refreshType) {
        // Only the exact string "current" reloads this page. Every other value, including an empty
        // one, posts a LoginEvent instead. A null value throws NullPointerException from the
        // string switch.
        switch (refreshType) {
            case "current": {
                //刷新当前的E视
                webBrowser.reload();

                break;
            }
            default: {
                //APP发射事件总线,切换至首页,刷新首页数据
                EventBus.getDefault().post(new LoginEvent());

            }
        }
    }


    @JavascriptInterface

    public void morefunObjcClosePage() {
        // Acts only when the Context is a WebViewPageActivity; in any other host the call does
        // nothing. backClicked is posted to the browser so that it runs on the UI thread, not the
        // bridge thread.
        if (mContext instanceof WebViewPageActivity) {
            WebViewPageActivity activity = (WebViewPageActivity) mContext;
            webBrowser.post(new Runnable() {
                @Override
                public void run() {
                    activity.backClicked();
                }
            });
        }
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // The result is always a string, never null. If gathering device data throws, deviceInfo
        // is never attached and "{}" is returned.
        JSONObject jsonObject = new JSONObject();

        try {
            DeviceInfo.Device4SeverInfo device4SeverInfo = DeviceInfo.getDeviceInfo(mContext).getDeviceInfo4Server();

            JSONObject deviceInfo = new JSONObject();
            {
                // deviceModel is always the literal "android", and deviceType carries the real
                // model. The same key layout is built again in both user-info methods below, so
                // all three places must change together.
                deviceInfo.put("deviceModel", "android");
                deviceInfo.put("deviceType", device4SeverInfo.device_model);
                deviceInfo.put("deviceVersion", device4SeverInfo.system_version);
                deviceInfo.put("deviceId", device4SeverInfo.device_flag);
                deviceInfo.put("ipAddress", DataInvokeUtil.NetIPforWeb);
                deviceInfo.put("network", DeviceInfo.getDeviceInfo(mContext).netProtocol);
                deviceInfo.put("networkType", NetWorkUtil.getProvider(mContext));
            }
            jsonObject.put("deviceInfo", deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "" + jsonObject;
    }

    /**
     * 此功能为mf增加获取用户信息,其他接口请使用 getUserInfo
     *
     * @param isNeedCallLogin 当未登录时是否需要登录, true 立刻调起登录页 false不会调起登录页
     */
    @JavascriptInterface
    public String morefunObjcGetUserInfoFilterOriginData(boolean isNeedCallLogin) {
        // Every caller gets deviceInfo, userLocation and tenantID. userInfo is added only when
        // logged in, and it is an empty object unless the page is on the app host. When the user
        // is not logged in and isNeedCallLogin is true, a login redirect is scheduled on the UI
        // thread and the JSON is still returned at once.
        boolean isLogin = UserInfo.isLogin(mContext);
        DeviceInfo.Device4SeverInfo device4SeverInfo = DeviceInfo.getDeviceInfo(mContext).getDeviceInfo4Server();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject deviceInfo = new JSONObject();
            {
                deviceInfo.put("deviceModel", "android");
                deviceInfo.put("deviceType", device4SeverInfo.device_model);
                deviceInfo.put("deviceVersion", device4SeverInfo.system_version);
                deviceInfo.put("deviceId", device4SeverInfo.device_flag);
                deviceInfo.put("ipAddress", DataInvokeUtil.NetIPforWeb);
                deviceInfo.put("network", DeviceInfo.getDeviceInfo(mContext).netProtocol);
                deviceInfo.put("networkType", NetWorkUtil.getProvider(mContext));

            }

            jsonObject.put("deviceInfo", deviceInfo);

            JSONObject userLocation = new JSONObject();
            {
                userLocation.put("latitude", AppFactoryGlobalConfig.getLatitude());
                // The key longtitude is used in all three location objects in this class. Changing
                // it in only one place would make them disagree.
                userLocation.put("longtitude", AppFactoryGlobalConfig.getLongitude());
                // An empty address is replaced by the web_location_notice resource text.
                if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAddressStr())) {
                    userLocation.put("locationName", AppFactoryGlobalConfig.getAddressStr());
                } else {
                    userLocation.put("locationName", mContext.getString(R.string.web_location_notice));
                }
            }
            jsonObject.put("userLocation", userLocation);
            //设置企业id
            jsonObject.put("tenantID", mContext.getString(R.string.tenantid));
            if (isLogin) {
                UserInfo userInfo = UserInfo.getUserInfo(mContext);
                // originData is set to null only for the serialization and then restored, so the
                // JSON leaves it out (fastjson skips null fields by default) while the UserInfo
                // object keeps its value.
                String originData = userInfo.getOriginData();
                userInfo.setOriginData(null);
                String str = JSON.toJSONString(userInfo);
                userInfo.setOriginData(originData);
                // fromAppPage blocks this bridge thread until the main thread has read the URL.
                jsonObject.put("userInfo", fromAppPage() ? new JSONObject(str) : new JSONObject());
            } else if (isNeedCallLogin) {
                // Asks for login by rewriting the current URL on the UI thread. The query is
                // parsed into a map, the noLogin parameter is set to "true", and the rebuilt URL
                // is handed to the browser client's shouldOverrideUrlLoading.
                webBrowser.post(new Runnable() {
                    @Override
                    public void run() {
                        String url = webBrowser.getUrl();
                        String noLoginParam = mContext.getResources().getString(R.string.noLogin);
                        String refreshCurrentPage = mContext.getResources().getString(R.string.refreshCurrentPage);

                        String baseUrl = url;
                        if (!TextUtils.isEmpty(url) && url.contains("?")) {
                            baseUrl = url.substring(0, url.indexOf("?"));
                        } else if (TextUtils.isEmpty(url)) {
                            baseUrl = "";
                        }

                        Map<String, String> params = WebViewUtils.getUrlParms(url, 0);
                        params.put(noLoginParam, "true");

                        url = baseUrl + "?" + WebUrlContractParam.parseMap2HTTPParam(params);
                        webBrowser.getWebBrowserClient().shouldOverrideUrlLoading(webBrowser, url);
                    }
                });
            }
            Log.w("WTF", "INFO_JSON：" + (jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString()));
            // jsonObject is declared as JSONObject, so the instanceof test always passes and the
            // instrumentation toString produces the result.
            return jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString();

        } catch (Exception e) {

        }

        // A failure while building any part of the object returns an empty string, not "{}".
        return "";
    }

    /***
     * 主要
     * 增加公用字段,仅仅mf使用此接口
     */
    @JavascriptInterface
    public String morefunObjcGetUserInfo(boolean isNeedCallLogin) {
        // Same as the two-argument form with isCancelRoute false, so a login redirect does not add
        // the refreshCurrentPage parameter.
        return morefunObjcGetUserInfo(isNeedCallLogin, false);
    }

    /***
     * 主要
     * 增加公用字段,仅仅mf使用此接口
     */
    @JavascriptInterface
    public String morefunObjcGetUserInfo(boolean isNeedCallLogin, boolean isCancelRoute) {
        // Unlike the FilterOriginData variant, this adds weimob_client_id, app_id and app_api. Its
        // userInfo comes from getUserInfo(Context), which serializes the whole UserInfo,
        // originData included, and gives {} off the app host.
        final boolean isLogin = UserInfo.isLogin(mContext);
        DeviceInfo.Device4SeverInfo device4SeverInfo = DeviceInfo.getDeviceInfo(mContext).getDeviceInfo4Server();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject deviceInfo = new JSONObject();
            {
                deviceInfo.put("deviceModel", "android");
                deviceInfo.put("deviceType", device4SeverInfo.device_model);
                deviceInfo.put("deviceVersion", device4SeverInfo.system_version);
                deviceInfo.put("deviceId", device4SeverInfo.device_flag);
                deviceInfo.put("ipAddress", DataInvokeUtil.NetIPforWeb);
                deviceInfo.put("network", DeviceInfo.getDeviceInfo(mContext).netProtocol);
                deviceInfo.put("networkType", NetWorkUtil.getProvider(mContext));

            }

            jsonObject.put("deviceInfo", deviceInfo);

            JSONObject userLocation = new JSONObject();
            {
                userLocation.put("latitude", AppFactoryGlobalConfig.getLatitude());
                userLocation.put("longtitude", AppFactoryGlobalConfig.getLongitude());
                if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAddressStr())) {
                    userLocation.put("locationName", AppFactoryGlobalConfig.getAddressStr());
                } else {
                    userLocation.put("locationName", mContext.getString(R.string.web_location_notice));
                }
            }
            jsonObject.put("userLocation", userLocation);
            //设置企业id
            jsonObject.put("tenantID", mContext.getString(R.string.tenantid));
            //微盟clientId
            jsonObject.put("weimob_client_id", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.weimob_client_id);
            jsonObject.put("app_id", mContext.getString(R.string.app_id));
            jsonObject.put("app_api", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.app_api);
            if (isLogin) {
                jsonObject.put("userInfo", getUserInfo(mContext));
            } else if (isNeedCallLogin) {
                webBrowser.post(new Runnable() {
                    @Override
                    public void run() {
                        String url = webBrowser.getUrl();
                        String noLoginParam = mContext.getResources().getString(R.string.noLogin);
                        String refreshCurrentPage = mContext.getResources().getString(R.string.refreshCurrentPage);

                        String baseUrl = url;
                        if (!TextUtils.isEmpty(url) && url.contains("?")) {
                            baseUrl = url.substring(0, url.indexOf("?"));
                        } else if (TextUtils.isEmpty(url)) {
                            baseUrl = "";
                        }

                        Map<String, String> params = WebViewUtils.getUrlParms(url, 0);
                        params.put(noLoginParam, "true");

                        // isCancelRoute also sets the refreshCurrentPage parameter to "true" in
                        // the redirect URL.
                        if (isCancelRoute) {
                            params.put(refreshCurrentPage, "true");
                        }

                        url = baseUrl + "?" + WebUrlContractParam.parseMap2HTTPParam(params);
                        webBrowser.getWebBrowserClient().shouldOverrideUrlLoading(webBrowser, url);
                    }
                });
            }
            Log.w("WTF", "INFO_JSON：" + isLogin);
            return jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString();

        } catch (Exception e) {

        }

        return "";
    }

    /**
     * js获得用户信息
     */
    @JavascriptInterface
    public String morefunObjcGetUserInfo() {
        // No-argument form: it never starts a login and does not set the refreshCurrentPage
        // parameter.
        return morefunObjcGetUserInfo(false);
    }

    /**
     * js获得用户信息
     *
     * @throws JSONException
     */
    @JavascriptInterface
    public String getUserInfo() throws JSONException {
        // Concatenating with "" gives the JSONObject's text form, so a page outside the app host
        // gets "{}".
        return "" + getUserInfo(mContext);
    }

    /**
     * js获得用户信息
     *
     * @throws JSONException
     */
    protected JSONObject getUserInfo(Context context) throws JSONException {
        // The page host is checked before the stored user is read. The user is turned into
        // fastjson text and parsed back into an org.json object, so it carries whatever fields
        // fastjson serializes.
        if (!fromAppPage()) return new JSONObject();
        UserInfo userInfo = UserInfo.getUserInfo(context);
        String str = JSON.toJSONString(userInfo);
        return new JSONObject(str);
    }


    /**
     * 回调需要分享的信息
     */
    @JavascriptInterface
    public void share(final String title, final String content, final String logo, final String url) {
        // Copies the four values into a new ArticleItem, paired with an empty CatalogItem. The
        // share popup is anchored to the host activity's decor view, and it is posted because
        // creating views must happen on the UI thread.
        this.webBrowser.post(new Runnable() {
            @Override
            public void run() {
                ArticleItem item = new ArticleItem();
                item.setTitle(title);
                item.setSummary(content);
                item.setLogo(logo);
                item.setUrl(url);
                ShareGridPopUtils.show(mContext, item, new CatalogItem(), false, false, ViewUtils.searchTintContextHostActivity(mContext).getWindow().getDecorView());
            }
        });
    }

    @JavascriptInterface
    public void qrcode() {

        this.webBrowser.post(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                // The scanner activity is named by a string, so the class is resolved only at run
                // time. Its result comes back through onActivityResult under request code Qrcode.
                intent.setClassName(mContext, "com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture");
                ViewUtils.searchTintContextHostActivity(mContext).startActivityForResult(intent, Qrcode);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code Qrcode and non-null data is handled; cancels and other
        // codes are ignored. The scan text comes from the ACTION_ATTACH_DATA extra. If that extra
        // is missing, the page receives the text "null".
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Qrcode:
                    if (data != null) {
                        String athName = data.getStringExtra(Intent.ACTION_ATTACH_DATA);
                        webBrowser.loadUrl("javascript:qrcodeCallBack('" + escapeJsString(athName) + "')");
                    }
                    break;
            }
        }

    }

    // 转义后放入单引号包裹的js字符串
    private static String escapeJsString(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, a'b followed by a line break becomes the characters
        // a\'b\n, which stays inside the single-quoted call.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 打开栏目进入内页
     *
     * @param navname
     * @param navId
     */
    @JavascriptInterface
    public void openNavigate(String navname, String navId, boolean show2) {
        // Carries the column in the Intent's data URI as query parameters, with no scheme or host.
        // These are id, showSecond as "true" or "false", and navname under both title and navname.
        // The activity is started directly from the bridge thread, with no post to the UI thread.
        Intent intent = new Intent();
        Uri.Builder builder = new Uri.Builder();

        builder.appendQueryParameter("id", navId);
        builder.appendQueryParameter("showSecond", "" + show2);
        builder.appendQueryParameter("title", navname);
        builder.appendQueryParameter("navname", navname);
        intent.setData(builder.build());
        intent.setClass(mContext, NavigateActivity.class);
        ViewUtils.searchTintContextHostActivity(mContext).startActivity(intent);
    }

    @JavascriptInterface
    public void getLocation() {
        // Coordinates already cached, together with a non-null address, are answered at once.
        // Otherwise PermissionUtil asks for a location, and each callback replies only while the
        // browser is still shown.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getLatitude()) && !TextUtils.isEmpty(AppFactoryGlobalConfig.getLongitude())
                && AppFactoryGlobalConfig.getAddress() != null) {
            callResultLocation();
            return;
        }

        PermissionUtil.INSTANCE.getLocation(mContext, new ILocation() {
            @Override
            public void onFail() {
                // A failure reaches the page as an empty string passed to locationCallBack.
                if (!webBrowser.isShown()) return;
                webBrowser.post(new Runnable() {
                    @Override
                    public void run() {
                        webBrowser.loadUrl("javascript:locationCallBack('')");
                    }
                });
            }

            /**
             * 响应定位信息，通过  AppFactoryGlobalConfig 获取
             * @param bdLocation
             */
            @Override
            public void onLocation(BDLocation bdLocation) {
                // The shown check keeps a hidden or detached browser from being sent a callback.
                if (!webBrowser.isShown()) return;
                callResultLocation();
            }


        });
    }

    protected void callResultLocation() {
        // Builds {"userLocation":{...}} with the same fields as the user-info methods. Its text is
        // passed inside single quotes to locationCallBack, so the page receives a JSON string that
        // it must parse itself.
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject userLocation = new JSONObject();
                    {
                        userLocation.put("latitude", AppFactoryGlobalConfig.getLatitude());
                        userLocation.put("longtitude", AppFactoryGlobalConfig.getLongitude());
                        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAddressStr())) {
                            userLocation.put("locationName", AppFactoryGlobalConfig.getAddressStr());
                        } else {
                            userLocation.put("locationName", mContext.getString(R.string.web_location_notice));
                        }
                    }
                    jsonObject.put("userLocation", userLocation);
                    webBrowser.loadUrl("javascript:locationCallBack('" + (jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString()) + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @JavascriptInterface
    public void loginOut() {
        // The sign-out steps run in order on the UI thread. First the live module is given the
        // current UserInfo, fetched before UserInfo.loginOut runs. Next the stored token, cookies,
        // toolbar state and SDK data are cleared, and the provider is told. Finally a broadcast
        // with an empty UserInfo and a LoginEvent announce the change, and the home activity is
        // opened.
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(mContext), false);
                UserInfo.loginOut(mContext);
                MMKV.defaultMMKV().remove("QWY_TOKEN");
                WebBrowserCookie.clearCookie(mContext);
                ToolBarIconUtilsKt.noLoginUI();
                //mofun清除配置
                SDKUserTransfer.mofunLoginOut();

                if (provider != null) {
                    provider.userLogout(mContext);
                }


                LoginBroadcast.sendLoginStatusBorad(new UserInfo(), mContext, true);
                EventBus.getDefault().post(new LoginEvent());
                Intent intent = HomePageEntrance.getHomeActivity(mContext);
                // If the home activity is already in the task, CLEAR_TOP finishes the activities
                // above it, this web page included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ViewUtils.searchTintContextHostActivity(mContext).startActivity(intent);
            }
        });


    }

    @JavascriptInterface
    public void playJSVideo(String json) {
        Log.e("playVideo2", "playVideo" + "  ForJS");
    }

    @JavascriptInterface
    public void h5AuthAppfactory(final String data) {
        // Closes the host activity with RESULT_OK and puts the page's data in the
        // ACTION_ATTACH_DATA extra, the same extra onActivityResult reads for scans. Null data
        // becomes the text "null". A failure to find or finish the activity only prints a stack
        // trace.
        Log.w("APPTAG", "" + data);
        webBrowser.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(Intent.ACTION_ATTACH_DATA, "" + data);
                try {
                    Activity activity = ViewUtils.searchTintContextHostActivity(webBrowser.getContext());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    @JavascriptInterface
    public void showMoreIcon() {
        // Does nothing unless the host is a WebViewPageActivity. The icon change goes through
        // runOnUiThread because this method is called on the bridge thread.
        Activity activity = ViewUtils.searchTintContextHostActivity(mContext);
        if (activity != null && activity instanceof WebViewPageActivity) {
            activity.runOnUiThread(() -> {
                WebViewPageActivity webViewPageActivity = (WebViewPageActivity) activity;
                webViewPageActivity.showMoreIcon();
            });
        }
    }

    @JavascriptInterface
    public void hideMoreIcon() {
        // Mirrors showMoreIcon, with the same host check and the same hop to the UI thread.
        Activity activity = ViewUtils.searchTintContextHostActivity(mContext);
        if (activity != null && activity instanceof WebViewPageActivity) {
            activity.runOnUiThread(() -> {
                WebViewPageActivity webViewPageActivity = (WebViewPageActivity) activity;
                webViewPageActivity.hideMoreIcon();
            });
        }
    }
}
