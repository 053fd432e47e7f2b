/*
 * Shows the signed-in user's followed accounts as a paged list with pull-to-refresh and load-more,
 * and drops a row once the follow button on it reports a result. The activity is both the refresh
 * listener and the controller's result callback: onRefresh and onLoadMore set currentPage, then
 * getData requests that page. Refresh results replace the adapter's rows and load-more results
 * append to them. Each of the four result callbacks stops its spinner and then calls checkSetView,
 * which shows or hides the empty view from the adapter's row count.
 */
package com.lanmelor.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList

class YLMyFollowActivity:BaseBackActivity(),IGetSpecialNumberTypeCallback<PublicNumberList>
,OnRefreshLoadMoreListener{

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int =R.layout.layout_ly_my_follow
    override fun showTitleBar()=false

    /**
     * One-based page number sent with every request: reset to 1 by refresh, raised by load-more,
     * and lowered again after a failed load-more, but never below 1.
     */
    private var currentPage=1
    /**
     * Page size sent with every request.
     */
    private val replyCount=20
    private var lanmeLorDetailController:LanmeLorDetailController?=null
    /**
     * The RecyclerView, the click listener and the result callbacks all share this instance, and
     * its data list decides whether the empty view shows.
     */
    var adapter:BaseQuickAdapter<PublicNumber, BaseViewHolder>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override in this class wraps its super call in the monitoring agent's
        // begin and end hooks.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        findViewById<AppCompatImageView>(R.id.backView).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.titleTv).text="我的关注"
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager= LinearLayoutManager(this)
        adapter=Adapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        // Created before getData runs at the end of onCreate; getData skips the request while it
        // is null.
        lanmeLorDetailController= LanmeLorDetailController()
        // This activity receives both pull-to-refresh and load-more gestures.
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)

        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if(view.id==R.id.attentionTv){
                // The tapped account is captured here, and its current row is looked up again
                // in the callback below, after the request returns.
                val publicNumber= adapter.data[position] as PublicNumber
                // The tapped view is passed along with the account's spiderId and userName.
                SpiderKit.attention(this,publicNumber.spiderId,publicNumber.userName,object :
                    IAttentionCall {
                    // The row is removed on any result, whatever the value of attention.
                    override fun onAttentionResult(attention: Boolean) {
                        // Drop the unfollowed account from the list
                        val index=adapter.data.indexOfFirst { it === publicNumber }
                        if(index<0) return
                        adapter.data.removeAt(index)
                        adapter.notifyItemRemoved(index)
                        // Rebinds the rows from index onward so later taps on them read their new
                        // positions.
                        adapter.notifyItemRangeChanged(index,adapter.data.size)
                    }

                    // A failed request leaves the list as it is.
                    override fun onAttentionFail() {

                    }

                },view)

            }


        }
        // The first request uses page 1.
        getData()
        NBSAppInstrumentation.activityCreateEndIns()
    }
    fun getData(){
        // The access token is read again on every request.
        val userInfo=UserInfo.getUserInfo(this)
        lanmeLorDetailController?.getMyAttentionPublicNumberList(userInfo.access_token,currentPage,replyCount,this)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage=1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the response arrives, and a failed load-more steps it
        // back.
        currentPage+=1
        getData()
    }

    override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        result?.let {
            // If result or meta is null, the rows stay as they are, but checkSetView still runs.
            it.data?.meta?.let {
                // meta is cast to MutableList<PublicNumber> before its rows are appended.
                val list= it as MutableList<PublicNumber>
                adapter?.addData(list)
            }
        }
        checkSetView()
    }

    /**
     * Replaces every row, so pages loaded earlier are dropped. For example, after three pages (60
     * rows), a refresh leaves only page 1.
     */
    override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        result?.let {
            it.data?.meta?.let {
                val list= it as MutableList<PublicNumber>
                adapter?.setNewData(list)
            }
        }
        checkSetView()
    }

    /**
     * Does nothing while adapter is null; otherwise the empty view shows only when there are zero
     * rows.
     */
    fun checkSetView(){
        adapter?.let {
            if(it.data.size==0){
                findViewById<FrameLayout>(R.id.emptyView).visibility=View.VISIBLE
            }else{
                findViewById<FrameLayout>(R.id.emptyView).visibility=View.GONE
            }
        }

    }

    /**
     * The refresh spinner is finished on failure and the empty view is updated.
     */
    override fun onRefreshFailed(result: PublicNumberList?, tagObj: Any?) {
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        checkSetView()
    }

    /**
     * Undoes the increment from onLoadMore. For example, if page 2 fails, currentPage goes back to
     * 1, so the next load-more asks for page 2 again.
     */
    override fun onLoadMoreFailed(result: PublicNumberList?, tagObj: Any?) {
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if(currentPage>1) currentPage-=1
        checkSetView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    /**
     * Binds each PublicNumber to one row of yl_my_follow_item.
     */
    class Adapter(val context: Context):BaseQuickAdapter<PublicNumber, BaseViewHolder>(R.layout.yl_my_follow_item){
        override fun convert(helper: BaseViewHolder, item: PublicNumber?) {
            val avatarIv=helper.getView<ImageView>(R.id.avatarIv)
            val nameTv=helper.getView<TextView>(R.id.nameTv)
            val summary=helper.getView<TextView>(R.id.summary)
            val attentionTv=helper.getView<TextView>(R.id.attentionTv)
            // Every row's follow button starts in the selected state.
            attentionTv.isSelected=true

            // The same default avatar is used as the placeholder and on error.
            val options=RequestOptions()
                    .placeholder(R.drawable.yl_default_avatar)
                    .error(R.drawable.yl_default_avatar)
            avatarIv.load(item?.userImage, options)
            nameTv.text=item?.userName
            summary.text=item?.newDynamicContent
            // Sends taps on attentionTv to the child-click listener set in onCreate.
            helper.addOnClickListener(R.id.attentionTv)
        }

    }
}
