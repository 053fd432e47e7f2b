/*
 * Shows the signed-in user's praise records as a paged, pull-to-refresh list. onCreate connects
 * refresh, load-more and the retry taps to getMyPraise. getMyPraise requests the page held in
 * pageIndex, then either replaces or appends the adapter's rows and switches between the list and
 * an empty image. pageIndex is the one piece of state all these handlers share: every reset path
 * sets it to 1, load-more raises it, and a failed later page lowers it again. Tapping a row opens
 * the related item through NewsItemClickUtils.
 */
package com.fenralia.app.appfactory.activity.collection

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.collection.PraiseBean.ResultBean.DataBeanX.DataBean.PageRecordsBean
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class MyPraiseActivity : BaseBackActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * 1-based page number sent as page_number. A value of 1 means the response replaces the list
     * instead of appending to it. For example, a refresh sets it to 1 and two load-mores then make
     * it 3.
     */
    private var pageIndex = 1
    private var mAdapter: PraiseAdapter? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_my_praise
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracing calls bracket all of onCreate, from before super.onCreate to after the first
        // request is started.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        title = "获赞"
        loadingView = findViewById(R.id.mLoadingView)
        showStateView("loading", false)
        loadingImage.setOnClickListener {
            // Skips the retry while the loading state is already shown, so repeated taps don't
            // start parallel requests that could each replace the list.
            if (!("loading" == currentState)) {
                pageIndex = 1
                getMyPraise()
            }
        }
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageIndex = 1
            getMyPraise()
        }
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Asks for the next page. If that request fails, getMyPraise steps pageIndex back, so
            // the next load-more asks for the same page again.
            pageIndex++
            getMyPraise()
        }
        // When the list is empty the refresh layout is hidden, so this image is the only way to
        // reload.
        findViewById<ImageView>(R.id.empty)
            .setOnClickListener {
                pageIndex = 1
                getMyPraise()
            }
        // The adapter has to exist before the first request, because the response handler writes
        // into mAdapter.
        initRecycler()
        getMyPraise()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initRecycler() {
        mAdapter = PraiseAdapter(R.layout.item_my_praise)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        mAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerview))
        mAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, i: Int ->
            val bean = adapter.getItem(i) as PageRecordsBean
            val item = ArticleItem()
            // Rows with no ralaInfo do nothing when tapped. Rows with a non-numeric type do
            // nothing either.
            bean.ralaInfo?.let { it1->
                val infoType = it1.type?.toIntOrNull() ?: return@let
                item.title = it1.title
                item.id = bean.ralaInfo?.id!!
                item.logo=it1.logo
                item.type =  infoType
                // The record's own type is passed alongside the filled ArticleItem, together with
                // a new empty CatalogItem.
                NewsItemClickUtils.OpenItemNewsHandle(
                    this,
                    bean.type,
                    item,
                    CatalogItem()
                )
            }

        }
    }

    /**
     * Requests page pageIndex for the current user, with 20 rows per page, on an IO thread and
     * handles the result on the main thread.
     */
    private fun getMyPraise() {
        // Hides the empty image first so it doesn't stay visible behind the loading state.
        findViewById<ImageView>(R.id.empty).visibility = View.GONE
        showStateView("loading", false)
        val map = HashMap<String, Any>()
        val userInfo = UserInfo.getUserInfo(this)
        map["tenantid"] = getString(R.string.tenantid)
        map["ruid"] = userInfo.userid
        val pageSize = 20
        map["type_new"] = pageSize
        map["order_field"] = "addTime"
        map["page_number"] = pageIndex
        map["page_size"] = pageSize
        DataInvokeUtil.getLanmeLorApi()
            .getUserMessage(map, getString(R.string.tenantid))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    // Both spinners are stopped on every response because one handler serves both
                    // refresh and load-more and doesn't track which one started the request.
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    closeStateView()
                    val bean = JSON.parseObject(NBSJSONObjectInstrumentation.toString(t), PraiseBean::class.java)
                    if (bean.state) {
                        // A false hasNextPage turns off load-more, for example after a last page
                        // of 7 rows out of 20.
                        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(!bean.result.data.data.hasNextPage)
                        // Page 1 replaces the rows, so a refresh drops stale ones. Later pages are
                        // appended.
                        if (pageIndex == 1) {
                            mAdapter?.setNewData(bean.result.data.data.pageRecords)
                        } else {
                            mAdapter?.addData(bean.result.data.data.pageRecords)
                        }
                        findViewById<ImageView>(R.id.empty)
                            .setImageResource(R.drawable.icon_none_praise)
                        // Checked after the data is set, so it counts all loaded rows, not just
                        // this page. An empty page 1 hides the list and shows the empty image, and
                        // any later non-empty result shows the list again.
                        if (mAdapter!=null && mAdapter!!.itemCount==0){
                            findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility=View.GONE
                        } else {
                            findViewById<ImageView>(R.id.empty).visibility = View.GONE
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
                        }

                    } else {
                        // A rejected later page keeps the rows already shown and rolls pageIndex
                        // back, for example from 3 to 2. Only a failed first page is replaced by
                        // the network error state.
                        if (pageIndex > 1) {
                            --pageIndex
                        } else {
                            showStateView("network", false)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Same rollback as a rejected response. closeStateView isn't called here, so a
                    // failed page 1 goes straight from loading to the network state.
                    if (pageIndex > 1) {
                        --pageIndex
                    } else {
                        showStateView("network", false)
                    }

                }

                override fun onComplete() {}

            })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
