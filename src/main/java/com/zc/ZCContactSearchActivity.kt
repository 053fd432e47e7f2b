/*
 * Screen that searches contacts by name and pages the results into a list. A send action or Enter
 * key with non-empty text resets to page 1 and calls ZCCTDataHelper.searchUser. Pull-to-refresh
 * also resets the page, and load-more advances it. Results come back through the
 * ConcatSearchCallBack methods that this activity implements. The page field is shared by requests
 * and callbacks: page 1 replaces the list and later pages append to it.
 */
package com.zc

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zc.ccmode.DepartmentPeopleResult

class ZCContactSearchActivity :BaseBackActivity(),OnRefreshLoadMoreListener,ZCCTDataHelper.Companion.ConcatSearchCallBack{
    lateinit var searchtxt:EditText
    lateinit var cancelSearch:View
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ZCContactActivityAdapter
    /**
     * The page is 1-based, and each request asks for pageSize rows.
     */
    var page =1
    var pageSize =15
    override fun getLayoutResID(): Int {
        return R.layout.zcconcatsearch
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchtxt = findViewById(R.id.searchtxt)
        cancelSearch = findViewById(R.id.cancelSearch)
        cancelSearch.setOnClickListener { finish() }
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout.isEnableRefresh = true
        refreshLayout.isEnableLoadMore = true
        adapter = ZCContactActivityAdapter(this)
        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this,true)
        recyclerView.adapter = adapter


        searchtxt.isEnabled = true
        // Reacts to the IME send action or any Enter key event. Empty text falls through to false,
        // so the event is not consumed.
        searchtxt.setOnEditorActionListener { v, actionId, event ->
            var acceptDown = (event!=null && event.keyCode == KeyEvent.KEYCODE_ENTER)
            if(actionId == EditorInfo.IME_ACTION_SEND || acceptDown){
                if(searchtxt.text.toString().length > 0){
                    page = 1
                    loadData()
                    hideKeyBroad()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        StatusBarUtil.setLightMode(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; faultResult steps it back after a failed
        // load-more, so the next pull asks for the same page again.
        page++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page =1
        loadData()
    }

    fun loadData(){
        // The query text and the user's mobile are read fresh on each call, so editing the box
        // without submitting changes what later load-more pages search for.
        ZCCTDataHelper.searchUser(searchtxt.text.toString(), UserInfo.getUserInfo(this).mobile, page, pageSize, this)
    }

    override fun resultData(dptUser: DepartmentPeopleResult?) {
        // Skips callbacks that arrive after the activity is finishing.
        if (isFinish) return
        refreshLayout.finishRefresh()
        // Page 1 means a new search or a refresh, so old rows are dropped before adding.
        if (page == 1) { adapter.data.clear() }
        // True only when meta is present and not empty.
        var hasDataReturn = dptUser?.data?.meta?.isEmpty() == false
        if (hasDataReturn){
            dptUser?.data?.meta?.forEach {
                val viewitem = ZCContactViewItem()
                // Every search hit is added as a row of type 5.
                viewitem.type = 5
                viewitem.data = it
                adapter.data.add(viewitem)
            }
            // haveMore decides whether load-more stays enabled.
            if (dptUser!!.haveMore()) {
                refreshLayout!!.finishLoadMore()
            } else {
                refreshLayout!!.finishLoadMoreWithNoMoreData()
            }
        }else{
            // An empty result on any page shows the toast and stops further load-more. On page 1
            // the list was already cleared above.
            ToastUtil.show(this,"没有搜到相应的联系人")
            refreshLayout!!.finishLoadMoreWithNoMoreData()
        }
        adapter.notifyDataSetChanged()

    }

    /**
     * Refresh and load-more indicators are finished here, so after an error they leave their
     * loading state.
     */
    override fun faultResult() {
        if (isFinish) return
        // Example: a load-more from page 2 to 3 fails, and page goes back to 2.
        if (page > 1) page--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        ToastUtil.show(this,"没有搜到相应的联系人")
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        mTitileBar?.setBackgroundColor(Color.WHITE)
    }

}
