/*
 * Shows web content in a fragment and keeps every link inside the app. A URL comes from the
 * constructor or from setContent and loads into the WebBrowser. Each link the page opens goes to
 * the CMS news handler, then the SDK check, and otherwise opens as a new article screen. Lifecycle
 * callbacks are passed on to the web view. setContent and callOrderJS need initView to have run
 * first, because webview is lateinit and throws until it is set.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.model.utils.WebViewUtils
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.model.view.WebBrowser.WebClient
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle

/**
 * webContent is loaded once in initView; a null value leaves the page blank until setContent is
 * called.
 */
class MicroLiveWebViewFragment(var webContent: String? = null) : BaseFragment(),
    IMicroLiveX {

    lateinit var webview: WebBrowser


    override fun getLayoutResID(): Int {
        return R.layout.fragment_microlive_webfragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun initView() {

        // The cast throws ClassCastException if the layout's webview id is not a WebBrowser.
        webview = mRootView.findViewById(R.id.webview) as WebBrowser
//        设置滑动效果
        webview.setNestedScrollingEnabled(true)
//        自适应屏幕的效果
        webview.getSettings().setLoadWithOverviewMode(true)
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)

        webview.getSettings().setJavaScriptEnabled(true)
//        允许获取gps定位权限
        webview.getSettings().setGeolocationEnabled(true)
//        允许localstorage的使用
        webview.getSettings().setDomStorageEnabled(true)
        // The value is a percent, so the page starts at a quarter of its size and is fitted with
        // the wide viewport and overview mode.
        webview.setInitialScale(25)
        val settings: WebSettings = webview.getSettings()
        settings.setUseWideViewPort(true)
        webview.setWebViewClient(object : WebClient(activity, webview) {
            // One empty CatalogItem is created per client and shared by every link it handles.
            var catalogItem: CatalogItem = CatalogItem()
            // Returning true on every path stops the WebView from navigating itself. The SDK check
            // runs only when the CMS handler returns false, and the article fallback runs only
            // when both decline.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.w("XXX", "shouldOverrideUrlLoading****$url")
                val url = WebViewUtils.replaceDoubleQuesMark(url);
                if (!WebViewLinkCMSNewsHandle.handleCMSNews(
                        url,
                        this@MicroLiveWebViewFragment.activity,
                        null,
                        catalogItem,
                    ) && !SDKNewsItemJump.isMoreFunSDK(
                        this@MicroLiveWebViewFragment.activity,
                        url
                    )
                ) {
                    // The fallback wraps the URL in a minimal ArticleItem of type 4 and passes
                    // that type to the opener.
                    val articleItem = ArticleItem()
                    articleItem.isComment = "0"
                    articleItem.content = "APPTAG"
                    articleItem.isLinkNews = false
                    articleItem.type = 4
                    articleItem.url = url
                    articleItem.title = "  "
                    val isNeedToken = WebViewUtils.getNeedTokenTag(url)
                    val intent = Intent()
                    intent.putExtra(Intent.EXTRA_REFERRER, 1)
                    NewsItemClickUtils.OpenItemNewsHandle(
                        this@MicroLiveWebViewFragment.activity,
                        articleItem.type,
                        articleItem,
                        catalogItem,
                        intent,
                        isNeedToken,
                        false,
                        true
                    )
                }
                return true
            }
        })
        webContent?.let { webview.loadUrl(it) }
    }

    /**
     * Loads only non-null URLs and throws if called before initView.
     */
    fun setContent(webContent: String?) {
        webContent?.let { webview.loadUrl(it) }

    }

    override fun onPause() {
        super.onPause()
        webview.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview.onResume()
    }

    /**
     * After destroy the web view must not be used again, including through callOrderJS.
     */
    override fun onDestroy() {
        super.onDestroy()
        webview.stopLoading()
        webview.destroy()
    }

    /**
     * The page must define webViewListSort; its return value is ignored because no callback is
     * passed.
     */
    fun callOrderJS(order: Int) {
        webview.evaluateJavascript("javascript:webViewListSort(${order})", null)
    }


}
