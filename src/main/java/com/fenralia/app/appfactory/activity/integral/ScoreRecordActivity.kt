/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more. The page
 * field is shared state: onRefresh resets it to 1 and onLoadMore increments it, both before
 * getScoreData requests that page with a page size of 10. On success, page 1 replaces the
 * adapter's data and later pages are appended. The paging block turns on no-more-data once
 * currentPage reaches lastPage. A failed load undoes the increment, and finishLoading ends the
 * loading view and both refresh animations on every outcome.
 */
package com.fenralia.app.appfactory.activity.integral

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.jsonToArrayList
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.nortanix.mod.ScoreLogMeta
import org.json.JSONArray
import org.json.JSONObject

class ScoreRecordActivity : BaseBackActivity(), OnRefreshListener, OnLoadMoreListener {
    override fun getLayoutResID(): Int {
        return R.layout.layout_scorerecord
    }

    override fun getContent_show_top_color(): String {
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#333333"
    }

    var mRefreshLayout: XSmartRefreshLayout? = null
    var recordAdapter: RecordAdapter? = null
    /**
     * A 1-based index of the page most recently requested. It never goes below 1, because every
     * decrement is guarded by page > 1.
     */
    var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("积分记录")

        loadingView = findViewById(R.id.mLoadingView)
        this.mRefreshLayout = findViewById(R.id.mRefreshLayout)
        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rv_record).run {
            layoutManager = LinearLayoutManager(this@ScoreRecordActivity)
            recordAdapter = RecordAdapter(R.layout.item_record)
            adapter = recordAdapter

        }
        getScoreData()
    }

    private fun getScoreData() {
        val userInfo = UserInfo.getUserInfo(this as android.content.Context)
        DataInvokeUtil.integralList(userInfo.access_token, userInfo.userid, "1", page, 10,
            object : com.fenralia.app.assembly.interfaces.LoadNetworkBack<BaseMessageReciver> {

                override fun Success(result: BaseMessageReciver) {
                    // Called first on every callback path, so the spinner and both refresh states
                    // end whether the request succeeds, fails or returns other data.
                    finishLoading()
                    if (result.state) {
                        val data: JSONObject? = result.orginData.optJSONObject("data")
                        data?.let {

                            val meta: JSONArray? = it.optJSONArray("meta")
                            meta?.let {
                                val metas =
                                    jsonToArrayList(it.toString(), ScoreLogMeta::class.java)
                                // Page 1 comes from the first load or a refresh, so it replaces
                                // the list. Any later page is appended to what is already shown.
                                if (page == 1) {
                                    recordAdapter?.setNewData(metas)
                                } else {
                                    recordAdapter?.addData(metas)
                                }
                            }
                            val paging: JSONObject? = it.optJSONObject("paging")
                            paging?.let {
                                // With lastPage 3 and currentPage 3, load-more is disabled. If the
                                // paging object lacks both keys, both default to 0 and compare
                                // equal, which also disables load-more.
                                val lastPage: Int = paging.optInt("lastPage", 0)
                                if (lastPage == paging.optInt("currentPage", 0)) {
                                    mRefreshLayout?.setNoMoreData(true)
                                }
                            }
                        }
                    } else if (page > 1) {
                        page--
                    }
                }

                override fun Failure(obj: Any?) {
                    finishLoading()
                    if (page > 1) page--
                }

                override fun otherData(result: String?) {
                    finishLoading()
                    if (page > 1) page--
                }
            }, BaseMessageReciver()
        )
    }

    private fun finishLoading() {
        loadingView?.visibility = View.GONE
        mRefreshLayout?.finishRefresh()
        mRefreshLayout?.finishLoadMore()

    }

    class RecordAdapter(layoutResId: Int) :
        BaseQuickAdapter<ScoreLogMeta, BaseViewHolder>(layoutResId) {
        /**
         * A limit containing "-" marks a deduction and gets one color; any other value, including
         * a null item, gets the other color. The score and date texts are then set from the same
         * item.
         */
        override fun convert(helper: BaseViewHolder, item: ScoreLogMeta?) {
            helper.setText(R.id.tv_name, item?.logmessage)
            val isDeduction = item?.limit?.contains("-")
            if (isDeduction == true)
                helper.setTextColor(R.id.tv_scroe, Color.parseColor("#FF38B8A2"))
            else
                helper.setTextColor(R.id.tv_scroe, Color.parseColor("#FFF2530D"))
            helper.setText(R.id.tv_scroe, item?.limit)
            helper.setText(R.id.tv_date, item?.date)
        }
    }

    /**
     * The no-more-data flag is cleared before reloading from page 1. Otherwise a list that once
     * reached its last page could never load more after a refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshLayout?.setNoMoreData(false)
        page = 1
        getScoreData()
    }

    /**
     * The counter moves ahead before the request is sent. The failure and non-success paths in
     * getScoreData roll it back.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page ++
        getScoreData()
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
