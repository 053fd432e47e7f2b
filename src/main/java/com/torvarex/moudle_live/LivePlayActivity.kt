/*
 * Runs a live-stream room screen. Two network calls load the article and the live detail. Once
 * both have answered, the screen works out a live state from the start and end times and shows a
 * countdown, the player or an end card. A socket link, opened after the live detail arrives,
 * pushes comments, mute flags, red packages and detail updates into onSocketMessage, which moves
 * them onto the main thread. Several java.util.Timer objects run beside the UI: one advances a
 * seconds clock used by the red-package logic, one refreshes the viewer count, and short-lived
 * ones drive the like animation. onDestroy cancels these timers and releases the player and
 * socket; booking, stream-line switching and clear-screen mode are view listeners that write back
 * into the same state fields.
 */
package com.torvarex.moudle_live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iwgang.countdownview.CountdownView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.moudle_live.adapter.LiveCommentAdapter
import com.torvarex.moudle_live.view.player.StandardVideoController
import com.torvarex.moudle_live.view.player.XVideoView
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import com.torvarex.project.shanshipin.utils.tiktok.CustomRenderViewFactory
import com.google.gson.JsonObject
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.gardavia.socket.LiveWSS.OnSocketMessageListener
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.gardavia.view.RedPackage
import com.kaisengao.likeview.like.KsgLikeView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.StatusBarProxy
import com.fenralia.app.newsmodule.activity.StyleSetActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMCAppApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.ReadsInterfaceUtils
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.Read
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.DisplayUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.VideoView

/**
 * Activity that is also its own click, socket-message, comment-popup and pull-to-refresh listener,
 * so those callbacks all land on the fields declared here. Most work is gated on two flags,
 * isGetLiveDetail and isGetNewsDetail, because the live state can only be computed once both
 * network answers are in.
 */
class LivePlayActivity : StyleSetActivity(), OnClickListener, OnSocketMessageListener,
        CommentPopupWindow.OnCommentListener, CommentPopupWindow.OnCommentPublishListener,
        OnRefreshListener {

    /**
     * 当前微直播页码
     */
    private var page = 1
    /**
     * Holds every Timer started by showLikeEffects so onDestroy can cancel those still running;
     * each timer removes itself from the list when its burst ends.
     */
    private val timerList: MutableList<Timer> = ArrayList()

    /**
     * 微直播状态
     */
    private var microState = -1
    /**
     * True while the comment list is scrolled to its end; new socket comments only auto-scroll
     * when this is set, otherwise the scroll-to-bottom button is offered instead.
     */
    private var autoScroll: Boolean = true
    /**
     * Tracks the clear-screen toggle: true means the overlay views are hidden and the button shows
     * the exit icon.
     */
    private var isClear: Boolean = false
    /**
     * Set by getLiveDetail on both success and failure, so a failed request still lets
     * toInitChangeState proceed once the news detail has answered.
     */
    private var isGetLiveDetail: Boolean = false
    /**
     * Counterpart flag set by the news-detail callbacks; toInitChangeState does nothing until this
     * and isGetLiveDetail are both true.
     */
    private var isGetNewsDetail: Boolean = false

    public fun getPage(): Int {
        return page
    }

    public fun setPage(page: Int) {
        this.page = page
    }

    public fun getTimerList(): MutableList<Timer> {
        return timerList
    }

    public fun getCommentAdapter(): LiveCommentAdapter? {
        return commentAdapter
    }

    public fun setCommentAdapter(commentAdapter: LiveCommentAdapter?) {
        this.commentAdapter = commentAdapter
    }

    public fun getController(): StandardVideoController? {
        return controller
    }

    public fun setController(controller: StandardVideoController?) {
        this.controller = controller
    }

    public fun getMicroState(): Int {
        return microState
    }

    public fun setMicroState(microState: Int) {
        this.microState = microState
    }

    public fun getStartTime(): String? {
        return startTime
    }

    public fun setStartTime(startTime: String?) {
        this.startTime = startTime
    }

    public fun getStartLong(): Long {
        return startLong
    }

    public fun setStartLong(startLong: Long) {
        this.startLong = startLong
    }

    public fun getEndLong(): Long {
        return endLong
    }

    public fun setEndLong(endLong: Long) {
        this.endLong = endLong
    }

    public fun getArticleData(): ListData? {
        return articleData
    }

    public fun setArticleData(articleData: ListData?) {
        this.articleData = articleData
    }

    public fun getNewsDetailInvoker(): NewsDetailInvoker? {
        return newsDetailInvoker
    }

    public fun setNewsDetailInvoker(newsDetailInvoker: NewsDetailInvoker?) {
        this.newsDetailInvoker = newsDetailInvoker
    }

    public fun getEndTime(): String? {
        return endTime
    }

    public fun setEndTime(endTime: String?) {
        this.endTime = endTime
    }

    public fun isLandscape(): Boolean {
        return isLandscape
    }

    public fun setLandscape(landscape: Boolean) {
        isLandscape = landscape
    }

    /**
     * Raw start and end strings from the live detail, kept so appointment can send them and
     * initEndView can show the end text.
     */
    private var startTime: String? = null
    /**
     * Start instant in epoch milliseconds, parsed in changeState; the countdown and the booking
     * cut-off are both measured against it.
     */
    private var startLong: Long = 0
    /**
     * End instant in epoch milliseconds; the end-of-live runnable is posted to fire after endLong
     * minus now.
     */
    private var endLong: Long = 0
    private var endTime: String? = null
    /**
     * When true the player is laid out as a 16:9 strip under the title instead of filling the
     * screen; it is first read from the launch intent and then replaced by the news detail's
     * screen-style flag.
     */
    private var isLandscape: Boolean = false
    public fun getAutoScroll(): Boolean {
        return autoScroll
    }

    public fun setAutoScroll(autoScroll: Boolean) {
        this.autoScroll = autoScroll
    }

    public fun getCountLimit(): Int {
        return countLimit
    }

    public fun setCountLimit(countLimit: Int) {
        this.countLimit = countLimit
    }

    public fun getLiveWSS(): LiveWSS {
        return liveWSS
    }

    public fun setLiveWSS(liveWSS: LiveWSS) {
        this.liveWSS = liveWSS
    }

    public override fun getLayoutResID(): Int {
        return R.layout.activity_live_play
    }

    public fun getLivePlayCdnController(): LivePlayCdnController2? {
        return livePlayCdnController
    }

    public fun setLivePlayCdnController(livePlayCdnController: LivePlayCdnController2?) {
        this.livePlayCdnController = livePlayCdnController
    }

    private var articleData: ListData? = null
    private var commentAdapter: LiveCommentAdapter? = null
    private var newsDetailInvoker: NewsDetailInvoker? = null
    private var controller: StandardVideoController? = null
    private var livePlayCdnController: LivePlayCdnController2? = null
    /**
     * Number of like bursts running at once; showLikeEffects refuses to start another once it
     * exceeds 3, and each burst decrements it when it stops.
     */
    private var countLimit = 0
    /**
     * Socket client for the room; its messages come back through onSocketMessage and updateTime,
     * and it is linked in setData and relinked after a login event.
     */
    private var liveWSS = LiveWSS()
    /**
     * Background timer that counts wacthTime down once per second and triggers refreshWatchView
     * when it runs out.
     */
    private val wacthTimer = Timer()
    public fun getWacthTimer(): Timer {
        return wacthTimer
    }

    public fun getWacthTime(): Long {
        return wacthTime
    }

    public fun setWacthTime(wacthTime: Long) {
        this.wacthTime = wacthTime
    }

    /**
     * Seconds left before the next viewer-count refresh; initWacthTimer resets it to 300 each time
     * it reaches zero, so the count refreshes about every five minutes.
     */
    private var wacthTime: Long = 300
    public fun isHost(): Boolean {
        return isHost
    }

    public fun setHost(host: Boolean) {
        isHost = host
    }

    /**
     * Selects the stream line: true plays livePath, false plays secLivePath; the line picker sets
     * it from the tapped position.
     */
    private var isHost: Boolean = true
    /**
     * Order matters here: extras must be read before getNewsDetail and getLiveDetail, because both
     * dereference articleItem's id with a non-null assertion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before the base onCreate runs, so the flag is already set during that call.
        isLive = true
        super.onCreate(savedInstanceState)
        // Registration is guarded because registering the same subscriber twice with the default
        // EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The CDN controller is given the player view first; initPlayingView later feeds it the
        // URL and CDN key through setInfo before calling play1.
        livePlayCdnController = LivePlayCdnController2(this, this)
        livePlayCdnController?.setPlayInfo(findViewById<XVideoView>(R.id.player))
        initExtrasData()
        // Stops any audio playing elsewhere in the app before the live stream starts, see
        // stopAudio.
        stopAudio()
        val activity = this
        // Registers the drawables the floating-like view picks from on each addFavor call.
        findViewById<KsgLikeView>(R.id.live_view)
                .addLikeImages(R.drawable.like1,
                        R.drawable.like2,
                        R.drawable.like3,
                        R.drawable.like4,
                        R.drawable.like5,
                        R.drawable.like6,
                        R.drawable.like7)
        // Only logged-in users get the floating-like burst when they tap like; the call does
        // nothing for guests.
        likeClickListener = OnClickListener {
            if (UserInfo.isLogin(this)) showLikeEffects()
        }
        // The listener is attached here, ahead of setData linking the socket, so no early message
        // is missed.
        liveWSS.messageListener = this
        findViewById<ImageView>(R.id.closeIV).setOnClickListener { finish() }
        // With getFitSystemWindow returning false the content draws under the status bar, so the
        // title is pushed down by the status-bar height plus a small margin.
        val titleTextViewLayoutParams = findViewById<TextView>(R.id.titleTextView).layoutParams as LayoutParams
        titleTextViewLayoutParams.topMargin = StatusBarProxy.getStatusBarHeight(activity) + activity.resources.getDimensionPixelSize(R.dimen.dimen10)
        findViewById<TextView>(R.id.titleTextView).requestLayout()
        setTitleView()
        // Pulling down on the comment list calls onRefresh, which loads the next page of older
        // comments.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(activity)
        commentAdapter = LiveCommentAdapter(activity)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = commentAdapter

        // An empty click listener makes the info panel clickable, so taps on it are consumed and
        // do not fall through to the views behind it.
        findViewById<RelativeLayout>(R.id.infoContainer).setOnClickListener { }
        findViewById<ImageView>(R.id.scrollToBottom).setOnClickListener(scrollToBottomListener)
        // Keeps autoScroll in step with the list position: canScrollVertically(1) is true while
        // there is still content below, meaning the user has scrolled up, so auto-scroll is
        // suspended until they return to the end.
        findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (findViewById<RecyclerView>(R.id.mRecyclerView).canScrollVertically(1)) {
                    Log.e("X_onScrolled", "false")
                    autoScroll = false
                } else {
                    autoScroll = true
                    Log.e("X_onScrolled", "true")
                    findViewById<ImageView>(R.id.scrollToBottom).visibility = View.INVISIBLE
                }
            }
        })
        // Both detail requests run in parallel; whichever finishes second triggers changeState
        // through toInitChangeState.
        getNewsDetail()
        getLiveDetail()

        // Deferred by 500 ms, after the layout and bottom bar exist, so the like layout and
        // clearScreen button can be looked up.
        findViewById<XVideoView>(R.id.player).postDelayed({
            // Plays one like burst on entry when the like button is showing.
            if (findViewById<LinearLayout>(R.id.linear_like_layout) != null && findViewById<LinearLayout>(R.id.linear_like_layout).getVisibility() == View.VISIBLE) showLikeEffects();
            val clearScreen = findViewById<ImageView>(R.id.clearScreen)
            if (clearScreen != null) {
                // Clear-screen toggle: the first tap hides the action buttons, title, author,
                // viewer count, close button and comment list, leaving the player and comment
                // input; the second tap brings most of them back.
                clearScreen.setOnClickListener {
                    // The restore branch below does not re-show infoContainer or scrollToBottom;
                    // the title drawer and the comment scroll logic show those again when needed.
                    if (!isClear) {
                        // 隐藏分享、点赞、收藏的显示布局
                        findViewById<LinearLayout>(R.id.linear_collect_layout)?.visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.linear_share_layout)?.visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.linear_like_layout)?.visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.linear_comment_layout)?.visibility = View.INVISIBLE

                        tvLetmeSay?.visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.titleContainer).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.titleTextView).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.titleExpand).visibility = View.INVISIBLE
                        findViewById<CircleImageView>(R.id.userLogo).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.author).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.hitview).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.closeIV).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.hitview).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.closeIV).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.scrollToBottom).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.hitview).visibility = View.INVISIBLE

                        // The info panel is hidden as well, so an open title drawer disappears
                        // with the rest.
                        findViewById<RelativeLayout>(R.id.infoContainer).visibility = View.INVISIBLE
                        findViewById<FrameLayout>(R.id.commentListLayout).visibility = View.INVISIBLE
                        // The button icon reflects the mode so the user can tell how to get back.
                        findViewById<ImageView>(R.id.clearScreen).setImageResource(R.drawable.clear_exitscreen_icon)
                        isClear = true
                    } else {
                        // 显示分享、点赞、收藏的显示布局
                        findViewById<LinearLayout>(R.id.linear_collect_layout)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.linear_share_layout)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.linear_like_layout)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.linear_comment_layout)?.visibility = View.VISIBLE//显示评论
                        tvLetmeSay?.visibility = View.VISIBLE//显示输入框
                        findViewById<ConstraintLayout>(R.id.titleContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.titleTextView).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.titleExpand).visibility = View.VISIBLE
                        findViewById<CircleImageView>(R.id.userLogo).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.author).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.hitview).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.closeIV).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.hitview).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.closeIV).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.hitview).visibility = View.VISIBLE

                        findViewById<FrameLayout>(R.id.commentListLayout).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.clearScreen).setImageResource(R.drawable.clear_screen_icon)
                        isClear = false
                    }
                }
            }
        }, 500)
        // Publishing a comment from the popup reports it through onComment(content) below.
        commentDialogFram.onCommentPublishListener = this
        timer = Timer()
        // Advances currentTime once per second from a seconds-based start value; updateTime can
        // overwrite it with the server's time, and the red-package logic compares it with message
        // times given in seconds.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                currentTime++
            }
        }, 0, 1000)
        // Starts the periodic viewer-count refresh.
        initWacthTimer()
        // Line picker: lists the primary path and, when present, the secondary path in a bottom
        // popup; picking a row sets isHost and rebuilds playback.
        findViewById<ImageView>(R.id.standard_url).setOnClickListener { v: View? ->
            if (articleData != null) {
                // Row order defines the mapping used below: row 0 is livePath and row 1 is
                // secLivePath.
                val uris: MutableList<String> = ArrayList()
                uris.add(articleData?.livePath!!)
                if (!TextUtils.isEmpty(articleData?.secLivePath)) {
                    uris.add(articleData?.secLivePath!!)

                    Log.e("Myurlurl22:", articleData?.secLivePath + "")
                }
                // The popup content is inflated with no parent, so its size comes from the
                // PopupWindow width and height below.
                val contentView: View = LayoutInflater.from(this).inflate(R.layout.standby_url_view, null)
                val standby_recycler: RecyclerView? = contentView.findViewById(R.id.standby_recycler)
                standby_recycler?.setLayoutManager(LinearLayoutManager(this))
                var mlayoutManager: GridLayoutManager
                mlayoutManager = GridLayoutManager(this, 1)
                mlayoutManager.setOrientation(RecyclerView.HORIZONTAL)
                // This grid manager with one span in horizontal orientation replaces the linear
                // manager set just above, so rows sit side by side.
                standby_recycler?.setLayoutManager(mlayoutManager)
                val adapter = standbyAdapter2()
                standby_recycler?.setAdapter(adapter)
                adapter.addData(uris)

                //设置popview焦点
                var popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                // A focusable popup with a background drawable set can be dismissed by touching
                // outside it; the transparent background keeps the content looking unframed.
                popWindow.setTouchable(true)
                popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
                // The highlight follows the line now playing: when the secondary path is in use,
                // row 1 is marked instead of the default row 0.
                if (!isHost) {
                    adapter.setcurrentPosition(1)
                }
                adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(p0: BaseQuickAdapter<*, *>?, p1: View?, position: Int) {
                        adapter.setcurrentPosition(position)
                        popWindow?.dismiss()
                        // Example: tapping row 1 gives position 1, so isHost becomes false and the
                        // rebuilt player uses secLivePath; row 0 switches back to livePath.
                        isHost = position <= 0
                        // Re-runs changeState, which releases the current player and starts a new
                        // one on the chosen line.
                        toInitChangeState()
                    }
                })
            }
        }
        // Posted so it runs after layout, when the like button's left edge is known; the
        // floating-like view gets that value as its start margin so hearts rise above the button.
        findViewById<LinearLayout>(R.id.linear_like_layout).post(Runnable {
            val left = findViewById<LinearLayout>(R.id.linear_like_layout).left
            val layoutParams = findViewById<KsgLikeView>(R.id.live_view).layoutParams as LayoutParams?
                    ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
            layoutParams.setMarginStart(left)
            findViewById<KsgLikeView>(R.id.live_view).setLayoutParams(layoutParams)
            Log.e("nenghouquma:", "a" + left)
        })
    }

    /**
     * Rebuilds the bottom bar in a fixed order: back, comment box, share, collection, like, then
     * the clear-screen button. The key names come from prepareOriginalViewMap.
     */
    override fun orderView() {
        val originalViewMap = prepareOriginalViewMap();
        bottomBarLayout.removeAllViews()
        bottomBarLayout.addView(bottomBack)
        bottomBarLayout.addView(originalViewMap["comment_box"])
        bottomBarLayout.addView(originalViewMap["share_button"])
        bottomBarLayout.addView(originalViewMap["collection_button"])
        bottomBarLayout.addView(originalViewMap["good_button"])
        bottomBarLayout.addView(clearScreenLayout)
    }

    private fun playItem() {
        controller?.setErrorCompletePoster(if (!TextUtils.isEmpty(articleData?.imagepath)) {
            articleData?.imagepath
        } else {
            articleData?.userPic
        })
        val url: String
        url = if (isHost) {
            articleData?.livePath.toString()
        } else {
            articleData?.secLivePath.toString()
        }
        Log.e("sunyinchuan:", "url:::" + url)
        livePlayCdnController?.setInfo(url, articleData?.cdnKey, articleData?.cdnUri)
        livePlayCdnController?.play1()
        val aLong = endLong - System.currentTimeMillis()
        if (aLong > 0) {
            findViewById<FrameLayout>(R.id.prepareAndEndLayout).postDelayed(runnable, aLong)
        } else {
            findViewById<FrameLayout>(R.id.prepareAndEndLayout).removeCallbacks(runnable)
        }
    }

    /**
     * Counts down from 300 with a first tick after 500 ms and then one per second; when the count
     * reaches zero the reset and the refresh are posted to the UI thread.
     */
    private fun initWacthTimer() {
        wacthTimer.schedule(object : TimerTask() {
            override fun run() {
                wacthTime--
                Log.e("wacthTime", wacthTime.toString())
                // The reset happens inside runOnUiThread, so the UI-thread work and the refresh
                // run together there.
                if (wacthTime <= 0) {
                    runOnUiThread {
                        wacthTime = 300
                        refreshWatchView()
                    }
                }
            }
        }, 500, 1000)
    }

    /**
     * Detaches itself on click; onSocketMessage reattaches it the next time a comment arrives
     * while the user is scrolled up.
     */
    private val scrollToBottomListener = OnClickListener { view: View? ->
        findViewById<ImageView>(R.id.scrollToBottom).setOnClickListener(null)
        findViewById<ImageView>(R.id.scrollToBottom).visibility = View.INVISIBLE
        autoScroll = true
        // Scrolls to the position equal to the adapter's data size, or 0 when the adapter has no
        // data list.
        findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(if (commentAdapter?.data == null) 0 else commentAdapter?.data!!.size)
    }

    /**
     * Only acts in landscape mode; portrait keeps the layout from the XML.
     */
    private fun setLandscape() {
        if (isLandscape) {
            val player = findViewById<XVideoView>(R.id.player)
            tvLetmeSay.background = ContextCompat.getDrawable(this, R.drawable.live_202020_shape)
            findViewById<ConstraintLayout>(R.id.rootView).setBackgroundColor(Color.BLACK)
            commentAdapter?.iLandscapeColor = true
            run {
                val layoutParams = player.layoutParams as LayoutParams?
                        ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
                // Re-anchors the player under the title and clears its top-to-top and
                // bottom-to-bottom constraints, -1 being ConstraintLayout's unset value, so it no
                // longer stretches to the screen.
                layoutParams.topToBottom = R.id.titleContainer
                layoutParams.topToTop = -1
                layoutParams.bottomToBottom = -1
                layoutParams.height = 0
                // Height 0 with ratio "h,16:9" makes the height follow the width: a 1080 px wide
                // player becomes about 608 px tall.
                layoutParams.dimensionRatio = "h,16:9"
                player.requestLayout()
            }
            // The full-screen button reports a fullscreen event and then toggles the controller
            // into or out of full screen.
            findViewById<View>(R.id.fullScreenTV).setOnClickListener { v: View? ->
                BeaconReportManager.getInstance().fullscreen_play_video(articleItem?.vid, articleItem?.type.toString() + "", articleItem?.id.toString() + "",
                        articleItem?.title, articleItem?.id.toString() + "",
                        articleItem?.title, articleItem?.referName, articleItem?.authorId, articleItem?.author, "")

                controller?.toggleFullScreen()
            }
            // The comment list is placed below the player with a fixed top margin, and its height
            // of 0 lets the constraints decide it.
            val commentListLayoutLayoutParams = findViewById<FrameLayout>(R.id.commentListLayout).layoutParams as LayoutParams?
                    ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
            commentListLayoutLayoutParams.height = 0
            commentListLayoutLayoutParams.topToBottom = R.id.player
            commentListLayoutLayoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dimen77)
            findViewById<FrameLayout>(R.id.commentListLayout).requestLayout()
        }
    }

    /**
     * Silences other playback before the live starts: it sends an action extra to
     * AudioVodPlayService, stops live and on-demand audio through KillMusicUtils, and sends a
     * local "HideAction" broadcast.
     */
    fun stopAudio() {
        val intentService = Intent()
        // The action value is read by AudioVodPlayService; the same intent path is used to start
        // the service.
        intentService.putExtra("Action", 5)
        intentService.setClass(this@LivePlayActivity, AudioVodPlayService::class.java)
        this@LivePlayActivity.startService(intentService)
        KillMusicUtils.stopAudioLive(this)
        KillMusicUtils.stopAudioVod(this)
        // 发送广播
        val broadcastCollect = Intent()
        // Delivered only inside this process through LocalBroadcastManager.
        broadcastCollect.action = "HideAction"
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastCollect)
    }

    /**
     * scene_code of the last red package that was set up; a repeat message for the same scene is
     * ignored so its countdown is not restarted.
     */
    private var lastRed: String? = null
    /**
     * Starts one burst of floating likes: a timer adds a favor every 400 ms until more than 4000
     * ms have passed, roughly a dozen hearts. At most four bursts run together.
     */
    private fun showLikeEffects() {
        // countLimit values 0 to 3 pass this check, so a fifth tap while four bursts run is
        // ignored.
        if (countLimit > 3) return
        countLimit++
        val timer = Timer()
        // The list is only there so onDestroy can cancel bursts that are still running.
        timerList.add(timer)
        val startTime = System.currentTimeMillis()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // The Timer runs off the main thread and posts here; the check stops view
                    // access once the activity is finishing or destroyed.
                    if (isFinish || isDestroyed) {
                        return@runOnUiThread
                    }
                    findViewById<KsgLikeView>(R.id.live_view).addFavor()
                    // addFavor runs before this check, so the tick that crosses the 4000 ms limit
                    // still adds its heart before the timer is cancelled and the slot is freed.
                    if (System.currentTimeMillis() - startTime > 2 * 2000) {
                        timer.cancel()
                        timerList.remove(timer)
                        countLimit--

                    }
                }
            }
        }, 0, 400)
    }

    /**
     * Builds articleItem and catalogItem from either a deep-link URI or intent extras, then
     * records a read. The id set here is what both detail requests and the comment list use.
     */
    private fun initExtrasData() {
        isLandscape = (intent.getBooleanExtra("IS_LANDSCAPE", false))
        // Deep-link path: article id, title and catalog name come from query parameters. A
        // non-numeric articleid makes toLong throw, and the catch leaves the id unset.
        val uri = intent.data
        if (uri != null) {
            var articleid: String? = uri.getQueryParameter("articleid")
            var title: String? = uri.getQueryParameter("title")
            var cname: String? = uri.getQueryParameter("cname")
            catalogItem = CatalogItem()
            catalogItem?.setCatname(cname)
            articleItem = ArticleItem()
            try {
                articleItem?.setTitle(title)
                if (!TextUtils.isEmpty(articleid)) {
                    articleItem?.setId(articleid!!.toLong())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Extras path: whole parcelable objects are passed in, and MICRO_STATE defaults to -1
            // (unknown) until changeState works it out.
            catalogItem = intent.getParcelableExtra("catalog")
            articleItem = intent.getParcelableExtra("data")
            microState = intent.getIntExtra("MICRO_STATE", -1)
        }
        // Fallback for either path: a missing catalog or article is rebuilt from separate string
        // extras. Catalog type and id are overwritten from extras in every case.
        try {
            if (catalogItem == null) {
                catalogItem = CatalogItem()
            }
            catalogItem?.setCatalog_type(intent.getStringExtra("category"))
            catalogItem?.setCatid(intent.getStringExtra("navigate_id"))
            if (articleItem == null) {
                articleItem = ArticleItem()
                // If article_id is absent or not numeric this line throws; the catch below then
                // skips the remaining setters in this block.
                articleItem?.setId(intent.getStringExtra("article_id")?.toLong()!!)
                articleItem?.setSummary(intent.getStringExtra("summary"))
                articleItem?.setTitle(intent.getStringExtra("title"))
                articleItem?.setUrl(intent.getStringExtra("url"))
                articleItem?.setIsAdvertisement(intent.getIntExtra("isAdvertisement", 0))
                articleItem?.setIsBarrage(intent.getIntExtra("isBarrage", 0))
                articleItem?.setReferSourceID(intent.getStringExtra("ReferSourceID"))
                articleItem?.setIsComment(intent.getStringExtra("isComment"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Records a read of this article through ReadsInterfaceUtils.
        if (articleItem != null) {
            ReadsInterfaceUtils.addReads(this, articleItem)
        }
    }

    /**
     * The title text, the expand arrow and the info panel's close view all route to onClick, which
     * opens or closes the info drawer.
     */
    private fun setTitleView() {
        findViewById<TextView>(R.id.titleTextView).setOnClickListener(this)
        findViewById<ImageView>(R.id.titleExpand).setOnClickListener(this)
        findViewById<TextView>(R.id.closeInfo).setOnClickListener(this)
    }

    /**
     * Builds a fresh controller and player setup for states 1 (live) and 3 (replay). Callers
     * release the previous controller and player before calling this.
     */
    private fun initPlayingView() {
        findViewById<FrameLayout>(R.id.prepareAndEndLayout).visibility = View.GONE
        // The controller gets the current state and orientation so it can pick its controls;
        // gestures are turned off for live viewing.
        controller = StandardVideoController(this)
        controller?.setState(microState, isLandscape)
        controller?.init()
        controller?.setGestureEnabled(false)

        // The render factory reports the video size, and the bottom control bar is positioned from
        // it. Portrait layout: 46 dp bottom margin, with the bar background removed when the video
        // is taller than wide. Landscape layout: margin 0. The second factory argument is 1 in
        // landscape and 2 otherwise.
        findViewById<XVideoView>(R.id.player).setRenderViewFactory(CustomRenderViewFactory.create(object : IVideoSizeChange {
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                Log.e("哪一个是", "livePlayactivity" + videoWidth + "wh" + videoHeight)
                // The cast yields null if the bar is missing, and every later use is null-safe.
                var lp = controller?.vodControlView?.mBottomContainer?.layoutParams as FrameLayout.LayoutParams?
                if (isLandscape() == false && videoHeight > videoWidth) {
                    controller?.vodControlView?.mBottomContainer?.background = null
                    lp?.bottomMargin = DisplayUtils.dp2px(this@LivePlayActivity, 46f)
                    controller?.vodControlView?.mBottomContainer?.setLayoutParams(lp)
                } else if (isLandscape() == false) {
                    lp?.bottomMargin = DisplayUtils.dp2px(this@LivePlayActivity, 46f)

                    controller?.vodControlView?.mBottomContainer?.setLayoutParams(lp)
                } else {
                    // In landscape the bar sits at the bottom edge of the 16:9 player.
                    lp?.bottomMargin = 0
                    controller?.vodControlView?.mBottomContainer?.setLayoutParams(lp)
                }
            }
        }, if (isLandscape) 1 else 2))
        // Keeps the full-screen button in step with playback. Error and aborted start hide it, and
        // an error also sends a problem report. Prepared, playing and paused show it in landscape
        // only. Completion leaves full screen.
        findViewById<XVideoView>(R.id.player).setOnStateChangeListener(object : VideoView.OnStateChangeListener {
            public override fun onPlayerStateChanged(playerState: Int) {}
            public override fun onPlayStateChanged(playState: Int) {
                Log.e("sunyinchuan:", "playState:" + playState)
                when (playState) {
                    // The report carries the article id and title taken from the live detail.
                    VideoView.STATE_ERROR -> {
                        findViewById<TextView>(R.id.fullScreenTV).visibility = View.GONE

                        BeaconReportManager.getInstance().report_live_show_problem(articleData?.articleId.toString() + "", articleData?.title,
                                articleData?.type.toString() + "", articleData?.title, articleData?.articleId.toString() + "", "", "", "", "", "")
                    }
                    VideoView.STATE_START_ABORT -> findViewById<TextView>(R.id.fullScreenTV).visibility = View.GONE
                    VideoView.STATE_PREPARED, VideoView.STATE_PLAYING, VideoView.STATE_PAUSED -> {
                        if (isLandscape()) {
                            findViewById<TextView>(R.id.fullScreenTV).visibility = View.VISIBLE
                        }
                    }
                    // A replay that ends while in full screen is taken out of full screen so the
                    // end card can be seen.
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        if (findViewById<XVideoView>(R.id.player).isFullScreen()) {
                            controller?.toggleFullScreen()
                        }
                    }
                }
            }
        })
        // The controller must be attached and the IJK player factory set before play1 starts
        // playback.
        findViewById<XVideoView>(R.id.player).setVideoController(controller)
        findViewById<XVideoView>(R.id.player).setPlayerFactory(IjkPlayerFactory.create())
        if (controller != null) controller?.setTitle(articleData?.title.toString())

        controller?.setErrorCompletePoster(if (!TextUtils.isEmpty(articleData?.imagepath)) {
            articleData?.imagepath
        } else {
            articleData?.userPic
        })
        val url: String
        // State 3 plays the replay URL; otherwise isHost picks the primary or the secondary live
        // path.
        url = if (microState == 3) articleData?.playbackUrl.toString() else if (isHost) {
            articleData?.livePath.toString()
        } else {
            articleData?.secLivePath.toString()
        }
        Log.e("sunyinchuan:", "url:::" + url)
        // The CDN key and URI are handed over with the URL; play1 then starts the stream through
        // the controller bound in onCreate.
        livePlayCdnController?.setInfo(url, articleData?.cdnKey, articleData?.cdnUri)
        livePlayCdnController?.play1()
        // Schedules the end-of-live switch. Example: with endLong 90 s ahead the runnable fires
        // after 90000 ms. For a replay, endLong is already past, so any pending switch is removed
        // instead.
        val aLong = endLong - System.currentTimeMillis()
        if (aLong > 0) {
            findViewById<FrameLayout>(R.id.prepareAndEndLayout).postDelayed(runnable, aLong)
        } else {
            findViewById<FrameLayout>(R.id.prepareAndEndLayout).removeCallbacks(runnable)
        }
    }

    public fun getRunnable(): Runnable {
        return runnable
    }

    public fun setRunnable(runnable: Runnable) {
        this.runnable = runnable
    }

    /**
     * Fires when the live reaches its end time: it moves to state 2, shows the end card and pauses
     * playback. A replay button is offered when the live detail has a playback flag and URL.
     */
    private var runnable = Runnable {
        // Posted with a delay, so the activity may be gone by the time it runs.
        if (isDestroyed || isFinish) {
            return@Runnable
        }
        microState = 2
        initEndView()
        findViewById<XVideoView>(R.id.player).pause()
        // Here any non-zero playbackFlag counts, while changeState only picks state 3 when the
        // flag equals 1.
        if (articleData?.playbackFlag != 0 && !TextUtils.isEmpty(articleData?.playbackUrl)) {
            findViewById<TextView>(R.id.tobackplay).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tobackplay).visibility = View.GONE
        }
        // Switching to replay follows the same teardown order as changeState: drop the controller,
        // release the player, set state 3, then build a new player, which then picks playbackUrl.
        findViewById<TextView>(R.id.tobackplay).setOnClickListener {
            controller?.removeAllViews()
            controller = null
            findViewById<XVideoView>(R.id.player)?.release()
            microState = 3
            initPlayingView()
        }
    }

    /**
     * Loads one page of comments for this article into the adapter. page is raised by onRefresh
     * before the call and lowered again when the request fails, so a failed pull can be retried at
     * the same page.
     */
    private fun getCommentList() {
        val map: MutableMap<String, Any> = HashMap()
        map["pageNumber"] = page.toString()
        // Ten records per page; relaId is the article id from initExtrasData or the news detail.
        map["pageSize"] = "10"
        map["relaId"] = "${articleItem!!.id}"
        SpiderCmsApi.getSpiderCmsApi(this).getMicroCommentList(map, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataListBean<MSG_Comment>?> {
            override fun onResponse(call: Call<BaseDataListBean<MSG_Comment>?>, response: Response<BaseDataListBean<MSG_Comment>?>) {
                // The response can arrive after the activity has closed; views are not touched
                // then.
                if (isFinish || isDestroyed) {
                    return
                }
                // Re-enables pull-to-refresh, which onRefresh disabled to stop overlapping
                // requests, and ends the refresh spinner.
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                val body = response.body()
                if (body != null) {
                    if (body.isSuccess) {
                        val data = body.data
                        if (data != null) {
                            // Pull-to-refresh stays on only while the server reports more pages,
                            // so the oldest page ends further pulls.
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(data.isHasNextPage)
                            // The page number is passed along so the adapter can place older
                            // history pages correctly.
                            commentAdapter?.setHistory(page, data.pageRecords)
                            findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(if (commentAdapter?.data == null) 0 else commentAdapter?.data!!.size)
                        }
                    } else {
                        // A body that arrives but reports failure rolls the page back. Example:
                        // page 2 fails, so page returns to 1 and the next pull asks for 2 again. A
                        // null body leaves page unchanged.
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        page--
                    }
                }
            }

            // Network failure rolls back the page increment the same way, without the finishing
            // check.
            override fun onFailure(call: Call<BaseDataListBean<MSG_Comment>?>, t: Throwable) {
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                page--
            }
        }
        )
    }

    /**
     * Fetches the live detail: start and end times, stream paths, CDN data and flags. On success
     * it fills the screen via setData, then tries changeState and finally loads the first comment
     * page.
     */
    private fun getLiveDetail() {
        SpiderCmsApi.getSpiderCmsApi(this).getLiveDetail(articleItem!!.id.toString()).enqueue(object : Callback<HeBeiLiveDetail?> {
            override fun onResponse(call: Call<HeBeiLiveDetail?>, response: Response<HeBeiLiveDetail?>) {
                if (isDestroyed || isFinish) {
                    return
                }
                // The flag is set before parsing, so even a bad body lets the state change run
                // once the news detail is in.
                isGetLiveDetail = true
                try {
                    val detail = response.body() as HeBeiLiveDetail
                    // Only a state of 200 replaces articleData. A null body makes the cast throw,
                    // which the catch absorbs, leaving articleData as it was.
                    if (detail.state == 200) {
                        articleData = detail.data
                        Log.e("Myurlurl:", detail.data.secLivePath.toString() + "")
                        setData()
                    }
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
                // May run changeState now if the news detail has already answered; otherwise the
                // news callback will do it.
                toInitChangeState()
                // The line-picker icon is shown only while live and only when a secondary path
                // exists; it is hidden in every other state.
                if (microState == 1) {
                    if (!TextUtils.isEmpty(articleData?.secLivePath)) {
                        findViewById<ImageView>(R.id.standard_url).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<ImageView>(R.id.standard_url).visibility = View.GONE
                }
                // Comments are requested only after a response, not on failure.
                getCommentList()
            }

            // Failure still marks the detail as answered, so a state change can run from whatever
            // articleData already holds.
            override fun onFailure(call: Call<HeBeiLiveDetail?>, t: Throwable) {
                if (isDestroyed || isFinish) {
                    return
                }
                isGetLiveDetail = true
                toInitChangeState()
            }
        })
    }

    /**
     * Reads the like count and passes it to refreshBottomStyle2. A missing body, data or
     * praiseCount field returns silently, and failures are ignored.
     */
    private fun getPraiseCount(articleItem: ArticleItem) {
        SpiderCmsApi.getSpiderCmsApi(this).getPraiseCount("" + articleItem.id, "1")
                .enqueue(object : Callback<BaseDataBean<JsonObject>?> {
                    override fun onResponse(call: Call<BaseDataBean<JsonObject>?>, response: Response<BaseDataBean<JsonObject>?>) {
                        // The elvis return exits onResponse when any link in the chain is null, so
                        // the bottom bar keeps its old count.
                        val count = response.body()?.data?.get("praiseCount")?.asInt ?: return
                        refreshBottomStyle2(articleItem, articleItem.type, count)
                    }

                    override fun onFailure(call: Call<BaseDataBean<JsonObject>?>, t: Throwable) {}
                })
    }

    /**
     * Loads the article record that drives orientation and the bottom bar, then looks up the like
     * count. Logged-in users use the call that carries the uid.
     */
    private fun getNewsDetail() {
        newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver?> {
            override fun success(data: ArticleItemReciver?) {
                if (isFinish || isDestroyed) {
                    return
                }
                // Set on every non-finishing success, even with a null payload. toInitChangeState
                // is only called below when data is non-null; otherwise the live-detail callback
                // triggers it later.
                isGetNewsDetail = true
                if (data != null) {
                    if (data.state) {
                        // A successful answer replaces the article parsed from the intent, so
                        // later requests use the server copy.
                        articleItem = data.articleItem

                        val app = articleItem!!.appCustomParams
                        // Orientation comes from appCustomParams JSON: landscape only when
                        // movie.screenStyleFlag equals 1. Null, malformed JSON or a missing key
                        // all fall to portrait through the catch or the null-safe calls.
                        isLandscape = try {
                            JSONObject(app ?: "").optJSONObject("movie")?.optInt("screenStyleFlag") == 1
                        } catch (e: Exception) {
                            false
                        }
                        // Applies the landscape layout right away; in portrait setLandscape does
                        // nothing.
                        setLandscape()
                        refreshBottomStyle(articleItem, 1)
                        // The like count is looked up for the fresh item on success, and for the
                        // intent-built item on the other paths.
                        getPraiseCount(data.articleItem!!)
                        findViewById<View>(R.id.vvv).visibility = View.GONE
                    } else {
                        getPraiseCount(articleItem!!)
                    }
                    // Runs changeState once the live detail has also answered.
                    toInitChangeState()
                }
            }

            // On failure the flag is still set so the screen is not stuck waiting, and the like
            // count is fetched for the intent-built item.
            override fun fault(data: Any?) {
                if (isFinish || isDestroyed) {
                    return
                }
                isGetNewsDetail = true
                toInitChangeState()
                getPraiseCount(articleItem!!)
            }
        })

        //获取用户信息
        val userInfo = UserInfo.getUserInfo(baseContext)

        // 如果没登录则调用文章id获取新闻详细
        val navigateid: String? = if (catalogItem != null) {
            // The catalog id comes from the intent or deep link, and is empty when there is no
            // catalog.
            catalogItem!!.catid
        } else ""
        // The two invoker calls take the navigate id and user id in different argument positions.
        if (userInfo.isLogin) {
            newsDetailInvoker!!.getArticleByIdWithUid("" + articleItem!!.id, navigateid, userInfo.userid)
        } else {
            newsDetailInvoker!!.getArticleById("" + articleItem!!.id, userInfo.userid, navigateid)
        }
    }

    /**
     * Called on the main thread after a login change; the socket is dropped at once and linked
     * again after 2000 ms with a link built for the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        // Disconnecting first stops messages from the old session reaching this screen during the
        // delay.
        liveWSS.disLinkSocket()
        if (findViewById<View>(R.id.fullScreenTV) == null) {
            return
        }
        // fullScreenTV is only used as a view to post the delayed reconnect on; if it cannot be
        // found, no reconnect is scheduled.
        findViewById<View>(R.id.fullScreenTV).postDelayed({ liveWSS.linkSocket(LiveWSS.buildLinkSocket(this, articleData?.articleId.toString())) }, 2000)
    }

    /**
     * Applies a freshly loaded live detail to the UI: notice, socket link, follow button, comment
     * state, blurred cover, author, title, intro and viewer count.
     */
    private fun setData() {
        // A null or empty notice is replaced with a built-in default before it is shown as the
        // first list item.
        if (articleData?.liveNotice == null || articleData?.liveNotice!!.isEmpty()) {
            articleData?.liveNotice = "欢迎来到直播间，直播间提倡健康的直播环境，对直播内容24小时巡查，任何传播违法、违规、低俗等不良信息时即将被封号。"
        }
        commentAdapter?.addNotice(articleData?.liveNotice.toString())
        // The socket is linked only here, after articleData is set, because the link is built from
        // its articleId.
        liveWSS.linkSocket(LiveWSS.buildLinkSocket(this, articleData?.articleId.toString()))
        // The follow button only appears once the follow status answers; a failed lookup or an
        // author id of 0 or null keeps it hidden.
        if (articleData?.authorId != null && articleData?.authorId != 0L) {
            SpiderKit.getAttentionStatus(this, articleData?.authorId.toString(), object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    findViewById<ImageView>(R.id.attentionIV).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.attentionIV).isSelected = attention
                }

                override fun onAttentionFail() {
                    findViewById<ImageView>(R.id.attentionIV).visibility = View.GONE
                }
            })
            // Tapping follow calls SpiderKit.attention and shows the result it returns through the
            // selected state; a failure hides the button.
            findViewById<ImageView>(R.id.attentionIV).setOnClickListener {
                SpiderKit.attention(this, "${articleData?.authorId}", "${articleData?.author}", object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        findViewById<ImageView>(R.id.attentionIV).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.attentionIV).isSelected = attention
                    }

                    override fun onAttentionFail() {
                        findViewById<ImageView>(R.id.attentionIV).visibility = View.GONE
                    }
                })
            }
        }
        // Comments are open only when commentFlag is the string "1"; socket type 1 messages can
        // change this later.
        enableAllComment("1" == articleData?.commentFlag)

        //背景模糊
        val options = RequestOptions().transform(BlurTransformation(this))
        // The pre-live and end card background is the cover image, or the author picture when
        // there is no cover, blurred by BlurTransformation.
        Glide.with(this).load(if (!TextUtils.isEmpty(articleData?.imagepath)) {
            articleData?.imagepath
        } else {
            articleData?.userPic
        }).apply(options).into(findViewById<ImageView>(R.id.prepareAndEndIv))
        findViewById<CircleImageView>(R.id.userLogo).load(articleData?.userPic)
        findViewById<TextView>(R.id.author).text = articleData?.userNick
        findViewById<TextView>(R.id.titleTextView).text = articleData?.title.toString()
        findViewById<TextView>(R.id.info1).text = articleData?.title.toString()
        findViewById<TextView>(R.id.intro).text = articleData?.intro.toString()
        //缩略图播放器封面
        findViewById<XVideoView>(R.id.player).setBackDrawable(articleData?.imagepath.toString())

        // Loads the viewer count with flag "1"; refreshWatchView repeats the request later with
        // "0". Any failure or a malformed body falls back to the hitCount from the live detail.
        CMCAppApi.getCmcAppApi(this)
                .sysreadStatisticsCMS("" + articleItem!!.id, "1")
                .enqueue(object : Callback<Read?> {
                    override fun onResponse(call: Call<Read?>, response: Response<Read?>) {
                        try {
                            val speadStr = response.body()!!.data.reads_format
                            findViewById<TextView>(R.id.hitCount).text = "${speadStr}人次观看"
                        } catch (e: Exception) {
                            findViewById<TextView>(R.id.hitCount).text = "${articleData?.hitCount}人次观看"
                        }
                    }

                    override fun onFailure(call: Call<Read?>, t: Throwable) {
                        findViewById<TextView>(R.id.hitCount).text = "${articleData?.hitCount}人次观看"
                    }
                })
    }

    /**
     * Shared setup for the countdown and end cards. In landscape the overlay takes the player's
     * 16:9 slot under the title; in portrait the inner pre and end panels are centred with a
     * bottom margin.
     */
    private fun initPreView() {
        if (isLandscape) {
            val layoutParams = findViewById<FrameLayout>(R.id.prepareAndEndLayout).layoutParams as LayoutParams?
                    ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
            // Same constraint change as setLandscape applies to the player, so the overlay covers
            // exactly the player area.
            layoutParams.topToBottom = R.id.titleContainer
            layoutParams.topToTop = -1
            layoutParams.bottomToBottom = -1
            layoutParams.height = 0
            layoutParams.dimensionRatio = "h,16:9"
            findViewById<FrameLayout>(R.id.prepareAndEndLayout).requestLayout()
        } else {
            // Both portrait panels get identical gravity and margin, so switching from countdown
            // to end card keeps the position.
            val layoutParams = findViewById<LinearLayout>(R.id.preLayout).layoutParams as FrameLayout.LayoutParams?
                    ?: throw NullPointerException("null cannot be cast to non-null type android.widget.FrameLayout.LayoutParams")
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dimen200)
            findViewById<LinearLayout>(R.id.preLayout).requestLayout()
            val layoutParams2 = findViewById<LinearLayout>(R.id.endLayout).layoutParams as FrameLayout.LayoutParams?
                    ?: throw NullPointerException("null cannot be cast to non-null type android.widget.FrameLayout.LayoutParams")
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL
            layoutParams2.bottomMargin = resources.getDimensionPixelSize(R.dimen.dimen200)
            findViewById<LinearLayout>(R.id.endLayout).requestLayout()
        }
        // Full screen is offered only while a player is active.
        findViewById<TextView>(R.id.fullScreenTV)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.prepareAndEndLayout).visibility = View.VISIBLE
    }

    /**
     * Shows the pre-live card with a countdown to startLong. For logged-in users it first checks
     * whether they have already booked, and guests see the plain booking button.
     */
    private fun initPrePareView() {
        initPreView()
        findViewById<LinearLayout>(R.id.preLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.endLayout).visibility = View.GONE
        // getAppointmentList sets the button style when it answers; until then the button keeps
        // its previous look.
        if (UserInfo.isLogin(this)) {
            val content_id = articleItem?.id
            if (content_id != null) {
                getAppointmentList(content_id)
            }
        } else {
            setPreButtonStyle(false)
        }
        // When the countdown hits zero the screen goes live in place, moving to state 1 and
        // building the player without a new detail request.
        findViewById<CountdownView>(R.id.xmFooterPreCountDown).setOnCountdownEndListener { cv ->
            microState = 1
            initPlayingView()
        }
        try {
            // Milliseconds until start. Example: startLong 120000 ms ahead starts a two-minute
            // countdown.
            val long = startLong - System.currentTimeMillis()
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(long)
        } catch (e: ParseException) {
            e.printStackTrace()
            //如果时间转换异常就默认一分钟开始
            startLong = System.currentTimeMillis() + 60000
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(60000)
        }
    }

    /**
     * Shows the end card and, when endTime is set, the raw end-time string on it.
     */
    private fun initEndView() {
        initPreView()
        findViewById<LinearLayout>(R.id.preLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.endLayout).visibility = View.VISIBLE
        // isNullOrEmpty covers both a missing and a blank end time, and either hides the text
        // view.
        if (!endTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.xmHeaderOverTime).visibility = View.VISIBLE
            findViewById<TextView>(R.id.xmHeaderOverTime).text = endTime
        } else {
            findViewById<TextView>(R.id.xmHeaderOverTime).visibility = View.GONE
        }
    }

    /**
     * Click handling for the title drawer only: the title, expand arrow and close view all toggle
     * the info panel.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        //逻辑可以说是抽屉逻辑


        if ((v === findViewById<View>(R.id.titleTextView)) || (v === findViewById<View>(R.id.titleExpand)) || (v === findViewById<View>(R.id.closeInfo))) {
            // The expand arrow's selected state is the single record of whether the drawer is
            // open, and it is flipped after each toggle.
            if (findViewById<View>(R.id.titleExpand).isSelected) {
                findViewById<View>(R.id.infoContainer).visibility = View.INVISIBLE
                findViewById<View>(R.id.titleContainer).setBackgroundColor(Color.TRANSPARENT)
            } else {
                findViewById<View>(R.id.infoContainer).visibility = View.VISIBLE
                // Opening darkens the title bar with a semi-opaque black so the panel text stays
                // readable over video.
                findViewById<View>(R.id.titleContainer).setBackgroundColor(Color.parseColor("#cc000000"))
            }
            findViewById<View>(R.id.titleExpand).isSelected = !findViewById<View>(R.id.titleExpand).isSelected
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Resumes the player when the screen returns to the foreground; onPause pauses it.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        findViewById<XVideoView>(R.id.player).resume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Ignores the show argument and always shows the comment input.
     */
    override fun showLetMeSayWithConfig(show: Boolean) {
        showView(true, tvLetmeSay);
    }

    /**
     * Hides the badge text and asks LikeRefreshUtils for the like state. Any exception, for
     * example from a missing article, is swallowed.
     */
    public override fun getLikeStatus() {
        try {
            likeBadgeView.showText = false;
            likeBadgeView.showBadgeText(false);// 隐藏文字
            LikeRefreshUtils.getLikeStatus2(this, articleItem.id, newsLikePresenter, 1, likeBadgeView)
        } catch (e: Exception) {

        }
    }

    /**
     * Playback pauses whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        findViewById<XVideoView>(R.id.player).pause()
    }

    /**
     * Tears down everything started in onCreate and later: player, socket, EventBus, the clock and
     * watch timers, the red-package countdown, every like timer still running, and the news
     * invoker.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Releasing the player stops the stream before the socket is closed.
        findViewById<XVideoView>(R.id.player).release()
        liveWSS.disLinkSocket()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Cancelling a Timer stops future runs; queued like callbacks also check isDestroyed
        // before touching views.
        try {
            timer?.cancel()
            wacthTimer.cancel()
        } catch (ignored: Exception) {
        }
        try {
            redPackage.countDownTimer?.cancel()
        } catch (ignored: java.lang.Exception) {
        }
        for (timer in timerList) {
            try {
                timer.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        newsDetailInvoker?.destory()
    }

    /**
     * Socket messages arrive off the main thread and are handled inside runOnUiThread. The type
     * number decides which message class any is cast to.
     */
    public override fun onSocketMessage(type: Int, any: Any?) {
        Log.e("typesAny::", "any" + any + ":type" + type)
        runOnUiThread(Runnable {
            when (type) {
                // Type 5 carries a comment. It is added only if no comment with the same id is
                // already listed, so echoes of the user's own post or repeats are dropped.
                5 -> {
                    val comment: MSG_Comment = any as MSG_Comment
                    var isContains = false
                    // Linear scan over the adapter's list; the adapter and its data are asserted
                    // non-null here.
                    for (i in 0 until commentAdapter!!.data!!.size) {
                        if (comment.id == commentAdapter?.data?.get(i)?.id) {
                            isContains = true
                            break
                        }
                    }
                    if (!isContains) commentAdapter?.addData(comment)
                    // Waits 200 ms so the added row is laid out before deciding whether to scroll
                    // or to show the jump-to-bottom button.
                    findViewById<View>(R.id.scrollToBottom).postDelayed({
                        // If the user is at the end, follow the new comment. If they have scrolled
                        // up, show the button and reattach its listener, which it removes on each
                        // click. If the list cannot scroll, hide the button.
                        if (autoScroll) {
                            findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(if (commentAdapter?.data == null) 0 else commentAdapter?.data!!.size)
                        } else if (findViewById<RecyclerView>(R.id.mRecyclerView).canScrollVertically(1)) {
                            findViewById<ImageView>(R.id.scrollToBottom).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.scrollToBottom).setOnClickListener(scrollToBottomListener)
                        } else {
                            findViewById<View>(R.id.scrollToBottom).visibility = View.GONE
                        }
                    }, 200)
                }
                // Type 3 carries this user's info; a forbidden value of 1 locks the comment input
                // for them.
                3 -> {
                    val userInfo: MSG_UserInfo = any as MSG_UserInfo
                    enableComment(userInfo.forbidden == 1)
                }
                // Type 4 carries a red-package event, handled by initRedPackage.
                4 -> {
                    val redPackage: MSG_RedPackage = any as MSG_RedPackage
                    // 红包
                    initRedPackage(redPackage)
                }
                // Type 1 switches comments for everyone on or off, with a flag of 1 meaning open.
                1 -> {
                    val commentFlag: MSG_CommentFlag = any as MSG_CommentFlag
                    enableAllComment(commentFlag.commentFlag == 1)
                }
                2 -> {
                    val bulletScreenFlag: MSG_BulletScreenFlag = any as MSG_BulletScreenFlag
                }
                // Type 7 carries an updated live detail. A new intro is shown directly; changed
                // start or end times replace articleData and re-run the state change, which
                // rebuilds the player.
                7 -> {
                    val liveDetail: HeBeiLiveDetail = any as HeBeiLiveDetail
                    val data = liveDetail.data

                    if (articleData?.intro != data!!.intro) findViewById<TextView>(R.id.intro).text = data.intro
                    // Changes to other fields alone do not replace articleData.
                    if (data.startTime != articleData?.startTime || data.endTime != articleData?.endTime) {
                        articleData = data; //调用初始化即可
                        toInitChangeState()
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * Gate for changeState: runs only after both detail requests have answered and only when a
     * live detail exists. Callers are the two detail callbacks, the line picker and socket
     * updates.
     */
    fun toInitChangeState() {
        // Either flag may be set last, so both callbacks call this and the second one does the
        // work.
        if (isGetLiveDetail && isGetNewsDetail) {
            articleData?.let {
                changeState(it)
                if (microState == 1) {
                    if (!TextUtils.isEmpty(it.secLivePath)) {
                        findViewById<ImageView>(R.id.standard_url).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<ImageView>(R.id.standard_url).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Room-wide switch: true enables the input with the white edit icon and the discussion hint,
     * false disables it and shows the all-muted text.
     */
    private fun enableAllComment(enable: Boolean) {
        if (enable) {
            val drawable: Drawable = ContextCompat.getDrawable(this, R.drawable.icon_all_detail_edit_white)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tvLetmeSay.setCompoundDrawables(drawable, null, null, null)
            tvLetmeSay.setEnabled(true)
            tvLetmeSay.setText("发表观点，参与讨论")
        } else {
            tvLetmeSay.setCompoundDrawables(null, null, null, null)
            tvLetmeSay.setText("全员禁言中...")
            tvLetmeSay.setEnabled(false)
        }
    }

    /**
     * Per-user switch with the opposite meaning: true means this user is muted and disables the
     * input, false re-enables it.
     */
    private fun enableComment(enable: Boolean) {
        if (enable) {
            tvLetmeSay.setCompoundDrawables(null, null, null, null)
            tvLetmeSay.setText("禁言中...")
            tvLetmeSay.setEnabled(false)
        } else {
            val drawable: Drawable = ContextCompat.getDrawable(this, R.drawable.icon_all_detail_edit)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tvLetmeSay.setCompoundDrawables(drawable, null, null, null)
            tvLetmeSay.setEnabled(true)
            tvLetmeSay.setText("发表观点，参与讨论")
        }
    }

    public override fun onComment(content: String, beReplayUserName: String?, beReplayUserId: String?) {
        super.onComment(content, beReplayUserName, beReplayUserId)
    }

    /**
     * Asks for the next page and turns pull-to-refresh off until getCommentList answers, so a
     * second pull cannot send the same page again.
     */
    public override fun onRefresh(refreshLayout: RefreshLayout) {
        page++
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(false)
        getCommentList()
    }

    /**
     * Called after a comment is published from the popup; it only sends the submit event.
     */
    public override fun onComment(content: String?) {
        BeaconReportManager.getInstance().live_submit_comment()
    }

    public fun getLastRed(): String? {
        return lastRed
    }

    public fun setLastRed(lastRed: String?) {
        this.lastRed = lastRed
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    public override fun getStatusBarColor(): Int {
        return 0
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public fun getCurrentTime(): Long {
        return currentTime
    }

    public fun setCurrentTime(currentTime: Long) {
        this.currentTime = currentTime
    }

    /**
     * Clock in seconds, seeded from the device and overwritten by updateTime when the server sends
     * its time; the one-second timer keeps it moving between updates.
     */
    private var currentTime: Long = System.currentTimeMillis() / 1000
    /**
     * Handles the red-package popups and countdown; its countDownTimer is cancelled on status 3
     * and in onDestroy.
     */
    private val redPackage: RedPackage = RedPackage()

    public fun getRedPackage(): RedPackage {
        return redPackage
    }

    /**
     * Reacts to one red-package message. Status 2 shows or arms the package, with the path chosen
     * by whether it was already robbed and by redpack_type. Status 3 hides it and stops its
     * countdown.
     */
    fun initRedPackage(msg: MSG_RedPackage) {
        // Times here are in seconds, like currentTime. A message whose end_time has passed just
        // hides the package.
        if (currentTime > msg.end_time) { //隐藏
            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.GONE
            return
        }
        when (msg.status) { //状态
            2 -> {
                // Already robbed: show the opened image with no countdown, and a tap shows the
                // amount received. Guests are sent to login first.
                if (msg.isRob == 1) {
                    findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_red)?.setImageResource(com.fenralia.app.newsmodule.R.drawable.hebei_red_opened)
                    findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
                        if (!UserInfo.isLogin(this)) {
                            LoginUtils.invokeLogin(this)
                            return@setOnClickListener
                        }
                        msg.moneyInfo?.let { it1 ->
                            val money = it1.receive_money
                            // The nullable moneyInfo is unwrapped inside the tap handler, so a
                            // message without it does nothing on tap.
                            this@LivePlayActivity.redPackage.openResult(this, findViewById<SmartRefreshLayout>(R.id.mRefreshLayout), money)
                        }
                    }
                } else { //重新加入，修改图片，显示红包。如果已经轮询过，就忽略
                    // Not yet robbed: show the unopened image. If this scene was already set up,
                    // return early so its countdown and listeners are not replaced.
                    findViewById<ImageView>(R.id.iv_red)?.setImageResource(com.fenralia.app.newsmodule.R.drawable.hebei_redpackge)
                    if (lastRed == msg.scene_code) {
                        return
                    } else {
                        lastRed = msg.scene_code
                    }
                    when (msg.redpack_type) {
                        // Type 1 counts down a fixed duration: rule.condition seconds turned into
                        // ms. Example: condition 60 gives a 60000 ms countdown, shown once
                        // currentTime reaches start_time.
                        1 -> {
                            msg.rule?.let { setTimerDown(it.condition.toLong() * 1000, msg.start_time, msg) }
                        }
                        // Type 2 is available at once: no countdown, and a tap opens it with a
                        // remaining time of 0.
                        2 -> {
                            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE //让红包出来

                            findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
                                if (!UserInfo.isLogin(this)) {
                                    LoginUtils.invokeLogin(this)
                                    return@setOnClickListener
                                }
                                this@LivePlayActivity.redPackage.openRed(this, findViewById<SmartRefreshLayout>(R.id.mRefreshLayout), 0, msg)
                            }

                        }
                        // Type 3 counts down to start_time and appears advance_time seconds early.
                        // Example: start_time 45 s ahead gives 45000 ms, with openTime at
                        // start_time minus advance_time.
                        3 -> {
                            setTimerDown((msg.start_time - currentTime) * 1000, msg.start_time - msg.advance_time, msg)
                        }
                        else -> {}
                    }

                }
                // After a successful rob, report the result (money 0.0 counts as "false"), switch
                // to the opened image, and make later taps show the amount instead of opening
                // again.
                this.redPackage.updateImage = object : RedPackage.onRobListener {
                    public override fun updateRobImage(money: Double) {
                        BeaconReportManager.getInstance().get_red_pocket_on_live_show(articleItem?.id.toString(), articleItem?.title, "" + msg.redpack_type, if (money == 0.0) "false" else "true"
                                , articleItem?.authorId, articleItem?.Author)
                        findViewById<ImageView>(R.id.iv_red)?.setImageResource(com.fenralia.app.newsmodule.R.drawable.hebei_red_opened)
                        findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener { this@LivePlayActivity.redPackage.openResult(this@LivePlayActivity, findViewById<SmartRefreshLayout>(R.id.mRefreshLayout), money) }
                    }
                }

            }
            // Status 3 closes any open popup and stops the countdown as well as hiding the
            // package.
            3 -> {//该类型红包，隐藏
                findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.GONE
                this.redPackage.closePopWindow()
                try {
                    this.redPackage.countDownTimer?.cancel()
                } catch (ignored: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * The one-second clock timer created in onCreate; onDestroy cancels it.
     */
    private var timer: Timer? = null

    public fun getTimer(): Timer? {
        return timer
    }

    public fun setTimer(timer: Timer?) {
        this.timer = timer
    }

    /**
     * Arms a countdown package. The package is shown only if currentTime has reached openTime when
     * this is called; total1 is the remaining time handed to openRed, and 0 means grabbing is
     * open.
     */
    private fun setTimerDown(total: Long, openTime: Long, redPackage1: MSG_RedPackage) {
        var total1 = total
        // Before openTime the package keeps its current visibility and no countdown starts, but
        // the text and tap listener below are still set.
        if (currentTime >= openTime) {
            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE

            // A type-3 package whose start has passed needs no countdown, so total1 is 0 and the
            // countdown text is hidden.
            if (redPackage1.redpack_type == 3 && currentTime >= redPackage1.start_time) {
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                total1 = 0 //这里可以作为是否开抢的标志位
            } else {
                // Type 3 recomputes the remaining time from the current clock rather than trusting
                // the value passed in, since time may have passed between message and call.
                if (redPackage1.redpack_type == 3) {
                    total1 = (redPackage1.start_time - currentTime) * 1000;
                }
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.VISIBLE
                // Starts RedPackage's countdown; its ticks and end come back through
                // updateTimeListener below.
                redPackage.downTime(total1)
            }
        }
        // Shows the initial value in minutes and seconds. Example: 90000 ms prints 01:30 in a zone
        // offset by whole hours; only minutes and seconds are shown, so an hour or more is not
        // shown in full.
        val time = "mm:ss"
        val sf = SimpleDateFormat(time)
        val result = sf.format(Date(total))
        findViewById<TextView>(R.id.tv_timedown)?.text = "$result"
        // The listener replaces any earlier one on the shared RedPackage, so only the latest armed
        // package drives the text.
        redPackage.updateTimeListener = object : RedPackage.OnTimeDownListener {
            override fun updateTime(time: String) {
                findViewById<TextView>(R.id.tv_timedown)?.text = time
            }

            // When the countdown ends, total1 is set to 0. The tap handler below reads the same
            // captured variable, so later taps open the package as available.
            override fun finishDown() {
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                total1 = 0 //这里可以作为是否开抢的标志位
            }
        }
        // Guests are sent to login; others open the package with whatever total1 holds at tap
        // time.
        findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
            if (!UserInfo.isLogin(this)) {
                LoginUtils.invokeLogin(this)
                return@setOnClickListener
            }
            redPackage.openRed(this, findViewById<SmartRefreshLayout>(R.id.mRefreshLayout), total1, redPackage1)
        }
    }

    /**
     * Socket time sync: a non-empty string replaces the local clock with the server's seconds. A
     * non-numeric string makes toLong throw.
     */
    override fun updateTime(time: String) {
        if (time.isNotEmpty()) {
            currentTime = time.toLong()
        }
    }

    /**
     * Works out the live state from the detail times and rebuilds the screen for it. 0 means not
     * started, 1 live, 2 ended without replay, 3 ended with a replay URL.
     */
    fun changeState(data: ListData) {
        startTime = data.startTime
        endTime = data.endTime
        // The Locale only affects date symbols; parsing uses the device's default time zone. A
        // string in another format makes parse throw.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        startLong = format.parse(startTime).time
        endLong = format.parse(endTime).time
        val current = System.currentTimeMillis()
        // A start equal to now still counts as upcoming. Past the end, state 3 needs playbackFlag
        // 1 and a non-empty playbackUrl; otherwise the state is 2.
        microState = if (startLong >= current) {
            0
        } else if (current >= endLong) {
            if (data.playbackFlag == 1 && data.playbackUrl.isNotEmpty()) 3 else 2
        } else {
            1
        }
        // The old controller and player are always dropped before the new view is built, so
        // switching lines or states never leaves two players running.
        controller?.removeAllViews()
        controller = null
        findViewById<XVideoView>(R.id.player)?.release()
        // Replays get a status icon before the title; every other state clears it.
        if (microState == 3) {
            findViewById<TextView>(R.id.titleTextView).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.hebei_icon_component_live_status_huikan), null, null, null)
        } else {
            findViewById<TextView>(R.id.titleTextView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // State 0 shows the countdown, states 1 and 3 build the player, and anything else shows
        // the end card.
        when (microState) {
            0 -> initPrePareView()
            1, 3 -> initPlayingView()
            else -> initEndView()
        }
    }

    /**
     * Styles the booking button as booked (pre true) or not booked, and rebinds its tap to cancel
     * or book to match.
     */
    fun setPreButtonStyle(pre: Boolean) {
        val background = findViewById<TextView>(R.id.xmFooterPreMake).background as GradientDrawable
        // The button's GradientDrawable background is recoloured and set back on the button.
        if (pre) {
            findViewById<TextView>(R.id.xmFooterPreMake).text = "已预约"
            background.setColor(Color.parseColor("#4AFFFFFF"))
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            findViewById<TextView>(R.id.xmFooterPreMake).text = "预约"
            background.setColor(Color.parseColor("#011A9E"))
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, com.fenralia.app.newsmodule.R.drawable.hebei_yuyue), null, null, null)
        }
        findViewById<TextView>(R.id.xmFooterPreMake).background = background
        // Guests are sent to login with request code 119 before any booking action.
        findViewById<TextView>(R.id.xmFooterPreMake).setOnClickListener {
            if (!UserInfo.isLogin(this)) {
                LoginUtils.invokeLogin(this, Intent(), 119)
                return@setOnClickListener
            }
            // Cancelling uses the appointment id stored in appointmentMap under this article's id.
            if (pre) {
                cancelAppointment(articleItem.id)
            } else {
                BeaconReportManager.getInstance().appointment_live_show(articleData?.articleId.toString(), articleData?.title,
                        articleData?.authorId.toString(), articleData?.author)
                // Bookings close push_appointment_time minutes before the start. Example: with 10,
                // booking is refused once fewer than 600000 ms remain, so a live 5 minutes away
                // shows the notice toast.
                val pushAppointmentTime = AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction.push_appointment_time
                // 距开播时间过近时不允许预约
                if (startLong - System.currentTimeMillis() < pushAppointmentTime * 60 * 1000) {
                    // The notice is a custom toast view shown in the centre of the screen.
                    val view = LayoutInflater.from(this).inflate(com.fenralia.app.newsmodule.R.layout.toast_view, null)
                    view.findViewById<TextView>(com.fenralia.app.newsmodule.R.id.tv_content).text =
                            "精彩内容即将开始\n距离直播开始" + pushAppointmentTime + "分钟内\n无法预约"
                    toastCenter(this, view)
                    return@setOnClickListener
                }
                // A startLong of 0 means the time was never parsed, and no booking is sent.
                if (startLong != 0L) {
                    appointment(articleItem)
                }
            }
        }
    }

    /**
     * Cancels this user's booking for contentId. The button is disabled while the request runs,
     * and a successful answer switches it back to the not-booked style.
     */
    fun cancelAppointment(contentId: Long) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map: MutableMap<String, Any> = LinkedHashMap()
        // The server needs the appointment id from booking or the appointment list, not the
        // article id.
        map["id"] = appointmentMap[contentId].toString()
        findViewById<TextView>(R.id.xmFooterPreMake).isClickable = false
        DataInvokeUtil.getLanmeLorApi().cancelAppointment(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                    override fun onError(e: Throwable) {
                        findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                    }

                    // The spinner is hidden and the button re-enabled whatever the result; only
                    // state true changes the style.
                    override fun onNext(t: JSONObject) {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                        if (t.optBoolean("state")) {
                            setPreButtonStyle(false)
                            toastCenter(this@LivePlayActivity, "取消预约成功")
                        } else {
                            toastCenter(this@LivePlayActivity, "取消预约失败")
                        }
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}
                })
    }

    /**
     * Books the live for the current user. The server's appointment id is stored so a later cancel
     * can refer to it.
     */
    fun appointment(item: ArticleItem) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["user_id"] = UserInfo.userinfo.userid
        map["title"] = item.title
        map["type"] = 15
        map["content_id"] = item.id
        // Start and end times are sent only when the live detail supplied them.
        startTime?.let { map["start_time"] = it }
        endTime?.let { map["end_time"] = it }
        // Disabling the button until the answer arrives stops double bookings from repeated taps.
        findViewById<TextView>(R.id.xmFooterPreMake).isClickable = false
        DataInvokeUtil.getLanmeLorApi().appointment(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                    override fun onError(e: Throwable) {
                        findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                    }

                    override fun onNext(t: JSONObject) {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        findViewById<TextView>(R.id.xmFooterPreMake).isClickable = true
                        if (t.optBoolean("state")) {
                            val data: JSONObject = t.optJSONObject("data")
                            // The returned id is keyed by article id, the same key
                            // getAppointmentList and cancelAppointment use.
                            appointmentMap[item.id] = data.optInt("id")
                            setPreButtonStyle(true)
                            toastCenter(this@LivePlayActivity, "预约成功")
                        } else {
                            toastCenter(this@LivePlayActivity, "预约失败")
                        }
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}
                })
    }

    /**
     * Maps article id to appointment id for this user's bookings. It is filled by
     * getAppointmentList and appointment, and read by cancelAppointment.
     */
    private var appointmentMap: MutableMap<Long, Int> = LinkedHashMap()

    public fun getAppointmentMap(): MutableMap<Long, Int> {
        return appointmentMap
    }

    public fun setAppointmentMap(appointmentMap: MutableMap<Long, Int>) {
        this.appointmentMap = appointmentMap
    }

    /**
     * Rebuilds appointmentMap from the server for this article, then styles the booking button
     * from whether the article's id is present.
     */
    fun getAppointmentList(contentID: Long) {
        // Cleared first, so a failed request leaves the map empty and the button shows as not
        // booked.
        appointmentMap.clear()
        DataInvokeUtil.getLanmeLorApi()
                .getAppointmentList(UserInfo.getUserInfo(this).userid, 1, contentID.toString(), 1, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    // On error the cleared map decides the style, so the button shows as not
                    // booked.
                    override fun onError(e: Throwable) {
                        setPreButtonStyle(appointmentMap.containsKey(contentID))
                    }

                    override fun onNext(t: JSONObject) {
                        if (t.optBoolean("state")) {
                            t.optJSONObject("data")?.let {
                                // Each meta entry pairs a content_id with its appointment id.
                                // Entries for other content are stored too, but only contentID
                                // decides the style.
                                val meta = it.optJSONArray("meta")
                                if (meta != null) {
                                    for (i in 0 until meta.length()) {
                                        val contentId = meta.getJSONObject(i).optLong("content_id")
                                        val id = meta.getJSONObject(i).optInt("id")
                                        appointmentMap[contentId] = id
                                    }
                                }
                            }
                        }
                        // Runs even when state is false, so the button always gets a style after
                        // an answer.
                        setPreButtonStyle(appointmentMap.containsKey(contentID))
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}
                })
    }

    /**
     * Fetches the viewer count again with flag "0" each time the watch timer runs out, and falls
     * back to the detail's hitCount on any failure.
     */
    fun refreshWatchView() {
        CMCAppApi.getCmcAppApi(this)
                .sysreadStatisticsCMS("" + articleItem!!.id, "0")
                .enqueue(object : Callback<Read?> {
                    override fun onResponse(call: Call<Read?>, response: Response<Read?>) {
                        try {
                            val speadStr = response.body()!!.data.reads_format
                            findViewById<TextView>(R.id.hitCount).text = "${speadStr}人次观看"
                        } catch (e: Exception) {
                            findViewById<TextView>(R.id.hitCount).text = "${articleData?.hitCount}人次观看"
                        }
                    }

                    override fun onFailure(call: Call<Read?>, t: Throwable) {
                        findViewById<TextView>(R.id.hitCount).text = "${articleData?.hitCount}人次观看"
                    }
                })
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    /**
     * Row adapter for the line picker. Each row is labelled by its position: the first row gets
     * the main-line label and every later row the other label. currentPosition marks the
     * highlighted row.
     */
    inner class standbyAdapter2 : BaseQuickAdapter<String, BaseViewHolder>(R.layout.standby_item_view) {
        /**
         * Highlighted row index, 0 by default; the picker sets it to 1 when the secondary line is
         * playing.
         */
        private var currentPosition = 0
        override fun convert(helper: BaseViewHolder, item: String) {
            val standard_item = helper.getView<TextView>(R.id.standard_item)
            helper.layoutPosition
            // Compares the holder's adapter position with currentPosition to choose the selected
            // or unselected background.
            if (helper.adapterPosition == currentPosition) {
                standard_item.setBackgroundResource(R.drawable.standby_select)
            } else {
                standard_item.setBackgroundResource(R.drawable.standby_unselect)
            }

            // Labels come from the row position, not the URL text.
            if (helper.layoutPosition == 0) {
                standard_item.text = "主线路"
            } else {
                standard_item.text = "主线路1"
            }
        }

        public fun getCurrentPosition(): Int {
            return currentPosition
        }

        /**
         * Changes the highlight without redrawing; the rows update only on the next bind.
         */
        public fun setCurrentPosition(currentPosition: Int) {
            this.currentPosition = currentPosition
        }

        /**
         * Changes the highlight and redraws every row at once; the picker uses this one.
         */
        fun setcurrentPosition(currentPosition: Int) {
            this.currentPosition = currentPosition
            notifyDataSetChanged()
        }

    }

    class standbyAdapter(val context: Context) : RecyclerView.Adapter<standbyAdapter.standbyHolder>() {
        var listData: MutableList<String>? = ArrayList()
        public fun getCurrentPosition(): Int {
            return currentPosition
        }

        public fun setCurrentPosition(currentPosition: Int) {
            this.currentPosition = currentPosition
        }

        private var currentPosition = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): standbyHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.standby_item_view, parent, false)
            return standbyHolder(view)
        }

        override fun onBindViewHolder(holder: standbyHolder, position: Int) {
            val item = listData?.get(position)

            if (position == currentPosition) {
                holder.standard_item.setBackgroundResource(R.drawable.standby_select)
            } else {
                holder.standard_item.setBackgroundResource(R.drawable.standby_unselect)
            }

            if (position == 0) {
                holder.standard_item.setText("主线路")
            } else {
                holder.standard_item.setText("主线路1")
            }

        }

        override fun getItemCount(): Int {
            return listData?.size ?: 0
        }

        public fun setcurrentPosition(currentPosition: Int) {
            this.currentPosition = currentPosition
            notifyDataSetChanged()
        }

        fun setAdapterData(listData: MutableList<String>) {
            this.listData = listData
            notifyDataSetChanged()
        }

        class standbyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val standard_item: TextView = itemView.findViewById(R.id.standard_item) as TextView

        }

    }
}
