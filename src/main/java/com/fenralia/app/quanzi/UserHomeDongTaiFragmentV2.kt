/*
 * Shows a paged, pull-to-refresh list of one author's posts or of the posts they liked, and lets
 * the user open, play, share, comment on and like each entry. The tab title argument picks the
 * mode. Loading starts in onResume: onRefresh or onLoadMore set mPageIndex, getAllDongTaiList
 * sends the matching Retrofit request, and updateListUI either resets the list or appends to it. A
 * like tap snapshots the row into mPraiseArticleItem and calls NewsLikePresenter. Its result comes
 * back through the ILikesNumUpdate callbacks, which post a praise event on LiveEventBus, and the
 * dongtaiPraise observer patches the visible row in place.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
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
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own refresh/load-more listener and as the view for NewsLikePresenter, so both the
 * list paging callbacks and the like results come back into this class.
 */
class UserHomeDongTaiFragmentV2 : HqyNavFragment(), OnRefreshLoadMoreListener, ILikesNumUpdate {
    private var title: String? = null
    /**
     * When this is empty, getAllDongTaiList skips the network and shows an empty list.
     */
    private var mAuthorId: String? = null
    /**
     * Backing list handed to the adapter. It is cleared whenever page 1 is loaded, so a refresh
     * never keeps rows from before.
     */
    private val mDataList: MutableList<DongTaiBean> = ArrayList()
    private var mAdapter: QuanZiDongTaiAdapterV2? = null
    /**
     * One-based page cursor. onLoadMore increments it before the request, and a failed load-more
     * decrements it again so the next attempt asks for the same page.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    /**
     * Becomes false after the first response or failure. Until then onResume triggers a refresh;
     * afterwards onResume only resumes video playback.
     */
    private var isFirstLoadingData = true //页面初次加载第一页
    /**
     * Passed to the adapter and to every detail Intent. initArgs sets it to 6 or 7 depending on
     * which tab title was received.
     */
    private var mFromType = 6 //动态的入口

    override fun getLayoutResID(): Int {
        return R.layout.fragment_my_dongtai_v2
    }

    override fun initArgs() {
        super.initArgs()
        mAuthorId = arguments?.getString("authorId")
        // newInstance omits an empty title, so a missing title falls back to the posts tab. Any
        // title that matches neither tab string keeps mFromType at 6, and getAllDongTaiList then
        // sends no request.
        title = arguments?.getString("title", getString(R.string.user_home_tab_dongtai))
        if (title == getString(R.string.user_home_tab_dongtai)) {
            mFromType = 6
        } else if (title == getString(R.string.user_home_tab_zanguo)) {
            mFromType = 7
        }
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        super.initOther()
        // Both observers are bound to the fragment's lifecycle, and onDestroy also removes them by
        // the same keys and classes.
        LiveEventBus
            .get("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderKit.SpiderDongTaiPraise::class.java)
            .observe(
                this,
                dongtaiPraise
            )
        LiveEventBus
            .get("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderKit.SpiderDongTaiShare::class.java)
            .observe(
                this,
                dongtaiShare
            )
        // The presenter gets this fragment as its callback target, so updateLikesSuccess,
        // updateLikesNum and updateLikesFault are how like requests finish.
        newsLikePresenter =
            NewsLikePresenter(
                requireContext(),
                this
            )
        // The loading state stays up until updateListUI or onFailure replaces it.
        showStateView(TYPE_LOADING, false)
        // initRecyclerView must run before initListener, because the listeners are attached
        // through mAdapter; with a null adapter those calls would be skipped silently.
        initShare()
        initRecyclerView()
        initListener()
    }

    /**
     * Applies a praise change to the matching row without rebuilding the list. It mutates the bean
     * and, if that row is currently laid out, sets its views directly. Rows off screen pick up the
     * new values when they are bound again. For example, praiseCount 0 shows the text label
     * instead of "0".
     */
    private val dongtaiPraise = Observer { data: SpiderKit.SpiderDongTaiPraise? ->
        if (activity == null) {
            return@Observer
        }
        if (requireActivity().isFinishing) {
            return@Observer
        }
        if (mAdapter == null) {
            return@Observer
        }
        mAdapter?.data?.forEachIndexed { index, dongTaiBean ->
            if (data != null && data.id == dongTaiBean.id) {
                dongTaiBean.praiseFlag = data.praiseFlag
                dongTaiBean.praiseCount = data.praiseCount
                // findViewHolderForAdapterPosition returns null for rows that are not laid out.
                // Those rows rely only on the bean fields updated above.
                val viewHolder =
                    requireView().findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(index)
                if (viewHolder != null && viewHolder is BaseViewHolder) {
                    val iv_like = viewHolder.getView<ImageView>(R.id.iv_like)
                    val tv_likeCount = viewHolder.getView<TextView>(R.id.tv_likeCount)
                    tv_likeCount?.text = if (dongTaiBean.praiseCount > 0) "" + dongTaiBean.praiseCount else "点赞"
                    iv_like?.isSelected = dongTaiBean.praiseFlag == 1
                }
            }
        }
    }
    /**
     * Each share event adds exactly one to the matching row's count; the event carries only the id
     * that is compared. For example, a shareCount of 4 becomes 5 and the label shows "5".
     */
    private val dongtaiShare = Observer { data: SpiderKit.SpiderDongTaiShare? ->
        if (activity == null) {
            return@Observer
        }
        if (requireActivity().isFinishing) {
            return@Observer
        }
        if (mAdapter == null) {
            return@Observer
        }
        mAdapter?.data?.forEachIndexed { index, dongTaiBean ->
            if (data != null && data.id == dongTaiBean.id) {
                dongTaiBean.shareCount = dongTaiBean.shareCount + 1
                val viewHolder =
                    requireView().findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(index)
                if (viewHolder != null && viewHolder is BaseViewHolder) {
                    val tv_shareCount = viewHolder.getView<TextView>(R.id.tv_shareCount)
                    tv_shareCount?.text = if (dongTaiBean.shareCount > 0) "" + dongTaiBean.shareCount else "分享"
                }
            }
        }
    }

    var shareGridDataUtil: ShareGridDataUtil? = null
    var sharePopGridWindow: CustomSharePopGridWindow? = null
    var shareArticleItem: ArticleItem? = null //转发分享实体数据
    /**
     * Builds the share popup once. Its grid click handler reads shareArticleItem, which the
     * layout_share tap fills just before showing the popup; while that is still null, clicks do
     * nothing.
     */
    fun initShare() {
        shareGridDataUtil = SBShareUtils()
        sharePopGridWindow = CustomSharePopGridWindow(activity!!)
        sharePopGridWindow?.setShareGirdListener(AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            val shareArticle = shareArticleItem
            if (shareArticle != null) {
                ShareGridClickUtil.ShareGridClickHandle(
                    shareGridDataUtil,
                    position,
                    shareArticle,
                    CatalogItem(),
                    activity,
                    null
                )
            }
        })
        // The grid data must be initialised before it is handed to the popup's adapter on the next
        // line.
        shareGridDataUtil?.initBaseShareGridData(activity)
        sharePopGridWindow?.setShareGridAdaptorData(
            shareGridDataUtil?.BaseShareGridData
        )

    }

    var linearLayoutManager: LinearLayoutManager? = null
    private var videoListPlayerUtil: DongTaiVideoListPlayerUtil? = null
    /**
     * The adapter and the video player helper share the same RecyclerView and layout manager, so
     * the helper can map its positions to the adapter's rows.
     */
    private fun initRecyclerView() {
        mAdapter = QuanZiDongTaiAdapterV2(activity!!, mDataList)
        mAdapter?.mFromType = mFromType
        linearLayoutManager = ViewUtils.generateRecyclerLinearLayoutManager(context, true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager
        mAdapter?.bindToRecyclerView(requireView().findViewById(R.id.recyclerview))

        videoListPlayerUtil =
            DongTaiVideoListPlayerUtil(activity!!, requireView().findViewById(R.id.recyclerview), linearLayoutManager)
    }

    private fun initListener() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        // Tapping the state view retries a page-1 load, but only when a load is not already
        // showing.
        loadingView.setOnClickListener { v: View? ->
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
        mAdapter?.setOnItemClickListener { _, view, i ->
            ClickUtils.delayClickable(view)
            startDongTaiDetail(i)
        }
        mAdapter?.setOnItemChildClickListener { _, view, i ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.civ_head -> startDongTaiDetail(i)

                R.id.tv_content, R.id.recyclerview_image -> startDongTaiDetail(i)

                // Vertical videos open the swipeable video screen; other videos open the normal
                // detail screen.
                R.id.dongtai_videoview -> if (mAdapter!!.data[i].isVerticalVideo) {
                    startTikTokVideoList(i)
                } else {
                    startDongTaiDetail(i)
                }

                R.id.iv_play -> run {
                    // Tapping play on the row that is already playing is ignored, so playback is
                    // not restarted.
                    if (videoListPlayerUtil?.mCurPos == i) return@run
                    videoListPlayerUtil?.startPlay(i)
                }

                R.id.layout_share -> {//分享
                    // A fresh share item is built on each tap. The title falls back to the post
                    // content when the title is empty.
                    shareArticleItem = ArticleItem()
                    shareArticleItem?.id = mAdapter!!.data[i].id
                    shareArticleItem?.setLocalShareType(2) //动态
                    shareArticleItem?.title =
                        if (!TextUtils.isEmpty(mAdapter!!.data[i]?.title)) mAdapter!!.data[i]?.title else mAdapter!!.data[i]?.content
                    shareArticleItem?.logo = mAdapter!!.data[i]?.logo
                    shareArticleItem?.url = mAdapter!!.data[i]?.shareUrl
                    sharePopGridWindow?.show(requireActivity())
                }

                R.id.layout_comment -> {
                    showCommentDialog(mAdapter!!.data[i])
                }

                // Logged-out users are sent to login. For logged-in users, isPraiseing blocks a
                // second request until a presenter callback clears it. The row's state is copied
                // into mPraiseArticleItem first, because updateLikesSuccess uses that copy to
                // decide whether it was a like or an unlike. A praiseFlag of 1 sends a cancel;
                // anything else sends an add.
                R.id.layout_like -> {
                    val userInfo = UserInfo.getUserInfo(context)
                    if (userInfo.isLogin) {
                        if (!isPraiseing) {
                            mPraiseArticleItem = ArticleItem()
                            mPraiseArticleItem?.id = mAdapter?.data?.get(i)?.id!!
                            mPraiseArticleItem?.title = mAdapter?.data?.get(i)?.title
                            mPraiseArticleItem?.isSupport = mAdapter?.data?.get(i)?.praiseFlag!!
                            mPraiseArticleItem?.supportCount = mAdapter?.data?.get(i)?.praiseCount!!
                            mPraiseArticleItem?.commentCount = mAdapter?.data?.get(i)?.commentCount!!
                            if (mAdapter?.data?.get(i)?.praiseFlag == 1) {
                                newsLikePresenter?.addLikeDataInvoke?.cancelNewsLike(mAdapter!!.data[i].id, userInfo.userid, mDianZanType)
                            } else {
                                newsLikePresenter?.addLikeDataInvoke?.addNewsLike(
                                    context,
                                    mPraiseArticleItem,
                                    userInfo.userid,
                                    mDianZanType
                                )
                            }
                            isPraiseing = true
                        }
                    } else {
                        LoginUtils.invokeLogin(context)
                    }
                }

                else -> {

                }
            }
        }
    }

    var mPraiseArticleItem: ArticleItem? = null //单个新闻点赞或取消点赞
    var newsLikePresenter: NewsLikePresenter? = null
    /**
     * The same type value is passed to both addNewsLike and cancelNewsLike.
     */
    val mDianZanType = 10
    private var isPraiseing = false //点赞中

    /**
     * Opens the bottom-sheet comment fragment for one post, passing an ArticleItem in the "data"
     * argument. isSupport is always set to 1 here, whatever the post's praiseFlag is. Any
     * exception while building or showing it is only printed.
     */
    fun showCommentDialog(data: DongTaiBean?) {
        if (data != null) {
            try {
                val articleItem = ArticleItem()
                articleItem.id = data.id
                articleItem.title = if (!TextUtils.isEmpty(data.title)) data.title else data.content
                articleItem.logo = data.logo
                articleItem.url = data.shareUrl
                articleItem.isSupport = 1
                articleItem.supportCount = data.praiseCount
                articleItem.commentCount = data.commentCount
                val bundle = Bundle().apply {
                    putParcelable("data", articleItem)
                }
                val fragment: DongTaiDetailFullBottomSheetCommentFragment =
                    DongTaiDetailFullBottomSheetCommentFragment().apply {
                        setTopOffset(100)
                        peekHeight = 0.8f
                        arguments = bundle
                    }
                // Uses the child fragment manager, so the sheet belongs to this fragment rather
                // than to the activity.
                fragment.show(childFragmentManager, "UserHomeDongTaiFragmentV2")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every caller in this class uses the default false for isScrollToComment. The full
     * DongTaiBean is placed in the Intent as "tieZiBean".
     */
    private fun startDongTaiDetail(position: Int, isScrollToComment: Boolean = false) {
        val intent = Intent()
        intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
        intent.putExtra("tieZiBean", mAdapter!!.data[position])
        intent.putExtra("fromType", mFromType)
        intent.putExtra("isScrollToComment", isScrollToComment)
        startActivity(intent)
    }

    private fun startTikTokVideoList(position: Int) {
        // This repeats the caller's vertical check, so calling it for a non-vertical video does
        // nothing.
        if (mAdapter!!.data[position].isVerticalVideo) {
            val intent = Intent()
            intent.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            intent.putExtra("authorId", mAuthorId)
            intent.putExtra("isShowMore", false)
            intent.putExtra("tieZiBean", mAdapter!!.data[position])
            intent.putExtra("fromType", mFromType)
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Empty arguments are left out of the bundle: with no title, initArgs uses the posts tab;
         * with no authorId, the list loads empty without a request.
         */
        fun newInstance(title: String = "", authorId: String? = null): UserHomeDongTaiFragmentV2 {
            val fragment = UserHomeDongTaiFragmentV2()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(title)) bundle.putString("title", title)
            if (!TextUtils.isEmpty(authorId)) {
                bundle.putString("authorId", authorId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    /**
     * Resetting to page 1 makes updateListUI clear the list before adding the results.
     */
    private fun onRefresh() {
        mPageIndex = 1
        getAllDongTaiList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        ++mPageIndex
        getAllDongTaiList()
    }

    override fun onPause() {
        super.onPause()
        videoListPlayerUtil?.onPause()
    }

    /**
     * The isAdded check avoids loading while detached. Video playback resumes only after the first
     * load has finished, which matches the pause in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (isAdded && isFirstLoadingData) {
            onRefresh()
        }
        if (!isFirstLoadingData) {
            videoListPlayerUtil?.onResume()
        }
    }

    /**
     * Updates only the count from an ArticleItem event, not the praise flag, and rebinds the row
     * through setData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePraiseCount(data: ArticleItem) {
        if (activity == null) {
            return
        }
        if (requireActivity().isFinishing) {
            return
        }
        mAdapter?.data?.forEachIndexed { index, dongTaiBean ->
            if (dongTaiBean.id == data.id) {
                dongTaiBean.praiseCount = data.supportCount
                mAdapter?.setData(index, dongTaiBean)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity == null) {
            return
        }
        if (requireActivity().isFinishing) {
            return
        }
        //登录成功或退出登录时刷新列表
        if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut)
            onRefresh()
    }

    /**
     * 控制下拉刷新的开关
     */
    fun setEnableRefresh(enable: Boolean) {
        // Lets a host screen turn pull-to-refresh on or off. It is ignored once the activity is
        // gone or finishing.
        if (activity == null) {
            return
        }
        if (requireActivity().isFinishing) {
            return
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(enable)
    }

    /**
     * 按标签查询该用户发布的动态或赞过的动态
     */
    fun getAllDongTaiList() {
        if (TextUtils.isEmpty(mAuthorId)) {
            updateListUI(null)
            return
        }
        // This stays null when the title matches neither tab, in which case enqueue is skipped and
        // nothing completes the refresh.
        var requestCall: Call<BaseDataListBean<DongTaiBean>>? = null
        val jsonObject = JSONObject()
        val userInfo = UserInfo.getUserInfo(requireContext())
        if (title == getString(R.string.user_home_tab_dongtai)) {
            try {
                if (userInfo.isLogin)
                    jsonObject.put("userId", userInfo.userid)
                jsonObject.put("authorId", mAuthorId)
                jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
                jsonObject.put("orderField", "publishDate")
                jsonObject.put("orderDirection", "desc")
                jsonObject.put("pageNumber", mPageIndex)
                jsonObject.put("pageSize", PAGE_SIZE)
                jsonObject.put("status", 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString())
            requestCall =
                SpiderCmsApi.getSpiderCmsApi(requireContext()).getAllDongTaiList(requestBody, getString(R.string.tenantid))
        } else if (title == getString(R.string.user_home_tab_zanguo)) {
            val params = HashMap<String, Any>()
            if (userInfo.isLogin)
                params["userId"] = userInfo.userid
            params["authorId"] = mAuthorId ?: ""
            params["cmsAppId"] = DataInvokeUtil.Cms_App_Id
            params["orderField"] = "publishDate"
            params["orderDirection"] = "desc"
            params["pageNumber"] = mPageIndex
            params["pageSize"] = PAGE_SIZE
            requestCall =
                SpiderCmsApi.getSpiderCmsApi(requireContext()).getMyPraisedDongTaiList(params, getString(R.string.tenantid))
        }
        // Both callbacks return early if the fragment has lost its activity, so views are touched
        // only while the screen is alive.
        requestCall?.enqueue(object : Callback<BaseDataListBean<DongTaiBean>> {
            override fun onResponse(
                call: Call<BaseDataListBean<DongTaiBean>>,
                response: Response<BaseDataListBean<DongTaiBean>>
            ) {
                if (activity == null) {
                    return
                }
                if (requireActivity().isFinishing) {
                    return
                }
                // Set on both success and failure, so onResume stops refreshing after the first
                // attempt either way.
                isFirstLoadingData = false
                val mResult = response.body()
                // A null body, for example from an HTTP error, still reaches updateListUI, where
                // it is treated as no rows and no next page.
                updateListUI(mResult)
            }

            override fun onFailure(call: Call<BaseDataListBean<DongTaiBean>>, t: Throwable) {
                if (activity == null) {
                    return
                }
                if (requireActivity().isFinishing) {
                    return
                }
                isFirstLoadingData = false
                // If a page-1 failure leaves the list empty, the network-error state is shown; if
                // old rows remain, they stay visible.
                if (mPageIndex == 1) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                        t.printStackTrace()
                    } else if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                } else {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Moves the cursor back to the failed page, so after page 3 fails the next
                    // load-more requests page 3 again.
                    if (mPageIndex > 1) {
                        --mPageIndex
                    }
                }
            }
        })
    }

    /**
     * Accepts a null result. Page 1 finishes the refresh and clears the list, while later pages
     * finish the load-more and append. For example, if page 1 returns 10 records with hasNextPage
     * true, load-more is enabled; if page 2 then returns 3 with hasNextPage false, the footer
     * shows no more data.
     */
    fun updateListUI(mData: BaseDataListBean<DongTaiBean>?) {
        if (mPageIndex == 1) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            mDataList.clear()
            mAdapter?.replaceData(mDataList)
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        if (mPageIndex == 1) {
            // The video helper gets the same page records as the adapter, replaced on page 1 and
            // appended otherwise, and may receive null.
            videoListPlayerUtil?.setData(mData?.data?.pageRecords)
        } else {
            videoListPlayerUtil?.addData(mData?.data?.pageRecords)
        }
        var isHasNextPage = false
        // An unsuccessful or empty response is treated as the last page.
        if (mData != null && mData.isSuccess && mData.data != null) {
            isHasNextPage = mData.data.isHasNextPage
            if (mData.data.pageRecords != null && mData.data.pageRecords.size > 0) {
                mAdapter?.addData(mData.data.pageRecords)
            }
        }
        //如果有数据还是显示列表，否则暂无数据
        if (mPageIndex == 1) {
            if (mAdapter?.data == null || mAdapter?.data?.size == 0) showStateView(TYPE_NO_CONTENT, false) else closeStateView()
        }
        if (isHasNextPage) { //如果有下一页
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setEnableFooterFollowWhenNoMoreData(true) //没有更多数据
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
        }
    }

    /**
     * Removes the LiveEventBus observers and releases the video helper together with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_SHARE", SpiderKit.SpiderDongTaiShare::class.java)
            .removeObserver(dongtaiShare)
        LiveEventBus.get("SPIDER_QUANZI_DONG_TAI_PRAISE", SpiderKit.SpiderDongTaiPraise::class.java)
            .removeObserver(dongtaiPraise)
        videoListPlayerUtil?.onDestroy()
    }

    /**
     * Only releases the like gate set in the layout_like handler.
     */
    override fun updateLikesNum(mResult: Int) {
        if (activity == null) {
            return
        }
        if (requireActivity().isFinishing) {
            return
        }
        isPraiseing = false
    }

    /**
     * Works from the snapshot taken at tap time. For a like with supportCount 5 and state true,
     * the count becomes 6 with isSupport 1. For an unlike, 1 becomes 0, and a count already at 0
     * stays clamped at 0. The resulting praise event updates this list through dongtaiPraise.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        if (activity == null) {
            return
        }
        if (requireActivity().isFinishing) {
            return
        }
        isPraiseing = false
        if (mPraiseArticleItem != null) {
            try {
                var count = mPraiseArticleItem!!.supportCount
                if (mPraiseArticleItem!!.isSupport != 1) {
                    // A null reply or a false state counts as a failure and shows the failure
                    // toast.
                    if (data != null && data.state) {
                        count += 1 //新闻点赞数加一
                        mPraiseArticleItem!!.setIsSupport(1) //已点赞
                        mPraiseArticleItem!!.setSupportCount(count)
                        LiveEventBus.get<Any>("SPIDER_QUANZI_DONG_TAI_PRAISE")
                            .post(
                                SpiderKit.SpiderDongTaiPraise(
                                    mPraiseArticleItem!!.id,
                                    mPraiseArticleItem!!.isSupport,
                                    mPraiseArticleItem!!.supportCount
                                )
                            )
                    } else {
                        updateLikesFault(null)
                    }
                } else {
                    if (mPraiseArticleItem!!.isSupport == 1) {
                        count -= 1 //新闻点赞数减一
                        if (count <= 0) count = 0
                        mPraiseArticleItem!!.setIsSupport(0) //未点赞
                        mPraiseArticleItem!!.setSupportCount(count)
                        LiveEventBus.get<Any>("SPIDER_QUANZI_DONG_TAI_PRAISE")
                            .post(
                                SpiderKit.SpiderDongTaiPraise(
                                    mPraiseArticleItem!!.id,
                                    mPraiseArticleItem!!.isSupport,
                                    mPraiseArticleItem!!.supportCount
                                )
                            )
                    } else {
                        updateLikesFault(null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the like-failed toast and releases the gate, so the user can tap again.
     */
    override fun updateLikesFault(data: Any?) {
        if (activity == null) {
            return
        }
        if (requireActivity().isFinishing) {
            return
        }
        requireContext().toast(getString(R.string.dianzan_fail))
        isPraiseing = false
    }
}
