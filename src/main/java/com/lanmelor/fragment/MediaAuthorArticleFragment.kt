/*
 * Shows a paged, pull-to-refresh list of one author's articles, for the author id passed in the
 * arguments under "author_id". initArgs reads that id. initView wires the refresh layout, the list
 * and the state view, then starts the first load. onRefresh and onLoadMore only set pageIndex and
 * call loadData, which requests that page, converts the reply to AuthorMenuItemResult2 and, in its
 * success or error callback, updates the adapter, the footer and the state view. pageIndex is the
 * shared state: both callbacks read it to tell a first-page reload from an appended page.
 */
package com.lanmelor.fragment

import android.os.Parcelable
import androidx.core.os.bundleOf
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.utils.ClickUtils
import com.lanmelor.adapter.MediaAuthorArticleAdapter
import com.lanmelor.details.been.BaseData
import com.lanmelor.details.been.menufragmentlist.AuthorMenuItemResult2
import com.lanmelor.details.been.menufragmentlist.Meta
import kotlinx.android.synthetic.main.fragment_media_author_article.*

class MediaAuthorArticleFragment : HqyNavFragment() {

    // Backing list given to the adapter; it is cleared on a first-page success before the new
    // items are added.
    private val mDataList = mutableListOf<ArticleItem>()
    private val mAdapter by lazy { MediaAuthorArticleAdapter(mDataList) }
    // 1-based page number sent with each request: onRefresh resets it to 1, onLoadMore advances
    // it, and a failed later page steps it back.
    private var pageIndex = 1

    var author_id: String? = null

    // One instance is reused for every click; its id and name are overwritten with the clicked
    // article's values before it is passed on.
    val catalogItem = CatalogItem()

    override fun getLayoutResID(): Int = R.layout.fragment_media_author_article

    override fun initView() {
        loadingView = mLoadingView
        initStateView()
        // Tapping the state view retries from page 1, but taps are ignored while it already shows
        // loading, so repeated taps don't start parallel requests.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
        refreshLayout.setOnRefreshListener { onRefresh() }
        refreshLayout.setOnLoadMoreListener { onLoadMore() }
        recyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false
            )
        mAdapter?.bindToRecyclerView(recyclerView)
        mAdapter?.setOnItemClickListener { _, view, position ->
            ClickUtils.delayClickable(view)
            val item = mAdapter.getItem(position)
            if (item != null) {
                catalogItem.catid = item.catalogId.toString()
                catalogItem.catname = item.catalogName
                NewsItemClickUtils.OpenItemNewsHandle(
                    activity, item.type,
                    item as Parcelable, catalogItem
                )
            }
        }
        onRefresh()
    }

    override fun initArgs() {
        super.initArgs()

        // When arguments exist but lack the key, author_id becomes an empty string; with no
        // arguments at all it stays null.
        author_id = arguments?.getString("author_id", "")
    }


    fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    fun onLoadMore() {
        // The page is advanced before the request, and the error callback reverts it, so after a
        // failure the next load-more asks for the same page again, e.g. page 2 fails and pageIndex
        // returns to 1.
        pageIndex += 1
        loadData()
    }

    private var ids = ""
    private fun loadData() {

        DataInvokeUtil.getLanmeLorApi()
            .getAuthorMenuContent(
                author_id, "default_content",
                pageIndex
            )
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(AuthorMenuItemResult2::class.java))
            .subscribe(
                { data ->
                    if (activity == null || requireActivity().isFinishing || view == null) {
                        // Replies that arrive after the activity finished or the view was
                        // destroyed are dropped, because the code below touches views that no
                        // longer exist.
                        return@subscribe
                    }
                    // A first page replaces the list: old items are cleared and the adapter
                    // emptied before the new ones are added. Later pages only close the footer and
                    // append.
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh()
                        mDataList.clear()
                        mAdapter?.replaceData(mDataList)
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    // Another page exists unless the current index equals the server's lastPage;
                    // missing data or paging counts as no more pages. E.g. with lastPage 3,
                    // load-more stays on after page 2 and is switched to no-more-data after page
                    // 3.
                    val hasNextPage = if (data.data != null) {
                        data.data.paging?.let { pageIndex != it.lastPage } ?: false
                    } else false

                    var items: BaseData<Meta>? = data.data as BaseData<Meta>?
                    items?.meta?.article?.let {
                        mAdapter?.addData(it)
                    }

                    // Only the first page decides between the empty view and the list; later pages
                    // leave the state view as it is.
                    if (pageIndex == 1) { //说明是第一页
                        if (null != mAdapter?.data) {//真实获取到数据

                            if (mAdapter?.data!!.size == 0) {//但是数据却没有
                                showStateView("noContent", false)
                            } else {//真实获取到数据，并且大小不为0
                                closeStateView()
                            }
                        } else {
                            showStateView("noContent", false)
                        }
                    }

                    if (hasNextPage) {
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.setNoMoreData(false)
                    } else {
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
                        refreshLayout.setNoMoreData(true)
                    }
                },
                { e ->
                    if (activity == null || requireActivity().isFinishing || view == null) {
                        return@subscribe
                    }
                    // On a failed first page, items already shown are kept and the state view
                    // closed; only a list that is still empty shows the network error view.
                    when (pageIndex) {
                        1 -> {
                            refreshLayout.finishRefresh()
                            if (mAdapter?.data != null && mAdapter?.data!!.size != 0) {//如果已经获取过数据了
                                if (null != mAdapter?.data && mAdapter?.data!!.size != 0) {
                                    closeStateView()
                                } else {
                                    showStateView("noContent", false)
                                }
                            }
                            //如果没有获取过data数据
                            else {
                                showStateView("network", false)
                            }
                        }
                        else -> {
                            refreshLayout.finishLoadMore()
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
        fun newInstance(user_id: String? = "") = MediaAuthorArticleFragment().apply {
            // Stored under the same key initArgs reads; @JvmOverloads lets Java callers omit the
            // id, which then defaults to an empty string.
            arguments = bundleOf("author_id" to user_id)
        }
    }
}
