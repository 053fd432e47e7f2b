/*
 * Shows a vertically paged, looping video feed of DongTaiBean posts, starting from the post in the
 * launching intent and growing by list requests at either end. One VideoView is built once and
 * moved into the container of whichever page ViewPager2 selects. startPlay finds that page's
 * ViewHolder, and playing rebinds its buttons, loads counts and follow state, resolves the URL and
 * attaches the player. mCurrentViewHolder, mCurrentDongTaiBean and articleItem hold the selected
 * page and are read by the click, share, comment and like handlers. Like, share and follow changes
 * travel over LiveEventBus keys that this activity both posts to and observes; they are registered
 * in initData and removed in onDestroy.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlAndLogoCallBack
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.CustomSharePopGridWindow
import com.fenralia.app.quanzi.adapter.DongTaiDetailVideoViewPagerAdapter
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tencent.mm.opensdk.utils.Log
import com.utils.ClickUtils
import com.lanmelor.details.MediaAuthorDetailActivity

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.doikki.videoplayer.ijk.IjkPlayer
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

/**
 * Besides clicks, it is the share grid's item listener, the observer of follow events from the
 * bus, and the receiver of like results from NewsLikePresenter.
 */
class DongTaiDetailVideoActivity : BaseBackActivity(), View.OnClickListener
    , AdapterView.OnItemClickListener
    , Observer<SpiderKit.SpiderMediaNumberAttention>, ILikesNumUpdate {
    private var iv_back: ImageView? = null
    private var tv_top_title: TextView? = null

    // Read from the fromType extra; getVideoDongTaiList turns it into the topic or author filter
    // of list requests, and FROM_TYPE_ANTHOR_HUIFU makes it send no request at all.
    private var mFromType = 1 //来源类型，取值见 FROM_TYPE_*
    // Post of the page now shown; set by playing and replaced by updateNumber when detail data
    // arrives. Every event handler compares incoming ids against it.
    private var mCurrentDongTaiBean: DongTaiBean? = null;
    // Seeded as item 0 of the list; when the extra is missing the list stays empty and no paging
    // request is ever made.
    private var mFirstDongTaiBean: DongTaiBean? = null;
    private var articleItem: ArticleItem? = null
    private var mTopicId: Long = 0L//话题ID
    private var mAuthorId: String? = null//作者Id


    //tiktok

    private val mVideoDongTaiList: MutableList<DongTaiBean> = ArrayList()

    // When false, a newly selected page is prepared but waits for a tap; only a restart tap starts
    // it.
    var isAutoPlay = true
    var mPreloadManager: PreloadManager? = null
    // Index the paging and preload logic treat as current; -1 until the first URL reaches the
    // player. It must follow list indexes, so it is recomputed after posts are prepended.
    var mCurPos = -1

    // Shared by all pages: playing detaches it from the old page's container and adds it to the
    // new one instead of creating a player per page.
    var mVideoView: VideoView<IjkPlayer>? = null
    var mController: TikTokController? = null
    private var mCurrentViewHolder: DongTaiDetailVideoViewPagerAdapter.ViewHolder? = null//当前页的ViewHolder

    private var mAdapterDongTaiDetail: DongTaiDetailVideoViewPagerAdapter? = null
    // Set before each list request and cleared on its response or failure; onLoadMore and
    // onRefresh skip while it is set, so one boundary does not request twice.
    private var isLoadingData = false

    /**
     * 重试的时候是否重新生成videoview
     */
    private var resetPosition = true

    private var isPausePlay = false

    protected var commentDialogFram: CommentPopupWindow? = null
    var shareGridDataUtil: ShareGridDataUtil? = null ////分享数据及展示
    var sharePopGridWindow: CustomSharePopGridWindow? = null

    // Passed as the type of the comment input window.
    val mCommentType = 13
    var newsLikePresenter: NewsLikePresenter? = null
    // Type code given to NewsLikePresenter and to the like status lookup.
    val mDianZanType = 10

    // Type code sent with read statistics in addRead.
    val mReadType = 13
    // Not changed in this class, so every list request asks for page 1 and the window is set by
    // searchDate and operationType.
    private var mPageIndex = 1
    private var PAGE_SIZE = 10

    override fun getLayoutResID(): Int {
        return R.layout.activity_dongtai_detail_video
    }

    // The title bar is pushed down by the status bar height, since getFitSystemWindow returns
    // false. Views are found before initData builds the adapter, and initListener registers the
    // page callback after the adapter exists.
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        //添加预留高度
        val statusbarHight = StatusBarUtil.getStatusBarHeight(this)
        val contrainLayout = findViewById<ConstraintLayout>(R.id.clayout_titlebar)
        val parm = contrainLayout.layoutParams
        // The creation trace is closed before the exception leaves onCreate, as on the normal path
        // below.
        if (parm == null) {
            val e = NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
            NBSAppInstrumentation.activityCreateEndIns()
            throw e
        }
        (parm as ConstraintLayout.LayoutParams).topMargin = statusbarHight
        contrainLayout.layoutParams = parm
        initView()
        initData(savedInstanceState)
        initListener()
        KillMusicUtils.stopAudioPlay(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    //初始化界面
    fun initView() {
        tv_top_title = findViewById(R.id.tv_top_title)
        iv_back = findViewById(R.id.iv_back)
        initVideoView()
    }

    //初始化数据
    private fun initData(savedInstanceState: Bundle?) {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each observe is bound to this lifecycle; onDestroy also removes the same three observers
        // explicitly.
        LiveEventBus.get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderKit.SpiderMediaNumberAttention::class.java)
            .observe(this, this)
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderKit.SpiderDongTaiPraise::class.java)
            .observe(this, dongtaiPraise)
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderKit.SpiderDongTaiShare::class.java)
            .observe(this, dongtaiShare)

        mFirstDongTaiBean = intent.getParcelableExtra("tieZiBean")
        mFromType = intent.getIntExtra("fromType", 1);
        mTopicId = intent.getLongExtra("topicId", 0L)
        mAuthorId = intent.getStringExtra("authorId")
        isShowMore = intent.getBooleanExtra("isShowMore",true)

        // The presenter reports like results back to this activity through updateLikesSuccess.
        newsLikePresenter = NewsLikePresenter(this, this);

        initVideoList()
        initShare()
    }

    // The popup calls onItemClick of this activity when a target is tapped; the grid data is built
    // once and reused for every page.
    protected fun initShare() {
        shareGridDataUtil = SBShareUtils()
        sharePopGridWindow = CustomSharePopGridWindow(this)
        sharePopGridWindow!!.setShareGirdListener(this)
        shareGridDataUtil?.initBaseShareGridData(this)
        sharePopGridWindow!!.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
    }

    // The adapter holds the same list object, so later inserts into mVideoDongTaiList need only
    // the matching notify call.
    private fun initVideoList() {
        mPreloadManager = PreloadManager.getInstance(this)
        mAdapterDongTaiDetail = DongTaiDetailVideoViewPagerAdapter(this, mVideoDongTaiList)
        findViewById<ViewPager2>(R.id.viewPager2).setAdapter(mAdapterDongTaiDetail)
        findViewById<ViewPager2>(R.id.viewPager2).setOrientation(ViewPager2.ORIENTATION_VERTICAL)
        if (mFirstDongTaiBean != null) {
            mVideoDongTaiList.clear()
            mVideoDongTaiList.add(mFirstDongTaiBean!!)
            mAdapterDongTaiDetail?.notifyItemChanged(0)
            // Preload for index 0 is queued as soon as the seeded post's URL resolves.
            addPreloadTask(0, mVideoDongTaiList.get(0))
        }

        // Posted so the first paging requests run after ViewPager2 has laid out its first page.
        findViewById<ViewPager2>(R.id.viewPager2).post(Runnable { initOnRefreshLoadMore() })
    }


    private fun initListener() {
        if (iv_back != null) {
            iv_back!!.setOnClickListener(this)
        }


        // Page selection drives playback through startPlay, so the adapter set in initVideoList
        // must exist before this callback fires.
        findViewById<ViewPager2>(R.id.viewPager2).registerOnPageChangeCallback(onPageChangeCallback)
    }

    // Handles the title back button and the per-page buttons that playing attaches to the current
    // holder, so every page action works on mCurrentDongTaiBean.
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        ClickUtils.delayClickable(v)

        when (v.id) {
            R.id.iv_back -> onBackPressed()

            R.id.iv_head -> {//进入作者详情页
                // Needs a userId that is neither null nor "0". When authorId is set only author_id
                // is sent; otherwise user_id is sent with an empty author_id, and on the first
                // path user_id stays empty in the log.
                if (mCurrentDongTaiBean?.selfMediaInfoMeta != null
                    && mCurrentDongTaiBean?.selfMediaInfoMeta?.userId != "0"
                    && mCurrentDongTaiBean?.selfMediaInfoMeta?.userId != null
                ) {
                    val mediaDetailLaunchIntent =
                        Intent(this, MediaAuthorDetailActivity::class.java)
                    var user_id = ""
                    if (!TextUtils.isEmpty(mCurrentDongTaiBean?.authorId)) {
                        mediaDetailLaunchIntent.putExtra(
                            "author_id"
                            , mCurrentDongTaiBean?.authorId
                        )
                    } else {
                        user_id = mCurrentDongTaiBean?.selfMediaInfoMeta?.userId.toString()
                        mediaDetailLaunchIntent.putExtra(
                            "user_id"
                            , user_id
                        )
                        mediaDetailLaunchIntent.putExtra(
                            "author_id", ""
                        )
                    }
                    android.util.Log.e("user_id", user_id)
                    startActivity(mediaDetailLaunchIntent)
                }
            }
            R.id.iv_guanzu -> {//用户订阅/取关
                mCurrentDongTaiBean?.let {
                    it.selfMediaInfoMeta?.let {
                        // The button is not changed here; it changes when the follow result comes
                        // back through the bus to onChanged.
                        followMediaNumber(it.userId, it.userName, !it.isHasAttention);
                    }
                }
            }
            R.id.iv_share, R.id.tv_shareCount -> {
                sharePopGridWindow?.show(this);
            }
            R.id.tv_say -> {
                showCommentInput()
            }
            R.id.iv_comment,
            R.id.tv_commentCount -> {
                showCommentDialog()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }


    /**
     * 分享gridView的点击事件
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // articleItem is built by updateNumber, so taps before the first page has been bound are
        // ignored.
        NBSActionInstrumentation.onItemClickEnter(view, position, this)
        if (articleItem != null)
            ShareGridClickUtil.ShareGridClickHandle(
                shareGridDataUtil,
                position,
                articleItem,
                CatalogItem(),
                this,
                null
            )
        NBSActionInstrumentation.onItemClickExit()
    }


    private fun showCommentInput() {
        // Created once and reused; it gets the current articleItem each time, which is still null
        // until updateNumber has run.
        if (commentDialogFram == null) {
            commentDialogFram = CommentPopupWindow(this@DongTaiDetailVideoActivity)
        }
        commentDialogFram?.articleItem = articleItem

        commentDialogFram?.type = mCommentType;
        commentDialogFram?.show(mRootView)
    }


    // Opens the full comment sheet for the current post with articleItem as its data argument; any
    // exception while showing it is caught and printed.
    private fun showCommentDialog() {
        if (articleItem == null) {
            return
        }
        try {
            val bundle = Bundle()
            bundle.putParcelable("data", articleItem)
            val fragment = DongTaiDetailFullBottomSheetCommentFragment()
            fragment.topOffset = 100
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "HuaTiDetailVideoActivity")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onPause() {
        super.onPause()
        if (mVideoView != null) {
            mVideoView?.pause()
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name);
        super.onResume()
        if (mVideoView != null) {
            mVideoView?.resume()
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    // Releases the shared player and removes every listener and observer that initData and
    // initListener added.
    override fun onDestroy() {
        super.onDestroy()
        if (mVideoView != null) {
            mVideoView?.release()
        }

        findViewById<ViewPager2>(R.id.viewPager2).unregisterOnPageChangeCallback(onPageChangeCallback)
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderKit.SpiderDongTaiShare::class.java)
            .removeObserver(dongtaiShare)
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderKit.SpiderDongTaiPraise::class.java)
            .removeObserver(dongtaiPraise)
        LiveEventBus.get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderKit.SpiderMediaNumberAttention::class.java)
            .removeObserver(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // Builds the single looping Ijk-based VideoView and its controller. The state listener maps
    // player states to the play icon, spinner and progress timer of whatever page
    // mCurrentViewHolder points to at that moment.
    private fun initVideoView() {
        mVideoView = VideoView(this)

        mVideoView?.setPlayerBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.transparent,
                null
            )
        )
        mVideoView?.setLooping(true)

        mVideoView?.setPlayerFactory(IjkPlayerFactory.create())

        mVideoView?.setRenderViewFactory(
            TikTokRenderViewFactory.create(object : IVideoSizeChange {
                // The reported size is not used: the player is made full width and wraps its
                // height.
                override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                    if (mVideoView != null) {
                        val params = mVideoView?.layoutParams
                        if (params != null) {
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mVideoView?.layoutParams = params
                        }
                    }
                }
            })
        )
        mController = TikTokController(this)
        // Drives the current page's seek bar and remaining-time label. With duration 65000 and
        // position 5000 the bar gets max 65000 and progress 5000, and (65000 - 5000) / 1000 = 60
        // is passed to Tools.convertTimeFormat.
        mController?.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(duration: Int, position: Int) {
                Log.e("APPTAG", "onTimeProgress-max:$duration-position:$position")
                mCurrentViewHolder?.seekbar?.max = duration;
                mCurrentViewHolder?.seekbar?.progress = position;
                val dura = (duration - position) / 1000
                mCurrentViewHolder?.durationVideo?.text =
                    Tools.convertTimeFormat(dura, false).toString()
            }
        }
        mVideoView?.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                // Cleared on every state change and set back only for the terminal states below,
                // so a tap on a page whose player ended or failed rebuilds playback, while a tap
                // on a live player toggles it.
                resetPosition = false
                Log.e("APPTAG", playState.toString())
                when (playState) {
                    // Terminal states show the play icon and stop the timer, leaving the page
                    // waiting for a restart tap.
                    VideoView.STATE_ERROR, VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_START_ABORT -> {
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(true)
                        mCurrentViewHolder?.iv_play?.visibility = View.VISIBLE
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE;
                        mController?.stopProgress()
                        resetPosition = true
                    }
                    VideoView.STATE_PREPARING, VideoView.STATE_PREPARED -> {
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE
                        mCurrentViewHolder?.iv_play?.visibility = View.GONE
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(false)
                    }
                    VideoView.STATE_PLAYING -> {
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(false)
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE;
                        mCurrentViewHolder?.iv_play?.visibility = View.GONE
                        mController?.startProgress()
                    }
                    // Paused keeps the player attached; the visible icon lets a tap resume through
                    // togglePlay.
                    VideoView.STATE_PAUSED -> {
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(false)
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE;
                        mCurrentViewHolder?.iv_play?.visibility = View.VISIBLE
                        mController?.stopProgress()
                    }
                    // Progress updates stop while buffering and start again on STATE_BUFFERED.
                    VideoView.STATE_BUFFERING -> {
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE;
                        mCurrentViewHolder?.iv_play?.visibility = View.GONE
                        mController?.stopProgress()
                    }
                    VideoView.STATE_BUFFERED -> {
                        mCurrentViewHolder?.huatiDetailVideoView?.setReStartPlay(false)
                        mCurrentViewHolder?.progressBar?.visibility = View.GONE;
                        mCurrentViewHolder?.iv_play?.visibility = View.GONE
                        mController?.startProgress()
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {


            }
        })

        mVideoView?.setVideoController(mController)
    }

    //播放指定位置的视频
    private fun startPlay(position: Int) {
        // Finds the ViewHolder for position in ViewPager2's inner RecyclerView and hands it to
        // playing with isInit true. The seek bar reset here acts on the page being left, since
        // mCurrentViewHolder has not moved yet. A position whose holder is not laid out throws
        // NullPointerException.
        mCurrentViewHolder?.seekbar?.max = 0;
        mCurrentViewHolder?.seekbar?.progress = 0;
        val viewPager2 = findViewById<ViewPager2>(R.id.viewPager2)
        // The loop stops at the first RecyclerView child, the one holding the pages.
        for (i in 0 until viewPager2.childCount) {
            val itemView = viewPager2.getChildAt(i)
            if (itemView != null) {
                if (itemView is RecyclerView) {
                    val holder =
                        itemView.findViewHolderForAdapterPosition(position)
                            ?: throw NullPointerException(
                                "null cannot be cast to non-null type com.fenralia.app.quanzi.adapter.DongTaiDetailVideoViewPagerAdapter.ViewHolder"
                            )
                    playing(
                        position,
                        holder as DongTaiDetailVideoViewPagerAdapter.ViewHolder,
                        mVideoDongTaiList[position],
                        true
                    )
                    break;
                }
            }
        }

    }


    // Binds one page: releases and detaches the shared player, makes this holder current, requests
    // detail counts and one read record, wires the buttons, then resolves the URL and attaches the
    // player. isInit is true when reached by page selection and false when the user taps restart.
    private fun playing(
        position: Int,
        viewHolder: DongTaiDetailVideoViewPagerAdapter.ViewHolder,
        item: DongTaiBean,
        isInit: Boolean
    ) {
        // Until a state change arrives, a restart tap on this page rebuilds playback instead of
        // toggling.
        resetPosition = true
        if (mVideoView != null) mVideoView?.release()
        // Release does not detach the view; removing it from its old FrameLayout parent is needed
        // before it can be added to another container.
        removeViewFormParent(mVideoView)

        mCurrentViewHolder = viewHolder;
        mCurrentDongTaiBean = item
        refreshCurrentArticleInfo(item, viewHolder);
        mCurrentViewHolder?.iv_head?.setOnClickListener(this)
        mCurrentViewHolder?.iv_guanzu?.setOnClickListener(this)
        mCurrentViewHolder?.tv_say?.setOnClickListener(this)
        mCurrentViewHolder?.iv_comment?.setOnClickListener(this)
        mCurrentViewHolder?.tv_commentCount?.setOnClickListener(this)
        viewHolder.iv_share?.setOnClickListener(this)
        viewHolder.tv_shareCount?.setOnClickListener(this)
        // Clears any player left in this page's container from an earlier visit.
        viewHolder.videoContainer.removeAllViews();
        // progress is set to -1 when a drag starts, and only a value above 0 after the drag
        // triggers seekTo, so lifting at 0 or without moving does not seek. Values share the units
        // of the duration the progress listener sets as max.
        viewHolder.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var progress = -1
            override fun onProgressChanged(seekBar: SeekBar?, p: Int, fromUser: Boolean) {
                progress = p;
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                progress = -1;
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (progress > 0) mVideoView?.seekTo(progress.toLong());
            }
        })

        // The state listener later hides this icon once the player prepares or plays.
        viewHolder.huatiDetailVideoView.setReStartPlay(true)//先实例化可以使用，但不播放状态
        viewHolder.iv_play.visibility = View.VISIBLE
        mCurrentViewHolder?.progressBar?.visibility = View.GONE;
        // Rebuilds with isInit false when resetPosition is set or no control wrapper exists;
        // otherwise toggles play and pause on the running player.
        viewHolder.huatiDetailVideoView.setOnReStartPlayListener {
            if (resetPosition) {
                playing(position, viewHolder, item, false)
            } else {
                if (mCurrentViewHolder?.huatiDetailVideoView == null || null == mCurrentViewHolder?.huatiDetailVideoView?.controlWrapper) {
                    playing(position, viewHolder, item, false)
                } else {
                    mCurrentViewHolder?.huatiDetailVideoView?.controlWrapper?.togglePlay()
                }
            }
        }

        // Status 2 and 3 show a toast and never attach a player. With autoplay the toast also
        // shows on page selection; without it, only on a restart tap, where isInit is false.
        if (item.transcodeStatus == 2) {
            if (isAutoPlay) {
                toast(this, getString(R.string.dongtai_video_transcoding))
            } else {
                if (!isInit) toast(this, getString(R.string.dongtai_video_transcoding))
            }
        } else if (item.transcodeStatus == 3) {
            if (isAutoPlay) {
                toast(this, getString(R.string.dongtai_video_transcode_fail))
            } else {
                if (!isInit) toast(this, getString(R.string.dongtai_video_transcode_fail))
            }
        } else {
            // Any other status resolves the play URL asynchronously before the player is attached.
            TikTokUtils.optVideoInfo(
                this,
                item,
                object : UrlAndLogoCallBack {
                    override fun onFinalUrl(url: String?) {
                        // The URL arrives asynchronously. A finished screen, a page that is no
                        // longer current or an empty URL adds no player to the container.
                        if (isFinishing || TextUtils.isEmpty(url) || viewHolder !== mCurrentViewHolder) {
                            return
                        }
                        // mCurPos moves here rather than at selection, so paging and preload see a
                        // page as current once its URL is in the player.
                        mCurPos = position
                        mVideoView?.setUrl(url)
                        viewHolder.videoContainer.addView(mVideoView, 0)
                        // Page selection starts playback only with autoplay; a restart tap always
                        // starts it.
                        if (isAutoPlay || !isInit) {
                            mVideoView?.start()
                        }
                    }

                    override fun onFinalLogo(url: String) {
                    }
                }
            )

        }
    }

    // Detaches only from a FrameLayout parent; a null view or any other parent type is left alone.
    fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    // From the isShowMore extra, default true; when false the list never grows beyond the post
    // from the intent.
    var isShowMore = true


    // Tracks the page held when a drag starts and whether the scroll moves toward an earlier page.
    // When scrolling settles it resumes preloading around mCurPos and asks for more posts at the
    // matching end.
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Set only when dragging begins, so it holds the page the drag started from; -1 lets the
        // very first selection through.
        private var mCurItem = -1
        private var mIsReverseScroll = false

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            Log.i(
                "APPTAG",
                "OnPageChangeCallback->onPageScrolled->position:$position--positionOffset:$positionOffset--positionOffsetPixels:$positionOffsetPixels"
            )
            // onPageScrolled reports the upper page of the pair in view, which is below mCurItem
            // only while moving toward an earlier page.
            if (position == mCurItem) {
                return
            }
            mIsReverseScroll = position < mCurItem
        }

        override fun onPageSelected(position: Int) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this)
            super.onPageSelected(position)
            // A drag released back onto the page it started from does not restart playback.
            if (position == mCurItem) {
                NBSActionInstrumentation.onPageSelectedExit()
                return
            }
            startPlay(position)
            NBSActionInstrumentation.onPageSelectedExit()
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            Log.i(
                "APPTAG",
                "OnPageChangeCallback->onPageScrollStateChanged->state:$state--mIsReverseScroll:$mIsReverseScroll"
            )
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                mCurItem = findViewById<ViewPager2>(R.id.viewPager2).getCurrentItem()
            }
            // Toward an earlier page onLoadMore may prepend; otherwise onRefresh may append. Each
            // fires only at the first or last index respectively.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                mPreloadManager?.let { it.resumePreload(mCurPos, mIsReverseScroll) }
                if (isShowMore == true) {
                    if (mIsReverseScroll) {
                        Log.i("APPTAG", "OnPageChangeCallback->onPageScrollStateChanged->onLoadMore")
                        onLoadMore()
                    } else {
                        Log.i("APPTAG", "OnPageChangeCallback->onPageScrollStateChanged->onRefresh")
                        onRefresh()
                    }
                }
            } else {
                // Any state other than idle pauses preloading around mCurPos.
                mPreloadManager?.let { it.pausePreload(mCurPos, mIsReverseScroll) }
            }
        }
    }


    // Only at index 0 with no request pending: asks with operation type 2 and the first post as
    // anchor, and the results are inserted at the front.
    fun onLoadMore() {
        if (mVideoDongTaiList.size > 0 && mCurPos == 0 && !isLoadingData) {
            getVideoDongTaiList(2, mVideoDongTaiList.get(mCurPos))
        }
    }

    // Only at the last index: with 3 posts and mCurPos 2 it asks with operation type 1 and post 2
    // as anchor, and the results are appended.
    fun onRefresh() {
        if (mVideoDongTaiList.size > 0 && mCurPos == mVideoDongTaiList?.size?.minus(1) && !isLoadingData) {
            getVideoDongTaiList(1, mVideoDongTaiList.get(mCurPos))
        }
    }

    /**
     * 初始化刷新控件数据
     */
    fun initOnRefreshLoadMore() {
        // Both requests use the seeded post as anchor, one for each end. Both set isLoadingData,
        // and the first response to arrive clears it.
        if (isShowMore == true) {
            if (mVideoDongTaiList.size > 0) {
                getVideoDongTaiList(2, mVideoDongTaiList.get(0))
                getVideoDongTaiList(1, mVideoDongTaiList.get(0))
            }
        }
    }


    // On a logout event, or whenever the user is logged in, reloads counts, like and follow state
    // of the current page for the new login state.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (isFinishing) {
            return
        }
        if (UserInfo.isLogin(this) || loginEvent.type == LoginEvent.LoginOut) {
            getDongTaiDetail(mCurrentDongTaiBean, mCurrentViewHolder)
        }
    }

    // Shows the counts already held at once through updateNumber, then requests fresh detail and
    // applies it. The follow state is queried separately through getAttentionStatus.
    fun getDongTaiDetail(
        dongTaiBean: DongTaiBean?,
        viewHolder: DongTaiDetailVideoViewPagerAdapter.ViewHolder?
    ) {
        if (dongTaiBean == null) {
            return
        }

        dongTaiBean.selfMediaInfoMeta?.let { getAttentionStatus(it.userId) }
        updateNumber(dongTaiBean, viewHolder);
        val userinfo: UserInfo = UserInfo.getUserInfo(this)
        SpiderCmsApi.getSpiderCmsApi(this).getDongtaiDetail(dongTaiBean.id, userinfo.userid
            , getString(R.string.tenantid)
        ).enqueue(object : Callback<BaseDataBean<DongTaiBean>> {
            override fun onResponse(
                call: Call<BaseDataBean<DongTaiBean>>, response: Response<BaseDataBean<DongTaiBean>>
            ) {
                if (isFinishing) {

                    return
                }
                try {
                    val baseDataBean = response.body()
                    if (baseDataBean == null || !baseDataBean.isSuccess) {
                        return
                    }
                    if (mCurrentDongTaiBean == null) {
                        return
                    }

                    // Drops late responses for a page the user has already left.
                    if (baseDataBean.data?.id != mCurrentDongTaiBean?.id) {
                        return
                    }
                    // The follow flag already set by getAttentionStatus or onChanged is carried
                    // onto the fresh object before it replaces the current post.
                    if (baseDataBean.data?.selfMediaInfoMeta != null) {
                        baseDataBean.data?.selfMediaInfoMeta?.isHasAttention = mCurrentDongTaiBean?.selfMediaInfoMeta?.isHasAttention ?: false
                    }
                    updateNumber(baseDataBean.data, viewHolder)

                    //更新tiktok的动态数据
                    baseDataBean.data?.let {
                        // Found with indexOf, so only an entry equal to the fresh object under
                        // DongTaiBean's equals is replaced; otherwise the list keeps the old
                        // object.
                        val index: Int = mVideoDongTaiList.indexOf(baseDataBean.data)
                        if (index >= 0) {
                            mVideoDongTaiList[index] = baseDataBean.data!!
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<BaseDataBean<DongTaiBean>>, t: Throwable) {
                if (isFinishing) {
                }
            }
        })
    }


    // Makes dongTaiBean current, rebuilds articleItem for the share, comment and like actions, and
    // fills the like, comment and share labels. A count of 0 or less shows the label word instead
    // of a number. Both arguments are needed, else nothing changes.
    fun updateNumber(
        dongTaiBean: DongTaiBean?,
        viewHolder: DongTaiDetailVideoViewPagerAdapter.ViewHolder?
    ) {
        if (dongTaiBean == null) {
            return
        }
        if (viewHolder == null) {
            return
        }
        mCurrentDongTaiBean = dongTaiBean
        articleItem = ArticleItem()
        articleItem?.localShareType = 2
        articleItem?.id = dongTaiBean.id
        articleItem?.isSupport = 1
        articleItem?.supportCount = dongTaiBean.praiseCount
        articleItem?.commentCount = dongTaiBean.commentCount
        articleItem?.title = if (!TextUtils.isEmpty(dongTaiBean.title))
            dongTaiBean.title
        else dongTaiBean.content
        articleItem?.logo = dongTaiBean.logo
        articleItem?.url = dongTaiBean.shareUrl

        if (newsLikePresenter != null) {
            NewsLikePresenter.initLikes(
                newsLikePresenter!!.addLikeDataInvoke  //操作实例
                , viewHolder.iv_like  //图标
                , viewHolder.tv_likeCount  //内容
                , articleItem, this,
                mDianZanType
            )
            LikeRefreshUtils.getLikeStatus(
                this, dongTaiBean.id, newsLikePresenter!!, mDianZanType, null, *arrayOf<View>(
                    viewHolder.iv_like!!
                )
            )
        }
        // The word shown for zero is the same text updateLikesSuccess reads back as a count of 0.
        viewHolder.tv_likeCount?.text =
            if (dongTaiBean.praiseCount > 0) dongTaiBean.praiseCount.toString() else "点赞"
        viewHolder.tv_likeCount?.visibility = View.VISIBLE

        viewHolder.tv_commentCount?.text =
            if (dongTaiBean.commentCount > 0) dongTaiBean.commentCount.toString() else "评论"
        viewHolder.tv_commentCount?.visibility = View.VISIBLE

        viewHolder.tv_shareCount?.text =
            if (dongTaiBean.shareCount > 0) dongTaiBean.shareCount.toString() else "分享"
        viewHolder.tv_shareCount?.visibility = View.VISIBLE
    }


    // Called from playing for each bound page; loads detail and records one read, and does nothing
    // if either argument is null.
    fun refreshCurrentArticleInfo(
        item: DongTaiBean?,
        viewHolder: DongTaiDetailVideoViewPagerAdapter.ViewHolder?
    ) {
        if (item != null && viewHolder != null) {
            getDongTaiDetail(item, viewHolder);
            addRead(item.id.toString())
        }
    }

    // Both callbacks only log; a failed read record has no effect on the screen.
    private fun addRead(id: String) {
        val readStatusInvoker = ReadStatusInvoker(
            object : DataInvokeCallBack<BaseMessageReciver?> {
                override fun success(baseMessageReciver: BaseMessageReciver?) {
                    android.util.Log.d(
                        TAG, "readStatusInvoker--success" +
                                "  article_id:" + id
                    )
                }

                override fun fault(o: Any) {
                    android.util.Log.d(
                        TAG, "readStatusInvoker--fault" +
                                "  article_id:" + id
                    )
                }
            }
        )
        readStatusInvoker.readStatistics(id, 1, mReadType)
    }


    /**
     * 获取订阅状态
     *
     * @param authorId
     */
    fun getAttentionStatus(authorId: String?) {
        // Logged in: queries the follow state and feeds the result straight into onChanged rather
        // than the bus, so only this screen updates, and a failed query counts as not followed.
        // Logged out: the button is shown unselected.
        if (TextUtils.isEmpty(authorId)) {
            return
        }
        if (UserInfo.isLogin(this)) {
            SpiderKit.getAttentionStatus(this, authorId, object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    if (isFinishing) {

                        return
                    }
                    if (attention) {
                        onChanged(SpiderKit.SpiderMediaNumberAttention(authorId!!, 1, true))
                    } else {
                        onChanged(SpiderKit.SpiderMediaNumberAttention(authorId!!, 0, true))
                    }
                }

                override fun onAttentionFail() {
                    if (isFinishing) {

                        return
                    }
                    //请求失败默认为未订阅成功
                    onChanged(SpiderKit.SpiderMediaNumberAttention(authorId!!, 0, true))
                }
            })
        } else {
            //如果没有登陆没有订阅
            mCurrentViewHolder?.iv_guanzu?.isSelected = false
            mCurrentViewHolder?.iv_guanzu?.visibility = View.VISIBLE
        }
    }


    /**
     * 订阅
     *
     * @param authorId
     */
    fun followMediaNumber(authorId: String?, authorName: String?, isFollow: Boolean) {
        //如果没有登陆，提示登陆
        val userinfo = UserInfo.getUserInfo(this)
        // Checks run in order: login (else the login screen opens), a non-empty author, not the
        // user's own spider id, then a non-null access token. On success the new state is posted
        // to the bus key this activity observes, so onChanged updates the button; a failure leaves
        // it unchanged.
        if (!userinfo.isLogin) {
            LoginUtils.invokeLogin(this)
            return
        }
        //订阅自媒体号
        if (TextUtils.isEmpty(authorId)) {
            ToastUtil.showToast(
                this,
                getString(R.string.sub_fail),
                R.drawable.attention_failed
            )
            return
        }
        //如果是订阅自己的
        if (authorId == userinfo.spider_userid) {
            ToastUtil.show(this, "不支持用户自己关注自己")
            return
        }
        if (UserInfo.getUserInfo(this).access_token != null) {
            SpiderKit.attention(this, authorId, authorName, object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    LiveEventBus.get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderKit.SpiderMediaNumberAttention::class.java)
                        .post(SpiderKit.SpiderMediaNumberAttention(authorId!!, if (attention) 1 else 0))
                }

                override fun onAttentionFail() {
                }
            })
        } else {
            toast(this@DongTaiDetailVideoActivity, this@DongTaiDetailVideoActivity.getString(R.string.cmstokenisempty))
        }
    }

    /**
     * 本地订阅消息
     */
    override fun onChanged(mediaNumberAttention: SpiderKit.SpiderMediaNumberAttention?) {
        // Applies a follow event only when it names the author of the current post; a selected
        // icon means followed. When not followed and the id is the user's own spider id, only
        // visibility is set and the selection is left as it was.
        if (isFinishing) {
            return
        }
        if (mCurrentDongTaiBean == null) {
            return
        }
        if (mCurrentDongTaiBean?.selfMediaInfoMeta == null) {
            return
        }
        val selfMediaInfoMeta = mCurrentDongTaiBean?.selfMediaInfoMeta
        if (mediaNumberAttention == null || TextUtils.isEmpty(mediaNumberAttention.id)) {
            return
        }
        if (mediaNumberAttention.id != selfMediaInfoMeta?.userId) {
            return
        }
        // An attention value of 1 means followed; any other value means not followed.
        selfMediaInfoMeta?.isHasAttention =
            mediaNumberAttention.attention == 1
        if (selfMediaInfoMeta?.isHasAttention ?: false) {
            mCurrentViewHolder?.iv_guanzu?.isSelected = true
            mCurrentViewHolder?.iv_guanzu?.visibility = View.VISIBLE
            if (mCurrentViewHolder?.iv_guanzu != null && mCurrentViewHolder?.iv_guanzu?.visibility == View.VISIBLE) {
            }
        } else if (!TextUtils.isEmpty(
                mediaNumberAttention.id
            ) && mediaNumberAttention.id == UserInfo.getUserInfo(this).spider_userid
        ) {
            mCurrentViewHolder?.iv_guanzu?.visibility = View.VISIBLE
        } else {
            mCurrentViewHolder?.iv_guanzu?.isSelected = false
            mCurrentViewHolder?.iv_guanzu?.visibility = View.VISIBLE
        }
    }

    // Reads the count back from the label: with "5", an unselected icon and a successful result it
    // becomes 6 and selects; with a selected icon it becomes 4 and unselects; it never goes below
    // 0. An empty label, "0" or the word counts as 0, and a failed result shows a toast and stops.
    // A label that does not parse throws into the catch and nothing changes.
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        if (articleItem == null) {
            return
        }
        var count: Long = 0
        try {
            if ("" != mCurrentViewHolder?.tv_likeCount?.text.toString() && "0" != mCurrentViewHolder?.tv_likeCount?.text.toString() && "点赞" != mCurrentViewHolder?.tv_likeCount?.text.toString()) {
                count = mCurrentViewHolder?.tv_likeCount?.text.toString().toLong()
            }
            if (mCurrentViewHolder?.iv_like != null && !mCurrentViewHolder?.iv_like!!.isSelected) {
                if (data == null || !data.state) {
                    toast(this, this.getString(R.string.dianzan_fail))
                    updateLikesFault(null)
                    return
                }
                count += 1
                mCurrentViewHolder?.iv_like?.isSelected = true
                mCurrentViewHolder?.tv_likeCount?.text =
                    if (count > 0) count.toString() else "点赞"
                mCurrentViewHolder?.tv_likeCount?.visibility = View.VISIBLE
                toast(this, this.getString(R.string.dianzan_true))
                articleItem!!.isSupport = 1
            } else {
                if (data == null || !data.state) {
                    toast(this, getString(R.string.cancel_dianzan_fase))
                    updateLikesFault(null)
                    return
                }
                count -= 1
                mCurrentViewHolder?.iv_like?.isSelected = false
                if (count <= 0) count = 0
                mCurrentViewHolder?.tv_likeCount?.visibility = View.VISIBLE
                mCurrentViewHolder?.tv_likeCount?.text =
                    if (count > 0) count.toString() else "点赞"

                toast(this, getString(R.string.dianzan_fase))
                articleItem!!.isSupport = 0
            }
            // The new count and flag go to the presenter and are posted on
            // SPIDER_QUANZI_DONG_TAI_PRAISE, which dongtaiPraise in this activity also receives.
            articleItem?.let {
                it.supportCount = count
                mCurrentDongTaiBean?.praiseCount = count
                newsLikePresenter?.setIsSupport(it.isSupport)

                LiveEventBus.get<Any>("SPIDER_QUANZI_DONG_TAI_PRAISE")
                    .post(SpiderKit.SpiderDongTaiPraise(it.id, it.isSupport, it.supportCount))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateLikesFault(data: Any?) {

    }

    override fun updateLikesNum(value: Int) {

    }


    //设置互动分享回调
    private val dongtaiShare = Observer<SpiderKit.SpiderDongTaiShare> { it ->
        if (isFinishing) {
            return@Observer
        }
        // A share event for the current post adds 1 to its count, so 0 becomes 1 and the label
        // shows "1". An error from a missing holder is caught and printed.
        try {
            val currentDongTaiBean = mCurrentDongTaiBean
            if (currentDongTaiBean != null && it != null && it.id == currentDongTaiBean.id) {
                currentDongTaiBean.shareCount = currentDongTaiBean.shareCount + 1
                mCurrentViewHolder!!.tv_shareCount.text =
                    if (currentDongTaiBean.shareCount > 0) currentDongTaiBean.shareCount.toString() else "分享"
                mCurrentViewHolder!!.tv_shareCount.visibility = View.VISIBLE
                //更新tiktok的动态数据
                val index = mVideoDongTaiList.indexOf(currentDongTaiBean)
                if (index >= 0) {
                    mVideoDongTaiList.set(index, currentDongTaiBean)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    //设置互动点赞回调
    private val dongtaiPraise = Observer<SpiderKit.SpiderDongTaiPraise> { it ->
        if (isFinishing) {
            return@Observer
        }
        // Keeps the current post's praise flag and count in step with like events, including those
        // this activity posts; labels are not touched here.
        if (mCurrentDongTaiBean != null) {
            if (it != null && it.id == mCurrentDongTaiBean?.id) {
                mCurrentDongTaiBean?.praiseFlag = it.praiseFlag
                mCurrentDongTaiBean?.praiseCount = it.praiseCount
            }
        }
    }

    /**
     * 获取播放列表
     */
    fun getVideoDongTaiList(mOperationType: Int = 2, mLastTieziBean: DongTaiBean?) {
        // Builds a JSON body anchored on mLastTieziBean's publishDate, empty when missing.
        // Operation type 1 results are appended, any other value prepended. Source types 3 and 4
        // add topicId, 6 and 8 add authorId, and 7 adds authorId plus praiseFlag; 1, 2 and 5 send
        // no extra filter.
        isLoadingData = true
        val jsonParam = JSONObject()
        try {
            jsonParam.put("userId", UserInfo.getUserInfo(this).userid)
            jsonParam.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            jsonParam.put(
                "searchDate",
                if (mLastTieziBean?.publishDate != null) mLastTieziBean?.publishDate else ""
            )
            jsonParam.put("operationType", mOperationType)
            jsonParam.put("pageNumber", mPageIndex)
            jsonParam.put("pageSize", PAGE_SIZE)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        when (mFromType) {
            FROM_TYPE_HUATI_DONGTAI -> jsonParam.put("topicId", mTopicId) //话题
            FROM_TYPE_HUATI_HAOYOU_DONGTAI -> jsonParam.put("topicId", mTopicId)//话题
            FROM_TYPE_ANTHOR_DONGTAI -> jsonParam.put("authorId", mAuthorId ?: "")//作者ID
            FROM_TYPE_ANTHOR_HUOZAN_DONGTAI -> {
                jsonParam.put("authorId", mAuthorId ?: "")//作者Id
                jsonParam.put("praiseFlag", 1)//1：仅仅显示点赞内容
            }
            FROM_TYPE_MY_ZUOPIN_DONGTAI -> jsonParam.put("authorId", mAuthorId ?: "")//作者Id
            // This source type sends no request.
            FROM_TYPE_ANTHOR_HUIFU -> return
        }
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            NBSJSONObjectInstrumentation.toString(jsonParam)
        )
        val spiderCmsApi = SpiderCmsApi.getSpiderCmsApi(this)
        spiderCmsApi.getVideoDongTaiList(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<DongTaiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<DongTaiBean>>,
                    response: Response<BaseDataListBean<DongTaiBean>>
                ) {
                    if (isFinishing) {
                        return
                    }
                    // Cleared before the body checks, so an unsuccessful response still lets
                    // paging run again.
                    isLoadingData = false
                    val dataListBean = response.body()
                    if (dataListBean == null || !dataListBean.isSuccess) {
                        return
                    }
                    dataListBean.data?.pageRecords?.let {
                        if (dataListBean.data?.pageRecords?.size ?: 0 > 0) {
                            // With 2 posts and 10 returned: type 1 places them at indexes 2 to 11
                            // and notifies from 12 - 10 = 2; otherwise they take 0 to 9 and the
                            // old posts move to 10 and 11.
                            if (mOperationType == 1) {
                                mVideoDongTaiList.addAll(it)
                                mAdapterDongTaiDetail?.notifyItemRangeInserted(mVideoDongTaiList.size - it.size, it.size)
                            } else {
                                mVideoDongTaiList.addAll(0, it)
                                mAdapterDongTaiDetail?.notifyItemRangeInserted(0, it.size)
                            }
                            // Prepending shifts indexes, so mCurPos is recomputed and every
                            // preload task is dropped and added again under its new index.
                            mCurPos = mVideoDongTaiList.indexOf(mCurrentDongTaiBean)
                            mPreloadManager?.removeAllPreloadTask();
                            mVideoDongTaiList.forEachIndexed { index, any ->
                                addPreloadTask(index,any)
                            }
                            // When the current post is not found, mCurPos becomes -1 and
                            // preloading is not resumed.
                            if (mCurPos != -1) mPreloadManager?.resumePreload(mCurPos, false);
                        }
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<DongTaiBean>>, t: Throwable) {
                    if (isFinishing) {
                        return
                    }
                    isLoadingData = false
                }
            })
    }

    // The URL resolves asynchronously; an empty URL adds no task, and the task keeps the index
    // given at call time.
    fun addPreloadTask(index: Int, dongTaiBean: DongTaiBean) {
        TikTokUtils.optVideoInfo(this, dongTaiBean, object : UrlAndLogoCallBack {
            override fun onFinalUrl(url: String?) {
                if (!TextUtils.isEmpty(url)) {
                    mPreloadManager?.addPreloadTask(url, index)
                }
            }

            override fun onFinalLogo(url: String) {
            }
        })
    }


    // Hooks read by BaseBackActivity; the color 0 is fully transparent and fits the title bar
    // margin set in onCreate.
    override fun getBarTextColorIsDefault(): Boolean {
        return false;
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0;
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name);
        super.onStop()
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null;

    /***
     * 1:圈子动态；2：圈子好友动态；3：话题动态；4：话题好友动态；5:搜索全部动态；6:作者动态；7:作者获赞；8：我的作品：9：作者我的回复
     */
    companion object {
        /**
         * Values of the fromType extra; only 3, 4, 6, 7, 8 and 9 change what getVideoDongTaiList
         * sends.
         */
        const val FROM_TYPE_ANTHOR_HUIFU = 9

        /**
         * 圈子动态
         */
        const val FROM_TYPE_QUANZI_DONGTAI = 1
        const val FROM_TYPE_QUANZI_HAOYOU_DONGTAI = 2

        /**
         * 话题动态
         */
        const val FROM_TYPE_HUATI_DONGTAI = 3

        /**
         * 话题动态  好友动态
         */
        const val FROM_TYPE_HUATI_HAOYOU_DONGTAI = 4
        const val FROM_TYPE_SHEARCH_ALL_DONGTAI = 5
        const val FROM_TYPE_ANTHOR_DONGTAI = 6
        const val FROM_TYPE_ANTHOR_HUOZAN_DONGTAI = 7
        const val FROM_TYPE_MY_ZUOPIN_DONGTAI = 8

    }


}
