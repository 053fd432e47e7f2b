/*
 * Shows server records ten at a time in a vertical list, with load-more paging and in-place
 * updates driven by page messages. initView reads the aid and order arguments, wires the loading
 * view and the refresh layout, then asks for the first page. onLoadMore and fresh change the
 * shared pageNum and order before calling getDataList, whose callback replaces or appends adapter
 * data. id_2 takes the first record's id from page one and goes out with later descending pages.
 * onMessageFresh removes, updates or inserts a single record by id.
 */
package com.gardavia

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gardavia.adapter.HeBeiLiveAdapter
import com.gardavia.bean.HeBeiLiveImageTextListData
import com.gardavia.bean.PageList
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.DisplayUtil
import com.utils.TimeUtils

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeBeiLiveFragment : BaseFragment(), OnRefreshLoadMoreListener {
    var adapter: HeBeiLiveAdapter? = null
    override fun getLayoutResID(): Int = R.layout.hebei_recommend_fragment
    /**
     * Null only when there are no arguments; Bundle.getLong gives 0 when the key is missing, so
     * aid is then sent as 0.
     */
    var aId: Long? = null
    /**
     * Written by setId and by each page-one response; only read when building later descending
     * requests.
     */
    var id_2: Long = 0
        private set

    var recyclerView: RecyclerView? = null

    override fun initView() {
        aId = arguments?.getLong("aid")
        arguments?.getString("order")?.let {
            order = it
        }
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // Retry reuses the current pageNum and order, so it repeats whichever page last failed.
        loadingView.setOnClickListener {
            showStateView(TYPE_LOADING, false)
            getDataList(aId, order)
        }

        recyclerView = view?.findViewById(R.id.rv)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)
            .setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh stays off, so load-more is the only gesture this layout drives.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        // The non-null assertion throws if the layout has no view with id rv.
        adapter = HeBeiLiveAdapter(requireContext(), recyclerView!!)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.setPadding(
            DisplayUtil.dip2px(requireContext(), 12f), DisplayUtil.dip2px(requireContext(), 10f),
            DisplayUtil.dip2px(requireContext(), 12f), 0
        )
        getDataList(aId, order)
    }

    fun setId(id_2: Long) {
        this.id_2 = id_2
    }

    var pageNum = 1
    var pageCount = 0

    var order = "desc"

    fun getDataList(aid: Long?, order: String) {
        val params = HashMap<String, Any>()
        aid?.let {
            params["aid"] = aid
        }
        params["orderField"] = "publishdate"
        params["orderDirection"] = order
        params["status"] = 1
        params["pageSize"] = 10
        params["pageNumber"] = pageNum
        // For example, with desc order and pageNum 2, the id of the first record from page one is
        // added. Page one and ascending requests leave id out.
        if (order == "desc" && pageNum > 1) {
            params["id"] = id_2
        }
        SpiderCmsApi.getSpiderCmsApi(requireContext())
            .getArticleGetList(params, resources.getString(R.string.tenantid))
            .enqueue(object : Callback<HeBeiLiveImageTextListData> {
                override fun onResponse(
                    call: Call<HeBeiLiveImageTextListData>,
                    response: Response<HeBeiLiveImageTextListData>
                ) {
                    // Drops the response once the fragment is disposed, before any view lookup.
                    if (isDispose) {
                        return;
                    }
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)
                        .finishLoadMore()
                    // A null body or a state other than 200 leaves the list unchanged with the
                    // state view already closed.
                    if (response.body() != null && response.body()!!.state == 200) {
                        val data = response.body()!!.data
                        val currentPage = data.currentPage
                        val hasNextPage = data.hasNextPage
                        pageCount = data.pageCount
                        val pageRecords = data.pageRecords
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)
                            .setEnableLoadMore(hasNextPage)
                        // Page one replaces the adapter data or shows the empty state; any other
                        // page is appended.
                        if (currentPage == 1) {
                            if (pageRecords.isEmpty()) {
                                showStateView(TYPE_NO_CONTENT, false)
                            } else {
                                id_2 = pageRecords[0].id
                                adapter?.setNewData(pageRecords)
                            }
                        } else {
                            adapter?.addData(pageRecords)
                        }
                    }
                }

                override fun onFailure(call: Call<HeBeiLiveImageTextListData>, t: Throwable) {
                    view?.findViewById<XSmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh is disabled in initView
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number rises before the request, so the response's currentPage decides between
        // append and replace.
        pageNum++
        getDataList(aId, order)
    }

    /**
     * The aid given here is used for this request only; later load-more calls still send the
     * stored aId.
     */
    fun fresh(aid: Long?, order: String) {
        this.order = order
        pageNum = 1
        getDataList(aid, order)
    }

    override fun onResume() {
        super.onResume()
    }

    fun onMessageFresh(page: PageList) {
        closeStateView()
        // Matches the message against loaded items by id.
        val data = adapter?.data?.find {
            it.id == page.id
        }
        if (data != null) {
            if (page.status == 0) {//删除
                adapter?.data?.remove(data)
                if (adapter?.data?.size == 0) {
                    showStateView(TYPE_NO_CONTENT, false)
                }
            } else {
                data.apply {
                    // A numeric publishdate is read as millis and formatted. Non-numeric text is
                    // kept as it is.
                    publishdate = page.publishdate.toLongOrNull()?.let { TimeUtils.millis2String(it) }
                        ?: page.publishdate
                    content = page.content
                    imagepath = page.imagepath
                    type = page.type
                    videopath = page.videopath
                }
            }
            adapter?.notifyDataSetChanged()
        } else {
            // Same conversion for a new record; a non-numeric publishdate throws, is printed, and
            // the raw text is kept.
            try {
                page.publishdate = TimeUtils.millis2String(page.publishdate.toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Descending lists get the new record at the top. Ascending lists add it at the end
            // only when the last page (pageNum equal to pageCount) is loaded; otherwise it is not
            // added here.
            if (order == "desc") {
                adapter?.data?.add(0, page)
            } else {
                if (pageNum == pageCount) {
                    adapter?.data?.add(page)
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // The adapter is told to pause whenever the fragment pauses.
        adapter?.pausePlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.ondestory()
    }
}
