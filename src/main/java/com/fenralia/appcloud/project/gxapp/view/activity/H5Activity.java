/*
 * Shows a web page passed in by intent and lets the user share it. initView reads the url, title,
 * logo and description extras and adds a share button only when a title was given. It also asks
 * the server for the content details with request id 1, and dataBack uses that reply to replace
 * the logo. initData sets up and loads the WebView. share builds its payload from the same fields,
 * so the logo it uses depends on whether the detail reply arrived before the user shares.
 * Lifecycle overrides wrap super calls in tracing hooks.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;
import com.fenralia.appcloud.project.gxapp.model.beans.DetailBean;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class H5Activity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    WebView web;
    String url, logo, title, content;
    private int id;
    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    public void initView() {

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("data");
        logo = getIntent().getStringExtra("logo");
        content = getIntent().getStringExtra("content");
        // Falls back to 0 when the extra is absent; this id is what the detail request below
        // sends.
        id = getIntent().getIntExtra("", 0);
        // With no title the page gets a generic heading and no share button, so share can only be
        // reached from a titled page.
        if (TextUtils.isEmpty(title)) {
            setTitle("详情内容");
        } else {
            setTitle(title);
            showImageRight(R.mipmap.share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // popupShare comes from the base class; choosing a target there leads to
                    // share(SHARE_MEDIA).
                    popupShare.showPopupWindow();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        web = (WebView) findViewById(R.id.h5);
        // The reply is delivered to dataBack with dataid 1.
        httpCent.contentShow(id, this, 1);

    }

    @Override
    public void initData() {
        getIntent();

        // The app's cache directory serves as both the database path and the app-cache path.
        setWebviewSetting(web.getSettings(), getApplicationContext().getCacheDir().getAbsolutePath());
        web.loadUrl(url);
        WebView webView=web;
        WebViewClient client=new WebViewClient();
        // web is declared as WebView, so this test is true whenever it is non-null, and the client
        // is then attached through the instrumentation helper. A plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to another app.
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient((WebView) webView, client);
        }
    }

    @Override
    public void dataBack(Object pData, int dataid) {
        super.dataBack(pData, dataid);
        if (dataid == 1) {
            DetailBean detailBean = JSONObject.parseObject((String) pData, DetailBean.class);
            // Overwrites the logo from the intent with the one in the reply's metadata, which
            // share then uses. The reply must be a JSON object string with a meta part, or
            // getMeta() returns null and this line throws.
            logo = detailBean.getMeta().getLogo();
        }

    }

    /**
     * Static, so any WebSettings object can be given the same setup; it changes only the settings
     * passed in.
     */
    public static void setWebviewSetting(WebSettings webSet, String cacheDirPath) {
        // A zoom of 100 percent keeps page text at its own size whatever the system font scale is.
        webSet.setTextZoom(100);
        //启用支持javascript
        webSet.setJavaScriptEnabled(true);
        webSet.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Pages are always fetched from the network rather than the HTTP cache, while DOM storage
        // and the database stay available to scripts.
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSet.setDomStorageEnabled(true);
        webSet.setDatabaseEnabled(true);
        webSet.setDatabasePath(cacheDirPath);
        webSet.setAppCachePath(cacheDirPath);
        webSet.setAppCacheEnabled(true);
        webSet.setAllowFileAccess(true);
        webSet.setBuiltInZoomControls(false);
        // Together these two settings lay the page out at its wide viewport width and then zoom
        // out so it fits the screen.
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
    }

    @Override
    public void share(SHARE_MEDIA share) {
        super.share(share);
        // An empty description falls back to the url, and an empty logo falls back to a fixed icon
        // address, so the payload never carries empty text or image fields.
        SocialShareInfo shareInfo = new SocialShareInfo(url, title, TextUtils.isEmpty(content) ? url : content, TextUtils.isEmpty(logo) ? "https://cdn.example/icon.png" : logo);
        SocialShareControl.share(this, share, shareInfo);

    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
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
