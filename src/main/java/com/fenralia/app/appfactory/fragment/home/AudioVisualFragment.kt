/*
 * Shows a paged list of browsing-history rows for one content type, and lets the user select rows
 * to delete or clear the whole history on the server. initView wires the refresh, load-more, retry
 * and delete controls, and each control ends in getData, deleteHistory or clearHistory. These call
 * the remote API on the io scheduler and update views on the main thread. pageIndex, deleteList
 * and the adapter's data are shared: getData reads pageIndex to choose between replacing and
 * appending, buildData marks the first row of each date group, and each checkbox tap goes through
 * deleteListener, which keeps deleteList and the counter label in step.
 */
package com.fenralia.app.appfactory.fragment.home

import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.model.HistoryBean
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.backgroundResource
import org.json.JSONObject

class AudioVisualFragment : HqyNavFragment() {
    /**
     * Set from the "TYPES" argument in initArgs and sent as the "type" query parameter; the row
     * binding in ContentAdapter reads each row's own type instead.
     */
    var type = ""
    /**
     * One-based page number: refresh and retry reset it to 1, load-more increments it, and a
     * failed load-more request decrements it again.
     */
    private var pageIndex = 1
    private val pageSize = 20
    private lateinit var adapter: ContentAdapter
    /**
     * Rows picked for deletion; its size is what the delete counter shows, so every change here is
     * followed by a label update.
     */
    private var deleteList = mutableListOf<HistoryBean>()
    override fun initArgs() {
        super.initArgs()
        // A missing bundle or key both give an empty type string.
        type = arguments?.getString("TYPES", "") ?: ""
    }

    override fun getLayoutResID(): Int {
        return R.layout.article_fragment
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        // Starts in the loading state because getData is called at the end of initView.
        showStateView(TYPE_LOADING, false)
        loadingImage.setOnClickListener {
            // Taps during loading are ignored, so a second first-page request is not started while
            // one is pending.
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                getData()
                requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                showStateView(TYPE_LOADING, false)
            }
        }
        //刷新
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageIndex = 1
            // Refresh replaces the rows through setNewData, so any earlier selection would point
            // at rows no longer shown.
            deleteList.clear()
            requireView().findViewById<TextView>(R.id.delete).text =
                String.format(getString(R.string.delete_num), 0)
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }

        //加载更多
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // If this page fails, onError moves pageIndex back, so the next load-more asks for the
            // same page again: for example 1 becomes 2, the request fails and it returns to 1.
            pageIndex++
            getData()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        adapter = ContentAdapter()
        // Set before the adapter is attached, so checkbox taps on the first bound rows already
        // reach deleteList.
        adapter.listener = deleteListener
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<TextView>(R.id.delete).text =
            String.format(getString(R.string.delete_num), 0)
        requireView().findViewById<ImageView>(R.id.empty).setOnClickListener {
            pageIndex = 1
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }
        requireView().findViewById<TextView>(R.id.delete_all).setOnClickListener {
            BeaconReportManager.getInstance().delete_history_record("浏览历史", "浏览历史", "","delete_record","");
            requireView().findViewById<TextView>(R.id.delete_all).isSelected =
                !requireView().findViewById<TextView>(R.id.delete_all).isSelected
            // Marks every row and copies all rows into deleteList before asking; with no rows the
            // handler returns before any dialog.
            adapter.data.forEach { it.isSelect = true }
            adapter.notifyDataSetChanged()
            deleteList.clear()
            deleteList.addAll(adapter.data)
            if (deleteList.size == 0) return@setOnClickListener
            CommonDialog.Builder()
                .builder(requireActivity())
                .setTitle("")
                .setMsg("确认删除所有浏览历史吗?")
                .setLeftButton(getString(com.fenralia.app.newsmodule.R.string.quxiao))
                .setRightButton(
                    "清空"
                ) { _, _ ->
                    requireView().findViewById<TextView>(R.id.delete).text =
                        String.format(getString(R.string.delete_num), 0)
                    adapter.data.forEach { it.isSelect = false }
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    // Clears on the server by user id alone, unlike deleteHistory, which sends the
                    // selected ids.
                    clearHistory()
                }
                .create()
                .show()
        }
        requireView().findViewById<TextView>(R.id.delete).setOnClickListener {
            BeaconReportManager.getInstance().delete_history_record("浏览历史", "浏览历史", "","delete_record","");
            // With nothing selected, only a toast is shown and no request is made.
            if (deleteList.size == 0) {
                ToastUtil.show(requireContext(), "请选择要删除的作品")
                return@setOnClickListener
            }
            CommonDialog.Builder()
                .builder(requireActivity())
                .setTitle("")
                .setMsg("确认删除" + deleteList.size + "条浏览记录吗?")
                .setLeftButton(getString(com.fenralia.app.newsmodule.R.string.quxiao))
                .setRightButton(
                    "删除"
                ) { _, _ ->
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    // Rows leave the list only after the server answers with state true, inside
                    // deleteHistory.
                    deleteHistory()
                }
                .create()
                .show()
        }
        getData()
    }

    /**
     * Shows or hides the checkbox column and the delete bar; it reads the lateinit adapter, so
     * calling it before initView throws.
     */
    fun showEditView(edit: Boolean) {
        adapter.show = edit
        // Leaving edit mode unchecks the rows; deleteList is emptied to match the counter below,
        // which is reset to 0.
        if (!edit) adapter.data.forEach { it.isSelect = false }
        deleteList.clear()
        requireView().findViewById<TextView>(R.id.delete).text =
            String.format(getString(R.string.delete_num), 0)
        requireView().findViewById<ConstraintLayout>(R.id.delete_layout).visibility =
            if (edit) View.VISIBLE else View.GONE
        // Rebinds every row so convert picks up the new show flag and the cleared selections.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    private fun getData() {
        // A user with no id sends an empty string.
        val userId = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val params = mutableMapOf<String, Any>()
        params["page"] = pageIndex
        params["perPage"] = pageSize
        params["source"] = 1
        params["type"] = type
        params["no_cache"] = "yes"
        DataInvokeUtil.getLanmeLorApi()
            .getHistoryList(userId, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    // Registered with the base class's compositeDisposable together with the other
                    // requests of this fragment.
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
                    // Re-parses the org.json result with fastjson into HistoryData to reach the
                    // typed paging and row fields.
                    val data =
                        com.alibaba.fastjson.JSONObject.parseObject(
                            t.toString(),
                            HistoryData::class.java
                        )
                    // buildData runs before the rows are added, because for later pages it
                    // compares the first new row with the last row already in the adapter.
                    data?.data?.meta?.run {
                        buildData(this)
                        // Page 1 replaces the list; any later page is appended.
                        if (pageIndex == 1) adapter.setNewData(this) else adapter.addData(this)
                    }
                    if (adapter.data != null && adapter.data.size > 0) {
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .visibility = View.GONE
                    }
                    // Load-more is switched off once the returned page equals lastPage, for
                    // example page 3 of 3.
                    if (data.paging.lastPage == data.paging.page)
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMoreWithNoMoreData()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                    // A failed first page shows the network error state; a failed later page only
                    // rolls pageIndex back.
                    if (pageIndex == 1) showStateView(TYPE_NET_NOT_GIVE_FORCE, false) else pageIndex--
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * Sets isLevel on each row whose dateTypeString differs from the row before it, and convert
     * shows a header only for those rows. For dates A, A, B the flags are true, false, true.
     */
    private fun buildData(records: MutableList<HistoryBean>) {
        val old = adapter.data
        // A first page or a rebuild of the shown list starts its own header groups
        if (old.size == 0 || old === records || pageIndex == 1) {
            // Within the list, the first row always opens a group and each other row compares with
            // its neighbour.
            records.forEachIndexed { index, historyBean ->
                if (index == 0) historyBean.isLevel = true
                else historyBean.isLevel =
                    historyBean.dateTypeString != records[index - 1].dateTypeString
            }
        } else {
            // The first new row compares with the last shown row, so a group that continues across
            // pages gets no second header: last shown A, new rows A, B give false, true.
            records.forEachIndexed { index, historyBean ->
                if (index == 0) historyBean.isLevel =
                    old[old.size - 1].dateTypeString != historyBean.dateTypeString
                else historyBean.isLevel =
                    historyBean.dateTypeString != records[index - 1].dateTypeString
            }
        }
    }

    inner class ContentAdapter :
        BaseQuickAdapter<HistoryBean, BaseViewHolder>(R.layout.history_article_item) {
        var show = false
        var listener: OnDeleteListener? = null
        override fun convert(helper: BaseViewHolder, item: HistoryBean?) {
            val checkView = helper.getView<ImageView>(R.id.checkbox)
            val headerLayout = helper.getView<View>(R.id.headerLayout)
            val header = helper.getView<TextView>(R.id.header)
            val itemLayout = helper.getView<ConstraintLayout>(R.id.item_layout)
            val title = helper.getView<TextView>(R.id.title)
            val author = helper.getView<TextView>(R.id.author)
            val time = helper.getView<TextView>(R.id.time)
            val image = helper.getView<CornerBlurView>(R.id.image)
            val playIcon = helper.getView<ImageView>(R.id.play_icon)
            item?.run {
                // FILL_AND_STROKE with a 1.2 stroke width draws the header text thicker than the
                // plain fill.
                if (isLevel) {
                    headerLayout.visibility = View.VISIBLE
                    header.paint.strokeWidth = 1.2f
                    header.paint.style = Paint.Style.FILL_AND_STROKE
                    header.text = dateTypeString
                } else {
                    headerLayout.visibility = View.GONE
                }
                title.text = this.title
                author.text = user_id.toString()
                time.text = created_at
                image.load2(logo)
                playIcon.visibility =
                    if (type == "5" || type == "3" || type == "15" || type == "10") View.VISIBLE else View.GONE
                checkView.visibility = if (show) View.VISIBLE else View.GONE
                checkView.isSelected = isSelect
                checkView.backgroundResource =
                    if (checkView.isSelected) R.drawable.icon_personal_selected
                    else R.drawable.icon_personal_unselect
                // The row flag and the view state are flipped together, and the listener toggles
                // the row in deleteList, so all three stay in step.
                checkView.setOnClickListener {
                    isSelect = !checkView.isSelected
                    checkView.isSelected = !checkView.isSelected
                    listener?.delete(this)
                    checkView.backgroundResource =
                        if (checkView.isSelected) R.drawable.icon_personal_selected
                        else R.drawable.icon_personal_unselect
                }
                itemLayout.setOnClickListener {
                    // In edit mode a tap anywhere on the row acts as a checkbox tap instead of
                    // opening the item.
                    if (show) {
                        checkView.performClick()
                        return@setOnClickListener
                    }
                    val itemNews = ArticleItem()
                    // A null or empty type maps to 0.
                    itemNews.type = if (this.type.isNullOrEmpty()) 0 else this.type.toInt()
                    itemNews.title = this.title ?: ""
                    itemNews.summary = this.summary ?: ""
                    itemNews.url = this.url ?: ""
                    itemNews.logo = this.logo ?: ""
                    // The item id comes from source_id, while deleteHistory sends the history
                    // row's id.
                    itemNews.id = if (this.source_id.isNullOrEmpty()) 0 else this.source_id.toLong()

                    NewsItemClickUtils.OpenItemNewsHandle(
                        it.context,
                        itemNews.type,
                        itemNews,
                        CatalogItem()
                    )
                }
            }
        }

    }

    private val deleteListener = object : OnDeleteListener {
        override fun delete(item: HistoryBean) {
            // Toggles membership, so a second tap on the same row removes it again.
            if (deleteList.contains(item)) deleteList.remove(item) else deleteList.add(item)
            requireView().findViewById<TextView>(R.id.delete).text =
                String.format(getString(R.string.delete_num), deleteList.size)
        }
    }

    private fun deleteHistory() {
        val userId = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val params = mutableMapOf<String, Any>()
        params["user_id"] = userId
        // Joins the ids with commas and trims the trailing one: ids 7 and 9 become "7,9," and then
        // "7,9".
        val temp = StringBuffer()
        deleteList.forEach {
            temp.append(it.id)
            temp.append(',')
        }
        DataInvokeUtil.getLanmeLorApi()
            .deleteHistory(temp.toString().trimEnd(','), params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    // If the server answers state false, nothing changes and the selection stays
                    // as it was.
                    if (t.optBoolean("state")) {
                        Toast.makeText(requireActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                        // Removes the rows locally, then rebuilds the headers on the remaining
                        // list; passing adapter.data itself takes buildData's fresh-grouping
                        // branch.
                        adapter.data.removeAll(deleteList)
                        deleteList.clear()
                        buildData(adapter.data)
                        adapter.notifyDataSetChanged()
                        requireView().findViewById<TextView>(R.id.delete).text =
                            String.format(getString(R.string.delete_num), 0)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Log.e(TAG, e.message.toString())
                    Toast.makeText(requireActivity(), "删除失败", Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {

                }

            })
    }

    private fun clearHistory() {
        val userId = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val params = mutableMapOf<String, Any>()
        params["user_id"] = userId
        DataInvokeUtil.getLanmeLorApi()
            .cleanHistory(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    if (t.optBoolean("state")) {
                        Toast.makeText(requireActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                        requireView().findViewById<TextView>(R.id.delete).text =
                            String.format(getString(R.string.delete_num), 0)
                        requireView().findViewById<ConstraintLayout>(R.id.delete_layout).visibility =
                            View.GONE
                        adapter.show = false
                        (requireActivity() as HistoryActivity).performEdit()
                        adapter.setNewData(mutableListOf())
                        deleteList.clear()
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility =
                            View.GONE
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Log.e(TAG, e.message.toString())
                    Toast.makeText(requireActivity(), "删除失败", Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {

                }

            })
    }

    companion object {
        /**
         * Stores the types under "TYPES", the key initArgs reads.
         */
        fun newInstance(types: String) = AudioVisualFragment().apply {
            arguments = Bundle().apply { putString("TYPES", types) }
        }
    }

    /**
     * Callback through which ContentAdapter reports each checkbox tap to the fragment.
     */
    interface OnDeleteListener {
        fun delete(item: HistoryBean)
    }
}
