/*
 * Shows a paged, pull-to-refresh list of DongTaiBean posts fetched from
 * SpiderCmsApi.getAllDongTaiList, either as a keyword search (getHuaTiList) or as one user's posts
 * (getHuaTiList2), chosen from the authorId and userID arguments. onRefresh resets mPageIndex to 1
 * and onLoadMore advances it. Each reply clears the adapter on page 1, appends records, hands them
 * to iTabResult and the video helper, and sets the footer from isHasNextPage. Row clicks open
 * detail screens, the share popup, the comment sheet or a like request; like results are posted on
 * LiveEventBus and patched back into matching rows.
 */
package com.fenralia.app.appfactory.fragment.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.search.ITabResult
import com.fenralia.app.appfactory.activity.search.SearchResultActivity
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.quanzi.DongTaiDetailActivity
import com.fenralia.app.quanzi.DongTaiDetailFullBottomSheetCommentFragment
import com.fenralia.app.quanzi.DongTaiDetailVideoActivity
import com.fenralia.app.quanzi.DongTaiVideoListPlayerUtil
import com.fenralia.app.quanzi.adapter.QuanZiDongTaiAdapterV2
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.track.TYReportManager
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
import java.util.ArrayList

/**
 * Implements OnRefreshLoadMoreListener for the refresh layout, ISearch so a host can push a new
 * keyword through updateKeyword, RadioGroup.OnCheckedChangeListener for the sort toggle, and
 * ILikesNumUpdate to receive like and unlike results from NewsLikePresenter.
 */
class SearchDongTaiFragment : HqyNavFragment(), OnRefreshLoadMoreListener, ISearch,
    RadioGroup.OnCheckedChangeListener,ILikesNumUpdate {
    private var type: String? = null
    /**
     * Sent as keyWords by getHuaTiList, copied into each bean's localKeyWord and highlighted in
     * the empty view; null when the argument is absent, and replaced by updateKeyword.
     */
    private var keyWord: String? = null
    private var videoListPlayerUtil: DongTaiVideoListPlayerUtil? = null
    private var mAdapter: QuanZiDongTaiAdapterV2? = null
    private val mDataList: MutableList<DongTaiBean> = ArrayList()
    /**
     * 1-based page sent as pageNumber. Page 1 means the adapter is emptied before the new rows are
     * added, and a failed load-more steps it back so the same page is asked for again.
     */
    private var mPageIndex = 1
    /**
     * Rows requested per page; whether load-more stays on is decided by the server's
     * isHasNextPage, not by comparing against this count.
     */
    private var PAGE_SIZE = 10
    /**
     * Sort key sent as orderField, always with orderDirection desc; onCheckedChanged switches it
     * between hitCount and publishDate.
     */
    private var mOrderField = "publishDate"
    /**
     * Passed to the adapter and as the fromType extra to both detail activities.
     */
    private var mFromType = 5
    /**
     * Type code sent with every addNewsLike and cancelNewsLike call from this list.
     */
    val mDianZanType = 10
    /**
     * Stays true until the first reply or failure arrives; while true, onResume starts a load and
     * video pause and resume are skipped.
     */
    private var isFirstLoadingData = true
    var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Gets page-1 records through onTab6, or null on failure or an unsuccessful reply; it is
     * assigned from outside this class.
     */
    var iTabResult: ITabResult? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_dongtai
    }

    /**
     * Reads the bundle from newInstance plus the optional userID and authorId. The !! on those
     * reads throws if arguments is null; absent keys give 0 and an empty string, which select
     * keyword mode in onRefresh.
     */
    override fun initArgs() {
        super.initArgs()
        type = arguments?.getString("type")
        keyWord = arguments?.getString("keyWord")
        userID = arguments?.getLong("userID", 0L)!!
        authorId = arguments?.getString("authorId", "")!!
        Log.e("SearchDongTaiLog", "$authorId////$userID")
    }


    /**
     * initListener later dereferences loadingView with !!, so this assignment has to be in place
     * before initOther runs.
     */
    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
    }

    /**
     * The two LiveEventBus observers use this fragment as lifecycle owner and are also removed in
     * onDestroy. newsLikePresenter has to exist before any like tap reaches the handler in
     * initListener. The state view shows loading during setup and is closed at the end; no request
     * is sent here, since the first load comes from onResume.
     */
    override fun initOther() {
        super.initOther()
        LiveEventBus.get(
            "SPIDER_QUANZI_DONG_TAI_PRAISE",
            SpiderKit.SpiderDongTaiPraise::class.java
        ).observe(this, this.dongtaiPraise)
        LiveEventBus.get(
            "SPIDER_QUANZI_DONG_TAI_SHARE",
            SpiderKit.SpiderDongTaiShare::class.java
        ).observe(this, dongtaiShare)
        newsLikePresenter = NewsLikePresenter(requireContext(), this)
        showStateView(TYPE_LOADING, false)
        initRecyclerView()
        initShare()
        initListener()
        closeStateView()
    }

    /**
     * Binds QuanZiDongTaiAdapterV2 over mDataList to the recycler view, gives the same view and
     * layout manager to DongTaiVideoListPlayerUtil, and picks the empty view by mode.
     */
    private fun initRecyclerView() {
        mAdapter = QuanZiDongTaiAdapterV2(activity as Activity, mDataList)
        mAdapter?.mFromType = mFromType
        linearLayoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(context, true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.setLayoutManager(linearLayoutManager)
        mAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerview))

        // 初始化视频播放工具类
        videoListPlayerUtil = DongTaiVideoListPlayerUtil(
            activity,
            requireView().findViewById<RecyclerView>(R.id.recyclerview),
            linearLayoutManager
        )

        // Keyword mode (no authorId and no positive userID) gets the search empty layout with the
        // keyword highlighted; user mode gets the plain layout, and text2 is bound only in the
        // keyword branch.
        if (authorId.isEmpty() && userID <= 0) {
            val emptyView: View =
                LayoutInflater.from(activity).inflate(R.layout.empty_search, null)
            // Kept in a field so the reply callbacks can rewrite the highlighted text when page 1
            // of a new keyword arrives.
            text2 = emptyView.findViewById(R.id.text2) as TextView?
            if (keyWord != null) {
                if (text2 != null) {
                    // For keyword abc the source text is “abc”相关内容, passed with the keyword and a
                    // colour to StringUtils.parseSearchKwData, and the HTML it returns is rendered
                    // with Html.fromHtml.
                    text2!!.text = Html.fromHtml(
                        StringUtils.parseSearchKwData(
                            "“" + keyWord + "”相关内容",
                            keyWord, "#FE4A45"
                        )
                    )
                }
            }
            mAdapter?.setEmptyView(emptyView)
        } else {
            val emptyView: View =
                LayoutInflater.from(activity).inflate(R.layout.empty_new, null)
            mAdapter?.setEmptyView(emptyView)
        }
    }

    var text2: TextView? = null
    /**
     * Wires the refresh layout, the sort radio group, the retry tap on the loading view and the
     * row clicks. Because mAdapter is used with safe calls, the row listeners are attached only if
     * initRecyclerView already built the adapter.
     */
    private fun initListener() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnRefreshLoadMoreListener(this)
        requireView().findViewById<RadioGroup>(R.id.radioGroup)!!.setOnCheckedChangeListener(this)
        // A tap on the loading view reloads page 1 only when the state view is not in
        // TYPE_LOADING.
        loadingView!!.setOnClickListener { v: View? ->
            if (TYPE_LOADING != currentState) {
                onRefresh()
            }
        }
        // A tap on the row body opens the normal detail screen, even for a vertical video; only
        // the video view itself routes vertical videos to the video activity.
        mAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            ClickUtils.delayClickable(view)
            startDongTaiDetail(
                position
            )
        }
        mAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            ClickUtils.delayClickable(
                view
            )
            ClickUtils.delayClickable(view)
            // Dispatch by child view id; the ids come from the newsmodule R class, not this
            // module's R.
            val viewId = view.id
            if (viewId == com.fenralia.app.newsmodule.R.id.civ_head) {
                // The avatar opens the author page with selfMediaInfoMeta's userId and userName;
                // if the meta is null, Kotlin's toString() on null gives the text null rather than
                // throwing.
                MediaAuthorDetailActivity.start(
                    requireContext(),
                    mAdapter!!.data[position]?.selfMediaInfoMeta?.userId.toString(),
                    mAdapter!!.data[position]?.selfMediaInfoMeta?.userName
                        .toString()
                )
            } else if (viewId == com.fenralia.app.newsmodule.R.id.tv_content || viewId == com.fenralia.app.newsmodule.R.id.recyclerview_image) {
                startDongTaiDetail(position)
            } else if (viewId == com.fenralia.app.newsmodule.R.id.dongtai_videoview) {
                // Vertical videos go to the full-screen video activity, all others to the normal
                // detail screen.
                if (mAdapter!!.data[position].isVerticalVideo) {
                    startTikTokVideoList(position)
                } else {
                    startDongTaiDetail(position)
                }
            } else if (viewId == com.fenralia.app.newsmodule.R.id.iv_play) {
                // Starts inline playback only when a different row is current, so tapping the row
                // already playing does not restart it.
                if (videoListPlayerUtil?.mCurPos != position) {
                    videoListPlayerUtil?.startPlay(position)
                }
            } else if (viewId == com.fenralia.app.newsmodule.R.id.layout_share) {
                // The share popup's listener reads shareArticleItem at tap time, so it is rebuilt
                // from this row before the popup shows; the title falls back to content when the
                // title is null or empty.
                shareArticleItem = ArticleItem()
                shareArticleItem?.id = mAdapter!!.data[position]!!.id
                shareArticleItem?.localShareType = 2
                shareArticleItem?.title = if (!TextUtils.isEmpty(
                        mAdapter!!.data[position]!!
                            .title
                    )
                ) mAdapter!!.data[position]!!.title else mAdapter!!.data[position]!!
                    .content
                shareArticleItem?.logo = mAdapter!!.data[position]!!.logo
                shareArticleItem?.url = mAdapter!!.data[position]!!.shareUrl
                sharePopGridWindow?.show(requireActivity())
            } else if (viewId == com.fenralia.app.newsmodule.R.id.layout_comment) {
                showCommentDialog(mAdapter!!.data[position])
            } else if (viewId == com.fenralia.app.newsmodule.R.id.layout_like) {
                // Liking needs a login; without one LoginUtils.invokeLogin is called and no
                // request is sent.
                val userInfo = UserInfo
                    .getUserInfo(context)
                if (userInfo.isLogin) {
                    // isPraiseing blocks a second like request until one of the ILikesNumUpdate
                    // callbacks clears it.
                    if (isPraiseing) return@setOnItemChildClickListener
                    // Snapshot of the row's flag and counts that updateLikesSuccess uses to work
                    // out the new count; there is one snapshot at a time, and the isPraiseing gate
                    // keeps a second tap from overwriting it.
                    mPraiseArticleItem = ArticleItem()
                    mPraiseArticleItem!!.id = mAdapter!!.data[position]!!.id
                    mPraiseArticleItem!!.title = mAdapter!!.data[position]!!.title
                    mPraiseArticleItem!!.isSupport = mAdapter!!.data[position]!!.praiseFlag
                    mPraiseArticleItem!!.supportCount =
                        mAdapter!!.data[position]!!.praiseCount
                    mPraiseArticleItem!!.commentCount =
                        mAdapter!!.data[position]!!.commentCount
                    // praiseFlag 1 means already liked, so the tap cancels; any other value adds a
                    // like. A row with praiseFlag 1 and praiseCount 5 sends cancelNewsLike, and on
                    // success updateLikesSuccess posts flag 0 with count 4.
                    if (mAdapter!!.data[position]!!.praiseFlag == 1) {
                        newsLikePresenter?.addLikeDataInvoke?.cancelNewsLike(
                            mAdapter!!.data[position]!!
                                .id, userInfo.userid, mDianZanType
                        )
                    } else {
                        newsLikePresenter?.addLikeDataInvoke?.addNewsLike(
                            context,
                            mPraiseArticleItem, userInfo.userid, mDianZanType
                        )
                    }
                    isPraiseing = true
                } else {
                    LoginUtils.invokeLogin(context)
                }
            }
        }
    }

    /**
     * Opens the bottom-sheet comment dialog for one post by packing it into an ArticleItem under
     * the key data. isSupport is set to 1 for every post. A null bean does nothing, and any
     * exception while building or showing the dialog is only printed.
     */
    fun showCommentDialog(bean: DongTaiBean?) {
        if (bean != null) {
            var articleItem: ArticleItem? = null
            try {
                articleItem = ArticleItem()
                articleItem.id = bean.id
                articleItem.title =
                    if (!TextUtils.isEmpty(bean.title)) bean.title else bean.content
                articleItem.logo = bean.logo
                articleItem.url = bean.shareUrl
                articleItem.isSupport = 1
                articleItem.supportCount = bean.praiseCount
                articleItem.commentCount = bean.commentCount
                val bundle = Bundle()
                bundle.putParcelable("data", articleItem)
                val dialogFragment = DongTaiDetailFullBottomSheetCommentFragment()
                dialogFragment.setTopOffset(100)
                dialogFragment.peekHeight = 0.8f
                dialogFragment.arguments = bundle
                dialogFragment.show(childFragmentManager, "SearchDongTaiFragment")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Launches DongTaiDetailVideoActivity with the post as the tieZiBean extra and isShowMore
     * false; it checks isVerticalVideo again, so a horizontal post launches nothing from here.
     */
    private fun startTikTokVideoList(position: Int) {
        if (mAdapter!!.data[position].isVerticalVideo) {
            val intent = Intent()
            intent.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            intent.putExtra("isShowMore", false)
            intent.putExtra("tieZiBean", mAdapter!!.data[position] as Parcelable)
            intent.putExtra("fromType", mFromType)
            startActivity(intent)
        }
    }

    /**
     * Opens DongTaiDetailActivity for a row, then records it as the clicked result in the
     * result_content fields, sets searched to true and calls searching() when the host is a
     * SearchResultActivity. Every caller in this class relies on the default isScrollToComment of
     * false.
     */
    private fun startDongTaiDetail(position: Int, isScrollToComment: Boolean = false) {
        val intent = Intent()
        intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
        intent.putExtra("tieZiBean", mAdapter!!.data[position] as Parcelable)
        intent.putExtra("fromType", mFromType)
        intent.putExtra("isScrollToComment", isScrollToComment)
        startActivity(intent)
        searched = true
        result_content_id = mAdapter!!.data[position]?.id.toString()
        result_content_title = mAdapter!!.data[position]!!.title
        result_content_type = mAdapter!!.data[position]?.type.toString()
        if (activity is SearchResultActivity) {
            (activity as SearchResultActivity).searching()
        }
    }

    /**
     * Public so the host can read them; this class only writes these fields, in
     * startDongTaiDetail.
     */
    var result_content_id: String? = null
    var result_content_title: String? = null
    var result_content_type: String? = null
    var searched = false
    var shareGridDataUtil: ShareGridDataUtil? = null
    var sharePopGridWindow: SharePopGridWindow? = null
    var shareArticleItem: ArticleItem? = null
    /**
     * Builds the share popup once. Its grid listener shares whatever shareArticleItem holds at tap
     * time and does nothing while that is still null. initBaseShareGridData has to run before
     * setShareGridAdaptorData reads BaseShareGridData.
     */
    fun initShare() {
        shareGridDataUtil = SBShareUtils()
        sharePopGridWindow = SharePopGridWindow(activity)
        sharePopGridWindow!!.setShareGirdListener { parentView: AdapterView<*>?, v: View?, position: Int, id: Long ->
            if (shareArticleItem != null) {
                ShareGridClickUtil.ShareGridClickHandle(
                    shareGridDataUtil, position,
                    shareArticleItem, CatalogItem(), activity, null
                )
            }
        }
        shareGridDataUtil?.initBaseShareGridData(activity)
        sharePopGridWindow!!.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)
    }

    /**
     * A sort change sets mOrderField and reloads from page 1; any other checked id leaves both the
     * order and the list as they are.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        ClickUtils.delayClickable(group)
        if (checkedId == R.id.rbtn_zuire) {
            mOrderField = "hitCount"
            onRefresh()
        } else if (checkedId == R.id.rbtn_zuixin) {
            mOrderField = "publishDate"
            onRefresh()
        }
    }

    /**
     * The keyword is always stored, but a reload is sent only while the fragment is added;
     * otherwise the stored keyword is used by the next onRefresh.
     */
    override fun updateKeyword(keyWord: String) {
        this.keyWord = keyWord
        if (isAdded) {
            onRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    /**
     * Together with authorId, selects the user-posts mode: a non-empty authorId and a positive
     * userID route requests to getHuaTiList2.
     */
    private var userID:Long = 0
    private var authorId: String = ""
    /**
     * Resets to page 1 and picks the request. A non-empty authorId with userID above 0 fetches
     * that user's posts; otherwise a non-negative userID runs the keyword search, and a negative
     * userID sends nothing. With authorId empty and userID 0, or authorId set and userID 0, the
     * result is getHuaTiList.
     */
    private fun onRefresh() {
        mPageIndex = 1
        if (authorId.isNotEmpty() && userID > 0) {
            getHuaTiList2()
        } else if (userID >= 0) {
            getHuaTiList()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    /**
     * Advances the page and then picks the request the same way onRefresh does; the failure
     * callbacks undo the increment so the next load-more asks for the same page.
     */
    private fun onLoadMore() {
        mPageIndex += 1
        if (authorId.isNotEmpty() && userID > 0) {
            getHuaTiList2()
        } else if (userID >= 0) {
            getHuaTiList()
        }
    }

    /**
     * The first resume after creation starts the initial load, since initOther sends no request.
     * Once data has arrived, a resume only forwards to the video helper.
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
     * Video pause is skipped until a reply or failure has cleared isFirstLoadingData.
     */
    override fun onPause() {
        super.onPause()
        if (!isFirstLoadingData) {
            videoListPlayerUtil?.onPause()
        }
    }

    /**
     * Posts a JSON body with the keyword, app id, sort field in descending order, page number and
     * page size, plus the tenantid string as a separate argument, and handles the reply
     * asynchronously. Both callbacks first check that the activity is alive and the view still
     * exists, because the reply can arrive after the fragment is gone.
     */
    fun getHuaTiList() {
        val itemDto = JSONObject()
        itemDto.put("keyWords", keyWord)
        itemDto.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        itemDto.put("orderField", mOrderField)
        itemDto.put("orderDirection", "desc")
        itemDto.put("pageNumber", mPageIndex)
        itemDto.put("pageSize", PAGE_SIZE)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), itemDto.toString())
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getAllDongTaiList(requestBody, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<DongTaiBean>?> {
                override fun onResponse(
                    call: Call<BaseDataListBean<DongTaiBean>?>,
                    response: Response<BaseDataListBean<DongTaiBean>?>
                ) {
                    if (activity != null && !activity!!.isFinishing && view != null) {
                        isFirstLoadingData = false
                        val dongTaiBeanBaseData = response.body()
                        // Page 1 ends the pull-to-refresh, refreshes the highlighted keyword in
                        // keyword mode and empties the list before new rows are appended; later
                        // pages only end the load-more footer.
                        if (mPageIndex == 1) {
                            if (authorId.isEmpty() && userID <= 0) {
                                if (keyWord != null) {
                                    if (text2 != null) {
                                        text2!!.text = Html.fromHtml(
                                            StringUtils.parseSearchKwData(
                                                "“" + keyWord + "”相关内容",
                                                keyWord, "#FE4A45"
                                            )
                                        )
                                    }
                                }
                            } else {
                                if (text2 != null) {
                                    text2!!.text = ""
                                }
                            }
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                            // mDataList is the list handed to the adapter in initRecyclerView;
                            // clearing it and calling replaceData leaves the adapter empty before
                            // this page's rows are added.
                            mDataList.clear()
                            mAdapter?.replaceData(mDataList)
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .finishLoadMore()
                        }
                        // The video helper gets the same page records as the adapter: set on page
                        // 1 and added on later pages. This happens even when the body is null or
                        // unsuccessful, and startPlay is later called with adapter positions.
                        if (mPageIndex == 1) {
                            iTabResult?.onTab6(dongTaiBeanBaseData?.getData()?.pageRecords)
                            videoListPlayerUtil?.setData(dongTaiBeanBaseData?.getData()?.pageRecords)
                        } else {
                            videoListPlayerUtil?.addData(dongTaiBeanBaseData?.getData()?.pageRecords)
                        }
                        // hasNextPage stays false unless a successful reply with data says
                        // otherwise, so a null body or a failure status turns paging off.
                        var hasNextPage = false
                        if (dongTaiBeanBaseData != null && dongTaiBeanBaseData.isSuccess()) {
                            if (dongTaiBeanBaseData.getData() != null) {
                                hasNextPage = dongTaiBeanBaseData.getData()!!.isHasNextPage
                                val pageRecords =
                                    dongTaiBeanBaseData.getData()!!.pageRecords
                                if (pageRecords != null && pageRecords.size > 0) {
                                    for (bean in pageRecords) {
                                        // Each bean is tagged with the keyword current when the
                                        // reply arrives, which differs from the one sent if
                                        // updateKeyword ran in the meantime.
                                        bean!!.localKeyWord = keyWord
                                        if (mAdapter != null) {
                                            mAdapter!!.addData(bean)
                                        }
                                    }
                                }
                            }
                        }
                        // closeStateView is called here only when page 1 produced at least one
                        // row.
                        if (mPageIndex == 1) {
                            if (mAdapter?.data != null && mAdapter!!.data.size > 0) {
                                closeStateView()
                            }
                        }
                        // When more pages exist, load-more is turned on and the no-more-data mark
                        // is cleared; otherwise only footer-follow is set, and load-more keeps its
                        // previous setting.
                        if (hasNextPage) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .setEnableLoadMore(true)
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .setNoMoreData(false)
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .setEnableFooterFollowWhenNoMoreData(true) //是否在全部加载结束之后Footer跟随内容
                        }
                        // An unsuccessful body ends with onTab6(null) on any page; on page 1 this
                        // comes after the earlier onTab6 call with the page records.
                        if (dongTaiBeanBaseData != null && !dongTaiBeanBaseData.isSuccess()) {
                            iTabResult?.onTab6(null)
                        }
                    }
                }

                // On a transport failure, page 1 reports null to iTabResult and ends the refresh,
                // keeping any old rows. A later page ends load-more and steps mPageIndex back, so
                // a failure on page 3 leaves it at 2 and the next load-more asks for page 3 again.
                override fun onFailure(call: Call<BaseDataListBean<DongTaiBean>?>, t: Throwable) {
                    if (activity != null && !activity!!.isFinishing && view != null) {
                        isFirstLoadingData = false
                        if (mPageIndex == 1) {
                            iTabResult?.onTab6(null)
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .finishRefresh()
                            if (mAdapter?.data != null && mAdapter!!.data.size > 0) {
                                closeStateView()
                            } else {
                                t.printStackTrace()
                            }
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .finishLoadMore()
                            if (mPageIndex > 1) {
                                mPageIndex--
                            }
                        }
                    }
                }
            })
    }

    //请求用户发布话题
    fun getHuaTiList2() {
        // Same request and reply handling as getHuaTiList, but the body has no keyword and instead
        // filters by userId with querySingleUser 1 and status 1; the current keyword is still
        // copied into each bean.
        val itemDto = JSONObject()
        itemDto.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        itemDto.put("orderField", mOrderField)
        itemDto.put("orderDirection", "desc")
        itemDto.put("pageNumber", mPageIndex)
        itemDto.put("pageSize", PAGE_SIZE)
        itemDto.put("status", 1)
        itemDto.put("userId", userID)
        itemDto.put("querySingleUser", 1)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), itemDto.toString())
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getAllDongTaiList(requestBody, getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataListBean<DongTaiBean>?> {
                public override fun onResponse(
                    call: Call<BaseDataListBean<DongTaiBean>?>, response: Response<BaseDataListBean<DongTaiBean>?>
                ) {
                    if (activity != null && !activity!!.isFinishing && view != null) {
                        isFirstLoadingData = false
                        val dongTaiBeanBaseData = response.body()
                        if (mPageIndex == 1) {
                            if (authorId.isEmpty() && userID <= 0) {
                                if (keyWord != null) {
                                    if (text2 != null) {
                                        text2!!.text = Html.fromHtml(
                                            StringUtils.parseSearchKwData(
                                                "“" + keyWord + "”相关内容",
                                                keyWord, "#FE4A45"
                                            )
                                        )
                                    }
                                }
                            } else {
                                if (text2 != null) {
                                    text2!!.text = ""
                                }
                            }
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                            mDataList.clear()
                            mAdapter?.replaceData(mDataList)
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .finishLoadMore()
                        }
                        if (mPageIndex == 1) {
                            iTabResult?.onTab6(dongTaiBeanBaseData?.getData()?.pageRecords)
                            videoListPlayerUtil?.setData(dongTaiBeanBaseData?.getData()?.pageRecords)
                        } else {
                            videoListPlayerUtil?.addData(dongTaiBeanBaseData?.getData()?.pageRecords)
                        }
                        var hasNextPage = false
                        if (dongTaiBeanBaseData != null && dongTaiBeanBaseData.isSuccess()) {
                            if (dongTaiBeanBaseData.getData() != null) {
                                hasNextPage = dongTaiBeanBaseData.getData()!!.isHasNextPage
                                val pageRecords =
                                    dongTaiBeanBaseData.getData()!!.pageRecords
                                if (pageRecords != null && pageRecords.size > 0) {
                                    for (bean in pageRecords) {
                                        bean!!.localKeyWord = keyWord
                                        if (mAdapter != null) {
                                            mAdapter!!.addData(bean)
                                        }
                                    }
                                }
                            }
                        }
                        if (mPageIndex == 1) {
                            if (mAdapter?.data != null && mAdapter!!.data.size > 0) {
                                closeStateView()
                            }
                        }
                        if (hasNextPage) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .setEnableLoadMore(true)
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .setNoMoreData(false)
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .setEnableFooterFollowWhenNoMoreData(true) //是否在全部加载结束之后Footer跟随内容
                        }
                        if (dongTaiBeanBaseData != null && !dongTaiBeanBaseData.isSuccess()) {
                            iTabResult?.onTab6(null)
                        }
                        // Only this path sends a searchRequest report. The host is cast to
                        // SearchResultActivity, and a keyIsFrom of History or Hot sets the two
                        // flags. Any exception, such as an empty list at data[0] or a host of
                        // another type, is swallowed, so the report cannot interrupt the reply
                        // handling.
                        try {
                            val findType =
                                (activity as SearchResultActivity?)?.keyIsFrom
                            if (findType != null) {
                                TYReportManager.getInstance().searchRequest(
                                    keyWord.toString(),
                                    keyWord.toString(),
                                    findType == "History",
                                    findType == "Hot",
                                    if (mAdapter != null) mAdapter!!.data?.size else null,
                                    mAdapter!!.data[0].id.toString()
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                // Failure handling matches getHuaTiList: page 1 reports null and ends the refresh,
                // and later pages end load-more and step the page back.
                override fun onFailure(call: Call<BaseDataListBean<DongTaiBean>?>, t: Throwable) {
                    if (activity != null && !activity!!.isFinishing && view != null) {
                        isFirstLoadingData = false
                        if (mPageIndex == 1) {
                            iTabResult?.onTab6(null)
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .finishRefresh()
                            if (mAdapter?.data != null && mAdapter!!.data.size > 0) {
                                closeStateView()
                            } else {
                                t.printStackTrace()
                            }
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!
                                .finishLoadMore()
                            if (mPageIndex > 1) {
                                mPageIndex--
                            }
                        }
                    }
                }
            })
    }

    /**
     * Main-thread EventBus handler: copies supportCount into praiseCount for every row whose id
     * matches and rebinds that row with setData; praiseFlag is left unchanged. It does nothing
     * once the activity is gone or finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changePraiseCount(data: ArticleItem) {
        if (activity != null && !requireActivity().isFinishing) {
            if (mAdapter != null) {
                if (mAdapter!!.data != null) {
                    for (i in mAdapter!!.data.indices) {
                        val bean = mAdapter!!.data[i]
                        if (bean!!.id == data.id) {
                            bean.praiseCount = data.supportCount
                            mAdapter!!.setData(i, bean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads page 1 when the user is now logged in or the event is a logout; any other event
     * received while logged out is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity != null && !requireActivity().isFinishing) {
            if (UserInfo.isLogin(requireContext())
                || loginEvent.type == LoginEvent.LoginOut
            ) {
                onRefresh()
            }
        }
    }

    /**
     * Handles praise events, including those posted by updateLikesSuccess: it sets the matching
     * bean's flag and count, then patches the visible row's like icon and count directly instead
     * of notifying the adapter. Rows off screen have no view holder, so only their bean changes.
     */
    private val dongtaiPraise = Observer { praise: SpiderKit.SpiderDongTaiPraise? ->
        if (activity != null && !requireActivity().isFinishing) {
            val dataList = mAdapter?.data
            if (dataList != null) {
                for (i in dataList.indices) {
                    val bean = dataList[i]
                    if (praise != null) {
                        if (praise.id == bean.id) {
                            bean.praiseFlag = praise.praiseFlag
                            bean.praiseCount = praise.praiseCount
                            val viewHolder =
                                requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
                                    .findViewHolderForAdapterPosition(i)
                            if (viewHolder != null) {
                                if (viewHolder is BaseViewHolder) {
                                    val iv_likes = viewHolder.getView<ImageView>(com.fenralia.app.newsmodule.R.id.iv_like)
                                    val tv_likesCount =
                                        viewHolder.getView<TextView>(com.fenralia.app.newsmodule.R.id.tv_likeCount)
                                    if (tv_likesCount != null) {
                                        tv_likesCount.text =
                                            if (bean.praiseCount > 0) bean.praiseCount.toString() else "点赞"
                                    }
                                    if (iv_likes != null) {
                                        iv_likes.isSelected = bean.praiseFlag == 1
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Each share event adds one to shareCount on every matching row and patches tv_shareCount on
     * the visible rows, showing 分享 when the count is not positive.
     */
    private val dongtaiShare = Observer { share: SpiderKit.SpiderDongTaiShare? ->
        if (activity != null && !requireActivity().isFinishing) {
            val dataList = mAdapter?.data
            if (dataList != null) {
                for (i in dataList.indices) {
                    val bean = dataList[i]
                    if (share != null) {
                        if (share.id == bean.id) {
                            bean.shareCount = bean.shareCount + 1
                            val viewHolder =
                                requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
                                    .findViewHolderForAdapterPosition(i)
                            if (viewHolder != null) {
                                if (viewHolder is BaseViewHolder) {
                                    val tv_share =
                                        viewHolder.getView<TextView>(com.fenralia.app.newsmodule.R.id.tv_shareCount)
                                    if (tv_share != null) {
                                        tv_share.text =
                                            if (bean.shareCount > 0) bean.shareCount.toString() else "分享"
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The observers added with observe(this, ...) in initOther are removed here explicitly, then
     * the video helper is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus.get(
            "SPIDER_QUANZI_DONG_TAI_SHARE",
            SpiderKit.SpiderDongTaiShare::class.java
        ).removeObserver(
            dongtaiShare
        )
        LiveEventBus.get(
            "SPIDER_QUANZI_DONG_TAI_PRAISE",
            SpiderKit.SpiderDongTaiPraise::class.java
        ).removeObserver(
            dongtaiPraise
        )
        videoListPlayerUtil?.onDestroy()
    }
    /**
     * Created in initOther; its addLikeDataInvoke sends the like and cancel calls and reports back
     * through the ILikesNumUpdate methods below.
     */
    var newsLikePresenter: NewsLikePresenter? = null
    var mPraiseArticleItem: ArticleItem? = null
    /**
     * True while a like or cancel request is outstanding; each of the three callbacks resets it,
     * but only while the activity is still alive and not finishing.
     */
    private var isPraiseing = false
    /**
     * Only clears the in-progress flag; the value is not used.
     */
    override fun updateLikesNum(value: Int) {
        if (activity != null && !requireActivity().isFinishing) {
            isPraiseing = false
        }
    }

    /**
     * Works out the new state from the snapshot. A post not yet liked needs data.state true to add
     * one, and a liked post loses one with a floor of 0; any other outcome goes to
     * updateLikesFault. For example, isSupport 0, supportCount 7 and state true give isSupport 1
     * and a count of 8.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        if (activity != null && !requireActivity().isFinishing) {
            isPraiseing = false
            if (mPraiseArticleItem == null) return
            try {
                var supportCount = mPraiseArticleItem!!.supportCount
                if (mPraiseArticleItem!!.isSupport != 1) {
                    if (data != null) {
                        if (data.state) {
                            supportCount++
                            mPraiseArticleItem!!.isSupport = 1
                        } else {
                            updateLikesFault(null)
                            return
                        }
                    } else {
                        updateLikesFault(null)
                        return
                    }
                } else {
                    if (mPraiseArticleItem!!.isSupport == 1) {
                        supportCount--
                        if (supportCount <= 0) {
                            supportCount = 0
                        }
                        mPraiseArticleItem!!.isSupport = 0
                    } else {
                        updateLikesFault(null)
                        return
                    }
                }
                mPraiseArticleItem!!.supportCount = supportCount
                // This is the key initOther observes, so this list is updated through
                // dongtaiPraise, together with every other observer of the key.
                LiveEventBus.get<Any>("SPIDER_QUANZI_DONG_TAI_PRAISE")
                    .post(
                        SpiderKit.SpiderDongTaiPraise(
                            mPraiseArticleItem!!.id,
                            mPraiseArticleItem!!.isSupport,
                            mPraiseArticleItem!!.supportCount
                        )
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the dianzan_fail toast and releases the gate; the row keeps its old flag and count.
     */
    override fun updateLikesFault(data: Any?) {
        if (activity != null && !requireActivity().isFinishing) {
            toast(requireContext(), getString(com.fenralia.app.newsmodule.R.string.dianzan_fail))
            isPraiseing = false
        }
    }

    companion object {
        /**
         * Only keyWord and type go into the arguments, so a fragment built here always runs in
         * keyword mode: initArgs then reads userID 0 and an empty authorId.
         */
        fun newInstance(keyWord: String?, type: String? = null): SearchDongTaiFragment {
            val articleListFragment = SearchDongTaiFragment()
            val bundle = Bundle()
            bundle.putString("keyWord", keyWord)
            bundle.putString("type", type)
            articleListFragment.arguments = bundle
            return articleListFragment
        }
    }
}
