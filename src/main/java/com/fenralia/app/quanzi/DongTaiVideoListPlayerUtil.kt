/*
 * Drives muted, looping autoplay of video rows in a RecyclerView feed using a single shared
 * VideoView. That one view is detached and re-attached into whichever row is playing. The scroll
 * listener set up in init releases the player when its row scrolls out of view. At the first
 * layout and when scrolling settles, it looks for a fully visible single-video row to start.
 * playing binds the row's child views, resolves the stream URL asynchronously through TikTokUtils
 * and the preload cache, and then starts playback. The state listener keeps the row's play icon
 * and the controller's progress ticking in step with the player. setData releases the current
 * playback and replaces the list; releaseVideo resets every per-row reference.
 */
package com.fenralia.app.quanzi

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause2
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.view.DongTaiVideoView
import com.tencent.mm.opensdk.utils.Log
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import xyz.doikki.videoplayer.ijk.IjkPlayer
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

/**
 * 动态视频列表播放器管理类
 *
 */
class DongTaiVideoListPlayerUtil @JvmOverloads constructor(
    activity: Activity?,
    recyclerView: RecyclerView?,
    linearLayoutManager: LinearLayoutManager? = null
) {
    /**
     * 数据源
     */
    private val mData: MutableList<DongTaiBean> = ArrayList<DongTaiBean>()

    /**
     * One player instance shared by every row, created once in initVideoView; it stays null when
     * no Activity was given, so later calls reach it only through safe calls.
     */
    private var mVideoView: VideoView<IjkPlayer>? = null
    /**
     * Controller attached to mVideoView; playing adds the current row's DongTaiVideoView to it as
     * a control component.
     */
    private var mController: TikTokController? = null

    /**
     * Row currently bound to the player; playing sets it and releaseVideo clears it. The URL
     * callback compares it against its own holder to detect stale results.
     */
    private var mCurrentViewHolder: BaseViewHolder? = null
    /**
     * Process-wide preload cache that maps a source URL to a local play URL and is paused or
     * resumed around scroll settling.
     */
    private var mPreloadManager: PreloadManager? = null

    /**
     * 是否自动播放
     */
    var isAutoPlay = true

    /**
     * 是否第一次自动播放
     */
    private var isFirstAutoPlayer = true

    /**
     * 当前播放位置
     */
    var mCurPos = -1

    /**
     * 上次播放的位置
     */
    var mLastPlayPosition = -1

    /**
     * These row views are looked up from the current holder in playing and are updated by the
     * state listener; releaseVideo sets all but progressBar back to null.
     */
    var dongtai_videoview: DongTaiVideoView? = null
    var iv_video_bgimage: ImageView? = null
    var videoContainer: FrameLayout? = null
    var iv_thumb: ImageView? = null
    var iv_play: ImageView? = null
    var progressBar: ProgressBar? = null

    /**
     * 是否需要重新播放
     */
    private var resetPosition = true
    /**
     * Item bound together with mCurrentViewHolder; the two are checked as a pair in the URL
     * callback.
     */
    private var mCurrentDongTaiBean: DongTaiBean? = null

    /**
     * 清空数据
     */
    fun clearAll() {
        mData.clear()
    }

    /**
     * 设置数据源
     *
     * @param data
     */
    fun setData(data: List<DongTaiBean>?) {
        // Reset order matters: cancel pending preloads and release the player first, so the shared
        // view is not left inside a row of the old list, then replace the contents.
        mLastPlayPosition = -1
        mPreloadManager?.removeAllPreloadTask()
        releaseVideo()
        clearAll()
        if (data != null) {
            mData.addAll(data)
        }
    }

    /**
     * 添加视频
     *
     * @param data
     */
    fun addData(data: List<DongTaiBean>?) {
        // Appends only, without touching playback, since existing positions keep their meaning.
        if (data != null) {
            mData.addAll(data)
        }
    }

    /**
     * 播放指定postion的视频
     *
     * @param position
     */
    fun startPlay(position: Int) {
        // Looks up the holder for the requested position, at most mData.size times. If the row is
        // not laid out, nothing plays, and an empty list skips the lookup entirely.
        var i = 0
        val size = mData.size
        while (i < size) {
            val holder: RecyclerView.ViewHolder? =
                this.recyclerView?.findViewHolderForAdapterPosition(position)
            if (holder != null && holder is BaseViewHolder) {
                val bean = mData[position]
                playing(position, holder, bean, true)
                break
            }
            i++
        }
    }

    private var mCurrentActivity: Activity? =null

    var recyclerView: RecyclerView? =null

    /**
     * Without a linearLayoutManager none of the visibility-driven release or autoplay below runs;
     * only the preload pause and resume still happen.
     */
    init {
        mCurrentActivity = activity
        this.recyclerView = recyclerView
        //初始化VideoView
        initVideoView()
        // Scroll handling is the only automatic trigger for release and autoplay; errors inside
        // either callback are printed and swallowed.
        recyclerView?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            // Records the last vertical direction (true when dy < 0) for the preload manager's
            // resume and pause calls.
            private var mIsReverseScroll = false
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // While scrolling, the current video is released once less than 80% of its
                    // view remains visible.
                    if (dy != 0) {
                        if (dy < 0) {
                            mIsReverseScroll = true
                        } else if (dy > 0) {
                            mIsReverseScroll = false
                        }
                        if (linearLayoutManager != null) {
                            onScrollReleaseAllVideos(
                                linearLayoutManager.findFirstVisibleItemPosition(),
                                linearLayoutManager.findLastVisibleItemPosition(),
                                0.8f
                            )
                        }
                    } else if (isFirstAutoPlayer) { //recyclerView初始化第一次滚动时界面
                        //自动播放第一个
                        linearLayoutManager?.let {
                            // A zero-offset onScrolled is treated as the first layout. The
                            // autoplay attempt is delayed 200 ms so rows have been measured before
                            // their visibility is read.
                            recyclerView.postDelayed(Runnable {
                                onScrollPlayVideo(it.findFirstVisibleItemPosition(), it.findLastVisibleItemPosition())
                            }, 200)
                            // Cleared only when a layout manager exists, so the first-layout
                            // autoplay happens at most once.
                            isFirstAutoPlayer = false
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                try {
                    when (newState) {
                        // At rest the release threshold is looser (20%), so a video that is still
                        // mostly hidden keeps playing. The scan after it then picks a new fully
                        // visible row.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            mPreloadManager?.resumePreload(
                                mLastPlayPosition,
                                mIsReverseScroll
                            )
                            linearLayoutManager?.let {
                                onScrollReleaseAllVideos(
                                    it.findFirstVisibleItemPosition(),
                                    it.findLastVisibleItemPosition(),
                                    0.2f
                                )
                                onScrollPlayVideo(it.findFirstVisibleItemPosition(), it.findLastVisibleItemPosition())
                            }
                        }
                        // Preloading is paused during fling settling and resumed at IDLE around
                        // mLastPlayPosition.
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            mPreloadManager?.pausePreload(
                                mLastPlayPosition,
                                mIsReverseScroll
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Configures the shared player as transparent, looping and muted, using the Ijk backend and a
     * render factory that reports video size back through getIVideoSizeChange.
     */
    private fun initVideoView() {
        if (this.mCurrentActivity == null) return
        mPreloadManager = PreloadManager.getInstance(this.mCurrentActivity)
        mVideoView = VideoView(this.mCurrentActivity!!)
        mVideoView?.setPlayerBackgroundColor(ResourcesCompat.getColor(this.mCurrentActivity!!.resources, R.color.transparent, null))
        mVideoView?.setLooping(true)
        mVideoView?.setMute(true)//静音播放
        mVideoView?.setPlayerFactory(IjkPlayerFactory.create())
        mVideoView?.setRenderViewFactory(TikTokRenderViewFactory.create(getIVideoSizeChange(this.mCurrentActivity!!),1))
        mController = TikTokController(this.mCurrentActivity!!)
        // The progress callback only logs here.
        mController?.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(duration: Int, position: Int) {
                Log.e("APPTAG","onTimeProgress-max:"+duration+"-position:"+position)
            }
        }
        mVideoView?.addOnStateChangeListener(getOnStateChangeListener())
        mVideoView?.setVideoController(mController)
    }

    /**
     * Maps player play states to row UI. progressBar is hidden in every handled state, and iv_play
     * is shown only after error, idle, completion, abort or pause.
     */
    private fun getOnStateChangeListener(): VideoView.OnStateChangeListener =
        object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                // Any state change first marks playback as live, so a tap toggles pause and play.
                // The terminal states below set it back to true, so the next tap restarts through
                // playing.
                resetPosition = false
                Log.e("APPTAG","DongTaiVideoListPlayerUtil-onPlayStateChanged-playState:"+playState)
                when (playState) {
                    VideoView.STATE_ERROR, VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_START_ABORT -> {
                        //idle:-1,-0,5,8
                        dongtai_videoview?.setReStartPlay(true)
                        iv_play?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                        mController?.stopProgress()
                        // After this, the restart listener installed in playing calls playing
                        // again instead of togglePlay.
                        resetPosition = true
                    }
                    VideoView.STATE_PREPARING -> {
                        //prepare:1
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        dongtai_videoview?.setReStartPlay(false)
                    }
                    VideoView.STATE_PREPARED -> {
                        //prepared:2
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        dongtai_videoview?.setReStartPlay(false)
                    }
                    // Progress updates run only while playing or after buffering ends, and are
                    // stopped for pause, buffering and terminal states.
                    VideoView.STATE_PLAYING -> {
                        //playing:3
                        dongtai_videoview?.setReStartPlay(false)
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        mController?.startProgress()
                    }
                    VideoView.STATE_PAUSED -> {
                        //pause:4
                        dongtai_videoview?.setReStartPlay(false)
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.VISIBLE
                        mController?.stopProgress()
                    }
                    VideoView.STATE_BUFFERING -> {
                        //buffering:6
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        mController?.stopProgress()
                    }
                    VideoView.STATE_BUFFERED -> {
                        //buffered:7
                        dongtai_videoview?.setReStartPlay(false)
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        mController?.startProgress()
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * When the render factory reports a video size, the player is stretched to MATCH_PARENT both
     * ways. This replaces the zero height given when it is attached in playing; params are changed
     * only if the view already has them.
     */
    private fun getIVideoSizeChange(context: Context): IVideoSizeChange {
        return object : IVideoSizeChange {
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                mVideoView?.let{
                    val lp:ViewGroup.LayoutParams? = it.layoutParams
                    if(lp!=null){
                        lp!!.height = ViewGroup.LayoutParams.MATCH_PARENT
                        lp!!.width =ViewGroup.LayoutParams.MATCH_PARENT
                        mVideoView?.layoutParams = lp
                    }
                }
            }
        }
    }

    /**
     * 开始播放
     *
     * @param position     要播放视频的position
     * @param viewHolder
     * @param isInit       是否为自动触发的播放，是则仅在开启自动播放时开始播放并提示
     */
    private fun playing(
        position: Int,
        viewHolder: BaseViewHolder?,
        item: DongTaiBean,
        isInit: Boolean
    ) {
        // resetPosition is true until the first state change of the new playback, so a tap while
        // the URL is still resolving restarts rather than toggles.
        resetPosition = true
        // Stops the previous playback and detaches the shared view from its old row before binding
        // the new one.
        mVideoView?.release()
        removeViewFormParent(mVideoView)
        mCurrentViewHolder = viewHolder
        mCurrentDongTaiBean = item
        refreshCurrentArticleInfo(item, viewHolder)
        // All row views come from this DongTaiVideoView inside the holder; with a null holder they
        // all become null and the UI updates below are skipped.
        dongtai_videoview = viewHolder?.getView(R.id.dongtai_videoview)
        iv_video_bgimage = dongtai_videoview?.findViewById(R.id.iv_video_bgimage)
        videoContainer = dongtai_videoview?.findViewById(R.id.videoContainer)
        iv_thumb = dongtai_videoview?.findViewById(R.id.iv_thumb)
        iv_play = dongtai_videoview?.findViewById(R.id.iv_play)
        progressBar = dongtai_videoview?.findViewById(R.id.progressBar)
        // The row starts in the restartable state with the play icon showing until the player
        // reports PREPARING or later.
        dongtai_videoview?.setReStartPlay(true)
        iv_play?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        // The listener captures this row's position, holder and item. Tapping a row that is not
        // the bound one, or after a terminal state, replays it as a user action (isInit false).
        dongtai_videoview?.setOnReStartPlayListener {
            if (resetPosition || mCurrentViewHolder !== viewHolder) {
                playing(position, viewHolder, item, false)
            } else {
                //已在播放则切换播放/暂停
                if (dongtai_videoview != null && dongtai_videoview?.getControlWrapper() != null) {
                    // Falls back to a fresh playing call when the row has no control wrapper.
                    dongtai_videoview?.getControlWrapper()?.togglePlay()
                } else {
                    playing(position, viewHolder, item, false)
                }
            }
        }
        // Status 2 and 3 rows are never played. A toast is shown whenever autoplay is on, and
        // otherwise only for a tap; autoplay-off scroll triggers stay silent.
        if (item.getTranscodeStatus() == 2) { //转码中
            if (isAutoPlay) { //自动播放
                mCurrentActivity?.toast(
                    mCurrentActivity?.getString(R.string.dongtai_video_transcoding)?:""
                )
            } else {
                if (!isInit) { //非初始化点击事件
                    mCurrentActivity?.toast(
                        mCurrentActivity?.getString(R.string.dongtai_video_transcoding)?:""
                    )
                }
            }
        } else if (item.getTranscodeStatus() == 3) { //转码失败
            if (isAutoPlay) { //自动播放
                mCurrentActivity?.toast(
                    mCurrentActivity?.getString(R.string.dongtai_video_transcode_fail)?:""
                )
            } else {
                if (!isInit) { //非初始化点击事件
                    mCurrentActivity?.toast(
                        mCurrentActivity?.getString(R.string.dongtai_video_transcode_fail)?:""
                    )
                }
            }
        } else {
            // URL resolution is asynchronous, so the row may have been rebound or released before
            // onFinalUrl runs; the checks below drop such results.
            TikTokUtils.optVideoInfo(
                mCurrentActivity!!, item,
                object : UrlCallBack {
                    override fun onFinalUrl(url: String?) {
                        // Nothing is touched after the Activity has started finishing.
                        if (mCurrentActivity == null || mCurrentActivity!!.isFinishing) {
                            return
                        }
                        // A later play request has bound another row meanwhile; this result is stale.
                        if (mCurrentViewHolder !== viewHolder || mCurrentDongTaiBean !== item) {
                            return
                        }
                        //如果利用PreloadManager缓存的话可以播放缓存的视频，否则播放原视频即可
                        if (TextUtils.isEmpty(url)) {
                            // An empty URL leaves the row in its restartable state and uses the
                            // same toast rule as the transcoding branches.
                            dongtai_videoview?.setReStartPlay(true)
                            iv_play?.visibility = View.VISIBLE
                            if (isAutoPlay) { //自动播放
                                ToastUtil.show(
                                    mCurrentActivity,
                                    if (mCurrentActivity != null) mCurrentActivity!!.getString(
                                        R.string.dongtai_video_url_null
                                    ) else null
                                )
                            } else {
                                if (!isInit) { //非初始化点击事件
                                    ToastUtil.show(
                                        mCurrentActivity,
                                        if (mCurrentActivity != null) mCurrentActivity!!.getString(
                                            R.string.dongtai_video_url_null
                                        ) else null
                                    )
                                }
                            }
                            return
                        }
                        try {
                            // The source URL is registered for preloading under this position.
                            // getPlayUrl then returns the URL the player should open.
                            PreloadManager.getInstance(mCurrentActivity).addPreloadTask(
                                url, position
                            )
                            val playUrl = mPreloadManager!!.getPlayUrl(url)
                            Log.e("APPTAG", "DongTaiVideoListPlayerUtil-playing-getPlayUrl: $playUrl$playUrl")
                            if (mVideoView != null) mVideoView!!.setUrl(playUrl)
                            // Inserted at index 0 so it sits beneath the row's other children.
                            // Width -1 is MATCH_PARENT, and height 0 keeps it collapsed until the
                            // size callback widens it.
                            if (mVideoView!!.layoutParams != null) {
                                val params = mVideoView!!.layoutParams
                                params.height = 0
                                params.width = -1
                                if (videoContainer != null) {
                                    videoContainer!!.addView(mVideoView, 0)
                                }
                            } else {
                                // A view without params gets new FrameLayout params of the same -1
                                // × 0 size.
                                val params = FrameLayout.LayoutParams(
                                    -1,
                                    0
                                )
                                if (videoContainer != null) {
                                    videoContainer!!.addView(mVideoView, 0, params)
                                }
                            }
                            // The row view is registered as a control component so it follows the
                            // controller's state and exposes a control wrapper for togglePlay.
                            mController!!.addControlComponent(
                                dongtai_videoview,
                                true
                            )
                            dongtai_videoview?.setReStartPlay(false)
                            // Start rules: an automatic trigger starts only when isAutoPlay is
                            // true, while a tap always starts. Either way the position below is
                            // recorded as current.
                            if (isInit) { //初始化
                                if (isAutoPlay) { //自动播放
                                    if (mVideoView != null) mVideoView!!.start()
                                }
                            } else {
                                if (mVideoView != null) mVideoView!!.start()
                            }
                            // mCurPos drives scroll release and the skip in onScrollPlayVideo.
                            // mLastPlayPosition anchors preload resume and pause.
                            mCurPos = position
                            mLastPlayPosition = mCurPos //存储上次播放的位置
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        }
    }

    /**
     * Only a FrameLayout parent is detached from; a view under any other parent is left where it
     * is.
     */
    fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * 播放(屏幕上第一个可见Item到最后一个可见Item)范围内第一个完全可见的视频
     */
    fun onScrollPlayVideo(
        firstVisiblePosition: Int,
        lastVisiblePosition: Int
    ) {
        // Scroll autoplay is gated by the MMKV boolean "AUTO_PLAY", which defaults to false,
        // independently of isAutoPlay.
        if(MMKV.defaultMMKV().decodeBool("AUTO_PLAY",false)){
            Log.e("APPTAG","DongTaiVideoListPlayerUtil-onScrollPlayVideo-firstVisiblePosition:"+firstVisiblePosition+"-lastVisiblePosition:"+lastVisiblePosition)
            // The scan covers first through last inclusive. For example, first=2, last=5 and
            // mCurPos=3 checks positions 2, 4 and 5 in that order and stops at the first match.
            val length = lastVisiblePosition - firstVisiblePosition
            try {
                for (i in 0..length) {
                    if (mCurPos == firstVisiblePosition + i) {
                        continue
                    }
                    // An out-of-range index throws, and the catch below ends the whole scan.
                    val bean: DongTaiBean? = mData.get(firstVisiblePosition + i)
                    if (bean == null) {
                        continue
                    }
                    // Only items with getVideoNum() equal to 1 can autoplay; other rows are passed
                    // over.
                    if (bean.getVideoNum() == 1) {
                        Log.e("APPTAG","DongTaiVideoListPlayerUtil-onScrollPlayVideo-i:"+(firstVisiblePosition + i))
                        val holder: RecyclerView.ViewHolder? =
                            recyclerView?.findViewHolderForAdapterPosition(firstVisiblePosition + i)
                        if (holder == null || holder !is BaseViewHolder) {
                            continue
                        }
                        val dongtai_videoview: DongTaiVideoView? = holder.getView(R.id.dongtai_videoview)
                        if (dongtai_videoview == null) {
                            continue
                        }
                        Log.e("APPTAG","DongTaiVideoListPlayerUtil-onScrollPlayVideo-dongtai_videoview != null")
                        val visiblePercent = getViewVisiblePercent(dongtai_videoview)
                        // Requires the video view to be fully visible to within 1e-6, so partially
                        // clipped rows never start.
                        if (isFloatEquals(visiblePercent, 1.0f)) { //完全可见 播放
                            Log.e("APPTAG","DongTaiVideoListPlayerUtil-onScrollPlayVideo-getViewVisiblePercent:true")
                            playing(firstVisiblePosition + i, holder, bean, true)
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * VideoView滑出(屏幕上第一个可见Item&&最后一个可见Item)范围释放视频
     */
    fun onScrollReleaseAllVideos(
        firstVisiblePosition: Int,
        lastVisiblePosition: Int,
        percent: Float
    ) {
        // Exceptions are printed and swallowed, leaving the player as it was.
        try {
            // Nothing is bound when mCurPos is -1.
            if (mCurPos < 0) {
                return
            }
            Log.e("APPTAG","DongTaiVideoListPlayerUtil-onScrollReleaseAllVideos-firstVisiblePosition:"+firstVisiblePosition+"-lastVisiblePosition:"+lastVisiblePosition+"-percent:"+percent)
            // Rows strictly inside the window keep playing. With first=3 and last=8, positions 4
            // to 6 return here, while 3, 7 and 8 go on to the visibility check.
            if (mCurPos > firstVisiblePosition && mCurPos < lastVisiblePosition - 1) {
                return
            }
            Log.e("APPTAG","DongTaiVideoListPlayerUtil-onScrollReleaseAllVideos-mCurPos:"+mCurPos)
            if(dongtai_videoview!=null){
                // Releases when the visible fraction is below the caller's threshold: 0.8 while
                // scrolling, 0.2 when idle.
                if (getViewVisiblePercent(dongtai_videoview as View) < percent) { //不可见 释放
                    Log.e("APPTAG","DongTaiVideoListPlayerUtil-onScrollReleaseAllVideos-resetAutoPlay")
                    releaseVideo()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Absolute tolerance of 1e-6, used to compare visibility fractions with 1.0.
     */
    fun isFloatEquals(num1: Float, num2: Float): Boolean {
        return Math.abs(num1 - num2) < 0.000001
    }

    /**
     * Fully resets binding: mCurPos -1 lets scroll autoplay pick any row, and resetPosition true
     * makes the next tap restart. The player is released and detached from its row.
     */
    fun releaseVideo() {
        mCurPos = -1
        resetPosition = true
        mVideoView?.release()
        removeViewFormParent(mVideoView)
        mCurrentDongTaiBean = null
        mCurrentViewHolder = null
        dongtai_videoview = null
        iv_video_bgimage = null
        videoContainer = null
        iv_thumb = null
        iv_play = null
    }

    /**
     * Returns the vertically visible share of the view, or 0 for null or when getLocalVisibleRect
     * reports it off screen.
     */
    fun getViewVisiblePercent(view: View?): Float {
        if (view == null) {
            return 0f
        }
        // For example, a 400 px view whose visible rect spans 100 to 400 yields 300 / 400 = 0.75.
        val height = view.height.toFloat()
        val currentViewRect = Rect()
        val currentVisible = view.getLocalVisibleRect(currentViewRect)
        return if (!currentVisible) {
            0f
        } else (currentViewRect.bottom - currentViewRect.top) / height
    }

    /**
     * These lifecycle hooks act on the shared player only; onDestroy also unbinds the row.
     */
    fun onPause() {
        mVideoView?.pause()
    }

    fun onResume() {
        mVideoView?.resume()
    }

    fun onDestroy() {
        releaseVideo()
    }

    /**
     * Both EventBus handlers run on the main thread and have empty bodies, so these events have no
     * effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(pause: OnVideoPlayerPause2?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(pause: OnVideoPlayerPause?) {
    }

    /**
     * 更新当前播放Item的信息UI
     */
    fun refreshCurrentArticleInfo(item: DongTaiBean?, viewHolder: BaseViewHolder?) {}
}
