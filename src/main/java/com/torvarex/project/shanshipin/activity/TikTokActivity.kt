/*
 * Shows a vertically paged, full-screen list of short videos and plays one at a time in a single
 * shared VideoView, which startPlay moves into whichever page holder is selected. The companion
 * startActivity strips heavy fields from the passed items and parks them in staticVideoList.
 * onCreate reads the start position, page and limit extras, builds the player and pager, and
 * initViewPager copies that list into mVideoList, which the adapter shares. Each page change runs
 * startPlay and then setVideoInfo, which binds the current item's title, likes, follow and
 * collection state, sends reports, fetches detail and asks for the next page when two items
 * remain. Paged results arrive in success, where they are de-duplicated and capped by
 * limitVideoCount before the adapter is notified.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.torvarex.project.shanshipin.listadpter.TiktokAdapter
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiteAvCollectionController
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.util.StringUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tencent.mm.opensdk.utils.Log
import com.tencent.mmkv.MMKV
import com.track.TYReportManager
import com.lanmelor.details.MediaAuthorDetailActivity

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView

/**
 * 新闻app 客户端 视频剧集
 * */
class TikTokActivity : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData>,ILikesNumUpdate ,
        Observer<SpiderStatus>, LiteAvCollectionController.CollectStatusListener, OnShareCollectionClickListener {

    /**
     * Trace unit exposed to Java as a plain field; nothing in this class assigns or reads it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * One empty catalog shared by the collection controller, the share wrap and the share grid
     * popup, so all three work with the same CatalogItem instance.
     */
    private val catalog = CatalogItem()

    /**
     * The only player in the activity; startPlay releases it, detaches it from the previous page
     * and re-adds it to the selected page's container, so at most one page shows video.
     */
    internal lateinit var mVideoView: VideoView<AbstractPlayer>
    /**
     * Set in initViewPager; scroll-state changes pause and resume it around mCurPos, and startPlay
     * turns each source url into the url that is actually played.
     */
    private lateinit var mPreloadManager: PreloadManager
    /**
     * Built in initVideoView; it receives each page's mTikTokView as a control component and runs
     * the progress timer whose ticks update the seek bar and remaining time.
     */
    private lateinit var mController: TikTokController
    /**
     * Source id of the item bound last; the collection callbacks compare against it, so results
     * for an item the user has already paged away from are ignored.
     */
    private var collectSourceId: String? = null

    /**
     * The same list object is handed to TiktokAdapter, so appending here and then calling
     * notifyDataSetChanged is how new pages reach the pager.
     */
    private val mVideoList: MutableList<ArticleItem> = ArrayList()

    lateinit var mTiktokAdapter: TiktokAdapter
    /**
     * Page size for list requests; success also uses it to decide whether a page has to be trimmed
     * to the remaining limit.
     */
    val pageSize = 15
    /**
     * Created in onCreate with catalog and this as listener; setVideoInfo points it at the current
     * item and asks it to check the collection state.
     */
    private var collectionController: LiteAvCollectionController? = null

    /**
     * Loads further channel pages; its results and errors come back to this activity's success and
     * fault.
     */
    var dataInvoker: NewsListDataInvoker? = null
    /**
     * Used instead of dataInvoker when isAttentionSmallVideo is set, sending the user's access
     * token and type "5" with the request.
     */
    var lanmeLorAttentionListController: NewsListDataInvoker? = null
    /**
     * Fetches full detail for each bound item; its callback in onCreate refreshes counts, fills a
     * missing video and may replace articleItem.
     */
    var newsDetailDataInvoker: NewsDetailInvoker? = null
    var newsLikePresenter: NewsLikePresenter? = null
    var serverAppConfigInfo: NewsDetailStyleConfig? = null
    var shareWrap: ShareWrap? = null
    var mCurrentViewHolder: TiktokAdapter.ViewHolder? = null //当前播放的ViewHolder
    var mCurPos: Int = 0 //当前播放第几个
    /**
     * Cleared when no navigateId is passed or when a response reports no more data;
     * preloadNextPageData does nothing while it is false.
     */
    var haveMore: Boolean = true
    /**
     * Last requested page; preloadNextPageData increments it before each request and fault steps
     * it back. Example: a passed value of 2 makes the first preload ask for page 3.
     */
    var pageIndex: Int = -1
    var navigateId: String? = null   //栏目Id
    private var isClear: Boolean = false   //是否清屏
    var limitVideoCount = 0//该参数为了限制视频数量，用于频道视频点击视频，进入全屏。浏览视频条数不能超过频道视频条数
    /**
     * Id of the item last bound by setVideoInfo.
     */
    var currentId: Long = -1
    /**
     * Chooses which invoker preloadNextPageData calls.
     */
    var isAttentionSmallVideo = false
    /**
     * When true, initViewPager replaces the passed list with the one stored as JSON in MMKV;
     * onCreate defaults it to true if the extra is missing.
     */
    var isFromSmallVideo = false

    /**
     * Reports the current item as read from setVideoInfo; both outcomes are only logged.
     */
    var readStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }
    })

    /**
     * Set at the start of onCreate; onDestroy reports the time since then in whole seconds.
     */
    var inTime:Long = 0
    override fun getLayoutResID(): Int {
        return R.layout.xxqa_activity_douhuier_2;
    }


    /**
     * Builds the shared player and its controller; it has to run before initViewPager, whose
     * posted startPlay uses both.
     */
    private fun initVideoView() {
        mVideoView = VideoView<AbstractPlayer>(this)
        KillMusicUtils.stopAudioPlay(this)
        // Looping replays a finished video; moving on to the next page is done by the
        // remaining-time check in the progress listener below.
        mVideoView.setLooping(true)
        // When the render view reports a video size, the player is laid out full width with
        // wrapped height and centred vertically, replacing the 0 by 0 size startPlay gives it.
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create(object : IVideoSizeChange {
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                var lay = mVideoView.layoutParams
                if (lay != null) {
                    var lp: FrameLayout.LayoutParams = lay as FrameLayout.LayoutParams
                    lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT
                    lp.gravity = Gravity.CENTER_VERTICAL
                    mVideoView.layoutParams = lp
                }
            }
        }))
        mController = TikTokController(this)
        // Each timer tick updates only the current holder, so ticks after a page change land on
        // the new page.
        mController.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(duration: Int, position: Int) {
                // The seek bar range is the raw duration, so its progress is in the same units the
                // player reports and can be passed straight to seekTo.
                mCurrentViewHolder?.seekbar?.max = duration
                mCurrentViewHolder?.seekbar?.progress = position

                // Remaining whole seconds, truncated by integer division. Example: duration 15000
                // and position 14200 give 800 / 1000 = 0.
                var vi2 = ((duration - position) / 1000)


                mCurrentViewHolder?.durationVideo?.text = "${Tools.convertTimeFormat(vi2, false)}"

                // Zero remaining seconds moves the pager one page on; the page change listener
                // then starts the next video.
                if (vi2 == 0 && mCurPos + 1<= mVideoList.size) {
                    findViewById<VerticalViewPager>(R.id.mViewPager).currentItem = mCurPos + 1;
                }
            }

        }
        mVideoView.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                Log.e("wywwy", playState.toString())
                // The timer runs only in states 3 and 7, so the seek bar and remaining time stand
                // still in every other state.
                if (3 == playState || 7 == playState) {
                    //开如计时任务进度
                    mController.startProgress()

                } else {
                    //暂停计时任务进度
                    mController.stopProgress()
                }

                // Only state 3, treated as playing, and state 4, treated as paused, change the
                // centre icon; other states leave it as it is.
                when (playState) {
                    //视频播放
                    3 -> {
                        Log.e("STATE_PLAYING", "STATE_PLAYING")
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_playing)
                        // Shows the playing icon, then after 500 ms clears and hides it; the
                        // Handler is created on the main thread, so the delayed block runs there
                        // too.
                        var handler = Handler()
                        handler.postDelayed({
                            findViewById<ImageView>(R.id.iv_isplay).setImageResource(0)
                            findViewById<ImageView>(R.id.iv_isplay).visibility = View.GONE
                        }, 500)

                    }
                    //播放暂停
                    4 -> {
                        // A pause keeps the stop icon visible until state 3 hides it again.
                        findViewById<ImageView>(R.id.iv_isplay).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_stop)
                    }

                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
            }
        })
        // The controller is attached after both of its listeners are set up.
        mVideoView.setVideoController(mController)
    }

    /**
     * 初始化[VerticalViewPager]
     */
    private fun initViewPager() {
        // The preloader is fetched first because startPlay and the scroll listener below both use
        // it.
        mPreloadManager = PreloadManager.getInstance(this)
        // Two pages on each side stay attached, so startPlay can find a neighbour's holder among
        // the pager's children.
        findViewById<VerticalViewPager>(R.id.mViewPager).offscreenPageLimit = 2
        // The list parked by the companion startActivity; if it is null, the pager starts empty.
        var el = staticVideoList;

        if (el != null) {
            mVideoList.clear()
            mVideoList.addAll(el)


            try{

                // A non-empty MMKV list replaces the passed one; a parse error keeps the passed
                // list, because clearing happens only after a good parse, and resets the position
                // to 0.
                if(isFromSmallVideo){
                    var vstr = MMKV.defaultMMKV().getString("temp_small_video_list","[]")
                    var vlist = JSON.parseArray(vstr,ArticleItem::class.java)
                    if(vlist != null && vlist.size > 0){
                        mVideoList.clear()
                        mVideoList.addAll(vlist)

                    }

                }
            }catch ( e:Exception){
                e.printStackTrace()
                this.mCurPos = 0
            }
        }

        // A nonzero limit becomes an absolute cap by adding the starting size. Example: a limit of
        // 10 with 12 items gives 22, so success stops appending at 22 items.
        if (limitVideoCount != 0) {
            limitVideoCount += mVideoList.size
        }
        // The adapter gets mVideoList itself, not a copy.
        mTiktokAdapter = TiktokAdapter(this, mVideoList)
        findViewById<VerticalViewPager>(R.id.mViewPager).adapter = mTiktokAdapter;
        findViewById<VerticalViewPager>(R.id.mViewPager).overScrollMode = View.OVER_SCROLL_NEVER;
        findViewById<VerticalViewPager>(R.id.mViewPager).setCurrentItem(mCurPos);
        // Posting waits until the pager has laid out its children; startPlay only looks at
        // attached child views, so an immediate call could find no holder.
        findViewById<VerticalViewPager>(R.id.mViewPager).post {
            startPlay(mCurPos);
            Log.e("startPlay1",""+mCurPos+"vp:" + findViewById<VerticalViewPager>(R.id.mViewPager).currentItem)
            setVideoInfo()
        }

        findViewById<VerticalViewPager>(R.id.mViewPager).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            // Pager item at the start of the current drag, used to tell the scroll direction.
            private var mCurItem:Int = 0
            /**
             * 是否是反方向
             */
            private var mIsReverseScroll = false

            // While a drag is in progress, a reported position below mCurItem means the user is
            // moving back. Example: dragging from page 5 towards page 4 reports position 4, so the
            // scroll counts as reversed.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                //不相等说明发生了偏移，没有滑动完全
                if (position != mCurItem) {
                    // curItem < position 说明下一页跳过此页，停在了第三页
                    //不跳过下一页，那curItem == position
                    mIsReverseScroll = position < mCurItem
                }
            }

            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                super.onPageSelected(position)
                // Selecting the page that is already playing neither restarts playback nor rebinds
                // it.
                if (position == mCurPos) {
                    NBSActionInstrumentation.onPageSelectedExit()
                    return
                }

                // startPlay sets mCurPos only inside its url callback, and setVideoInfo binds
                // whichever item mCurPos names at the moment it runs.
                startPlay(position);
                Log.e("startPlayonPageSelected",""+mCurPos+"vp:" + findViewById<VerticalViewPager>(R.id.mViewPager).currentItem)
                setVideoInfo()
                Log.e("YYYYYY","onPageSelected")
                NBSActionInstrumentation.onPageSelectedExit()

            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Log.e("YYYYYY","onPageScrollStateChanged "+state)
                // Remember the page the drag began on; onPageScrolled compares against it.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = findViewById<VerticalViewPager>(R.id.mViewPager).currentItem
                }
                // Preloading pauses while the pager is dragging or settling and resumes around
                // mCurPos once scrolling stops, with the direction taken from the last drag.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //resume the work of pre-loader.
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll)
                }

            }
        })

    }

    /**
     * Only a FrameLayout parent is detached; a null view or any other kind of parent is left as it
     * is.
     */
    private fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * Finds the attached page whose holder has this position, moves the shared player into it and
     * binds that page's click handlers; if no attached child matches, nothing changes. Playback
     * and the mCurPos update wait for TikTokUtils.optVideoInfo to deliver a url.
     */
    private fun startPlay(position: Int) {
        val count = findViewById<VerticalViewPager>(R.id.mViewPager).childCount
        for (i in 0 until count) {
            val itemView = findViewById<VerticalViewPager>(R.id.mViewPager).getChildAt(i)
            // Every child's tag has to be a TiktokAdapter.ViewHolder, or the cast throws.
            val viewHolder = itemView.tag as TiktokAdapter.ViewHolder
            if (viewHolder.mPosition == position) {

                // The holder becomes current before the url arrives, so progress ticks and
                // setVideoInfo already target the new page.
                mCurrentViewHolder = viewHolder
                // Stop the player and detach it from the previous page before it is added to the
                // new container.
                mVideoView.release()
                removeViewFormParent(mVideoView)
                mVideoView.setPlayerBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null));
                val articleItem = mVideoList[position];
                TikTokUtils.optVideoInfo(this, articleItem, object : UrlCallBack {
                    override fun onFinalUrl(url: String?) {
                        Log.e("startPlay",mVideoList.size.toString()+"url:" + url+"position"+position)
                        // A null or empty url leaves the player released and detached and leaves
                        // mCurPos unchanged.
                        if (TextUtils.isEmpty(url)) {
                            return
                        }
                        Log.e("startPlay9: ", "$position  url: \$")
                        val playUrl: String = mPreloadManager.getPlayUrl(url);
                        Log.e("startPlay9: ", "$position getPlayUrl: ${playUrl}")
                        mVideoView.setUrl(playUrl)

                        // The page's overlay joins the controller, then the player is inserted as
                        // child index 1 of the page container.
                        mController.addControlComponent(viewHolder.mTikTokView, true)
                        viewHolder.mPlayerContainer.addView(mVideoView, 1);

                        // The player starts at 0 by 0, so nothing is drawn at the wrong size; the
                        // size callback set in initVideoView resizes it.
                        var lay = mVideoView.layoutParams
                        if (lay != null) {
                            var lp: FrameLayout.LayoutParams = lay as FrameLayout.LayoutParams
                            lp.height = 0
                            lp.width = 0
                            lp.gravity = Gravity.CENTER_VERTICAL
                            mVideoView.layoutParams = lp
                        }
                        mVideoView.start()
                        // Reports the activity's articleItem, which setVideoInfo sets, not the
                        // local item used to fetch the url.
                        BeaconReportManager.getInstance().smallvideo_play_video(
                            playUrl,
                            "${this@TikTokActivity.articleItem?.id}",
                            this@TikTokActivity.articleItem?.title,
                            this@TikTokActivity.articleItem?.referName,
                            this@TikTokActivity.articleItem?.authorId,
                            this@TikTokActivity.articleItem?.author
                        )
                        // mCurPos changes only here, after a url has been found and playback has
                        // started.
                        mCurPos = position
                    }
                })

                //评论输入框赋值
                viewHolder.letmeSay?.setOnClickListener {
                    // Opens the input dialog for the current item, pauses the player and resumes
                    // it when the dialog is dismissed.
                    ClickUtils.delayClickable(it)
                    commentDialogFram.articleItem = this@TikTokActivity.articleItem
                    commentDialogFram.show(mRootView)
                    mVideoView.pause() //暂停视频播放
                    commentDialogFram.setOnDismissListener {
                        mVideoView.resume()  //恢复视频播放
                    }

                }

                //评论调出窗口赋值
                viewHolder.comment?.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    this@TikTokActivity.articleItem?.run {

                        // Opens the comment list for the current item with the comment icon
                        // hidden.
                        var commentDialogFragment = XCommentDialogFragment();
                        var bundle = Bundle()
                        bundle.putParcelable("data",this)
                        bundle.putBoolean("HIDE_COMMENT_ICO", true)
                        // Items of type 28 send type 12; any other item passes on the "type" extra
                        // this activity was started with, or 1 if it is missing.
                        if (this.type == 28) {
                            bundle.putInt("type",12)
                        }else {
                            bundle.putInt("type",intent.getIntExtra("type",1))
                        }
                        commentDialogFragment.arguments = bundle
                        commentDialogFragment.show(supportFragmentManager, "bottom")
                        mVideoView.pause() //暂停视频播放
                        commentDialogFragment.onFragmentCloseCallBack = {
                            mVideoView.resume()  //恢复视频播放
                        }
                        commentDialogFragment.setOnDismissListener(object : XCommentDialogFragment.OnDismissListener {
                            override fun onDismiss(commentCount: Int) {
                                // The dialog's count wins when it is 0 or more; a negative count
                                // falls back to the stored count plus one. Example: stored 4 with
                                // -1 reported shows 5, and 0 reported shows the word 评论.
                                var commentConut = this@TikTokActivity.articleItem!!.commentCount + 1
                                if (commentCount >= 0) {
                                    commentConut = commentCount.toLong()
                                }
                                findViewById<TextView>(R.id.commentCount).text = if (0L == commentConut) "评论" else StringUtils.count2Format(
                                        commentConut
                                )
                            }
                        })

                    }
                }

                //进度条控制赋值
                viewHolder.seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // -1 means "no move since the touch began", so a tap without dragging does not
                    // seek.
                    var progress = -1

                    override fun onProgressChanged(seekBar: SeekBar?, p: Int, fromUser: Boolean) {
                        this.progress = p
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        progress = -1
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        // Only a positive value seeks, so dragging back to 0 leaves the position
                        // where it was.
                        if (progress > 0) {
                            mVideoView.seekTo(progress.toLong())
                        }
                    }
                })

                //分享赋值
                viewHolder.share?.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    // Shows the share popup set up in setVideoInfo; the report always sends WEIXIN
                    // as the channel.
                    shareWrap?.show(mRootView)
                    BeaconReportManager.getInstance().smallvideo_share_content(
                        "${this@TikTokActivity.articleItem?.id}",
                        this@TikTokActivity.articleItem?.title,
                        "WEIXIN",
                        this@TikTokActivity.articleItem?.referName,
                        this@TikTokActivity.articleItem?.authorId,
                        this@TikTokActivity.articleItem?.author
                    )
                }

                //用户的赋值
                viewHolder.userIcon?.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    // The profile target is read from mVideoList[mCurPos] at click time, not from
                    // this holder's item.
                    Log.e("mVideoList[mCurPos]?.userType", mVideoList[mCurPos]?.spider?.userId.toString())
                    var userId = mVideoList[mCurPos]?.spider?.userId
                    if (userId != "0") {
                        var userId = mVideoList[mCurPos]?.spider?.userId
                        if (userId != null) {
                            var i = Intent(this, MediaAuthorDetailActivity::class.java)
                            var logUserId = ""

                            // With an authorId, the profile opens by author id; otherwise it gets
                            // the spider user id as user_id and an empty author_id.
                            if (!TextUtils.isEmpty(mVideoList[mCurPos]?.authorId)) {
                                i.putExtra("author_id", mVideoList[mCurPos]?.authorId)
                            }else{
                                logUserId = mVideoList[mCurPos]?.spider?.userId.toString()

                                i.putExtra("user_id", logUserId)
                                i.putExtra("author_id", "")
                            }
                            android.util.Log.e("user_id", logUserId)

                            startActivity(i)
                        }


                    }
                }

                //标题赋值
                viewHolder.titleText?.setOnClickListener {
                    ClickUtils.delayClickable(it)

                }

                //清屏隐藏功能赋值
                viewHolder.clearScreen?.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    // Hides or shows the side column, comment bar, seek bar, title and summary of
                    // the current holder; isClear is one flag for the whole activity, not one per
                    // page.
                    if (!isClear) {
                        mCurrentViewHolder?.clayoutRight?.visibility = View.GONE
                        mCurrentViewHolder?.commentLayoutView?.visibility = View.GONE
                        mCurrentViewHolder?.seekbar?.visibility = View.GONE
                        mCurrentViewHolder?.titleText?.visibility = View.GONE
                        mCurrentViewHolder?.summary?.visibility = View.GONE
                        isClear = true
                    } else {
                        mCurrentViewHolder?.clayoutRight?.visibility = View.VISIBLE
                        mCurrentViewHolder?.commentLayoutView?.visibility = View.VISIBLE
                        mCurrentViewHolder?.seekbar?.visibility = View.VISIBLE
                        mCurrentViewHolder?.titleText?.visibility = View.VISIBLE
                        mCurrentViewHolder?.summary?.visibility = View.VISIBLE
                        isClear = false
                    }
                }
                // Stop scanning after the first matching holder.
                break;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        // After a login event, check the current item's collection state again for the logged-in
        // user.
        if (UserInfo.isLogin(this)) {
            collectionController?.checkCollection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: initVideoView runs before initViewPager, and the invokers are created
        // before the posted setVideoInfo runs after onCreate returns.
        NBSTraceEngine.startTracing(javaClass.getName());

        super.onCreate(savedInstanceState)
        inTime = System.currentTimeMillis()
        // Detail config; setVideoInfo shows the like button only when its set contains
        // "good_button".
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this).newsDetailConfig
        // 初始化分享控件
        shareWrap = ShareWrap(this, false, false, true)
        shareWrap?.setOnShareCollectionClickListener(this)
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        TYReportManager.getInstance().appViewScreen("短视频详情页", true)
        collectionController = LiteAvCollectionController(this, catalog, this)
        // Extras use the keys written by the companion startActivity; a missing position becomes
        // -1, which fails the range check below.
        navigateId = intent.getStringExtra(Intent.EXTRA_ASSIST_UID)
        pageIndex = intent.getIntExtra(Intent.EXTRA_INDEX, -1)
        mCurPos = intent.getIntExtra(Intent.EXTRA_UID, -1)
        limitVideoCount = intent.getIntExtra("limitVideoCount", 0)
        isAttentionSmallVideo = intent.getBooleanExtra("isAttentionSmallVideo", false)
        // Defaults to true when the extra is missing, while the companion passes false unless told
        // otherwise.
        isFromSmallVideo = intent.getBooleanExtra("isFromSmallVideo", true)
        newsLikePresenter = NewsLikePresenter(this, this)
        initVideoView()
        StatusBarUtil.setDarkMode(this)

        initViewPager()
        findViewById<View>(R.id.image_top_back).apply {
            setOnClickListener {
                finish()
            }

            // The window does not fit system windows, so the back button gets a top margin of 1.2
            // times the status bar height. Example: 60 px gives 72.
            var lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = (StatusBarUtil.getStatusBarHeight(this@TikTokActivity) * 1.2).toInt()
            requestLayout()
        }


        // Without a channel id, no further pages can be requested.
        if (TextUtils.isEmpty(navigateId))
            haveMore = false
        dataInvoker = NewsListDataInvoker(this)
        lanmeLorAttentionListController = NewsListDataInvoker(this)
        // Result of the detail request made in setVideoInfo for the bound item.
        newsDetailDataInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver?) {
                if (data != null) {
                    var articleItem = data?.articleItem
                    if (articleItem != null) {
                        // If the bound item has no video ("{}" or null), take the detail's video
                        // and restart playback at mCurPos.
                        if (this@TikTokActivity.articleItem.video == "{}" || this@TikTokActivity.articleItem.video == null) {
                            this@TikTokActivity.articleItem.video = articleItem.video;
                            startPlay(this@TikTokActivity.mCurPos);
                            Log.e("startPlay3接口",""+this@TikTokActivity.mCurPos+"vp:" + findViewById<VerticalViewPager>(R.id.mViewPager).currentItem)
                        }
                        // Counts are copied only when the ids match or limitVideoCount is exactly
                        // 2: supportCount is shown if positive, else favorCount, else the word 赞.
                        if (articleItem.id == this@TikTokActivity.articleItem.id || this@TikTokActivity.limitVideoCount == 2) {
                            this@TikTokActivity.articleItem.supportCount = articleItem.supportCount
                            this@TikTokActivity.articleItem.favorCount = articleItem.favorCount
                            if (articleItem.favorCount <= 0 && articleItem.supportCount <= 0) {
                                mCurrentViewHolder?.likeCount?.text = "赞"
                            } else {
                                mCurrentViewHolder?.likeCount?.text =
                                        if (articleItem.supportCount > 0) StringUtils.count2Format(articleItem.supportCount)
                                        else StringUtils.count2Format(articleItem.favorCount)
                            }

                            mCurrentViewHolder?.commentCount?.text = if (0L == articleItem.commentCount) "评论" else StringUtils.count2Format(
                                        articleItem.commentCount
                                )
                        }
                        // Every list entry with the same id gets the merged like count and the
                        // comment count, so revisiting that page shows the newer numbers.
                        for (item in mVideoList) {
                            if (item.id == articleItem.id) {
                                item.supportCount = if (articleItem.supportCount > 0) articleItem.supportCount else articleItem.favorCount
                                item.commentCount = articleItem.commentCount
                            }

                        }
                        // With a limit set, the avatar comes from the detail's spider user, or the
                        // launcher icon if there is none, and the detail item replaces articleItem
                        // before setAttention runs again.
                        if (limitVideoCount > 0) {
                            if (data.articleItem?.spider_user != null) {
                                var sspiderImage = data.articleItem?.spider_user
                                android.util.Log.e("devtrace:", "weikong//" + sspiderImage?.userImage)
                            }
                            if (data.articleItem?.spider_user?.userImage != null) {
                                Glide.with(this@TikTokActivity).load(data.articleItem?.spider_user?.userImage)
                                        .into(mCurrentViewHolder?.userIcon!!)

                            } else {
                                var d = ContextCompat.getDrawable(this@TikTokActivity, R.drawable.ic_launcher)!!
                                mCurrentViewHolder?.userIcon?.setImageDrawable(d)
                            }

                            this@TikTokActivity.articleItem = data.articleItem
                            this@TikTokActivity.setAttention()
                        }

                    }
                }

            }

            override fun fault(data: Any?) {
            }
        })

        // Checked after initViewPager has already chosen its start position and posted startPlay.
        if (limitVideoCount == 2) {
            mCurPos = 0
        }
        // An out-of-range start position skips the binding below and leaves the more button
        // without a handler.
        if (mCurPos < 0 || mCurPos >= mVideoList.size) {
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        // No holder is current yet, so this call only registers the observer and may request the
        // next page before returning.
        setVideoInfo()
        findViewById<ImageView>(R.id.topMore)?.run {
            this.setOnClickListener {
                // The item is read at click time, so the share grid follows the page that is
                // playing.
                ShareGridPopUtils.show(this@TikTokActivity, mVideoList[mCurPos]
                        , catalog, true, false, this@TikTokActivity.window.decorView.rootView);
            }
        }

        onPageStart();
        NBSAppInstrumentation.activityCreateEndIns()

    }

    private fun showSpiderInfo() {

        // Makes the avatar visible; the spider user's image is only logged.
        mCurrentViewHolder?.userIcon?.visibility =View.VISIBLE
        var sspiderImage = articleItem?.spider_user?.userImage
        android.util.Log.e("devtrace:", "weikong///" + sspiderImage)


    }


    /**
     * Follow button: hidden when there is no spider user id. Logged-in users see isFollowed as the
     * selected state, and a click sends the user's id and name to SpiderKit.attention; logged-out
     * users see it unselected, and a click starts login.
     */
    private fun setAttention() {

        Log.e("devtrace", "useridzenmepanduan:" + articleItem)
        var useridzenmepanduan = articleItem?.spider_user?.userId
        Log.e("devtrace", "useridzenmepanduan:" + useridzenmepanduan)

        if (TextUtils.isEmpty(articleItem?.spider_user?.userId)) {
            mCurrentViewHolder?.attention?.visibility = View.GONE
            return
        }
        mCurrentViewHolder?.attention?.visibility = View.VISIBLE
        if (UserInfo.isLogin(this)) {
            mCurrentViewHolder?.attention?.run {
                this.isSelected = articleItem?.isFollowed ?: false
                //false 没有关注 true 关注

                if (!this.isSelected) {
                    mCurrentViewHolder?.attention?.isSelected = false
                    mCurrentViewHolder?.attention?.visibility = View.VISIBLE

                    var useridzenmepanduan = articleItem?.spider_user?.userId
                    Log.e("devtrace", "useridzenmepanduan:" + useridzenmepanduan)
                } else {
                    mCurrentViewHolder?.attention?.isSelected = true
                    mCurrentViewHolder?.attention?.visibility = View.VISIBLE

                }
                setOnClickListener {
                    ClickUtils.delayClickable(it)
                    SpiderKit.attention(this@TikTokActivity,
                                                articleItem?.spider_user?.userId,
                                                articleItem?.spider_user?.userName,
                                                null, it
                                        )
                    var useridzenmepanduan = articleItem?.spider_user?.userId

                    Log.e("devtrace", "userid：：:" + useridzenmepanduan)
                }
            }

        } else {
            mCurrentViewHolder?.attention?.isSelected = false
            mCurrentViewHolder?.attention?.visibility = View.VISIBLE
            mCurrentViewHolder?.attention?.run {
                setOnClickListener {
                    ClickUtils.delayClickable(it)
                    LoginUtils.invokeLogin(this@TikTokActivity)
                }
            }
            var useridzenmepanduan = articleItem?.spider_user?.userId
            Log.e("devtrace", "userid显示啊：：:" + useridzenmepanduan)
        }

    }


    private fun preloadNextPageData() {
        // Requests the page after pageIndex; the result arrives later in success or fault.
        if (!haveMore)
            return
        Log.w("XXQA", "预加载下一页数据")
        this.pageIndex++;
        // The followed-videos list needs the user's access token, so it uses its own invoker.
        if (isAttentionSmallVideo) {
            val userInfo = UserInfo.getUserInfo(this)
            lanmeLorAttentionListController?.getCMSArticleListByIdAndType(
                    navigateId, pageIndex, pageSize, userInfo.access_token, "5"
            )
        } else {
            dataInvoker?.getArticleListById(navigateId, pageIndex, pageSize)
        }
    }

    /**
     * Binds the item at mCurPos to the current holder and starts per-item requests and reports; it
     * returns at once if mCurPos is past the end of the list.
     */
    fun setVideoInfo() {
        if (mCurPos >= mVideoList.size) {
            return
        }

        // Observes follow-status changes of this item's spider user; onChanged receives them.
        mVideoList[mCurPos].spider_user?.let {
            SpiderKit.observer(this, this, it.userId)
        }

        // Fetch ahead when within the last two items. Example: with 15 items, positions 13 and 14
        // request the next page.
        if (mCurPos >= mVideoList.size - 2) {
            preloadNextPageData()
        }

        if (this@TikTokActivity.mCurrentViewHolder == null) {
            return
        }
        // Reset the seek bar, so the previous video's progress does not show before the first
        // tick.
        mCurrentViewHolder?.seekbar?.max = 0
        mCurrentViewHolder?.seekbar?.progress = 0
        var videoDuration =findViewById<TextView>(R.id.videoDuration)
        videoDuration?.text = "00:00/00:00"

        var articleItem = mVideoList[mCurPos]
        mCurrentViewHolder?.titleText?.apply {
            text = "@" + (articleItem.spider?.userNickName ?: articleItem.author ?: "")
        }
        mCurrentViewHolder?.summary?.text = articleItem.title
        // A long press copies the title; returning false lets the long click go on to any other
        // handling.
        mCurrentViewHolder?.summary?.setOnLongClickListener {
            Utility.copyText(articleItem.title, this@TikTokActivity)
            ToastUtil.show(this@TikTokActivity, "标题复制成功~")
            false
        }

        readStatusInvoker.readStatistics(articleItem?.id.toString(), 1, 12)
        // The share wrap, collection controller and reports below all read this.articleItem, so it
        // is set first.
        this.articleItem = articleItem
        //设置分享内容
        shareWrap?.init(this.articleItem, catalog, false)
        // 检查当前收藏状态，只检查一次
        collectSourceId = LiteAvCollectionController.convertappfacSourceId(this.articleItem)
        collectionController?.articleItem = this.articleItem
        collectionController?.checkCollection()

        //取播放数相关的信息
        showSpiderInfo()
        setAttention()
        currentId = articleItem.id
        // Detail fetch; its callback in onCreate updates counts and may fill in a missing video.
        newsDetailDataInvoker?.getArticleById(articleItem.id.toString(), "", "")

        // Both like helpers need a current holder with a like image, and the presenter created in
        // onCreate.
        NewsLikePresenter.initLikes(newsLikePresenter!!.addLikeDataInvoke, mCurrentViewHolder!!.likeImage,
                                      mCurrentViewHolder!!.likeCount, articleItem, this, 13)
        LikeRefreshUtils.getLikeStatus(this, articleItem.id, newsLikePresenter!!, 13, null,
                                       mCurrentViewHolder!!.likeImage!!)

        // A missing config counts as hidden.
        val showLike = serverAppConfigInfo?.linkedHashSet?.contains("good_button")
        Log.e("showLike", showLike.toString())
        if (showLike == true) {
            mCurrentViewHolder?.like?.visibility = View.VISIBLE
        } else {
            mCurrentViewHolder?.like?.visibility = View.GONE
        }

        mCurrentViewHolder?.likeCount?.visibility = View.VISIBLE
        // Same rule as in the detail callback: support count if positive, else favour count, else
        // the word 赞.
        if (articleItem.favorCount <= 0 && articleItem.supportCount <= 0) {
            mCurrentViewHolder?.likeCount?.text = "赞"
        } else {
            mCurrentViewHolder?.likeCount?.text =
                    if (articleItem.supportCount > 0) StringUtils.count2Format(articleItem.supportCount)
                    else StringUtils.count2Format(articleItem.favorCount)
        }

        NewsItemClickUtils.addHistory(this, this.articleItem, true)
        BeaconReportManager.getInstance().view_mtv_page(
            "${articleItem?.id}",
            articleItem?.title,
            articleItem?.referName,
            articleItem?.authorId,
            articleItem?.author
        )
        TYReportManager.getInstance().commodityDetail(
            "列表",articleItem.articleId.toString(), articleItem.getTitle(),
            13, articleItem.getAuthorId(), articleItem.getNickName(), articleItem.publishDate_format,
            articleItem.articleId.toString(), articleItem.getTitle(), "", ""
        )
    }

    override fun onPause() {
        super.onPause()
        // The shared player follows the activity: paused here and resumed in onResume.
        mVideoView.pause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name);
        super.onResume()
        mVideoView.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun finish() {
        // Release the player and the list and detail invokers before handing over to the base
        // finish.
        mVideoView.release()
        dataInvoker?.destory()
        newsDetailDataInvoker?.destory()
        if (commentDialogFram != null) {
            commentDialogFram.destory()
        }
        super.finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        TYReportManager.getInstance().appViewScreen("短视频详情页", false)
        // The exit report carries whole seconds since onCreate. Example: 95400 ms becomes 95.
        var ita = articleItem
        if (ita != null) {
            TYReportManager.getInstance().commodityDetailExit("列表",
                ita.articleId.toString(),ita.getTitle(),
                    ita.articleId.toString(), ita.getTitle(), 13, ita.getAuthorId(),
                    ita.getNickName(),
                    ita.publishDate_format, ita.articleId.toString(), ita.getTitle(),
                    (System.currentTimeMillis() - inTime) / 1000, "", 0
                )
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        // Stops the follow-status observation started in setVideoInfo.
        SpiderKit.unObserver(this)
    }


    override fun success(data: ArticleListData?) {

        // A null response, or one with state true, updates haveMore; any other response only shows
        // its message as a toast. A null response ends loading.
        if (data == null || data.state) {
            this.haveMore = data?.more ?: false
            if (!haveMore)
                Log.w("XXQA", "没有更多数据了")
            if (data == null)
                return
            val articleList = data.articleList
            if (articleList == null)
                return
            // Items already in the list, compared by ArticleItem equality, are removed from the
            // page before appending.
            val it: MutableIterator<ArticleItem> = articleList.iterator()
            while (it.hasNext()) {
                val next = it.next()
                if (mVideoList.contains(next)) {
                    it.remove()
                }
            }

            // A zero limit appends the whole page. Otherwise only up to the cap. Example: cap 22
            // with 17 loaded leaves 5, so a page of 15 adds its first 5; with 22 loaded nothing is
            // added.
            if (limitVideoCount == 0) {
                mVideoList.addAll(articleList)
            } else {
                val remainCount = limitVideoCount - mVideoList.size
                if (remainCount <= 0) {
                    return
                }
                if (remainCount <= pageSize) {
                    if (articleList.size > remainCount) {
                        mVideoList.addAll(articleList.subList(0, remainCount))
                    } else {
                        mVideoList.addAll(articleList)
                    }
                } else {
                    mVideoList.addAll(articleList)
                }
            }

            // New items reach the pager through the shared list.
            mTiktokAdapter.notifyDataSetChanged()
            Log.w("XXQA", "添加刷新数据")

        } else {
            if (data?.message != null) {
                toast(this, data.message)
            }

        }

    }


    override fun fault(data: Any?) {
        // A failed request steps pageIndex back, so the next preload asks for the same page again.
        this.pageIndex--

    }

    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(this, "点赞失败")
    }

    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        // Adjusts the shown like count after a like or unlike response, using the like image's
        // selected state to tell which one. Example: text "12", unselected and successful shows
        // 13; text "1", selected and successful shows 赞.
        var articleItem = mVideoList[mCurPos]

        try {

            // The count is read back from the text, with 赞 as 0; text that is not a plain integer
            // makes toLong throw, and the catch skips every update below.
            var supportCount =
                    if (mCurrentViewHolder?.likeCount!!.text.toString() == "赞") 0L
                    else mCurrentViewHolder?.likeCount!!.text.toString().toLong()  //当前赞的数量

            if (mCurrentViewHolder?.likeImage?.isSelected == false) {
                if (data != null && data.state) {
                    val toLong = supportCount + 1   //增加一个赞
                    mCurrentViewHolder?.likeCount?.text = toLong.toString()
                    ToastUtil.show(this, R.string.dianzan_true)
                    articleItem!!.isSupport = 1   //变成红色
                    LikeRefreshUtils.getLikeStatus(this, articleItem, newsLikePresenter!!, mCurrentViewHolder?.likeImage!!)
                    supportCount = toLong
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data != null && data.state) {
                    supportCount-- //删除一个赞
                    if (supportCount <= 0) {
                        mCurrentViewHolder?.likeCount?.text = "赞"
                    } else {
                        mCurrentViewHolder?.likeCount?.text = supportCount.toString()
                    }
                    ToastUtil.show(this, R.string.dianzan_fase)
                    mCurrentViewHolder?.likeImage?.isSelected = false   //变成黑色
                    articleItem!!.isSupport = 0

                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // Both counts get the new value, so either read path shows it.
            articleItem!!.supportCount = supportCount   //当前赞的数量
            articleItem!!.favorCount = supportCount   //当前赞的数量

            val supportStatus = articleItem!!.isSupport
            newsLikePresenter?.setIsSupport(supportStatus)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateLikesNum(value: Int) {
        ToastUtil.show(this, "更新数量")

    }

    override fun onChanged(status: SpiderStatus) {
        // Applies only when the status is for the spider user of the item at mCurPos; after an
        // unfollow the button stays visible.
        var articleItem = mVideoList[mCurPos]
        articleItem.spider_user
        if (articleItem.spider_user.userId == status.id) {
            mCurrentViewHolder?.attention?.isSelected = status.status
            //如果是关注状态
            if (status.status) {
                if (mCurrentViewHolder?.attention?.visibility == View.VISIBLE) {
                }
            } else {
                //退出关注状态
                mCurrentViewHolder?.attention?.visibility = View.VISIBLE
            }


        }


    }

    override fun onComment(content: String, beReplayUserName: String?, beReplayUserId: String?) {
        super.onComment(content, beReplayUserName, beReplayUserId)
        // Adds a report of the comment text for the current item after the base handling.
        BeaconReportManager.getInstance().smallvideo_submit_comment(
            "${articleItem?.id}", articleItem?.title, content
        )
    }

    /**
     * 判断当前栏目是否已收藏
     */
    override fun onCollectionStatus(sourceId: String?, collected: Boolean) {
        if (sourceId == collectSourceId) {
            shareWrap?.setCollection(collected)
        }
    }

    /**
     * 设置或取消收藏成功
     */
    override fun onCollectionOk(sourceId: String?, collected: Boolean, msg: String?) {
        if (sourceId == collectSourceId)
            shareWrap?.setCollection(collected)
    }

    override fun onCollectionErr(msg: String?) {
    }

    override fun onShareCollectionClick(isCollection: Boolean) {
        // Passes the share popup's collect click to collectionController; the isCollection flag is
        // not used here.
        collectionController?.collection()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)

    }

    override fun getStatusBarColor(): Int {

        // Together with getFitSystemWindow returning false, the video draws under the status bar;
        // the back button margin set in onCreate makes room for it.
        return Color.TRANSPARENT

    }

    override fun getFitSystemWindow(): Boolean = false

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name);

        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name);

        super.onStop()
    }

    private fun setCollect() {

    }

    companion object {
        /**
         * Carries the video list to the new activity in memory instead of through intent extras;
         * it keeps the last list passed until it is replaced.
         */
        var staticVideoList: ArrayList<ArticleItem>? = null
        @JvmStatic
        /**
         * @param navigateId 栏目id
         * @param mCurPos 当前播放位置
         * @param pageIndex 栏目页面页面
         * @param videoArray 视频列表 必要非空
         * @param limitVideoCount 视频数量，其它渠道传0  其他渠道视频类型7
         * */
        fun startActivity(
            context: Context,
            videoArray: ArrayList<ArticleItem>,
            mCurPos: Int,
            navigateId: String,
            pageIndex: Int,
            limitVideoCount: Int
        ) {
            // Both flags are passed as false.
            startActivity(context, videoArray, mCurPos, navigateId, pageIndex, limitVideoCount, false,false)
        }

        @JvmStatic
        /**
         * @param navigateId 栏目id
         * @param mCurPos 当前播放位置
         * @param pageIndex 栏目页面页面
         * @param videoArray 视频列表 必要非空
         * @param limitVideoCount 视频数量，其它渠道传0  其他渠道视频类型7
         * @param isAttentionSmallVideo 是否为关注的短视频
         * @param isFromSmallVideo 是否为短视频的
         * */
        fun startActivity(
            context: Context,
            videoArray: ArrayList<ArticleItem>,
            mCurPos: Int,
            navigateId: String,
            pageIndex: Int,
            limitVideoCount: Int,
            isAttentionSmallVideo: Boolean,
            isFromSmallVideo:  Boolean
        ) {

            val intent = Intent(context, TikTokActivity::class.java)


            //去掉进action.content最详细的内容
            for (item in videoArray) {
                // Heavy fields are cleared on the caller's own item objects, since the list is
                // kept by reference.
                item.setContent(null)
                item.customColumns = null
                item.customColumn = null
                item.movie = null

                item.orginData = null
                item.orginDataObject = null

            }
            staticVideoList = videoArray
            intent.putExtra(Intent.EXTRA_ASSIST_UID, navigateId)
            intent.putExtra(Intent.EXTRA_INDEX, pageIndex)
            intent.putExtra(Intent.EXTRA_UID, mCurPos)
            intent.putExtra("limitVideoCount", limitVideoCount)
            intent.putExtra("isAttentionSmallVideo", isAttentionSmallVideo)
            intent.putExtra("isFromSmallVideo", isFromSmallVideo)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

}
