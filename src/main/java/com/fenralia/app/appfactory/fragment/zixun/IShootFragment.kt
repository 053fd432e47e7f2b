/*
 * Shows a paged list from getPoliticsList in a refreshable RecyclerView, with loading, empty and
 * network-error state views. initArgs reads the id and catalog from the arguments. initView wires
 * refresh and load-more, sets up the adapter and makes the first request. Every request goes
 * through getContentData, which reads the shared pageIndex. The main-thread callbacks replace or
 * append adapter data based on that page, and roll the page back when a later page fails.
 */
package com.fenralia.app.appfactory.fragment.zixun

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.jishibang.JsbContentAdapter
import com.fenralia.app.appfactory.fragment.jishibang.JsbData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class IShootFragment : HqyNavFragment() {
    /**
     * 1-based page number sent as pageNumber. Refresh and retry reset it to 1 and load-more raises
     * it before the request. A failure on a page above 1 lowers it, so the next load-more asks for
     * the same page again.
     */
    private var pageIndex = 1
    private var pageSize = 20
    private var contentAdapter: JsbContentAdapter? = null
    private var navigateId: String = ""
    /**
     * Taken from the response's paging flag and passed to setNoMoreData; an error sets it back to
     * true.
     */
    var hasNextPage = true
    private var catalogItem: CatalogItem? = null
    override fun getLayoutResID(): Int {
        return R.layout.shoot_fragment
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // Retries from page 1, but only when no load is already shown, so repeated taps don't
        // stack requests.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                pageIndex = 1
                getContentData()
            }
        }
    }

    override fun initArgs() {
        super.initArgs()
        // Fresh arguments are copied into saveInstanceArguments first, so both branches read the
        // same keys. A missing catalog becomes an empty CatalogItem rather than null.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            navigateId = saveInstanceArguments?.getString("id").orEmpty()
            catalogItem = saveInstanceArguments?.getParcelable<CatalogItem>("catalog") ?: CatalogItem()
        } else if (saveInstanceArguments != null) {
            navigateId = saveInstanceArguments?.getString("id").orEmpty()
            catalogItem = saveInstanceArguments?.getParcelable<CatalogItem>("catalog") ?: CatalogItem()
        }
    }

    override fun initView() {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getContentData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getContentData()
            }
        })
        initRecyclerView()
        // Runs after initRecyclerView so the callbacks find the adapter already set.
        getContentData()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.content).layoutManager = LinearLayoutManager(requireContext())
        contentAdapter = JsbContentAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.content).adapter = contentAdapter
    }

    private fun getContentData() {
        // Example: a logged-in user loading page 2 sends pageNumber=2, pageSize=20, userId,
        // source=1, types="10", innerType=2.
        var params: MutableMap<String, Any> = LinkedHashMap()
        val userInfo = UserInfo.getUserInfo(requireContext())
        params.put("pageNumber", pageIndex)
        params.put("pageSize", pageSize)
        val userId = userInfo.userid
        // userId and source go together and are omitted when no user id is stored.
        if (!userId.isNullOrEmpty()) {
            params.put("userId", userId)
            params.put("source", 1)
        }
        params.put("types", "10")
        params.put("innerType", 2)
        DataInvokeUtil.getLanmeLorApi().getPoliticsList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                    override fun onError(e: Throwable) {
                        // The response can arrive after the view or activity is gone; these checks
                        // skip all UI work then.
                        if (activity != null && view != null) {
                            if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                                e.printStackTrace()
                                hasNextPage = true
                                // Both finish calls are made because this callback serves refresh
                                // and load-more alike.
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
                                        ?.finishLoadMore()
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
                                        ?.finishRefresh()
                                // The full-screen state changes only while it shows loading. If
                                // rows already exist it closes; otherwise the network-error view
                                // appears.
                                if (currentState == TYPE_LOADING) {
                                    if ((contentAdapter?.data?.size ?: 0) > 0) {
                                        closeStateView()
                                    } else {
                                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                                    }
                                }
                                if (pageIndex > 1) {
                                    pageIndex--
                                }
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: JSONObject) {
                        if (activity != null && view != null) {
                            if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                                (requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout))?.finishLoadMore()
                                (requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout))?.finishRefresh()
                                android.util.Log.e(TAG, t.toString())
                                // The org.json object is checked for a true "state" field, then
                                // reparsed with fastjson into JsbData to reach data.meta and
                                // data.paging.
                                if (t.optBoolean("state")) {
                                    val contentData = com.alibaba.fastjson.JSONObject
                                            .parseObject(t.toString(), JsbData::class.java)
                                    // Page 1 replaces the list (first load, refresh, retry); later
                                    // pages append.
                                    if (pageIndex == 1) {
                                        contentAdapter?.setNewData(contentData.data.meta)
                                    } else {
                                        contentAdapter?.addData(contentData.data.meta)
                                    }
                                    // A missing data or paging object counts as no next page,
                                    // which stops further load-more.
                                    hasNextPage = contentData.data?.paging?.isHasNextPage ?: false
                                    (requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout))?.setNoMoreData(!hasNextPage)
                                    // Uses the adapter's total rows, so an empty later page keeps
                                    // the list visible.
                                    val dataSize = contentAdapter?.data?.size ?: 0
                                    if (dataSize > 0) {
                                        closeStateView()
                                    } else {
                                        showStateView(TYPE_NO_CONTENT, false)
                                    }
                                } else {
                                    // A false state is handled like a failure, with a toast and a
                                    // page rollback, but hasNextPage keeps its value.
                                    Toast.makeText(requireActivity(), "后台服务器异常", Toast.LENGTH_SHORT).show()
                                    if (currentState == TYPE_LOADING) {
                                        if ((contentAdapter?.data?.size ?: 0) > 0) {
                                            closeStateView()
                                        } else {
                                            showStateView(TYPE_NO_CONTENT, false)
                                        }
                                    }
                                    if (pageIndex > 1) {
                                        pageIndex--
                                    }
                                }
                            }
                        }
                    }

                    override fun onComplete() {
                    }

                })
    }
}
