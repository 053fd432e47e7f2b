/*
 * Renders one circle post (a DongTaiBean) as a detail page with an author header and follow
 * button, text led by a clickable topic tag, either an image grid or an inline looping video, and
 * a pager of comment and optional like tabs above a bottom bar. Data starts from the intent,
 * either a parcelled bean or a numeric id: initData draws whatever bean it has, then
 * getDongTaiDetail fetches the post and calls initContentUI again with the fresh bean. Follow
 * state reaches onChanged both from LiveEventBus posts and from direct calls in
 * getAttentionStatus, and login changes arrive through EventBus in changeLoginStatus. The inline
 * video is built once by initVideoView; playing() then tears the player down, resolves a URL
 * through TikTokUtils and re-attaches it, while a state listener keeps the play icon and the
 * resetPosition flag in step. onCreate must run initView, then initData, then initListener, and
 * onDestroy releases every registration that initData made.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.StyleSetActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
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
import com.fenralia.app.newsmodule.view.PosterShareGridPop
import com.fenralia.app.quanzi.adapter.BlurTransformation
import com.fenralia.app.quanzi.adapter.DongTaiDetailImageAdapter
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.DongTaiImageInfoBean
import com.fenralia.app.quanzi.model.DongTaiVideoInfoBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.quanzi.view.DongTaiVideoView
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.formatNumber
import com.fenralia.app.view.GlideEngine
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.umeng.analytics.MobclickAgent
import com.utils.ClickUtils
import com.utils.DisplayUtil
import com.utils.TimeUtils
import com.lanmelor.details.MediaAuthorDetailActivity

import de.hdodenhof.circleimageview.CircleImageView

import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.doikki.videoplayer.ijk.IjkPlayer
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

/**
 * Acts as its own Observer of SpiderMediaNumberAttention, so the LiveEventBus subscription in
 * initData and the direct calls from getAttentionStatus both land in onChanged. It is also the
 * single click listener for the header, share icons and video views.
 */
class DongTaiDetailActivity : StyleSetActivity(), View.OnClickListener, Observer<SpiderKit.SpiderMediaNumberAttention> {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * This class only reads this field; it is handed, together with articleItem, to shareWrap.init
     * and to the share click handler.
     */
    protected var catalogItem: CatalogItem? = null
    private var civ_head: CircleImageView? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null
    private var view_titlebar_yline: View? = null
    private var appBarLayout: AppBarLayout? = null
    private var tv_name: TextView? = null
    private var tv_time: TextView? = null
    private var layout_guanzhu: LinearLayout? = null
    private var layout_huati: LinearLayout? = null
    private var tv_huati: TextView? = null
    private var iv_wechat: ImageView? = null
    private var iv_wechat_circle: ImageView? = null
    private var iv_qq: ImageView? = null
    private var iv_sina: ImageView? = null
    private var tv_content: TextView? = null
    private var mAdapter: CatalogContentFragmentAdapter? = null
    private var recyclerview_image: RecyclerView? = null
    private var mImageAdapter: DongTaiDetailImageAdapter? = null
    /**
     * Starts as the intent's "tieZiBean" and is replaced by the fetched bean after a successful
     * detail call. Most UI builders return early or do nothing while it is null.
     */
    private var dongTaiBean: DongTaiBean? = null
    /**
     * Read from the intent. When true, initFragment collapses the app bar shortly after the tabs
     * are built, so that the comment list sits at the top.
     */
    private var isScrollToComment: Boolean = false
    protected var shareGridDataUtil: SBShareUtils? = null
    protected var sharePopWindow: PosterShareGridPop? = null
    /**
     * Copied from selfMediaInfoMeta.userId, or empty when that is missing, and refreshed after
     * each successful fetch. It keys the follow query, the follow toggle, the own-post check and
     * the matching in onChanged.
     */
    protected var author_id = ""
    protected var author_name = ""
    /**
     * Used as the adapter's data and also as the list handed to the full-screen preview, so
     * position indexes match the grid. initImage clears and refills this same instance.
     */
    val mImageList: ArrayList<LocalMedia> = ArrayList<LocalMedia>()
    /**
     * Parallel to mFragments: index 0 is always the comment tab, and index 1 exists only when the
     * server config enables likes. The adapter's getPageTitle reads from this list.
     */
    val mTitles: ArrayList<String> = ArrayList<String>()
    @JvmField
    val mFragments: ArrayList<Fragment> = ArrayList<Fragment>()
    /**
     * Type code given to the comment popup as its type.
     */
    val mCommentType = 13
    /**
     * Type code given to the like initialisation and to the like status query.
     */
    val mDianZanType = 10
    /**
     * Type code given to read statistics in addRead.
     */
    val mReadType = 13
    /**
     * The intent's "wopaiID", or -1 when absent. It is used as the fetch id when there is no bean,
     * and its sign decides whether the fetch callback builds media and tabs.
     */
    private var wopaiID: Long? = -1L
    /**
     * Set only at the end of initVideoView, so onPause and onResume leave the player alone on
     * image posts and before the video is built.
     */
    private var isInitVideo = false
    var cardview_videoview: androidx.cardview.widget.CardView? = null
    var dongtai_videoview: DongTaiVideoView? = null
    var iv_video_bgimage: ImageView? = null
    var videoContainer: FrameLayout? = null
    var iv_thumb: ImageView? = null
    var iv_play: ImageView? = null
    var progressBar: ProgressBar? = null
    /**
     * Created in code rather than from the layout. playing() detaches it and adds it back into
     * videoContainer at index 0 each time it is called.
     */
    private var mVideoView: VideoView<IjkPlayer>? = null
    private var mController: TikTokController? = null
    /**
     * Turns a resolved video URL into the URL that is actually played, through getPlayUrl.
     */
    private var mPreloadManager: PreloadManager? = null
    /**
     * Read in onCreate before initData, because initData reaches initFragment, which checks this
     * config for "good_button".
     */
    var serverAppConfigInfo2: NewsDetailStyleConfig? = null
    /**
     * Created lazily on the first setLikeButtonNumb call and reused after that, so the like badge
     * stays bound to a single presenter.
     */
    var newsLikePresenter: NewsLikePresenter? = null
    /**
     * Controls whether the first playing(true) call starts playback. It also decides whether error
     * toasts appear on that first call.
     */
    var isAutoPlay = true
    private var isFirstAutoPlayer = true
    var mCurPos = -1
    /**
     * True means the next restart tap rebuilds the player through playing(false); false means the
     * tap toggles the current player. Every play state change sets it to false, and the idle,
     * error and completion states set it back to true.
     */
    private var resetPosition = true

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return true
    }

    /**
     * Each lifecycle override wraps its super call in the NBS instrumentation begin and end calls.
     * The begin call must come before super and the end call after it.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.getName());
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.getName());
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.getName());
        super.onStop()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_dongtai_detail
    }

    /**
     * The style config must be loaded before initView and initData run, because initData builds
     * the fragments that read it. initView must come before initData, which sets text and
     * visibility on those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.getName())
        super.onCreate(savedInstanceState)
        serverAppConfigInfo2 = AppFactoryGlobalConfig.getAppServerConfigInfo(this).newsDetailConfig;
        initView()
        initData(savedInstanceState)
        initListener()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * The play icon, thumbnail, progress bar, background image and container are looked up inside
     * dongtai_videoview, so they stay null when that view is absent and their later ?. calls do
     * nothing. loadingView is an inherited field.
     */
    fun initView() {
        view_titlebar_yline = findViewById<View>(R.id.view_titlebar_yline)
        loadingView = findViewById<View>(R.id.mLoadingView)
        appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
        civ_head = findViewById<CircleImageView>(R.id.civ_head)
        tv_name = findViewById<TextView>(R.id.tv_name)
        tv_time = findViewById<TextView>(R.id.tv_time)
        layout_guanzhu = findViewById<LinearLayout>(R.id.layout_guanzhu)
        tv_content = findViewById<TextView>(R.id.tv_content)
        recyclerview_image = findViewById<RecyclerView>(R.id.recyclerview_image)
        layout_huati = findViewById<LinearLayout>(R.id.layout_huati)
        tv_huati = findViewById<TextView>(R.id.tv_huati)
        iv_wechat = findViewById<ImageView>(R.id.iv_wechat)
        iv_wechat_circle = findViewById<ImageView>(R.id.iv_wechat_circle)
        iv_qq = findViewById<ImageView>(R.id.iv_qq)
        iv_sina = findViewById<ImageView>(R.id.iv_sina)
        slidingTabLayout = findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        viewPager = findViewById<ViewPager>(R.id.viewPager)
        cardview_videoview = findViewById<androidx.cardview.widget.CardView>(R.id.cardview_videoview)
        dongtai_videoview = findViewById<DongTaiVideoView>(R.id.dongtai_videoview)
        iv_video_bgimage = dongtai_videoview?.findViewById<ImageView>(R.id.iv_video_bgimage)
        videoContainer = dongtai_videoview?.findViewById<FrameLayout>(R.id.videoContainer)
        iv_thumb = dongtai_videoview?.findViewById<ImageView>(R.id.iv_thumb)
        iv_play = dongtai_videoview?.findViewById<ImageView>(R.id.iv_play)
        progressBar = dongtai_videoview?.findViewById<ProgressBar>(R.id.progressBar)
    }

    private fun initData(savedInstanceState: Bundle?) {
        // EventBus throws when the same subscriber registers twice, so the registration is guarded
        // here and undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The observer is tied to this activity's lifecycle. It is still removed explicitly in
        // onDestroy.
        LiveEventBus.get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderKit.SpiderMediaNumberAttention::class.java).observe(this, this)

        initStateView()

        // Either extra may be missing: the id then stays -1 and the bean stays null.
        // getDongTaiDetail quietly does nothing when both are absent.
        wopaiID = intent.getLongExtra("wopaiID", -1L)
        dongTaiBean = intent.getParcelableExtra("tieZiBean")
        isScrollToComment = intent.getBooleanExtra("isScrollToComment", false)

        author_id = dongTaiBean?.selfMediaInfoMeta?.userId ?: ""
        author_name = dongTaiBean?.selfMediaInfoMeta?.userName ?: ""
        // For example, topicName "Run" gives the title "#Run#", and a null topic gives "##".
        setTitle("#" + (dongTaiBean?.topicName ?: "") + "#")


        view_titlebar_yline?.visibility = View.GONE
        mTop_back.setImageResource(R.drawable.icon_huati_type_back_gray)


        // The share icon is tinted black for its normal and pressed images. setTint then applies
        // getContent_show_top_color, which returns the same "#000000".
        val shareDrawable = Utility.tintDrawable(Color.parseColor("#000000"), ContextCompat.getDrawable(this, R.drawable.icon_dongtai_detail_share))
        mTitlebar_More.normalImg = shareDrawable
        mTitlebar_More.pressImg = shareDrawable
        mTitlebar_More.updateEffDrawable()
        val topColor = Color.parseColor(getContent_show_top_color())
        mTitlebar_More.setTint(topColor, topColor)
        mTitlebar_More.visibility = View.VISIBLE

        mTitileBar.setBackgroundColor(Color.WHITE)
        mTitileBar.visibility = View.VISIBLE
        mTitlebar_MoreContainer.visibility = View.VISIBLE
        tvLetmeSay.hint = getString(R.string.new_say_hint)

        // Draws immediately from the intent bean (it returns early when there is none) and builds
        // media and tabs. The fetch that follows then refreshes the text and counts from server
        // data.
        initContentUI(true)
        getDongTaiDetail()

        // The analytics events fire only when a bean came with the intent; an id-only launch
        // reports nothing here. The author id is passed twice in the beacon call.
        if (null != dongTaiBean) {
            MobclickAgent.onEvent(this, "view_moment_post");
            BeaconReportManager.getInstance().view_moment_post(dongTaiBean!!.getId().toString(), dongTaiBean!!.getTitle(), dongTaiBean!!.getTopicName(), dongTaiBean!!.getAuthorId(), dongTaiBean!!.getAuthorId())
        }
    }


    /**
     * Every listener here goes to onClick, which tells views apart by id. The video views only get
     * listeners when dongtai_videoview was found.
     */
    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.clayout_user_info)?.setOnClickListener(this)
        civ_head?.setOnClickListener(this)
        layout_guanzhu?.setOnClickListener(this)

        iv_wechat?.setOnClickListener(this)
        iv_wechat_circle?.setOnClickListener(this)
        iv_qq?.setOnClickListener(this)
        iv_sina?.setOnClickListener(this)


        // video
        iv_play?.setOnClickListener(this)
        dongtai_videoview?.setOnClickListener(this)
    }

    /**
     * After the inherited ordering of the bottom bar, the collect and share buttons are hidden on
     * this page.
     */
    override fun orderView() {
        super.orderView()
        // 隐藏收藏和分享按钮
        showCollectWithConfig(false)
        showShareWithConfig(false)
    }

    override fun onPause() {
        super.onPause()
        // isInitVideo guards this call so that image posts never touch a player.
        if (isInitVideo) {
            mVideoView?.pause()
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.getName());
        super.onResume()
        // The follow state is queried again each time the activity returns to the foreground, so
        // the button reflects changes made on other screens.
        getAttentionStatus()
        if (isInitVideo) {
            mVideoView?.resume()
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }


    /**
     * 获取关注状态
     */
    fun getAttentionStatus() {
        // Logged-in users get a server query whose answer is mapped to 1 or 0 and passed straight
        // to onChanged; it does not go out on the bus. A failed query and a logged-out user both
        // count as not followed.
        if (UserInfo.isLogin(this)) {
            SpiderKit.getAttentionStatus(this, author_id, object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    if (isFinishing) {
                        return
                    }
                    if (attention) {
                        onChanged(SpiderKit.SpiderMediaNumberAttention(author_id, 1, true))
                    } else {
                        onChanged(SpiderKit.SpiderMediaNumberAttention(author_id, 0, true))
                    }
                }

                override fun onAttentionFail() {
                    onChanged(SpiderKit.SpiderMediaNumberAttention(author_id, 0, true))
                }
            })
        } else {
            onChanged(SpiderKit.SpiderMediaNumberAttention(author_id, 0, true))
        }
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Throttles repeated taps on the same view before the id switch runs.
        ClickUtils.delayClickable(v)
        when (v.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_share -> {
            }
            R.id.clayout_user_info,
            R.id.civ_head -> {
                // The author page opens only when the meta has a userId other than "0". If
                // authorId is empty, the page receives user_id and an empty author_id; otherwise
                // it receives only author_id.
                if (dongTaiBean?.selfMediaInfoMeta?.userId != "0" && dongTaiBean?.selfMediaInfoMeta?.userId != null) {
                    val jumpActivity = Intent(this, MediaAuthorDetailActivity::class.java)
                    var user_id = ""
                    if (TextUtils.isEmpty(dongTaiBean?.authorId)) {
                        user_id = dongTaiBean?.selfMediaInfoMeta?.userId.toString()
                        jumpActivity.putExtra("user_id", user_id)
                        jumpActivity.putExtra("author_id", "")
                    } else {
                        jumpActivity.putExtra("author_id", dongTaiBean?.authorId)
                    }
                    Log.e("user_id", user_id)
                    startActivity(jumpActivity)
                }
            }
            R.id.iv_wechat -> {
                shareToPlatform(ShareGridDataUtil.WeiXinFriend)
            }
            R.id.iv_wechat_circle -> {
                shareToPlatform(ShareGridDataUtil.WeiXinCircle)
            }
            R.id.iv_qq -> {
                shareToPlatform(ShareGridDataUtil.QQ)
            }
            R.id.iv_sina -> {
                shareToPlatform(ShareGridDataUtil.SinaWeiBo)
            }
            R.id.layout_guanzhu -> {
                // Passes the opposite of the follow state stored in selfMediaInfoMeta. Nothing
                // happens when the bean or its meta is null.
                dongTaiBean?.selfMediaInfoMeta?.let { followMediaNumber(!it.isHasAttention) }
            }
            R.id.dongtai_videoview -> {
                // A tap on the video card itself opens the full-screen video activity.
                startTikTokVideoList()
            }
            R.id.iv_play -> {
                // Rebuilds the inline player with isInit true, so it starts only when isAutoPlay
                // is set.
                playing(true)
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Forwards the bean along with this activity's own "fromType" (default 1) and "isShowMore"
     * (default false) extras.
     */
    private fun startTikTokVideoList() {
        val intent = Intent()
        intent.setClass(this, DongTaiDetailVideoActivity::class.java)
        intent.putExtra("tieZiBean", dongTaiBean)
        intent.putExtra("fromType", getIntent().getIntExtra("fromType", 1))
        intent.putExtra("isShowMore", getIntent().getBooleanExtra("isShowMore",false))
        startActivity(intent)
    }

    fun shareToPlatform(platformName: String) {
        // Shares the articleItem built by initContentUI, so sharing reflects the bean as of the
        // last render.
        ShareGridClickUtil.ShareGridClickHandle(platformName, articleItem, catalogItem, this)
    }

    /**
     * 更新界面内容
     */
    fun initContentUI(isFristData: Boolean) {
        if (dongTaiBean == null) {
            return
        }
        articleItem = ArticleItem()
        articleItem?.let {
            it.setId(dongTaiBean!!.getId())
            // The title falls back to the content when the title is empty. For example, title ""
            // and content "Hello" give the title "Hello".
            var title = if (!TextUtils.isEmpty(dongTaiBean?.title)) {
                dongTaiBean?.title
            } else dongTaiBean?.content
            it.setTitle(title)
            it.setLogo(dongTaiBean?.logo);
            it.setUrl(dongTaiBean?.shareUrl)
            // isSupport is always 1 here, and the like and comment counts are copied from the
            // bean. That lets setCommentData and setLikeButtonNumb pick up refetched numbers.
            it.setIsSupport(1)
            it.setSupportCount(dongTaiBean!!.praiseCount)
            it.setCommentCount(dongTaiBean!!.commentCount)
            shareWrap.init(articleItem, catalogItem, isCollected)
        }

        tv_name?.setIncludeFontPadding(false)
        tv_time?.setIncludeFontPadding(false)
        tv_content?.setIncludeFontPadding(false)
        tv_huati?.setIncludeFontPadding(false)

        tv_name?.paint?.setFakeBoldText(true);

        initBottomView()

        // authorInfo only gates this block; the avatar and nickname themselves come from
        // selfMediaInfoMeta. The default user logo is passed to load.
        if (!TextUtils.isEmpty(dongTaiBean?.authorInfo)) {
            civ_head?.load(dongTaiBean?.selfMediaInfoMeta?.userImage,
                    ContextCompat.getDrawable(this, R.drawable.new_user_logo_login))
            tv_name?.text = dongTaiBean?.selfMediaInfoMeta?.userNickName
        }
        // With a publish date, the line shows a friendly time span, plus " · address" when an
        // address exists. Without a date, it shows the formatted hitCount followed by "阅读".
        if (!TextUtils.isEmpty(dongTaiBean?.publishDate)) {
            if (!TextUtils.isEmpty(dongTaiBean?.address)) {
                tv_time?.let {
                        it.text = TimeUtils.getFriendlyTimeSpanByNow(dongTaiBean?.publishDate) + " · " + dongTaiBean?.address
                }
            } else {
                tv_time?.text = TimeUtils.getFriendlyTimeSpanByNow(dongTaiBean?.publishDate)
            }
        } else {
            tv_time?.let {
                it.text = formatNumber(dongTaiBean?.hitCount!!, 1) + "阅读"
            }
        }

        // Without LinkMovementMethod the ClickableSpan on the topic tag would never receive taps.
        tv_content?.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content?.let {
            // Builds "#topic#" in orange as a clickable span, then a space, then the title or
            // content in black. For example, topic "Run", empty title and content "5k" give "#Run#
            // 5k".
            val builder = com.utils.TextUtils.getBuilder(this, "")
                    .append("#" + (dongTaiBean?.topicName ?: "") + "#")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_ff8714))
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this)
                            ClickUtils.delayClickable(widget)
                            // The topic page receives a HuaTiBean holding only the topic name and
                            // id taken from the current bean.
                            var huatiBean = HuaTiBean()
                            dongTaiBean?.let {
                                huatiBean.setName(it.getTopicName())
                                huatiBean.setId(it.getTopicId())
                            }
                            var intent_detail = Intent()
                            intent_detail.setClass(this@DongTaiDetailActivity, HuaTiDetailActivity::class.java)
                            intent_detail.putExtra("huaTiBean", huatiBean);
                            startActivity(intent_detail)
                            NBSActionInstrumentation.onClickEventExit()
                        }

                        // Keeps the orange color and removes the default link underline from the
                        // topic span.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.setColor(ContextCompat.getColor(this@DongTaiDetailActivity, R.color.color_ff8714))
                            ds.isUnderlineText = false
                        }
                    }).append(" ")
            val se = if (!TextUtils.isEmpty(dongTaiBean?.title)) {
                dongTaiBean?.title
            } else dongTaiBean?.content ?: ""
            it.text = builder.append(se.toString()).setForegroundColor(ContextCompat.getColor(this, R.color.black)).create()
        }
        updateHuaTiUI(dongTaiBean?.topicName)

        if (isFristData) {
            // A videoNum of exactly 1 selects the inline video; any other value, including null,
            // selects the image grid.
            if (dongTaiBean?.videoNum == 1) {
                initVideoView()
            } else {
                initImage()
            }
            initFragment()
        }
        // These two run on every call, so the comment badge and like state follow each refetched
        // bean.
        setCommentData()
        setLikeButtonNumb(mDianZanType)
        // The follow button is hidden only when author_id is non-empty and equals the logged-in
        // spider_userid; an empty author_id keeps it visible.
        if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(this).spider_userid) {
            // 跟自己的Id比较
            layout_guanzhu?.visibility = View.GONE
        } else {
            layout_guanzhu?.visibility = View.VISIBLE
        }

    }


    /**
     * The badge text is the comment count, or 0 when articleItem is null, and it is shown only for
     * counts above zero. For example, 0 stays hidden and 12 shows "12".
     */
    override fun setCommentData() {
        this.commentBadgeView.setBadgeTextBgColor(this.resources.getDimensionPixelOffset(R.dimen.dimen8), -65536)
        this.commentBadgeView.setBadgeText((articleItem?.getCommentCount() ?: 0L).toString())
        if (articleItem?.getCommentCount() ?: 0L > 0) {
            this.commentBadgeView.showBadgeText(true)
        } else {
            this.commentBadgeView.showBadgeText(false)
        }
    }

    /**
     * Both callbacks only log. The request sends the post id, 1 and mReadType, and it runs after
     * each successful fetch, including re-fetches triggered by login changes.
     */
    private fun addRead(id: String) {
        val readStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver?> {
            override fun success(data: BaseMessageReciver?) {
                Log.d(TAG, "readStatusInvoker--success  article_id:" + id)
            }

            override fun fault(data: Any?) {
                Log.d(TAG, "readStatusInvoker--fault  article_id:" + id)
            }
        })
        readStatusInvoker.readStatistics(id, 1, mReadType)

    }

    /**
     * Each tap hands the current articleItem and mCommentType to the shared comment popup. The
     * popup's listener is set again on every tap.
     */
    override fun initLetmeSay() {
        tvLetmeSay = bottomBarLayout.findViewById<View>(R.id.tv_letme_say) as TextView
        tvLetmeSay.setIncludeFontPadding(false)

        tvLetmeSay.setOnClickListener { contentLetMeSayView: View? ->
            commentDialogFram.articleItem = articleItem
            commentDialogFram.type = mCommentType
            commentDialogFram.show(mRootView)
            commentDialogFram.commentListener = object : CommentPopupWindow.SubmitCommentListener {
                override fun onSubmitComment() {
                    // The badge is refreshed and OnCommentUpdate is posted on EventBus after a
                    // submit.
                    setCommentData()
                    EventBus.getDefault().post(OnCommentUpdate()) // the comment tab lists the new comment
                }
            }
        }
        showLetMeSayWithConfig(true)
    }

    /**
     * The presenter is created and bound to the badge only once. Every call then resets the like
     * count, marks the badge as a post like, re-runs initLikes, queries the like status, and
     * replaces the like listener.
     */
    override fun setLikeButtonNumb(type: Int) {
        if (newsLikePresenter == null) {
            this.likeBadgeView.setArticleItem(articleItem)
            newsLikePresenter = NewsLikePresenter(this, likeBadgeView)
            newsLikePresenter?.setIsSupport(articleItem.getIsSupport())
        }
        this.likeBadgeView.setLikeNum(articleItem)
        this.likeBadgeView.isDongtaiLike = true
        newsLikePresenter?.setIsSupport(articleItem.getIsSupport())
        NewsLikePresenter.initLikes(newsLikePresenter?.addLikeDataInvoke, this.likeBadgeView,
                this.likeBadgeView.badgeTextView, articleItem, this, type)
        LikeRefreshUtils.getLikeStatus(this, articleItem.id,
                newsLikePresenter!!, mDianZanType, null, this.likeBadgeView)
        likeBadgeView.setOnLikeStatusListener(object : LikeBadgeView.OnLikeStatusListener {
            override fun onLike() {
                if (isFinishing) {
                    return;
                }
                // A like refreshes any like-list fragment at once.
                for (fragment in mFragments) {
                    if (fragment is DongTaiDetailDianZanFragment) {
                        fragment.onRefresh()
                    }
                }
            }

            override fun onUnLike() {
                if (isFinishing) {
                    return;
                }
                // An unlike posts the same refresh to the pager's message queue, so it runs after
                // the current UI work instead of inside the callback.
                viewPager?.post {
                    for (fragment in mFragments) {
                        if (fragment is DongTaiDetailDianZanFragment) {
                            fragment.onRefresh()
                        }
                    }
                }
            }
        })
    }

    /**
     * Also used in initData to tint the title-bar share icon.
     */
    override fun getContent_show_top_color(): String {
        return "#000000"
    }

    /**
     * 更新话题显示
     */
    fun updateHuaTiUI(huatiTypeName: String?) {
        // The topic row stays hidden whatever the argument; the topic appears only as the span at
        // the start of tv_content.
        layout_huati?.visibility = View.GONE
    }

    /**
     * Runs on the main thread. It re-fetches and rechecks follow state when the user is now logged
     * in or the event is a logout; any other event received while logged out is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (isFinishing) {
            return
        }
        if (UserInfo.isLogin(this) || (loginEvent.type == LoginEvent.LoginOut)) {
            // 登录或退出登录后重新查询
            this.getDongTaiDetail()
            getAttentionStatus()
        }
    }


    /**
     * 图片列表
     */
    fun initImage() {
        cardview_videoview?.visibility = View.GONE
        recyclerview_image?.visibility = View.VISIBLE

        mImageList.clear()
        dongTaiBean?.let {
            if (!TextUtils.isEmpty(dongTaiBean!!.imageInfo)) {
                var imagelist: List<DongTaiImageInfoBean>? = null
                try {
                    imagelist = JSON.parseArray(dongTaiBean?.imageInfo, DongTaiImageInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                imagelist?.let {
                    // The inner it shadows the list; each DongTaiImageInfoBean's path becomes one
                    // LocalMedia.
                    for (it in it) {
                        val imageMeta = LocalMedia()
                        imageMeta.setPath(it.path)
                        mImageList.add(imageMeta)
                    }
                }

                if (mImageList.size > 0) {
                    if (mImageList.size > 1) {
                        mImageAdapter = DongTaiDetailImageAdapter(R.layout.item_huati_detail_image_2)
                        recyclerview_image?.setLayoutManager(GridLayoutManager(this, 3))
                        mImageAdapter?.isSingleImage = false
                        // This item decoration is added once per initImage call, and initImage
                        // runs only when first data is rendered.
                        this.recyclerview_image?.addItemDecoration(
                                GridSpacingItemDecoration(3, DisplayUtil.dip2px(this, 4f), DisplayUtil.dip2px(this, 4f), false))  // 列距
                    } else {
                        mImageAdapter = DongTaiDetailImageAdapter(R.layout.item_huati_detail_image_1)
                        recyclerview_image?.setLayoutManager(GridLayoutManager(this, 1))
                        mImageAdapter?.isSingleImage = true
                    }
                    mImageAdapter?.let {
                        it.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                            ClickUtils.delayClickable(view)
                            when (view.id) {
                                R.id.cardView -> {
                                    // Opens the external preview at the tapped position over
                                    // mImageList, portrait only and with downloads off. Any
                                    // exception is printed and swallowed.
                                    try {
                                        PictureSelector.create(this)
                                                .themeStyle(R.style.picture_default_style)
                                                .setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT)
                                                .isNotPreviewDownload(true)
                                                .imageEngine(GlideEngine.createGlideEngine())
                                                .openExternalPreview(position, this.mImageList)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }

                        }
                        it.bindToRecyclerView(recyclerview_image)
                        it.setNewData(mImageList)
                        recyclerview_image?.visibility = View.VISIBLE
                    }
                } else {
                    recyclerview_image?.visibility = View.GONE
                }
            } else {
                recyclerview_image?.visibility = View.GONE
            }
        } ?: apply {
            recyclerview_image?.visibility = View.GONE
        }
    }

    /**
     * 更新 评论 数
     * @param commentCount 评论 数
     */
    fun updateTabTitleCommentCount(commentCount: Int) {
        mTitles.set(0, "评论 " + commentCount)
        slidingTabLayout?.notifyDataSetChanged()
        slidingTabLayout?.onPageSelected(viewPager?.currentItem ?: 0)
        // The no-padding setting is reapplied to every title view after notifyDataSetChanged.
        for (i in mTitles.indices) {
            val textView: TextView? = slidingTabLayout?.getTitleView(i)
            textView?.setIncludeFontPadding(false)
        }
    }


    /**
     * 更新 点赞 数
     * @param dianzanCount 点赞 数
     */
    fun updateTabTitleDianzanCount(dianzanCount: Int) {
        mTitles.set(1, "点赞 " + dianzanCount)
        slidingTabLayout?.notifyDataSetChanged()
        slidingTabLayout?.onPageSelected(viewPager?.currentItem ?: 0)
        for (i in mTitles.indices) {
            val textView: TextView? = slidingTabLayout?.getTitleView(i)
            textView?.setIncludeFontPadding(false)
        }
    }

    /**
     * 初始化tab切换使用的Fragment
     */
    fun initFragment() {
        mTitles.clear()
        mFragments.clear()
        mTitles.add("评论")
        // 传递正文到Fragment
        val bundle = Bundle()
        if (articleItem != null) {
            bundle.putParcelable("data", articleItem)
        }
        bundle.putInt("type", getIntent().getIntExtra("type", 1))
        val dongTaiDetailCommentFragment = DongTaiDetailCommentFragment()
        dongTaiDetailCommentFragment.arguments = bundle
        mFragments.add(dongTaiDetailCommentFragment)

        val dongTaiDetailDianZanFragment = DongTaiDetailDianZanFragment()
        dongTaiDetailDianZanFragment.arguments = bundle
        // The like tab and the bottom like button appear only when the server detail config lists
        // "good_button". A null config leaves them out.
        val showLike = serverAppConfigInfo2?.linkedHashSet?.contains("good_button")
        com.tencent.mm.opensdk.utils.Log.e("showLike", showLike.toString())
        // A null config or a missing key makes showLike null, which counts as false here.
        if (showLike == true) {
            mTitles.add("点赞")
            mFragments.add(dongTaiDetailDianZanFragment)
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.GONE
        }

        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(supportFragmentManager, mFragments) {
                override fun getPageTitle(position: Int): CharSequence {
                    return mTitles.get(position)
                }
            }
            mAdapter?.needDestory = false
            viewPager!!.setAdapter(mAdapter)
            // The page limit equals the tab count, so every tab fragment stays alive while the
            // user switches tabs.
            this.viewPager?.setOffscreenPageLimit(mTitles.size)
            slidingTabLayout!!.setViewPager(viewPager)
            this.viewPager?.addOnPageChangeListener(onPageChangeListener);
            // 如果列表不为0，自动变成第一页
            if (mTitles.size > 0) {
                // Selecting page 0 applies the selected style to the first tab once the pager is
                // attached.
                slidingTabLayout?.onPageSelected(0)
            }
        }

        if (isScrollToComment) {
            // 如果为true  需要滚动到评论列表
            findViewById<CoordinatorLayout>(R.id.coordinatorLayout_content).postDelayed(Runnable {
                appBarLayout?.let {
                    try {
                        val layoutParams = it.getLayoutParams()
                        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).getBehavior()
                        if (behavior != null) {
                            behavior.onNestedPreScroll(findViewById<CoordinatorLayout>(R.id.coordinatorLayout_content), it, viewPager!!, 0, findViewById<CollapsingToolbarLayout>(R.id.clayout_collapse)!!.getMeasuredHeight(), intArrayOf(0, 0), 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, 500)
        }
    }

    val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Undoes the registrations made in initData and initFragment and releases the player. Without
     * this, the EventBus and LiveEventBus registrations would outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.removeOnPageChangeListener(onPageChangeListener);
        LiveEventBus.get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderKit.SpiderMediaNumberAttention::class.java).removeObserver(this)
        mVideoView?.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A badge tap opens the full-height comment sheet. The override of showCommentButtonWithConfig
     * below hides this layout whatever argument it gets.
     */
    override fun initCommentButton() {
        commentBadgeView = bottomBarLayout.findViewById<View>(R.id.commentBadgeView) as BadgeView
        commentBadgeView.setOnClickListener { v: View? -> showCommentDialog() }
        commentBadgeView?.badgeImageView?.setImageResource(R.drawable.common_comments)
        showCommentButtonWithConfig(false)
    }

    /**
     * Returns early without articleItem. The sheet receives articleItem, a top offset of 100 and a
     * peek height of 0.8, and is shown under this activity's tag; any exception from showing it is
     * swallowed.
     */
    private fun showCommentDialog() {
        if (articleItem == null) {
            return
        }
        try {
            val bundle = Bundle()
            bundle.putParcelable("data", articleItem)
            val mBottomSheetFullBottomSheetFragment = DongTaiDetailFullBottomSheetCommentFragment()
            mBottomSheetFullBottomSheetFragment.setTopOffset(100)
            mBottomSheetFullBottomSheetFragment.peekHeight = 0.8f
            mBottomSheetFullBottomSheetFragment.setArguments(bundle)
            mBottomSheetFullBottomSheetFragment.show(supportFragmentManager, "DongTaiDetailActivity")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun showCommentButtonWithConfig(show: Boolean) {
        showView(false, bottomBarLayout.findViewById(R.id.linear_comment_layout));
    }


    /**
     * 收藏按钮是否选中
     *
     * @param collected
     */
    protected fun showCollectionBtnStatus(collected: Boolean) {
        if (collected) {
            bottomCollectionBtn.setImageResource(R.drawable.common_collected);
        } else {
            bottomCollectionBtn.setImageResource(R.drawable.common_un_collect);
        }
    }


    /**
     * Registers the no-like and like icons, turns off the newer icon style, and makes this
     * activity the like click handler before showing the button.
     */
    override fun initLikeButton() {
        likeBadgeView = bottomBarLayout.findViewById<View>(R.id.likeBadgeView) as LikeBadgeView
        likeBadgeView?.badgeImageView?.setImageResource(R.drawable.common_like_no)
        likeBadgeView.needNewIcon = false
        likeBadgeView.setDISS(R.drawable.common_like_no)
        likeBadgeView.setLIKE(R.drawable.common_like_yes)
        likeBadgeView.setResDissOld()
        likeBadgeView.setmButtonClickLike(this)
        showLikeButtonWithConfig(true)
    }


    /**
     * 获取动态详情
     */
    fun getDongTaiDetail() {
        if (dongTaiBean == null && wopaiID!! < 0) {
            return
        }
        val id = dongTaiBean?.id ?: wopaiID
        val userInfo = UserInfo.getUserInfo(this)

        SpiderCmsApi.getSpiderCmsApi(this).getDongtaiDetail(id!!, userInfo.userid, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataBean<DongTaiBean?>?> {
            override fun onResponse(call: Call<BaseDataBean<DongTaiBean?>?>, response: Response<BaseDataBean<DongTaiBean?>?>) {
                if (isFinishing) {
                    return
                }
                val baseDataBean = response.body()
                // On success the bean, author fields and title are replaced and a read is
                // reported. On any other body, initContentUI below still redraws from the previous
                // bean.
                if (baseDataBean?.isSuccess() == true) {
                    dongTaiBean = baseDataBean?.data
                    dongTaiBean?.let {
                        addRead(it.id?.toString() ?: "")
                    }
                    author_id = dongTaiBean?.selfMediaInfoMeta?.userId ?: ""
                    author_name = dongTaiBean?.selfMediaInfoMeta?.userName ?: ""
                    setTitle("#" + (dongTaiBean?.topicName ?: "") + "#")
                }
                // The intent id is positive only when the activity was opened without a bean, so
                // only that path builds media and tabs, once, from the fetched data. Opening with a bean
                // builds them in initData and just refreshes text and counts here.
                initContentUI(wopaiID!! > 0 && mAdapter == null)
            }

            override fun onFailure(call: Call<BaseDataBean<DongTaiBean?>?>, t: Throwable) {
                if (isFinishing) {
                    return
                }
            }
        })
    }


    /**
     * 媒体号关注/取消关注
     */
    fun followMediaNumber(isFollow: Boolean) {
        val userInfo = UserInfo.getUserInfo(this)
        if (userInfo.isLogin) {
            if (TextUtils.isEmpty(author_id)) {
                ToastUtil.showToast(this, getString(R.string.sub_fail), R.drawable.attention_failed)
            } else if (author_id == userInfo.spider_userid) {
                ToastUtil.show(this, "不支持用户自己关注自己")
            } else {
                if (userInfo.access_token != null) {
                    layout_guanzhu?.isEnabled = false
                    SpiderKit.attention(this, author_id, author_name, object : IAttentionCall {
                        override fun onAttentionResult(attention: Boolean) {
                            layout_guanzhu?.isEnabled = true
                            // The result goes out on LiveEventBus with flag false, so this
                            // activity's onChanged and any other observers of the key update
                            // together. A failure only re-enables the button.
                            if (attention) {
                                com.jeremyliao.liveeventbus.LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION").post(SpiderKit.SpiderMediaNumberAttention(author_id, 1, false))
                            } else {
                                com.jeremyliao.liveeventbus.LiveEventBus.get<Any>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION").post(SpiderKit.SpiderMediaNumberAttention(author_id, 0, false))
                            }
                        }

                        override fun onAttentionFail() {
                            layout_guanzhu?.isEnabled = true
                        }
                    })
                } else {
                    toast(this, getString(R.string.cmstokenisempty))
                }
            }
        } else {
            LoginUtils.invokeLogin(this)
        }
    }

    /**
     * 关注UI更新
     */
    fun updateFollowUI(isFollow: Boolean) {
        if (isFollow) {
            layout_guanzhu?.setBackgroundResource(R.drawable.icon_all_default_already_guanzhu)
        } else {
            layout_guanzhu?.setBackgroundResource(R.drawable.icon_all_default_guanzhu)
        }
    }

    /**
     * Events with an empty id, or an id different from the current author's userId, are ignored.
     * attention 1 marks the author followed and any other value unfollowed; for example,
     * (author_id, 1, …) gives the followed background.
     */
    override fun onChanged(mediaNumberAttention: SpiderKit.SpiderMediaNumberAttention?) {
        if (isFinishing) {
            return
        }
        dongTaiBean?.let {
            it.selfMediaInfoMeta?.let { selfMediaInfoMeta ->

                if (mediaNumberAttention != null && !TextUtils.isEmpty(mediaNumberAttention.id)) {
                    if (mediaNumberAttention.id == selfMediaInfoMeta?.userId) {
                        selfMediaInfoMeta.isHasAttention = mediaNumberAttention.attention == 1
                        updateFollowUI(selfMediaInfoMeta.isHasAttention)
                    }
                }
            }
        }
    }


    /**
     * Shows the video card and hides the grid, then builds a looping Ijk-backed VideoView with a
     * transparent background and attaches the TikTok controller. Blurred and poster thumbnails
     * load asynchronously, and playing(true) runs before isInitVideo is set.
     */
    private fun initVideoView() {
        cardview_videoview?.visibility = View.VISIBLE
        recyclerview_image?.visibility = View.GONE
        mPreloadManager = PreloadManager.getInstance(this)

        mVideoView = VideoView<IjkPlayer>(this)
        mVideoView?.setPlayerBackgroundColor(ResourcesCompat.getColor(resources, R.color.transparent, null))
        mVideoView?.setLooping(true)
        mVideoView?.setPlayerFactory(IjkPlayerFactory.create())
        mVideoView?.setRenderViewFactory(TikTokRenderViewFactory.create(object : IVideoSizeChange {
            // Once the video size is known the player fills its container; playing() first adds it
            // with height 0.
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                mVideoView?.let {
                    if (it.layoutParams != null) {
                        val layoutParams = it.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        mVideoView?.layoutParams = layoutParams
                    }
                }

            }
        }, 1))


        mController = TikTokController(this)
        mController?.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(duration: Int, position: Int) {
            }
        }
        mVideoView?.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            // Every state change first clears resetPosition. Only the idle, error and completion
            // states set it back, which makes the next restart tap rebuild the player instead of
            // toggling it.
            override fun onPlayStateChanged(playState: Int) {
                resetPosition = false
                com.tencent.mm.opensdk.utils.Log.e("APPTAG", "" + playState)
                when (playState) {
                    0 -> {
                        // 空闲
                        dongtai_videoview?.setReStartPlay(true)
                        iv_play?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                        mController?.stopProgress()
                        resetPosition = true
                    }
                    2 -> {
                        // 准备完成
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        dongtai_videoview?.setReStartPlay(false)
                    }
                    1 -> {
                        // 播放准备中
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        dongtai_videoview?.setReStartPlay(false)
                    }
                    3 -> {
                        // 正在播放
                        dongtai_videoview?.setReStartPlay(false)
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        mController?.startProgress()
                    }
                    4 -> {
                        // 暂停播放
                        dongtai_videoview?.setReStartPlay(false)
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.VISIBLE
                        mController?.stopProgress()
                    }
                    6 -> {
                        // 正在缓冲
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        mController?.stopProgress()
                    }
                    7 -> {
                        // 缓冲完成
                        dongtai_videoview?.setReStartPlay(false)
                        progressBar?.visibility = View.GONE
                        iv_play?.visibility = View.GONE
                        mController?.startProgress()
                    }
                    -1 -> {
                        // 播放出错
                        dongtai_videoview?.setReStartPlay(true)
                        iv_play?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                        mController?.stopProgress()
                        resetPosition = true
                    }
                    5, 8 -> {
                        // 播放完成或启动被中止
                        dongtai_videoview?.setReStartPlay(true)
                        iv_play?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                        mController?.stopProgress()
                        resetPosition = true
                    }
                    else -> {
                    }
                }
            }
        })
        mVideoView?.setVideoController(mController)

        //缩略图
        val bitmapCircleCropBlurTransformation = RequestOptions.bitmapTransform(CircleCrop()).transform(BlurTransformation(this)).
        diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(100, 100)
        iv_video_bgimage?.let {
            Glide.with(this).load(dongTaiBean?.logo.toString()).apply(bitmapCircleCropBlurTransformation).into(it)
        }

        var logo = dongTaiBean?.logo
        val videoInfoList: List<DongTaiVideoInfoBean?>? = dongTaiBean?.dongTaiVideoInfoList
        // The first video's poster replaces the logo when it is non-empty; otherwise the thumbnail
        // uses the logo.
        if (null != videoInfoList && videoInfoList.size > 0) {
            if (videoInfoList[0]?.poster?.isNotEmpty() == true) {
                logo = videoInfoList[0]?.poster
            }
        }

        val requestOptions = RequestOptions().error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable()).fallback(
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        Glide.with(this).setDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(logo)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        Log.i("APPTAG", "Glide-video_fengmian_w_h:" + resource.width + "_" + resource.height)
                        // A thumbnail taller than it is wide marks the post as vertical video; for
                        // example, 720x1280 is vertical, while 1280x720 and 800x800 are not.
                        if (resource.width > 0 && resource.height > 0 && resource.height > resource.width) {
                            // 竖屏视频
                            dongTaiBean?.setVerticalVideo(true)
                            updateConstraintSet(findViewById<ConstraintLayout>(R.id.clayout_image_or_video),
                                    findViewById<ConstraintLayout>(R.id.clayout_video_info), true, resource.width, resource.height)


                        } else {
                            // 横屏或方屏视频
                            dongTaiBean?.setVerticalVideo(false)
                            updateConstraintSet(findViewById<ConstraintLayout>(R.id.clayout_image_or_video),
                                    findViewById<ConstraintLayout>(R.id.clayout_video_info), false, resource.width, resource.height)
                        }
                        iv_thumb?.setImageBitmap(resource)
                        cardview_videoview?.visibility = View.VISIBLE
                    }

                    // With no bitmap, the layout falls back to the non-vertical case with the
                    // default 16:9 ratio and shows the error drawable.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        updateConstraintSet(findViewById<ConstraintLayout>(R.id.clayout_image_or_video),
                                findViewById<ConstraintLayout>(R.id.clayout_video_info), false)
                        dongTaiBean?.setVerticalVideo(false)
                        iv_thumb?.setImageDrawable(errorDrawable)
                        cardview_videoview?.visibility = View.VISIBLE
                    }
                })

        // 初始化视频 播放
        playing(true)
        isInitVideo = true
    }

    /**
     *
     * @param clayout_item
     * @param clayout_video_info
     * @param isVerticalVideo : Boolean true判断是竖屏视频 false为方屏或者横屏
     */
    fun updateConstraintSet(clayout_item: ConstraintLayout?, clayout_video_info: ConstraintLayout?, isVerticalVideo: Boolean,
                            bitmapWidth: Int = 0, bitmapHeight: Int = 0) {
        val constraintSet = ConstraintSet()
        val constraintSet1 = ConstraintSet()
        constraintSet.clone(clayout_item)
        constraintSet1.clone(clayout_video_info)
        if (isVerticalVideo) {
            // 竖屏视频
            constraintSet.constrainDefaultWidth(R.id.cardview_videoview, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD);
            constraintSet.constrainPercentWidth(R.id.cardview_videoview, 0.6F);
            constraintSet1.setDimensionRatio(R.id.dongtai_videoview, "h,3:4")
        } else {
            // 横屏或方屏视频
            constraintSet.constrainDefaultWidth(R.id.cardview_videoview, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD);
            constraintSet.constrainPercentWidth(R.id.cardview_videoview, 1F);
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                constraintSet1.setDimensionRatio(R.id.dongtai_videoview, "h," + "$bitmapWidth:$bitmapHeight")
            } else {
                constraintSet1.setDimensionRatio(R.id.dongtai_videoview, "h,16:9")
            }
        }
        constraintSet.applyTo(clayout_item)
        constraintSet1.applyTo(clayout_video_info)

    }

    /**
     * 视频播放
     */
    private fun playing(isInit: Boolean) {
        if (dongTaiBean == null) return
        resetPosition = true
        mVideoView?.release()
        removeViewFormParent(mVideoView)
        refreshCurrentArticleInfo()
        dongtai_videoview?.setReStartPlay(true)
        iv_play?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        // A restart tap rebuilds the player when resetPosition is true, and otherwise toggles play
        // on the control wrapper, rebuilding if that wrapper is null.
        dongtai_videoview?.setOnReStartPlayListener {
            if (resetPosition) {
                playing(false)
            } else {
                dongtai_videoview?.controlWrapper?.togglePlay() ?: apply {
                    playing(false)
                }
            }
        }
        dongTaiBean?.let {
            if (it.transcodeStatus == 2) {
                // A message is shown when auto-play is on or the call is not the initial one. With
                // the default isAutoPlay true, every call shows it.
                if (isAutoPlay) {
                    toast(this@DongTaiDetailActivity, getString(R.string.dongtai_video_transcoding))
                } else if (!isInit) {
                    toast(this@DongTaiDetailActivity, getString(R.string.dongtai_video_transcoding))
                }
                return
            } else if (it.transcodeStatus == 3) {
                if (isAutoPlay) {
                    toast(this@DongTaiDetailActivity, getString(R.string.dongtai_video_transcode_fail))
                } else if (!isInit) {
                    toast(this@DongTaiDetailActivity, getString(R.string.dongtai_video_transcode_fail))
                }
                return
            } else {
                TikTokUtils.optVideoInfo(this@DongTaiDetailActivity, it, object : UrlCallBack {
                    override fun onFinalUrl(url: String?) {
                        if (isFinishing) {
                            return
                        }
                        // An empty URL leaves the play icon visible and, under the same toast
                        // rule, reports that there is no video address.
                        if (TextUtils.isEmpty(url)) {
                            dongtai_videoview?.setReStartPlay(true)
                            iv_play?.visibility = View.VISIBLE
                            if (isAutoPlay) {
                                toast(this@DongTaiDetailActivity, getString(R.string.dongtai_video_url_null))
                            } else if (!isInit) {
                                toast(this@DongTaiDetailActivity, getString(R.string.dongtai_video_url_null))
                            }
                            return
                        }

                        try {
                            // The player is added at index 0 of the container, behind the overlay
                            // children, with height 0 until onVideoSize sets it to MATCH_PARENT.
                            // Exceptions in this block are printed and swallowed.
                            val playUrl = mPreloadManager!!.getPlayUrl(url);
                            mVideoView?.setUrl(playUrl)
                            if (mVideoView!!.layoutParams != null) {
                                val layoutParams = mVideoView!!.layoutParams
                                layoutParams.height = 0
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                                videoContainer?.addView(mVideoView, 0)
                            } else {
                                val params = FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        0)
                                videoContainer?.addView(mVideoView, 0, params)
                            }
                            mController!!.addControlComponent(dongtai_videoview, true)
                            dongtai_videoview?.setReStartPlay(false)

                            // The initial call starts playback only when auto-play is on; later
                            // calls always start. Each start also stops other audio through
                            // KillMusicUtils.
                            if (isInit) {
                                if (isAutoPlay) {
                                    mVideoView?.start();
                                    KillMusicUtils.stopAudioPlay(this@DongTaiDetailActivity);
                                }
                            } else {
                                mVideoView?.start();
                                KillMusicUtils.stopAudioPlay(this@DongTaiDetailActivity);
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })
            }
        } ?: return
    }

    /**
     * Detaches the view only from a FrameLayout parent, which videoContainer is. That way
     * playing() can add it back without the "already has a parent" error from addView.
     */
    fun removeViewFormParent(v: View?) {
        if (v == null) {
            return;
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v);
        }
    }

    fun refreshCurrentArticleInfo() {
        dongTaiBean ?: return
    }

    /**
     * Unlike the comment button override, this one honours its argument.
     */
    override fun showLetMeSayWithConfig(show: Boolean) {
        showView(show, tvLetmeSay);
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event);
    }

}
