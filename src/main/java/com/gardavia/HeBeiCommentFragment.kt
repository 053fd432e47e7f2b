/*
 * Shows a live room's comment list and its bottom action bar. It seeds the adapter with a tip
 * item, then pages in comment history through a Retrofit call, loading older pages each time the
 * user pulls to refresh. New comments arrive through setComment, which drops duplicates by id and
 * then either follows the list to the bottom or shows the tint view, depending on autoScroll. The
 * scroll listener keeps autoScroll true only while the list is at its bottom. Like-effect timers
 * are kept in timerList so onDestroyView can cancel them.
 */
package com.gardavia

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiCommentAdapter
import com.gardavia.socket.mod.MSG_Comment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 评论列表
 */
class HeBeiCommentFragment : Fragment(), CommentPopupWindow.OnCommentPublishListener, OnRefreshListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    var adapter: HeBeiCommentAdapter? = null
    /**
     * A 1-based page number for getCommentList. onRefresh increments it before a request, and a
     * failed or non-200 response decrements it again, so it points at the last page requested
     * successfully.
     */
    var page: Int = 1
    var articleID: String? = null
    /**
     * Bundle.getInt returns 0 when the key is missing, so this is null only when there are no
     * arguments at all.
     */
    var catalogID: Int? = null
    var commentFlag: Int? = null
    var newsDetailInvoker: NewsDetailInvoker? = null
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null

    /**
     * Counts the showLikeEffects timers that are running. The guard allows a new timer while the
     * count is 0 to 3, so at most four run at once, and each one decrements the count when it
     * expires.
     */
    var countLimit = 0

    val timerList: MutableList<Timer> = mutableListOf()

    /**
     * True while the list cannot scroll further down. setComment reads it to decide between
     * scrolling to a new comment and showing the tint view.
     */
    var autoScroll = true

    /**
     * Tapping the tint view detaches this listener, hides the view, turns autoScroll back on and
     * scrolls to the end of the list. setComment attaches the listener again the next time it
     * shows the tint.
     */
    private val scrollToBottomListener = View.OnClickListener {
        requireView().findViewById<FrameLayout>(R.id.rlNewsTint).setOnClickListener(null)
        requireView().findViewById<FrameLayout>(R.id.rlNewsTint).visibility = View.GONE
        autoScroll = true
        val count: Int = adapter?.data?.size ?: 0
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(count)
    }
    var firstShow = true
    /**
     * Holds isHasNextPage from the last successful page. When it is false, onRefresh ends the
     * refresh without making a request.
     */
    var enableLoadMore = true
    /**
     * Makes sure only the first successful history response is forwarded to the host activity as
     * danmu.
     */
    var isFirstData = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.gardavia.HeBeiCommentFragment", container);
        // The arguments are read before inflation, so articleID and catalogID are already set when
        // getNewsDetail builds its placeholder item.
        articleID = arguments?.getString("ARTICLE_ID")
        catalogID = arguments?.getInt("catalogID")
        commentFlag = arguments?.getInt("CommentFlag")
        catalogItem = arguments?.getParcelable("c")

        val view: View = inflater.inflate(R.layout.hebei_microlive_im_comment_fragment, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.gardavia.HeBeiCommentFragment");
        return view
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (firstShow) {
                firstShow = false
            }
        }
        Log.e("AXAASXC", isVisibleToUser.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.rlNewsTint).setOnClickListener(scrollToBottomListener)
        // canScrollVertically(1) is true when there is content below, which means the user has
        // scrolled up. In that case new comments must not yank the list down, so autoScroll turns
        // off. At the bottom it turns back on and the tint view is hidden.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val positive = requireView().findViewById<RecyclerView>(R.id.mRecyclerView).canScrollVertically(1)
                if (positive) {
                    Log.e("X_onScrolled", "false")
                    autoScroll = false
                } else {
                    autoScroll = true
                    Log.e("X_onScrolled", "true")
                    requireView().findViewById<FrameLayout>(R.id.rlNewsTint).visibility = View.GONE
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        adapter = HeBeiCommentAdapter(requireContext())
        // The tip item uses the LiveNotice argument when it is non-empty and the built-in notice
        // otherwise. isTip marks it, so it can be filtered out before comments are passed on as
        // danmu.
        val tip = MSG_Comment()

        val LiveNotice = arguments?.getString("LiveNotice")

        if (LiveNotice != null && LiveNotice.isNotEmpty()) {
            tip.content = LiveNotice
        } else {
            tip.content = "欢迎来到直播间，直播间提倡健康的直播环境，对直播内容24小时巡查，任何传播违法、违规、低俗等不良信息时即将被封号。"
        }
        tip.isTip = true
        // The tip goes into the adapter's data before any history is requested.
        adapter?.data?.add(tip)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(this)
        // Both requests start together, and neither waits for the other.
        getCommentList()
        getNewsDetail()


    }

    /**
     * Sends relaId only when articleID is set, together with the current page and a page size of
     * 20 passed as a string.
     */
    private fun getCommentList() {
        val param = HashMap<String, Any>()
        articleID?.let { param["relaId"] = it }
        param["pageNumber"] = page
        param["pageSize"] = "20"

        val call = SpiderCmsApi.getSpiderCmsApi(requireContext()).getMicroCommentList(param, resources.getString(R.string.tenantid))
        call.enqueue(object : Callback<BaseDataListBean<MSG_Comment>> {
            override fun onResponse(call: Call<BaseDataListBean<MSG_Comment>>, response: Response<BaseDataListBean<MSG_Comment>>) {
                // The response can arrive after onDestroyView. Without this check, requireView
                // would throw.
                if (view == null) return
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()

                val data = response.body()
                if (data?.state == 200) {
                    val pageData = data.data as BaseDataListBean<MSG_Comment>.DataDTO
                    val comments = pageData.pageRecords

                    //历史评论处理
                    adapter?.setHistory(page, comments)
                    //只加载一页 = 列表最下面 显示最新的内容
                    if (page == 1) {
                        // Only the first page scrolls the list. For example, with 21 items it
                        // scrolls to position 20, the newest entry. Older pages leave the position
                        // alone.
                        adapter?.data?.size?.let {
                            if (it > 0) {
                                requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                                    ?.smoothScrollToPosition(it - 1)
                            }
                        }
                    }

                    enableLoadMore = pageData.isHasNextPage
                    // Refresh is turned back on here because onRefresh turned it off for the
                    // duration of the request.
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableRefresh(true)
                    // Runs only for the first successful page, and only when the host is
                    // HeBeiXMLDetailActivity. Tip entries are removed before the list is handed
                    // over.
                    if (isFirstData && activity is HeBeiXMLDetailActivity) {
                        (activity as HeBeiXMLDetailActivity).addDanmuToUpdateUI(pageData.pageRecords?.filter { !(it as MSG_Comment).isTip }?.toMutableList())
                    }
                    isFirstData = false


                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableRefresh(true)
                    // Undoes the increment from onRefresh. If the very first load fails, page
                    // becomes 0, and the next pull takes it back to 1.
                    page--
                }
            }

            override fun onFailure(call: Call<BaseDataListBean<MSG_Comment>>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                page--
            }
        })
    }

    /**
     * Maps fixed string keys to the bottom-bar views. It needs the view to exist, because
     * requireView throws before onCreateView and after onDestroyView.
     */
    fun prepareOriginalViewMap(): HashMap<String, View> {
        val viewMap = HashMap<String, View>()
        viewMap["collection_button"] = requireView().findViewById(R.id.linear_collect_layout)
        viewMap["share_button"] = requireView().findViewById(R.id.linear_share_layout)
        viewMap["good_button"] = requireView().findViewById(R.id.linear_like_layout)
        viewMap["comment_button"] = requireView().findViewById(R.id.linear_comment_layout)
        viewMap["comment_box"] = requireView().findViewById(R.id.tv_letme_say)
        return viewMap
    }

    fun updateCollectUi(collected: Boolean) {
        if (collected) {
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.common_collected)
            requireView().findViewById<ImageView>(R.id.image_bottom_collect).setImageDrawable(drawable)
        } else {
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.common_un_collect)
            requireView().findViewById<ImageView>(R.id.image_bottom_collect).setImageDrawable(drawable)
        }
    }


    /*===============头部点赞 start===========*/
    fun showLikeEffects() {
        // Refuses to start a fifth concurrent timer (see countLimit).
        if (countLimit > 3) {
            return
        }
        countLimit++;
        val timer = Timer()
        timerList.add(timer)
        val startTime = System.currentTimeMillis()
        // The task first runs at once and then every 400 ms. Each tick hops to the UI thread and
        // checks how much time has passed. Once more than 4000 ms have gone by, the timer cancels
        // itself, leaves timerList and frees its slot in countLimit. That is roughly twelve ticks.
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity?.let { context ->
                    context.runOnUiThread {
                        // If the activity is destroyed, the tick returns without cancelling the
                        // timer. That timer then stops only when onDestroyView cancels it.
                        if (context.isDestroyed) {
                            return@runOnUiThread
                        }
                        val passed: Long = System.currentTimeMillis() - startTime
                        if (passed > 4000) {
                            timer.cancel()
                            // This runs on the UI thread, the same thread as the loop over
                            // timerList in onDestroyView.
                            timerList.remove(timer)
                            countLimit--;
                        }
                    }
                }
            }
        }, 0, 400)
    }
    /*===============头部点赞 end===========*/

    override fun onComment(content: String?) {
        // Requires the host activity to be HeBeiXMLDetailActivity, because the cast throws
        // otherwise. content is not used. Only analytics events are sent.
        val activity2 = activity as HeBeiXMLDetailActivity
        val articleItem1 = activity2.articleData

        val umCode = "send_video_danmu"

        MobclickAgent.onEvent(activity2, umCode)

        //标准化
        BeaconReportManager.getInstance().send_video_danmu(articleItem1?.liveSourceId.toString(), articleItem1?.articleId.toString(), articleItem1?.title, articleItem?.catalogName, articleItem1?.authorId.toString(), articleItem1?.userNick, articleItem1?.type)
    }

    /**
     * Scans every entry for a matching id and appends the comment only if none matches, so a
     * repeated push is ignored. The !! calls throw if this runs before onViewCreated has created
     * the adapter.
     */
    fun freshView(component: MSG_Comment) {
        var isExist = false
        val adapter = this.adapter!!
        val ocount = adapter.data?.size!!

        for (i in 0 until ocount) {
            val id2 = component.id
            val comment = adapter.data?.get(i)
            if (comment != null && id2 == comment.id) {
                isExist = true
            }
        }
        if (!isExist) {
            this.adapter?.data?.add(component)
            // Notifies a single insert at the new last index. For example, going from 5 to 6 items
            // gives notifyItemInserted(5).
            adapter.data?.size?.let { this.adapter?.notifyItemInserted(it - 1) }
        }
    }

    fun setComment(commont: MSG_Comment) {
        // Captured before freshView, so the decision reflects where the list was when the comment
        // arrived.
        val autoScroll1 = autoScroll
        freshView(commont)
        // After 200 ms the list either follows the new comment to the bottom or shows the tint
        // view with its scroll-to-bottom listener. The view check covers the case where the view
        // is destroyed during the delay.
        requireView().findViewById<FrameLayout>(R.id.rlNewsTint).postDelayed(Runnable {
            if (view == null) return@Runnable
            if (autoScroll1) {
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(
                        adapter?.data?.size ?: 0
                )
            } else {
                requireView().findViewById<FrameLayout>(R.id.rlNewsTint).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.rlNewsTint).setOnClickListener(scrollToBottomListener)
            }
        }, 200)
    }

    /**
     * Pulling to refresh loads the next, older page instead of reloading. Refresh stays off until
     * getCommentList gets a result, which blocks overlapping requests for the same page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (!enableLoadMore) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()
            return
        }
        page++
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableRefresh(false)
        getCommentList()
    }

    /**
     * Cancels every timer that showLikeEffects started, so no tick runs after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        for (timer in timerList) {
            try {
                timer.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getNewsDetail() {
        // On success, the placeholder articleItem is replaced by the server's item only when state
        // is true. Faults are ignored, so the placeholder stays.
        newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver?> {
            override fun success(data: ArticleItemReciver?) {
                if (data != null && data.state) {
                    articleItem = data.articleItem
                }
            }

            override fun fault(data: Any) {
            }
        })

        val userInfo = UserInfo.getUserInfo(requireContext())
        // The placeholder carries the id and catalog from the arguments. toLong throws if
        // ARTICLE_ID is not numeric.
        if (articleItem == null) {
            articleItem = ArticleItem()
            articleID?.let {
                articleItem?.setId(it.toLong())
            }
            catalogID?.let { it1 ->
                articleItem?.setCatalogId(it1)
            }
        }
        // Logged-in users call the WithUid variant, with the user id as the third argument.
        // Otherwise the user id goes in the second position.
        if (userInfo.isLogin()) {
            newsDetailInvoker!!.getArticleByIdWithUid("" + (articleItem?.getId()), "", userInfo.getUserid())
        } else {
            newsDetailInvoker!!.getArticleById("" + (articleItem?.getId()), userInfo.getUserid(), "")
        }
    }

    /**
     * The NBS tracing calls wrap the super call in each lifecycle method and identify the fragment
     * by its class name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name);
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name);
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this);
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.gardavia.HeBeiCommentFragment");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.gardavia.HeBeiCommentFragment");
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.gardavia.HeBeiCommentFragment", this);
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.gardavia.HeBeiCommentFragment");
    }
}
