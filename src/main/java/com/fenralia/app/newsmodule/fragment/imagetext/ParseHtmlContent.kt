/*
 * Loads an article's HTML into the fragment's WebView and wires up the clients that run around
 * that page. The function installs a chrome client and an inline WebBrowser.WebClient, strips
 * whitespace between tags, and loads the markup with no base URL. It then adds a pre-draw listener
 * that ends the loading state once the page has grown. The client's onPageFinished adds the native
 * extras once, guarded by the fragment's isOtherAdded and isDispose flags. Its request and link
 * overrides follow the same login and routing steps as HeBeiWebClient, and also start the app
 * login when the user is not logged in.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.content.Intent
import android.util.Log
import android.view.ViewTreeObserver
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.SDKNewsItemJump
import com.fenralia.app.model.utils.WebViewUtils
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.WebViewLinkCMSNewsHandle
import com.fenralia.app.user.model.UserInfo

fun parseHtmlContent(fragment: ImageTextDetailFragment2, html: String) {
    // Nothing is set up when the fragment has no activity.
    when (fragment.activity) {
        null -> {
            return
        }
        else -> {
        }
    }
    fragment.mWebView.webChromeClient = ImageTextWebChrome(
            fragment,
            fragment.activity,
            fragment.mWebView)
    fragment.mWebView.webViewClient = object : WebBrowser.WebClient(fragment.activity, fragment.mWebView as WebView?) {
        // Page URL recorded on the UI thread, read from the request thread in shouldInterceptRequest.
        @Volatile
        private var lastPageUrl: String? = null

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            lastPageUrl = url

            // isOtherAdded is set before the extras are built, so later onPageFinished calls add
            // nothing again. A disposed fragment gets no extras at all.
            if (fragment.isOtherAdded == false && fragment.isDispose == false) {
                fragment.isOtherAdded = true
                if (fragment.isQuickData) {
                    fragment.initReadNews()
                }
                setDisclaimer(fragment)
                zerenbianji(fragment)
                initReward(fragment)
                setKeyWord(fragment)

                // With mArticleItemReciver present, the recommendation component is added now.
                // Otherwise onDetailNext is set so the component can be added later.
                if (fragment.mArticleItemReciver != null) {
                    fragment.onDetailNext = false
                    addComponent(fragment)
                } else fragment.onDetailNext = true
            }
        }

        override fun shouldInterceptRequest(
                view: WebView,
                url: String
        ): WebResourceResponse? {
            var url = url
            // The request is passed on unchanged when the fragment has lost its activity.
            if (fragment.activity != null) {
                val params: Map<String, String> = WebViewUtils.getUrlParms(url)
                val is_login_required = WebViewUtils.judgeDelayLoginParam(fragment.activity, 2, params)
                if (is_login_required) {
                    val jumpFlag = WebViewUtils.judgeDelayLoginParamAndRefresh(fragment.activity, 2, params)
                    if (jumpFlag) {
                        url = lastPageUrl ?: url
                    }

                    //如果android端未主动登陆，需要从H5页面回到主动登录
                    if (!UserInfo.isLogin(fragment.activity)) {
                        fragment.intoLogin(fragment.activity)
                    }
                }
            }
            return super.shouldInterceptRequest(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("XXX", "shouldOverrideUrlLoading$url")
            var url = url
            url = WebViewUtils.replaceDoubleQuesMark(url)
            val params: Map<String, String> = WebViewUtils.getUrlParms(url)
            val isLoginRequired = WebViewUtils.judgeDelayLoginParam(fragment.activity, 2, params)
            // A link that needs login is not opened. The user is sent to the app login only when
            // not already logged in.
            if (isLoginRequired) {
                val jumpFlag = WebViewUtils.judgeDelayLoginParamAndRefresh(fragment.activity, 2, params)
                if (jumpFlag) {
                    fragment.mWebView.url
                }

                //如果android端未主动登陆，需要从H5页面回到主动登录
                if (!UserInfo.isLogin(fragment.activity)) {
                    fragment.intoLogin(fragment.activity)
                }
            } else {
                //接下来判断是否逻辑串
                if (WebViewLinkCMSNewsHandle.handleCMSNews(url, fragment.activity, fragment.article, fragment.catalogItem)) {
                } else {
                    // A true result from handleCMSNews or isMoreFunSDK ends handling. Other links
                    // are opened as a type-4 item with comments disabled.
                    if (SDKNewsItemJump.isMoreFunSDK(fragment.activity, url)) {
                    } else {
                        val `object` = ArticleItem()
                        `object`.isComment = "0" //不允许评论
                        `object`.content = "APPTAG"
                        `object`.isLinkNews = false
                        `object`.type = 4
                        `object`.url = url
                        `object`.title = "  "
                        val isNeedToken = WebViewUtils.getNeedTokenTag(url)
                        // An empty CatalogItem is stored on the fragment when none exists, so the
                        // call below always receives one.
                        if (fragment.catalogItem == null) fragment.catalogItem = CatalogItem()
                        val intent = Intent()
                        intent.putExtra(Intent.EXTRA_REFERRER, 1)
                        NewsItemClickUtils.OpenItemNewsHandle(fragment.activity, `object`.type, `object`, fragment.catalogItem, intent, isNeedToken, false, true)
                    }
                }
            }
            // Returning true keeps every clicked link out of this WebView.
            return true
        }
    }
    // Removes whitespace-only gaps between tags, e.g. "</p>\n  <p>" becomes "</p><p>". A gap
    // containing any other text is left as it is.
    val regex = ">\\s+<"
    val result = html.replace(regex.toRegex(), "><")
    LogUtils.e("result::::::", result)
    fragment.mWebView.loadDataWithBaseURL(null, result, "text/html; charset=utf-8", "utf-8", null)
    fragment.mWebView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        // Starts from the height measured when the listener is added. Each draw that is not taller
        // only updates it.
        var oldHeight: Int = fragment.mWebView.measuredHeight
        override fun onPreDraw(): Boolean {
            // The first draw taller than the stored height counts as loaded content, and removing
            // the listener makes this branch run once.
            if (fragment.mWebView.measuredHeight > oldHeight) {
                // content has grown: finish the loading state and stop listening
                fragment.closeActivityStateView()
                fragment.webViewInsertHandle.resizeNativeControl()
                fragment.mWebView.viewTreeObserver.removeOnPreDrawListener(this)
                val totalScrollHeight = fragment.mScrollView.getChildAt(0).measuredHeight
                // Ratio of the visible bottom edge to the full scroll content height. For example,
                // scrollY 0, view height 800 and content height 2000 give 0.4. It is reported only
                // when the activity is a HandleDataCollectActivity.
                val rollRatio: Float = (fragment.mScrollView.scrollY + fragment.mScrollView.measuredHeight) * 1.0f / totalScrollHeight
                if (fragment.activity is HandleDataCollectActivity) {
                    (fragment.activity as HandleDataCollectActivity).setScrollProp(rollRatio)
                }
            } else {
                oldHeight = fragment.mWebView.measuredHeight
            }
            // Returning true lets every draw proceed.
            return true
        }
    })
}
