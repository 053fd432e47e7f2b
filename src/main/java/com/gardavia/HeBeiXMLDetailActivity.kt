/*
 * Runs a live-stream detail screen whose header follows microState, which changeState derives from
 * start and end times: 0 before the start shows a countdown, 1 during the live and 3 after it with
 * playback show the video player with a danmaku overlay, and 2 after it without playback shows an
 * ended header. A horizontal strip lists the streams, and a tap goes through onItemClick, which
 * recomputes the state, builds the player's single media line and calls play1 on
 * livePlayCdnController. Below the header a pager holds intro, image-text live, comment and
 * recommended tabs, and a bottom bar offers comments, share, collection and likes. Once
 * initMicroType has built the header, it connects the live socket, whose messages are routed on
 * the UI thread to comment switches, danmaku, red packets, tab refreshes, state refreshes and the
 * quiz entry. A runnable posted on the video poster either ends the live at its end time or, when
 * the carousel setting is on, moves to the next item.
 */
package com.gardavia

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.Answer
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.gardavia.view.RedPackage
import kotlinx.android.synthetic.main.hebei_x_microlive_detail.*
import com.kaisengao.likeview.like.KsgLikeView
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.RotateLayout
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.track.TYReportManager
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView
import org.greenrobot.eventbus.EventBus
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.javascript.H5PayJavaScriptInterface
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface
import com.fenralia.app.util.BeaconReportManager
import android.app.Activity
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.view.WebViewVideoPlay
import com.fenralia.app.newsmodule.utils.LogUtils
import com.tencent.liteav.demo.superplayer.OnResumeAndPauseCallBack
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl
import com.utils.DisplayUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.Danmakus
import android.graphics.drawable.Drawable
import cn.iwgang.countdownview.CountdownView
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.views.BlurTransformation
import com.umeng.analytics.MobclickAgent
import android.content.Intent
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.mcloud.smart.tablayout.SmartTabLayout
import com.mcloud.smart.tablayout.SmartTabLayout.Tab
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMCAppApi
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.FollowTextView
import com.fenralia.app.quanzi.model.Read
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toastCenter
import android.content.res.Configuration
import com.tencent.liteav.demo.superplayer.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.torvarex.collect.AcquisitionManager
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.utils.DomainUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.PageList
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.fenralia.app.assembly.util.GlideUtils
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import java.util.Date
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.assembly.widget.media.AndroidKernel
import com.fenralia.app.assembly.widget.media.IMediaStateListener
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj.VideoLineItem
import java.util.HashMap
import android.view.KeyEvent
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

/**
 * Receives four kinds of callbacks. Published comments arrive in onComment, look-back timestamp
 * changes in onLookBackTimeStampChanged, camera strip taps in onItemClick (the adapter's
 * itemClickListener is set to this activity) and socket messages in onSocketMessage (onCreate sets
 * the socket's messageListener).
 */
class HeBeiXMLDetailActivity : HandleDataCollectActivity(),
    CommentPopupWindow.OnCommentPublishListener, OnLookBackTimeStampChangedListener,
    BaseRecyclerAdapter.ItemClickListener, LiveWSS.OnSocketMessageListener {
    /**
     * Image-text live tab. initTabBase creates a new one on each rebuild, changeOrder asks it to
     * reload in the chosen order, and socket message type 6 hands it page updates.
     */
    var liveFragment: HeBeiLiveFragment? = null
    var standbyHost: String? = null

    // 是否是host，是则取pclivePath字段，否则取secLivePath字段
    var isHost = true
    /**
     * Source list for the camera strip. The adapter is filled from it by copying or appending.
     * initVideoPlaying works on a copy, so its removal of the first entry never shrinks this list.
     */
    var microLiveData: MutableList<ListData>? = null
    /**
     * Latest detail entry from socket message type 7. When it is non-null, the strip-building code
     * in states 1 and 3 puts it at position 0 and then sets it back to null, so it is inserted
     * only once.
     */
    var data: ListData? = null
    /**
     * Quiz entry from socket message type 8. While it is null, the quiz icon's click does nothing,
     * and showDialog loads its page_url.
     */
    var answer: Answer? = null
    /**
     * Article id chosen by initTabBase. It comes from articleData or, when that gives the text
     * "null", from articleItem. The like status request in initBottomView prefers it once it is
     * set.
     */
    var articleID: String? = null
    /**
     * Details of the live being shown. Reporting calls, the carousel settings in cycleTime and
     * openFlag, the follow button and the tab arguments all read it, and socket message type 7
     * replaces it.
     */
    var articleData: ListData? = null
    var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    var imCommentFragment: HeBeiCommentFragment? = null
    /**
     * Poster URL for the image carousel header; initImageType loads it into the blurred poster
     * view.
     */
    var imagePath: String? = null
    var catalogItem: CatalogItem? = null
     var inited = false
    var shareWrap: ShareWrap? = null
    var shareWrapBottom: ShareWrap? = null
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Wraps the header player once setPlayInfo has been given it. Its player field receives the
     * resume and pause callbacks, and play1 is the call used every time playback should begin.
     */
    var livePlayCdnController: LivePlayCdnController? = null
    var cdnEncrypt: String? = null
    /**
     * Danmaku configuration built in initDanmakuView; showDanmuUI does nothing while it is null.
     */
    private var mContext: DanmakuContext? = null
    /**
     * The parser always returns an empty collection, so preparing the danmaku view starts blank
     * and every item is added live through showDanmuUI.
     */
    private var mParser // 弹幕数据解析器
            : BaseDanmakuParser? = null
    /**
     * Danmaku overlay view. onPause pauses it and onResume resumes it, and the danmu switch and
     * socket message type 2 show or hide it.
     */
    var danMuView: DanmakuView? = null
    /**
     * Detail style config. initBottomView checks its set of keys to decide whether the like area
     * and the comment box are shown.
     */
    var serverAppConfigInfo: NewsDetailStyleConfig? = null
    /**
     * Creation time in milliseconds. onDestroy reports the stay as (now − inTime) / 1000 seconds;
     * for example, 95,400 ms gives 95.
     */
    var inTime: Long = 0
    /**
     * End time as text in the form "yyyy-MM-dd HH:mm:ss", written by changeState and changeState2.
     * It schedules the end runnable and is shown on the ended header.
     */
    var endTime: String? = null
    /**
     * Start time text in the same form; initMicroLivePre counts down to it.
     */
    var startTime: String? = null
    /**
     * Parsed start time in epoch milliseconds. It stays 0 until a parse succeeds, and the
     * appointment button books nothing while it is still 0.
     */
    var startLong: Long = 0
    /**
     * Parsed end time in epoch milliseconds; a failed parse keeps the previous value.
     */
    var endLong: Long = 0
    /**
     * Comment switch copied from articleData in initTabBase. Only the value 0 disables the comment
     * box in initBottomView; null or any other value keeps it enabled.
     */
    var commentFlag: Int? = null
    /**
     * Bottom bar holding the comment box, share, collect and like. orderView rearranges its
     * children, and it is hidden while the recommended tab is selected.
     */
    var bottomLayout: LinearLayout? = null
    /**
     * Danmaku container that ontoggleFullScreen moves between the window content layer and the
     * danmu frame.
     */
    var rotateLayout: RotateLayout? = null
    /**
     * Pages of the bottom pager. Their order sets the tab positions and must match the order in
     * which initTabBase adds titles.
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Queue of comment texts waiting to appear as danmaku. addDanmuToUpdateUI appends to it, and
     * its one-second ticker removes from the front.
     */
    private val commentListData: MutableList<String> = ArrayList()
    /**
     * Shared data holder handed to the intro fragment as its data.
     */
    val mArticleItemReciver = ArticleItemReciver()

    /**
     * 正在播放的item index
     */
    var playIndex = -1
    /**
     * Start index from the intent's "child_index" extra, default 0; it is used when playIndex is
     * not positive. playIndex reads the same extra but defaults to -1, which means no item is
     * selected yet.
     */
    var childIndex = 0
    /**
     * 适配器
     */
    var microAdapter: HeBeiItemVideoAdapter? = null
    /**
     * Pager adapter for the bottom tabs. initTabBase fills its titile map in the same order as
     * fragmentList.
     */
    var microTabAdaptor: MicroLiveTableAdaptor? = null
    /**
     * Autoplay switch; initBase sets it to true before loading data.
     */
    var isAutoPlay = false
    var isArticle = false

    //0 预约   1正在   2 回看
    /**
     * 微直播状态
     */
    var microState = -1
    /**
     * Header type. The value "1" selects the image carousel header in initMicroType and leaves the
     * intro tab out of the pager.
     */
    var microType: String? = null
    /**
     * Seek position from the intent's "current_play" extra. The first onPrepared seeks to it and
     * then sets it to 0, so later prepares start from the beginning.
     */
    var currentPlay: Long = 0

    /**
     * 是否红包显示
     */
    var isRedShow = false
    /**
     * Measured height of the footer, refreshed on every global layout pass.
     */
    var footerLayoutHeight = 0

    /**
     * Timers started by showLikeEffects. Each removes itself when its effect ends, and onDestroy
     * cancels any that remain.
     */
    val timerList: MutableList<Timer> =
        ArrayList()
    /**
     * When true, the camera strip stays visible even with fewer than two items.
     */
    var zi = false
    /**
     * Once true, the strip-building code keeps the first entry of microLiveData when the detail
     * entry is put in front. onItemClick sets it after the first switch to window mode, and
     * initAdapter sets it directly.
     */
    var isFist = false
    /**
     * When true, selecting index 0 skips the time lookup and hides the strip.
     */
    var isMoreVideo = false
    /**
     * 顶部空间管理者
     */
    var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    /**
     * Set when a play request arrives while the page is in the background; onResume clears it and
     * starts playback then.
     */
    private var autoPlayFromBack = false
    /**
     * Set when the background audio player reports state 3, and cleared by changeState. onPrepared
     * starts the audio only when this is true and the live is running.
     */
    private var isAudioPrepared = false
    /**
     * True from a non-float onPause until onResume. Play requests made in between are deferred
     * through autoPlayFromBack.
     */
    private var isOnBack = false
    /**
     * Guards the one-time inflation of the header video stub, which initVideoPlaying,
     * initItemVideoPlaying and initAdapter share.
     */
    private var isPlayObjViewInit = false

    //是否开始播放视频 默认false不播放
    private var isStartPlayVideo = false

    /**
     * Sort direction of the live tab: true sends "asc" and false sends "desc". Reselecting the
     * sort tab flips it.
     */
    private var isUp = false
    /**
     * Guards the one-time inflation of the ended-header stub.
     */
    private var isVsHeaderOver = false
    /**
     * ViewStub的填充情况
     */
    private var isvsHeaderPre = false
    /**
     * Set when the upcoming countdown reaches zero. It forces autoplay, and it stops
     * initVideoPlaying from inflating the footer again, since initMicroLivePre already did so.
     */
    private var jumpFromPre = false
    /**
     * Strip position before the latest selection; onItemClick scrolls from it to the new position.
     */
    private var lastPostion = 0
    /**
     * Scene code of the last red packet that was set up, so a repeated message with the same code
     * is ignored.
     */
    private var lastRed: String? = null
    /**
     * Looping background audio player created in initAudioPlayer.
     */
    private var musicPlayer: MediaProxy? = null
    /**
     * Forces autoplay in onItemClick and playItem. The back-play button sets it from whether the
     * player was playing.
     */
    private var needAutoPlay = false
    /**
     * Strip position of the item selected last.
     */
    private var position = 0

    /**
     * 视频播放失败
     */
    private var rePlayErr = false
    /**
     * Advances the seconds clock in currentTime.
     */
    private var timer: Timer? = null
    /**
     * Subscription of the one-second danmaku ticker. It is null when no ticker runs, so
     * addDanmuToUpdateUI starts at most one.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Red packet popups and countdown; onDestroy and status-3 messages cancel its countdown.
     */
    private val redPackage = RedPackage()

    override fun getLayoutResID(): Int {
        return R.layout.hebei_x_microlive_detail
    }

    /**
     * Detail style config, read on first use only. It supplies the remote icon URLs for the share
     * and collect buttons.
     */
    val newsDetailStyleConfig: NewsDetailStyleConfig by lazy(mode = LazyThreadSafetyMode.NONE, initializer = {
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNewsDetailConfig()
    })

     /**
      * Number of like-effect timers running; showLikeEffects refuses to start another once this is
      * above 3.
      */
     var countLimit = 0

    /**
     * Order matters here. The CDN controller, socket listener and EventBus are set up first.
     * initExtrasData then fills articleItem, catalogItem, playIndex, microState and microType
     * before orderView and initBase build the page from them, and initBottomView, which reads
     * articleItem and the style config, runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        inTime = System.currentTimeMillis()
        bottomLayout = findViewById(R.id.linear_news_bottom_back_bar)
        livePlayCdnController = LivePlayCdnController(this, this)
        liveWSS.messageListener = this
        EventBus.getDefault().register(this)
        TYReportManager.getInstance().appViewScreen("微直播详情页", true)
        initExtrasData()
        initAudioPlayer()
        orderView()
        initBase()
        // 分享
        shareWrap = ShareWrap(this, false, false)
        shareWrapBottom = ShareWrap(this, false, false)
        // currentTime holds epoch seconds. This timer adds one at once and then every second
        // between socket time updates, and red packet checks compare it with the message times.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                currentTime = currentTime + 1
            }
        }, 0, 1000)
        // Runs on every layout pass, not once, so footerLayoutHeight follows size changes.
        findViewById<FrameLayout>(R.id.footerLayout).viewTreeObserver.addOnGlobalLayoutListener {
            footerLayoutHeight = findViewById<FrameLayout>(R.id.footerLayout).measuredHeight
        }
        // The quiz page opens only after socket message type 8 has set answer, and only for a
        // logged-in user; anyone else is sent to login instead.
        findViewById<ImageView>(R.id.iv_answer).setOnClickListener {
            if (answer == null)
                return@setOnClickListener
            if (UserInfo.isLogin(this)) {
                showDialog()
            } else {
                LoginUtils.invokeLogin(this)
            }
        }
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNewsDetailConfig()
        // Images that the floating like animation picks from each time addFavor runs.
        findViewById<KsgLikeView>(R.id.live_view)?.addLikeImages(R.drawable.like1, R.drawable.like2, R.drawable.like3, R.drawable.like4, R.drawable.like5, R.drawable.like6, R.drawable.like7)
        initBottomView()
        initWacthTimer()
        NBSAppInstrumentation.activityCreateEndIns()
    }



    private val mHandler = Handler()
     /**
      * Names under which showDialog exposes the JavaScript interfaces to the quiz page.
      */
     val GETMFSIGN = "mfsign"
     val ANDROID = "android"
     val H5PAY = "H5APP"

    private var str = ""
    /**
     * Posted on the video poster view by initVideoPlaying, initItemVideoPlaying and playNext. It
     * ends the live at its end time, or moves to the next item when the carousel is on.
     */
    var runnable: Runnable = Runnable { runnableLambda25() }

    /**
     * Clock in epoch seconds. The socket time update replaces it and the per-second timer advances
     * it.
     */
    var currentTime = System.currentTimeMillis() / 1000

    /**
     * Live socket. It is connected after the header is chosen and reconnected after a login event.
     */
    var liveWSS = LiveWSS()

     /**
      * Timer behind the periodic view-count refresh; onDestroy cancels it.
      */
     val wacthTimer = Timer()

     /**
      * Seconds until the next view-count refresh: 5 × 60 = 300.
      */
     var wacthTime = 5 * 60.toLong()

    // Counts the watch interval down every second; when it runs out it is reset and the watch view refreshed.
    private fun initWacthTimer() {
        // The first tick comes after 500 ms and then one every second, so the refresh first runs
        // about 300 s after start. Each time, the value is reset to 300 on the UI thread.
        wacthTimer.schedule(object : TimerTask() {
            override fun run() {
                wacthTime--
                Log.e("wacthTime", wacthTime.toString())
                if (wacthTime <= 0) {
                    runOnUiThread {
                        wacthTime = 5 * 60.toLong()
                        refreshWatchView()
                    }
                }
            }
        }, 500, 1000)
    }



    /**
     * 设置红包是否显示
     *
     * @param show
     */
    fun setRedVisiable(show: Boolean) {
        // The view is shown only when the caller asks for it and a red packet is active. Hiding it
        // during the comment popup and showing it again afterwards therefore cannot reveal an
        // inactive packet.
        if (show && isRedShow) {
            findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.GONE
        }
    }


    /**
     * Shows the quiz page in a bottom-sheet web view as wide as the screen, with a close button.
     */
    fun showDialog() {
        val bottomSheetDialog = Dialog(this, R.style.BottomDialog)
        val inflate = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_webview, null)
        bottomSheetDialog.setContentView(inflate)
        val layoutParams = inflate.layoutParams
        // Setting the width to the screen width makes the sheet span the screen.
        layoutParams.width = resources.displayMetrics.widthPixels
        inflate.layoutParams = layoutParams
        val webView = inflate.findViewById<WebBrowser>(R.id.webView)
        val mjsi = MJavaScriptInterface(this, webView)
        // The same interface object is exposed under two names, so pages calling either name reach
        // it.
        webView?.addJavascriptInterface(mjsi, GETMFSIGN)
        webView?.addJavascriptInterface(mjsi, ANDROID)
        //增加支付H5Pay
        val hpjsi = H5PayJavaScriptInterface(this)
        webView?.addJavascriptInterface(hpjsi, H5PAY)
        if (webView != null) {
            // The page starts at 25 % scale with a wide viewport and zoom enabled, so a page wider
            // than the screen fits and can be zoomed.
            webView.setInitialScale(25)
            webView.settings.setSupportZoom(true)
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false //隐藏webview缩放按钮

            webView.settings.useWideViewPort = true // 可任意比例缩放
        }
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener { bottomSheetDialog.dismiss() }

        bottomSheetDialog.window?.setGravity(Gravity.BOTTOM)
        bottomSheetDialog.window?.setWindowAnimations(R.style.BottomDialog_Animation)
        // JavaScript is enabled before loadUrl, so the page's scripts and the interfaces above
        // work from the first load.
        webView?.settings?.javaScriptEnabled = true
        // The URL can carry JSON-escaped slashes "\/", which are turned back into "/" before
        // loading.
        answer?.page_url?.replace("\\/", "/")?.let {
            webView?.loadUrl(it)
        }
        bottomSheetDialog.show()

        //消费错误视图上的触摸事件
        findViewById<LinearLayout>(R.id.video_err).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {}
            }
            true
        }

    }

    /**
     * 初始化视图和数据
     */
    private fun initBase() {
        /**
         * 按配置添加骨架占位布局
         */
        if("1" == AppFactoryGlobalConfig.getAppServerConfigInfo(this@HeBeiXMLDetailActivity).content_list){
            // Three skeleton rows are added while data loads. content_list "1" picks one
            // placeholder layout and any other value picks the other; initMicroType hides them
            // later.
            for (i in 0..2) {
                findViewById<LinearLayout>(R.id.broccoliLayout).addView(LayoutInflater.from(this@HeBeiXMLDetailActivity).inflate(R.layout.layout_broccoli21, null))
            }
        }else{
            for (i in 0..2) {
                findViewById<LinearLayout>(R.id.broccoliLayout).addView(LayoutInflater.from(this@HeBeiXMLDetailActivity).inflate(R.layout.layout_broccoli22, null))
            }
        }

        // This method is empty in this class.
        setTitleLayoutHeight()

        // Audio is stopped up front because autoplay is on.
        isAutoPlay = true
        if (isAutoPlay) stopAudio()
        getData()
        onPageStart()
        showPageTransition()

        // Retry after a playback error. It shows the poster, hides the error panel and reopens the
        // current item, and onItemClick then resets rePlayErr.
        findViewById<TextView>(R.id.re_play).setOnClickListener {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
            rePlayErr = true
            onItemClick(playIndex, false, microAdapter)
            Log.e("playindex", "$playIndex")
        }

    }

    /**
     * 从Intent里取出数据
     */
    private fun initExtrasData() {
        // There are two entry paths: a link URI with articleid, title and cname query parameters,
        // or extras carrying catalog and article objects plus the index, state, type and seek
        // position. Only the extras path sets playIndex, microState, microType and currentPlay, so
        // a link opens with their defaults.
        val uri = intent.data
        if (null != uri) {
            val artic_id = uri.getQueryParameter("articleid")
            val title = uri.getQueryParameter("title")
            val cname = uri.getQueryParameter("cname")
            catalogItem = CatalogItem()
            catalogItem?.catname = cname
            articleItem = ArticleItem()
            try {
                articleItem.title = title
                if (!TextUtils.isEmpty(artic_id)) {
                    // A non-numeric articleid throws here. The catch keeps the title and leaves
                    // the id at its default.
                    articleItem.id = artic_id!!.toLong()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            catalogItem = intent.getParcelableExtra("catalog")
            articleItem = intent.getParcelableExtra("data")
            playIndex = intent.getIntExtra("child_index", -1)
            childIndex = intent.getIntExtra("child_index", 0)
            microState = intent.getIntExtra("MICRO_STATE", -1)
            microType = intent.getStringExtra("MICRO_TYPE")
            currentPlay = intent.getLongExtra("current_play", 0)
        }
        // These fallbacks apply on both paths. category and navigate_id always overwrite the
        // catalog fields, and a missing article object is rebuilt from flat extras.
        try {
            if (catalogItem == null) {
                catalogItem = CatalogItem()
            }
            catalogItem?.catalog_type = intent.getStringExtra("category")
            catalogItem?.catid = intent.getStringExtra("navigate_id")
            if (articleItem == null) {
                articleItem = ArticleItem()

                // A missing article_id makes this throw. articleItem is already assigned, so after
                // the catch it holds a default id and no other fields.
                articleItem.id = intent.getStringExtra("article_id")?.toLong()!!
                articleItem.summary = intent.getStringExtra("summary")
                articleItem.title = intent.getStringExtra("title")
                articleItem.url = intent.getStringExtra("url")
                articleItem.isAdvertisement = intent.getIntExtra("isAdvertisement", 0)
                articleItem.isBarrage = intent.getIntExtra("isBarrage", 0)
                articleItem.referSourceID = intent.getStringExtra("ReferSourceID")
                articleItem.setIsComment(intent.getStringExtra("isComment"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }








    /**
     * Reports the page view, then after 100 ms picks the header for microState: 0 gets the
     * countdown, 1 or 3 get the video (or the image carousel when microType is "1"), and anything
     * else gets the ended header. It then hides the skeleton and connects the socket. Nothing is
     * scheduled once the page is finishing or destroyed.
     */
    fun initMicroType() {
        //微直播推荐的详情页打点统计功能
        BeaconReportManager.getInstance().view_live_page(articleData?.articleId.toString(),
                articleData?.title, articleData?.author, articleData?.authorId.toString(), articleData?.userNick)
        TYReportManager.getInstance().commodityDetail("列表", articleData?.articleId.toString(), articleData?.title, 7, articleData?.authorId.toString(), articleData?.userNick, articleData?.addTime, articleData?.articleId.toString())
        if (!isDestroyed && !isFinish)
            mRootView.postDelayed({
                Log.e("IndexPlay", microState.toString() + "xmFooterPreCountDown" + playIndex)
                when (microState) {
                    0 -> initMicroLivePre()
                    1, 3 -> if (microType == "1") {//图片轮播
                        initImageType()
                    } else {
                        Log.e("IndexPlay", "xmFooterPreCountDown" + playIndex)
                        // Video is not set up when articleData is missing or vrLiveFlag is 1. The
                        // skeleton is still hidden and the socket still connected.
                        if (articleData != null && articleData?.vrLiveFlag != 1) {//直播或录播播放
                            initVideoPlaying()
                        }
                    }
                    else -> initMicroLiveOver()
                }
                findViewById<LinearLayout>(R.id.broccoliLayout).visibility = View.GONE
                connectWebSocket()
            }, 100)
    }

    /**
     * 图文轮播
     */
    private fun initImageType() {
        // A stub whose parent is null has already been inflated, so the countdown header exists
        // and is hidden.
        if (findViewById<ViewStub>(R.id.vsHeaderPre).parent == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        findViewById<ViewStub>(R.id.vsHeaderImage).inflate()
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        // The footer is inflated and the tabs built only while its stub is still in the layout, so
        // this happens once.
        if (vsFooterNor!=null)
        {  if (vsFooterNor.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }}

        findViewById<CornerBlurView>(R.id.xmHeaderImagePoster).load2(imagePath)
        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
        initTitleView()
    }


    /**
     * Builds the header player, the danmaku view, player callbacks, the camera strip and the
     * end-of-show timer. It can run more than once. Stub inflation and adapter creation are
     * guarded, and each run refills the adapter from microLiveData.
     */
    private fun initVideoPlaying() {
        findViewById<View>(R.id.xmHeaderVideoPoster)?.visibility = View.VISIBLE
        val vsHeaderVideo: ViewStub? = findViewById(R.id.vsHeaderVideo)
        // findViewById returns null for a stub once it has been inflated and replaced. A null stub
        // therefore means the video layout already exists and only needs showing.
        if (vsHeaderVideo == null) {
            findViewById<View>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        } else {
            if (!isPlayObjViewInit) {
                val viewStub: ViewStub? = findViewById(R.id.vsHeaderVideo)
                viewStub?.inflate()
                isPlayObjViewInit = true
            }
        }
        val player = findViewById<View>(R.id.xmHeaderVideoPlayer)
        player?.visibility = View.VISIBLE
        // Parses endTime for the completion check and for the end timer below.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        try {
            val vsHeaderPre1: ConstraintLayout? =
                findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
            if (vsHeaderPre1 != null) {
                vsHeaderPre1.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The countdown and ended headers are hidden only if they exist, which their missing stubs
        // show.
        val vsHeaderOver: ViewStub? = findViewById<ViewStub>(R.id.vsHeaderOver)
        if (vsHeaderOver == null) {
            findViewById<View>(R.id.xmHeaderOverLayout).visibility = View.GONE
        }
        val vsHeaderPre: ViewStub? = findViewById<ViewStub>(R.id.vsHeaderPre)
        if (vsHeaderPre == null) {
            findViewById<View>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        // After the countdown ends, initMicroLivePre has already inflated the footer, so that step
        // is skipped here.
        if (!jumpFromPre) {
            val vs_footer_nor: ViewStub? = findViewById<ViewStub>(R.id.vsFooterNor)
            if (vs_footer_nor?.parent != null) {
                inflateVsFooterNor()
                initTabBase()
            }
        }
        rotateLayout = findViewById<RotateLayout>(R.id.rotateLayout)
        danMuView = findViewById(R.id.danmakuView)
        // The danmaku view is built before the player callbacks, because onPrepared prepares it
        // with mContext and mParser.
        initDanmakuView()
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).onBackPressed(
            SuperPlayerDef.PlayerMode.FLOAT,
            this
        )
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer?)?.fullScreenAdd2WindowContentLayer =
            true
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloatShow(false)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.also {
            it.setIsLving(true)
        }
        // The controller receives the player before the pause and resume callbacks are attached to
        // controller.player.
        livePlayCdnController?.also {
            it.setPlayInfo(findViewById(R.id.xmHeaderVideoPlayer))
        }
        livePlayCdnController?.also {
            it.player?.also {
                // Background audio follows the video's pause and resume only while the live is
                // running (state 1).
                it.setOnResumeAndPauseCallBack(object : OnResumeAndPauseCallBack {
                    override fun onResumeCallBack() {
                        if (microState == 1) musicPlayer?.start()
                    }

                    override fun onPauseCallBack() {
                        if (microState == 1) musicPlayer?.pause()
                    }
                })
            }
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.also {
            it.setMoreClick(object : View.OnClickListener {
                override fun onClick(v: View) {
                    moreClicked()
                }
            })
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick {
            finish()
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setStandbyUrl(object :View.OnClickListener{
            override fun onClick(v: View) {
                Log.e("shezheklkk","setStandbyUrl使用了备用线路"+v.context.javaClass.simpleName)
            }
        })
        // The small float button posts a WebViewVideoPlay event on the LiveEventBus channel of
        // that name. The observer registered below is bound to this activity's lifecycle.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloat(object :View.OnClickListener{
            override fun onClick(v: View) {
                LiveEventBus.get<WebViewVideoPlay>("WebViewVideoPlay")
                    .post(
                        WebViewVideoPlay()
                    )
            }
        })
        LiveEventBus.get("WebViewVideoPlay", WebViewVideoPlay::class.java)
            .observe(this, object : Observer<WebViewVideoPlay?> {
                override fun onChanged(webViewVideoPlay: WebViewVideoPlay?) {
                }
            })
        // The center button on the poster starts playback through initVideoPlayingLambda18.
        findViewById<View>(R.id.xmHeaderVideoButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                initVideoPlayingLambda18(v)
            }
        })
        val activity: Activity = this
        // The adapter and the strip's layout manager are created once. Later calls keep them and
        // only refill the data.
        if (microAdapter == null) {
            microAdapter = HeBeiItemVideoAdapter(activity, findViewById(R.id.xmHeaderVideoPlayer))
            microAdapter?.itemClickListener = this
            val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            horizontalBroadcastManager = CenterLayoutManagerLive(
                activity,
                LinearLayoutManager.HORIZONTAL, false
            )
            (findViewById<View>(R.id.xmFooterNorCamera) as RecyclerView).layoutManager =
                horizontalBroadcastManager
            (findViewById<View>(R.id.xmFooterNorCamera) as RecyclerView).adapter = microAdapter
        }

        // Below, the player is put in live mode only for state 1; replay (3) and the other states
        // use its non-live mode.
        Log.e("microAdapter", "/?/?" + microAdapter?.data?.size)
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).setLive(microState == 1)
        Log.e("videoPlay", "microState" + (microState == 1))
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).toggleFullScreenEnable(true)
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer)?.setArticleItem(
            articleItem
        )
        (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer)
            .setOnPlayerListener(object : VideoPlayerListenerImpl() {
                // On the ready state the handler hides the poster, button and error panel, applies
                // the pending seek once and stops audio. It then sets danmaku visibility, prepares
                // danmaku only before the first start, reports the view, and restarts prepared
                // audio for a running live.
                override fun onPrepared(currentMediaIndex: Int) {
                    super.onPrepared(currentMediaIndex)
                    findViewById<View>(R.id.video_err)?.visibility = View.GONE
                    findViewById<View>(R.id.xmHeaderVideoPoster).visibility = View.GONE
                    findViewById<View>(R.id.xmHeaderVideoButton).visibility = View.GONE
                    Log.e("qiqicancan", "估计是开始预备播放就出错了吧")
                    (findViewById<View>(R.id.xmHeaderVideoButton) as ImageView).setImageResource(
                        R.drawable.hebei_icon_play
                    )
                    if (currentPlay > 0) {
                        findViewById<View>(R.id.xmHeaderVideoPlayer)?.also {
                            (it as VideoPlayer).seek(currentPlay)
                        }
                        currentPlay = 0
                    }
                    // Audio is stopped before initDanmu and restarted at the end, but only when it
                    // was already prepared and the live is running.
                    this@HeBeiXMLDetailActivity.stopAudio()
                    (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).toggleFullScreenEnable(
                        true
                    )
                    initDanmu()
                    // isStartPlayVideo stays false until 500 ms after the first prepare, so only
                    // that first prepare restarts and prepares the danmaku view. Queued comments
                    // wait for the flag before they appear.
                    if (!isStartPlayVideo) {
                        danMuView?.also {
                            if (it.isPrepared) {
                                it.restart()
                            }
                            it.prepare(mParser, mContext)
                        }
                        findViewById<View>(R.id.xmHeaderVideoPlayer).postDelayed(Runnable { onPlayStart() }, 500)
                    }
                    // Replay is reported as a video play; any other state is reported as watching
                    // a live show.
                    if (microState == 3) {
                        BeaconReportManager.getInstance().live_play_video()
                    } else {
                        BeaconReportManager.getInstance()
                            .watch_live_show(
                                articleData?.articleId.toString(),
                                articleData?.title,
                                articleItem?.catalogName,
                                articleData?.authorId.toString(),
                                articleData?.author
                            )
                    }
                    Log.e(
                        "shezheiziyuan",
                        "" + (musicPlayer != null) + "isAudioPrepared:" + isAudioPrepared + "isAudioPrepare" + (microState == 1)
                    )
                    if (isAudioPrepared && musicPlayer != null && microState == 1) musicPlayer?.start()
                }

                // Opens the gate for queued danmaku comments in addDanmuToUpdateUI.
                private fun onPlayStart() {
                    isStartPlayVideo = true
                }

                // At the end of the media this pauses audio, clears and hides danmaku and reports
                // them closed. It then shows the poster and play button, leaves full screen and
                // reloads the background for playIndex. The player itself is hidden only when
                // endTime has passed.
                override fun oncomplete(currentMediaIndex: Int) {
                    super.oncomplete(currentMediaIndex)
                    musicPlayer?.also {
                        it.pause()
                    }
                    danMuView?.also {
                        it.clear()
                        it.clearDanmakusOnScreen()
                    }
                    danMuView?.also {
                        it.hide()
                    }
                    BeaconReportManager.getInstance().close_video_danmu(
                        articleData?.liveSourceId.toString(),
                        articleData?.articleId.toString(),
                        articleData?.title,
                        articleData?.type,
                        articleData?.authorId.toString(),
                        articleData?.userNick
                    )
                    try {
                        // When endTime parses to a moment at or before now, the player is hidden
                        // so the poster stays up. A stream that ends before its scheduled end
                        // keeps the player in place.
                        if (sdf.parse(endTime).time <= System.currentTimeMillis()) {
                            findViewById<View>(R.id.xmHeaderVideoPoster).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.xmHeaderVideoButton).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.xmHeaderVideoPlayer).visibility =
                                View.GONE
                            findViewById<View>(R.id.video_err)?.visibility = View.GONE
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    findViewById<View>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
                    findViewById<View>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
                    findViewById<View>(R.id.video_err)?.visibility = View.GONE
                    livePlayCdnController?.also { it.player?.quitFullScreen() }
                    changeBackground(playIndex, microAdapter)
                }

                override fun onResume(currentMediaIndex: Int) {
                    super.onResume(currentMediaIndex)
                    this@HeBeiXMLDetailActivity.stopAudio()
                }

                override fun onpause(currentMediaIndex: Int) {
                    super.onpause(currentMediaIndex)
                }

                // Full screen rotates the danmaku container 270° and places it over the window
                // content with 40 dp side margins. Leaving full screen rotates it back to 0° and
                // moves it into the danmu frame with 40 dp top and bottom margins. The publish
                // button hides in full screen and follows showPublishButton afterwards.
                override fun ontoggleFullScreen(
                    currentMediaIndex: Int,
                    isFullScreen: Boolean
                ) {
                    if (isFullScreen) {
                        findViewById<View>(R.id.publishArticle).visibility = View.GONE
                        BeaconReportManager.getInstance()
                            .fullscreen_play_video(
                                articleData?.liveSourceId.toString(),
                                articleData?.type.toString() + "",
                                articleData?.articleId.toString(),
                                articleData?.title,
                                articleData?.articleId.toString(),
                                articleData?.title,
                                articleData?.addUser,
                                articleData?.authorId.toString(),
                                articleData?.userNick ?: null ,
                                ""
                            )
                    } else {
                        showPublishButton()
                        findViewById<View>(R.id.footerLayout).visibility = View.VISIBLE
                    }
                    if (isFullScreen) {
                        if (rotateLayout != null) {
                            rotateLayout?.setAngle(270)
                        }
                        rotateLayout?.also {

                            // 清除view时，需要移除之前添加的view，否则会因为重复添加view而报错
                            val parent = it.parent
                            if (parent != null && parent is ViewGroup) {
                                parent.removeView(rotateLayout)
                            }

                            val layoutParams = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            )

                            // This flag is set to true earlier in initVideoPlaying, so the window
                            // content branch is the one taken.
                            if ((activity.findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).fullScreenAdd2WindowContentLayer) {
                                activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                                    .addView(it, layoutParams)
                            } else {
                                (activity.findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).addView(
                                    it,
                                    layoutParams
                                )
                            }

                            // The margins are set on whichever params type the new parent
                            // produced. They are then written back so the next layout applies
                            // them.
                            val marginParams = it.layoutParams

                            if (marginParams is RelativeLayout.LayoutParams) {
                                val lp = marginParams as RelativeLayout.LayoutParams
                                lp.leftMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.rightMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.topMargin = 0
                                lp.bottomMargin = 0
                            } else if (marginParams is FrameLayout.LayoutParams) {
                                val lp = marginParams as FrameLayout.LayoutParams
                                lp.leftMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.rightMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.topMargin = 0
                                lp.bottomMargin = 0
                            }
                            it.layoutParams = marginParams
                        }
                    } else {
                        if (rotateLayout != null) {
                            rotateLayout?.setAngle(0)
                        }
                        rotateLayout?.also {

                            // 清除view时，需要移除之前添加的view，否则会因为重复添加view而报错
                            val parent = it.parent
                            if (parent != null && parent is ViewGroup) {
                                parent.removeView(rotateLayout)
                            }

                            activity.findViewById<FrameLayout>(R.id.flayout_danmu_container)
                                .addView(it)

                            val marginParams = it.layoutParams

                            if (marginParams is RelativeLayout.LayoutParams) {
                                val lp = marginParams as RelativeLayout.LayoutParams
                                lp.topMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.bottomMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.leftMargin = 0
                                lp.rightMargin = 0

                            } else if (marginParams is FrameLayout.LayoutParams) {
                                val lp = marginParams as FrameLayout.LayoutParams
                                lp.topMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.bottomMargin = DisplayUtil.dip2px(activity, 40f)
                                lp.leftMargin = 0
                                lp.rightMargin = 0
                            }
                            it.layoutParams = marginParams
                        }
                    }
                }

                // Shows the error panel, whose retry button reopens playIndex, and reports the
                // failing media index and the first error code.
                override fun onError(currentMediaIndex: Int, arg1: Int, arg2: Int) {
                    super.onError(currentMediaIndex, arg1, arg2)
                    Log.e("qiqicancan", "err估计是开始预备播放就出错了吧")
                    findViewById<View>(R.id.video_err)?.visibility = View.VISIBLE
                    BeaconReportManager.getInstance().report_live_show_problem(
                        articleData?.articleId.toString(),
                        articleData?.title,
                        articleData?.type + "",
                        articleData?.title,
                        articleData?.articleId.toString(),
                        "",
                        "",
                        "",
                        currentMediaIndex.toString(),
                        arg1.toString()
                    )
                }
            })

        if (articleItem != null)
            (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).showVideoTitleInfo(
                articleItem!!.title
            )
        if (articleItem?.logo != null) {
        }
        if (articleItem?.cmsCustomStyle?.imgPath != null) {
            if (articleItem!!.cmsCustomStyle.imgPath.isNotEmpty()) {
                articleItem!!.cmsCustomStyle.imgPath[0]
            }
        }
        // A local copy of the list allows a smart cast, and removals below leave the field whole.
        val microLiveData = this.microLiveData?.toMutableList()
        // Without a source list the adapter is left as it is, and no item is selected.
        if (microLiveData != null) {
            if (childIndex > 0) {
            }
            // Without autoplay, the player's index is reset to 0.
            if (!isAutoPlay) {
                (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).data = 0
            }
            Log.e("microState:", "" + microLiveData.size + "????" + microState)
            // The adapter is refilled from scratch, so a repeat call does not append the list again.
            microAdapter?.data?.clear()
            // Replay: the detail entry goes in front only when the live has ended and has a
            // playback URL. Otherwise the list is copied as it is.
            if (microState == 3) {
                (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).setLiveTypeReply()
                if (data != null) {
                    try {
                        val sdf1 = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.CHINA
                        )
                        // A parse failure leaves endLong as it was, so the check below uses the
                        // earlier end time.
                        endLong = sdf1.parse(data!!.endTime).time
                    } catch (e: Exception) {
                    }

                    if (System.currentTimeMillis() >= endLong) {
                        if (data != null && data!!.playbackFlag == 1 && data!!.playbackUrl?.length!! > 0) {
                            val mArticleItem = ArticleItem()
                            mArticleItem.url = data!!.playbackUrl
                            mArticleItem.logo = data!!.imagepath
                            mArticleItem.title = data!!.title
                            mArticleItem.secLivePath = data!!.secLivePath
                            mArticleItem.audioUrl = data!!.audioUrl
                            mArticleItem.startTime = data!!.startTime
                            mArticleItem.endTime = data!!.endTime
                            mArticleItem.playbackFlag = data!!.playbackFlag
                            mArticleItem.playbackUrl = data!!.playbackUrl
                            microAdapter?.data?.add(0, data)
                            // data has just been put at position 0. Unless isFist is set, the
                            // first entry of microLiveData is dropped, so for example a 3-item
                            // list adds only 2 after data.
                            if (!isFist) {
                                if (microLiveData.size > 0) microLiveData.removeAt(0)
                            }
                            microAdapter?.data?.addAll(microLiveData)
                            LogUtils.e(
                                "microState：2:",
                                "" + microAdapter?.data + "????" + microState
                            )
                            data = null
                        } else {
                            microAdapter?.data?.addAll(microLiveData)
                            Log.e(
                                "microState：3:",
                                "" + microAdapter?.data!!.size + "????" + microState
                            )
                        }
                    } else {
                        microAdapter?.data?.addAll(microLiveData)
                        Log.e(
                            "microState：4:",
                            "" + microAdapter?.data!!.size + "????" + microState
                        )
                    }
                } else {
                    Log.e(
                        "microState：5:",
                        "" + microAdapter?.data!!.size + "????" + microState
                    )
                    microAdapter?.data?.addAll(microLiveData)
                    Log.e(
                        "microState：15:",
                        "" + microAdapter?.data!!.size + "????" + microState
                    )
                }
            } else if (microState == 1) {
                // Live: the detail entry, if there is one, goes first, with the same removal of
                // the first list entry as in the replay branch, and is then set to null.
                Log.e("microState2:", "" + microAdapter?.data!!.size + "????" + microState)
                (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).setLiveTypePlaing()
                if (data != null) {
                    Log.e("microState2:", "????$microState")
                    val mArticleItem = ArticleItem()
                    mArticleItem.url = data!!.livePath
                    mArticleItem.logo = data!!.imagepath
                    mArticleItem.title = data!!.title
                    mArticleItem.secLivePath = data!!.secLivePath
                    mArticleItem.audioUrl = data!!.audioUrl
                    mArticleItem.startTime = data!!.startTime
                    mArticleItem.endTime = data!!.endTime
                    mArticleItem.playbackFlag = data!!.playbackFlag
                    mArticleItem.playbackUrl = data!!.playbackUrl
                    microAdapter?.data?.add(0, data)
                    if (!isFist) {
                        if (microLiveData.size > 0) microLiveData.removeAt(0)
                    }
                    microAdapter?.data?.addAll(microLiveData)
                    if (playIndex > -1) {
                        microAdapter?.getItem(0)?.startTime = data!!.startTime!!
                        microAdapter?.getItem(0)?.endTime = data!!.endTime
                        microAdapter?.getItem(0)?.livePath = data!!.livePath
                        microAdapter?.getItem(0)?.imagepath = data!!.imagepath
                        microAdapter?.getItem(0)?.title = data!!.title
                        microAdapter?.getItem(0)?.secLivePath = data!!.secLivePath
                        microAdapter?.getItem(0)?.audioUrl = data!!.audioUrl
                        microAdapter?.getItem(0)?.startTime = data!!.startTime
                        microAdapter?.getItem(0)?.endTime = data!!.endTime
                        microAdapter?.getItem(0)?.playbackFlag = data!!.playbackFlag
                        microAdapter?.getItem(0)?.playbackUrl = data!!.playbackUrl
                        Log.e(
                            "microAdapter||",
                            (microAdapter?.getItem(0)?.startTime ?: null).toString() + "??" + microAdapter?.getItem(
                                0
                            )?.endTime ?: null
                        )
                    }
                    data = null
                } else {
                    microAdapter?.data?.addAll(microLiveData)
                }
            } else {
                // Ended, upcoming and unset states copy the list without a detail entry.
                microAdapter?.data?.addAll(microLiveData)
                Log.e(
                    "microState：6:",
                    "" + microAdapter?.data!!.size + "????" + microState
                )
            }
            LogUtils.e(
                "microState：7:",
                "" + microAdapter?.data + "????" + microState
            )
            microAdapter?.notifyDataSetChanged()
            Log.e(
                "microAdapter", "/?/"
                        + microAdapter?.data?.size + "zi" + zi
            )
            // The strip shows for two or more items. With fewer, it shows only when zi is set.
            if (microAdapter != null) {
                if (microAdapter!!.itemCount >= 2) {
                    findViewById<View>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                } else if (!zi) {
                    findViewById<View>(R.id.xmFooterNorCamera).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                }
            }
            (findViewById<View>(R.id.xmHeaderVideoPlayer) as VideoPlayer).showWeiBo()
            Log.e("IndexPlay", "xxmicroAdapter" + microAdapter?.data?.size)
            // A positive playIndex reopens that item. Otherwise childIndex is used, which may be
            // 0, the first item.
            if (playIndex > 0) {
                onItemClick(playIndex, false, microAdapter)
                Log.e("IndexPlay", "initPlay$playIndex" + "playIndex")
            } else {
                onItemClick(childIndex, false, microAdapter)
                Log.e("IndexPlay", "initPlay$childIndex" + "test_index")
            }
        }
        // End timer: endLong1 is endTime in milliseconds (0 if it does not parse), and reTime is
        // the time left until then.
        var endLong1: Long = 0
        try {
            endLong1 = sdf.parse(endTime!!)!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val reTime = endLong1 - System.currentTimeMillis()
        // With the carousel on and a positive interval, the runnable fires after that interval.
        // With the carousel on and no interval, it fires at the end time if that is still ahead;
        // otherwise pending runs are removed. Example: an end at 20:00:00 and a current time of
        // 19:30:00 give a reTime of 1,800,000 ms.
        if (openFlag) {
            if (cycleTime > 0) {
                findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                findViewById<View>(R.id.xmHeaderVideoPoster).postDelayed(runnable, cycleTime)
            } else {
                if (reTime > 0) {
                    findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(
                        runnable
                    )
                    findViewById<View>(R.id.xmHeaderVideoPoster).postDelayed(runnable, reTime)
                } else {
                    findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(
                        runnable
                    )
                }
            }
        } else {
            // With the carousel off, the runnable is posted for the end time when it is still
            // ahead; otherwise pending runs are removed.
            if (reTime > 0) {
                findViewById<View>(R.id.xmHeaderVideoPoster).postDelayed(runnable, reTime)
            } else {
                findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
            }
        }
    }

    private fun initVideoPlayingLambda11(view: View){
        finish()
    }

    private fun initVideoPlayingLambda15(view:View){

        var videoPlayer:VideoPlayer? = null
        var currentPlayItem:ListData?=null
        if (playIndex >= 0) {
            currentPlayItem = microAdapter?.getItem(playIndex)
            if (currentPlayItem != null) {

                Log.e("currentPlayItem.h5Url", "${currentPlayItem.h5Url}//${currentPlayItem.secLivePath}")
                var urlList = ArrayList<String>()

                urlList.add(currentPlayItem.pclivePath)
                if (!TextUtils.isEmpty(currentPlayItem.secLivePath)){
                    urlList.add(currentPlayItem.secLivePath)
                }
                videoPlayer = findViewById(R.id.xmHeaderVideoPlayer)
                if (videoPlayer?.getPlayerMode() != SuperPlayerDef.PlayerMode.FULLSCREEN){
                    val lllview = LayoutInflater.from(this).inflate(R.layout.standby_url_view, null)
                    val recycler = lllview.findViewById<RecyclerView>(R.id.standby_recycler)
                    Log.e("getPlayerMode",""+videoPlayer?.getPlayerMode())
                    if(videoPlayer?.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN){
                    }
                    val linearLayoutManager = GridLayoutManager(this,1)
                    linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL)
                    recycler?.layoutManager = linearLayoutManager
                    val headerQueuSmallAdp = standbyAdapter2()
                    recycler?.adapter = headerQueuSmallAdp
                    headerQueuSmallAdp.addData(urlList)
                    var popupWindow: PopupWindow? =null
                    popupWindow = PopupWindow(lllview, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,true)
                    popupWindow.setTouchable(true)
                    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    var fullTag = videoPlayer?.getFullTagView()

                    popupWindow?.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
                    /*默认选中第一个源，当前为备源时选中第二个*/
                    Log.e("currentPosition",isHost.toString()+"currentPositionwww RRRRRRRRRRRRRRRRRR")
                    if(!isHost){
                        headerQueuSmallAdp.setcurrentPosition(1)
                    }
                    headerQueuSmallAdp?.setOnItemClickListener { adapter, view, position ->
                        headerQueuSmallAdp?.setcurrentPosition(position)

                        if (position == 0){
                            isHost = true
                        }else{
                            isHost = false
                        }
                        Log.e("currentPosition",isHost.toString()+"currentPositionwww"+position)
                        playItem(playIndex)
                    }

                }else{
                    var fullTag:View? = null
                    fullTag = videoPlayer?.getFullTagView()
                    fullTag?.setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus){
                            fullTag?.visibility = View.VISIBLE
                            Log.e("viewvi","sdlfdjal")
                        }else{
                            fullTag?.visibility = View.GONE
                            Log.e("viewvi","gogo")
                        }
                    }
                    val recycler = fullTag?.findViewById<RecyclerView>(R.id.standby_recycler)
                    Log.e("getPlayerMode",""+videoPlayer?.getPlayerMode())
                    if(videoPlayer?.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN){
                    }
                    val linearLayoutManager = GridLayoutManager(this,1)
                    linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL)
                    recycler?.layoutManager = linearLayoutManager
                    val standbyAdapter2 = standbyAdapter2()
                    recycler?.adapter = standbyAdapter2
                    standbyAdapter2.addData(urlList)
                    /*默认选中第一个源，当前为备源时选中第二个*/
                    Log.e("currentPosition",isHost.toString()+"currentPositionwww RRRRRRRRRRRRRRRRRR")
                    if(!isHost){
                        standbyAdapter2.setcurrentPosition(1)
                    }
                    standbyAdapter2.setOnItemClickListener { adapter, view, position ->
                        standbyAdapter2.setcurrentPosition(position)
                        if (position == 0){
                            isHost = true
                        }else{
                            isHost = false
                        }
                        Log.e("currentPosition",isHost.toString()+"currentPositionwww"+position)
                        playItem(playIndex)
                    }
                    fullTag?.visibility = View.VISIBLE
                    fullTag?.requestFocus()
                }

            }
        }
    }

    private fun initVideoPlayingLambda16(view:View){
        showflat()
    }

    private fun initVideoPlayingLambda17(play:WebViewVideoPlay){
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).pause()
    }

    /**
     * Starts playback from the poster's center button. It shows the loading state and the pause
     * icon, makes the player visible, resumes its play status and triggers its big play button.
     */
    private fun initVideoPlayingLambda18(view:View){
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveReplayLoading()
        findViewById<ImageView>(R.id.xmHeaderVideoButton).setImageResource(com.tencent.liteav.demo.superplayer.R.drawable.superplayer_ic_vod_pause_normal)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).resume_button_playstatus()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).centerBigPlayClick()
    }

    /**
     * Configures the danmaku context: stroked text, no merging of duplicates, 1.5× scroll speed,
     * text scale 1, a danmaku margin of 40, and no overlap for right-to-left scrolling and
     * top-fixed items.
     */
    fun initDanmakuView(){
        // 设置最大显示行数



        val maxLinesPair: MutableMap<Int, Int?> = HashMap()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 1// 滚动弹幕最大显示1行
        // 设置是否禁止重叠
        val overlappingEnablePair: MutableMap<Int, Boolean?> = HashMap()
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true
        mContext = DanmakuContext.create()
        mContext?.apply {


            setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.5f)
                .setScaleTextSize(1f)
                .setMaximumLines(null)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40)

        }
        mParser =  object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }
        findViewById<DanmakuView>(R.id.danmakuView).setCallback(object : DrawHandler.Callback{
            override fun danmakuShown(danmaku: BaseDanmaku) {

            }

            // The view starts drawing as soon as it is prepared, which happens in the player's
            // onPrepared.
            override fun prepared() {
                findViewById<DanmakuView>(R.id.danmakuView).start()
            }
            override fun updateTimer(timer: DanmakuTimer) {

            }

            override fun drawingFinished() {

            }
        })
        findViewById<DanmakuView>(R.id.danmakuView).showFPS(false)
        findViewById<DanmakuView>(R.id.danmakuView).enableDanmakuDrawingCache(true)
        // The view is released after its callback is set. onPrepared later prepares it again with
        // mParser and mContext.
        findViewById<DanmakuView>(R.id.danmakuView).release()
    }

    /**
     * Runs at the end time or after the carousel interval. With the carousel on and a positive
     * interval, it plays the next item and wraps to 0: with 3 items and playIndex 2, 3 > 3 fails
     * and 3 >= 3 passes, so item 0 plays. Otherwise it ends the live: state 2, player stopped,
     * audio reset, ended header shown, and the back-play button offered when a playback URL
     * exists.
     */
    private fun runnableLambda25(){

        // Posted work can run after the page has closed, so it stops here in that case.
        if (isDestroyed || isFinish) {
            return
        }

        if (openFlag) {
            if (cycleTime <= 0) {

            }else{
                Log.e("playIndex", "playIndex:$playIndex//////")
                if (microAdapter?.data?.size!! > playIndex + 1) {
                    playNext(playIndex + 1)
                    return
                }else{
                    if ((microAdapter?.data?.size!!)>= playIndex+1){
                        playNext(0)
                        return
                    }

                }
            }

        }

        microState = 2
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        // changeBackground loads the ended poster for the item that was playing.
        changeBackground(playIndex, microAdapter as BaseRecyclerAdapter<*>?)
        if (musicPlayer != null) {
            musicPlayer!!.pause()
            musicPlayer!!.reset()
        }
        initMicroLiveOver()
        // The button shows only when playbackFlag is not 0 and playbackUrl is not empty. A null
        // articleData hides it through the empty fallback.
        if (articleData?.playbackFlag == 0) {
            findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
            Log.e("chuans:","runnable????怎么走的${articleData?.playbackFlag.toString()}")
        } else {
            if (!(articleData?.playbackUrl?.isEmpty() ?: true)) {
                findViewById<TextView>(R.id.tobackplay).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
                Log.e("chuans:","runnable????怎么走的${articleData?.playbackFlag.toString()}")
            }
        }
        Log.e("chuans:","runnable????${articleData?.playbackFlag}////${microState}")
        // Back-play switches to replay (state 3), shows the video layout and reopens the current
        // item in non-live mode.
        findViewById<TextView>(R.id.tobackplay).setOnClickListener { v ->
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
            microState = 3
            Log.e("chuans::","runnable&&$microState")
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLive(false)
            needAutoPlay = if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)==null) {
                false
            } else {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).isPlaying()
            }
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showWeiBo()
            Log.e("IndexPlay", "runnable" + playIndex)
            onItemClick(playIndex, false, microAdapter as BaseRecyclerAdapter<*>?)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypeReply()
        }
        // Full screen is left so that the ended header is visible.
        livePlayCdnController?.player?.quitFullScreen()
    }

        companion object{

            const val INTENT_DATA_KEY_ARTICLE_DATA = "articleData"

        }


    /**
     * Sets danmaku visibility from articleData.bulletScreenFlag (1 shows it) and installs the
     * switch listener. Each change and the initial state are reported both as an analytics event
     * and as a report call.
     */
    private fun initDanmu() {
        val player = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        player.setDanmuVisibility(if (articleData?.bulletScreenFlag == 1) View.VISIBLE else View.GONE)

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setOnDanmuSwitchChangeListener {
            // A true value from the switch means the user turned danmaku off.
            if(it){
                MobclickAgent.onEvent(this, "close_video_danmu")
                danMuView?.hide()
                BeaconReportManager.getInstance().close_video_danmu(
                    articleData?.liveSourceId.toString(),
                    articleData?.articleId.toString(),
                    articleData?.title,
                    articleData?.type,
                    articleData?.authorId.toString(),
                    articleData?.userNick
                )
            }else{
                MobclickAgent.onEvent(/* context = */this, /* eventId = */"open_video_danmu")
                danMuView?.show()
                BeaconReportManager.getInstance().open_video_danmu(
                    articleData?.liveSourceId.toString(),
                    articleData?.articleId.toString(),
                    articleData?.title,
                    articleData?.type,
                    articleData?.authorId.toString(),
                    articleData?.userNick
                )
            }

        }

        if (articleData?.bulletScreenFlag == 1) {
            danMuView?.show()
            MobclickAgent.onEvent(/* context = */this, /* eventId = */"open_video_danmu")//直播详情开启视频弹幕（开启为点击关闭视频弹幕）

            BeaconReportManager.getInstance().open_video_danmu(
                articleData?.liveSourceId.toString(),
                articleData?.articleId.toString(),
                articleData?.title,
                articleData?.type,
                articleData?.authorId.toString(),
                articleData?.userNick
            )

        } else {
            danMuView?.hide()
            MobclickAgent.onEvent(/* context = */this, /* eventId = */"close_video_danmu")
            BeaconReportManager.getInstance().close_video_danmu(
                articleData?.liveSourceId.toString(),
                articleData?.articleId.toString(),
                articleData?.title,
                articleData?.type,
                articleData?.authorId.toString(),
                articleData?.userNick
            )
        }


    }

    /**
     * Upcoming live: shows the countdown header and counts down to startTime; at zero it switches
     * to state 1 and reruns initMicroType. It also styles the appointment button, builds the
     * footer and strip if needed, and releases the player.
     */
    private fun initMicroLivePre() {//直播预告
        val isVsNull = findViewById<ViewStub>(R.id.vsHeaderVideo) == null
        if (isVsNull) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
        }
        if(findViewById<ViewStub>(R.id.vsHeaderOver) == null){
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
        }

        Log.e("type:","is" + (findViewById<ViewStub>(R.id.vsHeaderPre) == null))

        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            val xmHeaderPreLayout = findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
            xmHeaderPreLayout.visibility = View.VISIBLE

        } else {

            if (isvsHeaderPre == false) {
                findViewById<ViewStub>(R.id.vsHeaderPre)?.inflate()
                //为了判断是否调用inflate方法
                isvsHeaderPre = true
            }
        }
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.xmHeaderBackPre).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.headerMore).setOnClickListener {
            moreClicked()
        }
        findViewById<TextView>(R.id.yuGaoHeaderTitle).text =
            articleItem?.title


        //格式化倒计时时间
        val dFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // At zero, jumpFromPre makes the next play start on its own.
        findViewById<CountdownView>(R.id.xmFooterPreCountDown).setOnCountdownEndListener {
            jumpFromPre = true
            microState = 1
            initMicroType()
        }
        // Example: a startTime of 10:00:00 and a current time of 09:58:00 give 120,000 ms. An
        // unparsable time falls back to 60 s and sets startLong to now + 60 s, so the appointment
        // window check still has a start.
        try {
            //按开始时间倒计时，解析失败时倒计时1分钟
            Log.e("currentTime","startTime:" + startTime)
            startLong = dFormat.parse(startTime!!)!!.time

            val currentTime: Long = startLong - System.currentTimeMillis()
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(currentTime)
        } catch (e: ParseException) {
            e.printStackTrace()
            startLong = System.currentTimeMillis() + 60 * 1000
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(60 * 1000)
        }

        // Logged-in users get the button style from getAppointmentList. Everyone else always sees
        // the unbooked style.
        if (UserInfo.isLogin(this)){
            articleItem?.let {
                getAppointmentList(it.id)

            }
        } else {
            setPreButtonStyle(false)
        }
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        if (vsFooterNor?.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }
        // initAdapter also inflates the stubs, fills the strip and selects index 0.
        if (microAdapter == null){
            initAdapter()
        }
        if(microAdapter != null){
            if (microAdapter!!.itemCount >= 2){
                findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
            }else{
                if(!zi) {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                }
            }

        }

        Log.e("playIndex", "xmFooterPreMake$playIndex")
        // The appointment button is hidden for a later item (positive index) and shown for the
        // first. A value of -1 leaves it as it is.
        if(playIndex > 0){
            val xmFooterPreMake = findViewById<TextView>(R.id.xmFooterPreMake)
            xmFooterPreMake?.let {
                it.visibility = View.GONE
            }
        }else if(playIndex == 0){
            val xmFooterPreMake = findViewById<TextView>(R.id.xmFooterPreMake)
            xmFooterPreMake?.let {
                it.visibility = View.VISIBLE
            }
        }
        //注意顺序
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setReplayButtonGone()
        // The player is paused before the layouts swap and released last, so nothing keeps playing
        // behind the countdown header.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pause()
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.release()
        Log.e("player?.release()", "player?.release()")
    }


    /**
     * Ended live: hides the other headers and shows endTime. It rebuilds the footer and strip if
     * needed, offers back-play when the current item has a playback URL, and pauses, releases and
     * hides the player.
     */
    private fun initMicroLiveOver() {
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setLive(microState == 1)
        Log.e("videoPlay", "microStateinitMicroLiveOver" + (microState == 1))
        // A parent of null means the image stub was inflated, so the image header exists and can
        // be hidden.
        if (findViewById<ViewStub>(R.id.vsHeaderImage)?.parent == null) {//微直播图片可能并不存在
            findViewById<FrameLayout>(R.id.xmHeaderImageLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }

        // The ended header is inflated once; later calls only make it visible.
        if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.VISIBLE
        } else {
            if (isVsHeaderOver == false) {
                findViewById<ViewStub>(R.id.vsHeaderOver)?.inflate()
                isVsHeaderOver = true
            }
        }
        // endTime is shown as its stored text; an empty or null value hides the label.
        if(!endTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.xmHeaderOverTime).visibility = View.VISIBLE
            findViewById<TextView>(R.id.xmHeaderOverTime).text = endTime
        }else{
            findViewById<TextView>(R.id.xmHeaderOverTime).visibility = View.GONE
        }

        var drawable: Drawable? = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()

        val options = RequestOptions()
            .transform(BlurTransformation(this, 30, 1))
            .error(drawable)

        initTitleView()
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        if (vsFooterNor?.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }
        if (microAdapter == null){
            initAdapter()
        }
        microAdapter?.let {
            if (it.itemCount >= 2) {
                findViewById<RecyclerView>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
            }
            Log.e("playbackFlagInex","///"+playIndex)
            // Back-play is offered when the current item's playbackFlag is not 0 and its
            // playbackUrl is not empty.
            microAdapter?.getItem(playIndex)?.let { item ->
                if (item.playbackFlag != 0) {
                    if(!item.playbackUrl.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tobackplay).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
                }
            }
        }
//注意布局
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setReplayButtonGone()
        // The player is paused and then released before its layout is hidden.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pause()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.release()
        Log.e("player?.release()222", "player?.release()")
        findViewById<FrameLayout>(R.id.xmHeaderImageLayout)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.GONE

        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.VISIBLE


        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.VISIBLE
    }



    /**
     * 底部布局
     */
    private fun inflateVsFooterNor() {
        // Fills the footer after inflating its stub: the author picture and name, the view count
        // (hidden when the config turns virtual hit counts off) and the follow button.
        val stub = findViewById<ViewStub>(R.id.vsFooterNor)
        stub?.inflate()
        (findViewById<View>(R.id.authoricon) as ImageView).load(articleData?.userPic)
        findViewById<TextView>(R.id.authorName).text = articleData?.userNick

        //如果虚拟浏览量不启用
        try {
            // A missing appCustomParams becomes "", which JSONObject rejects. The catch then
            // leaves the view count visible.
            val appCustomParams: JSONObject =
                JSONObject(articleData?.appCustomParams?:"")
            val isVirtualHitCountFlag = appCustomParams.optJSONObject("virtualHitCountSetting")
            // The flag defaults to true, so only an explicit false hides the count.
            if (isVirtualHitCountFlag != null && !isVirtualHitCountFlag!!.optBoolean("virtualHitCountFlag", true)) {
                findViewById<TextView>(R.id.lookNum).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //获取浏览量
        CMCAppApi.getCmcAppApi(this).sysreadStatisticsCMS(
            articleData?.articleId.toString(), "1"
        ).enqueue(object : Callback<Read?> {
            // A non-empty reads_format is shown with a viewers suffix, and failures change
            // nothing. This request passes "1", while refreshWatchView repeats it every 300 s with
            // "0".
            override fun onResponse(call: Call<Read?>, response: Response<Read?>) {
                val read = response.body()
                if (!TextUtils.isEmpty(read?.data?.reads_format)) {
                    findViewById<TextView>(R.id.lookNum).text =
                        read?.data?.reads_format + "人次观看"
                }
            }

            override fun onFailure(call: Call<Read?>, t: Throwable) {
                t.localizedMessage
            }
        })

        //关注按钮
        val ivGuanzhu =findViewById<FollowTextView>(R.id.iv_guanzhu)

        // The follow button keeps its layout visibility, and gets no click handler, when the
        // author id is null or 0.
        ivGuanzhu.setStyle(2)
        if (articleData?.authorId != null && articleData?.authorId != 0L) {
            SpiderKit.getAttentionStatus(
                this@HeBeiXMLDetailActivity,
                articleData?.authorId.toString(),
                object : IAttentionCall {
                    // The button appears only once the follow status is known; selected means
                    // followed.
                    override fun onAttentionResult(attention: Boolean) {
                        ivGuanzhu.visibility = View.VISIBLE
                        ivGuanzhu.isSelected = attention
                    }

                    override fun onAttentionFail() {}
                }
            )

            ivGuanzhu.setOnClickListener(View.OnClickListener {
                SpiderKit.attention(
                    this@HeBeiXMLDetailActivity,
                    articleData?.authorId.toString(),
                    articleData?.author.toString(), object : IAttentionCall {
                        override fun onAttentionResult(attention: Boolean) {

                            ivGuanzhu.visibility=View.VISIBLE



                            ivGuanzhu.isSelected = attention
                        }

                        override fun onAttentionFail() {}
                    })
            })
        }

    }


    /**
     * tab基础
     * 1.初始化已经添加的fragment
     * 2.初始化tab点击事件
     * 3.初始化页面滑动事件
     */
    private fun initTabBase() {
        // Rebuilds the pager pages in this order: intro (unless microType is "1"), image-text
        // live, comments and recommended. Titles are put at key titile.size() one by one in the
        // same order. Example: microType "1" gives 3 pages, titled image-text live, comments and
        // recommended at 0, 1 and 2.
        fragmentList.clear()

        if (microType != "1") {
            initFragmentIntroduce()
            fragmentList.add(fragmentIntroduce!!)
        }

        //评论
        imCommentFragment = HeBeiCommentFragment()

        val args = Bundle()
        // Calling toString on a null id gives "null", in which case the id from articleItem is
        // used.
        var articleId = articleData?.articleId.toString()
        if (articleId == "null") {
            articleId = articleItem.id.toString() + ""
        }
        args.putString(
            "ARTICLE_ID",
            articleId
        ) // 文章ID
        args.putParcelable("c", catalogItem)
        articleID = articleId


        // The comment fragment and the bottom bar get the same flag.
        if (articleData != null && articleData!!.commentFlag !== null) {
            args.putInt("CommentFlag", articleData!!.commentFlag!!.toInt())
            commentFlag = articleData!!.commentFlag!!.toInt()
        }

        //直播tips
        if (articleData != null && articleData!!.liveNotice != null) {
            args.putString("LiveNotice", articleData!!.liveNotice)
        }

        imCommentFragment?.arguments = args

        // The live page must be added before the comment page to match the title order below.
        initLiveFragment()
        fragmentList.add(liveFragment!!)
        fragmentList.add(imCommentFragment!!)


        //推荐
        val fragmentRecommed = HeBeiRecommedFragment()
        val bundleRecommed = Bundle()
        bundleRecommed.putString("articleItemID", articleData?.articleId.toString())
        if (articleItem != null) {
            bundleRecommed.putInt("catalogID", articleItem!!.catalogId)
        }
        fragmentRecommed.arguments = bundleRecommed
        fragmentList.add(fragmentRecommed)


        microTabAdaptor = MicroLiveTableAdaptor(supportFragmentManager, fragmentList)
        microTabAdaptor?.apply {
            if (microType != "1") microTabAdaptor?.titile?.put(
                titile.size(),
                resources.getString(R.string.jianjie)
            )
            microTabAdaptor?.titile?.put(titile.size(), "图文直播")
            microTabAdaptor?.titile?.put(
                titile.size(),
                resources.getString(R.string.micro_comment)
            )
            microTabAdaptor?.titile?.put(titile.size(), "推荐")

        }



        // Keeping as many off-screen pages as there are pages keeps every tab alive while
        // switching.
        findViewById<ViewPager>(R.id.xmFooterNorPager).offscreenPageLimit = fragmentList.size

        findViewById<ViewPager>(R.id.xmFooterNorPager).adapter = microTabAdaptor
        findViewById<SmartTabLayout>(R.id.xmFooterNorTab).setupWithViewPager(
            findViewById(
                R.id.xmFooterNorPager
            )
        )
        // Only logged-in users with livePermission 1 see the publish button. With microType "1"
        // this check is skipped and the button keeps its current visibility.
        if (microType != "1") {
            //权限设置
            if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
            }
        }

        setTabStyle(fragmentList)

        // Publishing needs login. The catalog and article ids from articleData go to the publish
        // screen.
        findViewById<ImageView>(R.id.publishArticle).setOnClickListener {
            if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                val intent = Intent()
                intent.putExtra(
                    "CATALOG_ID",
                    articleData?.catalogId.toString()
                )
                intent.putExtra(
                    "ARTICLE_ID",
                    articleData?.articleId.toString()
                )

                intent.setClass(
                    this@HeBeiXMLDetailActivity,
                    MicroLivePublishImgTextActivity::class.java
                )
                startActivity(intent)
            } else {
                LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
            }
        }
        findViewById<ViewPager>(R.id.xmFooterNorPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // The publish button appears only on the live tab, for users with permission. The
            // bottom bar hides on the recommended tab and shows on every other tab.
            override fun onPageSelected(position: Int) {
                val fragment: androidx.fragment.app.Fragment = fragmentList.get(position)
                if (fragment is HeBeiLiveFragment) {
                    //权限设置
                    if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                        if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) {
                            findViewById<ImageView>(R.id.publishArticle).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                        }
                    } else {
                        findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                    }


                } else {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                }
                if (fragment is HeBeiRecommedFragment) {
                    bottomLayout?.setVisibility(View.GONE)
                }else{
                    bottomLayout?.setVisibility(View.VISIBLE)
                }
            }
        })
    }


    /**
     * Gives each tab a custom view with its title. The first tab starts selected, in red bold with
     * the down sort icon. Position 1 is the tab whose icon toggles sort order; with microType
     * other than "1" that is the image-text live tab.
     */
    private fun setTabStyle(fragment: ArrayList<Fragment>) {
        for (i in 0 until fragment.size) {
            val tab: Tab? = findViewById<SmartTabLayout>(R.id.xmFooterNorTab).getTabAt(i)
            tab?.setCustomView(R.layout.hebei_tab)
            val ttvv: TextView? = tab?.getCustomView()?.findViewById(R.id.ttvv)
            val iv: ImageView? = tab?.getCustomView()?.findViewById(R.id.iv)
            ttvv?.text = microTabAdaptor?.getPageTitle(i)
            ttvv?.textSize = 16f
            if (i == 0) {
                ttvv?.setTextColor(ContextCompat.getColor(this, R.color.yl_red))
                ttvv?.setTypeface(null, Typeface.BOLD)
                iv?.setImageResource(R.drawable.hebei_paixu_down)
                isUp = false
            } else {
                iv?.setImageResource(0)
            }
        }

        findViewById<SmartTabLayout>(R.id.xmFooterNorTab).setOnTabSelectedListener(object :
            SmartTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                val ttvv: TextView? = tab?.getCustomView()?.findViewById(R.id.ttvv)
                ttvv?.textSize = 16f
                ttvv?.setTextColor(ContextCompat.getColor(this@HeBeiXMLDetailActivity, R.color.yl_red))
                ttvv?.setTypeface(null, Typeface.BOLD)
                tab?.let {
                    val position = it.position

                    findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = position

                    // Selecting position 1 resets the sort icon to descending but does not reload.
                    if (position == 1) {
                        isUp = false
                        val iv: ImageView? = tab?.customView?.findViewById(R.id.iv)
                        iv?.setImageResource(R.drawable.hebei_paixu_down)
                    }
                }
            }

            override fun onTabUnselected(tab: Tab?) {
                val ttvv: TextView? = tab?.customView?.findViewById(R.id.ttvv)
                ttvv?.textSize = 16f
                ttvv?.setTextColor(ContextCompat.getColor(this@HeBeiXMLDetailActivity, R.color.yl_272121))
                ttvv?.setTypeface(null, Typeface.NORMAL)
                tab?.let {
                    val position = it.position

                    findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = position
                    if (position == 1) {
                        val iv: ImageView? = tab?.customView?.findViewById(R.id.iv)
                        iv?.setImageResource(R.drawable.hebei_paixu)
                    }
                }
            }

            // Reselecting position 1 flips the order and reloads. From descending, the icon
            // becomes up and isUp becomes true, so changeOrder sends "asc".
            override fun onTabReselected(tab: Tab?) {


                tab?.let {
                    val position = it.position
                    if (position == 1) {
                        val iv: ImageView? = tab?.customView?.findViewById(R.id.iv)
                        if (isUp) {
                            iv?.setImageResource(R.drawable.hebei_paixu_down)
                            isUp = false
                        } else {
                            iv?.setImageResource(R.drawable.hebei_paixu_up)
                            isUp = true
                        }
                        changeOrder()
                    }
                }
            }
        })
    }


    /**
     * Reloads the live tab for the current article in the chosen order.
     */
    private fun changeOrder() {
        val order = if (isUp) "asc" else "desc"
        if (liveFragment != null)
            liveFragment?.fresh(articleData?.articleId, order)
    }

    /**
     * Intro page in micro-live mode, with the text introduction from articleData.
     */
    private fun initFragmentIntroduce() {
        fragmentIntroduce = HeBeiMicroImageTextDetailFragment()
        val bundle = Bundle()
        bundle.putBoolean(
            "FROM_MICROLIVE",
            true
        )
        bundle.putString("intro", articleData?.textIntro)
        fragmentIntroduce?.arguments = bundle
        fragmentIntroduce?.data = mArticleItemReciver
    }

    /**
     * Live page arguments: the article id from articleItem and the current sort order.
     */
    private fun initLiveFragment() {
        liveFragment = HeBeiLiveFragment()
        val bundle = Bundle()
        bundle.putLong("aid", articleItem.id)
        bundle.putString("order", if (isUp) "asc" else "desc")
        liveFragment!!.arguments = bundle
    }

    /**
     * Title plus back and more buttons for the carousel and ended headers; the back icon is tinted
     * white.
     */
    private fun initTitleView() {
        findViewById<TextView>(R.id.xmHeaderTitle).text = articleItem?.title
        findViewById<ImageView>(R.id.xmHeaderBack).setImageDrawable(
            Utility.tintDrawable(
                Color.WHITE,
                ContextCompat.getDrawable(this, R.drawable.public_top_black_back)
            )
        )
        findViewById<ImageView>(R.id.xmHeaderBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.xmHeaderMore).setOnClickListener { moreClicked() }
    }

    /**
     * 是否预约直播
     * @param pre  是否已经预约
     */
    fun setPreButtonStyle(pre: Boolean) {
        // Styles the appointment button as booked or unbooked and sets its click. Unbooked clicks
        // need login (request 119), are refused when the start is closer than
        // push_appointment_time minutes, and book only once startLong is known. Booked clicks
        // cancel the appointment.
        if (pre) {
            val drawable = ContextCompat.getDrawable(this,R.drawable.micro_live_pre_shape1)
                    as GradientDrawable
            findViewById<TextView>(R.id.xmFooterPreMake).text="已预约"
            drawable.setColor(Color.parseColor("#4AFFFFFF"))
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            findViewById<TextView>(R.id.xmFooterPreMake).background = drawable
        } else {
            findViewById<TextView>(R.id.xmFooterPreMake).text = "预约"
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.hebei_yuyue
                ), null, null, null
            )
            findViewById<TextView>(R.id.xmFooterPreMake).background =
                ContextCompat.getDrawable(this, R.drawable.yl_normal_btn_shape_s)
        }
        findViewById<TextView>(R.id.xmFooterPreMake).visibility = View.VISIBLE
        // The click uses pre as it was when the style was set, so style and action match until the
        // next call.
        findViewById<TextView>(R.id.xmFooterPreMake).setOnClickListener {
            val context: Context = this
            if (!UserInfo.isLogin(context)) {
                LoginUtils.invokeLogin(this, Intent(), 119)
                return@setOnClickListener
            }
            if (pre) {
                cancelAppointment(articleItem.id)
            } else {
                // 新增功能点击埋点逻辑start
                BeaconReportManager.getInstance().appointment_live_show(
                    articleData?.articleId.toString(),
                    articleData?.title,
                    articleData?.authorId.toString(),
                    articleData?.author
                )
                // 新增功能点击埋点逻辑end

                val appServerConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                val time = appServerConfig.otherFunction.push_appointment_time
                // Example: with push_appointment_time 10 and a start 8 minutes away, 480,000 <
                // 600,000, so the toast shows and nothing is booked. With a non-negative setting,
                // a start already past is refused as well.
                if (startLong - System.currentTimeMillis() < time * 60 * 1000) {
                    val view = LayoutInflater.from(context).inflate(R.layout.toast_view, null)
                    //自定义布局中有一个 TextView
                    val textView = view.findViewById<TextView>(R.id.tv_content)
                    textView.text = "精彩内容即将开始\n距离直播开始" + time + "分钟内\n无法预约"
                    toastCenter(context, view)
                    return@setOnClickListener
                } else {
                    if (startLong != 0L) {
                        appointment(articleData)
                    }
                }
            }
        }
    }

    /**
     * Share panel for the article. It is rotated 270° when the player is in full screen, so it
     * lines up with the landscape video.
     */
    override fun moreClicked() {
        shareWrap?.init(articleItem, catalogItem)
        val playerView: VideoPlayer? = findViewById(R.id.xmHeaderVideoPlayer)
        if (playerView != null && playerView.isFull) {
            shareWrap?.setAngle(270)
        } else {
            shareWrap?.setAngle(0)
        }
        shareWrap?.show(mRootView)
    }


    /**
     * check 读写权限
     *
     * @return
     */
    private fun hasReadWritePermission(): Boolean {
        // Returns true only when both calendar read and write permissions are granted.
        val calendarReadPermissionCheck: Int = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CALENDAR
        )
        val calendarWritePermissionCheck: Int = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_CALENDAR
        )
        // 判断是否有读写权限
        return if (calendarReadPermissionCheck == PackageManager.PERMISSION_GRANTED && calendarWritePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            hasReadWritePermission()
        }
    }


    // Switches the header player to the tapped list item and sets up its playback and audio.
    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>?) {
        // Hides the other headers and the error panel, recomputes the state for the chosen item,
        // then rebuilds the player's single media line and plays it unless the page is in the
        // background.
        val vedioErr = findViewById<LinearLayout>(R.id.video_err)
        vedioErr?.visibility = View.GONE
        Log.e("IndexPlay", "rePlayErr" + rePlayErr)
        // Keeps the earlier position as the starting point for the strip scroll below.
        if (lastPostion != this.position) {
            lastPostion = this.position
        }
        val overLayout = findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)
        overLayout?.visibility = View.GONE
        val preLayout = findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
        preLayout?.visibility = View.GONE
        Log.e("IndexPlay", "adapterALL" + microAdapter?.getItem(index))
        Log.e("IndexPlay", "${index}playIndex2$playIndex")
        // Placeholder entry. Only its times and playback fields are filled below, before it
        // decides the state.
        val data = ListData("", "", "", "",
                "", -1, "", "", -1, -1, "",
                "", "", "", "",
                "", "", -1, "",
                "", "", "", "",
                -1, -1, -1, -1,
                "", "", "", "", -1,
                "", "", "", -1, "", "", "", "", "", "", "", "",
                0)

        // Later items use their seat times; without both, the state is kept. With both,
        // changeState2 (which leaves the audio alone) sets the state and updateItmeDetail rebuilds
        // the header. For upcoming (0) or ended (2) items, selection stops here.
        if (index > 0) {
            if (!TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatStartTime) &&
                    !TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatEndTime)) {
                data.startTime = microAdapter?.getItem(index)?.liveSeatStartTime!!
                data.endTime = microAdapter?.getItem(index)?.liveSeatEndTime!!
                data.playbackFlag = microAdapter?.getItem(index)?.playbackFlag!!
                data.playbackUrl = microAdapter?.getItem(index)?.playbackUrl!!
                playIndex = index
                microAdapter?.setCurrentIndex(index)
                changeState2(data)
                updateItmeDetail()
                if (microState == 0 || microState == 2) {
                    return
                }
                Log.e("IndexPlay", "${data.startTime}playIndexTime${data.endTime}")
            }
        } else {
            // The first item is handled only once an item is selected (playIndex above -1), the
            // strip has two or more items and isMoreVideo is off. Its own times are preferred over
            // seat times, and without any times the state is kept. A shorter list hides the strip
            // instead.
            if (playIndex > -1) {
                playIndex = index
                Log.e("microAdapter", microAdapter?.getItemCount().toString() + "//" + microAdapter?.data?.size)
                if (microAdapter?.data?.size!! >= 2 && !isMoreVideo) {
                    if (!TextUtils.isEmpty(microAdapter?.getItem(index)?.startTime) && !TextUtils.isEmpty(microAdapter?.getItem(index)?.endTime)) {
                        data.startTime = microAdapter?.getItem(index)?.startTime!!
                        data.endTime = microAdapter?.getItem(index)?.endTime!!
                    } else if (!TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatStartTime) && !TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatEndTime)) {
                        data.startTime = microAdapter?.getItem(index)?.liveSeatStartTime!!
                        data.endTime = microAdapter?.getItem(index)?.liveSeatEndTime!!
                    }
                    data.playbackFlag = microAdapter?.getItem(index)?.playbackFlag!!
                    data.playbackUrl = microAdapter?.getItem(index)?.playbackUrl!!
                    if (!TextUtils.isEmpty(data.startTime) && !TextUtils.isEmpty(data.endTime)) {
                        // changeState also resets the audio for the new source.
                        changeState(data)
                        Log.e("currentTime", "${data.startTime}index????" + startLong + "endLong:" + endLong + "endTime:" + data.endTime + "mi${microState}")
                        Log.e("IndexPlay", "${playIndex}" + "playIndexINdex$index")
                        changeBackground(index, adapter)
                        updateItmeDetail()
                    }
                } else {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                }
            }

        }

        // Every new selection starts on the main line.
        isHost = true
        val vedio = findViewById<LinearLayout>(R.id.video_err)
        vedio?.visibility = View.GONE
        rePlayErr = false
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE

        playIndex = index
        Log.e("playindex", "IndexPlay" + index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setChildIndex(index)
        var item: VideoPlayObj.VideoLineItem? = null

        var clickItem = microAdapter?.getItem(index)
        Log.e("microState:", "${microAdapter?.getItem(index)?.playbackUrl}这里什么????$microState")

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
        // The player is stopped before its media list is replaced below.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setvideoQualityTitleViseble(View.GONE)

        // After the countdown, or with needAutoPlay, the player always autoplays. Otherwise it
        // does so when the item was tapped in the strip or when autoplay is on.
        if (!jumpFromPre && !needAutoPlay) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(isFromAdaptor || isAutoPlay)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
        }

        // Each selection gets one media line. Its audio URL always comes from item 0, not from the
        // tapped item.
        val videoPlayObj = VideoPlayObj()
        videoPlayObj.title = clickItem?.title
        item = VideoPlayObj.VideoLineItem()
        item.quality = getString(R.string.standard_quility)
        item.cdnKey = clickItem?.cdnKey
        item.cdnUri = clickItem?.cdnUri
        item.audioUrl = microAdapter?.getItem(0)?.audioUrl
        item.microState = microState
        videoPlayObj.mediaItem.add(item)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).getMediaObjs().clear()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addMediaObjs(videoPlayObj)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitle()
        // Replay plays playbackUrl; every other state plays pclivePath.
        if (microState == 3) {
            Log.e("microState:", "${clickItem?.playbackUrl}这里什么时候????$microState")
            item.address = clickItem?.playbackUrl
        } else {
            item.address = clickItem?.pclivePath
        }
        Log.e("microState:", "${item.address}这里什么时候????" + microState)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(clickItem?.imagepath, false, false)
        // The center button depends on livePath, not on the address chosen above.
        if (TextUtils.isEmpty(clickItem?.livePath)) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(false)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(true)
        }


        // When playback will start by itself, the poster and button hide and the loading view
        // shows.
        if (isAutoPlay || isFromAdaptor || jumpFromPre || needAutoPlay) {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showLoadingView()
        } else {
            findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
        }

        if (videoPlayObj.mediaItem.isNotEmpty()) {
            // In the background the play is deferred until onResume.
            if (isOnBack) {
                autoPlayFromBack = true
            } else {
                if (!TextUtils.isEmpty((videoPlayObj.mediaItem[0] as VideoPlayObj.VideoLineItem).address)) {
                    // The first play switches the player to window mode, once.
                    if (!isFist) {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                        isFist = true
                    }
                    Log.e("shezheiziyuan2", "${playIndex}url:" + microAdapter?.getItem(playIndex)?.audioUrl)
                    // The standby line view shows only for the first item during the live, and
                    // only when that item has a secLivePath.
                    if (microState == 1 && playIndex == 0) {
                        if (!TextUtils.isEmpty(clickItem?.secLivePath))
                            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setViewShow(true)
                    } else {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setViewShow(false)
                    }

                    Log.e("currentTime", "microState:" + microState)
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
                    // Playback starts only for states other than upcoming (0) and ended (2).
                    if (microState != 0 && microState != 2) {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.discover(true)
                        livePlayCdnController?.play1()
                    } else {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.discover(false)
                    }
                    Log.e("IndexPlay", "enDmicroAdapter" + microAdapter?.data?.size)
                    // Audio comes from item 0. It starts at once only during the live, and only
                    // when the tapped item has no pclivePath.
                    if (!TextUtils.isEmpty(microAdapter?.getItem(0)?.audioUrl)) {
                        microAdapter?.getItem(0)?.audioUrl?.let {
                            setAudioResource(it)
                            if (microState == 1 && TextUtils.isEmpty(clickItem?.pclivePath)) musicPlayer?.start()
                        }

                    } else {
                        Log.e("shezheiziyuan", "null")
                    }
                } else {
                    // With an empty address only audio may run, during the live and when there is
                    // no secLivePath. In landscape, back goes to the player's global back listener
                    // if one is set; otherwise the page finishes.
                    if (!TextUtils.isEmpty(microAdapter?.getItem(0)?.audioUrl)) {
                        microAdapter?.getItem(0)?.audioUrl?.let {
                            setAudioResource(it)
                            if (microState == 1 && TextUtils.isEmpty(clickItem?.secLivePath)) musicPlayer?.start()
                        }
                    }
                    if (microState != 0 && microState != 2) {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.discover(true)
                    } else {
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.discover(false)
                    }
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setBackClick {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if (SuperPlayerGlobalConfig.mBackClickListener != null) {
                                SuperPlayerGlobalConfig.mBackClickListener!!.onBackClickListener()
                            }
                        } else {
                            finish()
                        }
                    }
                }
            }
        }
        // Updates the strip's selection and scrolls it from lastPostion to the new position. The
        // player's data index is set to the selection.
        microAdapter?.setCurrentIndex(index)

        this.position = index
        horizontalBroadcastManager?.smoothScrollToPosition(findViewById(R.id.mRecyclerView), RecyclerView.State(), lastPostion,
                this.position)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index

    }


    private fun onItemClickClose(activity: HeBeiXMLDetailActivity, view: View)
    {
        activity.finish()
    }

    /**
     * A web page asked native media to stop, so the player pauses unless the page is already
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopNativeMedia(event: MJavaScriptInterface.H5CallStopNativeMedia)
    {
        val player = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        player?.apply {
            if (!isDestroyed) {
                pause()
            }
        }
    }

    /**
     * Reports entering the article. onStop reports leaving with the same fields.
     */
    override fun onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        if(articleItem != null){
            var articleId = "" + articleItem.id

            AcquisitionManager.getInstance().readEnter(UserInfo.getUserInfo(this), articleId, DomainUtil.getDomain(articleItem.url), articleItem.url, articleItem.title, articleItem.content)
        }
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
        if(articleItem != null){

            var articleId = "" + articleItem.id

            AcquisitionManager.getInstance().readExit(UserInfo.getUserInfo(this), articleId, DomainUtil.getDomain(articleItem.url), articleItem.url, articleItem.title, articleItem.content)
        }
    }

    override fun refreshStatusBarColor()
    {
        StatusBarUtil.setColorNoTranslucent(this, Color.BLACK)
        StatusBarUtil.setDarkMode(this)
    }


    /**
     * Resources are released only when the player is not floating. A floating player keeps
     * playing, and the EventBus registration stays.
     */
    override fun finish()
    {
        super.finish()
        fragmentIntroduce?.clearWebView()
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.stop()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.onUnregisterReceiver()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    /**
     * Reports the exit with the stay in seconds. It then stops the danmaku ticker, every timer,
     * the red packet and appointment countdowns, the socket and the audio player.
     */
    override fun onDestroy()
    {
        super.onDestroy()
        TYReportManager.getInstance().appViewScreen("微直播详情页", false)
        TYReportManager.getInstance()
            .commodityDetailExit(
                    "列表",
                articleData?.articleId.toString(),
                articleData?.title,
                articleData?.articleId.toString(),
                articleData?.title,
                        7,
                articleData?.authorId.toString(),
                articleData?.userNick,
                articleData?.addTime,
                articleData?.articleId.toString(),
                articleData?.title,
                (System.currentTimeMillis() - inTime) / 1000
            )
        cancelTimer()
        try {
            // Failures here are swallowed, so the cleanup below still runs.
            timer?.cancel()
            wacthTimer.cancel()
            timerList.forEach { it.cancel() }
        } catch (e: Exception) {
        }
        try {
            redPackage.countDownTimer?.cancel()
        } catch (e: Exception) {
        }
        findViewById<CountdownView>(R.id.xmFooterPreCountDown)?.stop()
        BeaconReportManager.getInstance()
                .quit_live_show(
                        articleData?.articleId.toString(),
                        articleData?.title,
                        articleData?.addUser,
                        articleData?.authorId.toString(),
                        articleData?.author
                )
        liveWSS.disLinkSocket()
        musicPlayer?.apply {
            try {
                release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause()
    {
        super.onPause()
        // In float mode the video and danmaku keep going. Otherwise both pause, and isOnBack
        // defers new plays.
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            if (danMuView != null && danMuView!!.isPrepared) {
                danMuView!!.pause()
            }
            isOnBack = true
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.apply {
                pagePause = true
                pause()
            }
        }
        // The audio check runs in every player mode, float included.
        musicPlayer?.apply {
            // 4: playing
            if (state == 4) {
                pause()
            }
        }
    }

    /**
     * Resumes danmaku if it was paused and runs a play deferred while in the background. It also
     * resumes a paused player and restarts audio, but only during the live.
     */
    override fun onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        if (danMuView != null && danMuView!!.isPrepared && danMuView!!.isPaused) {
            danMuView!!.resume()
        }
        isOnBack = false
        if (autoPlayFromBack) {
            autoPlayFromBack = false
            try {
                livePlayCdnController?.play1()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.playerState == SuperPlayerDef.PlayerState.PAUSE) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.apply {
                onResume()
                visibility = View.VISIBLE
            }
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pagePause = false
        musicPlayer?.apply {
            if (microState == 1) {
                start()
            }
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * The publish button stays hidden unless the user is logged in with livePermission 1. With
     * permission, it is shown only when the current page is the live tab; on other tabs it is left
     * as it is.
     */
    private fun showPublishButton()
    {
        if (UserInfo.isLogin(this)) {
            if (UserInfo.getUserInfo(this).livePermission == 1) {
                val pager = findViewById<ViewPager>(R.id.xmFooterNorPager)
                if (pager != null) {
                    val item = pager.currentItem
                    if (fragmentList.size > item) {
                        val f = fragmentList[item]
                        if (f is HeBeiLiveFragment) {
                            findViewById<View>(R.id.publishArticle).visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                findViewById<View>(R.id.publishArticle).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.publishArticle).visibility = View.GONE
        }
    }

    /**
     * Back first leaves full screen. Otherwise it closes the share panel and then leaves the page.
     */
    override fun onBackPressed()
    {
        val player = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        if (player != null && player.isFull) {
            player.setFullScreen(false)
        } else {
            // shareWrap is created in onCreate, so it exists here.
            if (shareWrap!!.isShowing()) {
                shareWrap!!.dismiss()
            }
            super.onBackPressed()
        }
    }

    /**
     * For -1, the current item's livePath is loaded and played; if it is empty, back finishes the
     * page instead. Any other value is a look-back time, handed to handleReplay together with the
     * item's livePath.
     */
    override fun onLookBackTimeStampChanged(time: Long)
    {
        val listData = microAdapter?.getItem(playIndex)
        if (time == -1L) {

            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).apply {
                setErrorViewVisible(View.GONE)
                stop()
                setAutoPlay(true)
            }
            val mediaObj = VideoPlayObj().apply { setTitle(listData?.title) }
            val videoItem = VideoPlayObj.VideoLineItem().apply {
                address = listData?.livePath
                quality = getString(R.string.standard_quility)
                cdnKey = listData?.cdnKey
                cdnUri = listData?.cdnUri
            }
            mediaObj.mediaItem.add(videoItem)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.mediaObjs?.clear()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.addMediaObjs(mediaObj)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.apply {
                isAutoPlay = !TextUtils.isEmpty(videoItem.address)
            }
            if (mediaObj.mediaItem.size > 0) {
                if (!TextUtils.isEmpty((mediaObj.mediaItem[0] as VideoPlayObj.VideoLineItem).address)) {
                    livePlayCdnController?.play1()
                } else {
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick {
                        finish()
                    }
                }
            }
        }else{
            listData?.let {
                handleReplay(it, time, listData.livePath)
            }
        }
    }

    /**
     * After login, the appointment state is refreshed for an upcoming live, and the socket is
     * reconnected after 2 s so it links as the new user. The publish button is checked again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent)
    {
        if (microState == 0 && UserInfo.isLogin(this)) {
            articleItem?.let {
                getAppointmentList(it.id)
            }
        }
        liveWSS.disLinkSocket()
        findViewById<View>(R.id.headerLayout)?.postDelayed({
            connectWebSocket()
        }, 2000)
        showPublishButton()
    }

    /**
     * Links using the article id from articleData; with no articleData the id text is "null".
     */
    fun connectWebSocket()
    {
        liveWSS.linkSocket(LiveWSS.buildLinkSocket(this, articleData?.articleId.toString()))
    }

    /**
     * The socket's time in seconds replaces the local clock; an empty string is ignored.
     */
    override fun updateTime(time: String)
    {
        if (time.isNotEmpty()) {
            updateCurrentTime(time.toLong())
        }
    }

    /**
     * Socket callbacks can arrive off the main thread, so handling moves to the UI thread.
     */
    override fun onSocketMessage(type: Int, any: Any?)
    {
        runOnUiThread { this@HeBeiXMLDetailActivity.handleSocketMessage(any, type, this@HeBeiXMLDetailActivity) }
    }

    /**
     * Routes socket messages by type: 1 comment switch, 2 danmaku switch, 3 user mute, 4 red
     * packet, 5 comment, 6 live page refresh, 7 detail refresh, 8 quiz. Other types are ignored.
     */
    fun handleSocketMessage(o: Any?, i: Int, activity: HeBeiXMLDetailActivity) {
        runOnUiThread {
            Log.e("typesAny::","any"+o+":type"+i)
            Log.e("IndexPlay","playIndexMsg"+playIndex)
            when (i) {
                1 -> {
                    setCommentFalg((o as MSG_CommentFlag).commentFlag)
                }

                // Type 2: the danmu switch follows bulletscreenFlag. When it is on, danmaku show
                // only if the window or full-screen player's danmu icon is selected.
                2 -> {
                    val msg = o as MSG_BulletScreenFlag
                    //弹幕开关：显示或隐藏弹幕控件
                    findViewById<VideoPlayer>(com.fenralia.app.newsmodule.R.id.xmHeaderVideoPlayer).setDanmuVisibility(if (msg.bulletscreenFlag==1)View.VISIBLE else View.GONE)
                    //1开启弹幕，其它关闭弹幕
                    if (msg.bulletscreenFlag == 1){
                        var isFullSelected = false
                        val windowPlayer: WindowPlayer? = findViewById<VideoPlayer>(com.fenralia.app.newsmodule.R.id.xmHeaderVideoPlayer).getmWindowPlayer()
                        val isNorFullSelected = windowPlayer?.getIv_danmu()?.isSelected == true
                        if (!isNorFullSelected) {
                            val fullScreenPlayer: FullScreenPlayer? = findViewById<VideoPlayer>(com.fenralia.app.newsmodule.R.id.xmHeaderVideoPlayer).getmFullScreenPlayer()
                            val fullDanmu: View? = fullScreenPlayer?.getIv_danmu()
                            isFullSelected = fullDanmu?.isSelected == true
                        }
                        if (isNorFullSelected || isFullSelected) {
                            danMuView?.show()
                        } else {
                            danMuView?.hide()
                        }
                    }else{

                        danMuView?.hide()
                    }


                }

                3 -> {
                    val msg = o as MSG_UserInfo
                    disCommont(msg.forbidden)
                    Log.e("typesAny::",msg.forbidden.toString()+"msg.forbidden"+o)
                }
                4 -> {
                    initRedPackage(o as MSG_RedPackage)
                }

                // Type 5: the comment goes into the danmaku queue and to the comment tab, and the
                // pager jumps to that tab.
                5 -> {//评论
                    val comment = o as MSG_Comment
                    Log.e("typesAny::",comment.toString()+"any"+o)
                    addDanmuToUpdateUI(arrayListOf(comment))
                    imCommentFragment?.setComment(comment)
                    // The comment page is third, or second when microType "1" leaves out the intro.
                    findViewById<ViewPager>(com.fenralia.app.newsmodule.R.id.xmFooterNorPager)?.setCurrentItem(if (microType == "1") 1 else 2)
                }
                6 -> {
                    val msg= o as PageList
                    liveFragment?.onMessageFresh(msg)

                }

                // Type 7: the new detail replaces articleData, updates the intro if its text
                // changed and the times of item 0, and recomputes the state. The header is rebuilt
                // only while item 0 is selected. data stays set, so a later strip build in state 1
                // or 3 puts it in front and clears it.
                7 -> {//微直播进来
                    data = (o as HeBeiLiveDetail).data
                    if (articleData?.textIntro!=data!!.textIntro){
                        fragmentIntroduce?.updateIntro(data!!.textIntro)
                    }
                    microAdapter?.let{
                        it.getItem(0).startTime = data?.startTime!!
                        it.getItem(0).endTime = data?.endTime!!
                    }
                    LogUtils.e("microState：110:",microAdapter?.data.toString()+"????"+microState)
                    articleData = data
                    Log.e("microAdapter%%",data?.startTime.toString()+"time:"+data?.endTime)
                    changeState(data!!)
                    if (playIndex == 0){
                        updateDetail()
                    }
                }
                // Type 8: status 1 shows the quiz icon with its image. Any other status hides it
                // but keeps its space.
                8 -> {//答题
                    answer =  o as Answer
                    val answer = this.answer!!
                    if (answer.status == 1) {
                        findViewById<ImageView>(com.fenralia.app.newsmodule.R.id.iv_answer).visibility = View.VISIBLE
                        GlideUtils.loadUrl(answer.socket_show_icon, findViewById<ImageView>(com.fenralia.app.newsmodule.R.id.iv_answer))
                    }else{
                        findViewById<ImageView>(com.fenralia.app.newsmodule.R.id.iv_answer).visibility = View.INVISIBLE
                    }

                }

            }
        }
    }



    /**
     * Queues non-empty comments and starts at most one ticker. Each second, the ticker shows one
     * queued comment once the video has started. Example: three comments arriving together appear
     * one second apart.
     */
    fun addDanmuToUpdateUI(data: MutableList<MSG_Comment>?){

        data?.forEach {
            if (!TextUtils.isEmpty(it.content))
                commentListData.add(it.content)
        }

        Log.e("commentListData:", commentListData.toString())
        // The interval runs on an IO scheduler but delivers ticks on the main thread, where the
        // danmaku view is touched.
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(
                0,
                1000,
                TimeUnit.MILLISECONDS
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The ticker stops itself once the page is finishing.
                    if (this@HeBeiXMLDetailActivity.isFinishing){
                        cancelTimer()
                        return@subscribe
                    }
                    if (commentListData.size > 0 && isStartPlayVideo) {
                        showDanmuUI(commentListData.removeAt(0), false)
                    }
                }
        }
    }

    /**
     * 取消定时器
     */
    fun cancelTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * Adds one live danmaku 1,200 ms after the view's current time, in white with a gray shadow.
     * The user's own comment gets a green border.
     */
    fun showDanmuUI(text: String, isSelf:Boolean) {
        mContext?.let {
            it.setCacheStuffer(SpannedCacheStuffer(), null)
            var danmaku: BaseDanmaku? = it.mDanmakuFactory.createDanmaku(1)
            if (danmaku != null) {
                danmaku.text = text
                danmaku.priority = 1
                danmaku.isLive = true
                danmaku.time = findViewById<DanmakuView>(com.fenralia.app.newsmodule.R.id.danmakuView).currentTime + 1200
                danmaku.textSize = resources.getDimension(com.fenralia.app.newsmodule.R.dimen.dimen16)
                danmaku.textColor = Color.WHITE
                danmaku.textShadowColor = Color.GRAY
                danmaku.borderColor = if (isSelf) Color.GREEN else Color.TRANSPARENT
                findViewById<DanmakuView>(com.fenralia.app.newsmodule.R.id.danmakuView).addDanmaku(danmaku)
            }
        }

    }

    /**
     * Derives microState from the entry's times: a start at or after now gives 0, now at or after
     * the end gives 3 with playbackFlag 1 or 2 without it, and anything else gives 1. Example:
     * start 10:00, end 11:00 and now 10:30 give 1; now 11:30 with playback gives 3. It then resets
     * the audio player and keeps looping on.
     */
    fun changeState(data:ListData){
        startTime = data.startTime
        endTime = data.endTime
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            // A failed parse keeps the earlier startLong and endLong.
            startLong = simpleDateFormat.parse(startTime).time
            endLong = simpleDateFormat.parse(endTime).time
        } catch (e2: Exception) {
        }

        val currentTimeMillis = System.currentTimeMillis()
        // A start equal to now still counts as not started.
        if (startLong >= currentTimeMillis) {
            //未开始直播
            microState = 0
            var players = livePlayCdnController?.player
            players?.quitFullScreen();//退出全屏播放
        } else if (currentTimeMillis >= endLong) {
            if (data.playbackFlag ==  1){
                microState = 3//回放
            }else{
                //直播已结束且无回放
                microState = 2
                var players = livePlayCdnController?.player
                players?.quitFullScreen();//退出全屏播放
            }
        } else {
            //直播中
            microState = 1
        }

        Log.e("microStatetype:@", "playbackFlag:"+data.playbackFlag+"playbackFlag:"+data.playbackUrl+" microState: "+microState)
        isAudioPrepared=false;
        musicPlayer?.pause()
        musicPlayer?.reset();
        musicPlayer?.setLooping(true);
    }

    /**
     * Same state rule as changeState, but the audio player is left alone. onItemClick uses it for
     * seat times.
     */
    fun changeState2(data:ListData){
        startTime = data.startTime
        endTime = data.endTime
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            startLong = simpleDateFormat.parse(startTime).time
            endLong = simpleDateFormat.parse(endTime).time
        } catch (e2: Exception) {
        }

        val currentTimeMillis = System.currentTimeMillis()
        if (startLong >= currentTimeMillis) {
            //未开始直播
            microState = 0
            var players = livePlayCdnController?.player
            players?.quitFullScreen();//退出全屏播放
        } else if (currentTimeMillis >= endLong) {
            if (data.playbackFlag ==  1){
                microState = 3//回放
            }else{
                //直播已结束且无回放
                microState = 2
                var players = livePlayCdnController?.player
                players?.quitFullScreen();//退出全屏播放
            }
        } else {
            //直播中
            microState = 1
        }

        Log.e("microStatetype:@", "playbackFlag:"+data.playbackFlag+"playbackFlag:"+data.playbackUrl+" microState: "+microState)
    }

    /**
     * Rebuilds the header after a detail refresh: the countdown with audio stopped, the video for
     * live or replay unless vrLiveFlag is 1, or the ended header with audio stopped.
     */
    fun updateDetail() {
        when (microState) {
            0 -> {
                initMicroLivePre();//预播放视图
                //停止背景音播放
                musicPlayer?.pause();
                musicPlayer?.reset();
            }
            1, 3 -> {
                val articleData = articleData
                if (articleData != null && articleData.vrLiveFlag != 1){
                    initVideoPlaying();//播放视频的视图
                }
            }

            else -> {
                initMicroLiveOver();//停止播放的视图
                //停止背景音播放
                musicPlayer?.pause();
                musicPlayer?.reset();
            }
        }
    }

    fun updateCurrentTime(current: Long) {
        currentTime = current
    }


    /**
     * Red packet message. Expired ones (clock past end_time) are hidden; status 2 makes it active
     * and status 3 closes it. An already robbed packet shows the opened icon and the result.
     * Otherwise, a new scene_code sets up that type's countdown or click.
     */
    fun initRedPackage(msg: MSG_RedPackage) {

        //判断红包是否过期
        if (this.currentTime > msg.end_time) {
            isRedShow = false
            llRedPackage?.visibility = View.GONE
            return
        }

        if (msg.status == 2) {
            isRedShow = true
            when {
                msg.isRob() == 1 -> {
                    llRedPackage?.visibility = View.VISIBLE
                    tv_timedown?.visibility = View.GONE
                    iv_red?.setImageResource(R.drawable.hebei_red_opened)
                    llRedPackage?.setOnClickListener {
                        if (!UserInfo.isLogin(this)) {
                            LoginUtils.invokeLogin(this)
                            return@setOnClickListener
                        }
                        val moneyInfo = msg.moneyInfo
                        moneyInfo ?: return@setOnClickListener
                        val receiveMoney = moneyInfo.receive_money
                        redPackage.openResult(this, headerLayout, receiveMoney)
                    }
                }
                else -> {
                    iv_red?.setImageResource(R.drawable.hebei_redpackge)
                    // A repeat of the same scene_code keeps the earlier setup, and the rob
                    // listener below is not replaced.
                    if (lastRed == msg.scene_code) {
                        return
                    }

                    lastRed = msg.scene_code
                    //红包类型（1-任务模式，2-抢红包模式，3-特等奖模式
                    when (msg.redpack_type) {
                        // Grab mode: shown at once with no countdown. A click needs login and
                        // opens with 0 ms left.
                        2 -> {
                            llRedPackage?.visibility = View.VISIBLE
                            tv_timedown?.visibility = View.GONE
                            llRedPackage?.setOnClickListener {
                                if (!UserInfo.isLogin(this)) {
                                    LoginUtils.invokeLogin(this)
                                    return@setOnClickListener
                                }

                                redPackage.openRed(this, headerLayout, 0L, msg)
                            }
                        }
                        // Task mode: counts down rule.condition seconds and is shown once the
                        // clock reaches start_time.
                        1 -> {
                            val rule = msg.rule
                            if (rule != null) {
                                setTimerDown(rule.condition * 1000L, msg.start_time, msg)
                            }
                        }
                        // Special prize mode: counts down to start_time and is shown from
                        // advance_time seconds before it. Example: start_time 1000, clock 940 and
                        // advance_time 120 give 60,000 ms, shown since 940 ≥ 880.
                        3 -> {
                            setTimerDown((msg.start_time - currentTime) * 1000, msg.start_time - msg.advance_time, msg)
                        }
                    }
                }
            }

            // After a rob, the icon turns to opened and a click shows the amount; a zero amount is
            // reported as a miss.
            redPackage.updateImage = object : RedPackage.onRobListener {
                override fun updateRobImage(money: Double) {
                    BeaconReportManager.getInstance().get_red_pocket_on_live_show(articleItem?.id.toString(), articleItem?.title, msg.redpack_type.toString(), if (money == 0.0) "false" else "true", articleItem?.authorId, articleItem?.Author)
                    iv_red?.setImageResource(R.drawable.hebei_red_opened)
                    llRedPackage?.setOnClickListener {
                        redPackage.openResult(headerLayout.context, headerLayout, money)
                    }
                }
            }

        } else if (msg.status == 3) {
            // Status 3 hides the packet, closes its popup and stops its countdown.
            llRedPackage?.visibility = View.GONE
            isRedShow = false
            run {
                redPackage.closePopWindow()

                try {
                    redPackage.countDownTimer?.cancel()
                } catch (e: Exception) {

                }
            }

        }
    }

    /**
     * Shows the packet and starts its countdown only once the clock has reached showTime; the
     * label and click are set either way. The click passes millisInFuture, which finishDown sets
     * to 0.
     */
    private fun setTimerDown(total: Long, showTime: Long, msgRedPackage: MSG_RedPackage) {
        var millisInFuture = total
        if (currentTime >= showTime) {
            llRedPackage?.visibility = View.VISIBLE
            // Special prize mode recomputes from start_time. Once that has been reached there is
            // no countdown, and 0 ms are left.
            if (msgRedPackage.redpack_type == 3) {
                if (currentTime >= msgRedPackage.start_time) {
                    tv_timedown?.visibility = View.GONE
                    millisInFuture = 0
                } else {
                    millisInFuture = (msgRedPackage.start_time - currentTime) * 1000
                    tv_timedown?.visibility = View.VISIBLE
                    redPackage.downTime(millisInFuture)
                }

            } else {
                tv_timedown?.visibility = View.VISIBLE
                redPackage.downTime(millisInFuture)
            }
        }
        // total is in milliseconds and is formatted as minutes and seconds; for example, 90,000
        // gives 01:30.
        val dateFormat = SimpleDateFormat("mm:ss")
        tv_timedown?.text = dateFormat.format(Date(total))
        redPackage.updateTimeListener = object : RedPackage.OnTimeDownListener {
            override fun updateTime(time: String) {
                tv_timedown?.text = time
            }

            override fun finishDown() {
                tv_timedown?.visibility = View.GONE
                millisInFuture = 0
            }

        }


        llRedPackage?.setOnClickListener {
            if (!UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
                return@setOnClickListener
            }

            redPackage.openRed(this@HeBeiXMLDetailActivity, headerLayout, millisInFuture, msgRedPackage)
        }
    }

    /**
     * Float window: asks for overlay permission (request 10001) if it is missing. With permission,
     * a player that has frames, is playing or is paused switches to float mode and the page
     * finishes, which keeps the floating player running.
     */
    private fun showflat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:" + packageName)
                startActivityForResult(intent, 10001)
            } else {
                if (xmHeaderVideoPlayer != null) {
                    if (xmHeaderVideoPlayer?.playerState == SuperPlayerDef.PlayerState.FIRST_FRAMES || xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING || xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE) {

                        xmHeaderVideoPlayer?.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT)

                        finish()
                    }
                }
            }
        }

    }

    /**
     * Back from the overlay settings, the float attempt is repeated only if permission was
     * granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showflat()
                }
            } else {
                ToastUtil.toastLongMessage("该机暂不支持悬浮窗")
            }
        }
    }

    /**
     * Sets up the bottom bar: share icon, collection, like and comment-box visibility from config,
     * like count and status, comment popup and mute state.
     */
    fun initBottomView() {
        //底部点赞、评论
        val it = this
        val unShareDrawable = ContextCompat.getDrawable(it, R.drawable.common_share)
        // Remote share icon from config, with the local icon used when loading fails.
        otherLoad(
            it, newsDetailStyleConfig.showIcon.share_button_un_icon, unShareDrawable,
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ImageView>(R.id.image_bottom_share)
                        .setImageDrawable(unShareDrawable)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any,
                    target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    findViewById<ImageView>(R.id.image_bottom_share)
                        .setImageDrawable(resource)
                    return false
                }
            }
        )

        findViewById<ImageView>(R.id.image_bottom_share).setOnClickListener { v ->
            Log.e("it.data&&&", articleItem.toString())
            // The bottom share panel is prepared only for an article without a url, but it is
            // shown in every case.
            if (TextUtils.isEmpty(articleItem.url)) {
                if (shareWrapBottom != null) {
                    shareWrapBottom!!.init(articleItem, catalogItem, false)
                }
            }
            if (shareWrapBottom != null) {
                shareWrapBottom!!.show(findViewById(R.id.mRecyclerView))
            }
        }

        // Collection state: the status check enables the button, and both the status and the
        // result update the icon.
        val collectionController = CollectionController(
            it,
            null,
            articleItem,
            object : CollectionController.CollectStatusListener {
                override fun onCollectionOk(collected: Boolean, msg: String?) {
                    updateCollectUi(collected)
                }

                override fun onCollectionErr(msg: String?) {}
                override fun onCollectionStatus(collected: Boolean) {
                    findViewById<ImageView>(R.id.image_bottom_collect).isEnabled = true
                    updateCollectUi(collected)
                }
            })
        collectionController.checkCollection()
        findViewById<ImageView>(R.id.image_bottom_collect)
            .setOnClickListener {
                findViewById<ImageView>(R.id.image_bottom_collect)
                    .isEnabled = true
                collectionController.collection()
            }

        // Only the "good_button" entry makes the like area visible; a missing config hides it.
        if (serverAppConfigInfo?.getLinkedHashSet()?.contains("good_button") == true) {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.GONE
        }
        if (serverAppConfigInfo?.getLinkedHashSet()?.contains("comment_button") == true) {
            findViewById<TextView>(R.id.tv_letme_say).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_letme_say).visibility = View.GONE
        }
        findViewById<LikeBadgeView>(R.id.likeBadgeView).showText = false
        findViewById<LikeBadgeView>(R.id.likeBadgeView).showBadgeText(false)
        val newsLikePresenter =
            NewsLikePresenter(
                findViewById<LikeBadgeView>(R.id.likeBadgeView).context,
                findViewById<LikeBadgeView>(R.id.likeBadgeView) as ILikesNumUpdate
            )
        if (articleItem != null) newsLikePresenter.setIsSupport(articleItem.isSupport)
        //刷新点赞状态
        SpiderCmsApi.getSpiderCmsApi(it)
            .getPraiseCount((articleItem!!.id).toString() + "", "1")
            .enqueue(object : Callback<BaseDataBean<JsonObject?>?> {
                // A response after close is dropped. Otherwise praiseCount, when present, becomes
                // articleItem.supportCount before the like view is set up from it.
                override fun onResponse(
                    call: Call<BaseDataBean<JsonObject?>?>,
                    response: Response<BaseDataBean<JsonObject?>?>
                ) {
                    if (isFinish) return
                    val `object`: JsonObject? = response.body()?.data
                    val countJson: JsonElement? = `object`?.get("praiseCount")
                    val count = countJson?.asInt
                    if (count != null) {
                        count.toLong()
                        if (articleItem != null) articleItem.supportCount = count.toLong()
                    }
                    try {
                        if (findViewById<LikeBadgeView>(R.id.likeBadgeView) != null && findViewById<LikeBadgeView>(
                                R.id.likeBadgeView
                            ) != null
                        ) {
                            NewsLikePresenter.initLikes(
                                newsLikePresenter.addLikeDataInvoke,
                                findViewById<LikeBadgeView>(R.id.likeBadgeView) as View,
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).badgeTextView,
                                articleItem,
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).context,
                                1,
                                true
                            ) { result -> showLikeEffects() }
                            findViewById<LikeBadgeView>(R.id.likeBadgeView).isEnabled = true
                            findViewById<LikeBadgeView>(R.id.likeBadgeView)
                                .setArticleItem(articleItem)
                            findViewById<LikeBadgeView>(R.id.likeBadgeView)
                                .setLikeNum(articleItem)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On failure, the like view is enabled with the count already in articleItem.
                override fun onFailure(call: Call<BaseDataBean<JsonObject?>?>, t: Throwable) {
                    try {
                        findViewById<LikeBadgeView>(R.id.likeBadgeView)
                            .isEnabled = true
                        findViewById<LikeBadgeView>(R.id.likeBadgeView).setArticleItem(articleItem)
                        findViewById<LikeBadgeView>(R.id.likeBadgeView)
                            .setLikeNum(articleItem)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        findViewById<LikeBadgeView>(R.id.likeBadgeView)
            .setmButtonClickLike { type, e, value ->
                if (UserInfo.isLogin(it)) {
                    UserInfo.getUserInfo(it)
                } else {
                    LoginUtils.invokeLogin(it)
                }
            }
        val popupWindow = CommentPopupWindow(this)
        popupWindow.setOnCommentListener { content: String, _: String?, _: String? ->
            UserInfo.getUserInfo(it)
        }
        popupWindow.onCommentPublishListener = this

        // Only commentFlag 0 disables the box, showing muted text without an icon.
        if (commentFlag == null || commentFlag != 0) {
            findViewById<TextView>(R.id.tv_letme_say).setEnabled(true)
        } else {
            findViewById<TextView>(R.id.tv_letme_say).setEnabled(false)
            findViewById<TextView>(R.id.tv_letme_say)
                .setText("全员禁言中...")
            findViewById<TextView>(R.id.tv_letme_say)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // The red packet hides while the comment popup is open and comes back 500 ms after it
        // closes, if it is still active.
        findViewById<TextView>(R.id.tv_letme_say).setOnClickListener { v ->
            if (UserInfo.isLogin(it)) {
                popupWindow.articleItem = articleItem
                popupWindow.show(findViewById(R.id.mRecyclerView))
                setRedVisiable(false)
                popupWindow.setOnDismissListener {
                    v.postDelayed({ setRedVisiable(true) }, 500)
                }
            } else {
                LoginUtils.invokeLogin(it)
            }
        }

        //刷新点赞状态
        try {
            // articleID is set only once the tabs are built, so until then the opened item's id
            // is sent. A non-numeric articleID makes toLong throw, which the catch absorbs.
            LikeRefreshUtils.getLikeStatus2(
                it,
                if (articleID == null) articleItem.id else articleID!!.toLong(),
                newsLikePresenter,
                1,
                findViewById(R.id.likeBadgeView)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Floating like effect: each run adds a favor every 400 ms and stops after more than 4 s,
     * which comes to about a dozen favors. At most four run together, since another is refused
     * while countLimit is above 3.
     */
    fun showLikeEffects() {
        if (countLimit > 3) return
        countLimit++
        val timer = Timer()
        // Each running timer stays in timerList until its own task cancels it and removes it, or
        // onDestroy cancels it.
        timerList.add(timer)
        val startTime = System.currentTimeMillis()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread(Runnable {
                    if (isDestroyed) return@Runnable
                    val ksgLikeView = findViewById<KsgLikeView>(R.id.live_view)
                    ksgLikeView?.addFavor()
                    if (System.currentTimeMillis() - startTime > 4000) {
                        timer.cancel()
                        timerList.remove(timer)
                        countLimit--
                    }
                })
            }
        }
        timer.schedule(timerTask, 0, 400)
    }

    /**
     * Sets the collect icon from the config's remote icon for that state, falling back to the
     * local drawable when loading fails.
     */
    fun updateCollectUi(collected: Boolean) {
        if (collected) {
            val it = this
            val collectedDrawable = ContextCompat.getDrawable(it, R.drawable.common_collected)
            otherLoad(
                it, newsDetailStyleConfig.showIcon.collection_button_on_icon, collectedDrawable,
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ImageView>(R.id.image_bottom_collect)
                            .setImageDrawable(collectedDrawable)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable, model: Any,
                        target: Target<Drawable>, dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ImageView>(R.id.image_bottom_collect)
                            .setImageDrawable(resource)
                        return false
                    }
                }
            )
        } else {
            val it = this
            val noCollectedDrawable = ContextCompat.getDrawable(it, R.drawable.common_un_collect)
            otherLoad(
                it, newsDetailStyleConfig.showIcon.collection_button_un_icon,
                noCollectedDrawable, object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ImageView>(R.id.image_bottom_collect)
                            .setImageDrawable(noCollectedDrawable)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable, model: Any,
                        target: Target<Drawable>, dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ImageView>(R.id.image_bottom_collect)
                            .setImageDrawable(resource)
                        return false
                    }
                }
            )
        }
    }


    //添加评论
    override fun onComment(content: String) {
        // A published comment is only reported here.
        val articleData = this.articleData
        MobclickAgent.onEvent(this, "send_video_danmu")

        BeaconReportManager.getInstance().send_video_danmu(articleData?.liveSourceId.toString(),
                articleData?.articleId.toString(),
                articleData?.title, articleItem?.catalogName,
                articleData?.authorId.toString(), articleData?.userNick,
                articleData?.type)
    }

    /**
     * 重新排列底部布局
     */
    fun orderView() {

        // Rebuilds the bottom bar as comment box, share, collect and like. The comment count
        // layout is hidden and left out.
        findViewById<LinearLayout>(R.id.linear_comment_layout).visibility = View.GONE
        var viewmap = prepareOriginalViewMap()
        bottomLayout?.removeAllViews()
        bottomLayout?.addView(viewmap["comment_box"])
        bottomLayout?.addView(viewmap["share_button"])
        bottomLayout?.addView(viewmap["collection_button"])
        bottomLayout?.addView(viewmap["good_button"])
    }

    /**
     * Views of the bottom bar keyed by config key; orderView uses four of the five.
     */
    fun prepareOriginalViewMap(): HashMap<String, View> {
        val viewmap = HashMap<String, View>()
        viewmap["collection_button"] = findViewById<LinearLayout>(R.id.linear_collect_layout)
        viewmap["share_button"] = findViewById<LinearLayout>(R.id.linear_share_layout)
        viewmap["good_button"] = findViewById<LinearLayout>(R.id.linear_like_layout)
        viewmap["comment_button"] = findViewById<LinearLayout>(R.id.linear_comment_layout)
        viewmap["comment_box"] = findViewById<TextView>(R.id.tv_letme_say)
        return viewmap
    }

    /**
     * User mute from socket type 3: 1 disables the box and any other value enables it.
     */
    fun disCommont(forbidden: Int) {
        if (forbidden == 1) {
            val cd = findViewById<TextView>(R.id.tv_letme_say)
            cd?.text = "禁言中..."
            findViewById<TextView>(R.id.tv_letme_say).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_letme_say).text ="发表观点，参与讨论"
            findViewById<TextView>(R.id.tv_letme_say).isEnabled = true
        }
    }

    /**
     * 评论底部布局
     * */
    fun setCommentFalg(flag: Int) {
        // Room mute from socket type 1: 0 disables the box for everyone.
        if (flag == 0) {
            findViewById<TextView>(R.id.tv_letme_say)?.text = "全员禁言中..."
            findViewById<TextView>(R.id.tv_letme_say)?.isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_letme_say)?.text = "发表观点，参与讨论"
            findViewById<TextView>(R.id.tv_letme_say)?.isEnabled = true
        }
    }

    /**
     * 刷新观看数
     * */
    fun refreshWatchView() {
        // View-count refresh with "0" as the second argument; a blank count leaves the label as it
        // was.
        CMCAppApi.getCmcAppApi(this).sysreadStatisticsCMS(articleData?.articleId.toString(), "0").enqueue(object : Callback<Read> {
            override fun onResponse(call: Call<Read>, response: Response<Read>) {
                val read = response.body()
                if (!TextUtils.isEmpty(read?.data?.reads_format)) {
                    findViewById<TextView>(R.id.lookNum).text = "${read?.data?.reads_format}人次观看"
                }
            }

            override fun onFailure(call: Call<Read>, t: Throwable) {
                t.localizedMessage
            }
        })
    }

    /**
     * Replays the item at index on the chosen line without touching the state. Autoplay follows
     * jumpFromPre, needAutoPlay and isAutoPlay, and in the background the play is deferred.
     */
    fun playItem(index: Int) {
        // The error panel is kept only for a retry after an error; the flag is then reset.
        if (!rePlayErr) {
            var linear_err = findViewById<LinearLayout>(R.id.video_err)
            linear_err?.visibility = View.GONE
        }
        rePlayErr = false
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE
        Log.e("playindex", playIndex.toString() + "")
        val pID: ListData? = microAdapter?.getItem(index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setvideoQualityTitleViseble(View.GONE)
        if (jumpFromPre || needAutoPlay) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(isAutoPlay)
        }
        val mo = VideoPlayObj()
        mo.title = pID?.title
        val line = VideoLineItem()
        line.quality = getString(R.string.standard_quility)
        line.cdnKey = pID?.cdnKey
        line.cdnUri = pID?.cdnUri
        // 直播的音频地址
        line.audioUrl = microAdapter?.getItem(0)?.audioUrl
        line.microState = microState
        mo.mediaItem.add(line)
        // The media list is replaced by the single new line before play1.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).getMediaObjs().clear()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addMediaObjs(mo)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitle()
        Log.e("hezuo", isHost.toString()+"hezuo"+pID?.secLivePath)
        // isHost picks pclivePath; otherwise secLivePath is used, with the standby view only for
        // the first item during the live. Every onItemClick resets isHost to true, so a standby
        // choice lasts only until another item is opened.
        if (isHost) {
            line.address = pID?.pclivePath
        } else {
            if (microState == 1 && playIndex == 0){
                if (!TextUtils.isEmpty(pID?.secLivePath)) {
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setViewShow(true)
                }
            } else {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setViewShow(false)
            }
            line.address = pID?.secLivePath
        }
        Log.e("microState:",""+line.address+"这里什么时候????"+microState)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(pID?.imagepath, false, false)
        if (TextUtils.isEmpty(pID?.livePath)) findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(false) else  findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(true)
        // The poster and center button show when nothing will autoplay.
        if (isAutoPlay || jumpFromPre || needAutoPlay) {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showLoadingView()
        } else {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
            val linear_err = findViewById<LinearLayout>(R.id.video_err)
            linear_err?.visibility = View.GONE
        }
        // In the background the play is deferred to onResume. With an empty address, back finishes
        // the page.
        if (mo.mediaItem.size > 0) {
            if (isOnBack) {
                autoPlayFromBack = true
            } else if (!TextUtils.isEmpty((mo.mediaItem[0] as VideoLineItem).address)) {
                livePlayCdnController?.play1()
            } else {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick { this.finish() }
            }
        }

        // The strip scrolls to the item, and the player records its index.
        findViewById<RecyclerView>(R.id.xmFooterNorCamera)?.smoothScrollToPosition(index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index
    }

    /**
     * 音频 初始化
     */
    fun initAudioPlayer() {
        // Looping background audio. Once it reports state 3 it is marked prepared, and it starts
        // if the live is running.
        musicPlayer = MediaProxy(AndroidKernel())
        musicPlayer!!.setLooping(true)
        musicPlayer!!.addMediaStateListener(object : IMediaStateListener {
            override fun onPlayerStateChanged(playerState: Int) {
                super.onPlayerStateChanged(playerState)
                if (isFinish) {
                    return
                }
                if (playerState == 3) {

                    isAudioPrepared = true
                    Log.e("shezheiziyuan333", "" +isAudioPrepared)

                    if (musicPlayer != null) {

                        if (microState == 1) {
                            musicPlayer?.start()

                        }
                    }
                }
            }
        })
    }

    /**
     * 音频播放鏈接
     * @param url
     */
    fun setAudioResource(url: String) {
        // The audio source is skipped when vrLiveFlag is 1. With no articleData it is still set.
        if (articleData == null) {
            musicPlayer!!.setDataSource(url)
        }else {
            if (articleData!!.vrLiveFlag == 1) {
                return
            } else {
                musicPlayer!!.setDataSource(url)
            }
        }



    }



    // Shows the live or replay video header and refills the micro live list for the current state
    private fun initItemVideoPlaying() {
        // Called from updateItmeDetail after a strip tap. Unlike initVideoPlaying, it sets no
        // player listener or danmaku configuration, selects no item and never drops the first list
        // entry.
        findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.setVisibility(View.VISIBLE)

        if (findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).setVisibility(View.VISIBLE)
        } else {
            if (!isPlayObjViewInit) {
                val vsHeaderVideo = findViewById<ViewStub>(R.id.vsHeaderVideo)
                if (null != vsHeaderVideo) {
                    vsHeaderVideo.inflate()
                }
                isPlayObjViewInit = true
            }
        }

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        try {
            val xmHeaderPreLayout = findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
            if (xmHeaderPreLayout != null) {
                xmHeaderPreLayout.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).setVisibility(View.GONE)
        }
        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).setVisibility(View.GONE)
        }
        if (!jumpFromPre) {
            if (findViewById<ViewStub>(R.id.vsFooterNor)?.parent != null) {
                inflateVsFooterNor()
                initTabBase()
            }

        }

        rotateLayout = findViewById<RotateLayout>(R.id.rotateLayout)
        danMuView = findViewById<DanmakuView>(R.id.danmakuView)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).onBackPressed(SuperPlayerDef.PlayerMode.FLOAT, this)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.fullScreenAdd2WindowContentLayer = true

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloatShow(false)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setIsLving(true)
        if (livePlayCdnController != null) {
            livePlayCdnController!!.setPlayInfo(findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer))
        }
        if (livePlayCdnController != null && livePlayCdnController!!.player != null) {
            livePlayCdnController!!.player!!.setOnResumeAndPauseCallBack(object : OnResumeAndPauseCallBack {
                override fun onResumeCallBack() {
                    if (microState == 1 && musicPlayer != null) {
                        musicPlayer!!.start()
                    }

                }

                override fun onPauseCallBack() {
                    if (microState == 1 && musicPlayer != null) {
                        musicPlayer!!.pause()
                    }

                }
            })
        }
        Log.e("IndexPlay", "2microAdapter" + microAdapter?.data?.size)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLive(microState == 1)

        Log.e("videoPlay", "microState" + (microState == 1))
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setArticleItem(articleItem)

        if (articleItem != null)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitleInfo(articleItem!!.title)

        articleItem?.logo

        if (articleItem?.cmsCustomStyle != null && articleItem?.cmsCustomStyle!!.imgPath != null
                && articleItem!!.cmsCustomStyle!!.imgPath!!.isNotEmpty()) {
            val define_video = articleItem!!.cmsCustomStyle!!.imgPath!!.get(0)
        }
        /*回看的列表传回来的list 也要判断集合是否为空*/
        if (microLiveData != null) {
            if (childIndex > 0) {
                val index = childIndex
            }

            if (!isAutoPlay) {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = 0
            }
            Log.e("microState:", microLiveData!!.size.toString() + "????" + microState)
            // Replay and live clear the adapter before refilling it; other states append to what
            // is already there.
            if (microState == 3) {
                if (microAdapter != null && microAdapter!!.data != null) {
                    microAdapter!!.data!!.clear()
                }
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypeReply()
                if (this.data != null) {
                    try {
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        endLong = simpleDateFormat.parse(this.data?.endTime).getTime()

                    } catch (e: Exception) {
                    }

                    if (System.currentTimeMillis() >= endLong) {
                        /*3,直播结束*/
                        if (this.data != null && this.data!!.playbackFlag == 1) {
                            if (this.data?.playbackUrl!!.length > 0) {
                                /*回看直播*/
                                val articleItem = ArticleItem()
                                articleItem.url = this.data!!.playbackUrl
                                articleItem.logo = this.data!!.imagepath
                                articleItem.title = this.data!!.title
                                articleItem.secLivePath = this.data!!.secLivePath
                                articleItem.audioUrl = this.data!!.audioUrl
                                articleItem.startTime = this.data!!.startTime
                                articleItem.endTime = this.data!!.endTime
                                articleItem.playbackFlag = this.data!!.playbackFlag
                                articleItem.playbackUrl = this.data!!.playbackUrl
                                if (microAdapter != null && microAdapter!!.data != null) {
                                    microAdapter!!.data!!.add(0, this.data)
                                }

                                microAdapter?.data?.addAll(microLiveData!!)
                                LogUtils.e("microState：2:", microAdapter?.data.toString() + "????" + microState)
                                this.data = null
                            } else {
                                /*直播列表*/
                                microAdapter?.data?.addAll(microLiveData!!)
                                Log.e("microState：3:", microAdapter?.data!!.size.toString() + "????" + microState)
                            }
                        } else {
                            /*直播列表*/
                            microAdapter?.data?.addAll(microLiveData!!)
                            Log.e("microState：3:", microAdapter?.data!!.size.toString() + "????" + microState)
                        }
                    } else {
                        /*直播列表*/
                        microAdapter?.data?.addAll(microLiveData!!)
                        Log.e("microState：4:", microAdapter?.data!!.size.toString() + "????" + microState)
                    }
                } else {
                    Log.e("microState：5:", microAdapter?.data!!.size.toString() + "????" + microState)
                    /*直播列表*/
                    microAdapter?.data?.addAll(microLiveData!!)
                    Log.e("microState：15:", microAdapter?.data!!.size.toString() + "????" + microState)
                }
            } else if (microState == 1) {
                Log.e("microState2:", microAdapter?.data!!.size.toString() + "????" + microState)
                if (microAdapter != null && microAdapter!!.data != null) {
                    microAdapter!!.data!!.clear()
                }
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypePlaing()
                if (this.data != null) {
                    Log.e("microState2:", "????" + microState)
                    val articleItem = ArticleItem()
                    articleItem.url = this.data!!.livePath
                    articleItem.logo = this.data!!.imagepath
                    articleItem.title = this.data!!.title
                    articleItem.secLivePath = this.data!!.secLivePath
                    articleItem.audioUrl = this.data!!.audioUrl

                    if (microAdapter != null && microAdapter!!.data != null) {
                        microAdapter!!.data!!.add(0, this.data)
                    }

                    microAdapter?.data?.addAll(microLiveData!!)
                    this.data = null
                } else if (microAdapter != null && microAdapter!!.data != null) {
                    /*直播列表*/
                    microAdapter!!.data!!.addAll(microLiveData!!)
                }
            } else {
                /*microState != 3 && microState != 1*/
                if (microAdapter != null && microAdapter!!.data != null) {
                    /*直播列表*/
                    microAdapter!!.data!!.addAll(microLiveData!!)
                }
            }
            if (microAdapter != null) {
                microAdapter!!.notifyDataSetChanged()
            }

            if (microAdapter != null) {
                if (microAdapter!!.itemCount >= 2) {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                } else {
                    if (!zi) {
                        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                    }
                }
            }

            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showWeiBo()

        }
        // Despite its name, this holds the end time in milliseconds, not the seconds clock.
        var currentTime = 0L
        try {
            currentTime = simpleDateFormat.parse(endTime!!)!!.time
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        val isLiveing = currentTime - System.currentTimeMillis()
        // Same end and carousel timing as in initVideoPlaying.
        if (openFlag) {
            if (cycleTime > 0) {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).postDelayed(runnable, cycleTime)
            } else {
                if (isLiveing > 0) {
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).postDelayed(runnable, isLiveing)
                    Log.e("chuans:::", isLiveing.toString() + "runable" + microState)
                } else {
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                }
            }
        } else {
            if (isLiveing > 0) {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).postDelayed(runnable, isLiveing)
            } else {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
            }
        }
    }

    /**
     * Shows the header for the selected item's state: countdown, video for live or replay, or
     * ended, with audio stopped outside the video states.
     */
    fun updateItmeDetail() {
        Log.e("currentTime", "index????" + startLong + "endLong:" + endLong + "mi" + microState)
        when (microState) {
            0//第一个是预告
            -> {
                initMicroLivePre()
                if (musicPlayer != null) {
                    musicPlayer!!.pause()
                }
                if (musicPlayer != null) {
                    musicPlayer!!.reset()
                }
            }
            1//直播中
            , 3//直播回放中
            -> initItemVideoPlaying()
            else
            -> {
                initMicroLiveOver()
                if (musicPlayer != null) {
                    musicPlayer!!.pause()
                }
                if (musicPlayer != null) {
                    musicPlayer!!.reset()
                }

            }
        }
    }

    /**
     * Used when the page opens upcoming or ended. Inflates the footer and video stubs if needed,
     * creates the adapter, appends microLiveData, selects index 0 and loads its background.
     */
    fun initAdapter() {
        if (findViewById<ViewStub?>(R.id.vsFooterNor)?.parent != null && findViewById<View?>(R.id.vsFooterNor) != null) {
            val footerNorCamera = findViewById<ViewStub>(R.id.vsFooterNor)
            footerNorCamera?.apply {
                inflate()
            }
        }
        // The video stub is inflated once, so the player exists before the adapter is handed it.
        if (!isPlayObjViewInit) {
            val vsPlayerList = findViewById<ViewStub>(R.id.vsHeaderVideo)
            vsPlayerList?.apply {
                inflate()
            }
            isPlayObjViewInit = true
        }
        // Setting isFist here keeps the first list entry in later strip builds.
        isFist = true
        if (microAdapter == null) {
            microAdapter = HeBeiItemVideoAdapter(this, findViewById(R.id.xmHeaderVideoPlayer))
            if (microAdapter != null) {
                microAdapter!!.itemClickListener = this
            }
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            horizontalBroadcastManager =
                CenterLayoutManagerLive(this, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager =
                horizontalBroadcastManager
            // The plain manager set last is the one the strip uses. horizontalBroadcastManager
            // stays assigned for onItemClick's scroll call.
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).adapter = microAdapter
        }

        // Appends without clearing first.
        if (microLiveData != null) {
            microAdapter?.data?.addAll(microLiveData!!)
            microAdapter?.notifyDataSetChanged()
        }

        // Selection resets to the first item, and its image becomes the background.
        playIndex = 0
        if (microAdapter != null) {
            changeBackground(0, microAdapter)
            if (microAdapter!!.itemCount >= 2) {
                findViewById<View?>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
            }
        }

        // The player's more, back and float buttons are wired here for pages that start upcoming
        // or ended.
        findViewById<com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.setMoreClick(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    moreClicked()
                    NBSActionInstrumentation.onClickEventExit()
                }
            })

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick { finish() }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloat { showflat() }
    }

    /**
     * Carousel interval: carouselTime minutes times 60,000; for example, 2 gives 120,000 ms.
     * openFlag being true means the carousel object exists.
     */
    private val cycleTime: Long
        get() = if (openFlag) {
            val carousel =
                JSONObject(if (articleData == null || articleData!!.appCustomParams == null) "" else articleData!!.appCustomParams!!)
                    .optJSONObject("carousel")
            var carouselTime = carousel!!.optLong("carouselTime", 0)
            if (carouselTime > 0) {
                carouselTime *= (60 * 1000).toLong()
            }
            carouselTime
        } else {
            0
        }

    /**
     * True only when appCustomParams parses and its carousel object has openFlag set to true;
     * missing or invalid JSON gives false.
     */
    private val openFlag: Boolean
        get() {
            try {
                val carousel =
                    JSONObject(if (articleData == null || articleData!!.appCustomParams == null) "" else articleData!!.appCustomParams!!)
                        .optJSONObject("carousel")
                return carousel != null && carousel.optBoolean("openFlag", false)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

    /**
     * Plays the item, then schedules the next rotation after cycleTime, or cancels it when there
     * is no interval.
     */
    private fun playNext(postion: Int) {
        onItemClick(postion, false, microAdapter)
        val cycleTime = cycleTime
        if (cycleTime > 0) {
            findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
            findViewById<View>(R.id.xmHeaderVideoPoster).postDelayed(runnable, cycleTime)
        } else {
            findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
        }
    }

    /**
     * Loads the item's image into the blurred ended poster, the countdown poster and the video
     * poster. The countdown or ended stub is inflated first when the state needs it.
     */
    private fun changeBackground(index: Int, adapter: BaseRecyclerAdapter<*>?) {
        val iamgeUrl: String? = (adapter?.getItem(index) as ListData).imagepath

        val mSize =
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        // 失败时显示默认图
        val requestOptions = RequestOptions()
            .transform(BlurTransformation(this, 30, 1))
            .error(mSize)
        // The countdown stub is inflated on demand, so its poster view exists before loading
        // below.
        if (microState == 0 && !isvsHeaderPre) {
            val vsHeaderPre = findViewById<ViewStub>(R.id.vsHeaderPre)
            vsHeaderPre?.apply {
                inflate()
            }
            isvsHeaderPre = true
        }

        if (microState == 2 && !isVsHeaderOver) {
            val vsHeaderOver = findViewById<ViewStub>(R.id.vsHeaderOver)
            vsHeaderOver?.apply {
                inflate()
            }
            isVsHeaderOver = true
        }

        // Each poster view is loaded only if it exists. The ended one is blurred, with the default
        // image shown on error.
        val imageView = findViewById<ImageView>(R.id.xmHeaderOverPoster)
        imageView?.let { Glide.with(this).load(iamgeUrl).apply(requestOptions).into(it) }
        val preImageView = findViewById<CornerBlurView>(R.id.xmHeaderPrePoster)
        preImageView?.load2(iamgeUrl, false)
        val videoImageView = findViewById<ImageView>(R.id.xmHeaderVideoPoster)

        videoImageView?.let {
            Glide.with(this).load(iamgeUrl)
                .error(R.drawable.default_advertise_image).into(it )
        }
    }

    private fun setTitleLayoutHeight() {
    }

    //直播详情开始用黑色的状态
    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    /**
     * -0x1000000 is 0xFF000000, which is opaque black and matches refreshStatusBarColor.
     */
    override fun getStatusBarColor(): Int {
        return -0x1000000
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    /**
     * Line picker list. The row at currentPosition is highlighted; the first row gets the main
     * label and the others the alternative label.
     */
    inner class standbyAdapter2 : BaseQuickAdapter<String, BaseViewHolder>(R.layout.standby_item_view) {
        var currentPosition = 0
        var isHost = false
        override fun convert(helper: BaseViewHolder, item: String) {
            val standby = helper.getView<TextView>(R.id.standard_item)
            helper.layoutPosition
            if (helper.adapterPosition == currentPosition) {
                standby.setBackgroundResource(R.drawable.standby_select)
            } else {
                standby.setBackgroundResource(R.drawable.standby_unselect)
            }
            if (helper.layoutPosition == 0) {
                standby.text = "主线路"
            } else {
                standby.text = "主线路1"
            }
        }

        /**
         * Changes the highlighted row and redraws every row.
         */
        fun setcurrentPosition(currentPosition: Int) {
            this.currentPosition = currentPosition
            notifyDataSetChanged()
        }

        fun setHostUrl(isHost: Boolean) {
            this.isHost = isHost
            notifyDataSetChanged()
        }
    }

}
