/*
 * Shows a paged feed of posts for one of two tabs, chosen by the title argument: the recommended
 * tab requests all posts, and the followed tab sends followFlag 1 or shows a login prompt to
 * guests. Pull-to-refresh and load-more both call getAllDongTaiList, which uses mPageIndex to
 * decide whether to replace or append the adapter data and the video player's list. Taps on a row
 * open the detail screen, the vertical-video screen, the author page, the share popup, the comment
 * sheet or a like request. Like results return through the ILikesNumUpdate callbacks and are
 * posted as a praise event, which this fragment observes along with share events to patch matching
 * rows in place. The first load waits until the tab is chosen, and runs once from onResume or
 * choosed, whichever comes first.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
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
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import com.lanmelor.details.MediaAuthorDetailActivity
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 【朋友圈功能】帖子列表界面
 *
 */
class QuanZiDongTaiFragmentV2 : HqyNavFragment(), OnRefreshLoadMoreListener, View.OnClickListener, ILikesNumUpdate {
    private var title: String? = null
    /**
     * Blocks a second like or cancel request while one is in flight; updateLikesNum,
     * updateLikesSuccess and updateLikesFault each clear it.
     */
    private var isPraiseing = false // 是否正在点赞
    /**
     * Backs the adapter; the first page of every refresh clears it before new records are added.
     */
    private val mDataList: MutableList<DongTaiBean> = ArrayList()
    private var mAdapter: QuanZiDongTaiAdapterV2? = null
    /**
     * One-based page counter: refresh resets it to 1, load-more raises it before the request, and
     * a failed later page lowers it again.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    /**
     * 1 for the recommended tab, 2 for the followed tab; any other title keeps 1. It is passed to
     * the adapter and to both detail screens.
     */
    private var mFromType = 1

    /*分享工具类、分享Item*/
    var shareArticleItem: ArticleItem? = null
    var shareGridDataUtil: ShareGridDataUtil? = null
    var sharePopGridWindow: CustomSharePopGridWindow? = null
    private var videoListPlayerUtil: DongTaiVideoListPlayerUtil? = null //视频列表播放管理工具栏
    /**
     * Sent unchanged as the type argument of both addNewsLike and cancelNewsLike.
     */
    val mDianZanType = 10
    /**
     * Ensures the automatic first refresh happens only once, and keeps video resume and pause from
     * running before that load.
     */
    private var isFirstLoadingData = true

    companion object {
        /**
         * A null title makes initArgs fall back to the recommended tab, because Bundle.getString
         * returns the default for a null value.
         */
        fun newInstance(title: String? = null): QuanZiDongTaiFragmentV2 {
            val args = Bundle()
            val fragment = QuanZiDongTaiFragmentV2()
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_quanzi_dongtai_v2
    }

    override fun initArgs() {
        super.initArgs()
        val arguments: Bundle? = arguments
        title = arguments?.getString("title", getString(R.string.quanzi_tab_tuijian))
        // Example: a title equal to quanzi_tab_guanzhu gives mFromType 2, so requests carry
        // followFlag 1 and detail screens receive fromType 2.
        if (title == getString(R.string.quanzi_tab_tuijian)) mFromType = 1 else if (title == getString(R.string.quanzi_tab_guanzhu)) mFromType = 2
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
    }

    /**
     * Order matters: the presenter, share popup and adapter must exist before initListener, whose
     * click handlers use them, and mAdapter?. would silently skip the listener setup if the
     * adapter were not yet built.
     */
    override fun initOther() {
        super.initOther()
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderKit.SpiderDongTaiPraise::class.java)
            .observe(this, dongtaiPraise)
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderKit.SpiderDongTaiShare::class.java)
            .observe(this, dongtaiShare)
        // Passing this as ILikesNumUpdate routes like results to updateLikesNum,
        // updateLikesSuccess and updateLikesFault below.
        newsLikePresenter = NewsLikePresenter(requireContext(), this)
        initShare()
        initRecyclerView()
        initListener()
    }

    var newsLikePresenter: NewsLikePresenter? = null

    /**
     * 分享初始化
     */
    fun initShare() {
        // 初始化分享数据工具
        shareGridDataUtil = SBShareUtils()
        // activity!! throws if the fragment is not attached when initOther runs.
        sharePopGridWindow = CustomSharePopGridWindow(activity!!)
        // Acts only once the layout_share branch has filled shareArticleItem, which happens before
        // the popup is shown.
        sharePopGridWindow?.setShareGirdListener { parent, view, position, id ->
            if (shareArticleItem != null) {
                ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, shareArticleItem, CatalogItem(), activity, null)
                BeaconReportManager.getInstance().quanzi_share_content()
            }
        }
        // 初始化分享数据
        shareGridDataUtil?.initBaseShareGridData(activity)
        // 给为CustomSharePopGridWindow提供分享数据
        sharePopGridWindow?.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
    }

    var linearLayoutManager: LinearLayoutManager? = null

    /**
     * 初始化动态列表
     */
    private fun initRecyclerView() {
        mAdapter = QuanZiDongTaiAdapterV2(requireActivity(), mDataList)
        mAdapter?.mFromType = mFromType
        linearLayoutManager = ViewUtils.generateRecyclerLinearLayoutManager(context, true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(linearLayoutManager)
        mAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerview))
        // The player works on the same RecyclerView and layout manager as the adapter;
        // getAllDongTaiList keeps its list in step through setData and addData.
        videoListPlayerUtil = DongTaiVideoListPlayerUtil(activity!!, requireView().findViewById<RecyclerView>(R.id.recyclerview), linearLayoutManager)
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_to_login).setOnClickListener(this)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)

        // Retries only when the state view is not already loading: it switches to loading, then
        // refreshes from page 1.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false);
                onRefresh()
            }
        }
        // delayClickable is applied before navigating so a quick double tap does not open the
        // screen twice.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            startDongTaiDetail(position)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.civ_head -> {
                    MediaAuthorDetailActivity.start(requireContext(), mAdapter!!.data[position]?.selfMediaInfoMeta?.userId.toString(), mAdapter!!.data[position]?.selfMediaInfoMeta?.userName.toString())
                }
                R.id.recyclerview_image -> {
                    startDongTaiDetail(position)
                }
                R.id.dongtai_videoview -> {
                    // Vertical videos open the full-screen video screen; all other videos open the
                    // ordinary post detail.
                    if (mAdapter!!.data[position].isVerticalVideo) {
                        startTikTokVideoList(position)
                    } else {
                        startDongTaiDetail(position)
                    }
                }
                R.id.iv_play -> {
                    // 当前条目已在播放时不重复播放，否则列表内播放
                    if (videoListPlayerUtil?.mCurPos != position) {
                        videoListPlayerUtil?.startPlay(position)
                    }
                }
                R.id.layout_share -> {
                    // A new share item is built on each tap, so the popup shares the row tapped
                    // last. Its title falls back to the post content when the title is empty.
                    shareArticleItem = ArticleItem()
                    shareArticleItem!!.id = mAdapter!!.data[position].id
                    shareArticleItem!!.localShareType = 2
                    shareArticleItem!!.title = if (TextUtils.isEmpty(mAdapter!!.data[position].title)) mAdapter!!.data[position].content else mAdapter!!.data[position].title
                    shareArticleItem!!.logo = mAdapter!!.data[position].logo
                    shareArticleItem!!.url = mAdapter!!.data[position].shareUrl
                    // 显示分享工具栏
                    sharePopGridWindow?.show(requireActivity())
                }
                R.id.layout_comment -> {
                    showCommentDialog(mAdapter!!.data[position])
                }
                R.id.layout_like -> {
                    // Guests are sent to login; after a login event, changeLoginStatus refreshes
                    // the list.
                    val userInfo = UserInfo.getUserInfo(context)
                    if (userInfo.isLogin) {// 已登录
                        if (!isPraiseing) {
                            // Snapshot of the row's like state and counts at tap time;
                            // updateLikesSuccess computes the new count from it, not from the row.
                            mPraiseArticleItem = ArticleItem()
                            mPraiseArticleItem?.id = mAdapter!!.data[position].id
                            mPraiseArticleItem?.title = mAdapter!!.data[position].title
                            mPraiseArticleItem?.isSupport = mAdapter!!.data[position].praiseFlag
                            mPraiseArticleItem?.supportCount = mAdapter!!.data[position].praiseCount
                            mPraiseArticleItem?.commentCount = mAdapter!!.data[position].commentCount
                            // praiseFlag 1 means the post is already liked, so the tap cancels the
                            // like; any other value adds one.
                            if (mAdapter!!.data[position].praiseFlag == 1) {
                                newsLikePresenter?.addLikeDataInvoke?.cancelNewsLike(mAdapter!!.data[position].id, userInfo.userid, mDianZanType)
                            } else {
                                newsLikePresenter?.addLikeDataInvoke?.addNewsLike(context, mPraiseArticleItem, userInfo.userid, mDianZanType)
                            }
                            // The flag is set after the request is dispatched and stays set until
                            // a callback clears it, so taps on any row are ignored until then.
                            isPraiseing = true
                        }
                    } else {
                        LoginUtils.invokeLogin(context)
                    }
                }
            }
        }
    }

    /**
     * A null bean is ignored; any exception while building or showing the sheet is printed, not
     * thrown.
     */
    fun showCommentDialog(bean: DongTaiBean?) {
        if (bean != null) {
            try {
                val item = ArticleItem()
                item.id = bean.id
                item.title = if (TextUtils.isEmpty(bean.title)) bean.content else bean.title
                item.logo = bean.logo
                item.url = bean.shareUrl
                // The comment sheet receives the post's real like state.
                item.isSupport = bean.praiseFlag
                item.supportCount = bean.praiseCount
                item.commentCount = bean.commentCount
                val bundle = Bundle()
                // The sheet reads the post under the key "data" as a Parcelable ArticleItem.
                bundle.putParcelable("data", item)

                // 底部过渡评论弹窗
                val bottomSheetDialogFragment =
                    DongTaiDetailFullBottomSheetCommentFragment().apply {
                        this.setTopOffset(100)
                        this.peekHeight = 0.8f
                        this.arguments = bundle
                    }
                // Shown with childFragmentManager, so the sheet belongs to this fragment rather
                // than to the activity.
                bottomSheetDialogFragment.show(childFragmentManager, "QuanZiDongTaiFragmentV2")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 跳转至帖子详情界面
     *
     * @param index
     */
    private fun startDongTaiDetail(index: Int, isScrollToComment: Boolean = false) {
        // The row's bean is passed whole as a Parcelable under tieZiBean, so the detail screen
        // needs no extra fetch to draw it. isScrollToComment defaults to false.
        val intent = Intent()
        intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
        val dongTaiBean = mAdapter!!.data[index]
        intent.putExtra("tieZiBean", dongTaiBean as Parcelable)
        intent.putExtra("fromType", mFromType)
        intent.putExtra("isScrollToComment", isScrollToComment)
        startActivity(intent)
    }

    /**
     * 跳转至动态详情界面【视频】
     * 当前规则是竖屏视频跳转至视频详情
     * 横屏视频跳转至普通帖子详情
     *
     * @param index
     */
    private fun startTikTokVideoList(index: Int) {
        // Checks the orientation again; for a non-vertical video this method does nothing.
        if (mAdapter!!.data[index].isVerticalVideo) {
            var intent = Intent()
            intent.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            intent.putExtra("isShowMore", false)
            val dongTaiBean = mAdapter!!.data[index]
            intent.putExtra("tieZiBean", dongTaiBean as Parcelable)
            intent.putExtra("fromType", mFromType)
            startActivity(intent)
        }
    }

    fun onRefresh() {
        // Resetting to 1 makes the response handler clear the list and the player before adding
        // records.
        mPageIndex = 1
        //朋友圈首页推荐，设置下拉刷新接口
        getAllDongTaiList()
    }

    private fun onLoadMore() {
        // Example: after page 1, a pull-up sends pageNumber 2; if that request fails, onFailure
        // lowers the index back to 1.
        mPageIndex++
        //朋友圈首页推荐，设置加载更多接口
        getAllDongTaiList()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            // The first refresh runs here only if the tab has already been chosen; otherwise
            // choosed triggers it.
            if (hadChoosed && isFirstLoadingData) {
                onRefresh()
                isFirstLoadingData = false
            }
        }
        // Runs on every resume, whether or not the first load has happened.
        videoListPlayerUtil?.onResume()
    }

    override fun onPause() {
        super.onPause()
        videoListPlayerUtil?.onPause()
    }

    override fun choosed() {
        super.choosed()
        //从其他页面切换过来
        if (activity != null && isFirstLoadingData) {
            onRefresh()
            isFirstLoadingData = false
        }
        // The player is resumed only after the first load has been requested, so an empty player
        // is not resumed.
        if (!isFirstLoadingData) {
            videoListPlayerUtil?.onResume()
        }
    }

    override fun unChosoed() {
        super.unChosoed()
        // Pauses playback when another tab is chosen, once data has been requested.
        if (!isFirstLoadingData) {
            videoListPlayerUtil?.onPause()
        }
    }

    /**
     * 获取动态信息
     * 已登录用户传入 userId，游客不传
     */
    fun getAllDongTaiList() {
        // The request body is built fresh each call; mPageIndex at call time decides which page is
        // asked for.
        val userInfo: UserInfo = UserInfo.getUserInfo(requireContext())
        var jsonObject = JSONObject()

        // The recommended tab adds no filter, so the server returns all posts.
        if (title == getString(R.string.quanzi_tab_tuijian)) {
            //推荐：请求全部动态
        } else if (title == getString(R.string.quanzi_tab_guanzhu)) {
            //关注
            if (!userInfo.isLogin) {
                // Guests on the followed tab see the login layout in place of the list, and no
                // request is sent.
                requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                //没有登录，不请求数据, 底部按钮跳转登录界面
                return
            } else {
                jsonObject.put("followFlag", 1);
            }
        }
        // Restores the list when a guest has since logged in and the login prompt is still
        // showing.
        if (requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.layout_no_login_ui).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        }

        try {
            // userId is added only for logged-in users; guest requests omit it.
            if (userInfo.isLogin) jsonObject.put("userId", userInfo.userid)
            jsonObject.run {
                put("cmsAppId", DataInvokeUtil.Cms_App_Id)
                put("orderField", "publishDate")
                put("orderDirection", "desc")
                // pageNumber comes from mPageIndex and pageSize from PAGE_SIZE, for example
                // pageNumber 3 and pageSize 10 on the second load-more.
                put("pageNumber", mPageIndex)
                put("pageSize", PAGE_SIZE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString())
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getAllDongTaiList(body, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<DongTaiBean>> {
                override fun onResponse(call: Call<BaseDataListBean<DongTaiBean>>, response: Response<BaseDataListBean<DongTaiBean>>) {
                    // Drops the response if the activity is gone or finishing, since the code
                    // below touches the views.
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    val o: BaseDataListBean<DongTaiBean>? = response.body()
                    var hasNextPage = false
                    // On the first page the refresh indicator is finished, and both the list and
                    // the player are cleared before any records are added.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        mDataList.clear()
                        mAdapter?.replaceData(mDataList)
                        videoListPlayerUtil?.clearAll()
                    } else requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    val data = o?.data
                    val dongTaiList = data?.pageRecords

                    // 给视频列表更新数据
                    if (mPageIndex == 1) videoListPlayerUtil?.setData(dongTaiList) else videoListPlayerUtil?.addData(dongTaiList)

                    // Only a successful body with data appends records; otherwise hasNextPage
                    // stays false and load-more is turned off below.
                    if (o != null && o.isSuccess && o.data != null) {
                        hasNextPage = data!!.isHasNextPage
                        if (data.pageRecords != null && data.pageRecords.size > 0) {
                            mAdapter?.addData(data.pageRecords)
                        }
                    }
                    // The empty state is decided only on the first page; a later empty page leaves
                    // the list as it is.
                    if (mPageIndex == 1) {
                        if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                            showStateView(TYPE_NO_CONTENT, false)// 暂无内容
                        } else {
                            closeStateView()
                        }
                    }
                    // A next page turns load-more back on and clears no-more-data, which a
                    // previous last page may have set.
                    if (hasNextPage) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                    } else {
                        // With no next page, no-more-data is set so load-more stops. The footer
                        // follows the content.
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                    }
                }

                // Drops the failure if the activity is gone or finishing.
                override fun onFailure(call: Call<BaseDataListBean<DongTaiBean>>, t: Throwable) {
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    // A failed first page keeps rows that are already shown; only an empty list
                    // gets the retry error state, which the loadingView click listener handles.
                    if (mPageIndex == 1) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        // 列表已有内容时保留原内容
                        if (mAdapter?.data != null && mAdapter?.data?.size != 0) {
                            if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                                showStateView(TYPE_NO_CONTENT, false)// 暂无内容
                            } else {
                                closeStateView()
                            }
                            return
                        }
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false) // 加载为空 ，点击重新加载
                        t.printStackTrace()
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // Example: if page 3 fails, the index returns to 2, so the next pull-up
                        // asks for page 3 again.
                        if (mPageIndex > 1) mPageIndex--
                    }
                }
            })
    }

    /**
     * Only the login button on the followed tab's prompt is handled here.
     */
    override fun onClick(v: View?) {
        ClickUtils.delayClickable(v)
        when (v?.id) {
            R.id.tv_to_login -> { // 跳转至登录界面
                LoginUtils.invokeLogin(requireContext())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both observers were registered with this fragment as lifecycle owner in initOther; they
        // are removed explicitly here.
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderKit.SpiderDongTaiShare::class.java).removeObserver(dongtaiShare)
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderKit.SpiderDongTaiPraise::class.java).removeObserver(dongtaiPraise)
        videoListPlayerUtil?.onDestroy()
    }

    /**
     * 登录信息变更，进行信息相关更新
     * @param loginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        // Refreshes whenever the user is now logged in or the event reports a logout, so the
        // followed tab switches between the list and the login prompt.
        if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
            onRefresh()
        }
    }

    /**
     * Both refresh-layout callbacks forward to the page-index methods, so pulls and retries share
     * one request path.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    /**
     * Set by the layout_like branch just before the request and read by updateLikesSuccess.
     */
    var mPraiseArticleItem: ArticleItem? = null

    /**
     * 更新点赞
     */
    override fun updateLikesNum(value: Int) {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        // Only releases the like lock; counts are not changed here.
        isPraiseing = false
    }

    /**
     * 请求点赞成功回调
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        isPraiseing = false
        // Without a snapshot there is nothing to update, but the lock has already been released.
        if (mPraiseArticleItem == null) {
            return
        }
        try {
            // Works from the snapshot taken at tap time; a null supportCount throws and is caught
            // below.
            var newNum: Long = mPraiseArticleItem?.supportCount!!
            if (mPraiseArticleItem?.isSupport != 1) {
                //新增赞点，onResult为true
                if (data != null && data.state) {
                    // Example: count 5 and not yet liked, and the server reports success, so the
                    // count becomes 6 and isSupport becomes 1.
                    newNum++
                    mPraiseArticleItem?.isSupport = 1
                } else {
                    // A failed add goes through the fault path, which shows a toast and releases
                    // the lock.
                    updateLikesFault(null)
                    return
                }
            } else if (mPraiseArticleItem?.isSupport == 1) {
                // Example: liked with count 1 gives 0 and isSupport 0; the floor keeps a count of
                // 0 from going to -1.
                newNum = newNum - 1
                if (newNum <= 0) {
                    newNum = 0
                }
                mPraiseArticleItem?.isSupport = 0
            } else {
                updateLikesFault(null)
                return
            }
            mPraiseArticleItem?.setSupportCount(newNum)
            // Posts the result instead of editing the row directly; the dongtaiPraise observer
            // here updates the matching row, and the same event reaches any other observer of this
            // key.
            LiveEventBus.get<Any>("SPIDER_QUANZI_DONG_TAI_PRAISE").post(SpiderKit.SpiderDongTaiPraise(mPraiseArticleItem!!.id, mPraiseArticleItem!!.isSupport, mPraiseArticleItem!!.supportCount))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 请求点赞失败回调
     */
    override fun updateLikesFault(data: Any?) {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        toast(requireContext(), getString(R.string.dianzan_fail))
        isPraiseing = false
    }

    /**
     * Updates every row whose id matches the event, so a post that appears twice stays consistent.
     */
    private val dongtaiPraise = Observer<SpiderKit.SpiderDongTaiPraise> { praise ->
        if (activity == null || activity!!.isFinishing) {
            return@Observer
        }
        mAdapter?.data?.forEachIndexed { index, bean ->
            if (praise != null && praise.id == bean.id) {
                bean.praiseFlag = praise.praiseFlag
                bean.praiseCount = praise.praiseCount
                // Only on-screen rows have a holder here; rows off screen show the new values from
                // the updated bean when they are bound again.
                val holder =
                    requireView().findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(index)
                if (holder is BaseViewHolder) {
                    val view = holder.getView<ImageView>(R.id.iv_like)
                    val view_tv = holder.getView<TextView>(R.id.tv_likeCount)
                    // A count of 0 shows the text "点赞" instead of a number; the icon is selected
                    // only when praiseFlag is 1.
                    view_tv?.text = if (bean.praiseCount > 0) bean.praiseCount.toString() else "点赞"
                    view?.isSelected = bean.praiseFlag == 1
                }
            }
        }
    }

    /**
     * Each share event adds exactly one to the matching row's shareCount; the count is not read
     * from the event.
     */
    private val dongtaiShare = Observer<SpiderKit.SpiderDongTaiShare> { share ->
        if (activity == null || activity!!.isFinishing) {
            return@Observer
        }
        mAdapter?.data?.forEachIndexed { index, bean ->
            if (share != null && share.id == bean.id) {
                // Example: a post with 4 shares shows 5 after one share event; a count of 0 shows
                // the text "分享".
                bean.shareCount = bean.shareCount + 1
                val holder =
                    requireView().findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(index)
                if (holder is BaseViewHolder) {
                    val view = holder.getView<TextView>(R.id.tv_shareCount)
                    view?.text =
                        if (bean.shareCount > 0) bean.shareCount.toString() else "分享"
                }
            }
        }
    }
}
