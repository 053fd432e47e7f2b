package com.gardavia

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.iwgang.countdownview.CountdownView
import com.torvarex.collect.AcquisitionManager
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.gardavia.view.RedPackage
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.DomainUtil
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.track.TYReportManager
import java.util.Timer
import master.flame.danmaku.ui.widget.DanmakuView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeBeiXMLDetailActivity : HandleDataCollectActivity(),
    BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener,
    LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener
{

    private var playIndex = -1
    private var danMuView: DanmakuView? = null
    private var shareWrap: ShareWrap? = null
    private var microState: Int = -1  //微直播状态，0预告，1直播中，2回放
    private var musicPlayer: MediaProxy? = null
    private var articleData: ListData? = null
    private var inTime = 0L
    private var timer: Timer? = null
    private var isAutoPlay = false

    var isOnBack = false

    private val wacthTimer = Timer()

    private var liveWSS = LiveWSS()
    var autoPlayFromBack = false // 从后台回到前台

    private var livePlayCdnController: LivePlayCdnController? = null
    private var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private val redPackage: RedPackage

    private fun onItemClickClose(activity: HeBeiXMLDetailActivity, view: View)
    {
        activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopNativeMedia(event: MJavaScriptInterface.H5CallStopNativeMedia)
    {
        val player = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        player?.apply {
            // A destroyed player is not paused.
            if (!isDestroyed) {
                pause()
            }
        }
    }

    override fun onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        // Read enter and exit are reported in pairs, from onStart and onStop, and only when
        // articleItem is set.
        if(articleItem != null){
            // The id becomes a string by concatenation, for example 123 gives "123".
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


    override fun finish()
    {
        super.finish()
        fragmentIntroduce?.clearWebView()
        // In floating mode the player outlives this screen, so it is neither stopped nor
        // unregistered, and this object stays registered on EventBus.
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.stop()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.onUnregisterReceiver()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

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
        // Failures while cancelling the timers are ignored so the rest of teardown still runs.
        try {
            timer?.cancel()
            wacthTimer.cancel()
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
        // A floating player keeps playing in the background, so danmaku and the header player are
        // paused only when the player is not floating.
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            if (danMuView != null && danMuView!!.isPrepared) {
                danMuView!!.pause()
            }
            isOnBack = true
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.apply {
                // pagePause marks a pause caused by the page rather than the user; onResume clears
                // it.
                pagePause = true
                pause()
            }
        }
        musicPlayer?.apply {
            // 4: playing
            if (state == 4) {
                pause()
            }
        }
    }

    override fun onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // Danmaku resumes only if it is prepared and was paused.
        if (danMuView != null && danMuView!!.isPrepared && danMuView!!.isPaused) {
            danMuView!!.resume()
        }
        isOnBack = false
        // This flag fires once: it is cleared before play1 so a later resume does not replay.
        if (autoPlayFromBack) {
            autoPlayFromBack = false
            try {
                livePlayCdnController?.play1()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The header player is resumed and shown only if it was left in PAUSE.
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.playerState == SuperPlayerDef.PlayerState.PAUSE) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.apply {
                onResume()
                visibility = View.VISIBLE
            }
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pagePause = false
        musicPlayer?.apply {
            // Background music restarts only while the micro live is live (state 1), not for
            // preview or replay.
            if (microState == 1) {
                start()
            }
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun showPublishButton()
    {
        if (UserInfo.isLogin(this)) {
            if (UserInfo.getUserInfo(this).livePermission == 1) {
                val pager = findViewById<ViewPager>(R.id.xmFooterNorPager)
                if (pager != null) {
                    val item = pager.currentItem
                    // Guards against a pager index beyond fragmentList.
                    if (fragmentList.size > item) {
                        val f = fragmentList[item]
                        // The publish button appears only on the live fragment page for users with
                        // livePermission 1. Otherwise its visibility is left unchanged.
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

    override fun onBackPressed()
    {
        val player = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        // In full screen, back leaves full screen instead of closing the page.
        if (player != null && player.isFull) {
            player.setFullScreen(false)
        } else {
            if (shareWrap!!.isShowing) {
                shareWrap!!.dismiss()
            }
            super.onBackPressed()
        }
    }

    override fun onLookBackTimeStampChanged(time: Long)
    {
        val listData = microAdapter?.getItem(playIndex)
        // A time of -1 means going back from look-back to the live stream; any other value replays
        // from that timestamp.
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
            // The old media list is cleared first, so the player holds only the live line.
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.mediaObjs?.clear()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.addMediaObjs(mediaObj)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.apply {
                // Auto play is enabled only when the live address is non-empty.
                isAutoPlay = !TextUtils.isEmpty(videoItem.address)
            }
            if (mediaObj.mediaItem.size > 0) {
                if (!TextUtils.isEmpty((mediaObj.mediaItem[0] as VideoPlayObj.VideoLineItem).address)) {
                    livePlayCdnController?.play1()
                } else {
                    // With no live address there is nothing to play, so the player's back button
                    // just closes the page.
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick {
                        finish()
                    }
                }
            }
        }else{
            listData?.let {
                handleReplay(this, it, time, listData.livePath)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent)
    {
        // The appointment list is fetched again only in preview state (0) and after a login.
        if (microState == 0 && UserInfo.isLogin(this)) {
            articleItem?.let {
                getAppointmentList(this, it.id)
            }
        }
        // The socket is dropped now and reopened 2000 ms later. If headerLayout is missing,
        // nothing is posted and no reconnect happens.
        liveWSS.disLinkSocket()
        findViewById<View>(R.id.headerLayout)?.postDelayed({
            connectWebSocket()
        }, 2000)
        showPublishButton()
    }

    fun connectWebSocket()
    {
        liveWSS.linkSocket(LiveWSS.buildLinkSocket(this, articleData?.articleId.toString()))
    }

    override fun updateTime(time: String)
    {
        if (time.isNotEmpty()) {
            // An empty string is skipped. Any other value must be numeric, or toLong throws.
            updateCurrentTime(time.toLong())
        }
    }

    override fun onSocketMessage(type: Int, any: Any?)
    {
        // Socket messages are handed to the UI thread before they are handled.
        runOnUiThread { this@HeBeiXMLDetailActivity.handleSocketMessage(any, type, this@HeBeiXMLDetailActivity) }
    }

}
