/*
 * Shows a paged list of area items for the `appKey` passed to `newInstance`. It fetches with
 * `PDMI_NewsUtil_FIX.getCarouselListByChannelCode` and binds the results through a multi-type
 * adapter. Pull-to-refresh and load-more both change `pageNum` and call `getData`. The callback
 * parses the JSON with Gson on the UI thread, replaces the data for page 1 or appends it for later
 * pages, and then re-enables the refresh layout and sets the empty or content state. Tapping an
 * item that has a url opens it as a type-4 article.
 */
package com.dralania.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.model.PDMIList
import com.model.PDMIResponse
import com.solmelio.newslist.util.PDMI_NewsUtil_FIX
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class AreaListFragment : BaseFragment(), OnRefreshLoadMoreListener {
    var adapter: BaseQuickAdapter<PDMIList, BaseViewHolder>? = null
    var appKey: String? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_area_content
    }

    var pageNum = 1
    /**
     * Each request asks for up to 200 items.
     */
    var pageSize = 200

    /**
     * This flag is set to true when a request starts. It becomes false when the server reports no
     * next page, returns a non-"200" status, or the response fails to parse.
     */
    var hasMore = true

    companion object {
        fun newInstance(
            id: String,
            appKey: String
        ): AreaListFragment {
            // Only `appKey` is put into the arguments, under "APP_KEY", and `initView` reads it
            // back from there.
            val fragment = AreaListFragment()
            val bundle = Bundle()
            bundle.putString("APP_KEY", appKey)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        appKey = arguments?.getString("APP_KEY")

        adapter = Adapter(requireContext())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The loading state is shown before the first `getData`, and the callback replaces it with
        // either the list or the no-content view.
        showStateView(TYPE_LOADING, false)
        getData()
        // Tapping the loading image retries as a full refresh from page 1, but not while a load is
        // already showing.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh(findViewById<XSmartRefreshLayout>(R.id.refreshLayout))
            }
        }
        // Only items whose data has a non-empty url respond. They open as a type-4 article with
        // only title and url set and an empty `CatalogItem`.
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.data?.get(position)?.data?.let {
                if (!TextUtils.isEmpty(it.url)) {
                    val articleItem = ArticleItem()
                    articleItem.type = 4
                    articleItem.title = it.title
                    articleItem.url = it.url
                    articleItem.setLinkNews(false)
                    NewsItemClickUtils.OpenItemNewsHandle(
                        requireContext(),
                        4,
                        articleItem,
                        CatalogItem()
                    )
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).setNestedScrollingEnabled(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Both gestures stay disabled until the `getData` callback turns them back on, so a
        // refresh and a load-more cannot overlap.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        hasMore = true
        // Resetting to page 1 makes the callback replace the adapter data instead of appending.
        pageNum = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        hasMore = true
        // For example, after the first page `pageNum` becomes 2, and the callback then appends
        // with `addData`.
        pageNum++
        getData()
    }

    fun getData() {
        PDMI_NewsUtil_FIX.getCarouselListByChannelCode(pageNum, pageSize, appKey) {
            // The fetch callback may run off the main thread, so UI work is posted to the
            // activity. If the fragment is detached, `activity` is null and the result is dropped.
            activity?.runOnUiThread {
                try {
                    val response = Gson().fromJson(
                        it, PDMIResponse::class.java
                    )
                    // The layout is re-enabled and the refresh finished before the status is
                    // checked, so every parsed response ends the pull state.
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(true)
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    if ("200" == response.status) {
                        // A null list on page 1 is passed to `setNewData`, while a null list on a
                        // later page adds nothing.
                        if (pageNum == 1){
                            adapter?.setNewData(response.list)
                        } else{
                            response.list?.let { list->
                                adapter?.addData(list)
                            }
                        }
                        // The server's `hasNextPage` decides whether load-more stays available or
                        // shows the no-more-data footer.
                        if (response.hasNextPage) {
                            hasMore = true
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                        } else {
                            hasMore = false
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
                        }
                    } else {
                        // Any status other than the string "200" is treated like the end of the
                        // data, and the adapter is left unchanged.
                        hasMore = false
                        findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
                    }
                    // The empty view depends on the adapter's total items, so a later page that
                    // returns nothing still shows the earlier items.
                    if (adapter!!.data.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                } catch (e: Exception) {
                    // A Gson parse failure or any other exception is handled like a response with
                    // no more data: gestures come back and load-more is closed.
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(true)
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    hasMore = false
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
                    if (adapter!!.data.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                }
            }
        }
    }

    /**
     * `BaseMultiItemQuickAdapter` picks the layout from each item's item type. Types 1 to 4 map to
     * the four `item_area` layouts, and types not registered here have no layout.
     */
    class Adapter(val context: Context) :
        BaseMultiItemQuickAdapter<PDMIList, BaseViewHolder>(null) {
        init {
            addItemType(1, R.layout.item_area_1)
            addItemType(2, R.layout.item_area_2)
            addItemType(3, R.layout.item_area_3)
            addItemType(4, R.layout.item_area_4)
        }

        /**
         * Title, source, date and hit count are bound for every type, and then images are loaded
         * per type. Type 4 loads no image here.
         */
        override fun convert(helper: BaseViewHolder, item: PDMIList) {
            helper.setText(R.id.titleTv, item.data?.title)
            val sourceTv = helper.getView<TextView>(R.id.sourceTv)
            if (!TextUtils.isEmpty(item.data?.sourceName)) {
                sourceTv.visibility = View.VISIBLE
                sourceTv.text = item.data?.sourceName
            } else {
                sourceTv.visibility = View.GONE
            }
            // Show only the date part of the publish time
            helper.setText(R.id.publishTv, item.data?.publishTime?.split(" ")?.let {
                // A null `publishTime` leaves the text null, and a value with no space is shown
                // whole.
                if (it.isNotEmpty()) it[0] else ""
            })
            val hitTv = helper.getView<TextView>(R.id.hitTv)
            // The visit count is shown as the raw string and is hidden when null or empty.
            if (!TextUtils.isEmpty(item.data?.initvisitCount)) {
                hitTv.visibility = View.VISIBLE
                hitTv.text = item.data?.initvisitCount
            } else {
                hitTv.visibility = View.GONE
            }

            when (helper.itemViewType) {
                1 -> {
                    val logoIv = helper.getView<ImageView>(R.id.logoIv)
                    logoIv.load(item.data?.mCoverImg)
                }
                2 -> {
                    val logoIv = helper.getView<ImageView>(R.id.logoIv)
                    logoIv.load(item.data?.mCoverImg)
                    // Only type-2 rows have a video tag, and it is shown only when `contentType`
                    // is 4.
                    if (item.data?.contentType == 4) {
                        helper.getView<View>(R.id.videoTag).visibility = View.VISIBLE
                    } else {
                        helper.getView<View>(R.id.videoTag).visibility = View.GONE
                    }
                }
                3 -> {
                    // Type 3 shows three covers, using the `_s` image fields instead of
                    // `mCoverImg`.
                    val logoIv1 = helper.getView<ImageView>(R.id.logoIv)
                    logoIv1.load(item.data?.mCoverImg1_s)
                    val logoIv2 = helper.getView<ImageView>(R.id.logoIv2)
                    logoIv2.load(item.data?.mCoverImg2_s)
                    val logoIv3 = helper.getView<ImageView>(R.id.logoIv3)
                    logoIv3.load(item.data?.mCoverImg3_s)
                }
            }
        }
    }
}
