/*
 * Shows the user's watch history of small videos as a three-column grid, fetched page by page from
 * a remote history list, and lets the user select entries to delete or clear them all. initView
 * wires the refresh, load-more, retry and delete controls, loadFirst starts the first fetch, and
 * getData either replaces or appends adapter data depending on pageIndex. Selection is shared
 * state: each HistoryBean carries isSelect, the fragment keeps deleteList, and ContentAdapter
 * reports checkbox taps through OnDeleteListener so the delete counter stays current.
 * deleteHistory and clearHistory send a request and change the list only when the reply has a true
 * "state" flag.
 */
package com.fenralia.app.appfactory.fragment.home

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.model.HistoryBean
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class SmallVideoFragment : HqyNavFragment() {

    /**
     * Assigned in initView; showEditView or a getData reply that runs before initView would hit an
     * uninitialized lateinit and throw.
     */
    private lateinit var adapter: ContentAdapter
    /**
     * One-based page number sent as "page". Load-more raises it before fetching, and getData
     * lowers it again after an empty page or an error, so the next load-more asks for the same
     * page.
     */
    private var pageIndex = 1
    private val pageSize = 20
    /**
     * Items chosen for deletion. contains and remove match by HistoryBean equality, so entries are
     * found through equals rather than by list position.
     */
    private var deleteList: MutableList<HistoryBean> = ArrayList()
    /**
     * Flips membership: an item already in the list is removed, any other item is added, and then
     * the counter label is rebuilt. Tapping the same checkbox twice leaves the list and the count
     * as they were.
     */
    private val deleteListener = object : OnDeleteListener {
        override fun delete(item: HistoryBean) {
            if (deleteList.contains(item)) {
                deleteList.remove(item)
            } else {
                deleteList.add(item)
            }
            requireView().findViewById<TextView>(R.id.delete).text =
                    java.lang.String.format(getString(R.string.delete_num), deleteList.size)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.article_fragment2
    }

    /**
     * Guard that lets loadFirst fetch only once for each fragment instance.
     */
    var isFirst = true

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        showStateView(TYPE_LOADING, false)
        // Retry from the loading image. It is ignored while a load is running, so repeated taps
        // cannot start parallel first-page requests.
        loadingImage.setOnClickListener {
            if (currentState == TYPE_LOADING) return@setOnClickListener

            pageIndex = 1
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener {
                    pageIndex = 1
                    deleteList.clear()
                    requireView().findViewById<TextView>(R.id.delete).text =
                            java.lang.String.format(getString(R.string.delete_num), 0)
                    getData()
                    requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                    showStateView(TYPE_LOADING, false)
                }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                .setOnLoadMoreListener {
                    // Moves to the next page before the request; getData undoes this if the page
                    // comes back empty or fails.
                    pageIndex++
                    getData()
                }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = ContentAdapter()
        adapter.listener = deleteListener
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .adapter = adapter

        requireView().findViewById<TextView>(R.id.delete).text =
                java.lang.String.format(getString(R.string.delete_num), 0)

        requireView().findViewById<ImageView>(R.id.empty).setOnClickListener {
            pageIndex = 1
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }
        // Selects every loaded item and fills deleteList with all of them before asking for
        // confirmation. On confirm the flags are reset and clearHistory is called, which clears
        // the history for the whole user and sends no item ids.
        requireView().findViewById<TextView>(R.id.delete_all).setOnClickListener {
            BeaconReportManager.getInstance().delete_history_record("浏览历史","浏览历史","",
                "delete_record","")
            requireView().findViewById<TextView>(R.id.delete_all).isSelected =
                    !requireView().findViewById<TextView>(R.id.delete_all).isSelected
            adapter.data.forEach {
                it.isSelect = true
            }
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
            deleteList.clear()
            deleteList.addAll(adapter.data)
            // Nothing is loaded, so no dialog is shown. The toggle and the select-all pass over
            // the empty data have already run.
            if (deleteList.size == 0) return@setOnClickListener
            CommonDialog.Builder().builder(requireActivity())
                    .setTitle("")
                    .setMsg("确认删除所有浏览历史吗?")
                    .setLeftButton(getString(com.fenralia.app.newsmodule.R.string.quxiao))
                    .setRightButton("清空") { dialog, _ ->

                        requireView().findViewById<TextView>(R.id.delete).text =
                                java.lang.String.format(getString(R.string.delete_num), 0)
                        adapter.data.forEach {
                            it.isSelect = false
                        }
                        adapter.notifyItemRangeChanged(0, adapter.itemCount)
                        clearHistory()

                    }.create().show()
        }
        // Deletes only the chosen items. The confirmation text includes deleteList.size, for
        // example 3 selected items puts 3 in the message, and deleteHistory sends their ids.
        requireView().findViewById<TextView>(R.id.delete).setOnClickListener {
            if (deleteList.size == 0) {
                ToastUtil.show(requireContext(), "请选择要删除的作品")
                return@setOnClickListener
            }
            CommonDialog.Builder().builder(requireActivity())
                    .setTitle("")
                    .setMsg("确认删除${deleteList.size}条浏览记录吗?")
                    .setLeftButton(getString(com.fenralia.app.newsmodule.R.string.quxiao))
                    .setRightButton("删除") { dialog, _ ->
                        BeaconReportManager.getInstance().delete_history_record("浏览历史","浏览历史","",
                            "delete_record","")
                        adapter.notifyItemRangeChanged(0, adapter.itemCount)
                        deleteHistory()

                    }.create().show()
        }
    }

    fun loadFirst() {
        if (isFirst) {
            isFirst = false
            // Posts the first fetch 50 ms later on the RecyclerView, so it runs from the view's
            // message queue rather than inside the current call.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                getData()
            }, 50)
        }
    }

    /**
     * Binds each HistoryBean to a grid tile. show switches edit mode: it decides whether
     * checkboxes appear and whether a tap selects the tile or opens it.
     */
    inner class ContentAdapter : BaseQuickAdapter<HistoryBean, BaseViewHolder>(
            R.layout.small_video_item
    ) {
        var listener: OnDeleteListener? = null

        var show = false

        /**
         * All per-item state, such as visibility, selection and click handlers, is reset on every
         * bind, because tiles are recycled for other items.
         */
        override fun convert(helper: BaseViewHolder, item: HistoryBean?) {
            val root = helper.getView<ConstraintLayout>(R.id.root)
            val checkbox = helper.getView<ImageView>(R.id.checkbox)
            val logo = helper.getView<ImageView>(R.id.logo)
            val watch_count = helper.getView<TextView>(R.id.watch_count)
            item?.apply {
                // Padding depends on the column within the 3-column grid
                when (helper.adapterPosition.rem(3)) {
                    0 -> {
                        root.setPadding(
                                0,
                                DisplayUtils.dp2px(requireContext(), 1f),
                                DisplayUtils.dp2px(requireContext(), 1f), DisplayUtils.dp2px(requireContext(), 1f)
                        )
                    }
                    1 -> {
                        root.setPadding(
                                DisplayUtils.dp2px(requireContext(), 1f), DisplayUtils.dp2px(requireContext(), 1f),
                                DisplayUtils.dp2px(requireContext(), 1f), DisplayUtils.dp2px(requireContext(), 1f)
                        )
                    }
                    2 -> {
                        root.setPadding(DisplayUtils.dp2px(requireContext(), 1f), DisplayUtils.dp2px(requireContext(), 1f), 0, DisplayUtils.dp2px(requireContext(), 1f))
                    }
                }

                // Inside apply, this.logo is the bean's image URL and the plain logo is the local
                // ImageView that receives it.
                GlideUtils.loadUrl(
                        this.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                )
                // Hidden by default so a recycled tile does not keep an old count. It is shown
                // only when hitCount is non-empty.
                watch_count.visibility = View.GONE
                if (!TextUtils.isEmpty(hitCount)) {
                    watch_count.visibility = View.VISIBLE
                    watch_count.text = "${hitCount}次播放"
                }
                // The checkbox mirrors the bean's isSelect, so selection survives scrolling and
                // notifyItemRangeChanged rebinds.
                checkbox.visibility = if (show) View.VISIBLE else View.GONE
                checkbox.isSelected = isSelect
                checkbox.setBackgroundResource(
                        if (checkbox.isSelected) R.drawable
                                .icon_history_selected else R.drawable.icon_history_unselected
                )
                // Flips the bean flag and the view state together, then tells the listener, which
                // toggles membership in deleteList. The flag and the list stay in step only while
                // every toggle goes through this handler.
                checkbox.setOnClickListener {
                    isSelect = !checkbox.isSelected
                    checkbox.isSelected = !checkbox.isSelected
                    listener?.delete(this)
                    checkbox.setBackgroundResource(
                            if (checkbox.isSelected) R.drawable
                                    .icon_history_selected else R.drawable.icon_history_unselected
                    )
                }
                // In edit mode a tap on the tile acts as a checkbox tap. Otherwise it opens the
                // detail screen with source_id as a string.
                helper.itemView.setOnClickListener {
                    if (this@ContentAdapter.show) {
                        checkbox.performClick()

                    } else {
                        LiteAvDetailActivity.startActivity(requireContext(), "${source_id}")
                    }
                }
            }
        }
    }

    /**
     * Leaving edit mode clears deleteList and every isSelect flag. Entering edit mode keeps the
     * flags. The counter shows zero either way, and all rows are rebound so the checkboxes appear
     * or disappear.
     */
    fun showEditView(boolean: Boolean) {
        adapter.show = boolean
        if (!boolean) {
            deleteList.clear()
            adapter.data.forEach {
                it.isSelect = false
            }
        }
        requireView().findViewById<TextView>(R.id.delete).text =
                java.lang.String.format(getString(R.string.delete_num), 0)
        requireView().findViewById<ConstraintLayout>(R.id.delete_layout).visibility =
                if (boolean) View.VISIBLE else View.GONE
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    /**
     * Callback from ContentAdapter to the fragment for each checkbox toggle.
     */
    interface OnDeleteListener {
        fun delete(item: HistoryBean)
    }

    /**
     * Requests page pageIndex of pageSize items. The user id falls back to an empty string when
     * UserInfo has none.
     */
    fun getData() {
        val userid = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val map = linkedMapOf<String, Any?>(
                "title" to "",
                "page" to pageIndex,
                "perPage" to pageSize,
                "source" to 11,
                "no_cache" to "yes"
        )
        DataInvokeUtil.getLanmeLorApi().getHistoryList(userid, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: JSONObject) {
                // Stops both the refresh and the load-more indicators, because the same handler
                // serves both kinds of request.
                Log.e(TAG, t.toString())
                closeStateView()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
                closeStateView()
                // The reply is parsed again with fastjson into HistoryData. A null result or empty
                // meta takes the "no data" branch.
                val parseObject = com.alibaba.fastjson.JSONObject.parseObject(t.toString(), HistoryData::class.java)
                if (parseObject != null && parseObject.getData() != null && parseObject.getData()
                                .getMeta() != null && parseObject.getData()
                                .getMeta().size != 0
                ) {
                    requireView().findViewById<ImageView>(R.id.empty)
                            .visibility = View.GONE
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .visibility = View.VISIBLE
                    // Stops further loading once the last page arrives. With lastPage 3, loading
                    // page 3 turns load-more off.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .setNoMoreData(pageIndex == parseObject.getPaging().getLastPage())
                    // Page 1 replaces the list (refresh or first load); any later page is
                    // appended.
                    if (pageIndex == 1) {
                        adapter.setNewData(parseObject.getData().getMeta())
                    } else {
                        adapter.addData(parseObject.getData().getMeta())
                    }


                } else {
                    // An empty first page shows the empty view in place of the list. An empty
                    // later page only moves pageIndex back.
                    if (pageIndex == 1) {
                        requireView().findViewById<ImageView>(R.id.empty)
                                .visibility = View.VISIBLE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                                .visibility = View.GONE

                    } else {
                        pageIndex--
                    }
                }
            }

            // An error on the first page shows the network error state. On a later page, pageIndex
            // moves back so the next load-more tries the same page again.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                closeStateView()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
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

    /**
     * Sends the selected ids as one comma-separated string. Ids 5 and 9 become "5,9," and trimEnd
     * turns that into "5,9".
     */
    private fun deleteHistory() {
        val userid = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val map = linkedMapOf<String, Any?>(
                "user_id" to userid
        )
        val sb = StringBuffer()
        deleteList.forEach {
            sb.append(it.id)
            sb.append(',')
        }
        DataInvokeUtil.getLanmeLorApi().deleteHistory(sb.toString().trimEnd(','), map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        Log.e(TAG, t.toString())
                        // Only a true "state" removes the deleted items from the adapter and
                        // clears the selection. A false state leaves everything unchanged and
                        // shows no message.
                        if (t.optBoolean("state")) {
                            Toast.makeText(requireActivity(), "删除成功", Toast
                                    .LENGTH_SHORT).show()
                            // removeAll matches by equality against the adapter's own data, which
                            // is where the selected beans came from.
                            adapter.data.removeAll(deleteList)
                            deleteList.clear()
                            adapter.notifyDataSetChanged()
                            requireView().findViewById<TextView>(R.id.delete).text =
                                    java.lang.String.format(getString(R.string.delete_num), 0)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        Log.e(TAG, e.message.toString())
                        Toast.makeText(requireActivity(), "删除失败", Toast
                                .LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * Asks the server to clear all history for the user, with no ids. On success it leaves edit
     * mode, empties the list and shows the empty view.
     */
    private fun clearHistory() {
        val userid = UserInfo.getUserInfo(requireContext()).userid ?: ""
        val map = linkedMapOf<String, Any?>(
            "user_id" to userid
        )
        DataInvokeUtil.getLanmeLorApi().cleanHistory( map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    if (t.optBoolean("state")) {
                        Toast.makeText(requireActivity(), "删除成功", Toast
                            .LENGTH_SHORT).show()
                        requireView().findViewById<TextView>(R.id.delete).text =
                            java.lang.String.format(getString(R.string.delete_num), 0)
                        requireView().findViewById<ConstraintLayout>(R.id.delete_layout).visibility =
                            View.GONE
                        adapter.show = false
                        deleteList.clear()
                        (requireActivity() as HistoryActivity).performEdit()
                        adapter.setNewData(arrayListOf())
                        requireView().findViewById<ImageView>(R.id.empty)
                            .visibility = View.VISIBLE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .visibility = View.GONE
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Log.e(TAG, e.message.toString())
                    Toast.makeText(requireActivity(), "删除失败", Toast
                        .LENGTH_SHORT).show()
                }

                override fun onComplete() {
                }

            })
    }
}
