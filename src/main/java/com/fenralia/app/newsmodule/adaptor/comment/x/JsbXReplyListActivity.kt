/*
 * Shows one comment with its paged list of replies and lets the user answer it or any reply
 * through a CommentPopupWindow. onCreate reads the comment and flags from the intent, builds the
 * popup, lays out the list with the comment as its first row, then requests page 1. Replies come
 * back asynchronously in ReplyCommentDataCallBack, which appends them or rebuilds the list.
 * Pull-to-refresh, load-more, a successful submit and an OnCommentUpdate event all go through the
 * shared page counter and the netInfo getter, while OnCommentRemove closes the screen.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.bean.OnCommentRemove
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyAllTag
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.ReplyCommentListDataInvoker
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JsbXReplyListActivity : BaseBackActivity(), OnLoadMoreListener, OnRefreshListener, CommentReplyListener, CommentPopupWindow.SubmitCommentListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private lateinit var adapter: JsbCommentAdapter
    /**
     * One-based page of replies, shared by netInfo, the refresh handlers and the callback, which
     * treats page 1 as a full rebuild of the list.
     */
    private var page = 1
    private lateinit var mCommentItem: NewsCommentItem
    private var isSpider = false
    private lateinit var invoker: ReplyCommentListDataInvoker
    private var type = 0
    /**
     * Input bar that opens the popup; it is hidden while the popup is showing and made visible
     * again on dismiss or after a successful submit.
     */
    private var lemesaylinly: View? = null
    private var letmeSaybtn: View? = null
    private lateinit var commentPop: CommentPopupWindow
    override fun getLayoutResID(): Int {
        return R.layout.aappfactory_activity_reply_x
    }

    override fun finish() {
        // commentPop is lateinit and assigned in onCreate, so this relies on onCreate having run;
        // it is also reached from onRemoveComment.
        commentPop.destory()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.getName())
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val intent: Intent = intent
        // The !! makes a missing extra throw, and the cast fails if the extra is not a
        // NewsCommentItem; "type" falls back to 1 when absent.
        mCommentItem = intent.getParcelableExtra<Parcelable>("NEWS_COMMENT_ITEM")!! as NewsCommentItem
        isSpider = intent.getBooleanExtra("isSpider", false)
        type = intent.getIntExtra("type", 1)

        // The popup has to exist before initView, which sets its articleItem and dismiss listener.
        commentPop = CommentPopupWindow(this)
        commentPop.commentListener = this
        commentPop.articleItem = mCommentItem
        commentPop.type = type

        val title = R.string.comment_detail
        setTitle(title)
        initView()
        val back = ReplyCommentDataCallBack()
        // invoker is created after initView and before netInfo, because reading netInfo calls into
        // it.
        invoker = ReplyCommentListDataInvoker(back)
        // Reading the property is what sends the first request, for page 1.
        netInfo

        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        val mRecyclerView: RecyclerView = findViewById(R.id.mRecyclerView)
        mRecyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = JsbCommentAdapter(this)
        adapter.isReplyDetail = true
        adapter.commentReplyListener = this
        adapter.mShareUrl = getIntent().getStringExtra("shareUrl")
        adapter.newsTitle = getIntent().getStringExtra("newsTitle")
        adapter.microLive = getIntent().getBooleanExtra("microLive", false)
        adapter.isSpider = isSpider
        adapter.mShareViewHolder =
            ShareViewHolder(
                Utility.findViewById(
                    mRootView, R.id.commentShareLayer
                )
            )
        // Until replies arrive the list holds only the main comment; the callback puts it back
        // whenever page 1 is reloaded.
        adapter.dataList.clear()
        adapter.dataList.add(mCommentItem)
        mRecyclerView.setAdapter(adapter)
        val refreshLayout: XSmartRefreshLayout = findViewById(R.id.mRefreshLayout)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setDisableContentWhenRefresh(true)
        refreshLayout.setDisableContentWhenLoading(true)
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly)
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn)
        letmeSaybtn?.setVisibility(View.GONE)
        // This replaces the articleItem assigned in onCreate with the one held by
        // CommentPopFactroy.
        commentPop.articleItem = CommentPopFactroy.articleItem
        if (lemesaylinly != null) {
            lemesaylinly!!.setOnClickListener(View.OnClickListener {
                lemesaylinly?.setVisibility(View.GONE)
                commentPop.isReply = true
                commentPop.setReplyData(mCommentItem)
                commentPop.show(mRootView)
            })
        }

        // Show the input bar again once the comment popup closes
        commentPop.setOnDismissListener(PopupWindow.OnDismissListener {
            lemesaylinly?.setVisibility(View.VISIBLE)
        })
    }

    /**
     * Called by the popup after a reply is posted: it closes the input and reloads replies from
     * page 1 so the new reply is shown.
     */
    override fun success() {
        hideInputComment()
        val refreshLayout: XSmartRefreshLayout = findViewById(R.id.mRefreshLayout)
        onRefresh(refreshLayout)
    }

    /**
     * On a failed submit nothing changes here, so the popup stays open.
     */
    override fun failed() {
    }

    private fun hideInputComment() {
        lemesaylinly?.setVisibility(View.VISIBLE)
        commentPop.dismiss()
    }

    // Requests the current page of replies; community comments use their own endpoint
    private val netInfo: Unit
        /**
         * A getter with a side effect: each read starts a network request for the current page,
         * whose result reaches ReplyCommentDataCallBack later. isSpider picks the community
         * endpoint, which takes no user id; commentid is turned into a string by concatenation.
         */
        private get() {
            if (isSpider) {
                invoker.getCommunityReplyCommentList("" + mCommentItem.commentid, page)
            } else {
                val userinfo = UserInfo.getUserInfo(this)
                invoker.getReplyCommentList(
                    userinfo.userid,
                    type,
                    "" + mCommentItem.commentid,
                    page
                )
            }
        }

    /**
     * Every OnCommentUpdate event reloads from page 1 on the main thread, whatever comment it
     * concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        val refreshLayout: XSmartRefreshLayout = findViewById(R.id.mRefreshLayout)
        onRefresh(refreshLayout)
    }

    /**
     * Every OnCommentRemove event closes this screen without checking which comment was removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveComment(commentRemove: OnCommentRemove?) {
        finish()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; if the request fails, fault steps it back, so
        // page 2 becomes 3 and returns to 2.
        page++
        netInfo
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the callback clear the list and rebuild it.
        page = 1
        netInfo
    }

    override fun onCommentReply(item: NewsCommentItem) {
        lemesaylinly?.setVisibility(View.GONE)
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
        // The comment id is passed in three positions, together with the comment text.
        BeaconReportManager.getInstance()
            .reply_comment(
                item.commentid.toString(),
                item.content,
                item.commentid.toString(),
                item.commentid.toString()
            )
    }

    override fun onCommentReply(item: ReplyCommentItem) {
        lemesaylinly?.setVisibility(View.GONE)
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
        // A reply item sends empty strings for the first two arguments and its parent and reply
        // ids for the rest.
        BeaconReportManager.getInstance()
            .reply_comment("", "", item.parentCid.toString(), item.reply_id.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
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

    inner class ReplyCommentDataCallBack : DataInvokeCallBack<ReplyListHelper> {
        override fun success(result: ReplyListHelper) {
            // Both finish calls run whichever request was pending, so the refresh or load-more
            // spinner stops either way.
            val refreshLayout: XSmartRefreshLayout = findViewById(R.id.mRefreshLayout)
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            // Load-more stays on only while more pages remain, so page 3 of 3 turns it off.
            refreshLayout.setEnableLoadMore(result.page < result.pages)
            // On page 1 the rows are rebuilt as main comment, ReplyAllTag header, then replies;
            // later pages only append.
            if (page == 1) {
                adapter.dataList.clear()
                adapter.dataList.add(mCommentItem)
                adapter.dataList.add(ReplyAllTag())
            }
            for (commentItem in result.replyCommentItemList) {
                // Each reply carries the main comment's text.
                commentItem.mainComment = mCommentItem.content
            }
            adapter.dataList.addAll(result.replyCommentItemList)
            adapter.notifyDataSetChanged()
        }

        override fun fault(data: Any) {
            // Undoes the increment from onLoadMore and turns load-more off; a later successful
            // response sets it again from page and pages.
            page--
            val refreshLayout: XSmartRefreshLayout = findViewById(R.id.mRefreshLayout)
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            refreshLayout.setEnableLoadMore(false)
        }
    }
}
