package com.gardavia

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.iwgang.countdownview.CountdownView
import com.bumptech.glide.request.RequestOptions
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.umeng.analytics.MobclickAgent

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * Live detail screen whose header switches between preview (countdown), video and ended layouts.
 * Each header comes from a ViewStub that is inflated on first use.
 */
class HeBeiXMLDetailActivity: HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {

        private var danMuView: DanmakuView? = null
        private var articleData: ListData? = null
        var microAdapter: HeBeiItemVideoAdapter? = null
        /**
         * Start time in epoch milliseconds, set when the preview countdown is started.
         */
        private var startLong: Long = 0

        companion object{

            const val INTENT_DATA_KEY_ARTICLE_DATA = "articleData"

        }

    /**
     * -1 until a state is known. 1 is the live state.
     */
    private var microState: Int = -1//微直播状态
    var playIndex = -1//如果是回看就知道是哪一路的

    private var startTime:String? = null//直播开始时间
    private var endTime:String? = null//直播结束时间
    var isvsHeaderPre = false//判断直播预告的布局是否加载
    var isVsHeaderOver = false


    private fun initDanmu() {
        val player = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        // The player's danmaku control is visible only when bulletScreenFlag is 1.
        player.setDanmuVisibility(if (articleData?.bulletScreenFlag == 1) View.VISIBLE else View.GONE)

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setOnDanmuSwitchChangeListener {
            // A true value means the user switched danmaku off, so true hides the view and reports
            // a close event.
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

        // The initial state is reported like a toggle, so each open of the page logs either an
        // open or a close event.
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

    private var jumpFromPre = false
    private fun initMicroLivePre() {//直播预告
        // A missing stub means the video header was inflated earlier, so its layout must be hidden
        // while the preview shows.
        val isVsNull = findViewById<ViewStub>(R.id.vsHeaderVideo) == null
        if (isVsNull) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
        }
        if(findViewById<ViewStub>(R.id.vsHeaderOver) == null){
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
        }

        Log.e("type:","is" + (findViewById<ViewStub>(R.id.vsHeaderPre) == null))

        // Once a ViewStub has been inflated it is gone from the hierarchy, so a null lookup means
        // the preview layout already exists and only needs showing. Otherwise it is inflated once,
        // guarded by isvsHeaderPre.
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
        // Forces the preview to be the only visible header, whatever state came before.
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
        // When the countdown finishes, the screen switches itself to state 1 and re-runs the type
        // setup. jumpFromPre records that the switch came from the preview.
        findViewById<CountdownView>(R.id.xmFooterPreCountDown).setOnCountdownEndListener {
            jumpFromPre = true
            microState = 1
            initMicroType()
        }
        try {
            //按开始时间倒计时，解析失败时倒计时1分钟
            Log.e("currentTime","startTime:" + startTime)
            // Parsed in the device's default time zone. The remaining milliseconds are the start
            // minus now: a start 90 s away starts the countdown at 90000. A null startTime throws
            // NullPointerException here, which the ParseException handler below does not catch.
            startLong = dFormat.parse(startTime!!)!!.time

            val currentTime: Long = startLong - System.currentTimeMillis()
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(currentTime)
        } catch (e: ParseException) {
            e.printStackTrace()
            // Keeps startLong consistent with the one-minute fallback countdown, so both point to
            // now plus 60000 ms.
            startLong = System.currentTimeMillis() + 60 * 1000
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(60 * 1000)
        }

        // Logged-out users get the false button style without any request.
        if (UserInfo.isLogin(this)){
            articleItem?.let {
                getAppointmentList(this, it.id)

            }
        } else {
            setPreButtonStyle(false)
        }
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        // A stub that still has a parent has not been inflated yet. The footer and its tabs are
        // therefore built only once.
        if (vsFooterNor?.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }
        if (microAdapter == null){
            initAdapter()
        }
        if(microAdapter != null){
            // Two or more streams always show the camera list. With fewer, getZi() decides.
            if (microAdapter!!.itemCount >= 2){
                findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
            }else{
                if(!getZi()) {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                }
            }

        }

        Log.e("playIndex", "xmFooterPreMake$playIndex")
        // A positive index hides the appointment entry and index 0 shows it. The default of -1
        // leaves it untouched.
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
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pause()
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.release()
        Log.e("player?.release()", "player?.release()")
    }


    /**
     * Shows the ended header. The player is paused and released, then hidden inside it.
     */
    private fun initMicroLiveOver() {
        // Live only for state 1, the state set when the preview countdown ends.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setLive(microState == 1)
        Log.e("videoPlay", "microStateinitMicroLiveOver" + (microState == 1))
        if (findViewById<ViewStub>(R.id.vsHeaderImage)?.parent == null) {//微直播图片可能并不存在
            findViewById<FrameLayout>(R.id.xmHeaderImageLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }

        // Same inflate-once rule as the preview header, guarded by isVsHeaderOver.
        if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.VISIBLE
        } else {
            if (isVsHeaderOver == false) {
                findViewById<ViewStub>(R.id.vsHeaderOver)?.inflate()
                isVsHeaderOver = true
            }
        }
        // The end time row is hidden when endTime is null or empty.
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
            // The replay entry shows only when the selected stream has a non-zero playbackFlag and
            // a non-empty playbackUrl.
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
}
