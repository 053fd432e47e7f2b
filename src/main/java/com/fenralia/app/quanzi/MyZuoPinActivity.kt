/*
 * Shows one author's posts as a paged list under a collapsing profile header, and lets rows be
 * deleted by swiping or switched between public and private. onCreate binds the views, then
 * initData reads the SelfMediaInfoMeta extra, fills the header, builds the adapter, starts a
 * profile refresh and loads page one. initListener then attaches the refresh, click and scroll
 * handlers. The page counter mPageIndex is shared by onRefresh, onLoadMore and the list callbacks,
 * which roll it back when a later page fails. Each page's posts are interleaved with locally made
 * header beans, one per distinct formatted addDate value.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.quanzi.adapter.MyZuoPinAdapter
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import com.utils.DataUtils
import com.utils.TimeUtils
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.lanmelor.details.been.info.SelfMediaInfoMeta
import com.lanmelor.details.been.info.SelfMediaInfoMode

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for the title bar icons and as the pull-to-refresh and load-more
 * listener of the refresh layout.
 */
class MyZuoPinActivity : BaseBackActivity(), View.OnClickListener, OnRefreshLoadMoreListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_my_zuopin
    }


    /**
     * The three init calls must keep this order: views are bound first, then data and the adapter
     * are set up, then listeners are attached to both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // updateUserInfoUI, reached from initData, reads these view fields, which stay null until
        // this runs.
        initView()
        initData(savedInstanceState)
        // mAdapter is created inside initData, so attaching listeners earlier would make the
        // mAdapter?. calls do nothing.
        initListener()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * View references are filled by initView; most uses go through ?., but the offset listener
     * dereferences view_titlebar_bg with !!.
     */
    private var view_titlebar_bg: View? = null
    private var toolbar: Toolbar? = null
    private var tv_top_title: TextView? = null
    private var iv_back: ImageView? = null
    private var iv_share: ImageView? = null
    private var iv_top_bg: ImageView? = null
    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var iv_head: CircleImageView? = null
    private var tv_tag: TextView? = null
    private var tv_intro: TextView? = null

    fun initView() {
        view_titlebar_bg = findViewById(R.id.view_titlebar_bg)
        toolbar = findViewById(R.id.titleLayout)
        tv_top_title = findViewById(R.id.tv_top_title)
        iv_back = findViewById(R.id.iv_back)
        iv_share = findViewById(R.id.iv_share)
        iv_top_bg = findViewById(R.id.iv_top_bg)
        appBarLayout = findViewById(R.id.appBarLayout)
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)
        iv_head = findViewById(R.id.iv_head)
        tv_tag = findViewById(R.id.tv_tag)
        tv_intro = findViewById(R.id.tv_intro)
        // Bound here so initData can clear the loading view's background before the first load
        // starts.
        loadingView = findViewById(R.id.mLoadingView)


    }

    /**
     * Created in initRecyclerView with mDataList as its initial data; page-one responses clear
     * mDataList and hand it back through replaceData.
     */
    private var mAdapter: MyZuoPinAdapter? = null
    private val mDataList: MutableList<DongTaiBean> = ArrayList()

    /**
     * Stays empty when the intent carries no meta or the meta has no userId; the value is sent as
     * authorId in the list query and the profile request, and is passed to the detail screen.
     */
    protected var author_id: String = ""

    /**
     * First taken from the intent, then replaced by the meta returned from getMediaNumberInfo.
     */
    private var selfMediaInfoMeta: SelfMediaInfoMeta? = null

    /**
     * Runs the first loads: the profile request and the page-one list request are both
     * asynchronous, so their callbacks can arrive in either order.
     */
    private fun initData(savedInstanceState: Bundle?) {
        // The isRegistered check stops a second registration, which EventBus rejects with an
        // exception; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingView?.setBackgroundResource(R.color.transparent)

        selfMediaInfoMeta = getIntent().getParcelableExtra("selfMediaInfoMeta")
        author_id = selfMediaInfoMeta?.userId ?: ""
        // Draws the header from intent data at once, so it is filled before the network profile
        // arrives.
        updateUserInfoUI()
        initRecyclerView()
        getMediaNumberInfo()
        onRefresh()

    }

    private fun initListener() {
        val refreshLayout =
            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
        // The same activity handles both pull-to-refresh and load-more, which route to the private
        // onRefresh and onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this)
        iv_back?.setOnClickListener(this)
        iv_share?.setOnClickListener(this)
        // Only taps on the public/private switch inside a row act; other child views fall through
        // with no effect.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            if (view.getId() == R.id.switch_public_or_private) {
                val bean: DongTaiBean = adapter.getData().get(position) as DongTaiBean
                modifyPublic(bean)
            }
        }
        // Opens the detail screen with the tapped bean, the fixed mFromType, the author id and
        // isShowMore set to false.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            val intent = Intent()
            intent.setClass(this, DongTaiDetailActivity::class.java)
            intent.putExtra(
                "tieZiBean",
                adapter.getData().get(position) as Parcelable
            )

            intent.putExtra(
                "fromType",
                mFromType
            )

            intent.putExtra(
                "authorId",
                author_id
            )

            intent.putExtra("isShowMore", false)

            startActivity(intent)
        }

        // Collapse distance of the header, measured once the layout is done
        val yOff = intArrayOf(0)
        // yOff is an array so the listener lambda can update it; its value is worked out on the
        // first offset callback.
        collapsingToolbarLayout?.post { appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (yOff[0] <= 0) {
                if (collapsingToolbarLayout != null && toolbar != null) {
                    yOff[0] =
                        collapsingToolbarLayout!!.getMeasuredHeight() - toolbar!!.getHeight()
                }
            }
            // verticalOffset is 0 when the header is fully expanded and grows negative as it
            // collapses, so its absolute value is compared with the collapse distance.
            if (Math.abs(verticalOffset) >= yOff[0]) {
                Log.d(
                    "APPTAG",
                    "verticalOffset:" + verticalOffset + ",,,yOff[0]:" + yOff[0] + ",,,alpha:1"
                )
                // Fully collapsed: opaque title bar, white list background, gray icons and a light
                // status bar.
                view_titlebar_bg!!.setAlpha(1.0f)
                tv_top_title?.setAlpha(1.0f)
                findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setBackgroundResource(R.color.white)
                iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                StatusBarUtil.setLightMode(this@MyZuoPinActivity)
            } else {
                findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setBackgroundResource(R.drawable.shape_user_home_tab_bg)
                // Fraction of the collapse done, from 0 to below 1; with yOff[0] = 450 an offset
                // of -225 gives 0.5, so the title bar and title are half opaque.
                val rate: Float = Math.abs(verticalOffset * 1.0f / yOff[0])
                view_titlebar_bg!!.setAlpha(rate)
                tv_top_title?.setAlpha(rate)
                Log.d(
                    "APPTAG",
                    "verticalOffset:" + verticalOffset + ",,,yOff[0]:" + yOff[0] + ",,,rate:" + rate
                )
                // A rate of exactly 0 means the header is fully expanded, where white icons and a
                // dark status bar are used; any partial collapse already switches to the gray
                // icons.
                if (DataUtils.isFloatEquals(rate, 0.0f)) {
                    iv_back?.setImageResource(R.drawable.icon_huati_type_back_white)
                    iv_share?.setImageResource(R.drawable.icon_huati_type_share)
                    StatusBarUtil.setDarkMode(this@MyZuoPinActivity)
                } else {
                    iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                    iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                    StatusBarUtil.setLightMode(this@MyZuoPinActivity)
                }
            }
        })
        }
    }

    /**
     * Sets up the list: layout manager, swipe menu, menu click handling, then binds the adapter to
     * the view.
     */
    private fun initRecyclerView() {
        // Must be assigned before the menu creator runs, because the creator reads mAdapter with
        // !!.
        mAdapter = MyZuoPinAdapter(mDataList)
        findViewById<SwipeRecyclerView>(R.id.recyclerview).setLayoutManager(
            ViewUtils.generateRecyclerLinearLayoutManager(
                this, true
            )
        )
        val mSwipeMenuCreator =
            SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->

                val clearWidthRight = swipeRightMenu.getMenuItems()
                // Starts each menu from an empty item list so the delete item is added at most
                // once.
                clearWidthRight.clear()
                // The entry looked up with the viewType argument as its index decides the menu;
                // when it is a local group header, the right menu stays empty.
                if (mAdapter!!.getData().get(viewType).isLocalGroup()) {
                    // group headers get no delete menu
                    return@SwipeMenuCreator
                }
                // menu item for deleting the post
                val mHideDeleteMenuItem = SwipeMenuItem(this)
                mHideDeleteMenuItem.setBackgroundColor(Color.RED)
                mHideDeleteMenuItem.setHeight(
                    resources.getDimensionPixelSize(
                        R.dimen.dimen64
                    )
                )
                mHideDeleteMenuItem.setTextColor(Color.WHITE)
                mHideDeleteMenuItem.setTextSize(16)
                mHideDeleteMenuItem.setWidth(
                    resources.getDimensionPixelSize(
                        R.dimen.dimen65
                    )
                )
                mHideDeleteMenuItem.setText(R.string.delete)

                // One red delete item with white 16-sized text, sized from the dimen64 and dimen65
                // resources.
                swipeRightMenu.addMenuItem(mHideDeleteMenuItem)
            }


        // Menu clicks on the right side delete the row's post. Any exception, such as the
        // JSONException that deleteDongTai declares or a failed cast, is printed. The menu is
        // closed in every case.
        findViewById<SwipeRecyclerView>(R.id.recyclerview)?.setOnItemMenuClickListener(OnItemMenuClickListener { menuBridge, position ->
            try {
                // -1: menu on the right side
                if (-1 == menuBridge.getDirection()) {
                    deleteDongTai(mAdapter!!.getData()
                        .get(position) as DongTaiBean
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            menuBridge.closeMenu()
        })

        findViewById<SwipeRecyclerView>(R.id.recyclerview)?.setSwipeMenuCreator(
            mSwipeMenuCreator
        )
        // Attaches the adapter to the list; this comes after the swipe menu creator has been set.
        mAdapter?.bindToRecyclerView(findViewById<View>(R.id.recyclerview) as RecyclerView)
    }


    /**
     * Instrumentation enter and exit calls bracket the handler, so the tracked event covers the
     * delayClickable call and any navigation.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        ClickUtils.delayClickable(v)
        // Only the back icon has a branch here.
        when (v.getId()) {
            R.id.iv_back -> onBackPressed()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Called once from initData and again after each profile response. A null meta passes null to
     * the image loads, which then show the default drawables, and null to setText, which leaves
     * the text views empty.
     */
    fun updateUserInfoUI() {
        if (iv_head != null) {
            iv_head!!.load(
                selfMediaInfoMeta?.getUserImage(),
                ContextCompat.getDrawable(this, R.drawable.default_head)
            )
        }

        tv_tag?.setText(selfMediaInfoMeta?.getUserName())
        tv_intro?.setText(selfMediaInfoMeta?.getDescription())

        if (iv_top_bg != null) {
            iv_top_bg!!.load(
                selfMediaInfoMeta?.getBackgroundImageUrl(),
                ContextCompat.getDrawable(this, R.drawable.bg_user_home_default_v2)
            )
        }
    }

    /**
     * Fetches the author's profile without the caller's token when not logged in, parses it as
     * SelfMediaInfoMode and updates the header on the main thread.
     */
    fun getMediaNumberInfo() {
        val token: String =
            if (UserInfo.isLogin(this@MyZuoPinActivity)) UserInfo.getUserInfo(this@MyZuoPinActivity)
                .access_token else ""
        DataInvokeUtil.getLanmeLorApi().getSelfMediaNumberInfo(author_id, token)
            .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode::class.java))
            .compose(RxUtils.schedulersTransformer<SelfMediaInfoMode>())
            .subscribe({ selfMediaInfoMode ->
                if (isFinish) return@subscribe
                try {
                    // Only a complete response replaces the meta. Its isHasAttention is first
                    // overwritten with the value already held, so the refresh keeps the known
                    // attention state and defaults to false when nothing was held.
                    if (selfMediaInfoMode != null && selfMediaInfoMode.data != null && selfMediaInfoMode.data.meta != null) {
                        selfMediaInfoMode.data.meta.isHasAttention =
                            this@MyZuoPinActivity.selfMediaInfoMeta?.isHasAttention ?: false
                        this@MyZuoPinActivity.selfMediaInfoMeta = selfMediaInfoMode.data.meta
                    }
                    // Runs even when the response was incomplete, redrawing the header from
                    // whatever meta is current.
                    updateUserInfoUI()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, { throwable -> if (isFinish) return@subscribe })
    }


    /**
     * Undoes the EventBus registration made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Pull-to-refresh and the first load share the private onRefresh, so both restart from page
     * one.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    /**
     * Pages are 1-based; 1 marks a fresh load in the callbacks, and higher values mark appended
     * pages.
     */
    private var mPageIndex: Int = 1
    private val PAGE_SIZE: Int = 20

    /**
     * Sent unchanged as the fromType extra of the detail intent.
     */
    private var mFromType: Int = 8
    private fun onRefresh() {
        mPageIndex = 1
        getAllDongTaiList()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        // Advanced before the request; onFailure steps it back so the next load-more asks for the
        // same page again.
        mPageIndex++
        getAllDongTaiList()
    }

    /**
     * Posts a JSON query for the current page of this author's posts, newest addDate first. On
     * success it appends the records to the adapter with group headers inserted, and it updates
     * the refresh state and the state view.
     */
    fun getAllDongTaiList() {
        val jsonObject = JSONObject()
        try {
            // userId is the viewer's id from UserInfo, while authorId is the author whose posts
            // are listed.
            jsonObject.put("userId", UserInfo.getUserInfo(this).userid)
            jsonObject.put("authorId", author_id)
            jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            jsonObject.put("orderField", "addDate")
            jsonObject.put("orderDirection", "desc")
            jsonObject.put("pageNumber", mPageIndex)
            jsonObject.put("pageSize", PAGE_SIZE)

            // post statuses to fetch
            val statusList = JSONArray("[]")
            statusList.put(1)
            statusList.put(2)
            statusList.put(3)
            statusList.put(4)
            statusList.put(5)
            jsonObject.put("statusList", statusList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), jsonObject
                .toString()
        )

        // The request also carries the tenantid string resource; the response is delivered through
        // the Retrofit callback below.
        SpiderCmsApi.getSpiderCmsApi(this).getAuthorDongTaiList(
            requestBody,
            getString(R.string.tenantid)
        )
            .enqueue(object : Callback<BaseDataListBean<DongTaiBean>> {
                override fun onResponse(
                    call: Call<BaseDataListBean<DongTaiBean>>,
                    response: Response<BaseDataListBean<DongTaiBean>>
                ) {
                    // Responses that arrive after the activity has begun finishing are dropped, so
                    // no views are touched.
                    if (isFinishing) {
                        return
                    }
                    val dongTaiTotal = response.body()


                    // On page one the list is emptied before the new records are grouped. This way
                    // the header check below compares only against this load's data, not against
                    // headers left from an earlier load.
                    if (mPageIndex == 1) {
                        val refreshLayout =
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        refreshLayout.finishRefresh()
                        mDataList.clear()
                        mAdapter?.replaceData(mDataList)
                    } else {
                        val refreshLayout =
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        refreshLayout.finishLoadMore()
                    }
                    // Stays false when the body is null or the request was not a success, so
                    // load-more is then marked as having no more data.
                    var hasNextPage = false
                    if (dongTaiTotal != null && dongTaiTotal.isSuccess && dongTaiTotal.getData() != null) {

                        hasNextPage = dongTaiTotal.getData()!!.isHasNextPage
                        if (dongTaiTotal.getData()!!.getPageRecords() != null && dongTaiTotal.getData()!!
                                .getPageRecords().size > 0
                        ) {
                            // Items are grouped by date; a local group header is inserted
                            // before the first item of each period
                            val dongtaiList: MutableList<DongTaiBean> =
                                ArrayList<DongTaiBean>()

                            // For each record, a header is added only when no header with the same
                            // formatted addDate exists, either in the adapter or earlier in this
                            // page. For example, records dated in periods A, A and B on page one
                            // become header A, post, post, header B, post; a later page starting
                            // with B adds no new B header.
                            for (zonBean in dongTaiTotal.getData()!!
                                .getPageRecords()) {
                                var flag = false
                                // header for this period already shown in the adapter?
                                if (mAdapter?.getData() != null) {
                                    for (xinzonBean in mAdapter?.getData()!!) {
                                        // Records or headers with an empty addDate never match, so
                                        // a record without a date always gets a new header bean of
                                        // its own.
                                        if (xinzonBean.isLocalGroup() && !TextUtils.isEmpty(zonBean.getAddDate()) && !TextUtils.isEmpty(
                                                xinzonBean.getAddDate()
                                            )
                                        ) {
                                            val formatNew = TimeUtils.toFormat(
                                                zonBean.getAddDate(),
                                                TimeUtils.YYYY_FORMAT
                                            ) ?: ""
                                            val formatOld = TimeUtils.toFormat(
                                                xinzonBean.getAddDate(),
                                                TimeUtils.YYYY_FORMAT
                                            ) ?: ""
                                            // When toFormat returns null, it is replaced with an
                                            // empty string, so two unparseable dates compare
                                            // equal.
                                            if (formatNew == formatOld) {
                                                flag = true
                                            }
                                        }
                                    }
                                }
                                // header for this period already added in this page?
                                for (jiuzonBean in dongtaiList) {
                                    if (jiuzonBean.isLocalGroup() && !TextUtils.isEmpty(zonBean.getAddDate()) && !TextUtils.isEmpty(
                                            jiuzonBean.getAddDate()
                                        )
                                    ) {
                                        val formatNew = TimeUtils.toFormat(
                                            zonBean.getAddDate(),
                                            TimeUtils.YYYY_FORMAT
                                        ) ?: ""
                                        val formatOld = TimeUtils.toFormat(
                                            jiuzonBean.getAddDate(),
                                            TimeUtils.YYYY_FORMAT
                                        ) ?: ""
                                        if (formatNew == formatOld) {
                                            flag = true
                                        }
                                    }
                                }
                                if (!flag) {
                                    // no header for this period yet, add one
                                    val dongTaiBean = DongTaiBean()
                                    dongTaiBean.setLocalGroup(true)
                                    // The header copies the record's addDate, which later records
                                    // use to match this header.
                                    dongTaiBean.setAddDate(zonBean.getAddDate())
                                    dongtaiList.add(dongTaiBean)
                                }
                                dongtaiList.add(zonBean)
                            }

                            // Appends the headers and posts in the order they were built.
                            mAdapter?.addData(dongtaiList);
                        }
                    }

                    // The state view is only updated on page one: an empty adapter shows the
                    // no-content state, and any rows close it.
                    if (mPageIndex == 1) {
                        val mAdapterData = mAdapter?.getData()
                        if (mAdapterData != null) {
                            if (mAdapterData!!.size == 0) {
                                showStateView("noContent", false)
                            } else {
                                closeStateView()
                            }
                        } else {
                            showStateView("noContent", false)
                        }
                    }

                    // Load-more is switched on and the no-more-data flag cleared while the server
                    // reports a next page; otherwise the flag is set.
                    if (hasNextPage) {
                        val refreshLayout =
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        refreshLayout.setEnableLoadMore(true)
                        val refreshLayout1 =
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        refreshLayout1.setNoMoreData(false)
                    } else {
                        val refreshLayout =
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        refreshLayout.setNoMoreData(true)
                    }
                }

                // On a page-one failure, the refresh indicator stops: an empty list shows the
                // network state and prints the error, while a non-empty list closes the state
                // view. On a later page failure, load-more stops and the page counter is rolled
                // back.
                override fun onFailure(
                    call: Call<BaseDataListBean<DongTaiBean>>,
                    t: Throwable
                ) {
                    if (isFinishing) {
                        return
                    }
                    if (mPageIndex == 1) {
                        val refreshLayout =
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        refreshLayout.finishRefresh()
                        if (mAdapter?.getData() != null) {
                            if (!(mAdapter != null && mAdapter?.getData() != null && mAdapter?.getData()!!.size == 0)) {
                                if (mAdapter?.getData() != null && mAdapter?.getData()!!.size == 0) {
                                    showStateView("noContent", false)
                                } else {
                                    closeStateView()
                                }
                            } else {
                                showStateView("network", false)
                                t.printStackTrace()
                            }
                        } else {
                            showStateView("network", false)
                            t.printStackTrace()
                        }
                    } else {
                        val refreshLayout =
                            findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        refreshLayout.finishLoadMore()
                        // The guard keeps the counter from dropping below 1.
                        if (mPageIndex > 1) {
                            mPageIndex--
                        }
                    }
                }
            })
    }

    /**
     * Asks the server to flip a post's visibility, then updates the row once the server confirms.
     */
    fun modifyPublic(dongTaiBean: DongTaiBean) {
        // Target state: a post whose isPublic is 1 is sent 0, and any other value, such as 0, is
        // sent 1.
        val isPublic = if ((dongTaiBean.getIsPublic() == 1)) 0 else 1
        val userInfo: UserInfo = UserInfo.getUserInfo(this)
        val jsonObject = JSONObject()
        jsonObject.put("addUser", userInfo.nickname)
        // authorId is the logged-in user's spider_userid, or an empty string when that is null.
        jsonObject.put("authorId", if (userInfo.spider_userid != null) userInfo.spider_userid else "")
        jsonObject.put("isPublic", isPublic)
        jsonObject.put(
            "cmsAppId",
            DataInvokeUtil.Cms_App_Id
        )
        jsonObject.put("id", dongTaiBean.getId())
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), jsonObject
                .toString()
        )

        SpiderCmsApi.getSpiderCmsApi(this).modifyDongTaiPublic(
            requestBody,
            getString(R.string.tenantid)
        )
            .enqueue(object : Callback<BaseDataBean<String>> {
                override fun onResponse(
                    call: Call<BaseDataBean<String>>,
                    response: Response<BaseDataBean<String>>
                ) {
                    if (isFinishing) {
                        return
                    }
                    val repBean = response.body()
                    // The bean is only changed after the server reports success; a response that
                    // is not a success changes nothing and shows no toast.
                    if (repBean != null && repBean.isSuccess) {
                        if (mAdapter != null && mAdapter?.getData() != null) {

                            val mDataList = mAdapter?.getData()
                            if (mDataList != null) {
                                dongTaiBean.setIsPublic(isPublic)
                                // indexOf matches by equals, so the row is refreshed only if the
                                // tapped bean is still in the adapter.
                                val index = mDataList.indexOf(dongTaiBean)
                                if (index >= 0) {
                                    mAdapter?.setData(index, dongTaiBean)
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                    if (isFinishing) {
                        return
                    }
                    // isPublic is the requested state, so 1 means making the post public failed,
                    // and 0 means making it private failed.
                    if (isPublic == 1) {

                        ToastUtil.showIconToast(
                            this@MyZuoPinActivity,
                            getString(R.string.setting_dongtai_public_fail),
                            R.drawable.attention_failed
                        )
                    } else {
                        ToastUtil.showIconToast(
                            this@MyZuoPinActivity,
                            getString(R.string.setting_dongtai_private_fail),
                            R.drawable.attention_failed
                        )
                    }
                }
            })
    }

    /**
     * Declares JSONException because JSONObject.put can throw; the swipe menu listener that calls
     * it catches all exceptions.
     */
    @Throws(JSONException::class)
    fun deleteDongTai(dongTaiBean: DongTaiBean) {
        val userInfo: UserInfo = UserInfo.getUserInfo(this)
        val jsonObject = JSONObject()
        jsonObject.put("addUser", userInfo.nickname)
        jsonObject.put("authorId", if (userInfo.spider_userid != null) userInfo.spider_userid else "")
        jsonObject.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        jsonObject.put("id", dongTaiBean.getId())
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"), jsonObject
                .toString()
        )

        // The post id goes both in the JSON body and as a separate argument of the call.
        SpiderCmsApi.getSpiderCmsApi(this).deleteDongTai(
            requestBody,
            dongTaiBean.getId(),
            getString(R.string.tenantid)
        ).enqueue(object : Callback<BaseDataBean<String>> {
            override fun onResponse(
                call: Call<BaseDataBean<String>>,
                response: Response<BaseDataBean<String>>
            ) {
                if (isFinishing) {
                    return
                }
                val repBean = response.body()
                if (repBean != null && repBean.isSuccess) {
                    if (mAdapter != null && mAdapter?.getData() != null) {
                        val mDataList = mAdapter?.getData()
                        if (mDataList != null) {
                            // The row is looked up again here because its position may have
                            // changed while the request was in flight; it is removed only if still
                            // present.
                            val index = mDataList.indexOf(dongTaiBean)
                            if (index >= 0) {
                                mAdapter?.remove(index)
                            }
                        }
                    }
                    ToastUtil.showIconToast(
                        this@MyZuoPinActivity,
                        getString(R.string.delete_success),
                        R.drawable.color_chosed
                    )
                } else {
                    ToastUtil.showIconToast(
                        this@MyZuoPinActivity,
                        getString(R.string.delete_fail),
                        R.drawable.attention_failed
                    )
                }
            }

            override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                if (isFinishing) {
                    return
                }
                ToastUtil.showIconToast(
                    this@MyZuoPinActivity,
                    getString(R.string.delete_fail),
                    R.drawable.attention_failed
                )
            }
        })
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    /**
     * A transparent status bar, together with getFitSystemWindow returning false, goes with the
     * status bar mode switching done by the header offset listener.
     */
    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // Restart instrumentation brackets super.onRestart so the measured span includes the base
        // class work.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    //此方法是给监控用，不要删除
    public override fun onResume() {
        // Resume instrumentation brackets super.onResume in the same way.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    //此方法是给监控用，不要删除
    public override fun onStart() {
        // The start is reported before super.onStart, and the end marker after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    //此方法是给监控用，不要删除
    public override fun onStop() {
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
