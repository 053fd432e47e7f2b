/*
 * Shows an article's comments in a bottom-sheet dialog, with pull-to-refresh, paged loading and a
 * popup for writing new comments or replies. initView reads the arguments, binds the views, builds
 * the adapter and sets up the popup; initOther then creates the list callback and invoker and
 * requests page 1. Results come back through CommentListCallBack, which flattens each comment and
 * a few of its replies into the adapter's dataList. The page counter is shared state: onLoadMore
 * raises it, onRefresh resets it to 1 and fault lowers it. The callback uses adapter and tv_title,
 * which are lateinit and set in initView, so initView must have run before any result arrives.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.fragment.BaseDialogFragment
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
import com.track.TYReportManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class XCommentDialogFragment : BaseDialogFragment(), OnRefreshListener, OnLoadMoreListener,
    IButtonClickComment, CommentReplyListener, View.OnClickListener {

    /**
     * Also sets the base-class peekHeight to 0.7f as a side effect, every time the layout id is
     * requested.
     */
    override fun getLayoutResID(): Int {
        peekHeight = 0.7f
        return R.layout.fragment_comment_x_dialog
    }

    /**
     * When true, comments come from the community endpoint instead of the regular one; the flag is
     * also copied into the adapter and the popup.
     */
    private var isSpider: Boolean = false
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    lateinit var adapter: CommentAdapter
    private var articleItem: ArticleItem? = null
    private var componentItem: ComponentItem? = null
    /**
     * One-based page number sent with every list request.
     */
    private var page = 1
    /**
     * Read from the "type" argument, so it is 0 when absent; it goes to the adapter, the popup,
     * the regular list request and the reply reports.
     */
    private var type = 1
    private var hideCommentIco = false
    private var commentIco: ImageView? = null
    private var emptyTipsText: TextView? = null
    var mEmptyContent: View? = null // 空白View
    private var lemesaylinly: View? = null
    var commentListCallBack: CommentListCallBack? = null
    private lateinit var tv_title: TextView
    lateinit var commentPop: CommentPopupWindow
    private var onDismissListener: OnDismissListener? = null
    private var mShareViewHolder: ShareViewHolder? = null
    private var commentListInvoker: CommentListDataInvoker? = null
    /**
     * Stays -1 unless setAdapter finds a componentItem.
     */
    private var componentWidget: Int = -1; // 组件类型

    /**
     * Runs when the back arrow is tapped, right after the sheet is set to hidden.
     */
    var onFragmentCloseCallBack: (() -> Unit)? = null

    /**
     * Copies fragment state into the adapter, so it must run after the adapter exists;
     * setRecyclerView calls it last. When componentItem is null, the adapter's componentWidget is
     * left unset.
     */
    open fun setAdapter(){
        adapter.isSpider = isSpider;
        adapter.type = type
        componentItem?.let {
            componentWidget = it!!.widget
            adapter.componentWidget = it!!.widget
        }
    }

    /**
     * Uses getInt for "type", which yields 0 when the key is missing; both boolean flags default
     * to false.
     */
    private fun getBundleData() {
        articleItem = fragmentArguments.getParcelable("data")
        isSpider = fragmentArguments.getBoolean("isSpider", false)
        componentItem = fragmentArguments.getParcelable<ComponentItem>("componentItem")
        type = fragmentArguments.getInt("type")
        hideCommentIco = fragmentArguments.getBoolean("HIDE_COMMENT_ICO", false)
    }

    private fun findView() {
        mRefreshLayout = Utility.findViewById(mRootView, R.id.mRefreshLayout) as SmartRefreshLayout?
        mRecyclerView = Utility.findViewById(mRootView, R.id.mRecyclerView) as RecyclerView?
        emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText) as TextView?
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent)
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        commentIco = Utility.findViewById(mRootView, R.id.letmeSaybtn) as ImageView?
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        var iv_back = findViewById<ImageView>(R.id.iv_back)
        tv_title = findViewById<TextView>(R.id.tv_comment_title)
        tv_title.paint?.isFakeBoldText = true
        iv_back?.setOnClickListener {
            // Hides the sheet through its behavior state instead of calling dismiss, so the
            // OnDismissListener forwarding in the dismiss overrides is not reached from here.
            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
            onFragmentCloseCallBack?.invoke()
        }
    }

    private fun setRecyclerView() {
        mRefreshLayout?.setOnLoadMoreListener(this)
        mRefreshLayout?.setOnRefreshListener(this)
        // Content is disabled during refresh and load-more, so rows can't be tapped while dataList
        // is being replaced or extended.
        mRefreshLayout?.setDisableContentWhenRefresh(true)
        mRefreshLayout?.setDisableContentWhenLoading(true)
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        adapter = CommentAdapter(requireContext())
        adapter.commentReplyListener = this
        adapter.mShareUrl = articleItem?.url
        adapter.newsTitle = articleItem?.title
        // One ShareViewHolder is built on the root view and shared with the adapter.
        mShareViewHolder = ShareViewHolder(mRootView)
        adapter.mShareViewHolder = mShareViewHolder
        mRecyclerView?.adapter = adapter;
        setAdapter();
    }

    /**
     * Dispatches by view id; only the four views registered in initView reach this method.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.letmeSaybtn-> {
                gotoCommentActivity()
            }
            R.id.mLoadingView -> {
                // Ignores repeated taps while a load is already in progress.
                if (TYPE_LOADING != currentState) {
                    showStateView(TYPE_LOADING, false)
                    mRefreshLayout?.let { onRefresh(it) }
                }
            }
            R.id.mEmptyContent -> {
                mRefreshLayout?.let { onRefresh(it) }
            }
            // Opens the popup as a new top-level comment, not as a reply.
            R.id.lemesaylinly -> {
                commentPop.isReply = (false)
                commentPop.show(mRootView)
            }
        }

    }

    override fun initView() {
        // Registers for OnCommentUpdate events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        getBundleData()
        findView()
        setRecyclerView()
        commentIco?.visibility = if (hideCommentIco) View.GONE else View.VISIBLE
        commentIco?.setOnClickListener(this)
        loadingView?.setOnClickListener(this)
        mEmptyContent?.setOnClickListener(this)
        lemesaylinly?.setOnClickListener(this)
        // Submitted text is routed to collectComment.
        commentPop = CommentPopupWindow(activity)
        commentPop.setOnCommentListener { content, beReplayUserName, beReplayUserId ->
            collectComment(content, beReplayUserName.toString(), beReplayUserId.toString())
        }
        commentPop.type = type
        commentPop.isSpider = (isSpider)
        // Null when the argument is absent.
        commentPop.access_token = (fragmentArguments.getString("access_token", null))
        commentPop.setAnonymousView()
        initStateView()
        commentPop.articleItem = articleItem
        CommentPopFactroy.articleItem = articleItem
        commentPop.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            // On a successful post, closes the input and reloads from page 1 so the new comment
            // shows.
            override fun success() {
                hideInputComment()
                mRefreshLayout?.let { onRefresh(it) }
            }

            override fun failed() {

            }

        }
        // However the popup closes, hideInputComment shows the lemesaylinly bar again.
        commentPop.setOnDismissListener {
            hideInputComment()
        }
        setMicroLiveNeeds()
    }

    /**
     * Starts the first load with page 1 and empty tips text, after creating the callback that
     * receives the result.
     */
    override fun initOther() {
        commentListCallBack = CommentListCallBack()
        commentListInvoker = CommentListDataInvoker(commentListCallBack)
        page = 1
        emptyTipsText?.text = ""
        getNewsComment()
    }

    protected fun hideInputComment() {
        lemesaylinly?.visibility = View.VISIBLE;
        commentPop.dismiss()
    }

    /**
     * Sends nothing when articleItem is null. Community mode sends only the id and page; otherwise
     * type, id, page and the stored user's id are sent.
     */
    open fun getNewsComment() {
        articleItem?.let {
            if (isSpider) {
                commentListInvoker?.getCommunityCommentList(articleItem!!.id.toString(), page)
            } else {
                val userInfo = UserInfo.getUserInfo(context)
                commentListInvoker?.getCommentList(
                    type,
                    articleItem!!.id.toString(),
                    page,
                    userInfo.userid
                )
            }
        }
    }


    inner class CommentListCallBack : DataInvokeCallBack<CommentListDataReciver> {
        override fun success(data: CommentListDataReciver) {
            // One callback serves both refresh and load-more, so both indicators are stopped;
            // load-more stays enabled only while the server reports more.
            mRefreshLayout?.finishLoadMore()
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.setEnableLoadMore(data.more)
            if (data.state) {
                // The server total reaches the hook only when state is true, even if commentList
                // is null.
                setMicroCommentNumbers(data.total)
            }
            if (data.state && data.commentList != null) {
                // Page 1 replaces the list and later pages append to it; both branches flatten the
                // comments the same way.
                if (page == 1) {
                    adapter.dataList.clear()
                    val list: MutableList<Any>?
                    list = buildListDate(data.commentList)
                    if (list != null) {
                        adapter.dataList.addAll(list)
                    }
                } else {
                    val list: MutableList<Any>?
                    list = buildListDate(data.commentList)
                    if (list != null) {
                        adapter.dataList.addAll(list)
                    }
                }
                adapter.notifyDataSetChanged()

                // The title counts flattened rows, not the server total. Example: one comment with
                // three replies gives rows comment, reply, reply and MoreReplyItem, so the title
                // reads 全部评论(4).
                if (adapter.dataList.size > 0) {
                    tv_title.text = "全部评论(" + adapter.dataList.size + ")"
                    closeStateView()
                } else {
                    emptyTipsText?.setText(R.string.empty_comment)
                    // 标题里评论数
                    tv_title.text = "全部评论(" + 0 + ")"
                    showStateView(
                        TYPE_NO_CONTENT, false
                    )
                    // An empty result also turns off load-more.
                    mRefreshLayout?.setEnableLoadMore(false)
                }
            } else {
                // A failed or empty response replaces the view only when nothing is shown yet;
                // existing rows stay as they are.
                if (adapter.dataList.size == 0) {
                    fault(null)
                }
            }
        }

        /**
         * Undoes the increment from onLoadMore. A null argument shows the no-content state,
         * anything else shows the network state; load-more is turned off either way.
         */
        override fun fault(data:Any?) {
            page -= 1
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

        /**
         * Returns null for a null input. Otherwise each comment is followed by its first two
         * replies, each tagged with the parent's commentid, then a MoreReplyItem holding the full
         * reply count. Example: five replies give comment, r0, r1, MoreReplyItem(5, comment); a
         * comment with no replies adds only itself.
         */
        private fun buildListDate(commentList: MutableList<NewsCommentItem>?): MutableList<Any>? {
            if (commentList == null) return null
            val list: MutableList<Any> = ArrayList()
            for (newsCommentItem in commentList) {
                list.add(newsCommentItem)
                val replies = newsCommentItem.replays

                if (replies != null && replies.size > 0) {
                    val length = Math.min(2, replies.size)
                    for (i in 0 until length) {
                        val reply = replies[i]
                        reply.parentCid = newsCommentItem.commentid
                        list.add(reply)
                    }
                    list.add(MoreReplyItem(replies.size, newsCommentItem))
                }
            }
            return list
        }
    }

    /**
     * Any OnCommentUpdate posted on the default EventBus reloads page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate) {
        mRefreshLayout?.let { onRefresh(it) }
    }

    /**
     * Assumes initView has run, since commentPop is lateinit.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        commentListInvoker?.destory()
        commentPop.dismiss()
        commentPop.destory()
    }


    /**
     * Returns at once when detached from an activity; otherwise it only works out whether the
     * stored user is logged in.
     */
    override fun collectComment(
        content: String,
        beReplayUserName: String,
        beReplayUserId: String
    ) {
        var issubmit = false

        if (activity == null) return;
        if (UserInfo.getUserInfo(activity).isLogin)
            issubmit = true
        if (!issubmit) {


        }
    }


    /**
     * Asks for the next page; the callback appends the result because page is no longer 1.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        emptyTipsText?.setText("")
        getNewsComment()
    }

    /**
     * Resets to page 1 so the callback clears dataList before adding rows.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.e("AAAAAAA", "onLoadMore")
        page = 1
        emptyTipsText?.setText("")
        getNewsComment()
    }

    /**
     * Replying to a top-level comment: the popup opens in reply mode, and both reports get the
     * comment's id in three positions along with its text.
     */
    override fun onCommentReply(item: NewsCommentItem) {
        commentPop.isReply = (true)
        commentPop.setReplyData(item)
        commentPop.show(mRootView)

        BeaconReportManager.getInstance()
            .reply_comment(
                item.commentid.toString(),
                item.content,
                item.commentid.toString(),
                item.commentid.toString()
            )

        TYReportManager.getInstance().comment(
            item.commentid.toString(),
            item.content,
            item.commentid.toString(),
            item.commentid.toString(),
            type
        )
    }

    /**
     * Replying to a reply: the reports carry the article's id and title, the parentCid that
     * buildListDate set, and the reply's own id.
     */
    override fun onCommentReply(item: ReplyCommentItem) {
        commentPop.isReply = (true)
        commentPop.setReplyData(item)
        commentPop.show(mRootView)

        BeaconReportManager.getInstance()
            .reply_comment(
                articleItem?.id.toString(), articleItem?.title,
                item.parentCid.toString(), item.reply_id.toString()
            )
        TYReportManager.getInstance().comment(
            articleItem?.id.toString(), articleItem?.title,
            item.parentCid.toString(),
            item.reply_id.toString(),
            type
        )
    }

    /**
     * Passes the article under "data", the same key getBundleData reads from the arguments.
     */
    private fun gotoCommentActivity() {
        val intent = Intent()
        intent.putExtra("data", articleItem)

        intent.setClass(requireContext(), XCommentActivity::class.java)
        startActivity(intent)
    }

    /**
     * Saves only the article and the hide flag.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("data", articleItem)
        outState.putBoolean("HIDE_COMMENT_ICO", hideCommentIco)
        super.onSaveInstanceState(outState)
    }

    /**
     * Returns the fragment so the call can be chained.
     */
    fun setOnDismissListener(onDismissListener: OnDismissListener?): XCommentDialogFragment {
        this.onDismissListener = onDismissListener
        return this
    }

    /**
     * Cancel, dismiss and dismissAllowingStateLoss each notify the listener after the superclass
     * call.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onDismissListener != null) {
            onDismissListener!!.dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (onDismissListener != null) {
            onDismissListener!!.dismiss()
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (onDismissListener != null) {
            onDismissListener!!.dismiss()
        }
    }


    /**
     * dismiss() forwards -1 as the count to onDismiss, which does nothing by default; implementers
     * override onDismiss to react.
     */
    interface OnDismissListener {
        fun dismiss() = onDismiss(-1)
        fun onDismiss(commentCount: Int) {}
    }

    /**
     * Hook with no effect here; it receives the server total each time a response has state true.
     */
    open fun setMicroCommentNumbers(commentNumbers: Int) {}

    /**
     * Hook with no effect here; it is called at the end of initView.
     */
    open fun setMicroLiveNeeds() {}

}
