/*
 * Works out whether the current user has liked an article and copies the answer into a
 * NewsLikePresenter's isSupport value, into the selected state of the given views, and into an
 * optional StatusListener. The vararg overloads read the server config flag cancelSupport. When it
 * equals 1 and the user is logged in, they load the state, either through DataInvokeUtil or from
 * an ArticleItem. Otherwise they deselect the views and force isSupport to 1. getLikeStatus2
 * instead posts a JSON request to SpiderCmsApi.isLike for logged-in users, and needRefresh reports
 * the same flag-and-login condition that gates the vararg fetch.
 */
package com.fenralia.app.newsmodule.addnewslike

import android.content.Context
import android.view.View

import com.google.gson.JsonObject
import com.fenralia.app.model.SupportReciver
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LikeRefreshUtils {

    /**
     * The result arrives asynchronously; when cancelSupport is 1 but the user is logged out, the
     * method returns without touching the views, the presenter or the listener.
     */
    @JvmStatic
    @JvmOverloads
    fun getLikeStatus(
        context: Context,
        articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        listener: StatusListener? = null,
        vararg view: View?
    ) {
        val userInfo = UserInfo.getUserInfo(context)
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            if (userInfo.isLogin) {
                // The id goes out as a string, so an articleId of 42 is sent as "42".
                DataInvokeUtil.getArticleSupport(
                    "" + articleId,
                    userInfo.userid,
                    type,
                    object : Callback<JSONObject?> {
                        // Reached on a transport failure and also, with a null throwable, when
                        // reading the body throws; the listener receives null so it can tell a
                        // failure from a result.
                        override fun onFailure(call: Call<JSONObject?>, throwable: Throwable?) {
                            for (view1 in view) {
                                view1?.isSelected = false
                            }
                            listener?.resultStatus(null)
                        }

                        override fun onResponse(
                            call: Call<JSONObject?>,
                            response: Response<JSONObject?>
                        ) {
                            // The presenter and listener are updated before the views, and only an
                            // isSupport of exactly 1 selects them, so any other value leaves them
                            // unselected.
                            try {
                                val jsonObject = response.body()
                                val reciver = SupportReciver()
                                reciver.readFromJson(jsonObject)
                                newsLikePresenter.isSupport =
                                    reciver.isSupport
                                listener?.resultStatus(reciver)
                                for (v in view) {
                                    v?.isSelected = reciver.isSupport == 1
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // Calling onFailure directly reuses its reset path: the views are
                                // deselected and the listener is told null.
                                onFailure(call, null)
                            }
                        }
                    })
            }
        } else {
            // With the flag off, no request is made; the views are cleared, and the presenter and
            // listener both get isSupport 1 synchronously.
            for (v in view) {
                v?.isSelected = false
            }
            val reciver = SupportReciver()
            reciver.isSupport = 1
            listener?.resultStatus(reciver)
            newsLikePresenter.isSupport = 1
        }
    }

    /**
     * Does nothing for logged-out users; the call below resolves to the non-vararg overload
     * because publishDate is a String rather than a View, so the cancelSupport flag is not
     * consulted on this path.
     */
    @JvmStatic
    @JvmOverloads
    fun getLikeStatus2(
        context: Context,
        articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        view: View, publishDate:String = ""
    ) {
        val userInfo = UserInfo.getUserInfo(context)
        if (userInfo.isLogin) {
            getLikeStatus(context, articleId, newsLikePresenter, type, null, view, publishDate)
        }
    }

    /**
     * Synchronous variant that copies isSupport from an already loaded ArticleItem instead of
     * asking the server, following the same flag and login rules as the fetching overload.
     */
    @JvmStatic
    fun getLikeStatus(
        context: Context,
        articleItem: ArticleItem,
        newsLikePresenter: NewsLikePresenter,
        vararg view: View?
    ) {
        val userInfo = UserInfo.getUserInfo(context)
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            if (userInfo.isLogin) {
                for (view1 in view) {
                    view1?.isSelected = articleItem.isSupport == 1
                }
                newsLikePresenter.isSupport = articleItem.isSupport
            }
        } else {
            for (view1 in view) {
                view1?.isSelected = false
            }
            newsLikePresenter.isSupport = 1
        }
    }

    /**
     * Same condition that makes the first getLikeStatus overload contact the server.
     */
    fun needRefresh(context: Context): Boolean {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1 && UserInfo.isLogin(
            context
        )
    }

    fun getLikeStatus(
        context: Context,
        articleId: Long,
        newsLikePresenter: NewsLikePresenter,
        type: Int,
        listener: StatusListener? = null,
        view: View, publishDate : String
    ) {
        val userInfo = UserInfo.getUserInfo(context)
        // A JSONException here is only logged, and the request still goes out with whatever keys
        // were put before it.
        val param = JSONObject()
        try {
            param.put("relationId", articleId)
            param.put("type", type)
            param.put("userId", userInfo.userid)
            param.put("publishTimestamp", publishDate)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            param.toString()
        )
        SpiderCmsApi.getSpiderCmsApi(context).isLike(body)
            .enqueue(object : Callback<BaseDataBean<JsonObject?>?> {
                override fun onResponse(
                    call: Call<BaseDataBean<JsonObject?>?>,
                    response: Response<BaseDataBean<JsonObject?>?>?
                ) {
                    try {
                        val obj = response?.body()
                        if (obj != null) {
                            val data = obj.data
                            if (data != null) {
                                // A reply with a null body, null data or no isLike key leaves the
                                // presenter and view unchanged; an isLike value Gson cannot read
                                // as a boolean throws, is caught below and is handled as a
                                // failure.
                                if (data.has("isLike")) {
                                    val isLike =
                                        data["isLike"].asBoolean
                                    // true maps to 1 and false to 0, matching the integer form the
                                    // other overloads store.
                                    newsLikePresenter.isSupport =
                                        if (isLike) 1 else 0
                                    view?.isSelected = isLike
                                }

                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onFailure(call, null)
                    }
                }

                override fun onFailure(
                    call: Call<BaseDataBean<JsonObject?>?>,
                    t: Throwable?
                ) {
                    view?.setSelected(false)
                    listener?.resultStatus(null)
                }
            })
    }
}
