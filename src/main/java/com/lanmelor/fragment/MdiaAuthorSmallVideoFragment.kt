/*
 * Shows one author's video articles in a two-column staggered grid, fetched page by page from the
 * author menu content endpoint with the fixed type "default_video". The author id comes from the
 * fragment arguments, which newInstance sets and initArgs reads. Pull-to-refresh resets pageIndex
 * to 1 and load-more increments it, and both then call loadData. On success, loadData clears the
 * list when the page is 1, appends the returned articles and sets the footer from the paging data.
 * Tapping an item opens TikTokActivity with the whole loaded list, the tapped position and the
 * current pageIndex.
 */
package com.lanmelor.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.utils.ClickUtils
import com.lanmelor.adapter.MediaAuthorSmallVideoAdapter
import com.lanmelor.details.been.menufragmentlist.AuthorMenuItemResult2
import io.reactivex.functions.Consumer

class MdiaAuthorSmallVideoFragment : HqyNavFragment() {
    /**
     * Holds the "author_id" argument: empty when that key is absent, and null when the fragment
     * has no arguments at all.
     */
    var author_id: String? = null
    /**
     * Backing list given to the adapter, emptied at the start of every page-1 response.
     */
    private val mDataList = mutableListOf<ArticleItem>()
    private val mAdapter: MediaAuthorSmallVideoAdapter by lazy {
        MediaAuthorSmallVideoAdapter(mDataList)
    }
    /**
     * One-based page for the next loadData call; page 1 makes the response replace the list, and
     * any higher page appends to it.
     */
    private var pageIndex = 1

    private  var ids = ""
    val catalogItem = CatalogItem()

    override fun getLayoutResID(): Int {
        return R.layout.fragment_media_author_small_video
    }

    override fun initArgs() {
        super.initArgs()
        author_id = arguments?.getString("author_id", "")
    }

    override fun initView() {
        loadingView= requireView().findViewById(R.id.mLoadingView)
        initStateView()
        // Tapping the state view retries from page 1, but only when a load is not already being
        // shown.
        loadingView.setOnClickListener(View.OnClickListener {
            if (TYPE_LOADING != currentState){
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        })

        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { onRefresh() }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { onLoadMore() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)

            val data = mAdapter.getData()
            val dataItem = mAdapter.getItem(position)
            if (data != null  && dataItem!=null) {
                TikTokActivity.startActivity(
                    requireContext(),
                    data as ArrayList<ArticleItem>,
                    position,
                    "",
                    pageIndex,
                    0
                )
            }
        }
        // Initial load of page 1, made once the listeners and the adapter are in place.
        onRefresh()
    }

    fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    fun onLoadMore() {
        // The page is advanced before the request, and the error handler steps it back if this
        // page fails.
        pageIndex++
        loadData()
    }


    private fun loadData() {
        DataInvokeUtil.getLanmeLorApi()
            .getAuthorMenuContent(author_id, "default_video", pageIndex)
            .compose(RxUtils.schedulersTransformer()).compose(
                TransUtils.fastJSonTransform(
                    AuthorMenuItemResult2::class.java
                )
            )
            .subscribe(Consumer<AuthorMenuItemResult2>{
                // Ignores the response once the fragment has lost its activity or view, because
                // requireView would throw on a missing view.
                if (activity == null  || requireActivity().isFinishing || view == null){
                    return@Consumer
                }

                // Page 1 stops the refresh animation and empties the list so the new results
                // replace the old ones, while later pages only stop the load-more animation.
                if (pageIndex == 1) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    mDataList.clear()
                    mAdapter?.replaceData(mDataList)

                } else {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                // Stays false unless paging is present; for example, lastPage 3 gives true on
                // pages 1 and 2 and false on page 3.
                var hasMore = false
                it.data?.let {
                    it.paging?.let {
                        hasMore = pageIndex != it.lastPage
                    }
                }


                it.data?.let {
                    it.meta?.article?.let {
                        mAdapter?.addData(it as MutableList<ArticleItem>)
                    }

                }
                // The empty or content state is only decided on page 1, so an empty later page
                // leaves the view as it is.
                if (pageIndex == 1) {
                    if ((mAdapter?.data == null || mAdapter?.data!!.size == 0)) {
                        showStateView("noContent", false)
                    } else {
                        closeStateView()
                    }
                }
                // With no more pages, the footer stays visible as a no-more-data marker instead of
                // load-more being enabled again.
                if (hasMore) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                } else {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)

                }

            },
                object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (activity == null  || requireActivity().isFinishing || view == null){
                            return
                        }
                        // A failed first page shows the network error state only when nothing is
                        // displayed, and otherwise keeps the earlier items visible.
                        if (pageIndex == 1) {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            if ((mAdapter?.data == null || mAdapter?.data!!.size == 0)) {
                                showStateView("network", false)
                            } else {
                                closeStateView()
                            }
                        } else {
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            // roll back the page that failed to load
                            if (pageIndex > 1) {
                                pageIndex--
                            }
                        }

                    }
                })
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(user_id: String =""): MdiaAuthorSmallVideoFragment {
            return MdiaAuthorSmallVideoFragment().apply {
                arguments = bundleOf(
                    "author_id" to user_id
                )
            }
        }
    }


}
