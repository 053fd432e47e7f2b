/*
 * Shows short-video search results for a keyword in a two-column grid and pages through them with
 * a SearchDataInvoker. A refresh comes from the first onResume, a pull, a tap on the loading view
 * or updateKeyword; it resets mPageIndex to 1 and calls getSmallVideoList, while a load-more
 * raises the index first. The fragment is passed to the invoker as its callback, and onSuccess or
 * onError handles the answer, with mPageIndex telling a first page from a later one. mDataList,
 * the adapter, keyWord and isFirstLoadingData are shared across these calls, so a page-1 answer
 * clears what earlier pages added.
 */
package com.fenralia.app.appfactory.fragment.search

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.search.ITabResult
import com.fenralia.app.appfactory.activity.search.SearchResultActivity
import com.fenralia.app.appfactory.fragment.search.adapter.SearchSmallVideoAdapter
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.model.SearchByesItemResult
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.GridItemDecoration
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import com.track.TYReportManager
import com.utils.ClickUtils

/**
 * Acts as the refresh/load-more listener, the ISearch target for keyword changes and the callback
 * for search results.
 */
class SearchSmallVideoFragment : HqyNavFragment(), OnRefreshLoadMoreListener, ISearch,
    DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchByesCallback {
    private var keyWord: String? = null
    private var type: String? = null
    /**
     * Backs the adapter from construction on; a page-1 success clears it before new items are
     * appended.
     */
    private val mDataList = ArrayList<ArticleItem>()
    private var mAdapter: SearchSmallVideoAdapter? = null
    /**
     * These four fields are only written, when an item is clicked, to record which result was
     * opened.
     */
    var searched = false
    var result_content_id: String? = null
    var result_content_title: String? = null
    var result_content_type: String? = null
    /**
     * One-based page sent with each request; onRefresh resets it, onLoadMore increments it and
     * onError steps it back after a failed load-more.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    /**
     * Stays true until the first answer, success on page 1 or any error, so onResume fetches only
     * once and a later resume does not query again.
     */
    private var isFirstLoadingData = true
    /**
     * Text of the empty view; it is rebuilt on every page-1 success so it names the current
     * keyword after updateKeyword.
     */
    var text2: TextView? = null
    private var searchDataInvoker: SearchDataInvoker? = null
    var iTabResult: ITabResult? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_small_video
    }

    /**
     * Reads the keys written by newInstance; both stay null if no arguments were set.
     */
    override fun initArgs() {
        super.initArgs()
        type = arguments?.getString("type")
        keyWord = arguments?.getString("keyWord")
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
    }

    /**
     * The recycler view is set up before initListener because the item click listeners attach to
     * mAdapter, which would still be null otherwise.
     */
    override fun initOther() {
        super.initOther()
        initRecyclerView()
        initListener()
        closeStateView()
    }

    private fun initRecyclerView() {
        mAdapter = SearchSmallVideoAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            GridLayoutManager(context, 2)
        // Spacing comes from the dimen5 resource and is applied across two columns.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            GridItemDecoration(
                2,
                requireContext().resources.getDimensionPixelSize(R.dimen.dimen5),
                false
            )
        )
        mAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerview))
        // Inflated with no parent and handed to the adapter as the view it shows when the list is
        // empty.
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.empty_search, null)
        text2 = view.findViewById(R.id.text2)
        // Html.fromHtml renders the markup that parseSearchKwData builds from the phrase, the
        // keyword and the color string.
        text2?.setText(
            Html.fromHtml(
                StringUtils.parseSearchKwData(
                    "“" + keyWord + "”相关内容",
                    keyWord,
                    "#FE4A45"
                )
            )
        )
        mAdapter?.setEmptyView(view)
    }

    private fun initListener() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)
        // Taps retry only when not already loading, so repeated taps during a request start no
        // extra request.
        loadingView.setOnClickListener(View.OnClickListener {
            if (TYPE_LOADING != currentState) {
                onRefresh()
            }
        })
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            try {
                if (mAdapter == null || mAdapter!!.getData() == null) {
                    return@OnItemClickListener
                }
                val list = mAdapter!!.getData()
                // The whole current list is saved to MMKV as JSON under a fixed key before the
                // detail screen opens, since the screen itself gets only the item's referTarget as
                // text.
                MMKV.defaultMMKV().putString("temp_small_video_list", JSON.toJSONString(list))
                LiteAvDetailActivity.startActivity(
                    requireContext(),
                    mAdapter!!.getData().get(position).getReferTarget().toString() + ""
                )
                searched = true
                result_content_id = mAdapter!!.getData().get(position).getId().toString() + ""
                result_content_title = mAdapter!!.getData().get(position).getTitle()
                result_content_type = mAdapter!!.getData().get(position).getType().toString() + ""
                TYReportManager.getInstance().searchResultClick(
                    keyWord.toString() + "",
                    keyWord.toString() + "",
                    position,
                    mAdapter!!.getData().get(position).getId().toString() + "",
                    mAdapter!!.getData().get(position).getTitle(),
                    mAdapter!!.getData().get(position).getType()
                )

                // The SearchResultActivity is told a search result was opened; other host
                // activities are skipped.
                if (activity is SearchResultActivity) {
                    (activity as SearchResultActivity).searching()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        mAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
        })
    }

    /**
     * If the fragment is not attached, the keyword is only stored and is used by the next request.
     */
    override fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        if (isAdded) {
            onRefresh()
        }
    }

    /**
     * Pull-to-refresh and pull-up delegate to the private overloads, which share the paging logic
     * with other triggers.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        mPageIndex = 1
        getSmallVideoList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        ++mPageIndex
        getSmallVideoList()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if (isFirstLoadingData) {
                onRefresh()
            }
        }
    }

    /**
     * The invoker is created once, using the current user's mobile, and reused; the keyword is
     * passed to saveSeachData and the adapter before every request for the current page of
     * "short_video" results.
     */
    fun getSmallVideoList() {
        UserInfo.getUserInfo(activity)
        if (searchDataInvoker == null) {
            searchDataInvoker =
                SearchDataInvoker(this, UserInfo.getUserInfo(activity).mobile)
        }
        searchDataInvoker?.saveSeachData(keyWord)
        mAdapter?.keyWord = keyWord
        searchDataInvoker?.searchSmallVideoList(
            keyWord,
            mPageIndex,
            PAGE_SIZE,
            this,
            "short_video"
        )
    }

    override fun success(data: SearchMsgReciver?) {
    }

    override fun fault(data: Any?) {}
    /**
     * Returns early when the activity is gone or finishing, so views are not touched after
     * teardown.
     */
    override fun onSuccess(dataResult: SearchByesItemResult?) {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        // Page 1 ends the refresh animation and empties both list and adapter; after three pages
        // of 10, a refresh drops those 30 items before adding the new page.
        if (mPageIndex == 1) {
            text2?.text =
                Html.fromHtml(
                    StringUtils.parseSearchKwData(
                        "“" + keyWord + "”相关内容",
                        keyWord,
                        "#FE4A45"
                    )
                )
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            mDataList.clear()
            mAdapter?.replaceData(mDataList)
            isFirstLoadingData = false
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        // A null result counts as no more data.
        val haveMore = dataResult?.haveMore() ?: false

        if (dataResult != null) {
            val byesitemList = ArrayList<ArticleItem>()
            if (dataResult.data != null) {
                if (dataResult.data.getMeta() != null) {
                    // Each meta entry is copied field by field into an ArticleItem;
                    // virtualHitCount is widened to Long.
                    for (byesitem in dataResult.data.getMeta()) {
                        val item = ArticleItem()
                        item.type = byesitem.type
                        item.title = byesitem.title
                        item.url = byesitem.url
                        item.logo = byesitem.logo
                        item.referTarget = byesitem.ReferTarget
                        item.author = byesitem.author
                        item.hitCount_format = byesitem.hitCount_format
                        item.publishdate = byesitem.publishDate
                        item.publishdate_format = byesitem.publishdate_format
                        item.virtualHitCount = byesitem.virtualHitCount.toLong()
                        // A failing catalogId copy is printed and the item is still added without
                        // it.
                        try {
                            item.catalogId = byesitem.catalogId
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        byesitemList.add(item)
                    }
                }
            }
            // Items are appended, so load-more pages pile up after page 1's earlier clear.
            mAdapter?.addData(byesitemList)
        }
        // Only page 1 forwards the adapter data to iTabResult and closes the state view, the
        // latter only when the list is not empty.
        if (mPageIndex == 1) {
            iTabResult?.onTab4(mAdapter?.data)
            if (mAdapter?.data != null && mAdapter?.data?.size != 0
            ) {
                closeStateView()
            }
        }
        // Reported only when the host is a SearchResultActivity with a non-null keyIsFrom; any
        // exception, from the cast or from reading the first item of an empty list, skips the
        // report silently.
        try {
            val searchResultActivity = activity as SearchResultActivity?
            val from = searchResultActivity?.keyIsFrom
            if (from != null) {
                TYReportManager.getInstance().searchRequest(
                    keyWord.toString() + "",
                    keyWord.toString() + "",
                    from == "History",
                    from == "Hot", mAdapter?.data?.size,
                    mAdapter!!.data[0].id.toString() + ""
                )
            }
        } catch (e: Exception) {
        }
        // With more data, load-more is enabled and the no-more flag cleared; otherwise only
        // footer-follow for the no-more state is switched on.
        if (haveMore) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setEnableFooterFollowWhenNoMoreData(true)
        }
    }

    /**
     * Clears isFirstLoadingData so onResume will not retry. A failed page 1 gives iTabResult null;
     * a failed page 3 sets the index back to 2 so the next load-more asks for page 3 again.
     */
    override fun onError() {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        isFirstLoadingData = false
        if (mPageIndex == 1) {
            iTabResult?.onTab4(null)
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (mPageIndex > 1) mPageIndex--
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the teardown on to the invoker so it can release its resources.
        searchDataInvoker?.destory()
    }

    companion object {
        /**
         * Stores the arguments under the keys initArgs reads; type may be omitted and defaults to
         * null.
         */
        fun newInstance(keyWord: String?, type: String? = null): SearchSmallVideoFragment {
            val fragment = SearchSmallVideoFragment()
            val bundle = Bundle()
            bundle.putString("keyWord", keyWord)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
