/*
 * Shows a paged list of an article's comments with pull-to-refresh, load-more and a popup for
 * writing or replying. initView reads the arguments, binds the views, builds the adapter and sets
 * up the popup. initOther creates the callback and data invoker and asks for page 1.
 * getNewsComment sends the request, and CommentListCallBack flattens the result into
 * adapter.dataList and picks the state view. The shared page counter is reset to 1 on refresh,
 * raised on load-more and lowered on failure, so a failed page is asked for again.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.datacollect.IButtonClickComment
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class XCommentFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener,
    IButtonClickComment, CommentReplyListener, View.OnClickListener {
    /**
     * Read from the "data" argument and saved again in onSaveInstanceState; when null,
     * getNewsComment sends no request.
     */
    private var articleItem: ArticleItem? = null
    /**
     * When true, comments come from the community list call and not the typed call.
     */
    private var isSpider = false
    /**
     * 1-based page number; page 1 replaces the list and later pages append to it.
     */
    private var page = 1
    /**
     * Passed to the adapter, the popup and getCommentList; set to 12 for the circle-dynamic form
     * type.
     */
    private var type = 1
    lateinit var commentPop: CommentPopupWindow
    private var mShareViewHolder: ShareViewHolder? = null
    var isShowDianZan: Boolean = true
    var mEmptyContent: View? = null
    lateinit var adapter: CommentAdapter
    /**
     * Stays -1, and is not pushed to the adapter, unless a componentItem argument is present.
     */
    private var componentWidget: Int = -1
    private var componentItem: ComponentItem? = null
    var commentListCallBack: CommentListCallBack? = null
    private var commentListInvoker: CommentListDataInvoker? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var lemesaylinly: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var emptyTipsText: TextView? = null
    private var commentIco: ImageView? = null
    private var hideCommentIco = false


    /**
     * Open hook called at the end of setRecyclerView, so the adapter already exists; it copies the
     * spider flag, type and component widget into it.
     */
    open fun setAdapter() {
        adapter.isSpider = isSpider
        adapter.type = type
        componentItem?.let {
            this@XCommentFragment.componentWidget = it.widget
            adapter.componentWidget = componentWidget
        }
    }

    /**
     * Needs non-null arguments because every read uses !!. A missing "type" gives 0. A formUIType
     * equal to FORM_UI_TYPE_QUANZI_DONGTAI overrides the type to 12 and hides likes; this must run
     * before setRecyclerView, which reads both values.
     */
    private fun getBundleData() {
        articleItem = getFragmentArguments()!!.getParcelable("data")
        isSpider = getFragmentArguments()!!.getBoolean("isSpider", false)
        componentItem = getFragmentArguments()!!.getParcelable("componentItem")
        type = getFragmentArguments()!!.getInt("type")
        hideCommentIco = getFragmentArguments()!!.getBoolean("HIDE_COMMENT_ICO", false)
        if (!TextUtils.isEmpty(getFragmentArguments()!!.getString("formUIType"))) {
            if (getFragmentArguments()!!.getString("formUIType") == FORM_UI_TYPE_QUANZI_DONGTAI) {
                type = 12
                isShowDianZan = false
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_comment_x
    }

    /**
     * Each cast fails if the layout holds a view of another type under that id; loadingView is the
     * base class field used by the state view.
     */
    private fun findView() {
        mRefreshLayout = Utility.findViewById(mRootView, R.id.mRefreshLayout) as SmartRefreshLayout
        mRecyclerView = Utility.findViewById(mRootView, R.id.mRecyclerView) as RecyclerView
        emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText) as TextView
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent)
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly)
        commentIco = Utility.findViewById(mRootView, R.id.letmeSaybtn) as ImageView
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
    }

    /**
     * Content is blocked while a refresh or load runs, so taps cannot start a second request. The
     * adapter is lateinit and is first set here, before any callback can touch it.
     */
    private fun setRecyclerView() {
        mRefreshLayout?.setOnLoadMoreListener(this)
        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setDisableContentWhenRefresh(true)
        mRefreshLayout?.setDisableContentWhenLoading(true)

        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        adapter = CommentAdapter(requireContext())
        adapter.commentReplyListener = this
        adapter.isShowDianZan = isShowDianZan
        adapter.type = type
        adapter.mShareUrl = articleItem?.url
        adapter.newsTitle = articleItem?.title

        mShareViewHolder = ShareViewHolder(mRootView)
        adapter.mShareViewHolder = mShareViewHolder
        mRecyclerView?.adapter = adapter
        setAdapter()
    }

    /**
     * Clicking the loading view retries only when it is not already loading, so repeated taps send
     * one request. The write bar opens the popup in new-comment mode, anchored on the window's
     * decor view.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.letmeSaybtn) {
            gotoCommentActivity()
        } else if (id == R.id.mLoadingView) {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                mRefreshLayout?.let { onRefresh(it) }
            }
        } else if (id == R.id.mEmptyContent) {
            mRefreshLayout?.let { onRefresh(it) }
        } else if (id == R.id.lemesaylinly) {
            commentPop.isReply = false
            commentPop.show(activity?.window?.decorView)
        }
    }

    /**
     * Registers for EventBus here; onDestroy unregisters, so each created fragment is registered
     * once.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        getBundleData()
        findView()
        setRecyclerView()

        commentIco?.visibility = if (hideCommentIco) View.GONE else View.VISIBLE
        commentIco?.setOnClickListener(this@XCommentFragment)
        loadingView?.setOnClickListener(this)
        mEmptyContent?.setOnClickListener(this)
        lemesaylinly?.setOnClickListener(this)

        commentPop = CommentPopupWindow(activity)
        // Nullable reply names and ids go through toString, so a null becomes the text "null".
        commentPop.setOnCommentListener { commentContent: String, beReplayUserName: String?, beReplayUserId: String? ->
            collectComment(
                commentContent,
                beReplayUserName.toString(),
                beReplayUserId.toString()
            )
        }
        commentPop.type = type

        commentPop.isSpider = isSpider
        // Token is read from the arguments and defaults to null.
        commentPop.access_token = getFragmentArguments()!!.getString("access_token", null)
        commentPop.setAnonymousView()

        initStateView()
        commentPop.articleItem = articleItem
        CommentPopFactroy.articleItem = articleItem
        // After a successful post the popup closes and page 1 is reloaded, so the new comment
        // shows at the top.
        commentPop.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            override fun success() {
                hideInputComment()
                mRefreshLayout?.let { onRefresh(it) }
            }

            override fun failed() {

            }
        }
        // Any dismiss, by the user or by code, makes the write bar visible again.
        commentPop.setOnDismissListener { this@XCommentFragment.hideInputComment() }

        setMicroLiveNeeds()
    }

    /**
     * Open hook run last in initView, after the popup is set up; empty here.
     */
    open fun setMicroLiveNeeds() {

    }

    /**
     * Must run before requests can go out, because getNewsComment does nothing while the invoker
     * is null.
     */
    override fun initOther() {
        commentListCallBack = CommentListCallBack()
        commentListInvoker = CommentListDataInvoker(commentListCallBack)
        page = 1
        emptyTipsText?.text = ""
        getNewsComment()
    }

    protected fun hideInputComment() {
        lemesaylinly?.setVisibility(View.VISIBLE)
        commentPop.dismiss()
    }

    /**
     * Uses the current page, so callers set page first. The typed request also sends the current
     * user's id.
     */
    open fun getNewsComment() {
        val articleItem = this.articleItem
        if (articleItem != null) {
            if (isSpider) {
                commentListInvoker?.getCommunityCommentList(articleItem.id.toString(), page)
            } else {
                val userInfo: UserInfo = UserInfo.getUserInfo(context)
                commentListInvoker?.getCommentList(
                    type,
                    articleItem.id.toString(),
                    page,
                    userInfo.getUserid()
                )
            }
        }
    }

    /**
     * Any OnCommentUpdate event, whatever it holds, reloads page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        mRefreshLayout?.let { onRefresh(it) }
    }

    /**
     * commentPop is lateinit, so this needs initView to have run.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        commentListInvoker?.destory()
        commentPop.dismiss()
        commentPop.destory()
    }

    override fun collectComment(
        content: String,
        beReplayUserName: String,
        beReplayUserId: String
    ) {
        if (activity != null) {
            if (UserInfo.getUserInfo(activity).isLogin()) {

            }
        }
    }

    /**
     * The page is raised before the request; if it fails, the callback lowers it again. For
     * example, a failed page 3 resets page to 2, and the next load-more asks for 3 again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        emptyTipsText?.text = ""
        getNewsComment()
    }

    /**
     * Resetting to 1 makes a successful response clear the adapter's list before adding items.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.e("AAAAAAA", "onLoadMore")
        page = 1
        emptyTipsText?.text = ""
        getNewsComment()
    }

    /**
     * Opens the popup in reply mode. The report passes the top-level comment id as both the parent
     * id and the reply id.
     */
    override fun onCommentReply(item: NewsCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
        BeaconReportManager.getInstance().reply_comment(
            articleItem?.id.toString(), articleItem?.title,
            "" + item.commentid, "" + item.commentid
        )
    }

    /**
     * parentCid was filled in by buildListDate, so the report carries the parent comment id and
     * this reply's own id.
     */
    override fun onCommentReply(item: ReplyCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
        BeaconReportManager.getInstance().reply_comment(
            articleItem?.id.toString(),
            articleItem?.title,
            "" + item.parentCid,
            "" + item.reply_id
        )
    }

    /**
     * Puts the article under "data", the key getBundleData reads.
     */
    private fun gotoCommentActivity() {
        val intent = Intent()
        intent.putExtra("data", articleItem)
        intent.setClass(requireContext(), XCommentActivity::class.java)
        startActivity(intent)
    }

    /**
     * Only the article and the icon flag are written back, under the same keys the arguments use.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("data", articleItem)
        outState.putBoolean("HIDE_COMMENT_ICO", hideCommentIco)
        super.onSaveInstanceState(outState)
    }

    /**
     * Open hook given the total comment count whenever a response has state true; empty here.
     */
    open fun setMicroCommentNumbers(commentNum: Int) {

    }

    /**
     * Inner so it can update page, the adapter and the refresh layout of the fragment.
     */
    inner class CommentListCallBack : DataInvokeCallBack<CommentListDataReciver> {
        // Flattens comments into one list: each comment, up to two of its replies, then a "more replies" entry
        private fun buildListDate(commentList: List<NewsCommentItem>?): List<Any>? {
            if (commentList == null) {
                return null
            }
            val dataArray = ArrayList<Any>()
            for (comment in commentList) {
                dataArray.add(comment)
                val replays = comment.replays
                if (replays != null && replays.isNotEmpty()) {
                    // Example: a comment with 5 replies adds 4 entries: the comment, replies 0 and
                    // 1, and MoreReplyItem(5). A comment with 1 reply still gets a more item, and
                    // one with no replies gets only itself.
                    val count = Math.min(replays.size, 2)
                    for (i in 0 until count) {
                        val replyCommentItem = replays[i]
                        // Parent id and text are attached so a reply row can report and show its
                        // parent comment.
                        replyCommentItem.setParentCid(comment.commentid)
                        replyCommentItem.setMainComment(comment.content)
                        dataArray.add(replyCommentItem)
                    }
                    val moreItem = MoreReplyItem(
                        replays.size,
                        comment
                    )
                    dataArray.add(moreItem)
                }
            }
            return dataArray
        }

        /**
         * Both animations are stopped first, and load-more stays on only while the server reports
         * more.
         */
        override fun success(data: CommentListDataReciver) {
            mRefreshLayout?.finishLoadMore()
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.setEnableLoadMore(data.more)
            if (data.state) {
                setMicroCommentNumbers(data.total)
            }
            if (data.state && data.commentList != null) {
                if (page == 1) {
                    adapter.dataList.clear()
                    val buildListDate = buildListDate(data.commentList)
                    if (buildListDate != null) {
                        adapter.dataList.addAll(buildListDate)
                    }
                } else {
                    val buildListDate = buildListDate(data.commentList)
                    if (buildListDate != null) {
                        adapter.dataList.addAll(buildListDate)
                    }
                }
                adapter.notifyDataSetChanged()
                // Checks the whole list, not just this page, so an empty later page keeps what is
                // already shown.
                if (adapter.dataList.size > 0) {
                    closeStateView()
                    if (data.commentList.isNotEmpty()) {
                        BeaconReportManager.getInstance().view_comment(
                            articleItem?.id.toString(), articleItem?.title,
                            "" + data.commentList[0].commentid
                        )
                    }
                } else {
                    // Nothing to show, so the empty state appears and load-more is turned off.
                    emptyTipsText?.setText(R.string.empty_comment)
                    showStateView(TYPE_NO_CONTENT, false)
                    mRefreshLayout?.setEnableLoadMore(false)
                }
            } else if (adapter.dataList.size == 0) {
                fault(null)
            } else {
                page--
            }
        }

        /**
         * A null argument means no content; anything else shows the network error state. Load-more
         * is always turned off here.
         */
        override fun fault(data: Any?) {
            page--
            if (data == null) {
                showStateView(TYPE_NO_CONTENT, false)
            } else {
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            }
            emptyTipsText?.setText(R.string.empty_comment)
            mRefreshLayout?.finishLoadMore()
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.setEnableLoadMore(false)
        }

    }

    companion object {
        /**
         * Compared with the "formUIType" argument in getBundleData.
         */
        const val FORM_UI_TYPE_QUANZI_DONGTAI = "quanzi_dongtai"
    }
}
