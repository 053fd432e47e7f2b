/*
 * Shows the user's collected videos as a three-column grid, loaded page by page from a
 * collection-list request, and opens a tapped item in TikTokActivity. initView wires the loading
 * image, pull-to-refresh and the empty image to reset pageIndex to 1 and call getData, while
 * load-more raises pageIndex first. getData's callbacks run on the main thread: they end the
 * refresh and load-more spinners, replace the adapter's data on page 1 or append it on later
 * pages, and lower pageIndex again when a later page is empty or fails. ContentAdapter pads each
 * cell by its grid column and looks up the full article by source_id before launching the player.
 */
package com.fenralia.app.appfactory.fragment.home

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.model.HistoryBean
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class CollectionVideoFragment : HqyNavFragment() {
    /**
     * 1-based page being requested, shared by the listeners and getData's callbacks; it is reset
     * to 1 for a full reload, raised for load-more and lowered when a later page brings nothing.
     */
    private var pageIndex = 1
    /**
     * Number of items asked for per page; sent with every request.
     */
    private val pageSize = 20

    override fun getLayoutResID(): Int {
        return R.layout.article_fragment
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        showStateView(TYPE_LOADING, false)
        loadingImage.setOnClickListener { v ->
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                getData()
                requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                showStateView(TYPE_LOADING, false)
            }
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageIndex = 1
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Raised before the request; onNext and onError lower it again if this page is empty
            // or fails.
            pageIndex++
            getData()
        }
        // Three columns, matching the position % 3 padding rule in convert.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(requireContext(), 3)
        adapter = ContentAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<ImageView>(R.id.empty)
            .setImageResource(R.drawable.icon_none_collection)
        requireView().findViewById<ImageView>(R.id.empty).setOnClickListener {
            pageIndex = 1
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }
        // First load; it runs after adapter is assigned because the callbacks write to it.
        getData()
    }

    private fun getData() {
        // A null userid is sent as an empty string; the request runs on the io scheduler and is
        // observed on the main thread because every callback touches views.
        DataInvokeUtil.getLanmeLorApi().getCollectionList3(UserInfo.getUserInfo(requireContext()).userid?:"","",pageIndex,pageSize,11)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    // Added to the inherited compositeDisposable.
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    closeStateView()

                    // The org.json result is turned back into text and parsed again with fastjson
                    // into HistoryData.
                    val book = com.alibaba.fastjson.JSONObject.parseObject(t.toString(), HistoryData::class.java)
                    // A page counts as having results only if book, data and meta are all non-null
                    // and meta has at least one entry.
                    if (book != null && book.data != null && book.data.meta != null && book.data.meta.size != 0) {
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .visibility = View.VISIBLE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setNoMoreData(pageIndex == book.paging.lastPage)
                        // Page 1 replaces the list, so a refresh drops earlier pages; later pages
                        // append.
                        if (pageIndex == 1) {
                            adapter.setNewData(book.data.meta)
                        } else {
                            adapter.addData(book.data.meta)
                        }
                    } else {
                        // An empty first page swaps the list for the empty image; an empty later
                        // page only undoes the raise, e.g. page 4 empty sets pageIndex back to 3
                        // so the next load-more asks for 4 again.
                        if (pageIndex == 1) {
                            requireView().findViewById<ImageView>(R.id.empty).visibility =
                                View.VISIBLE
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.GONE
                        } else {
                            pageIndex--
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    // The network error state is shown only for the first page; a failed later
                    // page leaves the shown list in place and undoes the page raise.
                    if (pageIndex == 1) {
                        showStateView(
                            TYPE_NET_NOT_GIVE_FORCE,
                            false
                        )
                    } else {
                        pageIndex--
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Binds HistoryBean items into small_video_item cells of the three-column grid.
     */
    inner class ContentAdapter : BaseQuickAdapter<HistoryBean, BaseViewHolder>(R.layout.small_video_item
    ) {
        override fun convert(helper: BaseViewHolder, item: HistoryBean?) {
            val root: ConstraintLayout = helper.getView(R.id.root)
            val logo = helper.getView<ImageView>(R.id.logo)
            val viewCount = helper.getView<TextView>(R.id.watch_count)
            if (item == null) return
            // With three columns the column is position % 3, e.g. position 5 gives 2, the right
            // column, whose right padding is 0.
            val position = helper.adapterPosition
            // The grid column decides which outer edge gets no spacing
            when (position % 3) {
                0 -> {
                    root.setPadding(
                        0,
                        DisplayUtils.dp2px(requireContext(), 1.0f),
                        DisplayUtils.dp2px(requireContext(), 1.0f),
                        DisplayUtils.dp2px(requireContext(), 1.0f)
                    )
                }
                // The middle column keeps 1dp on all four sides.
                1 -> {
                    root.setPadding(
                        DisplayUtils.dp2px(requireContext(), 1.0f),
                        DisplayUtils.dp2px(requireContext(), 1.0f),
                        DisplayUtils.dp2px(requireContext(), 1.0f),
                        DisplayUtils.dp2px(requireContext(), 1.0f)
                    )
                }
                2 -> {
                    root.setPadding(
                        DisplayUtils.dp2px(requireContext(), 1.0f),
                        DisplayUtils.dp2px(requireContext(), 1.0f),
                        0,
                        DisplayUtils.dp2px(requireContext(), 1.0f)
                    )
                }
            }
            GlideUtils.loadUrl(
                item.logo,
                logo,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
            // Hidden first so a recycled cell does not keep an earlier item's count; it is shown
            // only when hitCount is non-empty.
            viewCount.visibility = View.GONE
            viewCount.visibility = View.GONE
            if(!TextUtils.isEmpty(item.hitCount)){
                viewCount.visibility = View.VISIBLE
                // Shows hitCount followed by a fixed suffix.
                viewCount.setText(item.hitCount + "次播放")
            }

            // A tap fetches the full article by source_id; only on success is the player started.
            helper.itemView.setOnClickListener {

                NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver>{
                    override fun success(data: ArticleItemReciver) {
                        val articleItems = ArrayList<ArticleItem>()
                        // The player gets a one-item list and starts at index 0.
                        articleItems.add(data.articleItem)
                        TikTokActivity.startActivity(requireContext(), articleItems, 0, "", 1, 1)

                    }

                    // A failed lookup does nothing, so the tap has no visible effect.
                    override fun fault(data: Any?) {

                    }

                }).getArticleById(item.source_id,"","")
            }

        }
    }

    /**
     * Assigned in initView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ContentAdapter
}
