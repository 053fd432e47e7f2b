/*
 * Shows the signed-in user's own short videos in a three-column grid, loads them from the server
 * twenty per page, and lets the user delete selected items or all of them. onRefresh and
 * onLoadMore set pageIndex and then call loadData, which passes each result to updateListUI; that
 * method clears everything when pageIndex is 1 and otherwise appends to mDataList.
 * showListSelectView turns on an edit mode by setting isLocalEdit on each item, and the adapter
 * reports selection counts back through haveSelected. Delete requests send JSON bodies, and when
 * one succeeds the list is reset to page 1 and drawn or loaded again.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.adaptor.MyOpusSmallVideoAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.reslib.model.MyOpusDeleteAllResult
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.LanmeLorApi
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog
import com.alveto.appfactnet.PostJsonBody
import com.utils.ClickUtils
import com.utils.DisplayUtil
import com.lanmelor.details.been.AuthorArticleListResult

import kotlinx.android.synthetic.main.fragment_my_opus_smallvideo.*

import org.json.JSONObject

/**
 * Implements the adapter's SelectedListener so the adapter can call haveSelected when the checked
 * items change.
 */
class MyOpusSmallVideoFragment : HqyNavFragment(), MyOpusSmallVideoAdapter.SelectedListener {
    private val mAdapter by lazy {
        MyOpusSmallVideoAdapter(R.layout.item_my_opus_small_video, ArrayList())
    }
    /**
     * Holds every item loaded since the last page-1 load, and each load hands this whole list to
     * the adapter again.
     */
    private val mDataList = mutableListOf<ArticleItem>()
    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private var pageIndex: Int = 1
    private var PAGE_SIZE: Int = 20
    /**
     * Edit-mode flag. It is also copied onto newly loaded items, so pages appended while editing
     * show their checkboxes too.
     */
    var isAllEdit: Boolean = false
    /**
     * Comma-joined ids of the selected items, for example "4,9,11", built by checkDeleteData and
     * sent by deleteBatchArticle.
     */
    private var ids = ""
    val catalogItem = CatalogItem()
    /**
     * Copy of the items that were selected when the delete was confirmed; clearBatchArticle
     * removes them from the adapter after the server confirms the deletion.
     */
    var mSeletedList: MutableList<ArticleItem> = mutableListOf<ArticleItem>()

    override fun getLayoutResID(): Int {
        return R.layout.fragment_my_opus_smallvideo
    }

    override fun initView() {
        loadingView = view?.findViewById(R.id.mLoadingView)
        initStateView()
        delete_all.setIncludeFontPadding(false)
        delete.setIncludeFontPadding(false)
        loadingView.setOnClickListener {
            // Taps are ignored while a load is already showing, so repeated taps do not start
            // overlapping requests.
            if (currentState != TYPE_LOADING) {
                onRefresh()
                showStateView(TYPE_LOADING, false)
            }
        }
        empty.setOnClickListener {
            onRefresh()
            showStateView(TYPE_LOADING, false)
        }

        refreshLayout.setOnRefreshListener {
            onRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            onLoadMore()
        }
        // The span count of 3 matches the first argument of the spacing decoration, which puts 2dp
        // between cells.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(3, DisplayUtil.dip2px(requireContext(), 2f), DisplayUtil
                .dip2px(requireContext(), 2f), false)
        )
        recyclerView.adapter = mAdapter
        mAdapter.selectedListener = this
        delete_all.setOnClickListener {
            ClickUtils.delayClickable(it)
            // The clear-all confirmation is offered only when the adapter holds at least one item;
            // otherwise a toast explains that there is nothing to clear.
            if (mAdapter.data != null && mAdapter.data.size > 0) {
                CommonDialog.Builder().builder(requireContext()).setTitle("")
                    .setMsg("确认删除所有短视频吗?")
                    .setLeftButton(getString(R.string.quxiao))
                    .setRightButton("清空") { _: DialogInterface?, _: Int ->
                        deleteAllArticle()
                    }.create()
                    .show()
            } else {
                context?.toast("你没有发布的短视频，无法清空删除！")
            }
        }
        delete.setOnClickListener {
            ClickUtils.delayClickable(it)
            checkDeleteData()
        }
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, view, position -> //编辑状态下切换选中，否则打开播放页
            ClickUtils.delayClickable(view)
            val checkBox = view.findViewById<CheckBox>(R.id.cb)
            // Checkbox visibility serves as the edit-mode test: when it is visible a tap toggles
            // selection, and when it is hidden the tap opens the player.
            if (checkBox.visibility == View.VISIBLE) {
                checkBox.isChecked = !checkBox.isChecked
            } else {
                val data = mAdapter.data
                val articleItem = mAdapter.getItem(position)
                if (data != null && articleItem != null) {
                    // The player receives the whole loaded list, the tapped position and the
                    // current page number.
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
        })
        // The first page is requested as soon as the views are set up.
        onRefresh()
    }

    fun onRefresh() {
        empty.visibility = View.GONE
        pageIndex = 1
        loadData()
    }

    fun onLoadMore() {
        // If this page fails, the error branch in loadData steps pageIndex back so the same page
        // is requested on the next load-more.
        pageIndex++
        loadData()
    }

    private fun loadData() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        // A request is made only for a logged-in user with a spider_userid; otherwise the
        // no-content state is shown and nothing is fetched.
        if (userInfo.isLogin && !TextUtils.isEmpty(userInfo.spider_userid)) {
            val lanmeLorApi = DataInvokeUtil.getLanmeLorApi()
            // Type 5 is the same content type that deleteAllArticle sends, and the page size is
            // fixed at PAGE_SIZE.
            lanmeLorApi.getSelfMediaNumberArticle(userInfo.spider_userid, 5, pageIndex, PAGE_SIZE)
                .compose(RxUtils.schedulersTransformer())
                .compose(TransUtils.fastJSonTransform(AuthorArticleListResult::class.java))
                .subscribe({
                    // The result can arrive after the screen has gone, so the UI is touched only
                    // while the activity is alive and the view still exists.
                    if (activity != null && !requireActivity().isFinishing && view != null) {
                        updateListUI(it)
                    }
                }, {
                    if (activity != null && !requireActivity().isFinishing && view != null) {
                        // When the first page fails, the refresh spinner stops, and the
                        // network-error state appears only if nothing is listed yet; otherwise the
                        // existing items stay visible.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh()
                            if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                                showStateView("network", false)
                            } else if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
                                empty.visibility = View.VISIBLE
                                refreshLayout.visibility = View.GONE
                                showStateView("noContent", false)
                            } else {
                                closeStateView()
                            }
                        } else {
                            // When a load-more fails, the footer stops and the page number steps
                            // back; for example, a failed page 3 returns pageIndex to 2, so the
                            // next pull asks for page 3 again.
                            refreshLayout.finishLoadMore()
                            if (pageIndex > 1) {
                                pageIndex--
                            }
                        }
                    }
                })
        } else {
            showStateView("noContent", false)
        }

    }


    fun updateListUI(result: AuthorArticleListResult?) {
        if (pageIndex == 1) {
            //第一页：清空已有数据和选中状态
            refreshLayout.finishRefresh()
            // The label is reset to a count of 0 because all selections are dropped together with
            // the old items.
            delete.text = String.format(getString(R.string.delete_num), 0)
            mAdapter.getSelectData()?.clear()
            mAdapter.data.clear()
            mDataList.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            refreshLayout.finishLoadMore()
        }
        var hasNextpage =
            result?.getData()?.paging?.lastPage?.let { pageIndex != it } == true
        result?.getData()?.meta?.forEach {
            // New items take the current edit mode, so a page loaded during selection shows
            // checkboxes like the rest.
            it.isLocalEdit = isAllEdit
            mDataList.add(it)

        }
        mAdapter.setNewData(mDataList)

        empty.visibility = View.GONE
        refreshLayout.visibility = View.VISIBLE
        closeStateView()
        // An empty list swaps the grid for the empty placeholder; this is how clearAllArticle's
        // null result ends up showing the empty screen.
        if (mAdapter.itemCount == 0) {
            empty.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        }

        // Load-more stays enabled only while more pages exist; on the last page the footer
        // switches to its no-more-data state.
        if (hasNextpage) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);//恢复上拉状态
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        }
    }

    /**
     * 收集选中的短视频，确认后批量删除
     */
    private fun checkDeleteData() {
        val data = mAdapter.data
        // Selection is read from each item's isLocalSelected flag, not from the adapter's
        // checkedList.
        var mList = data.filter {
            it.isLocalSelected
        }
        mSeletedList.clear()
        mSeletedList.addAll(mList)
        if (mList.size > 0) {
            var stringBuilder = StringBuilder()
            // Commas go only between ids, so selected ids 4, 9 and 11 give "4,9,11" with no
            // trailing comma.
            for ((index, articleItem) in mList.withIndex()) {
                stringBuilder.append(articleItem.id)
                if (index < mList.size - 1) {
                    stringBuilder.append(",")
                }
            }
            ids = stringBuilder.toString()
            CommonDialog.Builder().builder(requireContext()).setTitle("")
                .setMsg("确认删除${mList?.size}条短视频吗?")
                .setLeftButton(getString(R.string.quxiao))
                .setRightButton("删除") { _: DialogInterface?, _: Int ->
                    deleteBatchArticle(ids)
                }.create()
                .show()
        } else {
            context?.toast("请选择需要删除的短视频")
        }
    }

    /**
     * 切换编辑状态并显示删除栏
     */
    fun showListSelectView(isAllSelect: Boolean) {
        // The mode is stored in isAllEdit so that items loaded later while in this mode receive
        // the same flag.
        isAllEdit = isAllSelect
        val visibility = if (isAllSelect) View.VISIBLE else View.GONE
        delete_layout.visibility = visibility
        mDataList.forEach {
            it.isLocalEdit = isAllSelect
        }
        mAdapter.notifyDataSetChanged()
        // Updates the delete button count from the adapter's current checkedList.
        haveSelected(mAdapter.checkedList)
    }

    override fun haveSelected(arrayList: java.util.ArrayList<Int>) {
        // The label shows the number of checked entries the adapter reports, formatted into the
        // delete_num string.
        delete.text = String.format(getString(R.string.delete_num), arrayList.size)
    }

    /**
     * 删除所有文章
     */
    fun deleteAllArticle() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        val jsonObject = JSONObject()
        // author_id falls back to an empty string when spider_userid is null, and type 5 matches
        // the list query in loadData.
        jsonObject.put("author_id", userInfo.spider_userid ?: "")
        jsonObject.put("type", 5)
        jsonObject.put("refer_type", 1)

        val lanmeLorApi: LanmeLorApi = DataInvokeUtil.getLanmeLorApi()
        lanmeLorApi.deleteAllArticle(PostJsonBody(jsonObject.toString()), getString(R.string.tenantid))
            .compose(TransUtils.fastJSonTransform(MyOpusDeleteAllResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                if (activity != null && !requireActivity().isFinishing) {
                    // The deletion counts as successful only when a result arrives and its isState
                    // is true; anything else, including a request error, shows the failure toast.
                    if (it != null && it.isState) {
                        clearAllArticle()
                        context?.toast("删除成功")
                    } else {
                        context?.toast("删除失败")
                    }
                }
            }, {
                if (activity != null && !requireActivity().isFinishing) {
                    context?.toast("删除失败")
                }
            })
    }

    fun clearAllArticle() {
        // Setting page 1 and passing null makes updateListUI clear every list and show the empty
        // state with load-more off, without making another request.
        pageIndex = 1
        updateListUI(null)
    }

    fun clearBatchArticle() {
        pageIndex = 1
        // Deleted items are removed locally, then the list is reloaded from page 1, so a later
        // load-more continues from the fresh first page.
        mAdapter.data.removeAll(mSeletedList)
        mSeletedList.clear()
        // Clearing checkedList restarts the adapter's selection count, which drives the delete
        // button label.
        mAdapter.checkedList.clear()
        mAdapter.notifyDataSetChanged()
        if (mAdapter?.data == null || mAdapter?.data?.size == 0) {
            showStateView("noContent", false)
        } else {
            closeStateView()
        }
        loadData()
    }

    fun deleteBatchArticle(ids: String) {
        val userInfo = UserInfo.getUserInfo(requireContext())
        val jsonObject = JSONObject()
        jsonObject.put("author_id", userInfo.spider_userid ?: "")
        // The joined id string is sent as a single JSON string value rather than as an array.
        jsonObject.put("ids", ids)

        val lanmeLorApi: LanmeLorApi = DataInvokeUtil.getLanmeLorApi()
        lanmeLorApi.deleteBatchArticle(PostJsonBody(jsonObject.toString()), getString(R.string.tenantid))
            .compose(TransUtils.fastJSonTransform(MyOpusDeleteAllResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                if (activity != null && !requireActivity().isFinishing) {
                    if (it != null && it.isState) {
                        // The local removal and the reload start before the success toast is
                        // shown.
                        clearBatchArticle()
                        context?.toast("删除成功")
                    } else {
                        context?.toast("删除失败")
                    }
                }
            }, {
                if (activity != null && !requireActivity().isFinishing) {
                    context?.toast("删除失败")
                }
            })
    }
}
