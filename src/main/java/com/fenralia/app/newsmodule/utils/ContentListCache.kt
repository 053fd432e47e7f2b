/*
 * Caches pages of a catalog's content list through two independent paths. preload calls the
 * content-list API, converts the JSON with mapCall and stores the result in pageCache. preload2
 * asks NewsListDataInvoker, which reports back through success and fills cache2. catalogId,
 * pageNum and pageSize must be set before either preload.
 */
package com.fenralia.app.newsmodule.utils

import android.annotation.SuppressLint

import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.alveto.appfactnet.utils.RxTransformerUtils

import java.util.HashMap

import org.json.JSONObject

class ContentListCache<T : Any> constructor(
    var mapCall: ((JSONObject)->T?)? = null): DataInvokeCallBack<ArticleListData> {

    var pageNum = 1
    var pageSize = 10
    /**
     * Keyed by page number; a value can be null when mapCall is missing or returns null.
     */
    var pageCache = HashMap<Int, T?>()
    var cache2 = HashMap<Int, ArticleListData?>()

    var catalogId: String = ""

    /**
     * The invoker is given this object as its callback, so its results arrive in success and
     * fault.
     */
    var dataInvoker = NewsListDataInvoker(this)

    @SuppressLint("CheckResult")
    fun preload() {
        var api = DataInvokeUtil.getLanmeLorApi()
        api.getContentList(catalogId, pageNum, pageSize, "android")
            .compose(RxUtils.schedulersTransformer())
            .compose(RxTransformerUtils.rsj2j())
            .map { mapCall?.invoke(it) }
            .subscribe({ pageCache.put(pageNum, it) }, { })
    }

    fun preload2() {
        dataInvoker.getArticleListById(catalogId, pageNum, pageSize)
    }

    fun clear() {
        pageCache.clear()
        cache2.clear()
    }

    /**
     * Returns null both for a page never loaded and for one stored as null.
     */
    fun getCache(page: Int): T? {
        if (pageCache.containsKey(page)) {
            return pageCache.get(page)
        }
        return null
    }

    override fun success(articleListData: ArticleListData?) {
        // Stored under pageNum as it is at callback time, as in preload.
        cache2.put(pageNum, articleListData)
    }

    override fun fault(obj: Any?) {

    }

}
