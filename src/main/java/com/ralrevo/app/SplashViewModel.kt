/*
 * Builds the splash-screen playlist and countdown data from an app configuration and a start-up
 * advertisement, then publishes both through LiveData. initConfigData is the entry point. It fills
 * cacheConfigInfo from the server, or from a cached or bundled copy when there is no network or
 * the server call fails. It queues the configured start images as type 1 entries, then calls
 * initAdType to choose one of two ad sources, which append type 2 entries. Each path ends by
 * posting splashList and splashCounterList, so observers see config images first and ad entries
 * after them. getBaseJsString runs separately and only stores two script strings in MMKV.
 */
package com.ralrevo.app

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.fenralia.app.admode.ssp.bean.SSPAdModel
import com.fenralia.app.appfactory.utils.OtherConfigCallBack
import com.fenralia.app.appfactory.utils.ServerConfigRx
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.AssetsManager
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.OtherConfigReceiver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.AdApiUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.appcloud.project.gxapp.model.utils.GlideUtils
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils
import com.tencent.mmkv.MMKV

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import retrofit2.Call

class SplashViewModel : ViewModel() {
    /**
     * Raw configuration JSON text. It is read from MMKV key CACHE_CONFIGURATION, and
     * loadLocalConfig falls back to the bundled asset when that is empty.
     */
    private var configCache: String? = ""
    /**
     * Configuration object that initServerConfig fills in place. When it is null, every image step
     * is skipped and initAdType falls to its else branch.
     */
    var cacheConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo? = null
    /**
     * Image entries in display order. Config images come first, then ad images.
     */
    private val splashList = mutableListOf<SplashImageLoadData>()
    private val splashListLiveData: MutableLiveData<List<SplashImageLoadData>>?
    private val splashCounterList = mutableListOf<SplashCountTypeData>()
    val splashCounterLiveData: MutableLiveData<List<SplashCountTypeData>>?


    init {
        splashList.clear()
        splashListLiveData = MutableLiveData()
        splashCounterList.clear()
        splashCounterLiveData = MutableLiveData()
    }

    /*
     * 进行页面首次配置信息初始化
     * */
    fun initConfigData() {
        // Take the config object before either load path, because both write into it rather than
        // replacing it.
        cacheConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfoByCure(AppDoSomething.doSomething.app)
        configCache =
            MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", "")
        // Without a network the stored or bundled config is used straight away, skipping the
        // server request.
        if (!MyUtils.isNetworkAvailable(AppDoSomething.doSomething.app)) {
            loadLocalConfig()
        } else {
            loadConfigData()
        }
        // Runs whatever the outcome of the config load, and its result is not awaited.
        initOtherConfig()

    }


    private fun loadConfigData() {
        ServerConfigRx().isLoadCachedData = true
        ServerConfigRx().loadServerConfig(object :
            ServerConfigRx.ConfigSecondNavCallBack {
            override fun onAllReady(jsonObject: JSONObject?) {
                // Only an explicit false state falls back. A null object makes the comparison null
                // == false, which is false, so processing continues with empty data.
                if (jsonObject?.optBoolean("state", false) == false) {
                    loadLocalConfig()
                    return
                }
                cacheConfigInfo?.initServerConfig(
                    jsonObject?.optJSONObject("data"),
                    AppDoSomething.doSomething.app
                )
                Log.e(
                    "111111", "666666 === " +
                            (cacheConfigInfo?.starting_imgs_arr)
                )
                cacheConfigInfo?.let {
                    val set: LinkedHashSet<String>? = it.starting_imgs_arr
                    if (set != null) {
                        // a start time of 0 falls back to 14 per image
                        val showTime = cacheConfigInfo?.startShowTime?.let { time -> if (time == 0) 14 else time } ?: 1
                        for (item in set) {
                            GlideUtils.cache(AppDoSomething.doSomething.app, item)
                            addAdImageData(item, "", "", showTime, 1)
                        }
                        var isSkip = cacheConfigInfo?.getStartImageIsSkip() == "1"
                        Log.e("111111", "11111 === ${isSkip} 22222 === ${showTime}")
                        val data = SplashCountTypeData(1, showTime * set.size, isSkip)
                        splashCounterList.add(data)
                    }
                }
                // Ad loading starts only after config images are queued, which keeps type 1
                // entries ahead of type 2 entries.
                initAdType()
            }

            // This only triggers the local fallback on a false state. On success, it waits for
            // onAllReady to build the lists.
            override fun onBaseReady(jsonObject: JSONObject?) {
                if (jsonObject != null) {
                    if (!jsonObject.optBoolean("state", false)) {
                        loadLocalConfig()
                    }
                }
            }

            override fun onFailed() {
                loadLocalConfig()
            }

        }, true)

    }

    /**
     * Fallback path, used offline or after a failed or rejected server response.
     */
    private fun loadLocalConfig() {
        configCache =
            MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", "")
        // Failure to read the asset is swallowed, leaving configCache as it was.
        runCatching {
            if (configCache == null || configCache == "") {
                configCache = AssetsManager.getTextFromAssetsFile(
                    AppDoSomething.doSomething.app,
                    AppDoSomething.doSomething.app.getString(R.string.app_global_configpath)
                )
            }
        }
        configCache?.let {
            val jsonObject = JSONObject(it)
            cacheConfigInfo?.initServerConfig(
                jsonObject.optJSONObject("data"),
                AppDoSomething.doSomething.app
            )
            Log.e(
                "111111",
                "8888888 === " +
                        (cacheConfigInfo?.starting_imgs_arr)
            )
            cacheConfigInfo?.let {
                val set: LinkedHashSet<String>? = it.starting_imgs_arr
                if (set != null) {
                    // Unlike the server path, a zero or missing startShowTime both become 1 here.
                    // For example, 4 images give a counter of 4.
                    val showTime = cacheConfigInfo?.startShowTime.takeIf { it != 0 } ?: 1
                    cacheConfigInfo?.starting_imgs_arr?.let { images ->
                        for (item in images) {
                            GlideUtils.cache(AppDoSomething.doSomething.app, item)
                            addAdImageData(item, "", "", showTime, 1)
                        }
                    }
                    var isSkip = cacheConfigInfo?.getStartImageIsSkip() == "1"
                    val data = SplashCountTypeData(1, showTime * set.size, isSkip)
                    splashCounterList.add(data)
                }
            }
        }
        // Reached even when no config text was found, so the ad step still runs and the lists
        // still get posted.
        initAdType()
    }

    /**
     * Own ad service path. Every callback posts both lists, so observers always receive data, even
     * when the ad part is empty.
     */
    private fun loadAdConfig() {
        DataInvokeUtil.getStartAdInfo(object : LoadNetworkBack<BaseMessageReciver?> {
            override fun Failure(obj: Any?) {
                splashListLiveData?.postValue(splashList)
                splashCounterLiveData?.postValue(splashCounterList)
            }

            override fun otherData(result: String?) {
                splashListLiveData?.postValue(splashList)
                splashCounterLiveData?.postValue(splashCounterList)
            }

            override fun Success(result: BaseMessageReciver?) {
                result?.let {
                    if (it.state == true) {
                        // The ad payload is parsed from the raw response data, while is_skip below
                        // is read from the same JSON directly.
                        val data =
                            JSON.parseObject(
                                it.orginData.optString("data"),
                                AdvertData::class.java
                            )
                        var time = 0
                        if (!data.auto.isNullOrEmpty()) {
                            for (item in data.auto) {
                                GlideUtils.cache(AppDoSomething.doSomething.app, item.url)
                                addAdImageData(
                                    item.url, item.audio, item.turn_url, item.seconds, 2
                                )
                                // Counter seconds treat a zero duration as 1, but the image entry
                                // keeps the original 0. For example, durations 3, 0 and 5 give a
                                // counter of 9.
                                time += if (item.seconds != 0) {
                                    item.seconds
                                } else {
                                    1
                                }
                            }
                            val isSkip =
                                it.orginData.optJSONObject("data").optString("is_skip") == "1"
                            val data = SplashCountTypeData(2, time, isSkip)
                            // Added only when at least one auto item exists, so an empty ad list
                            // adds no type 2 counter.
                            splashCounterList.add(data)
                        }
                    }
                }
                // Posted on success, and also when state is false or the result is null.
                splashListLiveData?.postValue(splashList)
                splashCounterLiveData?.postValue(splashCounterList)
            }

        }, BaseMessageReciver())
    }

    private fun loadAfpConfig() {
        // The string template turns a null position_id into the text "null".
        val postId = "${cacheConfigInfo?.position_id}"

        AdApiUtils.getAdApi()
            .getImgAdData(
                AdApiUtils.parseSSPParam(
                    postId,
                    AdApiUtils.SSP_ID
                )
            ).enqueue(object : AdApiUtils.SimpleAdCallBack<SSPAdModel>(
                SSPAdModel::class.java) {
                override fun onResponse(result: SSPAdModel?) {
                    result?.let {
                        // An empty result list still posts the config-only lists.
                        if (it.getAdResults().isNullOrEmpty()) {
                            splashListLiveData?.postValue(splashList)
                            splashCounterLiveData?.postValue(splashCounterList)
                            return
                        }
                        // Only the first result is used. Its image is preloaded so the splash can
                        // show it without waiting.
                        var jumpUrl = it.getAdResults()[0].clickJumpUrl
                        var srcUrl = it.getAdResults()[0].srcUrl
                        Glide.with(AppDoSomething.doSomething.app)
                            .load(srcUrl).preload()
                        var showTime = it.getAdResults()[0].showTime
                        srcUrl?.let { it1 ->
                            addAdImageData(
                                it1, "", jumpUrl, showTime, 2
                            )
                        }
                        // SSP ads are always non-skippable, and their counter uses that ad's
                        // showTime directly.
                        val data = SplashCountTypeData(2, showTime, false)
                        splashCounterList.add(data)
                        splashListLiveData?.postValue(splashList)
                        splashCounterLiveData?.postValue(splashCounterList)
                    }
                }

                override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                    splashListLiveData?.postValue(splashList)
                    splashCounterLiveData?.postValue(splashCounterList)
                }
            })
    }

    /**
     * Chooses the ad source after config images are queued. Every branch either starts a request
     * that posts later or posts the current lists at once.
     */
    private fun initAdType() {
        when (cacheConfigInfo?.ad_type) {
            1 -> {
                loadAdConfig()
            }
            2 -> {
                // Type 2 needs a positive position_id for the SSP request. Otherwise only config
                // images are published.
                if (cacheConfigInfo?.position_id!! > 0) {
                    loadAfpConfig()
                } else {
                    splashListLiveData?.postValue(splashList)
                    splashCounterLiveData?.postValue(splashCounterList)

                }

            }
            else -> {
                // For any other ad_type, including null, the global OpenAfpAdv flag picks SSP or
                // the own ad service.
                if (DataInvokeUtil.OpenAfpAdv) {
                    if ((cacheConfigInfo?.position_id ?: 0) > 0) {
                        loadAfpConfig()
                    } else {
                        splashListLiveData?.postValue(splashList)
                        splashCounterLiveData?.postValue(splashCounterList)
                    }
                } else {
                    loadAdConfig()
                }
            }
        }
    }

    /**
     * Fire-and-forget request, with its result handled by OtherConfigCallBack.
     */
    private fun initOtherConfig() {
        DataInvokeUtil.getOtherConfig(
            OtherConfigCallBack(),
            OtherConfigReceiver()
        )
    }


    /**
     * type 1 marks configured start images and type 2 marks ad images. count is that entry's
     * display seconds.
     */
    private fun addAdImageData(
        url: String,
        audioUrl: String?,
        jumpUrl: String?,
        count: Int,
        type: Int
    ) {
        splashList.add(SplashImageLoadData(url, audioUrl, jumpUrl, count, type))
    }

    /**
     * Observers use this to receive the finished image list, posted once per load by whichever ad
     * branch finishes.
     */
    fun getSplashLiveData(): MutableLiveData<List<SplashImageLoadData>>? {
        return splashListLiveData
    }

    /**
     * Independent of the splash flow. It fetches on a computation thread and handles the result on
     * the main thread.
     */
    fun getBaseJsString() {
        DataInvokeUtil.getLanmeLorApi().getBaseJsString()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                // Errors are ignored, so the MMKV values keep their earlier contents.
                override fun onError(e: Throwable) {
                }

                override fun onNext(jsonObject: JSONObject) {
                    // Both keys are written only when state is true and data exists. A missing
                    // field is stored as an empty string.
                    if (jsonObject.optBoolean("state")) {
                        val data = jsonObject.optJSONObject("data")
                        if (data != null) {
                            MMKV.defaultMMKV()
                                .putString(
                                    "BASE_JS_STRING", data.optString("base_js_string", "")
                                )
                            MMKV.defaultMMKV().putString(
                                "BASE_JS_STRING_HEAD",
                                data.optString("base_js_string_head", "")
                            )
                        }
                    }
                }

                override fun onComplete() {
                }
            })
    }

}
