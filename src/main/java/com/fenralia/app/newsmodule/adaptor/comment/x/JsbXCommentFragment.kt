/*
 * Shows a paged list of comments for the one article passed in the fragment arguments, with
 * pull-to-refresh, load-more, state views and a popup for writing or replying. initView must run
 * first: it reads the arguments, finds the views, and builds the adapter and popup. initOther then
 * creates the callback and invoker and asks for page 1. Refresh, load-more, retry clicks, a
 * successful submit and each OnCommentUpdate event all go through getNewsComment with the shared
 * page counter. CommentListCallBack flattens each response into the adapter's list, replacing it
 * on page 1 and appending to it otherwise.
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
import com.fenralia.app.dialog.CommentPopupListener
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

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own refresh, load-more, click and reply listener, so every user action funnels back
 * into getNewsComment or the shared commentPop.
 */
open class JsbXCommentFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener, IButtonClickComment, CommentReplyListener, View.OnClickListener {
    private var mRecyclerView: RecyclerView? = null
    lateinit var adapter: JsbCommentAdapter
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var emptyTipsText: TextView? = null
    var mEmptyContent: View? = null
    private var lemesaylinly: View? = null
    private var commentIco: ImageView? = null
    lateinit var commentPop: CommentPopupWindow
    private var mShareViewHolder: ShareViewHolder? = null
    /**
     * One-based page number of the last request. onLoadMore raises it before loading, and failures
     * lower it again so the same page is asked for next time.
     */
    var page = 1
    private var isSpider = false
    /**
     * Starts at 1, but getBundleData always overwrites it, with 0 when the "type" argument is
     * absent, since Bundle.getInt defaults to 0.
     */
    private var type = 1
    var cantSay = false
    /**
     * Copied into the adapter at setup and again on every successful load, so later changes to
     * this field reach the list on the next response.
     */
    var resolvedState = 0
    var commentListCallBack: CommentListCallBack? = null
    var commentPopupListener: CommentPopupListener? = null
    var innerType = 0
    private var hideCommentIco = false
    var isShowDianZan = true
    /**
     * Stays -1 unless a componentItem argument was given.
     */
    private var componentWidget = -1
    /**
     * Sent unchanged as the ordering argument of getCommentList; the spider path does not use it.
     */
    var orderType = "2"
    override fun getLayoutResID(): Int {
        return R.layout.jsb_fragment_comment_x
    }

    /**
     * Open hook called last in setRecyclerView, after the adapter exists; overriding classes can
     * adjust the adapter here. Without a componentItem the adapter's componentWidget is left
     * untouched.
     */
    open fun setAdapter() {
        adapter.isSpider = isSpider
        adapter.type = type
        componentItem?.let {
            componentWidget = it.widget
            adapter.componentWidget = it.widget
        }
    }

    private var articleItem: ArticleItem? = null
    private var componentItem: ComponentItem? = null
    /**
     * Must run before setRecyclerView, because the adapter copies type, isShowDianZan,
     * resolvedState and innerType from the fields set here.
     */
    private fun getBundleData() {
        articleItem = fragmentArguments.getParcelable("data")
        isSpider = fragmentArguments.getBoolean("isSpider", false)
        componentItem = fragmentArguments.getParcelable("componentItem")
        type = fragmentArguments.getInt("type")
        cantSay = fragmentArguments.getBoolean("hide_say", false)
        resolvedState = fragmentArguments.getInt("resolvedState", 0)
        innerType = fragmentArguments.getInt("innerType", 0)
        hideCommentIco = fragmentArguments.getBoolean("HIDE_COMMENT_ICO", false)
        // The "formUIType" check runs after "type" is read, so a matching value overrides the type
        // argument with 12 and turns off the like display.
        if (!TextUtils.isEmpty(fragmentArguments.getString("formUIType"))) {
            if (fragmentArguments.getString("formUIType") == FORM_UI_TYPE_QUANZI_DONGTAI) {
                type = 12
                isShowDianZan = false
            }
        }
        // Sends a show-more-comment report only when an article was passed; the article id is sent
        // in two argument positions.
        articleItem?.apply {
            BeaconReportManager.getInstance().show_more_post_comment(title, id.toString(), id.toString(), "show_more_comment", title, "")
        }
    }

    /**
     * Views may be missing from the layout, so every later use of these fields is null-checked.
     */
    private fun findView() {
        mRefreshLayout = Utility.findViewById(mRootView, R.id.mRefreshLayout) as SmartRefreshLayout?
        mRecyclerView = Utility.findViewById(mRootView, R.id.mRecyclerView) as RecyclerView?
        emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText) as TextView?
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent)
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly)
        commentIco = Utility.findViewById(mRootView, R.id.letmeSaybtn) as ImageView?
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
    }

    private fun setRecyclerView() {
        // Content is disabled while refreshing or loading, so the list cannot be scrolled or
        // tapped during a request.
        if (mRefreshLayout != null) mRefreshLayout!!.setOnLoadMoreListener(this)
        if (mRefreshLayout != null) mRefreshLayout!!.setOnRefreshListener(this)
        if (mRefreshLayout != null) mRefreshLayout!!.setDisableContentWhenRefresh(true)
        if (mRefreshLayout != null) mRefreshLayout!!.setDisableContentWhenLoading(true)
        if (mRecyclerView != null) mRecyclerView!!.setLayoutManager(LinearLayoutManager(requireContext()))
        // The adapter is created here, which is the only place the lateinit field is set;
        // setAdapter and CommentListCallBack rely on this having happened.
        adapter = JsbCommentAdapter(requireContext())
        adapter.commentReplyListener = this
        commentPopupListener?.apply {
            adapter.setCommentPopupListener(this)
        }
        adapter.isShowDianZan = isShowDianZan
        adapter.type = type
        adapter.resolvedState = resolvedState
        adapter.innerType = innerType
        adapter.mShareUrl = articleItem?.url
        adapter.newsTitle = articleItem?.title
        // The share holder is built from the fragment's root view and handed to the adapter with
        // the article's url and title for sharing.
        mShareViewHolder = ShareViewHolder(mRootView)
        adapter.mShareViewHolder = mShareViewHolder
        if (mRecyclerView != null) {
            mRecyclerView!!.setAdapter(adapter)
        }
        setAdapter()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A tap on the loading view retries only when no load is in progress, so repeated taps
            // do not start parallel requests.
            R.id.mLoadingView -> if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                if (mRefreshLayout != null) onRefresh(mRefreshLayout!!)
            }
            R.id.mEmptyContent -> if (mRefreshLayout != null) onRefresh(mRefreshLayout!!)
            // The "say" entry opens the popup as a new top-level comment, anchored to the
            // activity's decor view.
            R.id.lemesaylinly -> {
                commentPop.isReply = false
                commentPop.show(activity?.window?.decorView)
            }
            // This button leaves the list and opens XCommentActivity with the same article.
            R.id.letmeSaybtn -> {
                gotoCommentActivity()
            }
        }
    }

    /**
     * Registers with EventBus first; onDestroy unregisters it, and both also require commentPop,
     * which is only created here.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        getBundleData()
        findView()
        setRecyclerView()
        commentIco?.let { it.visibility = if (hideCommentIco) View.GONE else View.VISIBLE }
        commentIco?.let { it.setOnClickListener(this) }
        loadingView?.setOnClickListener(this)
        mEmptyContent?.setOnClickListener(this)
        lemesaylinly?.setOnClickListener(this)
        lemesaylinly?.visibility = if (cantSay) View.GONE else View.VISIBLE
        commentPop = CommentPopupWindow(activity)
        // Both user values are turned into text with toString, so a null name or id reaches
        // collectComment as the text "null".
        commentPop.setOnCommentListener { content: String, beReplayUserName: String?, beReplayUserId: String? ->
            collectComment(content, beReplayUserName.toString(), beReplayUserId.toString())
        }
        commentPop.type = type
        commentPop.isSpider = isSpider
        // The "access_token" argument is passed straight to the popup, defaulting to null.
        commentPop.access_token = fragmentArguments.getString("access_token", null)
        commentPop.setAnonymousView()
        initStateView()
        commentPop.articleItem = articleItem
        CommentPopFactroy.articleItem = articleItem
        // After a successful submit the input is closed and the list reloads from page 1 so the
        // new comment appears; a failed submit changes nothing here.
        commentPop.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            override fun success() {
                hideInputComment()
                if (mRefreshLayout != null) {
                    onRefresh(mRefreshLayout!!)
                }
            }

            override fun failed() {}
        }
        // Dismissing the popup any other way also restores the "say" entry's visibility.
        commentPop.setOnDismissListener { hideInputComment() }
        setMicroLiveNeeds()
    }

    /**
     * Creates the invoker before the first request; until this runs, getNewsComment finds
     * commentListInvoker null and does nothing.
     */
    override fun initOther() {
        commentListCallBack = CommentListCallBack()
        commentListInvoker = CommentListDataInvoker(commentListCallBack)
        page = 1
        if (emptyTipsText != null) {
            emptyTipsText!!.text = ""
        }
        getNewsComment()
    }

    /**
     * Brings back the "say" entry unless cantSay hides it, then closes the popup.
     */
    protected fun hideInputComment() {
        if (lemesaylinly != null) {
            lemesaylinly!!.visibility = if (cantSay) View.GONE else View.VISIBLE
        }
        commentPop.dismiss()
    }

    private var commentListInvoker: CommentListDataInvoker? = null
    /**
     * Does nothing without an article. Spider articles use the community list by id and page;
     * others also send type, the current user's id and orderType.
     */
    open fun getNewsComment() {
        if (articleItem != null) {
            if (isSpider) {
                commentListInvoker?.getCommunityCommentList(articleItem?.id.toString(), page)
            } else {
                val userInfo = UserInfo.getUserInfo(context)
                commentListInvoker?.getCommentList(type, articleItem?.id.toString(), page, userInfo.userid, orderType)
            }
        }
    }

    /**
     * Any OnCommentUpdate posted on EventBus reloads the list from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(update: OnCommentUpdate?) {
        if (mRefreshLayout != null) {
            onRefresh(mRefreshLayout!!)
        }
    }

    /**
     * Unregisters from EventBus, then tears down the invoker and the popup.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (commentListInvoker != null) {
            commentListInvoker!!.destory()
        }
        commentPop.dismiss()
        commentPop.destory()
    }

    /**
     * Only sends the submit-comment report, and only while attached to an activity with a
     * logged-in user.
     */
    override fun collectComment(content: String, beReplayUserName: String, beReplayUserId: String) {
        if (null == activity) {
            return
        }
        if (!UserInfo.getUserInfo(activity).isLogin) {
            return
        }
        BeaconReportManager.getInstance().jishibang_submit_comment()
    }

    /**
     * Raises the page before asking, so a failed request must lower it again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        if (emptyTipsText != null) {
            emptyTipsText!!.text = ""
        }
        getNewsComment()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.e("AAAAAAA", "onLoadMore")
        page = 1
        if (emptyTipsText != null) {
            emptyTipsText!!.text = ""
        }
        getNewsComment()
    }

    /**
     * Replying to a top-level comment reports its commentid in three argument positions.
     */
    override fun onCommentReply(item: NewsCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
        BeaconReportManager.getInstance().reply_comment(item.commentid.toString(), item.content, item.commentid.toString(), item.commentid.toString())
    }

    /**
     * The reply's parentCid was filled in by buildListDate when the list was built.
     */
    override fun onCommentReply(item: ReplyCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
        BeaconReportManager.getInstance().reply_comment(articleItem?.id.toString(), articleItem?.title, item.parentCid.toString(), item.reply_id.toString())
    }

    /**
     * Handles each list response. A page-1 result replaces the adapter's data, while later pages
     * are appended.
     */
    inner class CommentListCallBack : DataInvokeCallBack<CommentListDataReciver> {

        /**
         * Flattens each comment into the comment, then at most its first two replies, then one
         * MoreReplyItem with the full reply count. For example, a comment with 5 replies becomes 4
         * rows: comment, reply 0, reply 1, MoreReplyItem(5, comment). A comment with no replies is
         * a single row. A null list gives null, so nothing is added.
         */
        private fun buildListDate(commentList: List<NewsCommentItem>?): List<Any>? {
            if (commentList == null) return null
            val arrayList: MutableList<Any> = ArrayList()
            for (newsCommentItem in commentList) {
                arrayList.add(newsCommentItem)
                newsCommentItem.replays?.apply {
                    if (this.isNotEmpty()) {
                        val size = Math.min(this.size, 2)
                        for (i in 0 until size) {
                            this[i].let {
                                // Each shown reply gets its parent's id and text, which the reply
                                // overload of onCommentReply later reports.
                                it.parentCid = newsCommentItem.commentid
                                it.mainComment = newsCommentItem.content
                                arrayList.add(it)
                            }
                        }
                        MoreReplyItem(this.size, newsCommentItem)
                                .apply {
                                    arrayList.add(this)
                                }
                    }
                }
            }
            return arrayList
        }

        /**
         * Both refresh and load-more are finished whichever one was running, and load-more stays
         * enabled only while the server reports more.
         */
        override fun success(data: CommentListDataReciver) {
            if (mRefreshLayout != null) {
                mRefreshLayout!!.finishLoadMore()
            }
            if (mRefreshLayout != null) {
                mRefreshLayout!!.finishRefresh()
            }
            if (mRefreshLayout != null) {
                mRefreshLayout!!.setEnableLoadMore(data.more)
            }
            if (data.state) {
                setMicroCommentNumbers(data.total)
            }
            // A failed state or a null commentList skips the list update. If the list is still
            // empty this counts as a fault; otherwise the page is lowered so load-more asks again.
            if (data.state && data.commentList != null) {
                adapter.resolvedState = resolvedState
                if (page == 1) {
                    adapter.dataList.clear()
                    buildListDate(data.commentList)?.apply {
                        adapter.dataList.addAll(this)
                    }
                } else {
                    buildListDate(data.commentList)?.apply {
                        adapter.dataList.addAll(this)
                    }
                }
                adapter.notifyDataSetChanged()
                if (adapter.dataList.isNotEmpty()) {
                    closeStateView()
                    // The list is non-empty here, yet commentList itself may be empty on a later
                    // page, so its first item is only read when it has one.
                    if (data.commentList.isNotEmpty()) {
                        BeaconReportManager.getInstance().view_comment(articleItem?.id.toString(), articleItem?.title, data.commentList[0].commentid.toString())
                    }
                } else {
                    // An empty list after a successful load shows the no-content state and stops
                    // further load-more.
                    if (emptyTipsText != null) {
                        emptyTipsText!!.setText(R.string.empty_comment)
                    }
                    showStateView(TYPE_NO_CONTENT, false)
                    if (mRefreshLayout != null) {
                        mRefreshLayout!!.setEnableLoadMore(false)
                    }
                }
            } else {
                if (adapter.dataList.size == 0) {
                    fault(null)
                } else {
                    page--
                }
            }
        }

        /**
         * Lowers the page, then picks the state view: null data, passed by success for an empty
         * failed result, shows no content, and any other value shows the network state. Load-more
         * is then disabled.
         */
        override fun fault(data: Any?) {
            page--
            if (data == null) {
                showStateView(TYPE_NO_CONTENT, false)
            } else {
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            }
            if (emptyTipsText != null) {
                emptyTipsText!!.setText(R.string.empty_comment)
            }
            if (mRefreshLayout != null) {
                mRefreshLayout!!.finishLoadMore()
            }
            if (mRefreshLayout != null) {
                mRefreshLayout!!.finishRefresh()
            }
            if (mRefreshLayout != null) {
                mRefreshLayout!!.setEnableLoadMore(false)
            }
        }
    }

    private fun gotoCommentActivity() {
        val intent = Intent()
        intent.putExtra("data", articleItem)
        intent.setClass(requireContext(), XCommentActivity::class.java)
        startActivity(intent)
    }

    /**
     * Saves the article and the icon flag under the same keys getBundleData reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("data", articleItem)
        outState.putBoolean("HIDE_COMMENT_ICO", hideCommentIco)
        super.onSaveInstanceState(outState)
    }

    /**
     * Open hook called with the total count whenever a response has a true state; empty here.
     */
    open fun setMicroCommentNumbers(total: Int) {}

    /**
     * Open hook called at the end of initView; empty here.
     */
    open fun setMicroLiveNeeds() {}

    companion object {
        /**
         * Compared with the "formUIType" argument in getBundleData.
         */
        const val FORM_UI_TYPE_QUANZI_DONGTAI = "quanzi_dongtai"
    }
}
