/*
 * Shows a two-column grid of recommended items that is loaded page by page from
 * getXmlRecommendList, with paging driven by the refresh layout's load-more. initView wires the
 * views, reads the fragment arguments, sets up the adapter and requests the first page. onLoadMore
 * raises the shared pageNum before each request, and that value picks the page that comes back.
 * Each response is parsed into HeBeiLiveRecommendListData. The list is replaced when the server's
 * currentPage is 1 and appended to otherwise, and load-more stays on while lastPage is greater
 * than currentPage. Tapping an item builds an ArticleItem, opens it through NewsItemClickUtils,
 * reports the click and finishes the hosting activity.
 */
package com.gardavia

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gardavia.adapter.HeBeiRecommendAdapter
import com.gardavia.bean.FinalData
import com.gardavia.bean.HeBeiLiveRecommendListData
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.view.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.DisplayUtil
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class HeBeiRecommedFragment : BaseFragment(), OnRefreshLoadMoreListener{
    override fun getLayoutResID(): Int {
        return R.layout.hebei_recommend_fragment
    }

    var adapter:HeBeiRecommendAdapter?=null
    var articleID:String?=null
    var catalogID:Int?=null
    /**
     * Page number sent with every request; it starts at 1 and changes only in onLoadMore.
     */
    var pageNum=1
    var recyclerView: RecyclerView?=null

    override fun initView() {
        recyclerView=view?.findViewById(R.id.rv)


        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is off, so only load-more triggers further requests; whether load-more
        // is enabled is decided again on each response.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)

        // Tapping the state view shows the loading state and requests the current pageNum again.
        loadingView.setOnClickListener {
            showStateView(TYPE_LOADING, false)
            getRelateNewsList()
        }

        articleID = arguments?.getString("articleItemID")
        // Bundle.getInt returns 0 for a missing key, so catalogID is null only when there are no
        // arguments at all.
        catalogID = arguments?.getInt("catalogID")

        adapter=HeBeiRecommendAdapter(R.layout.hebei_item_recommend)
        val itemDecoration=GridSpacingItemDecoration(2,
            DisplayUtil.dip2px(requireContext(), 5f),
            DisplayUtil.dip2px(requireContext(), 5f),false)

        recyclerView?.adapter=adapter
        recyclerView?.layoutManager= GridLayoutManager(requireContext(),2)
        recyclerView?.addItemDecoration(itemDecoration)
        // Adds 12dp of horizontal padding on both sides and no vertical padding.
        recyclerView?.setPadding(DisplayUtil.dip2px(requireContext(), 12f),DisplayUtil.dip2px(requireContext(), 0f),DisplayUtil.dip2px(requireContext(), 12f),0)

        adapter?.setOnItemClickListener { adapter, view, position ->
            val finalData = adapter.data[position] as FinalData
            val data= ArticleItem()
            data.id=finalData.id
            // When catalogID is null, catalogId keeps the ArticleItem default.
            if (catalogID != null) {
                data.catalogId=catalogID!!
            }
            data.appCustomParams= finalData.appCustomParams.toString()
            NewsItemClickUtils.OpenItemNewsHandle(context, finalData.type, data, CatalogItem())

            BeaconReportManager.getInstance().click_block("直播推荐",data.id.toString(),finalData.title, position.toString())
            // Closing the activity means this screen goes away once an item has been opened.
            activity?.finish()
        }
        getRelateNewsList()

    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        Log.e("menuVisible", menuVisible.toString())
    }


    fun getRelateNewsList() {
        // The first and third arguments are fixed at 15 and 20 and only pageNum varies; the call
        // runs on the io scheduler and its result is delivered on the main thread.
        DataInvokeUtil.getLanmeLorApi().getXmlRecommendList(15,pageNum,20)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {

                    try {
                        // The state view is closed first, so the loading state disappears even if
                        // parsing below fails.
                        closeStateView()
                        // requireView throws once the view is gone; the catch below then swallows
                        // it and the response is dropped.
                        if (requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)==null) return

                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
                        BeaconReportManager.getInstance().show_block("直播推荐",articleID.toString())

                        val xmlDetailData = NBSGsonInstrumentation.fromJson(Gson(),t.toString(), HeBeiLiveRecommendListData::class.java)

                        if (xmlDetailData.state) {
                                // With lastPage 3, load-more is on at currentPage 1 and turned off
                                // at currentPage 3.
                                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(
                                    xmlDetailData.data.paging.lastPage > xmlDetailData.data.paging.currentPage)

                                val data = xmlDetailData.data.meta
                                // The choice between replacing and appending follows the server's
                                // currentPage, not the local pageNum.
                                if (xmlDetailData.data.paging.currentPage==1){
                                    // Only an empty first page shows the no-content state; an
                                    // empty later page simply appends nothing.
                                    if (data.isNullOrEmpty()){
                                        showStateView(TYPE_NO_CONTENT, false)
                                    }else{
                                        adapter?.setNewData(data)
                                    }
                                }else{
                                    adapter?.addData(data)
                                }
                        }
                    } catch (ex: Exception) {
                        // Any parse or view error is printed and ignored, and the list stays
                        // unchanged.
                        ex.printStackTrace()
                    }

                }

                override fun onError(e: Throwable) {
                    // Uses view? rather than requireView, so a failure that arrives after the view
                    // is destroyed does not throw here.
                    view?.findViewById<XSmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }

                override fun onComplete() {
                }
            })
    }




    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Requests the current pageNum again without resetting it.
        getRelateNewsList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The increment is kept even if the request fails, so a retry asks for the same later
        // page.
        pageNum++
        getRelateNewsList()
    }
}
