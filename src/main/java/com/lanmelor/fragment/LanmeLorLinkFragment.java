package com.lanmelor.fragment;

import android.os.Bundle;

import com.fenralia.app.newsmodule.fragment.webview.WebViewFragment;

/** An author menu's link tab: the web page at the "URL" argument. */
public class LanmeLorLinkFragment extends WebViewFragment {
    @Override
    public Bundle getFragmentArguments() {
        Bundle args = super.getFragmentArguments();
        if (args != null && !args.containsKey("url")) args.putString("url", args.getString("URL"));
        return args;
    }
}
