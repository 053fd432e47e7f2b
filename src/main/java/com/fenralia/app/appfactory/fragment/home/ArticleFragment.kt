/*
 * Shows the user's browsing history as a date-sectioned list loaded through HistoryInvoker, with
 * pull-to-refresh, paging, multi-select delete and clear-all. Every request shares mParams:
 * initData resets its page to 1, load-more increments it, and the callbacks read it to choose
 * between replacing and appending rows. mDataList collects header rows and entry rows and is
 * handed to the adapter. Successful delete or clear reloads from page 1.
 */
package com.fenralia.app.appfactory.fragment.home

import android.view.View
import android.widget.Toast
import com.fenralia.app.appfactory.R
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.adaptor.BrowseHisListAdapter
import com.fenralia.app.newsmodule.model.HistoryBeanResult
import com.fenralia.app.newsmodule.model.HistoryListParamsBean
import com.fenralia.app.newsmodule.model.HistorySectionBean
import com.fenralia.app.newsmodule.utils.HistoryInvoker
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog
import kotlinx.android.synthetic.main.article_fragment.*

class ArticleFragment : HqyNavFragment() , HistoryInvoker.GetHistoryListCallback, BrowseHisListAdapter.SelectedListener {

    private val mAdapter by lazy { BrowseHisListAdapter(R.layout.layout_browse_his_title, R.layout.layout_browse_his_header, ArrayList()) }
    private val invoker by lazy { HistoryInvoker() }
    // Paging cursor for every request; onSuccess and onError read page to tell a first load from a
    // load-more.
    private val mParams = HistoryListParamsBean()
    // Accumulates rows across pages, with each date header placed before the first entry of that
    // date.
    private val mDataList = mutableListOf<HistorySectionBean> ()
    private var pageIndex = 1
    // Comma-joined ids of the selected entries, set in checkDeleteData just before the confirm
    // dialog.
    private var ids = ""
    // Picks the category list sent with each request: 1 gives the multi-code string, any other
    // value gives "28". Set it before initView so the first load uses it.
    var type = 1
    override fun getLayoutResID(): Int {
        return R.layout.article_fragment
    }

    override fun initView() {
        loadingView = mLoadingView
        initStateView()
        loadingImage.setOnClickListener {
            // Retry is ignored while a load is running; initData resets mParams.page to 1.
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                initData()
                showStateView(TYPE_LOADING, false)
            }
        }
        refreshLayout.setOnRefreshListener {
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            val userBean = UserInfo.getUserInfo(requireContext())
            // Incremented before the request. onError decrements it so a failed page is requested
            // again.
            mParams.page ++
            val mData = if (type == 1) "1,2,4,8,16,18,19,20,21" else "28"
            invoker.getHistoryList(userBean.userid,"",mData,mParams,this)
        }
        recyclerView.adapter = mAdapter
        mAdapter.setSelectedListener(this)
        delete_all.setOnClickListener {
            val userBean = UserInfo.getUserInfo(requireContext())
            CommonDialog.Builder().builder(requireContext()).setTitle("").setMsg("确认删除所有浏览历史吗?").setLeftButton(getString(R.string.quxiao))
                .setRightButton("清空"
                ) { _, _ ->
                    invoker.clearHistoryList(userBean.userid,this)
                    BeaconReportManager.getInstance().delete_history_record("浏览历史","浏览历史","","delete_record","")
                }.create().show()
        }
        delete.setOnClickListener {
            checkDeleteData()
        }
        initData()
    }

    private fun initData() {
        val userBean =UserInfo.getUserInfo(requireContext())
        mParams.page = 1
        mParams.prePage = 20
        val mData = if (type == 1) {
           "1,2,4,8,16,18,19,20,21"
        } else {
            "28"
        }
        invoker.getHistoryList(userBean.userid,"",mData,mParams,this)
    }

    private fun checkDeleteData() {
        // Header rows have no t, so only selected entries pass; this local shadows the field.
        val mDataList = mAdapter.data.filter { it.t?.isSelect == true }.toMutableList()

        if (mDataList.size >0){
            // For example, selected ids 5 and 9 give "5,9".
            ids = mDataList.joinToString(",") { it.t.id.toString() }
            CommonDialog.Builder().builder(requireContext()).setTitle("").setMsg("确认删除${mDataList.size}条浏览记录吗?")
                .setLeftButton(getString(R.string.quxiao)).setRightButton("删除") { _, _ ->
                    BeaconReportManager.getInstance().delete_history_record("浏览历史","浏览历史","","delete_record","")
                    val userBean =UserInfo.getUserInfo(requireContext())
                    invoker.delHistoryList(userBean.userid,ids,this)
                }.create().show()
        }else{
            Toast.makeText(requireActivity(),"请选择需要删除的记录",Toast.LENGTH_SHORT).show()
        }
    }

    fun showListSelectView(isEdit :Boolean){
        delete_layout.visibility = if (isEdit) View.VISIBLE else View.GONE
        // Only entry rows carry the edit flag; headers are skipped.
        mDataList.forEach {historySectionBean ->
            if (!historySectionBean.isHeader && null != historySectionBean.t) {
                historySectionBean.t?.isEdit =isEdit
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onSuccess(data: HistoryBeanResult?) {
        closeStateView()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        // A null result or missing meta is treated as an empty page.
        val listData = data?.data?.meta ?: arrayListOf()
        if (listData.size > 0) {
            val currentPage = mParams.page
            // Read before any clearing, so a refresh or a new page keeps the current edit mode on
            // new entries.
            val isEdit = mAdapter.data.any { it.t?.isEdit == true }
            // A first page replaces everything and resets the selection and the delete count to 0.
            if (currentPage == 1) {
                delete.text = String.format(getString(R.string.delete_num), 0)
                mAdapter.getSelectData().clear()
                mAdapter.data.clear()
                mDataList.clear()
                mAdapter.notifyDataSetChanged()
            }

            for (bean in listData){
                // A header is added only if no kept entry has that date. For example, dates Today,
                // Today, Yesterday give header Today, two entries, header Yesterday, one entry,
                // and a later page with Yesterday adds no second header.
                if (!hasSameDay(mDataList,bean.dateTypeString)){
                    mDataList.add(HistorySectionBean(true,bean.dateTypeString))
                }
                bean.isEdit = isEdit
                mDataList.add(HistorySectionBean(bean))
            }
            mAdapter.setNewData(mDataList)
        } else {
            // Only an empty first page shows the empty state; any empty page stops further
            // load-more.
            if (mParams.page == 1) {
                showStateView(TYPE_NO_CONTENT, false)
                mAdapter.setNewData(arrayListOf())
            }
            refreshLayout.setNoMoreData(true)
        }
    }

    private fun hasSameDay(mDataLists: MutableList<HistorySectionBean>, title: String): Boolean {
        return mDataLists.any { it.t?.dateTypeString ==title}
    }

    override fun onError() {
        // Undoes the load-more increment; page 1 never drops below 1.
        if (mParams.page > 1) mParams.page--
        closeStateView()
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
    }


    override fun onDelSuccess() {
        // Reloading from page 1 also clears the selection and resets the delete count.
        initData()
        Toast.makeText(requireActivity(),"删除成功",Toast.LENGTH_SHORT).show()

    }

    override fun onDelError() {
        Toast.makeText(requireActivity(),"删除失败",Toast.LENGTH_SHORT).show()
    }

    override fun onClearSuccess() {
        initData()
        Toast.makeText(requireActivity(),"清除成功",Toast.LENGTH_SHORT).show()
    }

    override fun onClearError() {
        Toast.makeText(requireActivity(),"清除失败",Toast.LENGTH_SHORT).show()
    }

    override fun haveSelected(arrayList: ArrayList<Int>) {
        // The count shown equals the number of selected positions the adapter reports.
        delete.text = String.format(getString(R.string.delete_num), arrayList.size)
    }

}
