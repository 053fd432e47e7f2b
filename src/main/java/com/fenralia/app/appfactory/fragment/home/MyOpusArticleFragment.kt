/*
 * Shows a paged list of the logged-in user's own articles and lets the user delete the checked
 * ones or all of them. Pull-to-refresh and load-more set pageIndex and call loadData, whose result
 * goes to updateListUI, which replaces the list on page 1 and appends to it otherwise. mDataList
 * is the adapter's backing list. Edit mode (isAllEdit) is set by showListSelectView and copied
 * onto each item, including items loaded later. A batch delete runs checkDeleteData first, which
 * fills mSeletedList and ids, and after the server confirms, clearBatchArticle removes those items
 * locally; deleting all reloads page 1.
 */
package com.fenralia.app.appfactory.fragment.home

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.adaptor.MyOpusArticleAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.model.MyOpusDeleteAllResult
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog
import com.alveto.appfactnet.PostJsonBody
import com.utils.ClickUtils
import com.lanmelor.details.been.AuthorArticleListResult

import org.json.JSONObject

/**
 * Implements the adapter's SelectedListener, so the delete button label follows the number of
 * checked rows.
 */
class MyOpusArticleFragment : HqyNavFragment(), MyOpusArticleAdapter.SelectedListener {
    /**
     * Read by updateListUI, so pages fetched while in edit mode arrive already showing their
     * checkboxes.
     */
    var isAllEdit: Boolean = false

    private val mDataList = mutableListOf<ArticleItem>()
    /**
     * Built lazily over mDataList, so clearing or appending to mDataList and then notifying the
     * adapter changes what is shown.
     */
    private val mAdapter: MyOpusArticleAdapter by lazy {
        MyOpusArticleAdapter(R.layout.item_my_opus_article, mDataList)
    }

    /**
     * 1-based page number: onRefresh resets it to 1, onLoadMore raises it before the request, and
     * a failed load-more lowers it again.
     */
    private var pageIndex = 1
    private var PAGE_SIZE = 20
    /**
     * Comma-joined ids of the articles chosen for batch deletion, built by checkDeleteData.
     */
    private var ids: String = ""

    override fun getLayoutResID(): Int {
        return R.layout.fragment_my_opus_article
    }

    override fun initView() {
        loadingView = view!!.findViewById(R.id.mLoadingView)
        initStateView()

        // Refetches page 1 on tap, but not while a load is already showing, so taps do not stack
        // requests.
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                onRefresh()
                showStateView(TYPE_LOADING, false)
            }
        }

        // Tapping the empty-state image retries from page 1.
        view!!.findViewById<ImageView>(R.id.empty).setOnClickListener {
            onRefresh()
            showStateView(TYPE_LOADING, false)
        }
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { onRefresh() }
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { onLoadMore() }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setSelectedListener(this)

        view!!.findViewById<TextView>(R.id.delete_all).includeFontPadding = false
        view!!.findViewById<TextView>(R.id.delete).includeFontPadding = false

        view!!.findViewById<TextView>(R.id.delete_all).setOnClickListener {
            ClickUtils.delayClickable(it)

            // Only the articles already loaded are checked; if there are none, a toast is shown
            // instead of the confirmation dialog.
            if (mAdapter.data != null && mAdapter.data.size > 0) {
                CommonDialog.Builder().builder(requireContext())
                    .setTitle("")
                    .setMsg("确认删除所有文章吗?")
                    .setLeftButton(getString(R.string.quxiao))
                    .setRightButton("清空") { _, _ ->
                        deleteAllArticle()
                    }.create().show()
            } else {
                context?.toast("你没有发布的文章，无法清空删除！")
            }
        }

        view!!.findViewById<TextView>(R.id.delete).setOnClickListener {
            ClickUtils.delayClickable(it)
            checkDeleteData()
        }

        // In edit mode the row's checkbox is visible, and a tap toggles it instead of opening the
        // article.
        mAdapter?.setOnItemClickListener { _, view, position ->
            ClickUtils.delayClickable(view)
            val mCheckbox = view.findViewById<CheckBox>(R.id.cb)
            if (mCheckbox.visibility == View.VISIBLE) {
                mCheckbox.isChecked = !mCheckbox.isChecked
            } else {
                val item: ArticleItem? = mAdapter.getItem(position)
                if (item != null) {
                    // The shared catalogItem is overwritten with this item's catalog before the
                    // article is opened.
                    catalogItem.catid = item.catalogId.toString()
                    catalogItem.catname = item.catalogName
                    NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item, catalogItem)
                }
            }
        }
        onRefresh()
    }

    /**
     * One instance is reused for every item click.
     */
    val catalogItem = CatalogItem()

    /**
     * Hides the empty image before loading; updateListUI shows it again if page 1 comes back
     * empty.
     */
    fun onRefresh() {
        view!!.findViewById<ImageView>(R.id.empty).visibility = View.GONE
        pageIndex = 1
        loadData()
    }

    fun onLoadMore() {
        pageIndex++
        loadData()
    }

    private fun loadData() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        // Without a login or a spider_userid no request is made, and the no-content state is
        // shown.
        if (!userInfo.isLogin() || TextUtils.isEmpty(userInfo.spider_userid)) {
            showStateView("noContent", false)
            return
        }
        DataInvokeUtil.getLanmeLorApi()
            .getSelfMediaNumberArticle(userInfo.spider_userid, 1, pageIndex, PAGE_SIZE)
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(AuthorArticleListResult::class.java))
            .subscribe({ result ->
                if (activity != null && !requireActivity().isFinishing && view != null) {
                    updateListUI(result)
                }
            }, { error ->
                if (activity != null && !requireActivity().isFinishing && view != null) {
                    // If a page-1 request fails and nothing is listed, the network-error state is
                    // shown; if articles are already listed, they stay on screen.
                    if (pageIndex == 1) {
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh()
                        if (mAdapter.data == null || mAdapter.data.size == 0) {
                            showStateView("network", false)
                        } else if (mAdapter.data == null || mAdapter.data.size == 0) {
                            view!!.findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                            view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.GONE
                            showStateView("noContent", false)
                        } else {
                            closeStateView()
                        }
                    } else {
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                        // Undoes the increment from onLoadMore. For example, with pages 1 and 2
                        // loaded, a failed request for page 3 sets pageIndex back to 2, so the
                        // next load-more asks for page 3 again.
                        if (pageIndex > 1) pageIndex--
                    }
                }
            })
    }

    fun updateListUI(result: AuthorArticleListResult?) {
        //删除选项处理
        if (pageIndex == 1) {
            // A first page resets the selection and sets the delete label's count to 0 before the
            // new data replaces the old rows.
            view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            view!!.findViewById<TextView>(R.id.delete).text =
                String.format(getString(R.string.delete_num), 0)
            mAdapter.getSelectData().clear()
            mAdapter.data.clear()
            mDataList.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }

        // More pages exist unless the current page equals paging.lastPage. With lastPage 3, page 2
        // gives true and page 3 gives false. A null result or null paging also gives false.
        var nextPage = false
        if (result != null && result.data?.paging != null) {
            nextPage = pageIndex != result.data!!.paging.lastPage
        }

        if (result?.data?.meta != null) {
            for (item in result.data!!.meta) {
                // New items take the current edit mode, so appended rows match the rows already
                // shown.
                item.isLocalEdit = isAllEdit
                mDataList.add(item)
            }
        }

        mAdapter.setNewData(mDataList)
        view!!.findViewById<ImageView>(R.id.empty).visibility = View.GONE
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
        closeStateView()

        // An empty list swaps the refresh layout for the empty image. This is the path
        // clearAllArticle takes.
        if (mAdapter != null && mAdapter.itemCount == 0) {
            view!!.findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
            view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        }

        if (nextPage) {
            view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
        } else {
            // With no further pages, the footer shows the no-more-data state.
            view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setEnableFooterFollowWhenNoMoreData(true)
        }
    }

    //删除选项处理开始
    var mSeletedList = mutableListOf<ArticleItem>()

    /**
     * Collects the items flagged isLocalSelected and keeps a copy in mSeletedList, which
     * clearBatchArticle later removes. The ids of items 12, 15 and 20 become "12,15,20".
     */
    private fun checkDeleteData() {
        val selectedList =
            mAdapter.data.filter { item -> item.isLocalSelected }.toMutableList()
        mSeletedList.clear()
        mSeletedList.addAll(selectedList)
        if (selectedList.size > 0) {
            val stringBuilder = StringBuilder()
            for (i in selectedList.indices) {
                stringBuilder.append(selectedList[i].id)
                if (i < selectedList.size - 1) {
                    stringBuilder.append(",")
                }
            }
            ids = stringBuilder.toString()

            CommonDialog.Builder().builder(requireContext())
                .setTitle("")
                .setMsg("确认删除" + selectedList.size + "条文章吗?")
                .setLeftButton(getString(R.string.quxiao))
                .setRightButton("删除") { _, _ ->
                    deleteBatchArticle(ids)
                }.create().show()
        } else {
            context?.toast("请选择需要删除的记录")
        }
    }

    /**
     * Switches edit mode for the whole list: it shows or hides the delete bar, flags every loaded
     * item, and redraws the list.
     */
    fun showListSelectView(isEdit: Boolean) {
        isAllEdit = isEdit
        view!!.findViewById<ConstraintLayout>(R.id.delete_layout).visibility =
            if (isEdit) View.VISIBLE else View.GONE
        for (i in mDataList) {
            i.isLocalEdit = isEdit
        }
        mAdapter.notifyDataSetChanged()
        // Brings the delete count label into line with the adapter's checked list after the
        // switch.
        haveSelected(mAdapter.getCheckedList())
    }

    /**
     * Called by the adapter when the checked rows change; the label shows how many are checked.
     */
    override fun haveSelected(arrayList: ArrayList<Int>) {
        view!!.findViewById<TextView>(R.id.delete).text =
            String.format(getString(R.string.delete_num), arrayList.size)
    }

    //删除选项处理结束

    //删除所有文章处理
    fun deleteAllArticle() {
        // The request sends the user's spider_userid as author_id (an empty string if it is null)
        // with type 1, and the tenant id from resources.
        val userInfo = UserInfo.getUserInfo(requireContext())
        val requestJson = JSONObject().apply {
            put("author_id", userInfo.spider_userid ?: "")
            put("type", 1)
        }
        DataInvokeUtil.getLanmeLorApi()
            .deleteAllArticle(
                PostJsonBody(requestJson.toString()),
                getString(R.string.tenantid)
            )
            .compose(TransUtils.fastJSonTransform(MyOpusDeleteAllResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ result ->
                if (activity != null && !requireActivity().isFinishing) {
                    if (result != null && result.isState) {
                        // After a confirmed delete-all, the list is reloaded from page 1 rather
                        // than cleared locally.
                        onRefresh()
                        context?.toast("删除成功")
                    } else {
                        context?.toast("删除失败")
                    }
                }
            }, { e ->
                if (activity != null && !requireActivity().isFinishing) {
                    context?.toast("删除失败")
                }
            })
    }

    //删除所有文章处理
    fun clearAllArticle() {
        // Clears the list without a network call. A null result takes the page-1 branch of
        // updateListUI, which empties the data, shows the empty image and marks no more data.
        pageIndex = 1
        updateListUI(null)
    }

    //删除选中文章处理
    fun clearBatchArticle() {
        // A batch delete updates the list in place without fetching again. pageIndex is kept, so
        // the next load-more continues after the pages already loaded.
        mAdapter.data.removeAll(mSeletedList)
        // The selected and checked lists are emptied so that a later batch starts with no leftover
        // selection.
        mSeletedList.clear()
        mAdapter.getCheckedList().clear()
        mAdapter.notifyDataSetChanged()

        // If the removal emptied the list, the no-content state is shown.
        if (mAdapter.data == null || mAdapter.data.size == 0) {
            showStateView("noContent", false)
        } else {
            closeStateView()
        }
    }

    //删除选中文章处理
    fun deleteBatchArticle(ids: String) {

        val userInfo = UserInfo.getUserInfo(requireContext())
        // author_id falls back to an empty string when spider_userid is null; ids is the
        // comma-joined string from checkDeleteData.
        val requestJson = JSONObject().apply {
            put("author_id", userInfo.spider_userid ?: "")
            put("ids", ids)
        }
        DataInvokeUtil.getLanmeLorApi()
            .deleteBatchArticle(
                PostJsonBody(requestJson.toString()),
                getString(R.string.tenantid)
            )
            .compose(TransUtils.fastJSonTransform(MyOpusDeleteAllResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ result ->
                if (activity != null && !requireActivity().isFinishing) {
                    if (result != null && result.isState) {
                        // The local removal happens only after the server reports success
                        // (isState), so a failed request leaves the list unchanged.
                        clearBatchArticle()
                        context?.toast("删除成功")
                    } else {
                        context?.toast("删除失败")
                    }
                }
            }, { e ->
                if (activity != null && !requireActivity().isFinishing) {
                    context?.toast("删除失败")
                }
            })
    }
}
