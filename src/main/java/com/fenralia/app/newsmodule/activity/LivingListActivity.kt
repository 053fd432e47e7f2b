/*
 * Shows a two-column grid of live items for one category, filtered by a status code and an
 * optional release month, with pull-to-refresh and paging. Every filter change, refresh and
 * load-more sets pageNum and then calls getData, which passes catId, pageNum, pageSize,
 * releaseTime and liveStatus to NewsListDataInvoker. Results return through
 * BaseNewsDataInvokeCallBack, which replaces the grid on page 1 and appends on later pages. On
 * failure or a false state it steps pageNum back, so the next load-more asks for the same page
 * again. onCreate has to build the status list and the callback before the first fetch, because
 * both getData and the initial status click depend on them.
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.TimePickerView
import com.fenralia.app.datepicker.dp2px
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.StatusAdapter
import com.fenralia.app.newsmodule.adaptor.component.Component63Adapter
import com.fenralia.app.newsmodule.model.StatusBean
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.view.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.utils.TimeUtils
import java.util.Calendar

class LivingListActivity : BaseBackActivity() {

    var catId: String? = null
    /**
     * One-based page index. Refreshes and filter changes reset it to 1, load-more raises it, and
     * the callbacks lower it again when a later page fails.
     */
    var pageNum: Int = 1
    var pageSize: Int = 20
    /**
     * Stays empty until a month is picked in chooseDate. After that it holds the picked label text
     * followed by "-01".
     */
    var releaseTime: String = ""
    /**
     * This default is the code of the first status entry, so the first load covers all four
     * states.
     */
    var liveStatus: String = "0,1,2,3"
    var dataCallback: BaseDataInvokeCallBack<*>? = null
    var dataInvoker: NewsListDataInvoker? = null
    var mAdapter: Component63Adapter? = null
    var timeDialog: TimePickerView? = null
    val statusList=ArrayList<StatusBean>()
    var statusAdapter: StatusAdapter? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_living_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("title"))
        catId = intent.getStringExtra("catId")

        initRecycler()
        setClick()
        initCallBackInstance()
        // A non-zero POSITION runs the status click listener directly. That selects
        // statusList[position], sets liveStatus, resets pageNum and fetches, so getData isn't
        // called again here. For example, POSITION 2 selects code "1".
        val position = intent.getIntExtra("POSITION", 0)
        if (position==0){
            getData()
        }else{
            statusAdapter?.onItemClickListener?.onItemClick(statusAdapter,findViewById(R.id.text_status),position)
        }

    }

    private fun setClick() {

        // Each code is the liveStatus value sent with the request. The first entry joins all four
        // codes and starts out selected.
        statusList.add(StatusBean("全部","0,1,2,3",true))
        statusList.add(StatusBean("直播预约","0",false))
        statusList.add(StatusBean("正在直播","1",false))
        statusList.add(StatusBean("直播结束","2",false))
        statusList.add(StatusBean("直播回看","3",false))

        statusAdapter = StatusAdapter(R.layout.item_status_liveing)
        findViewById<RecyclerView>(R.id.recycler_status).layoutManager=
            LinearLayoutManager(this)
        statusAdapter?.bindToRecyclerView(findViewById(R.id.recycler_status))
        statusAdapter?.setNewData(statusList as List<StatusBean?>)
        // Every flag is cleared before the tapped one is set, so exactly one status stays
        // selected. Its name becomes the label, paging restarts at 1 and the overlay closes.
        statusAdapter?.setOnItemClickListener { adapter, view, position ->
            for (item in statusList) {
                item.isSelected=false
            }
            statusList.get(position).isSelected=true
            statusAdapter?.notifyDataSetChanged()
            liveStatus=statusList.get(position).code
            findViewById<TextView>(R.id.text_status).text=statusList.get(position).name

            pageNum=1
            getData()

            findViewById<LinearLayout>(R.id.layout_status).visibility=View.GONE

        }
        // Tapping the overlay backdrop only closes it and leaves the current filter unchanged.
        findViewById<LinearLayout>(R.id.layout_status).setOnClickListener {
            findViewById<LinearLayout>(R.id.layout_status).visibility=View.GONE
        }
        //选择日期
        findViewById<TextView>(R.id.text_date).setOnClickListener {
            chooseDate()
        }
        //选择状态
        findViewById<TextView>(R.id.text_status).setOnClickListener {
            chooseStatus()
        }
    }

    private fun chooseStatus(){
        findViewById<LinearLayout>(R.id.layout_status).visibility=View.VISIBLE
    }

    private fun chooseDate() {
        //可选范围的起点
        val start = Calendar.getInstance()
        //可选范围的终点，即当前时间
        val end = Calendar.getInstance()
        // Calendar months start at 0, so the range runs from January 1, 2000 to the current time.
        // The picker opens on the current date.
        start[Calendar.YEAR] = 2000 //起始时间
        start[Calendar.MONTH] = 0
        start[Calendar.DAY_OF_MONTH] = 1
        timeDialog = TimePickerView.Builder(this,
            TimePickerView.OnTimeSelectListener { date, v ->
                date?.let {
                    findViewById<TextView>(R.id.text_date).text=TimeUtils.millis2String(it.time,TimeUtils.DEFAULT_YYYYMMDD_FORMAT2)
                    // The picker offers only year and month, so a day suffix is appended to the
                    // label text to form releaseTime.
                    this@LivingListActivity.releaseTime=findViewById<TextView>(R.id.text_date).text.toString()+"-01"
                    pageNum=1
                    getData()
                }
            })
            .setType(TimePickerView.Type.YEAR_MONTH)
            .isCenterLabel(false)
            .setDate(end)
            .setLineSpacingMultiplier(2.0f)
            .setCancelColor(ContextCompat.getColor(this, R.color.yl_272121))
            .setSubCalSize(16)
            .setSubmitColor(ContextCompat.getColor(this, R.color.yl_red))
            .setRangDate(start, end)
            .build()
        timeDialog?.show()
    }

    private fun initRecycler() {
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageNum = 1
            getData()
        }
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            pageNum++
            getData()
        }
        // The first argument, 2, matches the two spans of the GridLayoutManager set below.
        val mDecoration = GridSpacingItemDecoration(2, dp2px(17), dp2px(7),
            false)
        mAdapter = Component63Adapter(R.layout.item_component_type63_live_small, true)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerview)?.addItemDecoration(mDecoration)

        val inflate =
            LayoutInflater.from(this).inflate(R.layout.empty_new, null)
        // The empty view appears whenever the adapter holds no items, such as after page 1 comes
        // back empty.
        mAdapter?.setEmptyView(inflate)
        mAdapter?.bindToRecyclerView(findViewById(R.id.recyclerview))
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            mAdapter?.getItem(position)?.let {
                // The item's type decides what is opened, and a new, blank CatalogItem is passed
                // along with it.
                NewsItemClickUtils.OpenItemNewsHandle(this, it.type, it, CatalogItem())
            }
        }
    }

    /**
     * Because of the safe call, this does nothing until initCallBackInstance has created
     * dataInvoker.
     */
    private fun getData() {
        dataInvoker?.getArticleListById2(catId, pageNum, pageSize,
            releaseTime, liveStatus)
    }

    private fun initCallBackInstance() {
        // A single callback instance serves every request. Each reply is handled using whatever
        // pageNum holds when it arrives.
        dataCallback = BaseNewsDataInvokeCallBack()
        dataInvoker = NewsListDataInvoker(dataCallback as BaseNewsDataInvokeCallBack)
    }

    /**
     * Shared failure handling. The class is inner so it can reach the activity's views and
     * pageNum.
     */
    abstract inner class BaseDataInvokeCallBack<T : BaseMessageReciver?> :
        DataInvokeCallBack<T> {
        override fun fault(obj: Any) {
            findViewById<View>(R.id.mLoadingView)?.visibility = View.GONE
            Log.e("wy",obj.toString())
            // Undoes the load-more increment so a retry asks for the same page. pageNum never
            // drops below 1.
            if (pageNum > 1) pageNum--
            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    inner class BaseNewsDataInvokeCallBack : BaseDataInvokeCallBack<ArticleListData>() {
        override fun success(data: ArticleListData?) {
            findViewById<View>(R.id.mLoadingView)?.visibility = View.GONE
            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            Log.e("wy",data?.orginData.toString())
            // When state is false, the list stays as it was. Only the loading indicators are
            // cleared and a later page number is stepped back.
            if (data?.state != true && pageNum > 1) pageNum--
            data?.takeIf {
                it.state
            }?.let {
                // A non-empty page 1 replaces the grid and a non-empty later page is appended. An
                // empty page 1 clears the grid, which shows the empty view. An empty later page
                // leaves the grid and pageNum as they are, so loading from page 2 gives 3, and the
                // next load-more asks for 4.
                if (it.articleList.isNotEmpty()) {
                    if (pageNum == 1) {
                        mAdapter?.setNewData(it.articleList)
                    } else {
                        mAdapter?.addData(it.articleList)
                    }
                } else if (pageNum == 1) {
                    mAdapter?.setNewData(ArrayList())
                } else {}
            }
        }
    }

    /**
     * Key events are passed unchanged to BaseBackActivity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
