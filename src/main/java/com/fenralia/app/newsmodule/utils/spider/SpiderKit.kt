/*
 * Manages a logged-in user's follow ("attention") state for spider accounts, along with the CMS
 * access token those requests need. Most public entry points go through checkAccessToken. It reads
 * the stored user, fetches and saves an access token when none is stored, then calls back into an
 * ITokenCall that sends the actual request. Follow states are cached in
 * SpiderCollection.statusMap, with 1 for followed and any other value for not followed. Every
 * write to that map here is also posted as a SpiderStatus on the single LiveEventBus channel named
 * by KEY, which UI code joins through observer and leaves through unObserver.
 */
package com.fenralia.app.newsmodule.utils.spider

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.ConfiguRation
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver
import com.fenralia.app.newsmodule.utils.SpiderReceiver
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.spider.SpiderCollection
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.BeaconReportManager
import com.track.TYReportManager
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.been.info.SelfMediaInfoMode
import com.lanmelor.interfaces.ILanmeLorAttention
import io.reactivex.Observer
import okhttp3.Callback
import org.jetbrains.anko.doAsync
import org.json.JSONObject

object SpiderKit {

    /**
     * Event keys for spider-related bus events; none of them is read inside this object.
     */
    const val SPIDER_HUATI_ATTENTION = "SPIDER_HUATI_ATTENTION"

    /**
     * 动态点赞
     */
    const val SPIDER_QUANZI_DONG_TAI_PRAISE = "SPIDER_QUANZI_DONG_TAI_PRAISE"

    /**
     * 动态分享
     */
    const val SPIDER_QUANZI_DONG_TAI_SHARE = "SPIDER_QUANZI_DONG_TAI_SHARE"


    const val SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION = "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION"

    /**
     * Exchanges the user's token and user id for a CMS access token. When the response state is
     * true, the token is written to shared configuration under "access_token", set on userInfo and
     * saved before call.success receives the updated user. A false state, a failure or an
     * otherData response all end in call.fail.
     */
    fun getCmsAccessToken(context: Context, userInfo: UserInfo, call: IAccessToken) {

        DataInvokeUtil.spiderAuth(
            userInfo.token,
            userInfo.userid,
            object : LoadNetworkBack<SpiderFactoryReceiver> {
                override fun Success(data: SpiderFactoryReceiver) {
                    if (data.state) {
                        ConfiguRation(context).shardString("access_token", data.access_token)
                        userInfo.access_token = data.access_token
                        userInfo.saveUserInfo(context)
                        call.success(userInfo)
                    } else {
                        call.fail()
                    }
                }

                override fun Failure(obj: Any?) {
                    call.fail()
                }

                override fun otherData(result: String?) {
                    call.fail()
                }
            }, SpiderFactoryReceiver()
        )
    }

    /**
     * Gate for every token-dependent request. A logged-out user goes straight to onNoLogin. For a
     * logged-in user, onLoginNext runs first and can cancel the request by returning false, in
     * which case no further callback fires. A stored token is used with no network call. A null or
     * blank one triggers getCmsAccessToken, whose result reaches call through AccessTokenCallback.
     */
    fun checkAccessToken(context: Context, call: ITokenCall) {

        val userInfo = UserInfo.getUserInfo(context)

        if (userInfo.isLogin()) {

            if (call.onLoginNext(userInfo)) {
                val access_token = userInfo.access_token
                if (access_token.isNullOrBlank()) {
                    getCmsAccessToken(context, userInfo, AccessTokenCallback(call))
                } else {
                    call.onTokenSuccess(userInfo)
                }
            }

        } else {
            call.onNoLogin()
        }
    }

    /**
     * Fetches follow states for the spider ids in articleList; a null or empty list does nothing.
     * When logged out, every cached id is broadcast as not followed and the cache is then cleared,
     * so views showing a followed state reset. A token failure leaves the cache and views
     * unchanged.
     */
    fun getAttentionStatusList(context: Context, articleList: List<ILanmeLor2ListItemInfo>?) {
        if (articleList.isNullOrEmpty()) return
        checkAccessToken(context, object : ITokenCall {
            override fun onTokenSuccess(userInfo: UserInfo) {
                innerGetAttentionStatusList(userInfo, articleList)
            }

            override fun onTokenFail() {
            }

            override fun onNoLogin() {
                if (SpiderCollection.statusMap.isNotEmpty()) {
                    for ((k, _) in SpiderCollection.statusMap) {
                        LiveEventBus.get<Any>(KEY)
                            .post(SpiderStatus(k, false))
                    }
                    SpiderCollection.statusMap.clear()
                }
            }
        })
    }

    /**
     * Queries follow states with a blocking execute() call, so the work is kept off the main
     * thread. Called from a background thread it runs inline; called from the main thread it is
     * moved into doAsync.
     */
    private fun innerGetAttentionStatusList(userInfo: UserInfo, articleList: List<ILanmeLor2ListItemInfo>) {

        fun innerQuery() {
            // The set drops duplicate ids: items with spiderIds a, b, a produce the request string
            // a,b, in HashSet order rather than list order. Items with an empty spiderId are
            // skipped.
            val spiderIdList = HashSet<String>()
            // An exception while reading items is only printed; ids gathered before it are still
            // queried.
            try {
                for (it in articleList) {
                    if (!TextUtils.isEmpty(it.spiderId)) {
                        spiderIdList.add(it.spiderId)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            if (spiderIdList.isNotEmpty()) {
                val strBuffer = StringBuffer()
                for (item in spiderIdList) {
                    strBuffer.append(item).append(",")
                }

                // Removes the trailing comma the loop leaves, so "a,b," becomes "a,b".
                val spiderIds = strBuffer.toString().trimEnd(',')

                val response = DataInvokeUtil.getLanmeLorApi().judgeSpiderAttention(
                    userInfo.access_token, userInfo.spider_userid, spiderIds
                ).execute().body()?.toString()

                // With a null or empty body, nothing is cached or posted.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        val jsonObject = JSONObject(response!!)
                        if (jsonObject.optBoolean("state", false)) {
                            val data = jsonObject.optJSONObject("data")
                            if (null != data) {
                                // Only a response with state true and a data.meta object changes
                                // anything. Each meta key is an id mapped to its status: meta
                                // {"a":1,"b":0} stores a=1 and b=0, and observers receive a as
                                // followed and b as not followed. optInt falls back to 0, so a
                                // non-numeric value counts as not followed.
                                val meta = data.optJSONObject("meta")
                                if (null != meta) {
                                    val keys = meta.keys()
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        val status = meta.optInt(key, 0)
                                        SpiderCollection.statusMap[key] = status
                                        LiveEventBus.get<Any>(KEY)
                                            .post(SpiderStatus(key, status == 1))
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }

        // Looper.myLooper() is null on a thread without a looper; that also differs from the main
        // looper, so such a thread runs the query inline.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            innerQuery()
        } else {
            doAsync {
                innerQuery()
            }
        }
    }

    data class SpiderMediaNumberAttention(
        var id: String, var attention: Int,
        /**
         * 是否来源于关注状态的查询接口
         */
        var isFromGetAttentionStatus: Boolean = false
    )

    data class SpiderHuaTiAttention(var huaTiBean: HuaTiBean?)

    data class SpiderDongTaiPraise(var id: Long, var praiseFlag: Int, var praiseCount: Long)

    data class SpiderDongTaiShare(var id: Long)

    data class SpiderAttention(
        var id: String, var attention: Int
    )

    /**
     * Toggles the follow state of attentionId: a followed user gets unfollowed, anyone else gets
     * followed. A null or blank id returns at once, and following oneself is refused with a toast
     * before the token is checked. With no cached state, the server is asked first and the toggle
     * uses its answer; if that query fails, only a debug log is written. Token failure shows the
     * unfollow-failed or follow-failed toast depending on the cached state. A logged-out user gets
     * a prompt and the login flow.
     */
    fun attention(
        context: Context,
        attentionId: String?,
        attentionName: String?,
        call: IAttentionCall?,
        vararg  spiderAttention: View// 要变色显示的view
    ) {
        if (attentionId.isNullOrBlank()) return
        checkAccessToken(context, object : ITokenCall {

            override fun onLoginNext(userInfo: UserInfo): Boolean {
                if (attentionId == userInfo.spider_userid) {
                    ToastUtil.show(context, "不支持用户自己关注自己")
                    return false
                }
                return true
            }

            override fun onTokenSuccess(userInfo: UserInfo) {

                if (SpiderCollection.statusMap[attentionId] == null) {
                    getAttentionStatus(
                        context,
                        attentionId,
                        object : IAttentionCall {
                            override fun onAttentionResult(isAttention: Boolean) {
                                innerAttention(
                                    context, !isAttention, userInfo.access_token,
                                    attentionId, attentionName, call,
                                    *spiderAttention
                                )
                            }

                            override fun onAttentionFail() {
                                Log.d("SpiderKit", "当前的关注状态未知 所以关注或取消关注无法进行")
                            }

                        })
                } else {
                    // Only a cached value of 1 counts as followed, so any other number leads to a
                    // follow request.
                    val attentioned =
                        SpiderCollection.statusMap[attentionId] != null && SpiderCollection.statusMap[attentionId] == 1
                    innerAttention(
                        context,
                        !attentioned,
                        userInfo.access_token,
                        attentionId,
                        attentionName,
                        call,
                        *spiderAttention
                    )
                }
            }

            override fun onTokenFail() {
                if (SpiderCollection.statusMap[attentionId] != null && SpiderCollection.statusMap[attentionId] == 1) {
                    ToastUtil.showToast(
                        context,
                        context.resources.getString(R.string.un_attention_failed),
                        R.drawable.attention_failed
                    )
                } else {
                    ToastUtil.showToast(
                        context,
                        context.resources.getString(R.string.sub_fail),
                        R.drawable.attention_failed
                    )
                }
            }

            override fun onNoLogin() {
                ToastUtil.show(context, R.string.please_login)
                LoginUtils.invokeLogin(context)
            }
        })
    }

    /**
     * Sends the follow request (attention true) or the unfollow request through a new
     * LanmeLorDetailController. On success, every passed view gets isSelected set to the new
     * state, call receives that state, a toast is shown, and the change is reported to
     * BeaconReportManager and TYReportManager; hasAttention is not read. Both error callbacks only
     * show a toast. statusMap is not written in this method.
     */
    private fun innerAttention(
        context: Context,
        attention: Boolean,
        access_token: String,
        attentionUserId: String,
        attentionName: String?,
        call: IAttentionCall?,
        vararg  spiderAttention: View// 要变色显示的view

    ) {
        if (attention) {
            LanmeLorDetailController().attention(access_token,
                attentionUserId, object : ILanmeLorAttention {
                    override fun updateAttention(hasAttention: Boolean) {
                        for (s in spiderAttention) {
                            s.isSelected = true
                        }
                        call?.onAttentionResult(true)


                        ToastUtil.showToast(
                            context,
                            context.resources.getString(R.string.add_attention_success),
                            R.drawable.color_chosed
                        )
                        // attentionName.toString() turns a null name into the text "null" in the
                        // reports.
                        BeaconReportManager.getInstance().follow_user(
                            attentionUserId,
                            "号关注",
                            attentionUserId, attentionName.toString()
                        )
                        TYReportManager.getInstance().follow(attentionName.toString(), attentionUserId)
                    }

                    override fun updateAttentionError() {
                        ToastUtil.showToast(
                            context,
                            context.resources.getString(R.string.sub_fail),
                            R.drawable.attention_failed
                        )
                    }

                    override fun updateAttentionError(des: String?) {
                        ToastUtil.showToast(
                            context,
                            context.resources.getString(R.string.sub_fail),
                            R.drawable.attention_failed
                        )
                    }
                })
        } else {
            LanmeLorDetailController().unAttention(access_token, attentionUserId,
                object : ILanmeLorAttention {
                    override fun updateAttention(hasAttention: Boolean) {
                        for (s in spiderAttention) {
                            s.isSelected = false
                        }
                        ToastUtil.showToast(
                            context, context.resources.getString(R.string.un_attention_success),
                            R.drawable.color_chosed
                        )
                        call?.onAttentionResult(false)
                        BeaconReportManager.getInstance().cancel_follow_user(attentionUserId,
                            "取消号关注", attentionUserId, attentionName.toString())
                        TYReportManager.getInstance().unfollow(attentionName.toString(), attentionUserId)
                    }


                    override fun updateAttentionError() {
                        ToastUtil.showToast(
                            context,
                            context.resources.getString(R.string.un_attention_failed),
                            R.drawable.attention_failed
                        )
                    }

                    override fun updateAttentionError(des: String?) {
                        ToastUtil.showToast(
                            context,
                            context.resources.getString(R.string.un_attention_failed),
                            R.drawable.attention_failed
                        )
                    }
                })
        }
    }

    /**
     * Always requests page 1 with perPageSize items and hands the response to the OkHttp callback.
     * After a token failure, or when logged out, the same request is sent with a null token
     * instead of being dropped.
     */
    fun getGuessYouLikeList(context: Context, perPageSize: Int, call: Callback) {
        checkAccessToken(context, object : ITokenCall {
            override fun onTokenSuccess(userInfo: UserInfo) {
                innerGetGuessYouLikeList(perPageSize, userInfo.access_token, call)
            }

            override fun onTokenFail() {
                onNoLogin()
            }

            override fun onNoLogin() {
                innerGetGuessYouLikeList(perPageSize, null, call)
            }

        })
    }

    private fun innerGetGuessYouLikeList(perPageSize: Int, accessToken: String?, call: Callback) {
        DataInvokeUtil.guanzhuliebiao(1, perPageSize, accessToken, call)
    }

    /**
     * Loads a media number's info for observer. A token failure or a logged-out user falls back to
     * an empty-string token rather than skipping the request.
     */
    fun getSpiderNumberInfo(
        context: Context,
        spiderId: String,
        observer: Observer<SelfMediaInfoMode>
    ) {
        checkAccessToken(context, object : ITokenCall {
            override fun onTokenSuccess(userInfo: UserInfo) {
                innerGetSpiderNumberInfo(spiderId, userInfo.access_token, observer)
            }


            override fun onTokenFail() {
                innerGetSpiderNumberInfo(spiderId, "", observer)
            }

            override fun onNoLogin() {
                innerGetSpiderNumberInfo(spiderId, "", observer)
            }


        })
    }


    private fun innerGetSpiderNumberInfo(
        spiderId: String, access_token: String, observer: Observer<SelfMediaInfoMode>
    ) {
        // The fastJSon transform parses the response into SelfMediaInfoMode, then RxUtils applies
        // its schedulers before observer is subscribed.
        DataInvokeUtil.getLanmeLorApi()
            .getSelfMediaNumberInfo(spiderId, access_token)
            .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(observer)
    }

    /**
     * Asks the server whether the user follows attentionId and reports through
     * AttentionStatusCallback, which also receives the id. A null or blank id returns at once. On
     * token failure or when logged out, call receives nothing, so a caller waiting on it, such as
     * attention, does not continue.
     */
    fun getAttentionStatus(context: Context, attentionId: String?, call: IAttentionCall?) {
        if (attentionId.isNullOrBlank()) return
        checkAccessToken(context, object : ITokenCall {
            override fun onTokenSuccess(userInfo: UserInfo) {
                DataInvokeUtil.checkIsAttentioned(
                    attentionId,
                    userInfo.access_token,
                    AttentionStatusCallback(call,attentionId),
                    SpiderReceiver()
                )
            }

            override fun onTokenFail() {
            }

            override fun onNoLogin() {
                Log.d("SpiderKit", "未登录 获取关注状态失败")
            }
        })
    }

    /**
     * Subscribes observer to status events for all ids. When id is given, it immediately replays
     * that id's cached state, with an uncached id sent as not followed. Nothing happens when owner
     * is null. Removing the observer first stops a repeated call from registering it twice.
     * observeForever is not bound to owner's lifecycle, so unObserver must be called to stop
     * updates.
     */
    fun observer(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<SpiderStatus>, id: String?) {
        owner?.apply {
            LiveEventBus.get(KEY, SpiderStatus::class.java).removeObserver(observer)
            LiveEventBus.get(KEY, SpiderStatus::class.java).observeForever(observer)
            id?.apply {
                observer.onChanged(SpiderStatus(this, SpiderCollection.statusMap[this] == 1))
            }
        }
    }


    fun unObserver(observer: androidx.lifecycle.Observer<SpiderStatus>) {
        LiveEventBus.get(KEY, SpiderStatus::class.java).removeObserver(observer)
    }

    /**
     * Stores a follow state learned elsewhere in the cache as 1 or 0 and broadcasts it, so later
     * toggles in attention and replays in observer start from that state.
     */
    fun updateAttentionStatus(attentionId: String, followed: Boolean) {
        SpiderCollection.statusMap[attentionId] = if (followed) 1 else 0
        LiveEventBus.get<Any>(KEY)
            .post(SpiderStatus(attentionId, followed))
    }
    /**
     * A single channel carries every SpiderStatus event; posts use get<Any> and subscriptions use
     * the typed get with the same key.
     */
    private const val KEY = "KEY_SPIDER"
}
