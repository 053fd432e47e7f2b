// Stand-in for the Youzan shop SDK page: the shop URL is shown in the app's own WebBrowser.
package com.fenralia.app.newsmodule.fragment.youzan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.share.ShareWrap;

/**
 * A Youzan shop page. Arguments: "url" (else the article's url) and "data" (the ArticleItem, used
 * for sharing). Hosts override setTitle to follow the page title.
 */
public class YouZanWebFragment extends BaseFragment {
    public WebBrowser youZanBrowser;
    /** the browser's chrome client: page title, progress, file choosing */
    protected WebBrowser.WebChrome webChrome;
    protected ArticleItem articleItem;
    protected String url;
    private ProgressBar progressBar;
    private ShareWrap shareWrap;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_link_webview;
    }

    @Override
    protected void initArgs() {
        Bundle args = getArguments();
        if (args != null) {
            articleItem = args.getParcelable("data");
            url = args.getString("url");
        }
        if (TextUtils.isEmpty(url) && articleItem != null) {
            url = articleItem.getUrl();
        }
    }

    @Override
    public void initView() {
        youZanBrowser = mRootView.findViewById(R.id.mWebBrowser);
        progressBar = mRootView.findViewById(R.id.webPageLoadProgress);
        // The instanceof check also passes over a missing view, so this layout may lack the
        // refresh layout. When present, both pull-to-refresh and load-more are turned off.
        View refresh = mRootView.findViewById(R.id.refresh_layout);
        if (refresh instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout) {
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) refresh).setEnableRefresh(false);
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) refresh).setEnableLoadMore(false);
        }
        View loading = mRootView.findViewById(R.id.loadingLayout);
        // The loading overlay is hidden at once; load progress is shown by progressBar instead.
        if (loading != null) loading.setVisibility(View.GONE);
        // JavaScript and DOM storage are switched on here, before initOther loads the url.
        youZanBrowser.getSettings().setJavaScriptEnabled(true);
        youZanBrowser.getSettings().setDomStorageEnabled(true);
        webChrome = new WebBrowser.WebChrome(getActivity(), youZanBrowser, this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title is forwarded to setTitle, which does nothing here, so a subclass
                // overriding it sees every title change.
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar hides at 100 percent and shows again as soon as a new load reports
                    // less, for example 30 after a link is followed.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        };
    }

    @Override
    protected void initOther() {
        super.initOther();
        // A client is set only when the browser has none yet, so a client installed earlier is
        // kept.
        if (youZanBrowser.getWebBrowserClient() == null) {
            youZanBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), youZanBrowser) {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
        }
        // With no url from either source nothing is loaded, and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            youZanBrowser.loadUrl(url);
        }
    }

    /** The page title changed. */
    protected void setTitle(String title) {
    }

    /** Shares the current page (the article, with the page's url and title). */
    public void showShare() {
        // Returns before the fragment is attached, because ShareWrap is built from the context.
        if (getContext() == null) return;
        // The ShareWrap is built once and reused on later calls.
        if (shareWrap == null) shareWrap = new ShareWrap(getContext(), false, false, false);
        // When articleItem exists it is changed in place. Its url becomes the page now shown,
        // which may differ from the one first loaded after the user navigates.
        ArticleItem item = articleItem != null ? articleItem : new ArticleItem();
        if (!TextUtils.isEmpty(youZanBrowser.getUrl())) item.setUrl(youZanBrowser.getUrl());
        // The page title only fills an empty article title; a title that came with the arguments
        // is kept.
        if (TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(youZanBrowser.getTitle())) {
            item.setTitle(youZanBrowser.getTitle());
        }
        shareWrap.init(item, null, false);
        shareWrap.show(mRootView);
    }

    @Override
    public void onDestroy() {
        // Stops any load still running before the WebView is destroyed.
        if (youZanBrowser != null) {
            youZanBrowser.stopLoading();
            youZanBrowser.destroy();
        }
        super.onDestroy();
    }
}
