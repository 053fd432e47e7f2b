/*
 * Helpers for the micro-live detail page, all working on an XMLDetailActivity passed in. getData
 * fires the article request and the micro-live request side by side. Each answer records itself on
 * the activity (isArticle, microLiveData), and whichever finishes second calls initOnce, which
 * builds the page once through the activity's inited flag. handleReplay switches the header player
 * to a look-back stream. The appointment functions share the top-level appointmentMap:
 * getAppointmentList refills it from the server, appointment adds the record id it gets back, and
 * cancelAppointment sends that id and removes it; each then restyles the booking button.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

/** Appointment record id (server side) per content id; filled by getAppointmentList / appointment, read by cancel. */
val appointmentMap = mutableMapOf<Long, Int>()

/** Stops live and on-demand audio and tells in-process audio UI to hide. */
fun stopAudio(activity: XMLDetailActivity) {
    KillMusicUtils.stopAudioLive(activity)
    KillMusicUtils.stopAudioVod2(activity)
    LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("HideAction"))
}

/**
 * Loads the article detail and the micro-live data at the same time; the page is built
 * (initMicroType) once both have answered, whichever comes last.
 */
fun getData(activity: XMLDetailActivity) {
    // Nothing is loaded while the activity has no article. The id of this item is also the content
    // id of the micro-live request.
    val item = activity.articleItem ?: return
    DataInvokeUtil.getArticleById(item.id.toString(), UserInfo.getUserInfo(activity).userid, "", 1, 20,
        object : LoadNetworkBack<ArticleItemReciver> {
            override fun Success(result: ArticleItemReciver?) {
                if (activity.isDestroyed || activity.isFinishing) return
                // A null result keeps the article the activity was opened with, but onArticle
                // still runs on it and the page still gets built.
                result?.articleItem?.let { activity.articleItem = it }
                activity.isArticle = true
                onArticle(activity)
                // The page is built here only if the micro-live answer already arrived; otherwise
                // the micro-live onComplete builds it once it sees isArticle.
                if (activity.microLiveData != null) initOnce(activity)
            }

            override fun Failure(error: Any?) {
                // A failed article load still counts as answered, so the page is built from the
                // opening article and whatever micro-live data arrives.
                activity.isArticle = true
                if (activity.microLiveData != null) initOnce(activity)
            }

            override fun otherData(data: String?) {}
        }, activity.mArticleItemReciver)
    DataInvokeUtil.getMicroLiveData(false, "0", item.id.toString(), null)
        .subscribe(object : Observer<retrofit2.Response<JSONObject>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: retrofit2.Response<JSONObject>) {
                // A null body (Gson returns null for null input) or one Gson can't parse falls
                // back to an empty MicroLiveDetailData. So microLiveData is never null after
                // onNext, and the article callback's null check reads it as answered.
                activity.microLiveData = try {
                    Gson().fromJson(t.body()?.toString(), MicroLiveDetailData::class.java)
                } catch (e: Exception) {
                    null
                } ?: MicroLiveDetailData()
            }

            override fun onError(e: Throwable) {
                // An error also stores an empty object and then runs onComplete by hand, because
                // an Observer gets onError instead of onComplete. The build still happens.
                activity.microLiveData = MicroLiveDetailData()
                onComplete()
            }

            override fun onComplete() {
                if (activity.isDestroyed || activity.isFinishing) return
                // Builds only if the article has answered; the article callbacks cover the other
                // order of arrival.
                if (activity.isArticle) initOnce(activity)
            }
        })
}

private fun initOnce(activity: XMLDetailActivity) {
    // The inited flag stops a second build when both answers see each other's flag already set.
    if (activity.inited) return
    activity.inited = true
    activity.initMicroType()
}

/** Takes times, poster and type from the loaded article; the state is worked out from the times unless the opener gave it. */
private fun onArticle(activity: XMLDetailActivity) {
    // These fields are copied even when the opener gave a state, so the times and poster always
    // follow the loaded article.
    val item = activity.articleItem
    activity.startTime = item.startTime
    activity.endTime = item.endTime
    activity.imagePath = item.logo
    // -1 means the opener gave no state; any other value is kept as it is.
    if (activity.microState != -1) return
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    try {
        val now = System.currentTimeMillis()
        // States from the times are 0 not started, 1 running and 2 ended. With start 10:00, end
        // 12:00 and now 11:00, neither start >= now nor end <= now holds, so the state is 1. At
        // 09:00 it is 0, and at 13:00 it is 2. A start equal to now still counts as not started.
        activity.microState = when {
            format.parse(item.startTime)!!.time >= now -> 0
            format.parse(item.endTime)!!.time <= now -> 2
            else -> 1
        }
    } catch (e: Exception) {
        // A missing or unparsable time lands here and leaves microState at -1.
        e.printStackTrace()
    }
}

/** Plays the look-back of the given live address from time (ms) until now. */
fun handleReplay(activity: XMLDetailActivity, time: Long, url: String?) {
    val invoker = LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver) {
            // The stream address is read from data.url of the raw response. A false state or an
            // empty address goes to fault, which shows the error toast.
            val address = data.orginData?.optJSONObject("data")?.optString("url")
            if (!data.state || TextUtils.isEmpty(address)) return fault(null)
            // Without the header player nothing is played and no toast is shown.
            val player = activity.findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer) ?: return
            player.setErrorViewVisible(View.GONE)
            // The running stream is stopped, and the media list is replaced by one
            // standard-quality line holding the look-back address. It is then played from index 0
            // with autoplay on.
            player.stop()
            val playObj = VideoPlayObj()
            val lineItem = VideoPlayObj.VideoLineItem()
            lineItem.address = address
            lineItem.quality = activity.getString(R.string.standard_quility)
            playObj.mediaItem.add(lineItem)
            player.mediaObjs?.clear()
            player.addMediaObjs(playObj)
            player.isAutoPlay = true
            player.setBegin(true)
            player.setLoadingViewBgTransparent()
            player.playVideobj(0)
            player.onLookBackResult(true)
        }

        override fun fault(data: Any?) {
            activity.toastCenter(activity.getString(R.string.getplaybackurlerror), false)
        }
    })
    // The URL signature uses the activity's cdnEncrypt setting with the server-configured CDN key
    // and IV. getCode is called null-safely, so a null mode sends a null code.
    val authMode = URLAuth.EncrptMode(activity.cdnEncrypt,
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
    // The look-back window runs from the given time to the moment of this call, both in
    // milliseconds.
    invoker.getLiveUrlPlayBackUrl(url, authMode?.getCode(), time, System.currentTimeMillis())
}

private fun appointmentCall(activity: XMLDetailActivity, call: io.reactivex.Observable<JSONObject>, onDone: (JSONObject) -> Unit) {
    // The progress bar is shown and the booking button is made unclickable while the request runs,
    // so a second tap can't send a duplicate request.
    activity.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    activity.findViewById<TextView>(R.id.xmFooterPreMake).isClickable = false
    call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {}
            override fun onComplete() {}
            // The controls are restored on onNext or onError. onDone runs only with a response,
            // and on the main thread because of observeOn.
            override fun onNext(t: JSONObject) {
                activity.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                activity.findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                onDone(t)
            }

            // A failed request restores the controls without a toast and leaves appointmentMap and
            // the button style unchanged.
            override fun onError(e: Throwable) {
                activity.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                activity.findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
            }
        })
}

/** Cancels by the appointment record id stored for this content. */
fun cancelAppointment(activity: XMLDetailActivity, contentId: Long) {
    // This sends the server record id taken from appointmentMap, not the content id, so
    // getAppointmentList or appointment must have stored it first.
    val param = mutableMapOf<String, Any>("id" to appointmentMap[contentId].toString())
    appointmentCall(activity, DataInvokeUtil.getLanmeLorApi().cancelAppointment(param)) {
        // Only a true state removes the entry and shows the button as not booked; otherwise the
        // entry stays for another try.
        if (it.optBoolean("state")) {
            appointmentMap.remove(contentId)
            activity.setPreButtonStyle(false)
            activity.toastCenter("取消预约成功", false)
        } else activity.toastCenter("取消预约失败", false)
    }
}

/** Books a live appointment (type 15) and keeps the returned record id for a later cancel. */
fun appointment(activity: XMLDetailActivity, item: ArticleItem) {
    val param = mutableMapOf<String, Any>("user_id" to UserInfo.getUserInfo(activity).userid, "type" to 15, "content_id" to item.id)
    // Title and times are sent only when present; user, type and content id are always sent.
    item.title?.let { param["title"] = it }
    activity.startTime?.let { param["start_time"] = it }
    activity.endTime?.let { param["end_time"] = it }
    appointmentCall(activity, DataInvokeUtil.getLanmeLorApi().appointment(param)) {
        if (it.optBoolean("state")) {
            // The record id comes from data.id of the response and is stored as 0 when data is
            // missing. cancelAppointment later sends this id.
            appointmentMap[item.id] = it.optJSONObject("data")?.optInt("id") ?: 0
            activity.setPreButtonStyle(true)
            activity.toastCenter("预约成功", false)
        } else activity.toastCenter("预约失败", false)
    }
}

/** Reads the user's appointments for this content; the button shows booked when one is found. */
fun getAppointmentList(activity: XMLDetailActivity, contentID: Long) {
    // The map is emptied first so entries from content viewed earlier don't survive; afterwards it
    // holds only what this response lists.
    appointmentMap.clear()
    DataInvokeUtil.getLanmeLorApi()
        .getAppointmentList(UserInfo.getUserInfo(activity).userid, 1, contentID.toString(), 1, 20)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {}
            override fun onComplete() {}
            override fun onNext(t: JSONObject) {
                // A false state or a missing data.meta array adds nothing, and the button then
                // shows not booked.
                val meta = if (t.optBoolean("state")) t.optJSONObject("data")?.optJSONArray("meta") else null
                if (meta != null) for (i in 0 until meta.length()) {
                    val entry = meta.getJSONObject(i)
                    // Every listed appointment is stored under its content id. Entries for other
                    // content are kept too, but only contentID decides the button style.
                    appointmentMap[entry.optLong("content_id")] = entry.optInt("id")
                }
                activity.setPreButtonStyle(appointmentMap.containsKey(contentID))
            }

            override fun onError(e: Throwable) {
                // The map was cleared before the request, so the button shows booked only if an
                // appointment made in the meantime stored this content.
                activity.setPreButtonStyle(appointmentMap.containsKey(contentID))
            }
        })
}
