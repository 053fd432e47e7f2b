/*
 * Starts live audio in AudioLivePlayService and sends it pause, resume and stop commands, each as
 * an Intent whose integer "Action" extra selects the command. playBackgroundLiveAudio parses a
 * JSON description, takes the first address entry and stops other audio. After 500 ms it hands the
 * URL to playLiveAudio and asks for the floating window. The MMKV entry under AudioID holds the
 * article whose live audio was last started; playLiveAudio writes it and stopPlayLiveAudio resets
 * it to -1.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.URLUtil

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.tencent.mmkv.MMKV

import org.json.JSONObject

/**
 * MMKV key for the id of the article whose live audio was last started; -1 means none.
 */
const val AudioID = "Audio_ID"

fun Context.playBackgroundLiveAudio(articleItem: ArticleItem, audioJson:String, catalogItem: CatalogItem) {

    try {
        val jsonObject = JSONObject(audioJson)
        val cdnEncrypt = jsonObject.optString("cdnConfigEncrypt")

        // A null address list skips everything; only the first entry of the list is used.
        VideoAddressGet.getAddress(jsonObject)?.run {
            optJSONObject(0).run {
                val audioName = optString("title")
                var audioUrl = optString("url")
                // Entries whose URL is not an http or https network URL start nothing.
                if (URLUtil.isNetworkUrl(audioUrl)) {
                    KillMusicUtils.stopAudioVod(this@playBackgroundLiveAudio)
                    // Live audio keeps running when the same article is requested again; only the
                    // on-demand player is stopped in that case.
                    val currentArticleId=MMKV.defaultMMKV().decodeLong(AudioID,-1)
                    if(articleItem.id!=currentArticleId){
                        KillMusicUtils.stopAudioLive(this@playBackgroundLiveAudio)
                    }
                    // The start is posted 500 ms later on the host activity's decor view, so the
                    // stop requests above are sent before the new start command.
                    ViewUtils.searchTintContextHostActivity(this@playBackgroundLiveAudio).window.decorView.postDelayed(
                        {
                            playLiveAudio(audioUrl, articleItem, cdnEncrypt, catalogItem)
                            KillMusicUtils.sendShowFloatWinMsg(this@playBackgroundLiveAudio, articleItem, catalogItem, false)
                        },
                        500
                    )
                }
            }

        }
    } catch (e: Exception) {
        // Any JSON or lookup failure is logged and swallowed, so the caller gets no signal that
        // nothing played.
        e.printStackTrace();
        Log.e("APPFac", "${e.message}");

    }
}

fun Context.playLiveAudio(
    url: String,
    articleItem: ArticleItem,
    cdnEncrypt: String,
    catalogItem: CatalogItem,
    isReplay: Boolean=false
) {
    val service = Intent()
    // The replay flag travels under the ACTION_ATTACH_DATA key rather than a custom one.
    service.putExtra(Intent.ACTION_ATTACH_DATA, isReplay)
    // Action 1 means play; pauseLiveAudio and resumeLiveAudio send 2 and 3.
    service.putExtra("Action", 1)
    service.putExtra("url", url)
    service.putExtra("data", articleItem)
    service.putExtra("cdnEncrypt",cdnEncrypt)
    service.putExtra("cdn_iv",AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
    service.putExtra("cdn_key",AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
    service.putExtra("catalog", catalogItem)
    service.setClass(this, AudioLivePlayService::class.java)
    // Recording the id here lets a later playBackgroundLiveAudio for the same article skip
    // stopping the live stream.
    MMKV.defaultMMKV().encode(AudioID, articleItem.id)
    startService(service)
}

fun Context.pauseLiveAudio() {

    val service = Intent()
    service.setClass(this, AudioLivePlayService::class.java)
    service.putExtra("Action", 2)
    startService(service)
}
fun Context.resumeLiveAudio() {
    val service = Intent()
    service.setClass(this, AudioLivePlayService::class.java)
    service.putExtra("Action", 3)
    startService(service)
}
fun Context.stopPlayLiveAudio() {
    KillMusicUtils.stopAudioPlay(this)
    // Resetting to -1, the same default decodeLong uses, leaves no article marked as current.
    MMKV.defaultMMKV().encode(AudioID, -1L)
}
