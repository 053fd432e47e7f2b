// Stands in for the Youzan shop SDK's ChromeClientWrapper (shop web; here it only hands page events to the delegate).
package com.youzan.androidsdk.basic.web.plugin;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChromeClientWrapper extends WebChromeClient {
    private WebChromeClient delegate;

    public ChromeClientWrapper(WebView webView) {
    }

    public void setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) delegate.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return delegate != null ? delegate.onShowFileChooser(webView, callback, params)
                : super.onShowFileChooser(webView, callback, params);
    }
}
