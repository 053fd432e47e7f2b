/*
 * Shows the user's browsing history as a paged list grouped under date headers, with keyword
 * search, pull-to-refresh, load-more, multi-select delete and clear-all. Every load goes through
 * invoker.getHistoryList with the shared mParams and mKeyword, and the activity itself receives
 * the result callbacks. onSuccess either rebuilds or extends mDataList, inserting a header row
 * before the first item of each new date, then hands that list to the adapter. Delete and clear
 * requests report back through their own callbacks, and on success they reload page 1 through
 * initData.
 */
package com.fenralia.app.newsmodule.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.BrowseHisListAdapter
import com.fenralia.app.newsmodule.model.HistoryBeanResult
import com.fenralia.app.newsmodule.model.HistoryListParamsBean
import com.fenralia.app.newsmodule.model.HistorySectionBean
import com.fenralia.app.newsmodule.utils.HistoryInvoker
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 浏览历史
 */
class BrowseHistoryListActivity : BaseBackActivity(),HistoryInvoker.GetHistoryListCallback,
    BrowseHisListAdapter.SelectedListener {

    /**
     * Starts with an empty list; onSuccess later supplies rows through setNewData.
     */
    private val mAdapter by lazy { BrowseHisListAdapter(R.layout.layout_browse_his_title, R.layout.layout_browse_his_header, ArrayList()) }
    private val invoker by lazy { HistoryInvoker() }
    /**
     * Paging state shared by every request: initData and search reset page to 1, load-more
     * increments it, and onError rolls it back.
     */
    private val mParams: HistoryListParamsBean = HistoryListParamsBean()
    /**
     * Flat list of header rows, one per date, and item rows; it is cleared only when a page-1
     * response contains items.
     */
    private val mDataList = ArrayList<HistorySectionBean>()
    /**
     * An empty keyword means the history is unfiltered; initData resets it and search sets it.
     */
    private var mKeyword = ""

    override fun getLayoutResID(): Int = R.layout.activity_browse_history_list

    private lateinit var llBottomFuncation: LinearLayout
    private lateinit var tvClickClear: TextView
    private lateinit var tvDelete: TextView
    /**
     * initView runs first because the callbacks for the request sent in initData use tvDelete and
     * the refresh layout, which are bound there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView(){
        setTitle(intent.getStringExtra("TITLE"))
        loadingView = findViewById(R.id.mLoadingView)
        // The loading state stays up until the first callback calls closeStateView.
        showStateView("loading", false)

        // Turns the title bar's more slot into a text button; tapping it triggers moreClicked,
        // which toggles edit mode.
        mMoreText.visibility = View.VISIBLE
        mTitlebar_MoreContainer.visibility = View.VISIBLE
        mTitlebar_More.visibility = View.GONE
        setMoreText("编辑")

        tvClickClear = findViewById(R.id.tv_click_clear)
        tvDelete = findViewById(R.id.tv_delete)
        llBottomFuncation = findViewById(R.id.ll_bottom_funcation)
        val reclcv = findViewById<RecyclerView>(R.id.recyclerView)
        reclcv.adapter = mAdapter
        mAdapter.setSelectedListener(this)

        // Pull-to-refresh goes through initData, so it also drops any active search keyword.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initData()
        }
        // Load-more sends the keyword of the list being shown, so results after a search continue
        // that search.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            val userInfo = UserInfo.getUserInfo(this)
            // The page is bumped before the request and rolled back in onError, so a failed
            // load-more asks for that page again on the next attempt.
            mParams.page ++
            invoker.getHistoryList(userInfo.userid,mKeyword,mParams,this)
        }

        // Clear-all needs confirmation first; the result arrives in onClearSuccess or
        // onClearError.
        tvClickClear.setOnClickListener {
            val userInfo = UserInfo.getUserInfo(this)
            CommonDialog.Builder().builder(this)
                .setTitle(
                    "",
                )
                .setMsg("确认删除所有浏览历史吗?")
                .setLeftButton(getString(R.string.quxiao))
                .setRightButton("清空") { dialog, which ->
                    invoker.clearHistoryList(userInfo.userid,this)
                }.create().show()
        }

        tvDelete.setOnClickListener {
            checkDeleteData()
        }
        // Fires on the keyboard's search action or on Enter, and resetting page to 1 makes
        // onSuccess replace the list instead of appending. Returning true consumes the event.
        findViewById<EditText>(R.id.keywordInput).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                mParams.page = 1
                mKeyword = findViewById<EditText>(R.id.keywordInput).text.toString()
                invoker.getHistoryList(UserInfo.getUserInfo(this).userid,mKeyword,mParams,this)
                true
            } else false
        }
    }

    /**
     * Resets to page 1 with 20 rows per page and an empty keyword, which is the unfiltered first
     * page.
     */
    private fun initData(){
        val userInfo = UserInfo.getUserInfo(this)
        mParams.page = 1
        mParams.prePage = 20
        mKeyword = ""
        invoker.getHistoryList(userInfo.userid,"",mParams,this)
    }

    private fun checkDeleteData(){
        // Header rows never count as selected; only item rows whose isSelect is true are
        // collected.
        val selectArr = mAdapter.data.filter {
            it.t?.isSelect == true
        }.toMutableList()
        if(selectArr.size > 0){
            // Builds a comma-separated id list; for example, selected ids 5 and 9 become "5,9".
            val delIds = selectArr.joinToString(",") { it.t.id.toString() }

            CommonDialog.Builder().builder(this)
                .setTitle(
                    "",
                )
                .setMsg("确认删除${selectArr.size}条浏览记录吗?")
                .setLeftButton(getString(R.string.quxiao))
                .setRightButton("删除") { dialog, which ->
                    val userInfo = UserInfo.getUserInfo(this)
                    invoker.delHistoryList(userInfo.userid,delIds,this)
                }.create().show()
        }else{
            // With nothing selected, no request is sent and only a prompt is shown.
            Toast.makeText(this, "请选择需要删除的记录", Toast.LENGTH_SHORT).show()
        }
    }

    override fun moreClicked() {
        // The current visibility of the bottom bar is the edit-mode flag; a hidden bar means this
        // tap enters edit mode.
        val isGone = llBottomFuncation.visibility != View.VISIBLE
        if(isGone){
            mMoreText.text = "取消"
            showListSelectView(true)
            AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
            var eList = mAdapter.data.filter { it.t?.isSelect == true }.toMutableList()
            // When edit mode is entered, the delete button shows how many rows are already
            // selected.
            tvDelete.text = String.format(getString(R.string.delete_num), eList.size)
        }else{
            mMoreText.text = "编辑"
            showListSelectView(false)
            AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
        }
        // Visibility is flipped last, so isGone above still describes the state before the tap.
        llBottomFuncation.visibility = if(isGone){View.VISIBLE}else{View.GONE}
    }

    /**
     * Sets the edit flag on every item row and skips header rows, then redraws the whole list.
     */
    private fun showListSelectView(isEdit:Boolean){
        for(mBean in mDataList){
            if(mBean.isHeader){

            }else{
                mBean.t?.setEdit(isEdit)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onSuccess(data: HistoryBeanResult?) {
        closeStateView()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        //隐藏输入法
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // A null response or a missing list is treated the same as an empty page.
        val mDatas = data?.data?.meta ?: ArrayList()
        if(mDatas.size > 0){
            val page1 = (mParams.page == 1)
            // Read before any clearing, so rows added by this response inherit the current edit
            // mode; for example, loading more while editing shows checkboxes on the new rows too.
            val modifyFlag = mAdapter.data.any {it.t?.isEdit == true }
            if(page1){//化为原始的状态
                tvDelete.text = String.format(getString(R.string.delete_num), 0)
                mAdapter.getSelectData().clear()
                mAdapter.notifyDataSetChanged()
                mDataList.clear()
            }
            for(mBean in mDatas){
                // Example: items dated A, A, B arriving into an empty list produce header A, item,
                // item, header B, item; a later page starting with B adds no second B header.
                if(!hasSameDay(mDataList,mBean.dateTypeString)){
                    mDataList.add(HistorySectionBean(true,mBean.dateTypeString))
                }
                mBean.setEdit(modifyFlag)
                mDataList.add(HistorySectionBean(mBean))
            }
            mAdapter.setNewData(mDataList)
        }else{
            // An empty first page shows the no-content state. An empty page of any number stops
            // further load-more.
            if(mParams.page == 1){
                showStateView("noContent", false)
                mAdapter.setNewData(ArrayList())
            }
            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
        }
    }

    /**
     * Compares only item rows' dateTypeString; if a matching item exists, its date header was
     * already added before it.
     */
    private fun hasSameDay(dataList:List<HistorySectionBean>,dateTitle:String):Boolean{
        for(mBean in dataList){
            if(mBean.t?.dateTypeString == dateTitle){
                return true
            }
        }
        return false
    }

    override fun onError() {
        // Undoes the load-more increment, and page never drops below 1.
        if (mParams.page > 1) mParams.page--
        closeStateView()
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        showStateView("network", false)
    }

    override fun onDelSuccess() {
        // After a successful delete the list reloads from page 1 with no keyword, which also
        // resets the selection count.
        initData()
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
    }

    override fun onDelError() {
        Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show()
    }

    override fun onClearSuccess() {
        initData()
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show()
    }

    override fun onClearError() {
        Toast.makeText(this, "清除失败", Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("ResourceType")
    override fun getContent_show_top_color(): String {
        // Paints the title bar white and returns the dark hex color used for its content.
        mTitileBar.setBackgroundColor(resources.getColor(R.color.white))
        return "#333333"
    }

    override fun haveSelected(arrayList: ArrayList<Int>) {
        // The adapter reports the current selection, and its size drives the count on the delete
        // button.
        tvDelete.text = String.format(getString(R.string.delete_num), arrayList.size)
    }

    override fun getStatusBarColor(): Int {
        // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white and matches the white title bar.
        return -0x1
    }

    @SuppressLint("NonConstantResourceId")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun active(act: Activity) {
            // Starts the screen with no extras, so the TITLE extra read in initView is absent.
            AnkoInternals.internalStartActivity(act, BrowseHistoryListActivity::class.java, arrayOf())
        }
    }
}
