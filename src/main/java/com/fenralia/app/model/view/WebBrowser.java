package com.fenralia.app.model.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's web view: scripts and storage on, extra request headers (header) sent with every
 * loadUrl, pinch zoom reported to zoomTouchListener, and results of screens opened for the page
 * (file choosing, scans) handed back through onActivityResult.
 */
public class WebBrowser extends WebView {
    static final int FILE_CHOOSER = 0x3F1;

    public final HashMap<String, String> header = new HashMap<>();
    public ZoomTouchListener zoomTouchListener;
    public boolean isFromImgTxtFrg;
    private WebClient webBrowserClient;
    private final List<IActivityOnResult4Js> resultHandlers = new ArrayList<>();
    private ValueCallback<Uri[]> fileCallback;
    private Intent pendingChooser;
    private Fragment chooserHost;
    private final ScaleGestureDetector scaleDetector;

    public WebBrowser(Context context) {
        this(context, null);
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        setWebViewClient(new WebClient(context, this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (zoomTouchListener == null) return;
                if (detector.getScaleFactor() > 1f) zoomTouchListener.zoomLarge();
                else if (detector.getScaleFactor() < 1f) zoomTouchListener.zoomSmall();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomTouchListener != null) scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void loadUrl(String url) {
        if (header.isEmpty() || url.startsWith("javascript:")) super.loadUrl(url);
        else super.loadUrl(url, header);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        if (client instanceof WebClient) webBrowserClient = (WebClient) client;
    }

    public WebClient getWebBrowserClient() {
        return webBrowserClient;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        if (object instanceof IActivityOnResult4Js) resultHandlers.add((IActivityOnResult4Js) object);
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public void pageGoBack() {
        goBack();
    }

    /** Hands a result of a screen opened for this page to the file chooser or the page's scripts. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER) {
            if (fileCallback != null) fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
            return;
        }
        for (IActivityOnResult4Js handler : resultHandlers) handler.onActivityResult(requestCode, resultCode, data);
    }

    /** The camera may be used now: the file chooser waiting for it opens. */
    public void alllowedCameraPermissons() {
        if (pendingChooser != null && chooserHost != null) {
            try {
                chooserHost.startActivityForResult(pendingChooser, FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                rejectCameraPermissons();
            }
        }
        pendingChooser = null;
    }

    /** The camera was refused: the waiting file choice ends with nothing chosen. */
    public void rejectCameraPermissons() {
        pendingChooser = null;
        if (fileCallback != null) fileCallback.onReceiveValue(null);
        fileCallback = null;
    }

    /** Keeps the cookies the page at url has set. */
    public static void saveCookie(String url, Context context) {
        CookieManager.getInstance().flush();
    }

    public interface ZoomTouchListener {
        void zoomLarge();

        void zoomSmall();
    }

    /** A script interface that waits for results of screens it opened. */
    public interface IActivityOnResult4Js {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Loads web pages in place; other links (tel:, apps) go to the app that handles them. */
    public static class WebClient extends WebViewClient {
        protected final Context context;
        protected final WebView webBrowser;

        public WebClient(Context context, WebView browser) {
            this.context = context;
            this.webBrowser = browser;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) return false;
            matchDefaultUrl(url);
            return true;
        }

        /** Loads url in view (a WebBrowser adds its headers). */
        protected void loadUrl(WebView view, String url) {
            view.loadUrl(url);
        }

        /** A link that is no web page (tel:, mailto:, an app's scheme) goes to the app that handles it. */
        protected void matchDefaultUrl(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (queryIntentActivities(context, intent)) context.startActivity(intent);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) pageError();
        }

        /** The page itself failed to load. */
        protected void pageError() {
        }

        /** Whether some app can handle intent. */
        public static boolean queryIntentActivities(Context context, Intent intent) {
            return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        }
    }

    /** Page title, progress and file choosing; host opens the chooser and gets its result. */
    public static class WebChrome extends WebChromeClient {
        protected final Activity activity;
        protected final WebBrowser browser;
        protected final Fragment host;

        public WebChrome(Activity activity, WebBrowser browser, Fragment host) {
            this.activity = activity;
            this.browser = browser;
            this.host = host;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (host == null) return false;
            if (browser.fileCallback != null) browser.fileCallback.onReceiveValue(null);
            browser.fileCallback = callback;
            browser.chooserHost = host;
            browser.pendingChooser = params.createIntent();
            if (params.isCaptureEnabled() && ContextCompat.checkSelfPermission(webView.getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                host.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                browser.alllowedCameraPermissons();
            }
            return true;
        }
    }
}
