/*
 * WebView client for the HeBeiMicroImageTextDetailFragment page that adds delayed-login checks and
 * link routing on top of WebBrowser.WebClient. onPageFinished records the current page url, which
 * shouldInterceptRequest reads on the WebView's request thread when the login check asks for a
 * refresh. shouldOverrideUrlLoading sends each clicked link through the login check, CMS link
 * handling and the SDK check, and finally opens it as a new link item. Both overrides dereference
 * the fragment with !!, so it must be non-null.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.content.Intent
import android.util.Log
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.gardavia.HeBeiMicroImageTextDetailFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.model.utils.WebViewUtils
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle

class HeBeiWebClient(
    private val fragment: HeBeiMicroImageTextDetailFragment?,
    activity: FragmentActivity?,
    mWebView: WebBrowser?
) :
    WebBrowser.WebClient(activity, mWebView) {
    @Volatile
    private var lastFinishedUrl: String? = null

    override fun onPageFinished(view: WebView, url: String) {
        // Stores view.url rather than the url argument, so the value is whatever the WebView
        // reports as current.
        lastFinishedUrl = view.url
        super.onPageFinished(view, url)
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        var url = url
        // Without an attached activity the login check is skipped and the request passes through
        // unchanged.
        if (fragment!!.activity != null) {
            val params: Map<String, String> =
                WebViewUtils.getUrlParms(url) as Map<String, String>
            val is_login_required =
                WebViewUtils.judgeDelayLoginParam(fragment.activity, 2, params)
            if (is_login_required) {
                val jumpFlag =
                    WebViewUtils.judgeDelayLoginParamAndRefresh(fragment.activity, 2, params)
                if (jumpFlag) {
                    // When the delayed-login check asks for a refresh, the url of the last finished
                    // page is loaded instead of the requested one.
                    url = lastFinishedUrl ?: url
                }
            }
        }
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Log.w("XXX", "shouldOverrideUrlLoading" + url)
        //接下来判断是否需要登陆
        var url = url
        // The cleaned url from replaceDoubleQuesMark is used both for parsing parameters and for
        // every routing step below.
        url = WebViewUtils.replaceDoubleQuesMark(url)
        val params = WebViewUtils.getUrlParms(url)
        val isLoginRequired =
            WebViewUtils.judgeDelayLoginParam(fragment!!.activity, 2, params)
        if (isLoginRequired) {
            val jumpFlag =
                WebViewUtils.judgeDelayLoginParamAndRefresh(fragment.activity, 2, params)
            if (jumpFlag) {
                fragment.mWebView!!.url
            }
        } else {
            //接下来判断是否逻辑串
            if (WebViewLinkCMSNewsHandle.handleCMSNews(
                    url,
                    fragment.activity,
                    fragment.article,
                    fragment.catalogItem
                )
            ) {
            } else {
                // A true result from handleCMSNews or isMoreFunSDK ends handling here. Only links
                // that neither accepts are opened as a generic item.
                if (SDKNewsItemJump.isMoreFunSDK(fragment.activity, url)) {
                } else {
                    // The fallback is a type-4 link item with comments set to "0" and a blank
                    // title. Its token need comes from getNeedTokenTag.
                    val urlItem1 = ArticleItem()
                    urlItem1.isComment = "0"
                    urlItem1.content = "APPTAG"
                    urlItem1.isLinkNews = false
                    urlItem1.type = 4
                    urlItem1.url = url
                    urlItem1.title = "  "
                    val isNeedToken = WebViewUtils.getNeedTokenTag(url)
                    // A missing catalog item is replaced by an empty one stored on the fragment,
                    // so OpenItemNewsHandle gets a non-null catalog.
                    if (fragment.catalogItem == null) {
                        fragment.catalogItem = CatalogItem()
                    }
                    val intent = Intent()
                    intent.putExtra(Intent.EXTRA_REFERRER, 1)
                    NewsItemClickUtils.OpenItemNewsHandle(
                        fragment.activity,
                        urlItem1.type,
                        urlItem1,
                        fragment.catalogItem,
                        intent,
                        isNeedToken,
                        false,
                        true
                    )
                }
            }
        }
        // Returns true on every path, so the WebView never navigates to a clicked link by itself.
        return true
    }
}
