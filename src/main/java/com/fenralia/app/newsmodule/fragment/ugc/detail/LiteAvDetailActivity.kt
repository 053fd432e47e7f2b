/*
 * Shows a vertically swiped feed of short videos in which one VideoView is moved into whichever
 * page is selected. Items arrive in one of two ways: through the companion's staticMod hand-off,
 * or, for a deep link or an article id extra, from a detail request that builds a one-item
 * staticMod before initView runs. Selecting a page calls startPlay, which reattaches the player
 * and moves mPlayPosition. setVideoInfo then fills the overlay from items[mPlayPosition],
 * refreshes the counts through getDetail and asks for the next page when the current page is one
 * of the last two. Pages come back through success, which drops items already present, applies
 * limitVideoCount and refreshes the adapter.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tencent.mm.opensdk.utils.Log
import com.track.TYReportManager

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

/**
 * The activity is both the list callback for NewsListDataInvoker and the like callback for
 * NewsLikePresenter, so success, fault and the updateLikes methods are called from those objects
 * rather than from code in this class.
 */
class LiteAvDetailActivity : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData?>, ILikesNumUpdate {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * One player instance is shared by every page. startPlay releases it and removes it from its
     * old container before it is added to the selected page.
     */
    var player: VideoView<XIjkPlayer>? = null
    private lateinit var mPreloadManager: PreloadManager
    private lateinit var mController: TikTokController
    lateinit var adapter: LiteAvDetailAdapter
    /**
     * Backing list of the pager adapter. Entries are appended, never removed, so an index stays
     * valid once mPlayPosition points at it.
     */
    val items: MutableList<ArticleItem?> = ArrayList()
    val pageSize = 15
    /**
     * Starts at -1 and is raised by preloadNextPageData before each request. initView may
     * overwrite it from staticMod, and fault lowers it again so a failed page is requested again
     * next time.
     */
    var pageIndex = -1
    var dataInvoker: NewsListDataInvoker? = null
    var newsDetailDataInvoker: NewsDetailInvoker? = null
    var catalogId: String? = null
    /**
     * Cleared when a response reports no more pages or when the navigateId passed in is an empty
     * string. Once false, preloadNextPageData stops asking for pages.
     */
    var haveMore = true
    /**
     * Index in items of the video now playing. It is moved only by setVideoView, and setVideoInfo
     * reads the overlay data from it.
     */
    var mPlayPosition = 0
    var newsLikePresenter: NewsLikePresenter? = null
    var shareWrap: ShareWrap? = null
    /**
     * Set in onCreate. finish subtracts it from the current time to report how long the screen was
     * open.
     */
    private var inTime: Long = 0

    // 是否有限制推送视频数量
    var limitVideoCount: Int = 0

    /**
     * Used by setVideoInfo to report each viewed video. Both callbacks only write a log line.
     */
    private var readStatusInvoker: ReadStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver?> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }
    })

    override fun getLayoutResID(): Int {
        return R.layout.activity_liteav_detail
    }

    private fun initVideoView() {
        // Builds the shared player, its render view and the controller. initView calls it before
        // initViewPager because startPlay needs both the player and mController.
        player = VideoView<XIjkPlayer>(this@LiteAvDetailActivity)
        player?.setPlayerFactory(XIjkPlayerFactory(true))
        player?.setLooping(true)
        // The render view reports the video's pixel size, and the player is resized so that it
        // fills the screen width and keeps the aspect ratio.
        player?.setRenderViewFactory(TikTokRenderViewFactory.create(object : IVideoSizeChange {
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                if (player != null && player!!.layoutParams != null) {
                    val layoutParams: FrameLayout.LayoutParams = player!!.layoutParams as FrameLayout.LayoutParams
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                    // Height scales with the width ratio. For example, a 720x1280 video on a
                    // 1080-pixel-wide screen gives 1280 * 1080 / 720 = 1920. A videoWidth of zero
                    // would make this integer division throw.
                    val targetHeight: Int = videoHeight * Utility.getScreenWidth(this@LiteAvDetailActivity) / videoWidth
                    // The layout params are set again only when the height actually changes, which
                    // avoids extra layout passes on repeated size reports.
                    if (layoutParams.height != targetHeight) {
                        layoutParams.height = targetHeight
                        player?.layoutParams = layoutParams
                    }
                }
            }

        }))

        mController = TikTokController(this@LiteAvDetailActivity)
        // The controller pushes the duration and position to the seek bar. initView's seek
        // listener later reads the same units back into seekTo.
        mController.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(max: Int, progress: Int) {
                findViewById<SeekBar>(R.id.seekbar)?.max = max
                findViewById<SeekBar>(R.id.seekbar)?.progress = progress
            }
        }
        player?.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}

            override fun onPlayStateChanged(playState: Int) {
                Log.e("wywwy", "" + playState)
                // Progress polling runs only in states 3 and 7. Every other state stops it, so the
                // seek bar stays frozen while the player is not in those states.
                if (3 == playState || 7 == playState) {
                    mController.startProgress()
                } else {
                    mController.stopProgress()
                }
                // Only states 0, 4 and 3 change the overlay icon. Any other state leaves iv_isplay
                // as it was.
                when (playState) {
                    0 -> {
                        findViewById<ImageView>(R.id.iv_isplay).visibility = View.GONE
                    }

                    4 -> {
                        findViewById<ImageView>(R.id.iv_isplay).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_stop)
                    }

                    3 -> {
                        // 防止遮罩层在上面
                        player?.postDelayed({ player?.bringToFront() }, 100)

                        findViewById<ImageView>(R.id.iv_isplay).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_playing)
                    }
                }
            }
        })
        player?.setVideoController(mController)
    }

    private fun initViewPager() {
        // Keeps three pages on each side built, so the selected page's holder is normally among
        // the pager's children when startPlay searches them.
        mPreloadManager = PreloadManager.getInstance(this@LiteAvDetailActivity)
        findViewById<VerticalViewPager>(R.id.mViewPager).offscreenPageLimit = 3

        // A list passed in the intent under this key replaces whatever initView copied from
        // staticMod.
        val intentData: ArrayList<ArticleItem>? = intent.getParcelableArrayListExtra("android.intent.action.ATTACH_DATA")
        if (intentData != null) {
            items.clear()
            items.addAll(intentData)
        }

        // Makes the cap relative to the starting list. With a limit of 5 and 3 initial items the
        // ceiling becomes 8, so success may add at most 5 more.
        if (limitVideoCount != 0) {
            limitVideoCount += items.size
        }

        adapter = LiteAvDetailAdapter(this@LiteAvDetailActivity, items as List<ArticleItem>)
        findViewById<VerticalViewPager>(R.id.mViewPager).adapter = adapter
        findViewById<VerticalViewPager>(R.id.mViewPager).overScrollMode = View.OVER_SCROLL_NEVER
        // Posted so that startPlay runs after the pager has laid out its children. Before that, no
        // child holder exists for the first position.
        findViewById<VerticalViewPager>(R.id.mViewPager).currentItem = mPlayPosition

        findViewById<VerticalViewPager>(R.id.mViewPager).post { startPlay(mPlayPosition) }
        findViewById<VerticalViewPager>(R.id.mViewPager)
                .setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    // mCurItem is the page at the start of a drag. mIsReverseScroll records
                    // whether the user is moving toward lower indexes, and the preload manager
                    // uses it to choose a direction.
                    private var mCurItem = 0
                    private var mIsReverseScroll = false
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                        if (position == mCurItem) {
                            return
                        }
                        mIsReverseScroll = position < mCurItem
                    }

                    // Selecting the page that is already playing does nothing. This covers the
                    // initial selection, which equals mPlayPosition.
                    override fun onPageSelected(position: Int) {
                        NBSActionInstrumentation.onPageSelectedEnter(position, this)
                        super.onPageSelected(position)
                        if (position == mPlayPosition) {
                            NBSActionInstrumentation.onPageSelectedExit()
                            return
                        }
                        // startPlay must run first: setVideoView is what moves mPlayPosition, and
                        // setVideoInfo reads the item at that index.
                        startPlay(position)
                        setVideoInfo()
                        Log.e("YYYYYY", "onPageSelected")
                        NBSActionInstrumentation.onPageSelectedExit()
                    }

                    // Preloading is paused while a drag or settle is in progress and resumed once
                    // the pager is idle, both around the current play position.
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        Log.e("YYYYYY", "onPageScrollStateChanged $state")
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            mCurItem = findViewById<VerticalViewPager>(R.id.mViewPager).currentItem
                        }
                        //没有拖动或者释放的时候让Preload继续加载
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            mPreloadManager.resumePreload(mPlayPosition, mIsReverseScroll)
                        } else {
                            mPreloadManager.pausePreload(mPlayPosition, mIsReverseScroll)
                        }
                    }
                })
    }

    /**
     * The player is detached only when its parent is a FrameLayout. A view with any other parent
     * is left where it is.
     */
    private fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent: ViewParent? = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * Searches the pager's built children for the holder whose mPosition equals the target. Every
     * child is expected to carry a LiteAvDetailAdapter.ViewHolder tag. If no child matches,
     * nothing is played and mPlayPosition keeps its old value.
     */
    private fun startPlay(position: Int) {
        val count: Int = findViewById<VerticalViewPager>(R.id.mViewPager).childCount
        for (i in 0 until count) {
            val itemView: View? = findViewById<VerticalViewPager>(R.id.mViewPager).getChildAt(i)
            val viewHolder: LiteAvDetailAdapter.ViewHolder = itemView!!.getTag(R.id.lite_av_holder_id) as LiteAvDetailAdapter.ViewHolder
            if (viewHolder.mPosition == position) {
                // The old stream is released before the view is moved, so only one video decodes
                // at a time.
                player?.release()
                removeViewFormParent(player)
                val playUrl: String = items[position]!!.tipVideoAdress

                setVideoView(viewHolder, playUrl, position)
                break
            }
        }
    }

    private fun setVideoView(viewHolder: LiteAvDetailAdapter.ViewHolder, playUrl: String, position: Int) {
        // The preload manager may hand back a different URL for content it has already cached. The
        // URL that comes back is the one given to the player.
        val url: String? = mPreloadManager.getPlayUrl(playUrl)
        L.i("startPlay: position: $position  url: $url")
        player?.setUrl(url)
        // Attaches the page's overlay view to the shared controller so that it receives the
        // player's state changes.
        mController.addControlComponent(viewHolder.mTikTokView, true)

        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        // Index 0 puts the player beneath the page's other children. Playback state 3 later brings
        // it to the front.
        viewHolder.mPlayerContainer.addView(player, 0, layoutParams)

        // The player is added with zero width and height. It stays invisible until the size
        // callback in initVideoView sets MATCH_PARENT width and the computed height.
        if (player?.layoutParams != null) {
            val params: FrameLayout.LayoutParams = player!!.layoutParams as FrameLayout.LayoutParams
            val layoutParams: FrameLayout.LayoutParams = player!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = 0
            layoutParams.width = 0
            params.gravity = Gravity.CENTER_VERTICAL
            player?.layoutParams = layoutParams
        }
        player?.start()
        mPlayPosition = position
    }

    /**
     * Three entry paths exist: a data URI with an articleid query parameter, an article_id string
     * extra, or neither. The first two defer initView until getDetail's init response arrives. The
     * third builds the screen at once from staticMod.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.getName())

        super.onCreate(savedInstanceState)
        KillMusicUtils.stopAudioPlay(this)
        inTime = System.currentTimeMillis()
        val uri: Uri? = getIntent()!!.data
        if (uri != null) {
            // getQueryParameter may return null, and toString then yields the text "null", which
            // is sent as the id.
            getDetail(uri.getQueryParameter("articleid").toString(), true)
        } else {
            val stringExtra: String? = getIntent().getStringExtra("article_id")
            if (!TextUtils.isEmpty(stringExtra)) {
                getDetail(stringExtra.toString(), true)
            } else {
                initView()
            }
        }

        TYReportManager.getInstance().appViewScreen("小视频详情页", true)

        NBSAppInstrumentation.activityCreateEndIns()

    }

    fun initView() {
        // Copies the hand-off state, so items, pageIndex, start position and cap come from
        // whichever list screen opened this one.
        staticMod?.let { mod ->
            items.addAll(mod.items)
            pageIndex = mod.pageIndex
            mPlayPosition = mod.position
            limitVideoCount = mod.limitVideoCount
        }

        val likeNormal: Drawable = ContextCompat.getDrawable(this@LiteAvDetailActivity, R.drawable.douhuier_like_normal)!!
        val likeSelected: Drawable = ContextCompat.getDrawable(this@LiteAvDetailActivity, R.drawable.douhuier_like_select)!!
        val colorPrimary: Int = DefaultBgUtil.getTintColor(this@LiteAvDetailActivity)
        val likeDrawable: Drawable = SelectStateDrawable(likeNormal, likeSelected, colorPrimary)
        // The dialog is configured with the same type value, 12, that the comment fragment and the
        // like and read calls below are given.
        commentDialogFram.type = 12
        findViewById<ImageView>(R.id.likeImage)?.setImageDrawable(likeDrawable)
        newsLikePresenter = NewsLikePresenter(this@LiteAvDetailActivity, this@LiteAvDetailActivity)
        shareWrap = ShareWrap(this@LiteAvDetailActivity, true, true)
        initVideoView()

        //全局设置状态栏
        StatusBarUtil.setDarkMode(this as Activity)

        initViewPager()


        val backView = findViewById<View>(R.id.image_top_back)
        backView?.setOnClickListener {
            finish()
        }

        // A null navigateId leaves haveMore unchanged. An empty one disables paging, so only the
        // items handed over are shown.
        when (staticMod?.navigateId) {
            null -> {
            }

            "" -> haveMore = false
        }

        findViewById<ImageView>(R.id.comment)
            .setOnClickListener {
                // Nothing happens until setVideoInfo has set the current article. Playback pauses
                // while the comment sheet is open and resumes from its close callback.
                articleItem?.let { item ->
                val commentDialogFragment = XCommentDialogFragment()

                val arguments: Bundle = Bundle()
                arguments.putParcelable("data", item)
                arguments.putBoolean("HIDE_COMMENT_ICO", true)
                arguments.putInt("type", 12)

                commentDialogFragment.arguments = arguments
                commentDialogFragment.show(getSupportFragmentManager(), "bottom")

                player?.pause()

                commentDialogFragment.onFragmentCloseCallBack = {
                    // 评论框关闭
                    player?.resume()
                }
            }
        }
        findViewById<LinearLayout>(R.id.letmesayRootContainer).apply {
            this@LiteAvDetailActivity.findViewById<TextView>(R.id.letmeSay).setTextColor(Color.parseColor("#6F95F7"))

            // The inline comment entry uses the shared comment dialog rather than a new fragment,
            // and pauses and resumes the player around it in the same way.
            setOnClickListener {
                commentDialogFram.articleItem = articleItem
                commentDialogFram.show(mRootView)
                player?.pause()
                commentDialogFram.setOnDismissListener {
                    player?.resume()
                }
            }
        }
        // The list invoker is needed only for navigateId paging. When a catalog is supplied, pages
        // are fetched through getListData instead.
        if (staticMod?.catalog == null) {
            dataInvoker = NewsListDataInvoker(this)
        }

        // Skips overlay setup when the start position is negative or exactly one past the last
        // item. No video data exists for either index.
        if (mPlayPosition >= 0 && mPlayPosition != items.size) {

            setVideoInfo()

            findViewById<SeekBar>(R.id.seekbar)?.apply {
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Reset to -1 when a touch begins, so a seek happens only if the user moved
                    // the thumb. Because only values above 0 seek, dragging back to the start is
                    // ignored.
                    var progress = -1
                    override fun onProgressChanged(seekBar: SeekBar?, i: Int, fromUser: Boolean) {
                        progress = i
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        progress = -1
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        if (progress > 0) {
                            player?.seekTo(progress.toLong())
                        }
                    }
                })
            }

            // Both share buttons build the share panel from the item currently playing, with an
            // empty catalog item.
            findViewById<LinearLayout>(R.id.shareLayout)?.setOnClickListener {
                shareWrap?.init(items[mPlayPosition], CatalogItem())
                shareWrap?.show(mRootView)

            }

            findViewById<ImageView>(R.id.topMore)?.setOnClickListener {
                shareWrap?.init(items[mPlayPosition], CatalogItem())
                shareWrap?.show(mRootView)
            }

            // For a catalog whose status is anything other than "2", all social controls are
            // hidden: share, comment, like, user and more.
            if (staticMod?.catalog != null) {
                if (staticMod?.catalog!!.status != "2") {
                    findViewById<LinearLayout>(R.id.shareLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.commentLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.likeLayout).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.userLayout).visibility = View.GONE
                    findViewById<View>(R.id.comment_layout).visibility = View.GONE
                    findViewById<ImageView>(R.id.topMore).visibility = View.GONE
                }
            }
            onPageStart() // 激活页面生命周期方法
        }
    }

    /**
     * Posts a follow request for the signed-in user with an empty target list. Every callback is
     * empty, so the result is not shown.
     */
    private fun memberAttention() {
        val params: MutableMap<String, String> = HashMap()
        params["attention_uid"] = UserInfo.getUserInfo(LiteAvDetailActivity@ this@LiteAvDetailActivity).userid
        params["attentioned_uids"] = ""
        DataInvokeUtil.getLanmeLorApi()
                .memberAttention(params)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onNext(jsonObject: JSONObject) {}
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {}
                })
    }


    /**
     * Fetches one page of a catalog's videos using the catalog id, user id and status from
     * staticMod. The parsed response goes through the same success path as the list invoker.
     */
    private fun getListData() {
        DataInvokeUtil.getLanmeLorApi()
                .getMyVideoList(staticMod?.catalog?.catalog_id, staticMod?.catalog?.user_id, staticMod?.catalog?.status, pageIndex, pageSize)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {}
                    override fun onError(throwable: Throwable) {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        val articleListData: ArticleListData = ArticleListData()
                        articleListData.readFromJson(jsonObject)
                        success(articleListData)
                    }
                })
    }

    /**
     * Has two roles. With init true it turns the response into a one-item list and builds the
     * screen. Otherwise it refreshes the counts and share fields of an item already in the list. A
     * response without state true or without data is ignored, and so are errors.
     */
    private fun getDetail(id: String, init: Boolean = false) {
        DataInvokeUtil.getLanmeLorApi().getShortVideoDetail(id).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(jsonObject: JSONObject) {
                if (jsonObject.optBoolean("state")) {
                    val data: JSONObject? = jsonObject.optJSONObject("data")
                    if (data != null) {
                        if (init) {
                            val item: ArticleItem = ArticleItem.parse(data)

                            // 埋点
                            TYReportManager.getInstance().commodityDetail("列表", item.getArticleId().toString(), item.getTitle(), 13, item.getAuthorId(), item.getNickName(), item.getPublishDate_format(), item.getArticleId().toString(), item.getTitle(), "", "")

                            val newList = ArrayList<ArticleItem>()
                            newList.add(item)
                            // Puts the single item in staticMod at position 0 with no page index,
                            // cap, navigateId or catalog, so initView starts from it exactly as
                            // from a list hand-off.
                            staticMod = LiteAvStartMod(newList, 0, 0, 0, null, null)
                            initView()

                        } else {
                            val videoId: Long = data.optLong("id")

                            // Matches by numeric id. The return exits onNext at the first match,
                            // so later duplicates of the same id are not updated.
                            items.forEach {
                                if (it!!.getId() == videoId) {
                                    it.isSupport = data.optInt("isSupport")
                                    it.favorCount_format = data.optString("favorCount_format")
                                    it.setCommentCount_format(data.optString("commentCount_format"))
                                    it.setUrl(data.optString("shareHtml"))
                                    it.title = data.optString("title")
                                    it.logo = data.optString("tipImage")

                                    // 设置当前视频点赞数
                                    if (videoId == articleItem.getId()) {
                                        // An empty or "0" count shows the placeholder label
                                        // instead of a number. For example, "0" displays 赞, while
                                        // "12" displays 12.
                                        if (it.favorCount_format != null && it.favorCount_format.isNotEmpty() && it.favorCount_format != "0") {
                                            findViewById<TextView>(R.id.likeCount)?.text = it.favorCount_format
                                        } else {
                                            findViewById<TextView>(R.id.likeCount)?.text = "赞"
                                        }
                                        findViewById<TextView>(R.id.commentCount).text = if ("0" == it.getCommentCount_format()) "评论" else it.getCommentCount_format()

                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * The follow icon's selected state mirrors the item's followed flag. The click passes the
     * spider user's id and name, and the icon itself, to SpiderKit.
     */
    private fun setAttention() {
        findViewById<ImageView>(R.id.attention).isSelected = articleItem?.isFollowed() == true

        findViewById<ImageView>(R.id.attention).setOnClickListener {
            SpiderKit.attention(
                    this@LiteAvDetailActivity,
                    articleItem?.spider_user?.userId,
                    articleItem?.spider_user?.userName,
                    null,
                    findViewById<ImageView>(R.id.attention),
            )
        }
    }

    /**
     * Picks a source for the next page. With no catalogId and a navigateId, it pages through the
     * list invoker. Otherwise, including when navigateId is null, it uses getListData. pageIndex
     * is raised before the request and lowered again by fault.
     */
    private fun preloadNextPageData() {
        if (!haveMore) return
        Log.w("XXQA", "预加载下一页数据")

        pageIndex += 1
        if (catalogId == null) when (staticMod?.navigateId) {
            null -> getListData()
            else -> dataInvoker?.getArticleListById(staticMod?.navigateId, pageIndex, pageSize)

        } else getListData()
    }

    /**
     * Refreshes every overlay element for items[mPlayPosition]. It also reports the view, starts
     * the detail refresh, sets up the like state and records history.
     */
    fun setVideoInfo() {
        if (mPlayPosition >= items.size) return
        // Fires when the current page is one of the last two. With 15 items, positions 13 and 14
        // each send a request, and success drops any repeats.
        if (mPlayPosition >= items.size - 2) preloadNextPageData()

        // Clearing max and progress stops the previous video's position from showing until the
        // controller reports again.
        findViewById<SeekBar>(R.id.seekbar)?.setMax(0)
        findViewById<SeekBar>(R.id.seekbar)?.setProgress(0)

        findViewById<TextView>(R.id.videoDuration)?.text = "00:00/00:00"
        articleItem = items[mPlayPosition]
        articleItem?.let {
            when (it.location) {
                null -> {
                    findViewById<TextView>(R.id.location).visibility = View.GONE
                }

                else -> {
                    if (it.location.isNullOrBlank()) {
                        findViewById<TextView>(R.id.location).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.location).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.location).text = it.location
                    }
                }
            }
        }

        articleItem?.let {
            if (null == it.catalogName || it.catalogName.isEmpty()) {
                findViewById<TextView>(R.id.titleText)?.visibility = View.GONE
                findViewById<TextView>(R.id.summary)?.text = it.getTitle()
            } else {
                findViewById<TextView>(R.id.titleText)?.visibility = View.GONE
                // The catalog tag is appended after the trimmed title and only the tag is colored.
                // For example, "Sunset " with catalog Travel becomes "Sunset #Travel", with the
                // span covering indexes 6 to 14.
                val trimmedTitle = it.getTitle().trimEnd().toString()
                val title = trimmedTitle + " #" + it.catalogName
                val ss = SpannableString(title)
                ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.yl_red)), trimmedTitle.length, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.summary)?.text = ss
            }
        }

        // 上报浏览记录
        readStatusInvoker.readStatistics(articleItem!!.id.toString(), 1, 12)

        val userIcon: CircleImageView = findViewById(R.id.userIcon)
        userIcon.load(articleItem?.avatar, ContextCompat.getDrawable(this, R.drawable.new_user_logo_login)!!)



        // Runs the non-init detail request, whose response may later overwrite the like and
        // comment counts written below.
        getDetail(articleItem?.id.toString())

        NewsLikePresenter.initLikes(newsLikePresenter!!.addLikeDataInvoke,
            findViewById<ImageView>(R.id.likeImage),
            findViewById<TextView>(R.id.likeCount),
            articleItem, this@LiteAvDetailActivity, 12)


        LikeRefreshUtils.getLikeStatus(this, articleItem!!.getId(),
            newsLikePresenter!!, 12, null, findViewById<ImageView>(R.id.likeImage)!!)

        findViewById<TextView>(R.id.likeCount).visibility = View.VISIBLE

        // The same zero-or-empty rule as in getDetail decides between the count and the
        // placeholder label.
        if (articleItem?.favorCount_format != null && articleItem?.favorCount_format!!.isNotEmpty() && articleItem?.favorCount_format != "0") {


            findViewById<TextView>(R.id.likeCount)?.text = articleItem?.favorCount_format
        } else {
            findViewById<TextView>(R.id.likeCount)?.text = "赞"
        }

        articleItem?.apply {
            NewsItemClickUtils.addHistory(this@LiteAvDetailActivity, this, true)
        }
    }

    fun getInTime(): Long {
        return inTime
    }

    fun setInTime(inTime: Long) {
        this.inTime = inTime
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()
        player?.resume()
        NBSAppInstrumentation.activityResumeEndIns()

    }

    /**
     * Reports the exit with the dwell time in whole seconds before the player and invokers are
     * torn down. For example, 95,400 ms after inTime gives 95.
     */
    override fun finish() {

        TYReportManager.getInstance().appViewScreen("小视频详情页", false)

        articleItem?.apply {

            // 埋点
            TYReportManager.getInstance().commodityDetailExit("列表", getArticleId().toString(), getTitle(),
                    getArticleId().toString(), getTitle(), 13, getAuthorId(), getNickName(),
                    getPublishDate_format(), getArticleId().toString(), getTitle(), (System.currentTimeMillis() - inTime) / 1000,
                    "", 0
            )

        }

        player?.release()
        dataInvoker?.destory()
        newsDetailDataInvoker?.destory()
        commentDialogFram?.destory()
        super.finish()

    }


    /**
     * A response with state false only shows its message and leaves haveMore and items untouched.
     * A null response turns paging off.
     */
    override fun success(data: ArticleListData?) {
        if (data != null && !data.state) {
            toast(this@LiteAvDetailActivity, data.message)
            return
        }
        haveMore = data?.more ?: false
        if (!haveMore) Log.w("XXQA", "没有更多数据了")

        val finalList = mutableListOf<ArticleItem?>()
        data?.articleList?.let {
            finalList.addAll(it)
        }

        // 剔除旧数据
        val iterator = finalList.iterator()
        while (iterator.hasNext()) {
            val new = iterator.next()
            if (items.contains(new)) {
                iterator.remove()
            }
        }

        if (limitVideoCount == 0) {
            items.addAll(finalList)
        } else {
            // Only the room left under the ceiling is filled. With a ceiling of 8 and 3 items,
            // count is 5, so a page of 15 contributes its first 5. Once the ceiling is reached,
            // the adapter is not notified.
            val count = limitVideoCount - items.size
            if (count <= 0) return
            if (count <= pageSize) {
                if (finalList.size > count) {
                    val tempList = finalList.subList(0, count)
                    items.addAll(tempList)
                } else {
                    items.addAll(finalList)
                }
            } else {
                items.addAll(finalList)
            }
        }

        adapter.notifyDataSetChanged()
        Log.w("XXQA", "添加刷新数据")
    }

    /**
     * Undoes the increment from preloadNextPageData, so the next preload asks for the same page
     * again.
     */
    override fun fault(data: Any?) {
        pageIndex--
    }

    /**
     * Derives the new count from the text on screen rather than from the item, treating the
     * placeholder label as 0. A selected (or missing) like icon means the action removed a like
     * and the count drops. Otherwise it rises. For example, a selected icon showing "12" becomes
     * 11. Text that does not parse as a Long throws, and the catch then leaves the item unchanged.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        val item: ArticleItem? = items[mPlayPosition]
        var upDateLong: Long = 0

        try {
            val likeCountTemp: String = findViewById<TextView>(R.id.likeCount)?.text.toString()

            // The placeholder label stands for zero, because it cannot be parsed as a number.
            if (likeCountTemp == "赞") {
                upDateLong = 0
            } else {
                upDateLong = findViewById<TextView>(R.id.likeCount)?.text.toString().toLong()
            }

            if (findViewById<ImageView>(R.id.likeImage)?.isSelected != false) {
                if (data != null && data.state!!) {
                    upDateLong--

                    if (upDateLong <= 0) {
                        findViewById<TextView>(R.id.likeCount)?.text = "赞"
                    } else {
                        findViewById<TextView>(R.id.likeCount)?.text = upDateLong.toString()
                    }

                    ToastUtil.show(this, R.string.dianzan_fase)
                    findViewById<ImageView>(R.id.likeImage)?.isSelected = false
                    item!!.isSupport = 0

                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data != null && data.state!!) {
                    upDateLong++

                    findViewById<TextView>(R.id.likeCount)?.text = upDateLong.toString()
                    ToastUtil.show(this, R.string.dianzan_true)

                    item!!.isSupport = 1
                    LikeRefreshUtils.getLikeStatus(this, item, newsLikePresenter!!,
                        findViewById<ImageView>(R.id.likeImage)!!)

                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // The item and the presenter are updated only after a successful response. Both
            // failure branches return earlier.
            item!!.supportCount = upDateLong
            newsLikePresenter?.setIsSupport(item.isSupport)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(this, "点赞失败")
    }

    override fun updateLikesNum(value: Int) {
        ToastUtil.show(this, "更新数量")
    }

    fun getReadStatusInvoker(): ReadStatusInvoker {
        return readStatusInvoker
    }

    fun setReadStatusInvoker(readStatusInvoker: ReadStatusInvoker) {
        this.readStatusInvoker = readStatusInvoker
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        return super.onKeyDown(i, keyEvent)
    }

    /**
     * Back first closes an open share panel, and only leaves the screen when no panel is showing.
     */
    override fun onBackPressed() {
        if (shareWrap != null && shareWrap!!.isShowing()) {
            shareWrap!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        //加入切换到前台功能检测
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName());
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()

    }

    public override fun onStop() {
        //加入切换到后台功能检测
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName());
        super.onStop()

    }

    companion object {
        /**
         * Carries the launch data from startActivity to initView outside the intent. getDetail
         * also overwrites it for the URI and article id paths.
         */
        var staticMod: LiteAvStartMod? = null

        @JvmStatic
        fun startActivity(context: Context, mod: LiteAvStartMod) {
            val intent: Intent = Intent(context, LiteAvDetailActivity::class.java)

            // 内存优化
            for (item in mod.items) {
                item.content = null
                item.customColumns = null
                item.customColumn = null
                item.movie = null
                item.orginData = null
                item.orginDataObject = null
            }

            staticMod = mod
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, articleId: String) {
            val intent: Intent = Intent(context, LiteAvDetailActivity::class.java)

            intent.putExtra("article_id", articleId)
            context.startActivity(intent)
        }
    }
}
