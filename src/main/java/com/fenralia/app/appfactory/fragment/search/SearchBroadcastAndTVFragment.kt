/*
 * Runs a paged keyword search over audiovisual content and shows the hits in a list that supports
 * pull-to-refresh and load-more. initArgs reads the keyword and type, and initOther builds the
 * list and its listeners. onResume starts the first refresh. Both refresh and load-more set
 * mPageIndex and call getSmallVideoList. That method asks SearchDataInvoker for one page, and the
 * answer comes back through onSuccess or onError. onSuccess turns each meta entry into an
 * ArticleItem, appends it to the adapter, reports the first page through iTabResult and sets the
 * footer state.
 */
package com.fenralia.app.appfactory.fragment.search

import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.sydst.ISydstProvider
import com.fenralia.app.SdkRun
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.search.ITabResult
import com.fenralia.app.appfactory.activity.search.SearchResultActivity
import com.fenralia.app.appfactory.fragment.search.adapter.SearchBroadcastAndTVAdapter
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.model.SearchByesItemResult
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils

/**
 * The fragment passes itself to SearchDataInvoker both as the constructor callback and as the
 * per-request callback. success and fault are empty, so only onSuccess and onError change the UI.
 */
class SearchBroadcastAndTVFragment : HqyNavFragment(), OnRefreshLoadMoreListener, ISearch,
    DataInvokeCallBack<SearchMsgReciver>,
    SearchDataInvoker.SearchByesCallback {
    private var type: String? = null
    private var keyWord: String? = null
    private var searchDataInvoker: SearchDataInvoker? = null
    private var mAdapter: SearchBroadcastAndTVAdapter? = null
    var iTabResult: ITabResult? = null
    private val mDataList: MutableList<ArticleItem> = ArrayList()
    /**
     * The page index starts at 1. A refresh resets it to 1, load-more increments it before the
     * request, and a failed load-more steps it back. For example, if page 3 fails the index
     * returns to 2, so the next load-more asks for page 3 again.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10
    /**
     * Stays true until the first page gets an answer, whether success or error. Until then every
     * onResume starts a fresh search.
     */
    private var isFirstLoadingData = true
    /**
     * This flag and the three result_content fields below are set only by the item click handler
     * and are public for outside readers.
     */
    var searched = false;
    var result_content_id: String? = null;
    var result_content_title: String? = null;
    var result_content_type: String? = null;

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_broadcast_and_tv
    }

    companion object {
        /**
         * The keys "keyWord" and "type" must match the ones initArgs reads back. type defaults to
         * null.
         */
        fun newInstance(keyWord: String?, type: String? = null): SearchBroadcastAndTVFragment {
            val newFragment = SearchBroadcastAndTVFragment()
            val args = Bundle()
            args.putString("keyWord", keyWord)
            args.putString("type", type)
            newFragment.arguments = args
            return newFragment
        }

    }

    override fun initArgs() {
        super.initArgs()
        type = arguments?.getString("type")
        keyWord = arguments?.getString("keyWord")
    }

    override fun initView() {
        // initListener later dereferences loadingView with !!, so it has to be assigned here
        // before initOther runs.
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        super.initOther()
        initRecyclerView()
        initListener()
        closeStateView()
    }

    var text2: TextView? = null;
    private fun initRecyclerView() {
        mAdapter = SearchBroadcastAndTVAdapter(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        mAdapter!!.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerview))
        // text2 is kept as a field so onSuccess can rewrite the empty-view message whenever a
        // first page arrives for a new keyword.
        var view = LayoutInflater.from(activity).inflate(R.layout.empty_search, null);
        text2 = view.findViewById<TextView>(R.id.text2);
        text2?.setText(Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45")));

        mAdapter!!.setEmptyView(view);
    }

    private fun initListener() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(this)
        // Taps during an ongoing load are ignored, which keeps a retry tap from starting a
        // duplicate request.
        loadingView!!.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                onRefresh()
            }
        }

        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            ClickUtils.delayClickable(view)
            // The whole click body sits in try, so a bad position or a failed Parcelable cast is
            // only logged and does not crash the screen.
            try {
                val data = mAdapter?.data
                data?.let {
                    // The item opens by its own type, with a new empty CatalogItem as context.
                    NewsItemClickUtils.OpenItemNewsHandle(
                        activity,
                        it[position].type,
                        it[position] as Parcelable,
                        CatalogItem()
                    )
                    searched = true;
                    result_content_id = it[position]?.id.toString();
                    result_content_title = it[position]?.title;
                    result_content_type = it[position]?.type.toString();

                    // This shadows the list's it with the hosting activity, which is told about
                    // the search only when it is a SearchResultActivity.
                    var it = activity
                    if (it is SearchResultActivity) {

                        it.searching();
                    }

                    var statistics = ARouter.getInstance().navigation(ISydstProvider::class.java)
                    statistics?.let {

                        val article = it
                        var catalogId = ""
                        catalogId += data[position].catalogId
                        // An empty catalog id is sent as "0".
                        if (TextUtils.isEmpty(catalogId)) catalogId = "0"
                        // The browse-open record carries the catalog id, the item id as text, and
                        // the type, formatted publish date, title and url.
                        SdkRun.addTask { article.statisticsBrowseOpen(catalogId, "" + data[position].id, data[position].type, data[position].publishDate_format, data[position].title, data[position].url) }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mAdapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int -> ClickUtils.delayClickable(view) }
    }

    /**
     * When the fragment is not attached, the new keyword is only stored and is used by the next
     * getSmallVideoList call.
     */
    override fun updateKeyword(keyWord: String?) {
        this.keyWord = keyWord
        if (isAdded)
            onRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        // Old rows are not cleared here. onSuccess clears them when page 1 comes back, so the list
        // keeps its contents while the request runs.
        mPageIndex = 1
        getSmallVideoList()
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        mPageIndex++
        getSmallVideoList()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded && isFirstLoadingData) {
            onRefresh()
        }
    }

    /**
     * The invoker is created once, with the user's mobile, and reused for every page. The keyword
     * is saved on every call, load-more included. Each request asks for PAGE_SIZE items (10) of
     * the "audiovisual" kind.
     */
    fun getSmallVideoList() {
        UserInfo.getUserInfo(activity)
        if (searchDataInvoker == null) {
            searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(activity).mobile)
        }
        searchDataInvoker?.saveSeachData(keyWord)
        mAdapter?.keyWord = keyWord
        searchDataInvoker?.searchByesList(keyWord, type, mPageIndex, PAGE_SIZE, this, "audiovisual")
    }

    override fun success(data: SearchMsgReciver?) {

    }

    override fun fault(data: Any?) {

    }

    override fun onSuccess(searchByesItemResult: SearchByesItemResult?) {
        // Callbacks that arrive after the activity is gone or finishing are dropped.
        if (activity == null || requireActivity().isFinishing) return
        // Page 1 ends the refresh animation, updates the empty-view text, and replaces the list
        // with an empty one before new rows are appended. Later pages only end the load-more
        // animation.
        if (mPageIndex == 1) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
            text2?.setText(Html.fromHtml(StringUtils.parseSearchKwData("“" + keyWord + "”相关内容", keyWord, "#FE4A45")))
            mDataList.clear()
            mAdapter?.replaceData(mDataList)
            isFirstLoadingData = false
        } else
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        // A null result counts as having no more pages.
        var haveMore = if (searchByesItemResult == null) false else searchByesItemResult.haveMore()
        var articleItems = arrayListOf<ArticleItem>()
        val sms = searchByesItemResult?.data
        // Each meta entry is copied into an ArticleItem, with docId converted to Long. A failing
        // catalogId copy is logged and the item is still added.
        sms?.takeIf { it.meta != null }?.let {
            for (sm in sms.meta) {
                var it = ArticleItem()
                it.type = sm.type
                it.title = sm.title
                it.url = sm.url
                it.logo = sm.logo
                it.prop4 = sm.prop4
                it.id = sm.docId.toLong()
                it.publishdate = sm.publishDate
                it.publishdate_format = sm.publishdate_format
                try {
                    it.catalogId = sm.catalogId
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                articleItems.add(it)
            }

        }
        // With a null result nothing is appended, so the list shows whatever it held after the
        // page-1 clear.
        if (searchByesItemResult != null) mAdapter?.addData(articleItems)
        if (mPageIndex == 1) {
            // Only the first page is reported to the tab owner. The state view is closed only when
            // that page holds at least one row.
            iTabResult?.onTab5(mAdapter?.data);
            mAdapter?.data?.takeIf { it.size > 0 }?.let {
                closeStateView();
            }
        }
        // When more pages exist, load-more is enabled and the no-more flag is cleared. Otherwise
        // the footer is set to follow the list once no more data remains.
        if (haveMore) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(true)
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(false)
        } else
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.setEnableFooterFollowWhenNoMoreData(true)
    }

    override fun onError() {
        if (activity == null || requireActivity().isFinishing) return
        isFirstLoadingData = false
        if (mPageIndex == 1) {
            // A failed first page reports null to the tab owner.
            iTabResult?.onTab5(null);
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
            if (mPageIndex > 1) mPageIndex--
        }
    }

    override fun onDestroy() {
        // Releases the invoker when the fragment is destroyed.
        super.onDestroy()
        searchDataInvoker?.destory()
    }
}
