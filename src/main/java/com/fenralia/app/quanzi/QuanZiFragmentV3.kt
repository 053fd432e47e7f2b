/*
 * Runs a circle feed screen: a refresh chains three requests in a fixed order. It loads the
 * catalog's components through NewsListDataInvoker, then the topic list, then the post list, and
 * each step starts the next from its callback whether it succeeded or failed. All three requests
 * read the shared mPageIndex, so a refresh sets it to 1 while load-more only advances the post
 * list. Picking a topic resets the page and reloads posts filtered by that topic. Like and share
 * results come back as LiveEventBus events that patch the matching post and its visible row, and
 * isPraiseing keeps to one like request in flight.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit.SpiderDongTaiPraise
import com.fenralia.app.newsmodule.utils.spider.SpiderKit.SpiderDongTaiShare
import com.fenralia.app.newsmodule.view.ComponentContainer
import com.fenralia.app.newsmodule.view.CustomSharePopGridWindow
import com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapterV2
import com.fenralia.app.quanzi.adapter.QuanZiHuaTiAdapterV3
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import com.utils.IToRefresh
import com.lanmelor.details.MediaAuthorDetailActivity

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 圈子
 */
class QuanZiFragmentV3 : HqyNavFragment(), View.OnClickListener, OnRefreshLoadMoreListener,
    ILikesNumUpdate, IToRefresh {
    /**
     * Read from the argument "id"; sent as the catalog id of the component request and as a field
     * of the publish-button beacon report.
     */
    protected var catalogID: String? = null
    protected var catalogItem: CatalogItem? = null                    //栏目item
    protected var componetContainer: ComponentContainer? = null       //组件容器
    var dataInvoker: NewsListDataInvoker? = null
    /**
     * One-based page number shared by the component, topic and post requests; refresh sets it to
     * 1, load-more adds one, and a failed later page takes it back by one.
     */
    private var mPageIndex = 1
    /**
     * The same page size of 20 is sent with the component, topic and post requests.
     */
    private var PAGE_SIZE = 20
    /**
     * Holds at most one component, the first one kept from the latest successful page-1 component
     * response; its size decides the header visibility and whether the empty state may show.
     */
    private val componentItems = ArrayList<ComponentItem>()
    private var mAdapter: QuanZiDongTaiAdapterV2? = null
    private var mHuaTiAdapter: QuanZiHuaTiAdapterV3? = null
    /**
     * Backing list of the topic adapter; a page-1 topic response clears it before new records are
     * added.
     */
    private val mHuaTiList: MutableList<HuaTiBean> = ArrayList()
    /**
     * Backing list of the post adapter; a page-1 post response clears it before new records are
     * added.
     */
    private val mDataList: MutableList<DongTaiBean> = ArrayList()
    /**
     * Selected topic, or null for an unfiltered feed; when set, its id goes out as topicId in the
     * post request, and a page-1 topic reload resets it to null.
     */
    private var mCurrentHuaTiBean: HuaTiBean? = null
    /**
     * Passed as the "fromType" extra to both detail screens; nothing in this class changes it from
     * 1.
     */
    private var mFromType = 1
    /**
     * The same layout manager is handed to the video helper, so both see the same scroll
     * positions.
     */
    var linearLayoutManager: LinearLayoutManager? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_quanzi_v3
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this)
    }

    override fun initArgs() {
        super.initArgs()
        //外部加载器
        if (fragmentArguments != null) {
            // Fresh arguments win and are copied into saveInstanceArguments, so a later pass
            // without arguments can still read the id and catalog from the saved copy in the
            // branch below.
            saveInstanceArguments = fragmentArguments
            catalogID = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable<CatalogItem>("catalog")
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments!!.getString("id")
            catalogItem =
                saveInstanceArguments!!.getParcelable<CatalogItem>("catalog")
        }
        // With no catalog from either source, an empty CatalogItem is used, so
        // initComponentContainer always has an item to hand to the style adaptor.
        if (catalogItem == null) {
            catalogItem = CatalogItem()
        }
        // The invoker reports to BaseNewsDataInvokeCallBack, which is where the refresh chain goes
        // on after the component request.
        initDataInvoker()
    }

    override fun initView() {
        // loadingView is assigned first because initEventListener later attaches the retry click
        // to it, and initRecyclerView must run before any refresh because it creates the adapter
        // and the video helper.
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
        initComponentContainer()
        initHuaTi()
        initRecyclerView()
        initEventListener()
    }

    /**
     * Declared with an out projection so it can hold BaseNewsDataInvokeCallBack, whose type
     * argument is ArticleListData.
     */
    var dataCallback: BaseDataInvokeCallBack<out BaseMessageReciver>? = null

    protected fun initDataInvoker() {
        dataCallback = BaseNewsDataInvokeCallBack()
        dataInvoker = NewsListDataInvoker(dataCallback)
    }

    override fun initOther() {
        super.initOther()
        // The praise key here is the same one updateLikesSuccess posts to, so a like made on this
        // screen returns through dongtaiPraise to update the row.
        LiveEventBus.get<SpiderDongTaiPraise>("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderDongTaiPraise::class.java)
            .observe(this, dongtaiPraise)
        LiveEventBus.get<SpiderDongTaiShare>("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderDongTaiShare::class.java)
            .observe(this, dongtaiShare)
        // This fragment is the presenter's ILikesNumUpdate view, so like results arrive in
        // updateLikesNum, updateLikesSuccess and updateLikesFault.
        newsLikePresenter = NewsLikePresenter(requireContext(), this)
        initShare()
    }

    /**
     * 点赞观察者
     */
    private val dongtaiPraise = Observer { spiderDongTaiPraise: SpiderDongTaiPraise? ->
        if (activity != null && !requireActivity().isFinishing) {
            // Every post is scanned, and each one whose id matches the event gets the new flag and
            // count, whether or not its row is on screen.
            if (mAdapter != null) {
                mAdapter!!.data?.let {
                    for ((i, dongTaiBean) in it.withIndex()) {
                        if (spiderDongTaiPraise != null && spiderDongTaiPraise.id == dongTaiBean.id) {
                            dongTaiBean.praiseFlag = spiderDongTaiPraise.praiseFlag
                            dongTaiBean.praiseCount = spiderDongTaiPraise.praiseCount
                            // findViewHolderForAdapterPosition gives null for a row that is not
                            // laid out; then only the bean is changed and no view is touched.
                            val holder =
                                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                                    .findViewHolderForAdapterPosition(i)
                            if (holder != null && holder is BaseViewHolder) {
                                val likeImage = holder.getView<ImageView>(R.id.iv_like)
                                val likeTxt = holder.getView<TextView>(R.id.tv_likeCount)
                                // A zero count shows the label 点赞 in place of a number, e.g. 0
                                // shows 点赞 and 12 shows 12.
                                likeTxt?.text =
                                    if (dongTaiBean.praiseCount > 0) "" + dongTaiBean.praiseCount else "点赞"
                                // Only praiseFlag 1 selects the icon; any other value shows it
                                // unselected.
                                likeImage?.isSelected = dongTaiBean.praiseFlag == 1
                                Log.e("devuser:",likeImage?.isSelected.toString()+"@@@@@@--"+dongTaiBean.praiseFlag.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 分享观察者
     */
    private val dongtaiShare = Observer { spiderDongTaiShare: SpiderDongTaiShare? ->
        if (activity != null && !requireActivity().isFinishing) {
            if (mAdapter != null) {
                mAdapter!!.data?.let {
                    for ((i, dongTaiBean) in it.withIndex()) {
                        if (spiderDongTaiShare != null && spiderDongTaiShare.id == dongTaiBean.id) {
                            // Each share event adds exactly one to the local count; no new count
                            // is fetched here.
                            dongTaiBean.shareCount = dongTaiBean.shareCount + 1
                            val holder =
                                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                                    .findViewHolderForAdapterPosition(i)
                            if (holder != null && holder is BaseViewHolder) {
                                val shareTxt = holder.getView<TextView>(R.id.tv_shareCount)
                                // Same rule as the like label: a count of 0 shows 分享, any positive
                                // count shows the number.
                                shareTxt?.text =
                                    if (dongTaiBean.shareCount > 0) "" + dongTaiBean.shareCount else "分享"
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 点赞接口请求
     */
    var newsLikePresenter: NewsLikePresenter? = null
    /**
     * Snapshot of the post being liked, built on tap in the layout_like handler and read back in
     * updateLikesSuccess to work out the new state.
     */
    var mPraiseArticleItem: ArticleItem? = null
    var shareGridDataUtil: ShareGridDataUtil? = null
    var sharePopGridWindow: CustomSharePopGridWindow? = null
    /**
     * Set from the tapped post just before the share popup opens; the grid listener does nothing
     * while it is null.
     */
    var shareArticleItem: ArticleItem? = null

    /**
     * Needs an attached activity, since the popup is built from activity!!.
     */
    fun initShare() {
        shareGridDataUtil = SBShareUtils()
        sharePopGridWindow = CustomSharePopGridWindow(activity!!)
        // A grid tap hands the grid position, the last post put into shareArticleItem and a fresh
        // empty CatalogItem to ShareGridClickUtil.
        sharePopGridWindow!!.setShareGirdListener { parent, view1, position, id ->
            if (shareArticleItem != null) ShareGridClickUtil.ShareGridClickHandle(
                shareGridDataUtil, position, shareArticleItem, CatalogItem(), activity, null
            )
        }
        // Grid entries are built from the activity before the popup adapter receives them.
        if (shareGridDataUtil != null) shareGridDataUtil!!.initBaseShareGridData(activity)
        sharePopGridWindow!!.setShareGridAdaptorData(if (shareGridDataUtil == null) null else shareGridDataUtil!!.BaseShareGridData)
    }

    /**
     * 初始化事件监听
     */
    fun initEventListener() {
        //发布动态
        requireView().findViewById<ImageView>(R.id.iv_send_dongtai).setOnClickListener(this)

        //刷新加载
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)
        //重新请求
        loadingView.setOnClickListener {
            // A retry tap starts a full refresh only if the loading state is not already shown, so
            // taps during a load are ignored.
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
    }

    /**
     * Observers are removed from the same two keys they were registered on in initOther, and the
     * video helper is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus.get<SpiderDongTaiShare>("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderDongTaiShare::class.java)
            .removeObserver(dongtaiShare)
        LiveEventBus.get<SpiderDongTaiPraise>("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderDongTaiPraise::class.java)
            .removeObserver(dongtaiPraise)
        videoListPlayerUtil?.onDestroy()
    }

    protected fun initComponentContainer() {
        componetContainer = ComponentContainer(activity)
        // The style adaptor gets the catalog item before the container is placed at index 0 of the
        // header container, ahead of any children the layout already has there.
        componetContainer?.componentListItemStyleAdaptor?.catalogItem=catalogItem
        requireView().findViewById<LinearLayout>(R.id.headerViewContainer)
            .addView(componetContainer, 0)
    }

    fun initHuaTi() {
        mHuaTiAdapter = QuanZiHuaTiAdapterV3(mHuaTiList)
        // The topic strip scrolls horizontally, apart from the vertical post list.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_huati)?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mHuaTiAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView_huati))
        // A title tap makes the tapped topic the only selected one: a different earlier selection
        // is unchecked first, then the tapped row's check flips.
        mHuaTiAdapter?.setOnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.tv_title -> {
                    mHuaTiAdapter?.data?.let {
                        mCurrentHuaTiBean?.let { it1 ->
                            val oldCheckIndex = it.indexOf(it1)
                            if (oldCheckIndex >= 0) {
                                if (oldCheckIndex != position) {
                                    it[oldCheckIndex].isLocalChecked = false
                                }
                            }
                        }
                        //选择或取消选择某个item
                        it[position].isLocalChecked = !it[position].isLocalChecked
                        mHuaTiAdapter?.notifyDataSetChanged()
                        // E.g. with A selected, tapping B unchecks A, checks B and sets the
                        // selection to B; tapping B again unchecks it and clears the selection, so
                        // posts reload unfiltered.
                        if (it[position].isLocalChecked) {
                            mCurrentHuaTiBean = it[position]
                        } else {
                            mCurrentHuaTiBean = null
                        }
                        // Only the post list reloads from page 1; components and topics stay as
                        // they are.
                        mPageIndex = 1
                        getDongTaiList()
                    }
                }
                else -> {}
            }
        }
    }

    private fun initRecyclerView() {
        mAdapter = QuanZiDongTaiAdapterV2(
            activity!!, mDataList
        )
        linearLayoutManager = ViewUtils.generateRecyclerLinearLayoutManager(context, true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = linearLayoutManager
        // The empty view is inflated with no parent; its image is loaded from the server config's
        // no-content address, with the bundled no_content drawable passed as the second argument.
        val view = LayoutInflater.from(activity).inflate(R.layout.empty_new,null,false)
        val pic =  view.findViewById<ImageView>(R.id.imageView)
        pic.load(AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getNoContent(), resources.getDrawable(R.drawable.no_content))
        mAdapter?.emptyView = view
        mAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // Built after the adapter is bound so it works on the same RecyclerView; the post
        // callbacks feed it the same page records the adapter gets.
        videoListPlayerUtil = DongTaiVideoListPlayerUtil(
            activity!!,
            requireView().findViewById(R.id.recyclerView),
            linearLayoutManager
        )
        // A tap anywhere on a row opens the post detail.
        mAdapter?.setOnItemClickListener{ adapter, view, position ->
            ClickUtils.delayClickable(view)
            startDongTaiDetail(position)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.civ_head -> {
                    // The author screen opens only when the self-media user id is present and not
                    // "0". A non-empty authorId wins: "a1" sends author_id=a1 alone, while an
                    // empty authorId sends user_id from the self-media meta with an empty
                    // author_id.
                    if(mAdapter!!.data[position]?.selfMediaInfoMeta?.userId != "0" && mAdapter!!.data[position]?.selfMediaInfoMeta?.userId!=null) {
                        val intent = Intent(requireContext(), MediaAuthorDetailActivity::class.java)
                        var userId = ""
                        if(!TextUtils.isEmpty(mAdapter!!.data[position]?.authorId)){
                            intent.putExtra("author_id",mAdapter!!.data[position]?.authorId)
                        }else {
                            userId = mAdapter!!.data[position]?.selfMediaInfoMeta?.userId.toString()
                            intent.putExtra("user_id",userId)
                            intent.putExtra("author_id","")
                        }
                        Log.e("user_id",userId)
                        startActivity(intent)
                    }
                }
                // Tapping the text or the image grid behaves like a row tap.
                R.id.tv_content,R.id.recyclerview_image -> {
                    startDongTaiDetail(position)
                }
                // Vertical videos open the full-screen video screen; other videos open the
                // ordinary detail screen.
                R.id.dongtai_videoview -> {
                    if(mAdapter!!.data[position].isVerticalVideo){
                        startTikTokVideoList(position)
                    }else{
                        startDongTaiDetail(position)
                    }
                }

                // A tap on the position the helper is already playing is ignored; any other
                // position starts playback there.
                R.id.iv_play -> {
                    //当前位置未在播放时才开始播放，其它情况不做处理
                    if(!(videoListPlayerUtil!=null&&videoListPlayerUtil!!.mCurPos==position))videoListPlayerUtil?.startPlay(position)
                }

                // Share data takes the post's title, or its content when the title is empty, plus
                // its logo and share URL.
                R.id.layout_share -> {
                    shareArticleItem = ArticleItem()
                    shareArticleItem!!.id = mAdapter!!.data[position].id
                    shareArticleItem!!.localShareType = 2
                    shareArticleItem!!.title = if(!TextUtils.isEmpty(mAdapter!!.data[position].getTitle())) mAdapter!!.data[position].getTitle()  else  mAdapter!!.data[position].getContent()
                    shareArticleItem!!.logo =mAdapter!!.data[position].getLogo()
                    shareArticleItem!!.url = mAdapter!!.data[position].getShareUrl()
                    sharePopGridWindow?.show(requireActivity())
                }
                R.id.layout_comment -> {//评论列表
                    showCommentDialog(mAdapter!!.data[position])
                }
                // Logged-out users are sent to login and nothing is liked.
                R.id.layout_like -> {
                    //动态点赞检查处理
                    val userInfo = UserInfo.getUserInfo(context)
                    if (userInfo.isLogin) {
                        // While a like request is in flight more taps are dropped; each of the
                        // three presenter callbacks clears the flag.
                        if (!isPraiseing) {
                            mPraiseArticleItem = ArticleItem()
                            mPraiseArticleItem?.id = mAdapter!!.data[position].id
                            mPraiseArticleItem?.title = mAdapter!!.data[position].title
                            mPraiseArticleItem?.isSupport = mAdapter!!.data[position].praiseFlag
                            mPraiseArticleItem?.supportCount = mAdapter!!.data[position].praiseCount
                            mPraiseArticleItem?.commentCount = mAdapter!!.data[position].commentCount
                            // A liked post (praiseFlag 1) sends a cancel and any other flag sends
                            // an add, both with mDianZanType as the like type.
                            if (mAdapter!!.data[position].praiseFlag == 1){
                                newsLikePresenter?.addLikeDataInvoke?.cancelNewsLike(mAdapter!!.data[position].id, userInfo.getUserid(), mDianZanType)
                            }else{
                                newsLikePresenter?.addLikeDataInvoke?.addNewsLike(context, mPraiseArticleItem, userInfo.getUserid(), mDianZanType)
                            }
                            // Set after the request is made; the presenter callback that answers
                            // it turns it back off.
                            isPraiseing = true
                        }
                    } else {
                        // Login is asked for and the tap is not retried afterwards.
                        LoginUtils.invokeLogin(context)
                    }
                }
            }
        }
    }

    /**
     * 显示评论窗口
     */
    fun showCommentDialog(bean: DongTaiBean?){
        // A null bean does nothing. The sheet gets an ArticleItem built from the post under the
        // key "data", and any exception while building or showing it is caught and printed.
        bean?.let {
            try {
                val item = ArticleItem()
                item.id = bean.id
                item.title = if(!TextUtils.isEmpty(bean.getTitle())) bean.getTitle()  else bean.getContent()
                item.logo =bean.getLogo()
                item.url = bean.getShareUrl()
                item.isSupport = 1
                item.supportCount = bean.praiseCount
                item.commentCount = bean.commentCount
                item.address = bean.address
                val bundle = Bundle()
                bundle.putParcelable("data", item)
                val bottomSheetFragment = DongTaiDetailFullBottomSheetCommentFragment()
                bottomSheetFragment.setTopOffset(100)
                bottomSheetFragment.peekHeight = 0.8f
                bottomSheetFragment.setArguments(bundle)
                bottomSheetFragment.show(childFragmentManager, "QuanziFragmentV3")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The whole DongTaiBean goes in the "tieZiBean" extra, so it must be Parcelable or
     * Serializable; isScrollToComment defaults to false and no call in this class passes it.
     */
    private fun startDongTaiDetail(position:Int,isScrollToComment : Boolean = false){
        val intent = Intent()
        intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
        intent.putExtra("tieZiBean", mAdapter!!.data[position])
        intent.putExtra("fromType",mFromType)
        intent.putExtra("isScrollToComment",isScrollToComment)
        startActivity(intent)
    }

    /**
     * isVerticalVideo is checked again here, so a call for a non-vertical post opens nothing; this
     * entry point sets isShowMore to false.
     */
    private fun startTikTokVideoList(position: Int){
        if(mAdapter!!.data[position].isVerticalVideo) {
            val intent = Intent()
            intent.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            intent.putExtra("isShowMore", false)
            intent.putExtra("tieZiBean", mAdapter!!.data[position])
            intent.putExtra("fromType",mFromType)
            startActivity(intent)
        }
    }

    //视频播放控制
    private var videoListPlayerUtil: DongTaiVideoListPlayerUtil? = null

    /**
     * Video playback pauses together with the fragment.
     */
    override fun onPause() {
        super.onPause()
        videoListPlayerUtil?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A refresh on resume happens only while the first load has not finished, the fragment is
        // added and hadChoosed is true.
        if (isAdded && hadChoosed && isFirstLoadingData) {
            onRefresh()
        }
        //播放
        videoListPlayerUtil?.onResume()
    }

    /**
     * Turns false on the first post response or failure, or right after choosed starts the first
     * refresh.
     */
    private var isFirstLoadingData = true
    override fun choosed() {
        super.choosed()
        // The first selection with an activity attached starts the refresh chain and clears the
        // flag at once, so later selections only resume video.
        if (activity != null&&isFirstLoadingData) {
            onRefresh()
            isFirstLoadingData = false
        }
        // The flag may have just been cleared above, so the first selection also resumes video.
        if(!isFirstLoadingData){
            //播放
            videoListPlayerUtil?.onResume()
        }
    }

    /**
     * Pull-to-refresh restarts the whole chain from components.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    /**
     * The page is reset before getComponentList because the component, topic and post requests all
     * read mPageIndex.
     */
    private fun onRefresh() {
        mPageIndex = 1
        getComponentList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    /**
     * Load-more skips components and topics and asks for the next post page with the current topic
     * filter, e.g. page 2 after page 1.
     */
    private fun onLoadMore() {
        ++mPageIndex
        getDongTaiList()
    }

    override fun onClick(v: View?) {
        ClickUtils.delayClickable(v)
        when (v?.id) {
            R.id.iv_send_dongtai -> {
                // The tap is reported to the beacon manager before the login check, so logged-out
                // taps are counted too.
                BeaconReportManager.getInstance().click_float_button("圈子",catalogID.toString(),"","圈子发布动态")
                if (UserInfo.isLogin(context)) {
                    FaBuDongTaiActivity.startActivity(requireContext())
                } else {
                    LoginUtils.invokeLogin(requireContext())
                }
            }
            else -> {
            }
        }
    }

    /**
     * 加载组件
     */
    fun getComponentList() {
        // The result comes back in BaseNewsDataInvokeCallBack.success or fault, and both go on to
        // getHuaTiList.
        dataInvoker?.getArticleListById(catalogID, mPageIndex, PAGE_SIZE)
    }

    /**
     * 点赞操作
     */
    val mDianZanType = 10
    /**
     * True from a like or unlike request until one of the presenter callbacks answers.
     */
    private var isPraiseing = false

    /**
     * Only clears the in-flight flag; counts and icons do not change here.
     */
    override fun updateLikesNum(value: Int) {
        if (activity != null && !requireActivity().isFinishing) {
            isPraiseing = false
        }
    }

    override fun updateLikesSuccess(`object`: AddLikeDataInvoke.AddLikeDataReciver?) {
        if (activity != null && !requireActivity().isFinishing) {
            isPraiseing = false
            if (mPraiseArticleItem != null) {
                try {
                    // Works from the snapshot taken on tap, not the adapter row.
                    var supportCount = mPraiseArticleItem!!.supportCount
                    // Unlike path: a count of 5 becomes 4 and isSupport 0; a count of 0 would go
                    // to -1 and is held at 0.
                    if (mPraiseArticleItem!!.isSupport == 1) {
                        if (mPraiseArticleItem!!.isSupport == 1) {
                            --supportCount
                            if (supportCount <= 0L) supportCount = 0L
                            mPraiseArticleItem!!.isSupport = 0
                        } else {
                            updateLikesFault(null)
                            return
                        }
                    } else {
                        // Like path needs a non-null result with state true; then 5 becomes 6 and
                        // isSupport 1, otherwise the fault handler runs and nothing is posted.
                        if (`object` != null && `object`.state) {
                            ++supportCount
                            mPraiseArticleItem!!.isSupport = 1
                        } else {
                            updateLikesFault(null)
                            return
                        }
                    }
                    mPraiseArticleItem!!.supportCount = supportCount
                    // Posting the new state on the praise key lets dongtaiPraise redraw the list
                    // row from it.
                    LiveEventBus.get<SpiderDongTaiPraise>("SPIDER_QUANZI_DONG_TAI_PRAISE")
                        .post(SpiderDongTaiPraise(mPraiseArticleItem!!.id,mPraiseArticleItem!!.isSupport,mPraiseArticleItem!!.supportCount))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun updateLikesFault(`object`: Any?) {
        if (activity != null && !requireActivity().isFinishing) {
            // Shows the like-failed message and frees the flag for another tap.
            toast(requireContext(), getString(R.string.dianzan_fail))
            isPraiseing = false
        }
    }


    protected fun addComponent(componentItemList: List<ComponentItem>?) {
        // A null or empty list clears the container; otherwise a copy of the list goes to
        // updateComponent, and only on API level 21 or higher.
        if (componentItemList == null || componentItemList.size == 0) {
            componetContainer?.clearOld()
        } else {
            val list = ArrayList<ComponentItem>()
            list.addAll(componentItemList)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (componetContainer != null) componetContainer?.updateComponent(list)
            }
        }
    }

    fun getHuaTiList() {
        // The body asks for topics sorted by addTime descending, adds userId only when logged in,
        // and sends the shared page index and size.
        var jsonObject = JSONObject()
        val userInfo = UserInfo.getUserInfo(requireContext())
        try {
            jsonObject.put("orderField", "addTime")
            jsonObject.put("orderDirection", "desc")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (userInfo.isLogin) {
            jsonObject.put("userId", userInfo.userid)
        }
        jsonObject.put("pageNumber", mPageIndex)
        jsonObject.put("pageSize", PAGE_SIZE)
        jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        //上传的使用 JSON 字符串此处这样处理
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString())
        // The tenant id string resource is sent with the body to the topic endpoint.
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getHuaTiList(requestBody, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<HuaTiBean>>,
                    response: Response<BaseDataListBean<HuaTiBean>>
                ) {
                    // Responses after the activity is gone or finishing do nothing, which also
                    // ends the chain there.
                    if (activity != null && !activity!!.isFinishing) {
                        val bean = response.body()
                        // On page 1 the topic list and the selected topic are reset before records
                        // are added, so every refresh clears the topic filter.
                        if (mPageIndex == 1) {
                            mHuaTiList.clear()
                            mHuaTiAdapter?.replaceData(mHuaTiList)
                            mCurrentHuaTiBean = null
                        }
                        // Records are added only for a successful body with a non-empty page.
                        bean?.let {
                            if (bean.isSuccess) {
                                if (bean.data != null) {
                                    val success = bean.data.isHasNextPage
                                    if (bean.data.pageRecords != null && bean.data.pageRecords.size > 0) {
                                        mHuaTiAdapter?.addData(bean.data.pageRecords)
                                    }
                                }
                            }
                        }
                        // On page 1 the topic strip is hidden when no topics came back and shown
                        // when at least one did.
                        if (mPageIndex == 1) {
                            if (mHuaTiAdapter != null && mHuaTiAdapter!!.data != null) {
                                if (mHuaTiAdapter == null || mHuaTiAdapter!!.data == null || mHuaTiAdapter!!.data.size == 0) {
                                    if (requireView().findViewById<RecyclerView>(R.id.recyclerView_huati).visibility == View.VISIBLE) {
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView_huati).visibility =
                                            View.GONE
                                    }
                                } else {
                                    if (requireView().findViewById<RecyclerView>(R.id.recyclerView_huati).visibility == View.GONE) {
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView_huati).visibility =
                                            View.VISIBLE
                                    }
                                }
                            } else {
                                if (requireView().findViewById<RecyclerView>(R.id.recyclerView_huati).visibility == View.VISIBLE) {
                                    requireView().findViewById<RecyclerView>(R.id.recyclerView_huati).visibility =
                                        View.GONE
                                }
                            }
                        }
                        // Posts load whether or not the topic response succeeded or had records.
                        getDongTaiList()
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<HuaTiBean>>, t: Throwable) {
                    if (activity != null && !activity!!.isFinishing) {
                        // A failed topic request leaves the topics as they were and still goes on
                        // to the posts.
                        getDongTaiList()
                    }
                }
            })
    }

    fun getDongTaiList() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        var jsonObject = JSONObject()
        Log.e(
            "APPTAG",
            "QuanziFragmentV3-getDongTaiList-mPageIndex:" + mPageIndex + "-PAGE_SIZE:" + PAGE_SIZE + "-huatiId:" + mCurrentHuaTiBean?.id
        )
        // Posts are filtered by topic only while one is selected; they are sorted by publishDate
        // descending.
        mCurrentHuaTiBean?.let { jsonObject.put("topicId", it.id) }
        try {
            jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            jsonObject.put("orderField", "publishDate")
            jsonObject.put("orderDirection", "desc")
            jsonObject.put("pageNumber", mPageIndex)
            jsonObject.put("pageSize", PAGE_SIZE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //上传的使用 JSON 字符串此处这样处理
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString())
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getAllDongTaiList(requestBody, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<DongTaiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<DongTaiBean>>,
                    response: Response<BaseDataListBean<DongTaiBean>>
                ) {
                    if (activity != null && !activity!!.isFinishing) {
                        // Any post response ends the first-load phase, so onResume will not start
                        // another first refresh.
                        isFirstLoadingData = false
                        val bean = response.body()
                        // Page 1 finishes pull-to-refresh and empties the list before adding
                        // records; later pages only finish load-more and append.
                        if (mPageIndex == 1) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                            mDataList.clear()
                            mAdapter?.replaceData(mDataList)
                            // The video helper is emptied with the list so its positions match the
                            // fresh page-1 rows.
                            videoListPlayerUtil?.clearAll()
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                        }
                        //视频播放数据
                        if(mPageIndex==1) {
                            // The helper gets the same records as the adapter: set on page 1,
                            // appended on later pages.
                            Log.e("bean","setbean"+bean)
                            videoListPlayerUtil?.setData(bean?.data?.pageRecords)
                        }else {
                            Log.e("bean","addbean"+bean)
                            videoListPlayerUtil?.addData(bean?.data?.pageRecords)
                        }
                        Log.e("bean","addbean2"+(bean?.isSuccess)+"njll"+(bean?.data==null))
                        // Here success means the server reports another page, not that the call
                        // worked; it stays false when the body or its data is null.
                        var success = false
                        bean?.let {
                            if (bean.data != null) {
                                success = bean.data.isHasNextPage
                                if (bean.data.pageRecords != null && bean.data.pageRecords.size > 0) {
                                    mAdapter?.addData(bean.data.pageRecords)
                                    Log.e("beanweishenme","addbean"+bean)
                                }
                            }
                        }
                        // The empty state shows only when the component header, the topic strip
                        // and the post list are all empty, e.g. 0 components, 3 topics and 0 posts
                        // closes the state view.
                        if (mPageIndex == 1) {
                            if (componentItems.size == 0 && mHuaTiList.size == 0) {
                                if (mAdapter != null && mAdapter!!.data != null) {
                                    if (mAdapter != null && mAdapter!!.data != null && mAdapter!!.data.size == 0) {
                                        showStateView(
                                            "noContent", false
                                        )
                                        Log.e("bean","addbeanweishenm"+bean)
                                    } else {
                                        closeStateView()
                                    }
                                } else {
                                    showStateView(
                                        "noContent", false
                                    )
                                    Log.e("bean","addbeanweishenm"+bean)
                                }
                            } else {
                                closeStateView()
                            }
                        }
                        // With another page, load-more is enabled; without one the footer switches
                        // to the no-more-data state and follows the content.
                        if (success) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(true)
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .setNoMoreData(false)
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableFooterFollowWhenNoMoreData(true)
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .setNoMoreData(true)
                        }
                    }
                }

                override fun onFailure(call: Call<BaseDataListBean<DongTaiBean>>, t: Throwable) {
                    // The view check is needed because requireView below throws when the view is
                    // gone.
                    if (activity != null && !activity!!.isFinishing && view != null) {
                        isFirstLoadingData = false
                        // A page-1 failure shows the network state only when components, topics
                        // and posts are all empty; otherwise the content already on screen stays.
                        if (mPageIndex == 1) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                            if (componentItems.size == 0 && mHuaTiList.size == 0) {
                                if (mAdapter != null && mAdapter!!.data != null) {
                                    if (mAdapter != null && mAdapter!!.data != null && mAdapter!!.data.size == 0) {
                                        showStateView(
                                            "network", false
                                        )
                                        t.printStackTrace()
                                    } else {
                                        closeStateView()
                                    }
                                } else {
                                    showStateView(
                                        "network", false
                                    )
                                    t.printStackTrace()
                                }
                            } else {
                                closeStateView()
                            }
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                            // A failed later page takes the index back so the next load-more asks
                            // for the same page again, e.g. page 3 fails, the index goes back to
                            // 2, and the next load-more asks for 3.
                            if (mPageIndex > 1) mPageIndex--
                        }
                    }
                }
            })
    }


    inner class BaseNewsDataInvokeCallBack :
        BaseDataInvokeCallBack<ArticleListData>() {
        /**
         * Only a successful page-1 response replaces the components; the chain goes on to topics
         * whenever the activity is still alive.
         */
        override fun success(articleListData: ArticleListData?) {
            if (activity != null && !requireActivity().isFinishing) {
                if (articleListData != null && articleListData.state && mPageIndex == 1) {
                    componentItems.clear()
                    val componentItemList = articleListData.componentItems
                    if (componentItemList != null) {
                        if (componentItemList.size > 0) {

                            // 只保留第一个组件，并将其样式强制改为998080
                            componentItemList[0].widget =998080
                            // Any later components in the response are dropped, so componentItems
                            // holds zero or one entry.
                            componentItems.add(componentItemList[0])
                        }
                    }
                    addComponent(componentItems)
                }
                // If the response failed, componentItems still holds the earlier component, so the
                // header keeps its earlier visibility.
                if (mPageIndex == 1) {
                    if (componentItems.size == 0) {
                        if (requireView().findViewById<LinearLayout>(R.id.headerViewContainer).visibility == View.VISIBLE) {
                            requireView().findViewById<LinearLayout>(R.id.headerViewContainer).visibility =
                                View.GONE
                        }
                    } else {
                        if (requireView().findViewById<LinearLayout>(R.id.headerViewContainer).visibility == View.GONE) {
                            requireView().findViewById<LinearLayout>(R.id.headerViewContainer).visibility =
                                View.VISIBLE
                        }
                    }
                }
                getHuaTiList()
            }
        }
    }

    abstract inner class BaseDataInvokeCallBack<T> : DataInvokeCallBack<T> {
        /**
         * A failed component request still loads topics and posts, and the earlier components stay
         * in place.
         */
        override fun fault(`object`: Any?) {
            if (activity != null && !requireActivity().isFinishing) {
                getHuaTiList()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity != null && !requireActivity().isFinishing) {
            // Refreshes after a login, or on a logout event; other events while logged out are
            // ignored.
            if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
                onRefresh()
            }
        }
    }

    /**
     * 展开顶部栏并自动刷新
     */
    override fun toRefresh() {
        if (activity != null && !requireActivity().isFinishing) {
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
            // After the app bar expands, autoRefresh waits 200 ms and then calls
            // onRefresh(RefreshLayout) through the listener set in initEventListener, which
            // restarts the whole chain.
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout)?.postDelayed(Runnable {
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            },200)
        }
    }

}
