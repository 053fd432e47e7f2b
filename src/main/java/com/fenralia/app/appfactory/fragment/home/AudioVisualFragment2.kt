/*
 * Shows a paged list of browsing-history records for one content type and lets the user delete
 * chosen records, or clear them all, through the server API. getData fetches one page into
 * ContentAdapter after buildData has marked which rows show a date header. The refresh, retry and
 * load-more handlers all drive getData through the shared pageIndex. In edit mode, set by
 * showEditView, each row's checkbox reports through OnDeleteListener, which toggles the record in
 * deleteList and updates the delete button's count. Both delete buttons confirm in a dialog before
 * calling deleteHistory or clearHistory, whose success callbacks update the list locally.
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
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.article_fragment3.*
import org.json.JSONObject

/**
 * The hosting activity must be a HistoryActivity, because clearHistory casts requireActivity() to
 * it after a successful clear.
 */
class AudioVisualFragment2 : HqyNavFragment() {
    /**
     * Number of records asked for per request, sent as perPage.
     */
    private val pageSize = 20;
    private lateinit var adapter: ContentAdapter
    /**
     * Content-type filter sent as the type parameter of every list request; initArgs fills it from
     * the "TYPES" argument and leaves it empty when that argument is absent.
     */
    var type: String = ""
    /**
     * 1-based page of the latest list request. Refresh and retry reset it to 1, load-more raises
     * it, and a failed later page rolls it back.
     */
    private var pageIndex = 1;
    /**
     * Records picked for deletion. The checkbox listener, the select-all handler and deleteHistory
     * all share it, and showEditView clears it whenever the mode changes.
     */
    private var deleteList: MutableList<HistoryBean> = mutableListOf()

    companion object {
        // Stores types in the arguments bundle under "TYPES" so that initArgs can read it back,
        // including when the system recreates the fragment.
        fun newInstance(types: String) =
                AudioVisualFragment2().apply {
                    arguments = Bundle().apply {
                        putString("TYPES", types)
                    }
                }
    }

    override fun initArgs() {
        super.initArgs()

        type = arguments?.getString("TYPES", "") ?: ""
    }

    override fun getLayoutResID(): Int {
        return R.layout.article_fragment3
    }

    override fun initView() {
        loadingView = view!!.findViewById(R.id.mLoadingView)
        showStateView(TYPE_LOADING, false)
        loadingImage.setOnClickListener {
            // Taps are ignored while the loading state is already showing, so repeated taps do not
            // start extra page-1 requests.
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                getData()
                empty.visibility = View.GONE
                showStateView(TYPE_LOADING, false)
            }
        }
        // Pull-to-refresh starts again from page 1, so getData replaces the adapter's rows instead
        // of appending to them.
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            getData()
            empty.visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }
        refreshLayout.setOnLoadMoreListener {
            // Asks for the following page; if that request fails, onError steps pageIndex back so
            // the next attempt asks for the same page again.
            pageIndex = pageIndex.plus(1)
            getData()
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = ContentAdapter()
        adapter.listener = deleteListener
        recyclerView.adapter = adapter
        // The button text is a format string filled with the number of selected records, starting
        // at 0.
        delete.text = getString(R.string.delete_num).format(0)
        empty.setOnClickListener {
            pageIndex = 1
            getData()
            empty.visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }
        delete_all.setOnClickListener {
            BeaconReportManager.getInstance().delete_history_record("浏览历史", "浏览历史", "", "delete_record", "")
            delete_all.isSelected = !delete_all.isSelected
            // Marks every loaded row as selected and copies all of them into deleteList before the
            // dialog appears.
            adapter.data.forEach {
                it.isSelect = true
            }
            adapter.notifyDataSetChanged()
            deleteList.clear()
            deleteList.addAll(adapter.data)
            // With no rows loaded there is nothing to clear, so no dialog is shown.
            if (deleteList.size == 0) return@setOnClickListener
            CommonDialog.Builder()
                .builder(requireActivity())
                .setTitle("")
                .setMsg("确认删除所有浏览历史吗?")
                .setLeftButton(getString(com.fenralia.app.newsmodule.R.string.quxiao))
                .setRightButton("清空") { _, _ ->
                    delete.text = getString(R.string.delete_num).format(0)
                    // Selection marks are removed before the request; the list itself is emptied
                    // only when clearHistory gets a successful response.
                    adapter.data.forEach {
                        it.isSelect = false
                    }
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    clearHistory()
                }
                .create()
                .show()
        }
        delete.setOnClickListener {
            BeaconReportManager.getInstance().delete_history_record("浏览历史", "浏览历史", "", "delete_record", "")
            // Nothing selected means no request; the user only gets a toast.
            if (deleteList.size == 0) {
                ToastUtil.show(requireContext(), "请选择要删除的作品")
                return@setOnClickListener
            }
            CommonDialog.Builder()
                .builder(requireActivity())
                .setTitle("")
                .setMsg("确认删除${deleteList.size}条浏览记录吗?")
                .setLeftButton(getString(com.fenralia.app.newsmodule.R.string.quxiao))
                .setRightButton("删除") { _, _ ->
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                    deleteHistory()
                }
                .create()
                .show()
        }
    }

    /**
     * Called by a row's checkbox after it has flipped its own state. A record that is already in
     * deleteList is removed, otherwise it is added, and the count on the button is refreshed. For
     * example, selecting two rows and then deselecting one leaves a count of 1.
     */
    private val deleteListener = object : OnDeleteListener {
        override fun delete(item: HistoryBean) {
            if (deleteList.contains(item)) {
                deleteList.remove(item)
            } else {
                deleteList.add(item)
            }
            delete.text = getString(R.string.delete_num).format(deleteList.size)
        }
    }

    var isFirst = true;
    /**
     * Loads only on the first call, because isFirst stays false afterwards; getData is posted
     * through recyclerView to run about 50 ms later.
     */
    fun loadFirst() {
        if (isFirst) {
            isFirst = false;
            recyclerView.postDelayed(
                {
                    getData()
                },
                50
            )
        }
    }

    /**
     * Switches the list between browse and edit mode. Leaving edit mode unmarks every row. In both
     * directions deleteList and the counter are reset, so a selection never carries across modes,
     * and the delete bar is visible only while editing.
     */
    fun showEditView(edit: Boolean) {
        adapter.show = edit
        if (!edit) {
            adapter.data.forEach {
                it.isSelect = false
            }
        }
        deleteList.clear()
        delete.text = getString(R.string.delete_num).format(0)
        delete_layout.visibility = if (edit) View.VISIBLE else View.GONE
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    /**
     * Binds HistoryBean rows. While show is true, checkboxes are visible and a row tap selects the
     * row instead of opening it.
     */
    inner class ContentAdapter :
        BaseQuickAdapter<HistoryBean, BaseViewHolder>(R.layout.history_article_item) {
        var show = false
        var listener: OnDeleteListener? = null
        override fun convert(helper: BaseViewHolder, item: HistoryBean?) {
            val checkbox = helper.getView<ImageView>(R.id.checkbox)
            val header = helper.getView<TextView>(R.id.header)
            val header0 = helper.getView<View>(R.id.header0)

            val itemLayout = helper.getView<ConstraintLayout>(R.id.item_layout)
            val title = helper.getView<TextView>(R.id.title)
            val author = helper.getView<TextView>(R.id.author)
            val time = helper.getView<TextView>(R.id.time)
            val image = helper.getView<CornerBlurView>(R.id.image)
            val play_icon = helper.getView<ImageView>(R.id.play_icon)

            item?.let {
                // buildData sets isLevel on the first record of each date group, and only those
                // rows show the header; filling and stroking the paint makes the header text
                // heavier.
                if (item.isLevel) {
                    header0.visibility = View.VISIBLE
                    header.visibility = View.VISIBLE
                    header.paint.strokeWidth = 1.5f;
                    header.paint.style = Paint.Style.FILL_AND_STROKE
                    header.text = item.dateTypeString
                } else {
                    header.visibility = View.GONE
                    header0.visibility = View.GONE
                }
                title.text = item.title
                author.text = item.user_id.toString()
                time.text = item.created_at
                image.load2(item.logo)
                //播放按钮状态
                play_icon.visibility =
                    if (item.type == "5" || item.type == "3" || item.type == "15" || item.type == "10") View.VISIBLE else View.GONE
                checkbox.visibility = if (show) View.VISIBLE else View.GONE
                // Each bind restores the checkbox from item.isSelect, so a recycled view never
                // keeps another row's state.
                checkbox.isSelected = item.isSelect
                checkbox.setBackgroundResource(
                    if (checkbox.isSelected)
                        R.drawable.icon_personal_selected
                    else
                        R.drawable.icon_personal_unselect
                )
                checkbox.setOnClickListener {
                    // The bean flag and the view state flip together before the listener is told,
                    // so each tap is reported as exactly one toggle.
                    item.isSelect = !checkbox.isSelected
                    checkbox.isSelected = !checkbox.isSelected
                    listener?.delete(item)
                    checkbox.setBackgroundResource(if (checkbox.isSelected) R.drawable.icon_personal_selected else R.drawable.icon_personal_unselect)
                }
                itemLayout.setOnClickListener {
                    // In edit mode a tap on the row acts as a tap on its checkbox.
                    if (show) {
                        checkbox.performClick()
                        return@setOnClickListener
                    }
                    // Copies the history record into an ArticleItem so that the shared news opener
                    // can route it. An empty type becomes 0 and an empty source_id becomes id 0.
                    val article = ArticleItem()
                    article.type = if (item.type.isNullOrEmpty()) 0 else item.type.toInt()
                    article.title = item.title ?: ""
                    article.summary = item.summary ?: ""
                    article.url = item.url ?: ""
                    article.logo = item.logo ?: ""
                    article.id = if (item.source_id.isNullOrEmpty()) 0L else item.source_id.toLong()
                    NewsItemClickUtils.OpenItemNewsHandle(it.context, article.type, article, CatalogItem())
                }
            }
        }
    }

    /**
     * Requests page pageIndex for the current user and type on the io scheduler and handles the
     * result on the main thread. The subscription is added to compositeDisposable.
     */
    fun getData() {
        val userid = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val map = mutableMapOf<String, Any?>()
        map["page"] = pageIndex
        map["perPage"] = pageSize
        map["source"] = 1
        map["type"] = type
        map["no_cache"] = "yes"
        DataInvokeUtil.getLanmeLorApi().getHistoryList(userid, map).subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread()
                ).subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        Log.e(TAG, t.toString())
                        closeStateView()
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        closeStateView()
                        val data = com.alibaba.fastjson.JSONObject.parseObject(t.toString(), HistoryData::class.java)
                        data?.data?.meta?.let {
                            // buildData runs before setNewData or addData, so adapter.data still
                            // holds the earlier pages when the first new record is compared with
                            // the last row already shown.
                            buildData(it)
                            // Page 1 replaces the rows; any later page is appended to them.
                            if (pageIndex == 1) {
                                adapter.setNewData(it)
                            } else
                                adapter.addData(it)
                        }
                        // When no rows are left after the merge, the empty view takes the place of
                        // the list.
                        if (adapter.data != null) {
                            if (adapter.data.size > 0) {
                                empty.visibility = View.GONE
                                refreshLayout.visibility = View.VISIBLE
                            } else {
                                empty.visibility = View.VISIBLE
                                refreshLayout.visibility = View.GONE
                            }
                        } else {
                            empty.visibility = View.VISIBLE
                            refreshLayout.visibility = View.GONE
                        }
                        // Load-more is turned off once the response reports its page as the last
                        // one, for example page 3 with lastPage 3.
                        if (data.paging.lastPage == data.paging.page) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        closeStateView()
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        // A failed first page shows the error state. A failed later page only
                        // undoes the increment, so the rows already shown stay in place.
                        if (pageIndex == 1) {
                            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                        } else {
                            pageIndex--
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun deleteHistory() {
        val userid = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val map = mutableMapOf<String, Any?>()
        map["user_id"] = userid
        // Joins the record ids with commas and trims the trailing comma; for example, ids 7 and 9
        // become "7,9".
        val id = StringBuffer()
        deleteList.forEach {
            id.append(it.id)
            id.append(',')
        }
        DataInvokeUtil.getLanmeLorApi().deleteHistory(id.toString().trimEnd(','), map)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    // The list changes only when the response's "state" is true; otherwise
                    // deleteList keeps its entries and the rows stay as they are.
                    if (t.optBoolean("state")) {
                        Toast.makeText(requireActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                        // Removes the deleted rows locally, then rebuilds the headers over the
                        // whole list. buildData sees that the same list was passed in and starts
                        // from scratch, so a group whose first row was deleted gets its header
                        // back.
                        adapter.data.removeAll(deleteList)
                        deleteList.clear()
                        buildData(adapter.data)
                        adapter.notifyDataSetChanged()
                        delete.text = getString(R.string.delete_num).format(0)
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
    /**
     * Asks the server to remove all of the user's history, with no ids sent.
     */
    private fun clearHistory() {
        val userid = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val map = mutableMapOf<String, Any?>()
        map["user_id"] = userid
        DataInvokeUtil.getLanmeLorApi().cleanHistory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        Log.e(TAG, t.toString())
                        // On success, edit mode is switched off here and in the host activity, and
                        // the list is replaced with an empty one so that the empty view shows.
                        if (t.optBoolean("state")) {
                            Toast.makeText(requireActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                            delete.text = getString(R.string.delete_num).format(0)
                            delete_layout.visibility = View.GONE
                            adapter.show = false
                            (requireActivity() as HistoryActivity).performEdit()
                            adapter.setNewData(mutableListOf())
                            empty.visibility = View.VISIBLE
                            refreshLayout.visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        Log.e(TAG, e.message.toString())
                        // A failed clear leaves the rows and edit mode unchanged; the user only
                        // gets a toast.
                        Toast.makeText(requireActivity(), "删除失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                    }
                })
    }
    // Marks records that start a new date group, continuing from the items already shown
    private fun buildData(records: MutableList<HistoryBean>) {
        // Flags each record that opens a new date group. When nothing is shown yet, or when the
        // adapter's own list is passed in (as after a deletion), or when page 1 is loaded, the flags are rebuilt from
        // scratch. Otherwise the first new record is compared with the last record already shown,
        // so a group that spans a page boundary gets no second header. For example, if the shown
        // list ends with "today" and the next page is [today, yesterday], the flags become [false,
        // true].
        adapter.data.let {
            if (it.size == 0 || it === records || pageIndex == 1) {
                records.forEachIndexed { index, record ->
                    record.isLevel =
                        if (index == 0) true else record.dateTypeString != records[index - 1].dateTypeString
                }
            } else {
                records.forEachIndexed { index, record ->
                    record.isLevel = if (index == 0) {
                        // Compares the first new record with the last row already shown, so a date
                        // group that continues from the previous page gets no second header.
                        it[it.size - 1].dateTypeString != record.dateTypeString
                    } else
                        record.dateTypeString != records[index - 1].dateTypeString
                }
            }
        }
    }

    /**
     * Lets ContentAdapter report each checkbox toggle to the fragment, which owns deleteList and
     * the counter.
     */
    interface OnDeleteListener {
        fun delete(item: HistoryBean)
    }
}
