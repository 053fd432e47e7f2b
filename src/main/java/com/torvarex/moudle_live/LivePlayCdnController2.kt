/*
 * Builds a signed, time-limited playback URL for an XVideoView and starts playing it, then
 * schedules a replay with a freshly signed URL every two hours. Callers set the player with
 * setPlayInfo and the address parts with setInfo before calling play1, because play1 reads those
 * fields through toString and would sign the text "null" otherwise. The timer subscription is the
 * only state shared between play1 and the lifecycle callback. The controller registers itself on
 * the owner's lifecycle when constructed, and on ON_DESTROY it cancels the pending replay and
 * unregisters.
 */
package com.torvarex.moudle_live

import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.torvarex.moudle_live.view.player.XVideoView
import com.utils.MD5Utils

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Lifetime of a signed URL in seconds: 7200, or two hours, which is the same span as the timer in
 * startCountDown.
 */
private const val PLAYURL_VALID_INTERVAL = 3600 * 2


/**
 * cdn携带参数，有检测失效的需求，同时页面有生命周期
 */
class LivePlayCdnController2(val context: Context, val owner: LifecycleOwner) :
    LifecycleEventObserver {
    var player: XVideoView? = null
    var url: String? = null
    var cdnKey: String? = null
    var cdnUri: String? = null
    var mSubscription: Subscription? = null

    init {
        owner.lifecycle.addObserver(this)
    }

    fun setPlayInfo(player: XVideoView) {
        this.player = player
    }

    fun setInfo(url: String, cdnKey: String?, cdnUri: String?){
        this.url = url
        this.cdnKey = cdnKey
        this.cdnUri = cdnUri
    }


    fun play1() {
        // Cancel any pending replay first, so that repeated calls never leave two timers running.
        stopCountDown()
        // 拼接地址
            //播放
            val currentUrl =
                buildPlayUrl(url.toString(), cdnKey.toString(), cdnUri.toString())
            Log.e("cururl:", url.toString()+"cdnrui"+cdnUri.toString())
            Log.e("cururl:", url.toString())
            player?.setUrl(currentUrl)
            player?.start()

        // Each play schedules the next one, and the timer calls play1 again with a new expiry, so
        // the URL is re-signed until stopCountDown runs.
        startCountDown()
    }

    private fun buildPlayUrl(url: String,key: String,uri: String): String {
        // Expiry is a Unix time in seconds, for example now = 1,000,000 gives t = 1,007,200.
        val validTime = System.currentTimeMillis() / 1000 + PLAYURL_VALID_INTERVAL
        // The k parameter is the MD5 of uri, key and expiry joined in that order, so any change to
        // them changes the signature.
        val sign = MD5Utils.getMD5String(uri + key + validTime)
        // Use & if the URL already carries a query string, otherwise start one with ?.
        val currentUrl = if (url.contains("?")) {
            Log.e("yxk", url + "&t=" + validTime + "&k=" + sign)
            url.plus("&t=" + validTime + "&k=" + sign)
        } else {
            Log.e("yxk", url + "?t=" + validTime + "&k=" + sign)
            url.plus("?t=" + validTime + "&k=" + sign)
        }
        return currentUrl
    }

    private fun stopCountDown() {
        mSubscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }

    private fun startCountDown() {
        // Fires once after two hours, and the observeOn call makes the replay run on the main
        // thread.
        mSubscription = Observable.timer(2, TimeUnit.HOURS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                play1()
            }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Cancel the pending replay so that a destroyed page is not restarted.
                stopCountDown()
                owner.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
