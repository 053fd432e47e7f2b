/*
 * Shows a channel's article list in a pull-to-refresh ListView, built from two requests made in
 * parallel: the content list API and a carousel list from PDMI_NewsUtil_FIX. initView reads the
 * "ID" and "APP_KEY" arguments that newInstance stores, wires up the list and calls getData, while
 * onRefresh and onLoadMore reset or advance pageNum and call getData again. getData zips both
 * responses into one ArticleListData in which ordinary and carousel items are sorted newest first
 * and components return to their original indexes, and onNext then replaces or extends the
 * adapter's data on the main thread. pageNum and hasMore are shared by the listeners, the zip
 * callback and onNext, and disposable holds the most recent subscription until onDestroyView.
 */
package com.dralania.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.view.ViewCompat
import com.google.gson.Gson
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.news.kt.TypeX
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.model.PDMIResponse
import com.solmelio.newslist.util.PDMI_NewsUtil_FIX
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap
import kotlinx.android.synthetic.main.fragment_area_content2.*
import kotlinx.android.synthetic.main.fragment_area_content2.view.*
import org.json.JSONObject
import retrofit2.Response

class AreaListFragment2 : BaseFragment(), OnRefreshLoadMoreListener, PlayClickListener, AdapterView.OnItemClickListener
{
    // Filled from arguments in initView; nid is also the channel id sent to the content list
    // request and copied into catalogItem.catid.
    var appKey: String? = null
    var nid: String? = null

    var bufferComponentContainer: BufferComponentContainer? = null
    // Page 1 means onNext resets the adapter instead of appending, and pageSize is sent unchanged
    // to both requests.
    var pageNum: Int = 1
    var pageSize: Int = 100
    // Set from the content list's more flag and OR'd with the carousel's hasNextPage; onNext uses
    // it to choose between finishLoadMore and finishLoadMoreWithNoMoreData.
    var hasMore: Boolean = true
    // Parses publishdate and publishTime strings into millisecond timestamps for sorting, so both
    // must match this pattern or parse throws.
    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    // Lazy because requireContext only works once the fragment is attached; first touched in
    // initView.
    val adapter by lazy { NewsListItemStyleAdaptor(requireContext(), this) }
    var catalogItem = CatalogItem()
    private var disposable: Disposable? = null

    override fun onDestroyView() {
        // Disposing before the view is torn down stops a pending request from reaching onNext,
        // which calls requireView.
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_area_content2
    }

    override fun initView() {
        ViewCompat.setNestedScrollingEnabled(listView, true)
        refreshLayout.setOnRefreshLoadMoreListener(this)
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        appKey = arguments?.getString("APP_KEY")
        nid = arguments?.getString("ID")
        catalogItem.catid = nid

        bufferComponentContainer = BufferComponentContainer(requireContext())
        // The header shifts every row position by headerViewsCount, which onItemClick subtracts.
        listView.addHeaderView(bufferComponentContainer)
        listView.isVerticalScrollBarEnabled = false
        listView.setHeaderDividersEnabled(false)
        listView.setFooterDividersEnabled(false)
        listView.dividerHeight = resources.getDimensionPixelOffset(
            R.dimen.dimen1
        )
        listView.onItemClickListener = this
        listView.adapter = adapter
        getData()

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Both gestures stay off while a request is in flight so no second getData overlaps it;
        // onNext and onError turn them back on.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        hasMore = true
        // Going back to page 1 makes onNext clear the old rows and reload the header components.
        pageNum = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        hasMore = true
        // The page number advances before the request, so the zip and onNext see the new page.
        pageNum++
        getData()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // With the single component header, tapping list row 3 opens adapter item 2, and tapping
        // the header gives -1, which is ignored.
        val position = position - listView.headerViewsCount
        if (position >= 0) {
            val item = adapter.getItem(position)
            item.parentId = catalogItem.id
            NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item as Parcelable, catalogItem)
        }
    }

    private fun getData() {
        // A failed request becomes a successful response with an empty JSONObject, so zip still
        // emits and the carousel data can show alone.
        var contentListSource = DataInvokeUtil.lanmeLorApi.getContentList(nid, pageNum, pageSize, "android")
            .subscribeOn(Schedulers.io())
            .onErrorReturn { Response.success(JSONObject()) }

        // Errors become a sentinel string, which the zip callback compares against to skip
        // carousel parsing.
        var carouselSource = PDMI_NewsUtil_FIX.getCarouselListByChannelCode(pageNum, pageSize, appKey)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { "数据错误" }

        Observable.zip(contentListSource, carouselSource, object : BiFunction<Response<JSONObject>, String, ArticleListData> {
            override fun apply(t1: Response<JSONObject>, t2: String): ArticleListData {
                var articleListData = ArticleListData().apply { readFromJson(t1.body() as JSONObject) }
                hasMore = articleListData.more

                // Components keep their original positions; the other items are sorted by publish time
                val componentIndexMap: SortedMap<Int, ArticleItem> = TreeMap()
                for ((index, item) in articleListData.articleList.withIndex()) {
                    if (TypeX.isComponent(item.type)) {
                        componentIndexMap[index] = item
                    } else {
                        // Only non-component items get a timestamp, since components are taken out
                        // before sorting.
                        item.publishTimeStamp = sdf.parse(item.publishdate).time
                    }
                }
                // Components are taken out so only ordinary and carousel items are sorted.
                articleListData.articleList.removeAll(componentIndexMap.values)

                var showSwitch = ShowSwitch()
                var json = t1.body() as JSONObject
                // show_switch is only read when the response state is true; otherwise every flag
                // falls back to GlobalSwitch.
                var jsonObject = if (json.optBoolean("state")) {
                    json.optJSONObject("data")?.optJSONObject("show_switch")
                } else {
                    null
                }

                if (jsonObject != null) {
                    // Each flag is true only for the value 1; a missing key defaults to 0 and
                    // gives false.
                    showSwitch.allowShowHitCount = jsonObject.optInt("show_hit_count", 0) == 1
                    showSwitch.allowShowInteractionCount = jsonObject.optInt("show_interaction_count", 0) == 1
                    showSwitch.allowShowPublishDate = jsonObject.optInt("show_publish_date", 0) == 1
                    showSwitch.allowShowSource = jsonObject.optInt("show_source", 0) == 1
                    showSwitch.allowShowComment = jsonObject.optInt("show_comment", 0) == 1
                } else {
                    showSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                    showSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                    showSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                    showSwitch.allowShowSource = GlobalSwitch.allowShowSource
                    showSwitch.allowShowComment = GlobalSwitch.allowShowComment
                }

                if (t2 != "数据错误") {
                    var data = Gson().fromJson(t2, PDMIResponse::class.java)
                    if (data.status == "200") {
                        // Either source reporting more pages keeps load-more available.
                        hasMore = hasMore || data.hasNextPage
                        data.list?.forEach {
                            var itemData = it.data
                            if (itemData != null) {
                                var item = com.fenralia.app.model.news.ArticleItem()
                                // All carousel items share this one ShowSwitch instance and are
                                // given type 4.
                                item.mShowSwitch = showSwitch
                                item.type = 4
                                item.title = itemData.title
                                item.referName = itemData.sourceName
                                item.hitCount_format = itemData.initvisitCount
                                // Keeps the text before the first space, so "A B" becomes "A";
                                // split always returns at least one element.
                                item.publishdate_format =
                                    itemData.publishTime?.split(" ")?.let { if (it.isNotEmpty()) it[0] else "" }
                                item.url = itemData.url
                                item.isLinkNews = false
                                item.logo = itemData.mCoverImg
                                // Items with no publishTime keep their default timestamp, which
                                // sets where they land in the sort.
                                itemData.publishTime?.let {
                                    item.publishTimeStamp = sdf.parse(it).time
                                }

                                articleListData.articleList.add(item)
                            }
                        }
                    }
                }
                if (articleListData.articleList.size > 1) {
                    // Sorts newest first across both sources before the components are put back.
                    articleListData.articleList.sortByDescending { it.publishTimeStamp }
                }
                // Inserting in ascending key order means each earlier insert has already restored
                // the items that come before the next index.
                componentIndexMap.forEach { (t, u) ->
                    articleListData.articleList.add(t, u)
                }
                return articleListData
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { null }
            .subscribe(object : Observer<ArticleListData> {
                override fun onSubscribe(d: Disposable) {
                    // Every getData call replaces this, so onDestroyView disposes only the latest
                    // request.
                    disposable = d
                }

                override fun onNext(result: ArticleListData) {
                    requireView().refreshLayout.setEnableLoadMore(true)
                    requireView().refreshLayout.setEnableRefresh(true)
                    refreshLayout?.finishRefresh()

                    // On refresh hasMore was reset to true, but the value seen here is the one the
                    // zip callback set.
                    if (hasMore) refreshLayout?.finishLoadMore() else refreshLayout?.finishLoadMoreWithNoMoreData()
                    // On page 1 old rows are cleared only if the new list has items, so an empty
                    // first page leaves the previous rows visible.
                    if (pageNum == 1) {
                        adapter.refresh()
                        if (adapter.listContentData != null && result.articleList.isNotEmpty()) {
                            adapter.listContentData.clear()
                        }
                        if (result.componentItems.isNotEmpty()) {
                            // Components go to the header container, separate from the list rows.
                            bufferComponentContainer?.setData(result.componentItems, catalogItem)
                        }
                    }
                    if (adapter.listContentData == null) {
                        // On the first load the adapter keeps the result's own list, and later
                        // pages are appended to it.
                        adapter.listContentData = result.articleList
                    } else {
                        adapter.listContentData.addAll(result.articleList)
                    }

                    adapter.notifyDataSetChanged()

                    // The empty state is judged on the adapter's total rows, not on this page
                    // alone.
                    if (adapter.listContentData.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                }

                override fun onError(e: Throwable) {
                    requireView().refreshLayout.setEnableLoadMore(true)
                    requireView().refreshLayout.setEnableRefresh(true)
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    // On failure the data already shown stays; the empty state appears only when
                    // nothing has been loaded.
                    if (adapter.listContentData.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                }

                override fun onComplete() {
                }
            })

    }

    // Play clicks from the adapter are accepted but do nothing here.
    override fun onPlayIcoClick(rootView: View?, container: ViewGroup?, item: ArticleItem?) {

    }


    companion object {
        /**
         * The argument keys match the ones initView reads, so the fragment should be created
         * through this method.
         */
        fun newInstance(id: String, appKey: String): AreaListFragment2 {
            val fragment = AreaListFragment2()
            val args = Bundle()
            args.putString("ID", id)
            args.putString("APP_KEY", appKey)
            fragment.arguments = args
            return fragment
        }
    }

}
