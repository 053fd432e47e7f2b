/*
 * Shows the app results of a keyword search as a paged list with load-more. initView wires the
 * recycler and refresh layout, shows a loading state and starts the first query. getData creates a
 * SearchDataInvoker on first use with the user's mobile number, then requests page pageIndex of 10
 * results with this fragment as the callback. resultData replaces the adapter data on page 1 and
 * appends on later pages, setting the load-more state from haveMore(); fault shows a network-error
 * state. Item clicks and each search response are reported through TYReportManager, and onDestroy
 * releases the invoker.
 */
package com.fenralia.app.appfactory.fragment.search

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.search.SearchResultActivity
import com.fenralia.app.asr.SearchAppAdapter
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.model.SearchAppItem
import com.fenralia.app.newsmodule.model.SearchAppResult
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.track.TYReportManager

class SearchAppFragment : BaseFragment(), DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchCallBack,
    ISearch {
    companion object {
        /**
         * The keyword is stored before the view exists, so the first getData call in initView uses
         * it.
         */
        fun getInstance(keyWord: String?): SearchAppFragment {
            val fragment = SearchAppFragment()
            fragment.keyWord = keyWord
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchAppAdapter: SearchAppAdapter
    private var keyWord: String? = null
    private var searchDataInvoker: SearchDataInvoker? = null
    private var pageIndex = 1;
    private val perPage = 10
    var searched = false
    var result_content_id: String? = null
    var result_content_title: String? = null
    var result_content_type: String? = null

    /**
     * Going back to page 1 makes resultData replace the list rather than append to it.
     */
    override fun updateKeyword(keyWord: String?) {
        var searchHaoResultFragment = SearchHaoResultFragment()
        this.keyWord = keyWord
        pageIndex = 1
        getData(this.keyWord)
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        recyclerView = findViewById(R.id.recyclerView)
        initRecycler()
        initRefresh()
        showStateView(TYPE_LOADING, false)
        getData(keyWord)
    }

    /**
     * Pull-to-refresh is turned off here. The load-more listener moves pageIndex forward before
     * fetching, and resultData moves it back when the response carries no app result.
     */
    private fun initRefresh() {
        (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).setEnableRefresh(false)
        (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).setOnRefreshListener {
            pageIndex = 1
            getData(keyWord)
        }
        (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).setOnLoadMoreListener {
            pageIndex++
            getData(keyWord)
        }
    }

    private fun getData(keyWord: String?) {
        if (searchDataInvoker == null) {
            searchDataInvoker =
                SearchDataInvoker(this, UserInfo.getUserInfo(getContext()).mobile)
        }
        // A null keyword sends no request, so the loading state shown by initView stays on screen.
        if (keyWord != null && searchDataInvoker != null) {
            searchDataInvoker!!.searchNewsAndApp(
                keyWord,
                pageIndex,
                perPage,
                false,
                true,
                this
            )
        }

    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        searchAppAdapter =
            SearchAppAdapter(activity!!.applicationContext, R.layout.voice_search_appitem)
        // A click only stores the item's id and name in the public fields and reports them with
        // the keyword and position. A null item gives the text "null" for the id through toString.
        searchAppAdapter.onItemClickListenerV2 = object : SearchAppAdapter.OnItemClickListenerV2 {
            override fun onItemClick(position: Int, item: SearchAppItem?) {
                searched = true
                result_content_id = item?.id.toString()
                result_content_title = item?.name
                result_content_type = ""
                TYReportManager.getInstance()
                    .searchResultClick(
                        keyWord.toString(),
                        keyWord.toString(),
                        position,
                        item?.id.toString(),
                        item?.name.toString(),
                        1
                    )
            }

        }
    }

    override fun resultData(news: SearchMsgReciver?, app: SearchAppResult?) {
        closeStateView()
        (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).finishRefresh()
        if (app != null) {
            // The adapter is attached to the recycler only here, on the first page. Later pages
            // add to the same list and rely on notifyDataSetChanged to show the new rows.
            if (pageIndex == 1) {
                searchAppAdapter.data = app.data.meta
                recyclerView.adapter = searchAppAdapter
            } else {
                searchAppAdapter.data.addAll(app.data.meta)
            }
            if (app.haveMore()) {
                (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).finishLoadMore()
            } else {
                (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).finishLoadMoreWithNoMoreData()
            }
            searchAppAdapter.notifyDataSetChanged()
        } else {
            // With no app result, a load-more page is rolled back so the next attempt asks for it
            // again; page 1 stays at 1.
            if (pageIndex > 1) pageIndex--
            (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).finishLoadMore()
        }
        // The empty state appears whenever the list is still empty after this response, including
        // a first page that returned no app result.
        if (searchAppAdapter.data == null || searchAppAdapter.data.size == 0) {
            contentLayout?.setBackgroundColor(Color.parseColor("#ffffff"))
            showStateView(TYPE_NO_CONTENT, false)
        }
        // The cast throws if the host is a different activity type. That error and any reporting
        // error are swallowed so they cannot stop the results from being shown. The request is
        // reported only when the host supplies keyIsFrom, and the first item's id goes with it.
        try {
            val searchResultActivity =
                activity as SearchResultActivity?
            val key_is_from: String? = searchResultActivity?.keyIsFrom
            if (key_is_from != null) {
                TYReportManager.getInstance().searchRequest(
                    keyWord.toString(),
                    keyWord.toString(),
                    if (key_is_from == "History") true else false,
                    if (key_is_from == "Hot") true else false,
                    searchAppAdapter.data.size,
                    searchAppAdapter.data[0].id.toString()
                )
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * This callback does not say which request failed, so both the refresh indicator and the
     * load-more indicator are finished.
     */
    override fun fault() {
        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).finishRefresh()
        (requireView().findViewById(R.id.refreshLayout) as XSmartRefreshLayout).finishLoadMore()
    }

    override fun success(data: SearchMsgReciver?) {

    }

    override fun fault(data: Any?) {

    }

    /**
     * The invoker is created lazily in getData and released here with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchDataInvoker?.destory()
    }
}
