/*
 * A two-column staggered grid of short-video articles, paged through pull-to-refresh and
 * load-more. `load()` either fetches an ordinary catalog through `dataInvoker` or, in attention
 * mode, requires login, gets a CMS access token for page 1 and requests through
 * `lanmeLorAttentionListController`. Both invokers report to the single shared `dataCallback`, so
 * every page lands in `BaseNewsDataInvokeCallBack`, which fills the adapter. `pageIndex` is shared
 * state: `refresh()` and `loadMore()` set it before the request, and the callbacks read it
 * afterwards to tell a first page from a later one. EventBus login and attention events schedule
 * reloads, and tapping an item opens the detail player with the current list.
 */
package com.fenralia.app.newsmodule.fragment.video.vod

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.adaptor.video.vod.SmallVideoListAdapter
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.spider.IAccessToken
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import com.utils.IToRefresh
import com.lanmelor.activity.XSubscribeMoreActivity
import com.lanmelor.controler.AttentionEvent
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumberList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as its own item click listener and implements `IToRefresh`, so outside callers can scroll
 * the list to the top and reload it.
 */
class SmallVideoNewsListFragment : BaseRecyclerListFragment<SmallVideoListAdapter?>(), BaseRecyclerAdapter.ItemClickListener, IToRefresh {
    /**
     * Fetches ordinary catalog pages, and is the invoker that `onDestroy` releases.
     */
    var dataInvoker: NewsListDataInvoker? = null
    /**
     * Set once in `initArgs`; it picks the branch `load()` takes and decides whether login changes
     * and attention events reload the list.
     */
    var isAttentionSmallVideo = false
    /**
     * Used only to ask whether the user follows any accounts when the attention list comes back
     * empty.
     */
    var lanmeLorDetailController: LanmeLorDetailController? = null
    /**
     * Second invoker built with the same callback as `dataInvoker`, used for attention-mode pages
     * that carry an access token.
     */
    var lanmeLorAttentionListController: NewsListDataInvoker? = null
    /**
     * Raised by `attention()` and consumed by `onResume`, which refreshes once and clears it.
     */
    private var isChangeAttention = false

    // 登录异常just click to，login，refresh
    val LOGIN = 1

    val REFRESH = 2

    // 加载模式
    var Mode = REFRESH
    override fun getLayoutResID(): Int {
        return R.layout.fragment_baserecyclerlist_small_video
    }

    override fun getRecyclerAdapter(): SmallVideoListAdapter? {
        val adapter = SmallVideoListAdapter(activity)
        adapter.setItemClickListener(this)
        return adapter
    }

    /**
     * Two spans laid out vertically give the two-column grid.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
    }

    /**
     * Registration is guarded so a repeated `initView` does not subscribe twice; the final
     * `toRefresh()` starts the first load through the refresh layout.
     */
    override fun initView() {
        super.initView()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Acts as a retry button: when `Mode` equals `LOGIN` it starts login, otherwise it shows
        // the loading state and reloads page 1.
        loadingImage.setOnClickListener { v: View? ->
            ClickUtils.delayClickable(v)
            if (Mode == LOGIN) {
                LoginUtils.invokeLogin(activity)
            } else {
                showStateView(TYPE_LOADING, false)
                refresh()
            }
        }

        // 立即关注，跳转至热门推荐
        requireView().findViewById<TextView>(R.id.attentionButton).setOnClickListener { v: View? ->
            ClickUtils.delayClickable(v)
            // A logged-in user goes to the subscription list with `fromMySubscribe` set to false;
            // anyone else is sent to login first.
            if (UserInfo.isLogin(context)) {
                val intent = Intent()
                intent.setClass(requireActivity(), XSubscribeMoreActivity::class.java)
                intent.putExtra("fromMySubscribe", false)
                startActivity(intent)
            } else {
                LoginUtils.invokeLogin(context)
            }
        }
        toRefresh()
    }

    /**
     * The callback must exist before `initDataInvoker` runs, because both invokers take the
     * current value of `dataCallback` when they are built; in the reverse order they would be
     * given null.
     */
    override fun initArgs() {
        super.initArgs()
        initCallBackInstance()
        initDataInvoker()
        lanmeLorDetailController = LanmeLorDetailController()

        // A null `catalog_type` is read as an empty string, so only an exact `"75"` turns on
        // attention mode.
        isAttentionSmallVideo = "75" == (catalogItem.catalog_type ?: "")
        Log.e("APPTAG", "SmallVideoNewsListFragment-isAttentionSmallVideo:" + isAttentionSmallVideo)
    }

    protected fun refresh() {
        pageIndex = 1
        load()
    }

    /**
     * The page is advanced before the request; `fault` steps it back on failure, so the next
     * load-more asks for the same page again.
     */
    protected fun loadMore() {
        pageIndex++
        load()
    }

    private fun load() {
        // Every load resets `Mode`, so the loading image retries instead of prompting login.
        Mode = REFRESH
        if (isAttentionSmallVideo) {
            val userInfo = UserInfo.getUserInfo(context)
            if (userInfo.isLogin()) {
                if (requireView().findViewById<View>(R.id.layout_to_attention).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.layout_to_attention).visibility = View.GONE
                }
                Log.e(
                    "APPTAG", "SmallVideoNewsListFragment-load-pageIndex:" + pageIndex
                            + "-perPageSize:" + perPageSize
                )
                // Only page 1 fetches a fresh token first; later pages reuse the token already
                // stored on the user, always with type `"5"`.
                if (pageIndex == 1) {
                    getAccessToken()
                } else {
                    lanmeLorAttentionListController?.getCMSArticleListByIdAndType(
                        catalogID, pageIndex, perPageSize, userInfo.access_token, "5"
                    )
                }
            } else {
                // A logged-out user in attention mode gets the follow prompt, and both spinners
                // are ended here because no request is made to end them.
                if (requireView().findViewById<View>(R.id.layout_to_attention).visibility == View.GONE) {
                    requireView().findViewById<View>(R.id.layout_to_attention).visibility = View.VISIBLE
                }
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }
        } else {
            if (requireView().findViewById<View>(R.id.layout_to_attention).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.layout_to_attention).visibility = View.GONE
            }
            dataInvoker!!.getArticleListById(catalogID, pageIndex, perPageSize)
        }
    }

    /**
     * Sharing one callback means results from either source are handled the same way and read the
     * same `pageIndex`.
     */
    protected fun initDataInvoker() {
        dataInvoker = NewsListDataInvoker(dataCallback as DataInvokeCallBack<out BaseMessageReciver>?)
        lanmeLorAttentionListController = NewsListDataInvoker(dataCallback as DataInvokeCallBack<out BaseMessageReciver>?)
    }

    var dataCallback: BaseDataInvokeCallBack<out BaseMessageReciver>? = null
    /**
     * If construction throws, the stack trace is printed and `dataCallback` stays null, and the
     * invokers are then built with null.
     */
    private fun initCallBackInstance() {
        try {
            dataCallback = BaseNewsDataInvokeCallBack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes any floating player, then opens the detail screen with the filtered article list and
     * the tapped item's place in it.
     */
    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>) {
        FloatWindowUtil.getInstance().removeView()
        val articleItem = recyclerAdapter!!.getItem(index) as ArticleItem
        try {
            val articleItems = ArrayList<ArticleItem>()
            for (artItem in recyclerAdapter!!.data) {
                // Items of type 999960 are dropped, so the position passed on counts only the
                // remaining items. For example, with the adapter holding [A, X(999960), B] and B
                // tapped at index 2, the list is [A, B] and `cur_pos` becomes 1.
                if (artItem.type != 999960) {
                    articleItems.add(artItem)
                }
            }
            var cur_pos = 0
            // The loop does not stop at a match, so the last item with that id wins; with no match
            // `cur_pos` stays 0.
            for ((idx, obj) in articleItems.withIndex()) {
                if (obj?.id == articleItem.id) {
                    cur_pos = idx
                }
            }
            // The current `pageIndex` and the catalog id as a string go with the list into the
            // detail screen.
            val smallVideoStartMod = LiteAvStartMod(
                articleItems, cur_pos, pageIndex, 0, catalogID.toString(), null
            )

            LiteAvDetailActivity.startActivity(requireContext(), smallVideoStartMod)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (dataInvoker != null) {
            dataInvoker!!.destory()
        }
    }

    /**
     * Reloads the attention list on login or logout, so it switches between real content and the
     * follow prompt.
     */
    override fun changeLoginStatus(loginEvent: LoginEvent?) {
        super.changeLoginStatus(loginEvent)
        if (activity != null && !requireActivity().isFinishing) {
            //当前是关注栏目，且已登录或已退出登录
            if (isAttentionSmallVideo && (UserInfo.isLogin(requireContext()) || loginEvent?.type == LoginEvent.LoginOut)) {
                refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When the adapter is null, `toString()` on the null id reports the text "null".
        BeaconReportManager.getInstance().show_block(
            "短视频",
            (if (recyclerAdapter == null) null else recyclerAdapter!!.getItem(0)?.id).toString()
        )
        // A follow change made elsewhere is applied once, when the user comes back to this screen.
        if (isChangeAttention) {
            refresh()
            isChangeAttention = false
        }
    }

    /**
     * Delivered on the main thread, it only sets a flag; the reload waits for the next `onResume`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun attention(event: AttentionEvent) {
        if (activity != null && !requireActivity().isFinishing) {
            if (isAttentionSmallVideo) {
                isChangeAttention = true
            }
        }
    }

    /**
     * Either way page 1 is still requested: success uses the refreshed user's token, while failure
     * falls back to the token read before the call. Nothing happens when the user is logged out.
     */
    private fun getAccessToken() {
        val userInfo = UserInfo.getUserInfo(context)
        if (userInfo.isLogin()) {
            SpiderKit.getCmsAccessToken(requireContext(), userInfo, object : IAccessToken {
                override fun success(userinfo: UserInfo) {
                    if (activity != null && !requireActivity().isFinishing) {
                        lanmeLorAttentionListController?.getCMSArticleListByIdAndType(
                            catalogID, pageIndex, perPageSize, userinfo.access_token, "5"
                        )
                    }
                }

                override fun fail() {
                    if (activity != null && !requireActivity().isFinishing) {
                        lanmeLorAttentionListController?.getCMSArticleListByIdAndType(
                            catalogID, pageIndex, perPageSize, userInfo.access_token, "5"
                        )
                    }
                }
            })
        }
    }

    /*
     * 当前我的关注-小视频
     * 获取我关注的所有的自媒体账号，有关注的账号则展示无内容，否则展示去关注的布局
     * */
    private fun getMyAttentionPublicNumberList() {
        // Asks for the first 20 followed accounts, only to choose which empty state to show.
        val userInfo = UserInfo.getUserInfo(context)
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController!!.getMyAttentionPublicNumberList(
                userInfo.getAccess_token(), 1, 20,
                object : IGetSpecialNumberTypeCallback<PublicNumberList?> {
                    override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                        if (activity != null && !requireActivity().isFinishing) {
                            // Following at least one account gives the no-content state, and
                            // following none shows the follow prompt.
                            if (result?.data?.meta != null && result.data!!.meta.size != 0) {
                                showStateView(TYPE_NO_CONTENT, false)
                            } else {
                                if (requireView().findViewById<View>(R.id.layout_to_attention).visibility == View.GONE) {
                                    requireView().findViewById<View>(R.id.layout_to_attention).visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    override fun onRefreshFailed(result: PublicNumberList?, tagObj: Any?) {
                        if (activity != null && !requireActivity().isFinishing) {
                            // A non-null result whose error code is anything other than 503 shows
                            // no-content. A null result or a 503 keeps the current list when it
                            // has items.
                            if (result != null && DataInvokeUtil.HTTP_CODE_503 != result.error?.code) {
                                showStateView(TYPE_NO_CONTENT, false)
                            } else {
                                if ((recyclerAdapter as SmallVideoListAdapter?)?.data != null && (recyclerAdapter as SmallVideoListAdapter?)!!.data.size > 0) {
                                    closeStateView()
                                } else {
                                    showStateView(TYPE_NO_CONTENT, false)
                                }
                            }
                        }
                    }

                    // Only page 1 is ever requested, so the load-more results are ignored.
                    override fun onLoadMoreFailed(result: PublicNumberList?, tagObj: Any?) {}
                    override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {}
                }
            )
        }
    }

    override fun toRefresh() {
        if (activity != null && !requireActivity().isFinishing) {
            // Scrolls smoothly to the top, then calls `autoRefresh` 500 ms later. That fires
            // `onRefresh`, which reloads page 1.
            val smoothScroller: RecyclerView.SmoothScroller = LinearSmoothScroller(recyclerView!!.context)
            smoothScroller.targetPosition = 0
            recyclerView!!.layoutManager?.startSmoothScroll(smoothScroller)
            if (recyclerView != null) {
                recyclerView!!.postDelayed({ refreshLayout?.autoRefresh() }, 500)
            }
        }
    }

    /**
     * Returns the class of the callback that `initCallBackInstance` creates.
     */
    protected val dataInvokeCallBackClass: Class<out BaseDataInvokeCallBack<out BaseMessageReciver>>
        protected get() = BaseNewsDataInvokeCallBack::class.java

    abstract inner class BaseDataInvokeCallBack<T> : DataInvokeCallBack<T> {
        /**
         * Ends both indicators whichever request failed, then decides what to show based on
         * `pageIndex`.
         */
        override fun fault(param: Any?) {
            refreshLayout!!.finishRefresh(false)
            refreshLayout!!.finishLoadMore()
            // A failed first page shows the network state when a failure value is given and the
            // list is empty, otherwise no-content, followed by a toast. A failed later page only
            // steps back: page 3 failing leaves `pageIndex` at 2, so the next load-more asks for 3
            // again.
            if (pageIndex == 1) {
                if (param != null &&
                    recyclerAdapter != null && ((recyclerAdapter as SmallVideoListAdapter?)!!.data == null || (recyclerAdapter as SmallVideoListAdapter?)!!.data.size == 0)
                ) {
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                } else if (recyclerAdapter != null && ((recyclerAdapter as SmallVideoListAdapter?)!!.data == null || (recyclerAdapter as SmallVideoListAdapter?)!!.data.size == 0)) {
                    showStateView(TYPE_NO_CONTENT, false)
                } else {
                    showStateView(TYPE_NO_CONTENT, false)
                }
                ViewUtils.showToast(activity, "获取数据失败")
            } else {
                pageIndex--
            }
        }
    }

    inner class BaseNewsDataInvokeCallBack : BaseDataInvokeCallBack<ArticleListData>() {
        /**
         * Every UI step is skipped when the fragment has no live activity, since the response may
         * arrive after the screen has gone.
         */
        override fun success(articleListData: ArticleListData?) {
            if (activity != null && !requireActivity().isFinishing) {
                // Ends only the indicator that matches the request: refresh for page 1, load-more
                // for later pages.
                if (pageIndex == 1) {
                    refreshLayout!!.finishRefresh()
                } else {
                    refreshLayout!!.finishLoadMore()
                }
                if (articleListData?.state!! && articleListData != null) {
                    // The raw `data` object is checked for floating-button fields only on page 1;
                    // it creates the float window when they are present and hides it when they are
                    // not.
                    val data: JSONObject? = articleListData.orginData.optJSONObject("data")
                    // 首次加载
                    if (pageIndex == 1) {
                        if (FloatButtonGroup.haveFloatField(data)) {
                            initFloatWin(data)
                        } else {
                            hideFloatWin()
                        }
                    }


                    closeStateView()
                    //变量赋值
                    if (pageIndex == 1) {
                        (recyclerAdapter as SmallVideoListAdapter).data.clear()
                    }
                    // On page 1 the adapter was cleared just above, so the new list replaces the
                    // old one; later pages are appended.
                    if (articleListData.articleList != null) {
                        (recyclerAdapter as SmallVideoListAdapter).data.addAll(articleListData.articleList!!)
                        // Item count read after the new page is appended, so this is the new
                        // total, not the first inserted position. For example, 20 old items plus
                        // 10 new gives 30, and the range notified starts at 30 minus 10, i.e. 20.
                        val current_add = (recyclerAdapter as SmallVideoListAdapter).itemCount
                        // Components are added only with the first page, after its articles, and a
                        // failure there is printed without stopping the update.
                        if (pageIndex == 1) {
                            try {
                                addComponent(articleListData.componentItems)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Page 1 redraws everything because the list was cleared; later pages
                        // notify only the inserted range.
                        if (pageIndex == 1) {
                            recyclerView!!.notifyDataSetChanged()
                        } else {
                            recyclerView!!.notifyItemRangeInserted(
                                current_add - articleListData.articleList!!.size,
                                articleListData.articleList!!.size
                            )
                        }
                    } else {
                        recyclerView!!.notifyDataSetChanged()
                    }
                }
                // Load-more is re-enabled only while the server reports more pages; otherwise the
                // footer follows the content and load-more is not switched off here.
                if (articleListData != null && articleListData.more) {
                    // 有下一页再开启
                    refreshLayout!!.setEnableLoadMore(true)
                    refreshLayout!!.setNoMoreData(false)
                } else {
                    refreshLayout!!.setEnableFooterFollowWhenNoMoreData(true)
                }

                //最特殊的一种情况，用户实际是没有数据的。那么展示NothingView
                if (pageIndex == 1 && (articleListData == null || articleListData.articleList == null || articleListData.articleList!!.size == 0)) {
                    if (isAttentionSmallVideo) {
                        getMyAttentionPublicNumberList()
                    } else {
                        showStateView(TYPE_NO_CONTENT, false)
                    }
                }
            }
        }
    }
}
