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

class HeBeiXMLDetailActivity : HandleDataCollectActivity(),
    CommentPopupWindow.OnCommentPublishListener, OnLookBackTimeStampChangedListener,
    BaseRecyclerAdapter.ItemClickListener, LiveWSS.OnSocketMessageListener {
    var liveFragment: HeBeiLiveFragment? = null
    var standbyHost: String? = null
    var isHost = true
    var microLiveData: List<ListData>? = null
    var data: ListData? = null
    var answer: Answer? = null
    var articleID: String? = null
    var articleData: ListData? = null
    var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    var imCommentFragment: HeBeiCommentFragment? = null
    var imagePath: String? = null
    var catalogItem: CatalogItem? = null
     var inited = false
    var shareWrap: ShareWrap? = null
    var shareWrapBottom: ShareWrap? = null
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    var livePlayCdnController: LivePlayCdnController? = null
    var cdnEncrypt: String? = null
    private var mContext: DanmakuContext? = null
    private var mParser: BaseDanmakuParser? = null
    var danMuView: DanmakuView? = null
    var serverAppConfigInfo: NewsDetailStyleConfig? = null
    var inTime: Long = 0
    var endTime: String? = null
    var startTime: String? = null
    var startLong: Long = 0
    var endLong: Long = 0
    var commentFlag: Int? = null
    var bottomLayout: LinearLayout? = null
    var rotateLayout: RotateLayout? = null
    private val fragmentList = ArrayList<Fragment>()
    private val commentListData: MutableList<String> = ArrayList()
    val mArticleItemReciver = ArticleItemReciver()
    var playIndex = -1
    var test_index = 0
    var microAdapter: HeBeiItemVideoAdapter? = null
    var microTabAdaptor: MicroLiveTableAdaptor? = null
    var isAutoPlay = false
    var isArticle = false
    var microState = -1
    var microType: String? = null
    var currentPlay: Long = 0
    var isRedShow = false
    var footerLayoutHeight = 0
    val timerList: MutableList<Timer> = ArrayList()
    var zi = false
    var isFist = false
    var isMoreVideo = false
    var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    private var autoPlayFromBack = false
    private var isAudioPrepared = false
    private var isOnBack = false
    private var isPlayObjViewInit = false
    private var isStartPlayVideo = false
    private var isUp = false
    private var isVsHeaderOver = false
    private var isvsHeaderPre = false
    private var jumpFromPre = false
    private var lastPostion = 0
    private var lastRed: String? = null
    private var musicPlayer: MediaProxy? = null
    private var needAutoPlay = false
    private var position = 0
    private var rePlayErr = false
    private var timer: Timer? = null
    private var timerDisposable: Disposable? = null
    private val redPackage = RedPackage()

    override fun getLayoutResID(): Int {
        return R.layout.hebei_x_microlive_detail
    }

    /**
     * The initializer needs the activity as its context, so the value is built lazily on first
     * read. NONE mode does no locking, so first access must come from one thread only.
     */
    val newsDetailStyleConfig: NewsDetailStyleConfig by lazy(mode = LazyThreadSafetyMode.NONE, initializer = {
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNewsDetailConfig()
    })

     var countLimit = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is measured. It closes with
        // activityCreateEndIns at the end of this method.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // This is a millisecond timestamp, unlike currentTime, which counts seconds.
        inTime = System.currentTimeMillis()
        bottomLayout = findViewById(R.id.linear_news_bottom_back_bar)
        livePlayCdnController = LivePlayCdnController(this, this)
        // liveWSS is built by its property initializer when the activity is constructed, so it
        // already exists here.
        liveWSS.setMessageListener(this)
        EventBus.getDefault().register(this)
        TYReportManager.getInstance().appViewScreen("微直播详情页", true)
        initExtrasData()
        initAudioPlayer()
        orderView()
        initBase()
        // 分享
        shareWrap = ShareWrap(this, false, false)
        shareWrapBottom = ShareWrap(this, false, false)
        timer = Timer()
        // Runs on the Timer's own background thread, not the UI thread. It advances currentTime by
        // one every second, starting at once.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                currentTime = currentTime + 1
            }
        }, 0, 1000)
        // Fires on every layout pass, so footerLayoutHeight follows the footer's latest measured
        // height. It stays 0 until the first layout.
        findViewById<FrameLayout>(R.id.footerLayout).viewTreeObserver.addOnGlobalLayoutListener {
            footerLayoutHeight = findViewById<FrameLayout>(R.id.footerLayout).measuredHeight
        }
        // Taps do nothing until an answer is loaded. Logged-out users are sent to login instead of
        // the dialog.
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
        findViewById<KsgLikeView>(R.id.live_view)?.addLikeImages(R.drawable.like1, R.drawable.like2, R.drawable.like3, R.drawable.like4, R.drawable.like5, R.drawable.like6, R.drawable.like7)
        initBottomView()
        initWacthTimer()
        NBSAppInstrumentation.activityCreateEndIns()
    }



    /**
     * A Handler made without a Looper binds to the creating thread's Looper, which for an activity
     * is the main thread.
     */
    private val mHandler = Handler()
     val GETMFSIGN = "mfsign"
     val ANDROID = "android"
     val H5PAY = "H5APP"

    private var str = ""

    private var runnable = Runnable { }

    /**
     * Counts seconds since the epoch. The one-second timer started in onCreate advances it.
     */
    var currentTime = System.currentTimeMillis() / 1000

    var liveWSS = LiveWSS()

     val wacthTimer = Timer()

     /**
      * 5 * 60L gives 300 seconds, one five-minute watch interval.
      */
     var wacthTime = 5 * 60.toLong()

    // Counts the watch interval down every second; when it runs out it is reset and the watch view refreshed.
    private fun initWacthTimer() {
        // Decrements run on the timer thread after a 500 ms delay, then once a second.
        wacthTimer.schedule(object : TimerTask() {
            override fun run() {
                wacthTime--
                Log.e("wacthTime", wacthTime.toString())
                // The reset runs later on the UI thread, and ticks can keep decrementing below
                // zero meanwhile, so the check is <= 0 rather than == 0.
                if (wacthTime <= 0) {
                    runOnUiThread {
                        wacthTime = 5 * 60.toLong()
                        refreshWatchView()
                    }
                }
            }
        }, 500, 1000)
    }

}
