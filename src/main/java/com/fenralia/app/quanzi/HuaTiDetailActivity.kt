/*
 * Shows the header of one HuaTiBean taken from the intent and, below it, a paged pull-to-refresh
 * list of DongTaiBean posts fetched for its id, with video playback, sharing, comments and likes
 * on each row. onCreate runs initView, then initData, which registers the EventBus and
 * LiveEventBus listeners, reads the bean, builds the header, list and share popup and starts the
 * detail and first-page requests, and then initListener, which wires clicks and the app-bar fade.
 * Both requests go through SpiderCmsApi with Retrofit callbacks that return early once the
 * activity is finishing. mPageIndex is shared state: onRefresh resets it to 1, onLoadMore advances
 * it, and the list callback reads it to choose between replacing and appending. Like and share
 * changes travel as LiveEventBus events, which this screen both posts and observes to patch counts
 * in rows on screen.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.CustomSharePopGridWindow
import com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapterV2
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.formatNumber
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import com.utils.DataUtils
import com.utils.DisplayUtil
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.view.CollapsedTextViewAppfac

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_huati_detail.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click handler, refresh and load-more listener, share-grid item listener (the
 * share popup gets this in initShare) and ILikesNumUpdate target for the like presenter.
 */
class HuaTiDetailActivity : BaseBackActivity(),
    View.OnClickListener, OnRefreshLoadMoreListener, AdapterView.OnItemClickListener,
    ILikesNumUpdate {
    /**
     * Created in initData; its addLikeDataInvoke sends add and cancel like requests, and the
     * results come back through updateLikesSuccess, updateLikesFault and updateLikesNum.
     */
    var newsLikePresenter: NewsLikePresenter? = null
    /**
     * Starts as the intent extra and is replaced by the server copy in getHuaTiDetail; initHuaTiUI
     * reads it each time it runs.
     */
    private var huaTiBean: HuaTiBean? = null

    /**
     * Sent as "topicId" in the list request; stays 0 when the intent carries no bean.
     */
    var mHuaTiId: Long = 0
    /**
     * Backing list handed to the adapter; it is cleared whenever page 1 comes back.
     */
    private val mDataList: MutableList<DongTaiBean> = ArrayList()
    /**
     * One-based page number shared by onRefresh, onLoadMore and both list callbacks.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    /**
     * Created in initRecyclerView, so it is null until initData has run.
     */
    private var mAdapter: QuanZiDongTaiAdapterV2? = null


    /**
     * The same manager goes to the RecyclerView and to the video player helper.
     */
    var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Receives the same page records as the adapter through setData and addData, so its positions
     * match adapter positions.
     */
    private var videoListPlayerUtil: DongTaiVideoListPlayerUtil? = null
    /**
     * Share data for the header itself, rebuilt by initHuaTiUI; the top share button and
     * moreClicked share it.
     */
    private var articleItem: ArticleItem? = null

    /**
     * Whatever the share popup will act on; it is set from the header or from a row just before
     * the popup is shown, and onItemClick reads it.
     */
    var shareArticleItem: ArticleItem? = null

    var shareGridDataUtil: ShareGridDataUtil? = null

    var sharePopGridWindow: CustomSharePopGridWindow? = null
    /**
     * Given to the adapter and passed as "fromType" to both detail activities.
     */
    private var mFromType = 3

    /**
     * Copy of the row being liked or unliked; updateLikesSuccess changes its flag and count and
     * broadcasts them.
     */
    var mPraiseArticleItem: ArticleItem? = null
    /**
     * Blocks a second like tap while a request is pending; it is set after a request is dispatched
     * and cleared by each ILikesNumUpdate callback.
     */
    private var isPraiseing = false

    /**
     * Passed as the type argument to both addNewsLike and cancelNewsLike.
     */
    val mDianZanType: Int = 10

    override fun getLayoutResID(): Int = R.layout.activity_huati_detail

    override fun getContent_show_top_color(): String = "#333333"

    override fun getStatusBarColor(): Int = 0

    override fun getBarTextColorIsDefault(): Boolean = false

    override fun getFitSystemWindow(): Boolean = false


    /**
     * initListener must come after initData: the adapter is built in initRecyclerView, and the
     * safe calls on mAdapter would silently skip the row listeners if it were still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initListener()
    }

    fun initView() {
        // loadingView and the state views belong to BaseBackActivity; this loading view later also
        // acts as a retry button.
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
    }

    private fun initData(savedInstanceState: Bundle?) {
        // Registers only when not already registered, since greenrobot EventBus throws on a second
        // register of the same subscriber.
        EventBus.getDefault().takeIf { !it.isRegistered(this) }?.register(this)

        //贴子点赞
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderKit.SpiderDongTaiPraise::class.java)
            .observe(this, dongtaiPraise)
        //帖子分享
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderKit.SpiderDongTaiShare::class.java)
            .observe(this, dongtaiShare)
        // Made before any row can be tapped, so the like handler always has a presenter to call.
        newsLikePresenter = NewsLikePresenter(this, this)
        huaTiBean = intent.getParcelableExtra<HuaTiBean>("huaTiBean")
        // Without an intent bean the id stays 0; getHuaTiDetail then returns at once, but the list
        // request is still sent with that id.
        mHuaTiId = huaTiBean?.id ?: 0
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        val params = findViewById<View>(R.id.view_titlebar_bg).layoutParams as ConstraintLayout.LayoutParams
        // The title background covers the status bar plus a 48dp bar, e.g. at density 3 with a
        // 72px status bar: 144 + 72 = 216px.
        params.height = DisplayUtil.dip2px(this, 48F) + statusBarHeight
        findViewById<View>(R.id.view_titlebar_bg).layoutParams = params

        // Draws the header from the intent data right away; it is drawn again when the detail
        // response arrives.
        initHuaTiUI()
        initRecyclerView()
        initShare()
        // The detail and the first page are requested together, and neither callback waits for the
        // other.
        getHuaTiDetail()
        onRefresh()
    }

    private fun initRecyclerView() {
        mAdapter = QuanZiDongTaiAdapterV2(this, mDataList)
        mAdapter?.mFromType = mFromType
        linearLayoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerview.run {
            layoutManager = linearLayoutManager
            // bindToRecyclerView attaches the adapter to the list, so the RecyclerView needs no
            // separate adapter assignment.
            mAdapter!!.bindToRecyclerView(recyclerview)
        }

        // Built after the layout manager exists because it takes that manager to track visible
        // rows.
        videoListPlayerUtil =
            DongTaiVideoListPlayerUtil(this, recyclerview, linearLayoutManager)
    }

    protected fun initShare() {
        // SBShareUtils supplies the share targets; the grid data is initialised before it is
        // handed to the popup.
        shareGridDataUtil = SBShareUtils()
        sharePopGridWindow = CustomSharePopGridWindow(this)
        sharePopGridWindow?.setShareGirdListener(this)
        shareGridDataUtil?.initBaseShareGridData(this)
        sharePopGridWindow?.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
    }

    private fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // A tap on the loading view retries the first page, but only when no load is already
        // showing, which avoids stacking duplicate requests.
        loadingView.setOnClickListener(View.OnClickListener {
            //点击 加载中
            if ("loading" != currentState) {
                showStateView("loading", false)
                onRefresh()
            }
        })
        iv_send_dongtai.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_top_share.setOnClickListener(this)
        layout_guanzhu.setOnClickListener(this)
        // Holds the collapse distance in a one-element array the listener can update; it stays 0
        // until the first offset callback after layout.
        val yOff = intArrayOf(0)
        // Posted so the listener is added after layout, when collapsingToolbarLayout has a
        // measured height.
        collapsingToolbarLayout.post {
            val layout1 = findViewById<AppBarLayout>(R.id.appBarLayout)
            if (layout1 != null) {
                layout1.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                    if (yOff[0] <= 0) {
                        // Scroll range of the header, e.g. 600px collapsing layout minus a 150px
                        // toolbar gives 450px; it is computed again while still 0 or less.
                        yOff[0] = collapsingToolbarLayout.measuredHeight - toolbar_huati_detail.height
                    }
                    // Fully collapsed: opaque bar, black title and icons, light status bar mode,
                    // and pull-to-refresh off so a downward drag while collapsed starts no
                    // refresh.
                    if (Math.abs(verticalOffset) >= yOff[0]) {
                        Log.d(
                            "APPTAG",
                            "verticalOffset:" + verticalOffset + ",,,yOff[0]:" + yOff[0] + ",,,alpha:1"
                        )
                        findViewById<View>(R.id.view_titlebar_bg).setAlpha(1f)
                        findViewById<TextView>(R.id.tv_top_title).setAlpha(1f)
                        findViewById<TextView>(R.id.tv_top_title).setTextColor(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.black,
                                null
                            )
                        )
                        findViewById<ImageView>(R.id.iv_back).setImageDrawable(
                            Utility.tintDrawable(
                                Color.parseColor("#000000"),
                                findViewById<ImageView>(R.id.iv_back).drawable
                            )
                        )
                        findViewById<ImageView>(R.id.iv_top_share).setImageDrawable(
                            Utility.tintDrawable(
                                Color.parseColor("#000000"),
                                findViewById<ImageView>(R.id.iv_top_share).drawable
                            )
                        )
                        refreshLayout.setEnableRefresh(false)
                        StatusBarUtil.setLightMode(this)
                    } else {
                        // Fade ratio of scroll over range, e.g. offset -225 with range 450 gives
                        // alpha 0.5 for the bar and title.
                        val alpha = Math.abs(verticalOffset * 1f / yOff[0])
                        findViewById<View>(R.id.view_titlebar_bg).setAlpha(alpha)
                        findViewById<TextView>(R.id.tv_top_title).setAlpha(alpha)
                        Log.d(
                            "APPTAG",
                            "verticalOffset:" + verticalOffset + ",,,yOff[0]:" + yOff[0] + ",,,rate:" + alpha
                        )

                        // Fully expanded (alpha 0): white title and icons over the header image,
                        // dark status bar mode, and the only state where pull-to-refresh is on.
                        if (DataUtils.isFloatEquals(alpha, 0f)) {
                            findViewById<TextView>(R.id.tv_top_title).setTextColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.white,
                                    null
                                )
                            )
                            findViewById<ImageView>(R.id.iv_back).setImageDrawable(
                                Utility.tintDrawable(
                                    Color.parseColor("#ffffff"),
                                    findViewById<ImageView>(R.id.iv_back).drawable
                                )
                            )
                            findViewById<ImageView>(R.id.iv_top_share).setImageDrawable(
                                Utility.tintDrawable(
                                    Color.parseColor("#ffffff"),
                                    findViewById<ImageView>(R.id.iv_top_share).drawable
                                )
                            )
                            refreshLayout.setEnableRefresh(true)
                            StatusBarUtil.setDarkMode(this)
                        } else {
                            // Part way through the collapse: black title and icons with refresh
                            // still off, same as the collapsed state apart from the fading alpha.
                            findViewById<TextView>(R.id.tv_top_title).setTextColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.black,
                                    null
                                )
                            )
                            findViewById<ImageView>(R.id.iv_back).setImageDrawable(
                                Utility.tintDrawable(
                                    Color.parseColor("#000000"),
                                    findViewById<ImageView>(R.id.iv_back).drawable
                                )
                            )
                            findViewById<ImageView>(R.id.iv_top_share).setImageDrawable(
                                Utility.tintDrawable(
                                    Color.parseColor("#000000"),
                                    findViewById<ImageView>(R.id.iv_top_share).drawable
                                )
                            )
                            refreshLayout.setEnableRefresh(false)
                            StatusBarUtil.setLightMode(this)
                        }
                    }
                })
            }
        }

        // A row tap opens the post detail; delayClickable throttles repeated taps.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            startDongTaiDetail(position)
        }
        // Child clicks are routed by view id; each branch reads the row's bean from the adapter
        // data at the given position.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            if (view.id == R.id.civ_head) {
                // Opens the author page with the row's userId and userName turned into strings.
                MediaAuthorDetailActivity.start(
                    this,
                    mAdapter!!.data[position]?.selfMediaInfoMeta?.userId.toString(),
                    mAdapter!!.data[position]?.selfMediaInfoMeta?.userName.toString()
                )
            } else if (view.id == R.id.tv_content || view.id == R.id.recyclerview_image) {
                startDongTaiDetail(position)
            } else if (view.id == R.id.dongtai_videoview) {
                // Vertical videos open the full-screen video page; any other video opens the
                // normal detail page.
                if (mAdapter!!.data[position].isVerticalVideo) {
                    startTikTokVideoList(position)
                } else {
                    startDongTaiDetail(position)
                }
            } else if (view.id == R.id.iv_play) {
                // Playback starts only when this row is not already the current one, so a second
                // tap does not restart it.
                if (!(videoListPlayerUtil != null && videoListPlayerUtil!!.mCurPos == position)) {
                    videoListPlayerUtil?.startPlay(position)
                }
            } else if (view.id == R.id.layout_share) {
                // Row share uses localShareType 2 (the header uses 1); the title falls back to the
                // post content when the post has no title.
                shareArticleItem = ArticleItem()
                shareArticleItem!!.id = mAdapter!!.data[position].id
                shareArticleItem?.localShareType = 2
                shareArticleItem?.title = if (!TextUtils.isEmpty(mAdapter!!.data[position].title)) mAdapter!!.data[position].title else mAdapter!!.data[position].content
                shareArticleItem?.logo = mAdapter!!.data[position].logo
                shareArticleItem?.url = mAdapter!!.data[position].shareUrl
                sharePopGridWindow?.let { it.show(this) }
            } else if (view.id == R.id.layout_comment) {
                showCommentDialog(mAdapter!!.data[position])
            } else if (view.id == R.id.layout_like) {
                // Liking needs a logged-in user, otherwise the login flow starts; taps are ignored
                // while an earlier request is pending.
                val userInfo = UserInfo.getUserInfo(this)
                if (userInfo.isLogin) {
                    if (!isPraiseing) {
                        mPraiseArticleItem = ArticleItem()
                        mPraiseArticleItem!!.id = mAdapter!!.data[position].id
                        mPraiseArticleItem!!.title = mAdapter!!.data[position].title
                        mPraiseArticleItem!!.isSupport = mAdapter!!.data[position].praiseFlag
                        mPraiseArticleItem!!.supportCount = mAdapter!!.data[position].praiseCount
                        mPraiseArticleItem!!.commentCount = mAdapter!!.data[position].commentCount
                        // A praiseFlag of 1 is the liked state (the like icon is selected for it),
                        // so it sends a cancel; any other value sends an add.
                        if (mAdapter!!.data[position].praiseFlag == 1) {
                            newsLikePresenter?.addLikeDataInvoke?.cancelNewsLike(
                                mAdapter!!.data[position].id,
                                userInfo.userid,
                                mDianZanType
                            )
                        } else {
                            newsLikePresenter?.addLikeDataInvoke?.addNewsLike(
                                this,
                                mPraiseArticleItem,
                                userInfo.userid,
                                mDianZanType
                            )
                        }

                        // Stays true until one of the three ILikesNumUpdate callbacks clears it.
                        isPraiseing = true
                    }
                } else {
                    LoginUtils.invokeLogin(this)
                }
            }
        }
    }

    /**
     * Opens the comment bottom sheet for a post, passing an ArticleItem built from it under the
     * "data" key; a null bean does nothing, and any exception is printed and swallowed.
     */
    fun showCommentDialog(dongTaiBean: DongTaiBean?) {
        dongTaiBean?.let {
            try {
                val articleItem = ArticleItem()
                articleItem.id = it.id
                articleItem.title = if (!TextUtils.isEmpty(it.title)) it.title else it.content
                articleItem.logo = it.logo
                articleItem.url = it.shareUrl
                // isSupport is fixed at 1 here instead of being copied from the post's praiseFlag.
                articleItem.isSupport = 1
                articleItem.supportCount = it.praiseCount
                articleItem.commentCount = it.commentCount
                val bundle = Bundle()
                bundle.putParcelable("data", articleItem)
                val dlgFragment = DongTaiDetailFullBottomSheetCommentFragment()
                // Sheet opens 100 from the top with a peek height of 0.8f.
                dlgFragment.setTopOffset(100)
                dlgFragment.peekHeight = 0.8f
                dlgFragment.arguments = bundle
                dlgFragment.show(supportFragmentManager, "HuaTiDetailActivity")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Passes the row bean as a Parcelable with the source type; each call in this class leaves
     * isScrollToComment at its default of false.
     */
    private fun startDongTaiDetail(position: Int, isScrollToComment: Boolean = false) {
        val intent = Intent().apply {
            setClass(this@HuaTiDetailActivity, DongTaiDetailActivity::class.java)
            putExtra("tieZiBean", mAdapter!!.data[position] as Parcelable)
            putExtra("fromType", mFromType)
            putExtra("isScrollToComment", isScrollToComment)
        }
        this.startActivity(intent)
    }

    private fun startTikTokVideoList(position: Int) {
        // Checks the vertical flag again, so a non-vertical row starts nothing here.
        if (mAdapter!!.data[position].isVerticalVideo) {
            val intent = Intent().apply {
                setClass(this@HuaTiDetailActivity, DongTaiDetailVideoActivity::class.java)
                putExtra("isShowMore", false)
                putExtra("tieZiBean", mAdapter!!.data[position] as Parcelable)
                putExtra("fromType", mFromType)
            }
            this.startActivity(intent)
        }
    }

    /**
     * Shares the header the same way the top share button does.
     */
    override fun moreClicked() {
        articleItem?.localShareType = 1
        shareArticleItem = articleItem
        sharePopGridWindow?.show(this)
    }

    /**
     * Forwards resume and pause to the video helper so playback follows the screen's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        videoListPlayerUtil?.apply {
            onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        videoListPlayerUtil?.onPause()
    }

    override fun onClick(v: View) {
        // Throttles every click handled here before routing by view id.
        ClickUtils.delayClickable(v)
        when (v.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_top_share -> {
                articleItem?.localShareType = 1
                shareArticleItem = articleItem
                sharePopGridWindow?.show(this)
            }
            R.id.iv_send_dongtai -> {
                val mContext = this
                // Publishing a new post needs login; otherwise the login flow opens.
                if (UserInfo.isLogin(mContext)) {
                    FaBuDongTaiActivity.startActivity(mContext)
                } else {
                    LoginUtils.invokeLogin(mContext)
                }
            }
            else -> {}
        }
    }

    //监听登陆状态的改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        // Ignored once finishing; otherwise reloads page 1 when a user is now logged in or the
        // event is a logout, and does nothing for other events while logged out.
        if (isFinishing) {
            return
        }
        if ((UserInfo.isLogin(this) || loginEvent.type == LoginEvent.LoginOut)) {
            onRefresh()
        }
    }

    //帖子分享
    private val dongtaiShare: Observer<SpiderKit.SpiderDongTaiShare> = Observer<SpiderKit.SpiderDongTaiShare> { dongTaiShare ->
        if (isFinishing) {
            return@Observer
        }
        mAdapter?.data?.apply {
            this.forEachIndexed { index, bean ->
                if (dongTaiShare!= null && dongTaiShare!!.id == bean.id) {
                    bean.shareCount = bean.shareCount + 1
                    val viewHolder = recyclerview.findViewHolderForAdapterPosition(index)
                    if (viewHolder != null && viewHolder is BaseViewHolder) {
                        val viewHolderView = viewHolder.getView<TextView>(R.id.tv_shareCount)
                        viewHolderView?.let {
                            // Zero shares shows the placeholder label instead of a number.
                            it.text = if (bean.shareCount > 0) bean.shareCount.toString() else "分享"
                        }
                    }
                }
            }
        }
    }

    //帖子点赞
    private val dongtaiPraise: Observer<SpiderKit.SpiderDongTaiPraise> = Observer<SpiderKit.SpiderDongTaiPraise> { dongTaiPraise ->
        if (isFinishing) {
            return@Observer
        }
        mAdapter?.data?.apply {
            this.forEachIndexed { index, bean ->
                if (dongTaiPraise!= null && dongTaiPraise!!.id == bean.id) {
                    bean.praiseFlag = dongTaiPraise.praiseFlag
                    bean.praiseCount =  dongTaiPraise.praiseCount
                    val viewHolder = recyclerview.findViewHolderForAdapterPosition(index)
                    if (viewHolder != null && viewHolder is BaseViewHolder) {
                        val imageView = viewHolder.getView<ImageView>(R.id.iv_like)
                        val textView = viewHolder.getView<TextView>(R.id.tv_likeCount)
                        textView?.let {
                            // Zero likes shows the placeholder label, and the icon is selected
                            // only for flag 1.
                            it.text = if (bean.praiseCount > 0) bean.praiseCount.toString() else "点赞"
                        }
                        imageView?.let {
                            it.isSelected = bean.praiseFlag == 1
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops both LiveEventBus observers, frees the video helper and unregisters from EventBus only
     * if still registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderKit.SpiderDongTaiShare::class.java)
            .removeObserver(dongtaiShare)
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderKit.SpiderDongTaiPraise::class.java)
            .removeObserver(dongtaiPraise)
        videoListPlayerUtil?.apply {
            onDestroy()
        }
        EventBus.getDefault().takeIf { it.isRegistered(this) }?.unregister(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    /**
     * A refresh always starts again from page 1; the response handler then clears the old rows.
     */
    private fun onRefresh() {
        mPageIndex = 1
        getAllDongTaiList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    /**
     * The page number rises before the request; onFailure lowers it again so the same page is
     * retried next time.
     */
    private fun onLoadMore() {
        mPageIndex++
        getAllDongTaiList()
    }

    /**
     * Does nothing without a bean; on success replaces huaTiBean with the server copy and redraws
     * the header, and on failure keeps the intent data.
     */
    fun getHuaTiDetail() {
        if (huaTiBean == null) {
            return
        }
        val userInfo = UserInfo.getUserInfo(this)
        SpiderCmsApi.getSpiderCmsApi(this@HuaTiDetailActivity).getHuaTiDetail(mHuaTiId, userInfo.userid, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataBean<HuaTiBean>> {
                override fun onResponse(
                    call: Call<BaseDataBean<HuaTiBean>>,
                    response: Response<BaseDataBean<HuaTiBean>>
                ) {
                    if (isFinishing) {
                        return
                    }
                    val dataBean = response.body()
                    if (dataBean != null && dataBean.isSuccess && dataBean!!.data != null) {
                        huaTiBean = dataBean!!.data
                        initHuaTiUI()
                    }
                }

                override fun onFailure(call: Call<BaseDataBean<HuaTiBean>>, t: Throwable) {
                    if (isFinishing) {
                        return
                    }
                }
            })
    }

    fun initHuaTiUI() {
        // Loads the header image with a default drawable; the title is shown as the name wrapped
        // in '#', or just "##" when the name is null.
        findViewById<ImageView>(R.id.iv_huati_logo).load(huaTiBean?.img, ResourcesCompat.getDrawable(resources, R.drawable.bg_huati_top_default, null))
        findViewById<TextView>(R.id.tv_huati_title).includeFontPadding = false
        findViewById<TextView>(R.id.tv_top_title).includeFontPadding = false
        findViewById<TextView>(R.id.tv_join_number).includeFontPadding = false
        findViewById<TextView>(R.id.tv_read_number).includeFontPadding = false

        findViewById<TextView>(R.id.tv_huati_title).paint.setFakeBoldText(true)
        findViewById<TextView>(R.id.tv_huati_title).text = "#" + (huaTiBean?.name ?: "") + "#"
        findViewById<TextView>(R.id.tv_top_title).text = huaTiBean?.name

        // Both counts go through formatNumber; the discussion count passes the extra argument 1.
        findViewById<TextView>(R.id.tv_join_number).text = "讨论 " + formatNumber(
            huaTiBean?.commentCount!!, 1)
        findViewById<TextView>(R.id.tv_read_number).text = "阅读 " + formatNumber(
            huaTiBean?.viewCount!!)

        findViewById<CollapsedTextViewAppfac>(R.id.collapsedTextView_huati_content).setTipsColor(
            Color.parseColor("#000000"))
        findViewById<CollapsedTextViewAppfac>(R.id.collapsedTextView_huati_content).isQuanZiStyle = true
        val open_drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.icon_video_detail_content_close, null)
        val close_drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.icon_video_detail_content_open, null)
        // Tip texts are a few spaces and not clickable; expanding and collapsing is done by
        // text_action instead.
        findViewById<CollapsedTextViewAppfac>(R.id.collapsedTextView_huati_content).setCollapsedText("   ")
        findViewById<CollapsedTextViewAppfac>(R.id.collapsedTextView_huati_content).setExpandedText("   ")
        findViewById<CollapsedTextViewAppfac>(R.id.collapsedTextView_huati_content).setTipsClickable(
            false)
        findViewById<CollapsedTextViewAppfac>(R.id.collapsedTextView_huati_content).setShowTipsTextAndDrawable(
            true)
        findViewById<CollapsedTextViewAppfac>(R.id.collapsedTextView_huati_content).text =
            huaTiBean?.summary
        findViewById<CollapsedTextViewAppfac>(R.id.collapsedTextView_huati_content).includeFontPadding = false
        // After 300 ms, reads needShow from the summary view and shows the expand button only when
        // it is true.
        text_action.postDelayed({
            if (collapsedTextView_huati_content.needShow) {
                text_action.visibility = View.VISIBLE
            } else {
                text_action.visibility = View.GONE
            }
        }, 300)
        // Each tap flips mIsExpanded and sets the summary again so the view redraws in the new
        // state; the label and icon switch to match.
        text_action.setOnClickListener {
            collapsedTextView_huati_content.mIsExpanded =
                !collapsedTextView_huati_content.mIsExpanded
            collapsedTextView_huati_content.text = huaTiBean?.summary
            if (collapsedTextView_huati_content.mIsExpanded) {
                text_action.text = "收起"
                text_action.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    open_drawable,
                    null
                )
            } else {
                text_action.text = "展开全部"
                text_action.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    close_drawable,
                    null
                )
            }
        }
        //初始化shareBean
        articleItem = ArticleItem().apply {
            // Rebuilt on each header draw so the share data follows the latest bean; id falls back
            // to 0 when there is no bean.
            localShareType = 1
            id = huaTiBean?.id ?: 0L
            logo = huaTiBean?.img
            title = huaTiBean?.name
            summary = huaTiBean?.summary
            url = huaTiBean?.shareUrl
        }
    }

    /**
     * Called by the share popup grid; position indexes the share targets from shareGridDataUtil,
     * and nothing happens before any item has been chosen for sharing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        shareArticleItem?.let {
            ShareGridClickUtil.ShareGridClickHandle(
                shareGridDataUtil,
                position,
                it,
                CatalogItem(),
                this,
                null
            )
        }
    }

    /**
     * Posts a JSON body with the id, the CMS app id, newest-first order by publishDate, the
     * current page and PAGE_SIZE; the response handlers branch on mPageIndex as it is when they
     * run.
     */
    fun getAllDongTaiList() {
        UserInfo.getUserInfo(this)
        val jsonObject = JSONObject().apply {
            put("topicId", mHuaTiId)
            try {
                put("cmsAppId", DataInvokeUtil.Cms_App_Id)
                put("orderField", "publishDate")
                put("orderDirection", "desc")
                put("pageNumber", mPageIndex)
                put("pageSize", PAGE_SIZE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString())
        SpiderCmsApi.getSpiderCmsApi(this@HuaTiDetailActivity)
            .getAllDongTaiList(body, getString(R.string.tenantid))
            .enqueue(object :
                Callback<BaseDataListBean<DongTaiBean?>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<DongTaiBean?>>,
                    response: Response<BaseDataListBean<DongTaiBean?>>
                ) {
                    if (isFinishing) {
                        return
                    }
                    val dataBean = response.body()
                    // For page 1 the refresh ends, the old rows and the helper's video state are
                    // cleared before the new page is added.
                    if (mPageIndex == 1) {
                        refreshLayout.finishRefresh()
                        mDataList.clear()
                        mAdapter?.replaceData(mDataList)
                        videoListPlayerUtil?.clearAll()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    // The helper gets the page records even when the body is null or unsuccessful,
                    // in which case it is passed null.
                    if (mPageIndex == 1) {
                        videoListPlayerUtil?.apply {
                            setData(dataBean?.data?.pageRecords as List<DongTaiBean>?)
                        }
                    } else {
                        videoListPlayerUtil?.apply {
                            addData(dataBean?.data?.pageRecords as List<DongTaiBean>?)
                        }
                    }
                    // Stays false when the body is missing or unsuccessful, which puts the footer
                    // into its no-more-data state.
                    var hasNextPage = false
                    if (dataBean != null && dataBean.isSuccess && dataBean.data != null) {
                        hasNextPage = dataBean.data.isHasNextPage
                        // Rows are appended only when the page has at least one record.
                        if (dataBean.data.pageRecords != null && dataBean.data.pageRecords.size > 0) {
                            mAdapter?.addData(dataBean.data.pageRecords)
                        }
                    }
                    // Empty or placeholder state is decided only for page 1: no rows shows
                    // "noContent", otherwise the state view closes.
                    if (mPageIndex == 1) {
                        val hotFlowList = mAdapter?.data
                        if (hotFlowList != null && hotFlowList.size == 0) {
                            showStateView("noContent", false)
                        } else if (hotFlowList != null) {
                            closeStateView()
                        } else {
                            showStateView("noContent", false)
                        }
                    }
                    // With more pages load-more stays on; otherwise the footer shows no more data
                    // and follows the list.
                    if (hasNextPage) {
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.setNoMoreData(false)
                    } else {
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
                        refreshLayout.setNoMoreData(true)
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<DongTaiBean?>>, t: Throwable) {
                    if (isFinishing) {
                        return
                    }
                    // A failed first page shows the network state only when no rows remain, so
                    // rows already loaded stay visible.
                    if (mPageIndex == 1) {
                        refreshLayout.finishRefresh()
                        if (mAdapter?.data.isNullOrEmpty()) {
                            showStateView("network", false)
                            t.printStackTrace()
                        } else {
                            closeStateView()
                        }
                    } else {
                        refreshLayout.finishLoadMore()
                        // A failed later page returns the index one step, e.g. a failed page 3
                        // sets mPageIndex back to 2 so the next load-more asks for 3 again.
                        if (mPageIndex > 1) {
                            mPageIndex--
                        }
                    }
                }
            })
    }

    /**
     * Works out the new like state from the saved row copy and posts it as the praise event, e.g.
     * not liked with count 5 and a true state gives liked with 6; liked with count 1 gives unliked
     * with 0, never below 0.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        if (isFinishing) {
            return
        }
        isPraiseing = false
        //刷新当前条目的点赞数量
        mPraiseArticleItem?.apply {
            try {
                var count = this.supportCount
                if (this.isSupport != 1) {
                    // An add that comes back without a true state is handled as a failure and
                    // nothing is posted.
                    if (data != null && data.state) {
                        ++count
                        this.isSupport = 1
                    } else {
                        updateLikesFault(null)
                        return
                    }
                } else if (this.isSupport == 1) {
                    --count
                    if (count <= 0) {
                        count = 0
                    }
                    this.isSupport = 0
                } else {
                    updateLikesFault(null)
                    return
                }
                this.supportCount = count

                // The dongtaiPraise observer receives this event and updates the matching rows.
                LiveEventBus.get<Any>("SPIDER_QUANZI_DONG_TAI_PRAISE").post(SpiderKit.SpiderDongTaiPraise(this.id, this.isSupport, this.supportCount))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the like-failed toast and clears the pending flag so the user can try again.
     */
    override fun updateLikesFault(data: Any?) {
        if (isFinishing) {
            return
        }
        toast(this@HuaTiDetailActivity, getString(R.string.dianzan_fail))
        isPraiseing = false
    }

    /**
     * Only clears the pending flag once the activity is not finishing.
     */
    override fun updateLikesNum(value: Int) {
        if (isFinishing) {
            return
        }
        isPraiseing = false
    }
}
