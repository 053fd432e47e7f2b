/*
 * Keeps a live stream's CDN play address signed and re-signs it every two hours. setPlayInfo must
 * run first to supply the player. play1 then signs the first media item of the first VideoPlayObj,
 * writes the signed address back into that item, starts playback and arms a timer that stops the
 * player and calls play1 again. srcUrl and signedUrl hold the last unsigned and signed addresses
 * between calls. ON_DESTROY from the owner cancels the timer and unregisters the observer.
 */
package com.gardavia

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.utils.MD5Utils
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 播放鉴权
 * 因为播放cdn地址有2 个小时的时效，所以在播放的时候进行自动更新
 */
class LivePlayCdnController(val context: Context, val owner: LifecycleOwner) :
    LifecycleEventObserver {

    var player:VideoPlayer? = null

    private var srcUrl: String? = null
    private var signedUrl: String? = null

    init {
        // Constructing the controller is enough to tie it to the owner's lifecycle.
        owner.lifecycle.addObserver(this)
    }

    public fun setPlayInfo(player: VideoPlayer) {
        this.player = player
    }

    public fun play1() {
        // Cancelling any pending timer first means repeated calls leave at most one countdown
        // running.
        stopCountDown()
        Log.e("wangwu:",""+player?.videoPlayObjs?.size+"第一次会走这里吗？")
        // 播放鉴权url
        val  videoPlayObjs:List<VideoPlayObj>? = player?.videoPlayObjs
        if (player != null && videoPlayObjs!=null && videoPlayObjs.isNotEmpty()) {
            val mediaItems = player!!.videoPlayObjs.get(0).mediaItem
            if (mediaItems!=null && mediaItems.size > 0){
                if (!TextUtils.isEmpty(mediaItems.get(0).address)) {
                    val stored = mediaItems.get(0).address
                    // If the item holds some address other than the last signed one, such as a
                    // newly set stream, that address becomes the new unsigned source.
                    val url = if (stored == signedUrl && srcUrl != null) srcUrl!! else stored
                    val cdnKey = mediaItems.get(0).cdnKey
                    val ctykey = mediaItems.get(0).cdnUri
                    // The signed address overwrites the stored one; each refresh signs the
                    // original unsigned address kept from the previous call.
                    val signed = buildPlayUrl(url, cdnKey, ctykey)
                    srcUrl = url
                    signedUrl = signed
                    mediaItems.get(0).address = signed
                    player?.playVideobj(0);

                    //每120分钟执行一次
                    startCountDown()
                }
            }
        }
    }

    private fun buildPlayUrl(url_src: String, key: String, ufile_key: String): String {
        // t is the expiry as Unix seconds, now plus 7200; for example, now 1000000 gives t
        // 1007200.
        val currentTime = System.currentTimeMillis() / 1000 + 2 * 60 * 60;// 当前时间 + 2H
        // The hash input is ufile_key (cdnUri), then key (cdnKey), then t, joined with no
        // separators.
        val md5 = MD5Utils.getMD5String(ufile_key + key + currentTime);
        // "a.m3u8?x=1" gets "&t=…&k=…" appended, while "a.m3u8" gets "?t=…&k=…".
        if (url_src.contains("?")) {
            val param = "&t=" + currentTime + "&k=" + md5
            Log.e("zhaoliu", "$url_src$param")
            return url_src + param
        } else {
            val param = "?t=" + currentTime + "&k=" + md5
            Log.e("zhaoliu", "$url_src$param")
            return url_src + param
        }
    }


    var mSubscription: Subscription? = null

    public fun startCountDown() {
        //每120分钟执行一次
        mSubscription = Observable.timer(2, TimeUnit.HOURS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Hides any error view and stops playback before play1 re-signs the address and
                // restarts.
                player?.setErrorViewVisible(View.GONE)
                player?.stop()
                play1()

            }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            // Only ON_DESTROY is handled; every other event is ignored.
            Lifecycle.Event.ON_DESTROY ->{
                stopCountDown()
                owner.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }

    private fun stopCountDown() {
        // Skips the call when no timer was armed or it has already ended.
        if (mSubscription != null && !mSubscription!!.isUnsubscribed) {
            mSubscription!!.unsubscribe()
        }
    }

}
