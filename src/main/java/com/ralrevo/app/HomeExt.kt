/*
 * Drives the splash-screen advert for HomeActivity. prepareAdInfo reads the server config and
 * either requests an SSP ad (type 2) through getAFPAdInfo, requests the legacy single or list ad
 * (type 1) through getOldAdInfo, or skips ads entirely. Every outcome of those paths sets
 * adIsPrePared, and they call initAdvertImage only when nextShowAd is already true.
 * initAdvertImage builds the pager pages, the skip button, a countdown and an Rx timeout, all of
 * which can end in decideLauncher. setAudioResource calls musicPlayer directly, so the player
 * created in initAudioPlayer must already exist.
 */
package com.ralrevo.app

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.alibaba.fastjson.JSON
import com.fenralia.app.admode.ssp.bean.SSPAdModel
import com.fenralia.app.appfactory.view.FaceBookImage
import com.fenralia.app.assembly.common.MD5Encoder
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.widget.media.AndroidKernel
import com.fenralia.app.assembly.widget.media.IMediaStateListener
import com.fenralia.app.assembly.widget.media.LPState
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.AdApiUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import retrofit2.Call

/**
 * Picks the ad source: with is_ad equal to 1, ad_type 2 uses AFP, ad_type 1 uses the legacy API,
 * and any other value falls back to the DataInvokeUtil.OpenAfpAdv flag. For example, is_ad 1,
 * ad_type 0, OpenAfpAdv true and position_id 0 sends no request and only marks the ad prepared.
 */
fun HomeActivity.prepareAdInfo() {
    splashLog.d("SPLASH_PAGE", "prepareAdInfo() 准备广告数据")
    if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).is_ad == 1) {
        //是否开启广告功能
        when (AppFactoryGlobalConfig.getAppServerConfigInfo(this).ad_type) {
            2 -> {
                splashLog.d("SPLASH_PAGE", "prepareAdInfo() 走AFP的广告")
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).position_id > 0) {
                    getAFPAdInfo()
                } else {
                    // A non-positive position_id leaves nothing to request, so the ad is marked
                    // prepared with no ad data.
                    adIsPrePared = true
                }
            }
            1 -> {
                splashLog.d("SPLASH_PAGE", "prepareAdInfo() 走老版本的广告")
                getOldAdInfo(this)
            }
            else -> if (DataInvokeUtil.OpenAfpAdv) {
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).position_id > 0) {
                    getAFPAdInfo()
                } else {
                    adIsPrePared = true
                }
            } else {
                adIsPrePared = true
            }
        }
    } else {
        Log.d("SPLASH_PAGE", "prepareAdInfo 后台没有开启广告功能")
        adIsPrePared = true
    }
}

/**
 * 请求网络获取网络广告数据
 */
fun HomeActivity.getAFPAdInfo() {
    // The request is keyed by the configured position_id and AdApiUtils.SSP_ID, and the result is
    // read through SimpleAdCallBack as an SSPAdModel.
    AdApiUtils.getAdApi()
            .getImgAdData(AdApiUtils.parseSSPParam(AppFactoryGlobalConfig.getAppServerConfigInfo(this).position_id.toString(), AdApiUtils.SSP_ID))
            .enqueue(object : AdApiUtils.SimpleAdCallBack<SSPAdModel>(SSPAdModel::class.java) {
                override fun onResponse(result: SSPAdModel?) {
                    // Only the first entry of adResults is used. When the list is null or empty,
                    // startAdItem is left unchanged but the ad is still marked prepared below.
                    if (result != null && result.adResults.isNotEmpty()) {
                        splashLog.d("SPLASH_PAGE", "getAFPAdInfo() 获取新版本广告数据成功StartAdItem ==== $result")
                        startAdItem = StartAdItem()
                        startAdItem.type = 2//标记AFP广告
                        startAdItem.url = result.adResults[0].clickJumpUrl
                        startAdItem.advertImg = result.adResults[0].srcUrl
                        // initAdvertImage multiplies count by 1000, so showTime is treated as
                        // seconds.
                        startAdItem.count = result.adResults[0].showTime
                        // AFP items carry no audio, so the player source is set from an empty URL.
                        setAudioResource("")
                        val audioUrl = "" ?: ""
                        startAdItem.advertAudio = audioUrl
                        if (!TextUtils.isEmpty(audioUrl)) {
                        }
                        if (nextShowAd) {
                            initAdvertImage()
                        }
                    }
                    // Set on both branches, so a successful response with no ads still releases
                    // the wait on adIsPrePared.
                    adIsPrePared = true
                }

                override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                    adIsPrePared = true
                    splashLog.d("SPLASH_PAGE", "getAFPAdInfo() 获取新版本广告数据失败")
                }
            })
}

/**
 * 获取旧版本的广告功能 startAdItem 类型为1 广告数据
 */
fun HomeActivity.getOldAdInfo(context: Context) {
    // Reads the legacy response in one of two shapes. A non-empty data.auto array becomes
    // listStartAdItem with one item per entry; otherwise the data object itself describes a single
    // startAdItem.
    DataInvokeUtil.getStartAdInfo(object : LoadNetworkBack<BaseMessageReciver?> {
        override fun Success(result: BaseMessageReciver?) {
            // A null result or a false state leaves the ad fields untouched, but adIsPrePared is
            // still set at the end.
            if (result != null && result.state) {
                splashLog.d("SPLASH_PAGE", "getOldAdInfo() 获取旧版广告数据成功==$result")
                val dataJSONObject = result.orginData.optJSONObject("data")
                if (dataJSONObject != null) {
                    val jsonArray = dataJSONObject.optJSONArray("auto")
                    if (jsonArray != null && jsonArray.length() > 0) {
                        listStartAdItem = ArrayList()
                        var i = 0
                        val size = jsonArray.length()
                        // Each entry maps turn_url to the click URL and url to the image. seconds
                        // defaults to 1 and tag to 2. startAdItem ends up pointing at the last
                        // entry.
                        while (i < size) {
                            val json = jsonArray.optJSONObject(i)
                            startAdItem = StartAdItem()
                            startAdItem.type = 1//标记旧广告
                            startAdItem.url = json.optString("turn_url")
                            startAdItem.advertImg = json.optString("url")
                            startAdItem.count = json.optInt("seconds", 1)
                            startAdItem.tag = json.optInt("tag", 2)
                            val audio = json.optString("audio")
                            startAdItem.advertAudio = audio
                            listStartAdItem.add(startAdItem)
                            i++
                        }
                        // Only the first item's audio is loaded into the player.
                        if (listStartAdItem != null && !listStartAdItem.isEmpty()) {
                            val audio = listStartAdItem[0].advertAudio
                            if (audio != null) {
                                setAudioResource(audio)
                            }
                        }
                    } else {
                        // In the single-ad shape, the keys are url for the click target and img
                        // for the image.
                        startAdItem = StartAdItem()
                        startAdItem.type = 1//标记旧广告
                        startAdItem.url = dataJSONObject.optString("url")
                        startAdItem.advertImg = dataJSONObject.optString("img")
                        startAdItem.count = dataJSONObject.optInt("seconds", 1)
                        startAdItem.tag = dataJSONObject.optInt("tag", 2)
                        val audioUrl = dataJSONObject.optString("audio")
                        startAdItem.advertAudio = audioUrl
                        setAudioResource(audioUrl)
                        if (!TextUtils.isEmpty(audioUrl)) {
                        }
                        // A non-empty image string built from the imgs object by getImagesNewApi
                        // replaces the plain img value.
                        val imgs = dataJSONObject.optJSONObject("imgs")
                        if (imgs != null) {
                            val imagStr = AppFactoryGlobalConfig.getAppServerConfigInfo(context)!!.getImagesNewApi(imgs, context)
                            if (!TextUtils.isEmpty(imagStr)) {
                                startAdItem.advertImg = imagStr
                            }
                        }
                    }
                    if (nextShowAd) {
                        initAdvertImage()
                    }
                }
            }
            // Reached for every Success call, including a failed state, so the splash never waits
            // forever on this path.
            adIsPrePared = true
        }

        override fun Failure(obj: Any?) {
            adIsPrePared = true
            splashLog.d("SPLASH_PAGE", "getOldAdInfo Failure() 获取旧版广告数据失败==" + JSON.toJSONString(obj))
        }

        // Non-standard responses count as prepared as well, with no ad data.
        override fun otherData(result: String?) {
            adIsPrePared = true
            splashLog.d("SPLASH_PAGE", "getOldAdInfo otherData() 获取旧版广告数据失败")
        }
    }, BaseMessageReciver())
}

/**
 * 初始化广告图片
 * 没有广告数据自动执行回到首页逻辑
 */
@SuppressLint("CheckResult")
fun HomeActivity.initAdvertImage() {
    // Cancels any still-active subscription in disposable before a new ad sequence starts.
    if (disposable != null && !disposable.isDisposed) {
        disposable.dispose()
    }

    // With neither a list nor a single item, there is nothing to show, so the code goes straight
    // to decideLauncher.
    if ((listStartAdItem == null || listStartAdItem.isEmpty()) && startAdItem == null) {
        splashLog.d("SPLASH_PAGE", "loadStartImage()  没有广告数据")
        decideLauncher()
        return
    }
    adViewPager.visibility = View.VISIBLE
    val countList = arrayListOf<Int>()//轮播广告时间顺序集合
    var totalTime = 0
    // The list takes priority over startAdItem, even though getOldAdInfo also leaves startAdItem
    // set to the list's last entry.
    if (listStartAdItem != null && listStartAdItem.isNotEmpty()) {
        listStartAdItem.forEachIndexed { index, advItem ->
            val view = LayoutInflater.from(this).inflate(R.layout.item_ad, null)
            mAdList.add(view)
            // totalTime sums seconds while countList stores milliseconds per page. For counts 3
            // and 5, totalTime becomes 8 and countList becomes [3000, 5000].
            totalTime += advItem.count
            val imageView = view.findViewById<FaceBookImage>(R.id.adImageView)
            val listener = AdImgLoadListener(index)
            imageView.setLoadingListener(listener)
            imageView.tag = advItem.tag
            imageView.load(advItem.advertImg)
            imageView.setOnClickListener { adJumpPage(advItem.url, 2) }
            val time = advItem.count * 1000
            countList.add(time)
        }
    } else if (startAdItem != null) {
        // On the single-item path, countList stays empty and totalTime is that item's seconds.
        totalTime = startAdItem.count
        val view = LayoutInflater.from(this).inflate(R.layout.item_ad, null)
        mAdList.add(view)
        val listener = AdImgLoadListener(0)
        val imageView = view.findViewById<FaceBookImage>(R.id.adImageView)
        imageView.setLoadingListener(listener)
        imageView.tag = startAdItem.tag
        imageView.load(startAdItem.advertImg)
        imageView.setOnClickListener { adJumpPage(startAdItem.url, 2) }
    }
    // mAdList is only appended to here, so the adapter shows every view added to it so far.
    mAdPagerAdapter = AdvertsPagerAdapter(mAdList)
    adViewPager.adapter = mAdPagerAdapter
    adViewPager.currentItem = 0
    var url = ""
    // The audio of the first list item, or else of the single item, is loaded again before the
    // countdown starts.
    if (listStartAdItem != null && listStartAdItem.size != 0) {
        url = listStartAdItem[0]?.advertAudio.toString()
    } else if (startAdItem != null) {
        url = startAdItem?.advertAudio.toString()
    }
    if (url.isNotEmpty()) {
        Log.e("time", "url === $url")
        setAudioResource(url)
    }

    splash_adv_ship.visibility = View.VISIBLE
    // Skipping stops the countdown, pauses audio only if it is playing, and leaves the splash
    // through decideLauncher.
    splash_adv_ship.setOnClickListener {
        countDownTimer.cancel()
        // 4: 正在播放
        if (musicPlayer != null && musicPlayer.state == LPState.PLAY) {
            musicPlayer.pause()
        }
        decideLauncher()
    }
    // Converts seconds to milliseconds, with a 1000 ms floor when every count is 0. A single item
    // with count 5 gives 5000.
    if (totalTime != 0) {
        totalTime *= 1000
    } else {
        totalTime = 1000
    }
    splash_adv_ship.setMax(totalTime)
    val skipColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).color
    // The server-supplied color must be a string Color.parseColor accepts, or the call throws
    // IllegalArgumentException.
    splash_adv_ship.setCricleProgressColor(Color.parseColor(skipColor));
    splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));

    val totalTimeLong = totalTime.toLong()
    // CountDown receives both the total milliseconds and the per-page durations in countList.
    countDownTimer = CountDown(totalTimeLong, countList)
    countDownTimer.start()
    // Fires once after the same total milliseconds, flags isAdTimeOut and calls decideLauncher.
    mAdTimeOutDisposable = Observable.timer(totalTimeLong, TimeUnit.MILLISECONDS)
            .subscribe {
                isAdTimeOut = true
                splashLog.d("SPLASH_PAGE", "loadStartImage() 广告图片加载超时进首页")
                decideLauncher()
            }
}

/**
 * 初始化完成播放器初始化逻辑
 */
fun HomeActivity.initAudioPlayer() {
    splashLog.d("SPLASH_PAGE", "initAudioPlayer()  初始化音频播放器")
    // The player loops. Its listener ignores state changes once isFinish is set and records
    // PREPARED in isAudioPrepared. Nothing here starts playback.
    musicPlayer = MediaProxy(AndroidKernel())
    musicPlayer.setLooping(true)
    musicPlayer.addMediaStateListener(object : IMediaStateListener {
        @SuppressLint("NewApi")
        override fun onPlayerStateChanged(state: Int) {
            super.onPlayerStateChanged(state)
            if (isFinish) {
                return
            }
            // 3: 准备完成
            if (state == LPState.PREPARED) {
                isAudioPrepared = true
            }
        }
    })
}

/**
 * 加载音频文件 如果本地有执行本地音频
 */
fun HomeActivity.setAudioResource(url: String) {
    // The cached file is used only when getAudioFilePath returns a non-empty path and the name
    // stored in MMKV equals the MD5 of url plus ".mp3". Otherwise the remote url is streamed.
    val advertAudioFileName = MMKV.defaultMMKV().getString("ADVERT_AUDIO_MD5_NAME", "")
    val audioFilePath = getAudioFilePath(advertAudioFileName)
    if (!TextUtils.isEmpty(audioFilePath) && advertAudioFileName == MD5Encoder.encode(url) + ".mp3") {
        musicPlayer.setDataSource(audioFilePath)
    } else {
        musicPlayer.setDataSource(url)
    }


}
