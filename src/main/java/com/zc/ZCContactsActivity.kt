/*
 * Shows a paged contact directory by department: a horizontal breadcrumb trail of the department
 * path sits above a vertical list of departments and people. Pull-to-refresh, load-more,
 * breadcrumb clicks and department-row clicks all change the shared state currentDepartment,
 * invokeDepartmentUser, page and invokeDepartment. Each then goes through loadData to
 * ZCCTDataHelper. The helper answers through the ZCCTCallBack methods resultData or faultResult,
 * which stop the refresh indicators and rebuild or extend the list adapter. onCreate wires both
 * adapters and reads the intent extras before autoRefresh starts the first load.
 */
package com.zc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zc.ccmode.Department
import com.zc.ccmode.DepartmentPeopleResult
import com.zc.ccmode.DepartmentResult

class ZCContactsActivity : BaseBackActivity(), OnRefreshLoadMoreListener, ZCCTDataHelper.Companion.ZCCTCallBack {

    companion object {
        const val ID = "departId"
        const val Name = "deparName"

        @JvmStatic
        fun startActivity(context: Context, departmentId : String? = null, departmentName: String? = null) {
            val intent = Intent(context, ZCContactsActivity::class.java)
            // Extras are added only when non-null and non-empty, so onCreate treats an empty
            // string the same as a missing extra.
            if (departmentId != null && departmentId.isNotEmpty()) intent.putExtra(ID, departmentId)
            if (departmentName != null && departmentName.isNotEmpty()) intent.putExtra(Name, departmentName)
            context.startActivity(intent)
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int {
        return R.layout.zccontacts
    }

    lateinit var adapter: ZCContactActivityAdapter

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Null means the top level; loadData passes it to ZCCTDataHelper together with the two flags
     * below.
     */
    var currentDepartment: String? = null
    var invokeDepartmentUser: Boolean = false
    /**
     * Starts at 1; onRefresh resets it, onLoadMore advances it and faultResult steps it back, and
     * page 1 is what makes resultData clear the list.
     */
    var page = 1
    var pageSize = 15
    /**
     * True on refresh and false on load-more, so only page-1 requests carry it as true.
     */
    var invokeDepartment = true



    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        invokeDepartment = true
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is advanced before the request, and resultData uses it to decide whether
        // to clear the list. For example, after two load-mores page is 3 and the rows are
        // appended. faultResult steps it back after a failed load-more, so the next pull asks for
        // the same page again.
        page += 1
        invokeDepartment = false
        loadData()
    }

    override fun onResume() {
        // The NBS instrumentation calls bracket each lifecycle super call with begin and end
        // markers.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()

        // mTitileBar comes from BaseBackActivity, so it is null-checked before being painted white
        // on every resume.
        if(mTitileBar!=null){
            mTitileBar.setBackgroundColor(Color.WHITE)
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    lateinit var topOrgLayerAdapter: ZCContactOrgLayerAdapter
    lateinit var topLayerList: RecyclerView

    override protected fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.getName())
        super.onCreate(savedInstanceState)

        refreshLayout = findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView


        val searchTxt = findViewById<View>(R.id.searchtxt)
        searchTxt.setOnClickListener {
            startActivity(Intent(this, ZCContactSearchActivity::class.java))
        }

        adapter = ZCContactActivityAdapter(this)

        refreshLayout.setOnRefreshLoadMoreListener(this)

        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerView.adapter = adapter

        topLayerList = findViewById<View>(R.id.topLayerList) as RecyclerView
        topOrgLayerAdapter = ZCContactOrgLayerAdapter(this)
        topLayerList.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, false)
        topLayerList.adapter = topOrgLayerAdapter

        // The trail always starts with the two top-level entries built fresh by
        // buildDefaultTopLayerOrgData.
        topOrgLayerAdapter.data = buildDefaultTopLayerOrgData()
        topOrgLayerAdapter.notifyDataSetChanged()

        topOrgLayerAdapter.setItemClickListener { p, v, a ->
            val item = topOrgLayerAdapter.getItem(p)
            // A top-level entry resets the trail to the two defaults and returns to the unfiltered
            // top level.
            if (item.isTopLevel) {
                topOrgLayerAdapter.data = buildDefaultTopLayerOrgData()
                currentDepartment = null
                invokeDepartmentUser = false
            } else {  // 二级部门
                currentDepartment = item.departId
                invokeDepartmentUser = true

                // item was read before the clear, so it survives it. The trail becomes the two
                // defaults plus the clicked entry, dropping any levels after it: with defaults + A
                // + B, clicking A leaves defaults + A.
                topOrgLayerAdapter.data.clear()
                topOrgLayerAdapter.data.addAll(buildDefaultTopLayerOrgData())

                topOrgLayerAdapter.data.add(item)
            }
            topOrgLayerAdapter.notifyDataSetChanged()
            // Scrolls so the deepest level is visible; itemCount is at least 2 here, so the
            // position is never negative.
            topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount - 1)
            // Going through onRefresh resets page to 1 so resultData clears and rebuilds the list
            // for the new department.
            onRefresh(refreshLayout)
        }

        adapter.setItemClickListener { p, v, a ->
            var clickItem = adapter.getItem(p)
            if (clickItem.type == 3) { // 点击了 部门名称
                // The cast relies on resultData storing a Department in every type 3 row.
                val department = clickItem.data as Department

                val item = ZCTopLayerData()
                item.title = department.name
                item.departId = department.id
                currentDepartment = department.id
                // Unlike a breadcrumb click, this appends, so drilling down grows the trail by one
                // level per click.
                topOrgLayerAdapter.data.add(item)
                topOrgLayerAdapter.notifyDataSetChanged()
                topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount - 1)

                invokeDepartmentUser = true
                onRefresh(refreshLayout)
            }
        }

        // currentDepartment takes the ID extra even when the name is missing, but the trail and
        // invokeDepartmentUser are set only when both are non-empty.
        currentDepartment = intent.getStringExtra(ID)
        val departName = intent.getStringExtra(Name)
        if (!currentDepartment.isNullOrEmpty() && !departName.isNullOrEmpty()) {
            invokeDepartmentUser = true

            // Intent-opened departments get the two top-level entries followed by the passed name.
            // This item carries the passed departId, so clicking it later reloads that department.
            topOrgLayerAdapter.data.clear()
            topOrgLayerAdapter.data.addAll(buildDefaultTopLayerOrgData())

            val item = ZCTopLayerData()
            item.title = departName
            item.departId = currentDepartment
            topOrgLayerAdapter.data.add(item)

            topOrgLayerAdapter.notifyDataSetChanged()
            topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount - 1)
        }

        // autoRefresh fires onRefresh through the listener registered above, which makes the first
        // loadData call with the state set so far.
        refreshLayout.autoRefresh()

        StatusBarUtil.setLightMode(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Returns a new list on each call, so callers can clear or append to the adapter data without
     * touching an earlier list. Neither entry has a departId.
     */
    fun buildDefaultTopLayerOrgData(): MutableList<ZCTopLayerData> {
        val tJ = ZCTopLayerData()
        tJ.title = "通讯录"
        tJ.isTopLevel = true

        val dxcm = ZCTopLayerData()
        dxcm.title = "示例机构"
        dxcm.isTopLevel = true

        val data = mutableListOf<ZCTopLayerData>()
        data.add(tJ)
        data.add(dxcm)
        return data
    }


    fun loadData() {
        val userInfo = UserInfo.getUserInfo(this)
        // When not logged in no request is made and no callback will arrive, so the indicators are
        // stopped here or they would keep spinning.
        if (userInfo.isLogin)
            ZCCTDataHelper.getDepartmentData(currentDepartment, userInfo.mobile, page, pageSize, invokeDepartment, invokeDepartmentUser, this@ZCContactsActivity)
        else {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    override fun resultData(department: DepartmentResult?, dptUser: DepartmentPeopleResult?) {
        // Skips all work once the activity is finishing, since the callback can arrive after the
        // user has left.
        if (isFinish) return

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        // Department rows are rebuilt only on page 1; load-more pages only append people.
        if (page == 1) {
            adapter.data.clear()

            val departs = department?.data?.meta
            if (departs != null && !departs.isEmpty()) {
                for (d in departs) {
                    val item = ZCContactViewItem()
                    item.type = 3
                    item.setData(d)

                    adapter.data.add(item)
                }
            }
        }

        val users = dptUser?.data?.meta
        // Page 1 with 2 departments and 3 people gives 2 type 3 rows, one type 4 header and 3 type
        // 5 rows, 6 in all. A later page with 3 people appends only 3 type 5 rows.
        if (dptUser != null && users != null && !users.isEmpty()) {

            if (page == 1) {
                val topHead = ZCContactViewItem()
                topHead.type = 4
                adapter.data.add(topHead)
            }

            for (dus in users) {
                val item = ZCContactViewItem()
                item.type = 5
                item.setData(dus)
                adapter.data.add(item)
            }

            // When haveMore is false, load-more is locked. Otherwise it is re-enabled and the
            // no-more flag is cleared, undoing a lock left by an earlier page or department.
            if (!dptUser.haveMore()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.setNoMoreData(false)
            }
        } else {
            // A missing or empty people page also locks load-more, even on page 1 when only
            // departments came back.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

        if (page == 1)
            recyclerView.scrollToPosition(0)

        adapter.notifyDataSetChanged()
    }

    override fun faultResult() {
        if (isFinish) return
        // Only load-more failures step back, so the next pull retries the same page; a failed
        // refresh keeps page at 1.
        if (page > 1) page--
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        ToastUtil.showCustomView(this, "没有想要的东西")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun getStatusBarColor(): Int {
        // The transparent bar works with StatusBarUtil.setLightMode in onCreate, which switches
        // the status bar icons to dark.
        return Color.TRANSPARENT
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName())
        super.onStop()
    }
}
