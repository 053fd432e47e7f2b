/*
 * Sets up the app's third-party services at startup: crash reporting, key-value storage, routing,
 * image loading, analytics, push, sharing, A/B tests and fonts. Extension functions on
 * MultipleDexApplication and AppDoSomethingImpl add steps to those classes' start-up. Optional
 * modules are fetched through ARouter service lookups, and a step is skipped when the lookup
 * returns null. MMKV and ARouter are set up first in onCreateExt because later steps read MMKV and
 * call ARouter.getInstance().navigation. Several steps run on Dispatchers.Default coroutines or a
 * new thread, so they may finish after the code that follows them.
 */
package com.fenralia.app.appfactory.dexapplication

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.SDKInitializer
import com.baidu.mobstat.StatService
import com.torvarex.circle.ICircleProvider
import com.torvarex.collect.AcquisitionManager
import com.torvarex.jgpush.IUmPushSdk
import com.torvarex.live.ILiveIProvider
import com.torvarex.sydst.ISydstProvider
import com.torvarex.ugc.IUGCSDKProvider
import com.torvarex.youzan.IYouZanProvider
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.fm.openinstall.OpenInstall
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.msgpush.AppPush
import com.fenralia.app.share.SocialShareControl
import com.fenralia.app.share.UMShareSdk
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.fenralia.app.util.TRecKit
import com.alveto.appfactnet.basic.AppfacNetSDK
import com.networkbench.agent.impl.NBSAppAgent
import com.solmelio.newslist.util.PDMI_NewsUtil_FIX
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.tencent.mtt.tabcsdk.ABTestApi
import com.tencent.mtt.tabcsdk.entity.ABTestConfig
import com.tencent.mtt.tabcsdk.entity.ExpEntity
import com.tencent.mtt.tabcsdk.listener.GetExperimentListener
import com.tencent.qcloud.tim.uikit.TUIKitImpl
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.utils.PushDataInvoker
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.xutils.x

/**
 * Passing false as the last argument turns off Bugly's debug mode; the app id is read from string
 * resources.
 */
fun initBugly(context: Context) {
    CrashReport.initCrashReport(
        context.applicationContext,
        context.getString(R.string.bugly_app_id),
        false
    )
}

/**
 * Reads the name from the kernel's /proc/<pid>/cmdline file; it returns null if opening or reading
 * throws, otherwise the first line trimmed.
 */
private fun getProcessName(pid: Int): String? {
    var reader: BufferedReader? = null
    var processName: String? = null
    try {
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        processName = reader.readLine()
        if (!TextUtils.isEmpty(processName)) {
            processName = processName!!.trim { it <= ' ' }
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        return null
    } finally {
        // The finally block also runs after the early return in the catch; a failing close is only
        // printed.
        if (reader != null) {
            try {
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    return processName
}

/**
 * Each of the two reflection blocks catches its own exception, so a failure in the first does not
 * stop the second.
 */
fun closeAndroidPDialog() {
    try {
        val aClass = Class.forName("android.content.pm.PackageParser\$Package")
        val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
        declaredConstructor.isAccessible = true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    try {
        val cls = Class.forName("android.app.ActivityThread")
        val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
        declaredMethod.isAccessible = true
        val activityThread = declaredMethod.invoke(null)
        // Sets the boolean field mHiddenApiWarningShown on the object returned by
        // currentActivityThread to true.
        val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
        mHiddenApiWarningShown.isAccessible = true
        mHiddenApiWarningShown.setBoolean(activityThread, true)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun MultipleDexApplication.onCreateExt(){
    // MMKV must be ready before anything calls defaultMMKV, such as the privacy check in
    // initUmengSDK, and ARouter before any navigation lookup.
    MMKV.initialize(this);
    ARouter.init(this);
    // The IM context and Fresco are set up on a background coroutine, so this function can return
    // before Fresco is ready; initMustExt does the same two steps on the calling thread.
    CoroutineScope(Dispatchers.Default).launch {
        //初始化腾讯云im sdk
        TUIKitImpl.sAppContext = this@onCreateExt
        //fresco图片加载初始化
        val imagePipelineConfig: ImagePipelineConfig =
            ImagePipelineConfig.newBuilder(this@onCreateExt)
                .setNetworkFetcher(FaceBookConnection())
                .build()
        Fresco.initialize(this@onCreateExt, imagePipelineConfig)
    }
    AppDoSomething.doSomething.initMust(this)

    PDMI_NewsUtil_FIX.init(this)
}

/**
 * Uses a fixed app key and the RELEASE environment.
 */
fun initABTest(context: Context) {
    val config = ABTestConfig()
    config.appKey = "YOUR_ABTEST_APP_KEY"
    config.env = "RELEASE"
    ABTestApi.init(context, config)
    // For a logged-in user the account id becomes their userid; only the first experiment returned
    // is reported as exposed, a null or empty list reports nothing, and failures are ignored.
    if (UserInfo.isLogin(context)) {
        ABTestApi.switchAccountId(
            UserInfo.getUserInfo(context).userid,
            object : GetExperimentListener {
                override fun getExperimentSucceed(expEntityList: List<ExpEntity?>?) {
                    if (expEntityList != null && expEntityList.size > 0) {
                        ABTestApi.reportExpExpose(expEntityList.get(0))
                    }
                }

                override fun getExperimentFailed(code: Int, msg: String) {}
            })
    }
}

//初始化友盟push
fun initUmengSDK(context: Context){
    // Pre-init always runs, using the Umeng key and the "Umeng" channel, while full init waits for
    // privacy consent.
    UMConfigure.setLogEnabled(true)
    UMConfigure.preInit(
        context
        , context.resources.getString(R.string.umengkey), "Umeng"
    )
    // Until the PRIVACY_POLICY_KEY flag in the default MMKV store is true, the function stops
    // after pre-init; a later call made after the flag is set does the full init.
    if (!MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)
    ) {
        return
        //没有同意隐私政策時   進行延遲初始化
    }

    // Both branches run the same init and push setup. Only the main process uses a new thread, so
    // callers there return before push is ready.
    if (UMUtils.isMainProgress(context)) { //开启子线程初始化push
        Thread {
            UMConfigure.init(
                context, context.resources.getString(R.string.umengkey), "Umeng"
                , UMConfigure.DEVICE_TYPE_PHONE, context.resources
                    .getString(R.string.umengMessageId)
            )
            // The push module is optional; without a provider, only a debug log line is written.
            val iUmPushInit : IUmPushSdk? = ARouter.getInstance().navigation(
                IUmPushSdk::class.java
            )
            if(iUmPushInit != null){
                iUmPushInit.initPush(context);
            }
            else{
                Log.d("MultipleDexApplication","iUmPushInit is null")
            }
        }.start()
    } else {
        UMConfigure.init(
            context, context.resources.getString(R.string.umengkey), "Umeng"
            , UMConfigure.DEVICE_TYPE_PHONE, context.resources
                .getString(R.string.umengMessageId)
        )
        val iUmPushInit : IUmPushSdk? = ARouter.getInstance().navigation(
            IUmPushSdk::class.java
        )
        if(iUmPushInit != null){
            iUmPushInit.initPush(context);
        }
        else{
            Log.d("MultipleDexApplication","iUmPushInit is null");
        }
    }
}

//百度统计初始化
fun initBDStatistic(context: Context){
    val baidu_key = context.getString(R.string.baidutongjikey)
    val baidutongji_channel_name = context.getString(R.string.baidutongji_channel_name)
    // Statistics start only when the key resource is non-empty; the channel name is not checked.
    if (!TextUtils.isEmpty(baidu_key)) {
        StatService.setDebugOn(false)
        StatService.setAppKey(baidu_key)
        StatService.setAppChannel(baidutongji_channel_name) //渠道商名
        StatService.start(context.applicationContext)
    }
}

/**
 * @param isFirst 为了区分清单好中对service的多process多次调用，何为多次调用？
 * 对startService 的某类 如果用了android:process分了多个进程，onCreate无法保证只调用一次。
 * 传入的context为application
 */
fun initThreadSDK(context: Context,isFirst : Boolean = false){
    // OpenInstall is initialised on every call, unlike JG push, which depends on isFirst.
    OpenInstall.init(context);//安装实时唤醒（作用是通过截取剪切板，实现安装即打开app）
    /**
     * 短视频工具包初始化
     */
    val iUGCSDKProvider: IUGCSDKProvider? = ARouter.getInstance().navigation(
        IUGCSDKProvider::class.java
    )
    // The short-video module gets its licence URL and key from resources, and only when the module
    // is present.
    if (iUGCSDKProvider != null) {
        iUGCSDKProvider.initUGC(
            context,
            context.resources
                .getString(R.string.tencent_ugc_licence_url),
            context.resources.getString(R.string.tencent_ugc_key)
        )
    }

    PushDataInvoker.initDataInvoker(context.applicationContext)
    // JG push starts only when is_leader is not "1" and the caller passes isFirst as true; the
    // default of false skips it.
    if (!("1" == context.resources
            .getString(R.string.is_leader))) {
        /**
         * 自建
         */
        if (isFirst) {
            /**
             * 极光推送需要运行再非for的进程当中，一般就是主进程
             */
            AppPush.initJGPush(context.applicationContext)
        }
    }

    //已经修改传入的为appllaction  子线程初始化耗时操作
    CoroutineScope(Dispatchers.Default).launch { //初始化umeng分享包所需key
        // Sharing, performance monitoring and the recommendation SDK all start in this coroutine,
        // after initThreadSDK has returned.
        UMShareSdk.init(
            context, context.resources.getString(R.string.REDIRECT_URL)
        )
        //开启友盟日志
        UMConfigure.setLogEnabled(true)
        //应用性能管理,传入的context为application
        NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY")
            .setRedirectHost("wkrd.tingyun.com")
            .start(context)
        // The performance agent is given a user identifier only when the user is logged in and
        // userid is non-null.
        val info = UserInfo.getUserInfo(context)
        if (info.isLogin && info.userid != null) {
            NBSAppAgent.setUserIdentifier(info.userid)
        }
        //init 推荐 sdk
        TRecKit.init(context)

    }
}

/**
 * Stores the application in app, which initNormalExt and createCustomTypeFace read; a null
 * argument leaves app unchanged and does nothing.
 */
fun AppDoSomethingImpl.initMustExt(application: Application?) {
    if (application == null) return
        app = application

        //初始化腾讯云im sdk
        TUIKitImpl.sAppContext = app
        //fresco图片加载初始化
        val imagePipelineConfig: ImagePipelineConfig = ImagePipelineConfig.newBuilder(app)
            .setNetworkFetcher(FaceBookConnection())
            .build()
        // Fresco is set up on the calling thread here, before lifecycle callbacks are registered.
        Fresco.initialize(app, imagePipelineConfig)
        //监听app 打开、前后台切换
        app!!.registerActivityLifecycleCallbacks(callbacks)


}

fun AppDoSomethingImpl.initNormalExt(){
        // Returns without doing anything while app is null, that is, until initMustExt has stored
        // an application.
        if(app == null)
            return
        val recorderProvider: ILiveIProvider? = ARouter.getInstance().navigation(
            ILiveIProvider::class.java
        )
        if (recorderProvider != null) {
            recorderProvider.initSdk(app!!)
        }
        // 初始化采集
        AcquisitionManager.getInstance().initialize(app)
        // One try covers the map, statistics and A/B test steps, so if the map step throws, the
        // other two are skipped and the error is swallowed.
        try {
            //百度地图
            SDKInitializer.initialize(app)
            //百度统计
            initBDStatistic(app!!)
            initABTest(app!!)
        } catch (e: Exception) {
            //failed
        }
        AppInit.initImageLoader(app)

        registerPushReadOpen()
        // Runs only on API levels above 26: 27 and later qualify, 26 itself does not.
        if (Build.VERSION.SDK_INT > 26) {
            closeAndroidPDialog()
        }
        // Makes this object the getMobileDecrypt handler that UserInfo uses.
        UserInfo.getMobileDecrypt = this@initNormalExt
        // Both timeouts are set before the background init below, so that init sees 15.
        AppfacUserSDK.ReadTimeOut = 15
        AppfacUserSDK.ConnectTimeOut = 15

        //用异步的方式 实现
        CoroutineScope(Dispatchers.Default).launch {
            AppfacUserSDK.init(app, true)
            AppfacNetSDK.init(app, true)
        }
        val curuser = UserInfo.getUserInfo(app)
        if (curuser.isLogin) {
            val iSydstProvider: ISydstProvider? = ARouter.getInstance().navigation(
                ISydstProvider::class.java
            )
            if (iSydstProvider != null) {
                iSydstProvider.setUserId(curuser.userid)
            }
        }
        //初始化圈子sdk
        val circleProvider: ICircleProvider? = ARouter.getInstance().navigation(
            ICircleProvider::class.java
        )
        if (circleProvider != null) {
            circleProvider.initSdk(app)
        }
        // A load failure is only printed, and fontFace then keeps its previous value.
        if (fontPath.isNotEmpty()) {
            try {
                fontFace = Typeface.createFromAsset(app!!.assets, fontPath)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }


        // Third-party platforms come first, then the custom typeface, the lifecycle callbacks and
        // the swipe-back manager.
        initThirdPlatform(app!!);

        createCustomTypeFace();

        //设置Activity生命周期
        app!!.registerActivityLifecycleCallbacks(ActivityLifeRecycle())
        QMUISwipeBackActivityManager.init(app);

};

//三方平台初始化(如友盟 内容分享、有赞电子商务)
fun  initThirdPlatform(application: Application){
    // xUtils is set up before the share key.
    x.Ext.init(application);
    //初始化包内的友盟appkey
    SocialShareControl.initAppKey(application);

    val youzanProvider : IYouZanProvider? = ARouter.getInstance().navigation(
        IYouZanProvider::class.java
    )
    // The Youzan module is started with the youzan_client_id resource only when the module is
    // present.
    if(youzanProvider != null){

        var kdt_id = application.resources.getString(R.string.youzan_client_id);
        youzanProvider.init(application,kdt_id)
    }

}

/**
 * Does nothing when customFontPath is empty. Otherwise it loads the font from assets and writes it
 * into the static Typeface.MONOSPACE field by reflection, so any code that reads MONOSPACE
 * afterwards gets customTypeFace. A failure at either step is printed and skipped.
 */
fun AppDoSomethingImpl.createCustomTypeFace(){
    if (!TextUtils.isEmpty(customFontPath)) {
        try {
            customTypeFace = Typeface.createFromAsset(app.assets, customFontPath)
            val field: Field = Typeface::class.java.getDeclaredField("MONOSPACE")
            field.isAccessible = true
            field.set(null, customTypeFace)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
