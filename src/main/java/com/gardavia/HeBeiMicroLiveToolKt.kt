/*
 * Extension functions for HeBeiXMLDetailActivity that drive a live detail screen: stopping audio,
 * loading the live detail and its micro-live list, fetching replay URLs, booking and cancelling
 * appointments, and sending a viewer heartbeat. getData starts two requests at once and
 * coordinates their callbacks through the activity's isArticle, inited and microLiveData fields,
 * so whichever finishes second calls initMicroType. The appointment functions share the top-level
 * appointmentMap: getAppointmentList rebuilds it from the server, appointment adds to it, and
 * cancelAppointment reads the record id from it. Network results come back on the main thread,
 * where views and activity fields are updated.
 */
package com.gardavia

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.HeartCheckData
import com.gardavia.bean.ListData
import com.gardavia.bean.MircoLiveSeat
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Process-wide map from content id to the appointment record id returned by the server, shared by
 * every activity instance; cancelAppointment needs an entry here to know which record to cancel.
 */
var appointmentMap = mutableMapOf<Long, Int>()

/**
 * Stops the live audio task and the plain audio task, then sends a local "HideAction" broadcast so
 * receivers registered for that action inside this app can hide their audio UI.
 */
fun HeBeiXMLDetailActivity.stopAudio() {

    val intent = Intent()
    intent.putExtra("Action", 5)
    intent.setClass(this, AudioVodPlayService::class.java)


    //关闭直播音频task
    KillMusicUtils.stopAudioLive(this)
    //关闭普通音频的task
    KillMusicUtils.stopAudioVod2(this)

    val hideIntent = Intent()
    hideIntent.action = "HideAction"

    // LocalBroadcastManager delivers the broadcast only within this app process, not to other
    // apps.
    val bro = LocalBroadcastManager.getInstance(this)
    bro.sendBroadcast(hideIntent)


}

/**
 * Fires the detail request and the list request in parallel; their completion order is not fixed,
 * so each callback checks whether the other has already finished before calling initMicroType.
 */
fun HeBeiXMLDetailActivity.getData() {
    Log.e("it.data", "$articleItem")

    SpiderCmsApi.getSpiderCmsApi(this).getLiveDetail(articleItem.id.toString())
            .enqueue(object : Callback<HeBeiLiveDetail> {
                override fun onResponse(call: Call<HeBeiLiveDetail>, response: Response<HeBeiLiveDetail>) {
                    // 当前界面已经被关闭 则不回调
                    if (isDestroyed || isFinish) return
                    try {
                        // Set before parsing, so the list callback treats the detail request as
                        // finished even if the parsing below throws.
                        isArticle = true
                        val it: HeBeiLiveDetail? = response.body()
                        // A null body gives a null state, which is not 200, so nothing is updated.
                        if (it?.state == 200) {
                            articleData = it.data
                            //封装ArticleItem
                            if (it.data != null && !TextUtils.isEmpty(it.data.h5Url)) {
                                articleItem.url = it.data.h5Url
                                articleItem.title = it.data.title
                                articleItem.logo = it.data.imagepath
                                articleItem.articleId = it.data.articleId
                                articleItem.commentFlag = it.data.commentFlag

                                if (!TextUtils.isEmpty(articleItem.commentFlag)) {
                                    // A non-numeric flag makes parseInt throw; the catch below
                                    // then skips every remaining step, including changeState and
                                    // initMicroType. For example, "1" gives commentFlag 1.
                                    commentFlag = Integer.parseInt(articleItem.commentFlag)
                                }
                                val commentFalg: String = it.data.commentFlag
                                articleItem.shareTitle = it.data.shareTitle
                                articleItem.shareSummary = it.data.shareSummary
                                articleItem.shareThumbnail = it.data.shareThumbnail

                                articleItem.secLivePath = it.data.secLivePath
                                articleItem.audioUrl = it.data.audioUrl

                                articleItem.startTime = it.data.startTime
                                articleItem.endTime = it.data.endTime
                                articleItem.playbackFlag = it.data.playbackFlag
                                articleItem.playbackUrl = it.data.playbackUrl
                                // The share wrappers are re-initialised after the item fields
                                // change so sharing uses the new title, summary and thumbnail.
                                shareWrap?.init(articleItem, catalogItem)
                                shareWrapBottom?.init(articleItem, catalogItem, false)
                            }
                            //判断是否有更多视频 如果没有视频直播则视频直播放在第一个
                            microLiveData?.let { list ->
                                if (list.size <= 0 && !list.contains(articleData)) {
                                    microLiveData?.add(0, articleData!!)
                                }
                            }
                            Log.e("microState：20:", """${microLiveData?.size}????${microLiveData}$microState""")
                            //赋值成功之后 判断是否显示分类列表 还是单独的视频
                            changeState(it.data)
                            imagePath = articleData?.imagepath
                            // A non-null microLiveData means the list response has already
                            // arrived; inited stops the guarded paths from calling initMicroType a
                            // second time.
                            if (microLiveData != null && !inited) {
                                inited = true
                                initMicroType()
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<HeBeiLiveDetail>, t: Throwable) {
                    // A failed detail request still counts as finished, so the list can be shown
                    // without it.
                    if (isDestroyed || isFinish) return
                    isArticle = true
                    if (microLiveData != null && !inited) {
                        inited = true
                        initMicroType()
                    }
                }

            })
    // pageSize 500 asks for up to 500 records in a single page.
    val map = HashMap<String, Any>()
    map.put("articleId", articleItem.id)
    map.put("pageSize", 500)
    SpiderCmsApi.getSpiderCmsApi(this).getList(map, resources.getString(R.string.tenantid))
            .enqueue(object : Callback<MircoLiveSeat> {
                override fun onResponse(call: Call<MircoLiveSeat>, response: Response<MircoLiveSeat>) {
                    // 当前界面已经被关闭 则不回调
                    if (isDestroyed || isFinish) return
                    try {
                        val it: MircoLiveSeat? = response.body()
                        if (it?.state == 200) {
                            // Replaces the current list with the server's page records.
                            microLiveData = it.data.pageRecords
                            microLiveData?.let {

                                var noMore = it.contains(articleData)
                                // isMoreVideo is true when the list holds zero or one entries;
                                // with 3 entries it is false.
                                isMoreVideo = it.size <= 1
                                // The detail is put at the front only if the list is empty and the
                                // detail response has already arrived; otherwise the detail
                                // callback performs the insert.
                                if (it.size <= 0 && articleData != null && !it.contains(articleData)) {
                                    microLiveData?.add(0, articleData!!)
                                }
                            }
                            Log.e("microState：30:", """${microLiveData?.size}????${microLiveData}$microState""")
                            //赋值成功之后 判断是否显示分类列表 还是单独的视频
                            microType = "2"
                            // If the detail request has not finished yet, initMicroType is left to
                            // the detail callback.
                            if (isArticle && !inited) {
                                inited = true
                                initMicroType()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<MircoLiveSeat>, t: Throwable) {
                    // On failure, initMicroType is called directly, without checking isArticle or
                    // inited.
                    initMicroType()
                }

            })
}

/**
 * Requests a replay URL for the span from time until now; endTime is taken in milliseconds when
 * this function is called, not when the response arrives.
 */
fun HeBeiXMLDetailActivity.handleReplay(item: ListData?, time: Long, url: String) {
    val endTime = System.currentTimeMillis()
    val mLivePlayBackInvoker = LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver) {
            // Playback is set up only when state is true and data.url is non-empty; every other
            // case goes to fault, which shows the error toast.
            if (data.state) {
                val url = data.orginData.optJSONObject("data")
                if (url != null && !url?.optString("url").isNullOrEmpty()) {
                    val urlD = url?.optString("url")
                    // The player hides its error view, stops the current stream and turns on
                    // autoplay before the new source is attached.
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setErrorViewVisible(View.GONE)
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.stop()
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.isAutoPlay = true
                    val mediaObjA = VideoPlayObj()
                    val videoItem: VideoPlayObj.VideoLineItem = VideoPlayObj.VideoLineItem()
                    // The encryption mode comes from the activity, and the key and iv come from
                    // global config, so the player can handle encrypted CDN addresses for the
                    // replay.
                    videoItem.cdnEncypt = cdnEncrypt
                    mediaObjA.cdn_iv = (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
                    mediaObjA.cdn_key = (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
                    videoItem.address = (urlD)
                    videoItem.quality = (getString(R.string.standard_quility))
                    videoItem.cdnKey = (item?.cdnKey)
                    videoItem.cdnUri = (item?.cdnUri)
                    mediaObjA.mediaItem.add(videoItem)
                    // Existing media objects are cleared so the replay line becomes the player's
                    // only source.
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.mediaObjs?.clear()
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.addMediaObjs(mediaObjA)
                    if (mediaObjA.mediaItem.size > 0) {
                        val ret = playIndex

                        // Playback is started through livePlayCdnController; if it is null,
                        // nothing plays.
                        livePlayCdnController?.play1()

                    }

                } else {
                    fault(null)
                }
            } else {
                fault(null)
            }
        }

        override fun fault(data: Any?) {
            Log.d(TAG, "LivePlayBackUrlReciver fault")
            toastCenter(mRootView.context, mRootView.getResources().getString(R.string.getplaybackurlerror),
                    false)
        }
    })
    // The auth code is built from the same encryption mode, key and iv; a null authMode sends a
    // null code.
    val authMode: AuthMode? = URLAuth.EncrptMode(cdnEncrypt,
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
    mLivePlayBackInvoker.getLiveUrlPlayBackUrl(url, authMode?.getCode(), time, endTime)
}

/**
 * Cancels the booking whose record id was stored for contentId in appointmentMap.
 */
fun HeBeiXMLDetailActivity.cancelAppointment(contentId: Long) {
    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    var param = mutableMapOf<String, Any?>()
    // If contentId has no entry, the map lookup returns null, and the request sends the text
    // "null" as the id.
    param["id"] = appointmentMap[contentId].toString()
    // The footer button is disabled to block repeat taps until a result or error arrives.
    findViewById<TextView>(R.id.xmFooterPreMake).isClickable = false
    // The request runs on the io scheduler, and onNext and onError run on the main thread.
    DataInvokeUtil.getLanmeLorApi().cancelAppointment(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(it: JSONObject) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                    // On success the button switches to its unbooked style and a LoginEvent is
                    // posted on EventBus for any subscribers that refresh.
                    if (it.optBoolean("state")) {

                        setPreButtonStyle(false)

                        EventBus.getDefault().post(LoginEvent())
                        toastCenter(this@cancelAppointment, "取消预约成功")
                    } else {
                        toastCenter(this@cancelAppointment, "取消预约失败")
                    }
                }

                // Only the footer button is re-enabled here, and no toast is shown.
                override fun onError(e: Throwable) {
                    findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                }

            })
}

/**
 * Books the item. It sends user_id, title, content_id, type 15 and the activity's start_time and
 * end_time; a key is added only when its value is non-null.
 */
fun HeBeiXMLDetailActivity.appointment(item: ListData?) {
    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    var param = mutableMapOf<String, Any?>()
    param["user_id"] = UserInfo.userinfo.userid
    item?.title?.let {
        param["title"] = it
    }
    param["type"] = 15
    item?.let {
        param["content_id"] = it.articleId
    }
    var startTime = this.startTime
    startTime?.let { param.put("start_time", it) }
    var endTime = this.endTime
    endTime?.let { param.put("end_time", it) }
    findViewById<TextView>(R.id.xmFooterPreMake).isClickable = false
    DataInvokeUtil.getLanmeLorApi().appointment(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(it: JSONObject) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                    if (it.optBoolean("state")) {
                        val entry: JSONObject = it.optJSONObject("data")
                        // The returned record id is stored under the item's articleId so
                        // cancelAppointment can find it later.
                        appointmentMap[item?.articleId!!] = entry.optInt("id")
                        setPreButtonStyle(true)
                        EventBus.getDefault().post(LoginEvent())
                        toastCenter(this@appointment, "预约成功")
                    } else {
                        toastCenter(this@appointment, "预约失败")
                    }
                }

                override fun onError(e: Throwable) {
                    findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                }

            })
}

/**
 * Rebuilds appointmentMap from the current user's first page of up to 20 appointments for
 * contentID, then sets the footer button style to match.
 */
fun HeBeiXMLDetailActivity.getAppointmentList(contentID: Long) {
    // The map is cleared before the request, so entries from other contents are dropped even if
    // the request fails.
    appointmentMap.clear()
    DataInvokeUtil.getLanmeLorApi().getAppointmentList(UserInfo.getUserInfo(this).userid, 1, contentID.toString(),
            1, 20).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(it: JSONObject) {
                    if (it.optBoolean("state")) {
                        val entry = it.optJSONObject("data")
                        val meta = entry?.optJSONArray("meta")
                        meta?.let {
                            val length = meta.length()
                            // Each meta record maps its content_id to its id; if a content_id
                            // repeats, the last record wins.
                            for (i in 0 until length) {
                                val contentId = meta.getJSONObject(i).optLong("content_id")
                                val id = meta.getJSONObject(i).optInt("id")
                                appointmentMap[contentId] = id
                            }
                        }
                    }
                    // This runs even when state is false, so the button then shows as unbooked
                    // unless an entry for contentID was added meanwhile.
                    setPreButtonStyle(appointmentMap.containsKey(contentID))
                }

                override fun onError(e: Throwable) {
                    // On error the button is styled from whatever the cleared map holds at that
                    // moment.
                    setPreButtonStyle(appointmentMap.containsKey(contentID))
                }

            })

}
/**
 * Reports that a viewer is present. It posts the articleId when detail data exists, plus
 * audienceId for a logged-in user or the Android ID as deviceId otherwise; the response is not
 * acted on.
 */
fun HeBeiXMLDetailActivity.heartCheck() {
    val map = HashMap<String,Any?>()
    articleData?.let {
        map.put("articleId", it.articleId)
    }
    if(UserInfo.isLogin(this)){
        map.put("audienceId",UserInfo.userinfo.userid)

    }else{
        map.put("deviceId",MyUtils.getAndroidId(this))

    }
    val json = Gson().toJson(map)
    // The map is sent as a raw JSON body with a UTF-8 JSON content type instead of form fields.
    val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)

    SpiderCmsApi.getSpiderCmsApi(this).heartCheck(requestBody).enqueue(object : Callback<HeartCheckData> {
        override fun onResponse(call: Call<HeartCheckData>, response: Response<HeartCheckData>) {
            val body = response.body()

        }

        override fun onFailure(call: Call<HeartCheckData>, t: Throwable) {

        }
    })
}
