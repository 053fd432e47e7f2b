/*
 * Shows a paged comment list for the article passed in the fragment arguments, using a
 * RecyclerView inside a SmartRefreshLayout. initView binds the views, the CommentAdapter and a
 * CommentPopupWindow. initOther then creates CommentListCallBack and the CommentListDataInvoker
 * and starts the first load, so no request can go out before initOther runs. Pull-to-refresh,
 * load-more, EventBus OnCommentUpdate events and a successful popup submission all end in
 * onRefresh or onLoadMore, which set the shared page counter and call getNewsComment. The callback
 * flattens each response into comment, reply and MoreReplyItem rows. When page is 1 it replaces
 * adapter.dataList, and otherwise it appends.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.x.CommentAdapter
import com.fenralia.app.newsmodule.adaptor.comment.x.MoreReplyItem
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.datacollect.IButtonClickComment
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.min

open class DongTaiDetailCommentFragment : BaseFragment(),
    OnRefreshListener,
    OnLoadMoreListener,
    IButtonClickComment,
    CommentReplyListener,
    View.OnClickListener {
    private var articleItem: ArticleItem? = null
    var commentListCallBack: CommentListCallBack? = null
    private var commentListInvoker: CommentListDataInvoker? = null
    private var componentItem: ComponentItem? = null
    /**
     * Passed unchanged to the adapter, the popup and every getCommentList request.
     */
    private var type = 13
    private var isSpider = false
    var isShowDianZan = false
    /**
     * One-based page index: onRefresh resets it to 1, onLoadMore increments it before requesting,
     * fault decrements it, and success reads it to choose between replacing and appending rows.
     */
    private var page = 1
    private var mShareViewHolder: ShareViewHolder? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var emptyTipsText: TextView? = null
    var mEmptyContent: View? = null
    private var commentIco: ImageView? = null
    private var lemesaylinly: View? = null
    private var hideCommentIco = false
    /**
     * Stays -1 unless setAdapter finds a componentItem and copies its widget.
     */
    private var componentWidget = -1

    /**
     * Assigned in initView; onClick, both onCommentReply overloads, hideInputComment and onDestroy
     * all dereference it, so they must not run before initView.
     */
    lateinit var commentPop: CommentPopupWindow

    lateinit var adapter: CommentAdapter

    override fun getLayoutResID(): Int {
        return R.layout.fragment_dongtai_detail_comment_x
    }

    /**
     * Runs last in setRecyclerView, so whatever it sets on the adapter overrides the values
     * assigned in the apply block; subclasses can override it to adjust the adapter further.
     */
    open fun setAdapter() {
        adapter.isSpider = isSpider
        adapter.type = type
        componentItem?.let {
            componentWidget = it.widget
            adapter.componentWidget = it.widget
        }
    }

    /**
     * The "data" and "HIDE_COMMENT_ICO" keys match what onSaveInstanceState writes; componentItem
     * is read only from the arguments.
     */
    private fun getBundleData() {
        articleItem = fragmentArguments.getParcelable("data")
        componentItem = fragmentArguments.getParcelable("componentItem")
        hideCommentIco = fragmentArguments.getBoolean("HIDE_COMMENT_ICO", false)
    }

    private fun findView() {
        mRefreshLayout = Utility.findViewById(mRootView, R.id.mRefreshLayout) as SmartRefreshLayout?
        mRecyclerView = Utility.findViewById(mRootView, R.id.mRecyclerView) as RecyclerView?
        emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText) as TextView?
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent)
        // These views may be null when absent from the layout; every later use goes through a safe
        // call.
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly)
        commentIco = Utility.findViewById(mRootView, R.id.letmeSaybtn) as ImageView?

        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
    }

    private fun setRecyclerView() {
        mRefreshLayout?.setOnLoadMoreListener(this)
        mRefreshLayout?.setOnRefreshListener(this)
        // Blocks interaction with the list while a refresh or load-more request is still in
        // flight.
        mRefreshLayout?.setDisableContentWhenRefresh(true)
        mRefreshLayout?.setDisableContentWhenLoading(true)
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        adapter = CommentAdapter(requireContext())
        adapter.apply {

            isShareVisible = false
            isShowDianZan = false
            type = this@DongTaiDetailCommentFragment.type
            commentReplyListener = this@DongTaiDetailCommentFragment
            mShareUrl = this@DongTaiDetailCommentFragment.articleItem?.url
            newsTitle = this@DongTaiDetailCommentFragment.articleItem?.title
            // A single ShareViewHolder built from the root view is kept both here and on the
            // adapter.
            this@DongTaiDetailCommentFragment.mShareViewHolder = ShareViewHolder(mRootView)
            mShareViewHolder = this@DongTaiDetailCommentFragment.mShareViewHolder
        }
        mRecyclerView?.adapter = adapter
        setAdapter()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mEmptyContent -> mRefreshLayout?.let {
                onRefresh(it)
            }
            // Only starts a reload when the loading state is not already shown, so repeated taps
            // do not send duplicate requests.
            R.id.mLoadingView -> if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                mRefreshLayout?.let {
                    onRefresh(it)
                }
            }
            R.id.letmeSaybtn -> gotoCommentActivity()
            R.id.lemesaylinly -> {
                commentPop.isReply = false
                commentPop.show(this.activity?.window?.decorView)
            }
            else -> {
            }
        }
    }

    /**
     * getBundleData must run before setRecyclerView, because the adapter reads articleItem's url
     * and title. The EventBus registration made here is undone in onDestroy.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        getBundleData()
        findView()
        setRecyclerView()
        commentIco?.visibility = if (hideCommentIco) View.GONE else View.VISIBLE
        commentIco?.setOnClickListener(this)
        loadingView?.setOnClickListener(this)
        mEmptyContent?.setOnClickListener(this)
        lemesaylinly?.setOnClickListener(this)
        commentPop = CommentPopupWindow(activity)
        commentPop.apply {
            // The reply name and id are nullable, and toString turns a null into the text "null"
            // before collectComment receives it.
            setOnCommentListener { content: String, beReplayUserName: String?, beReplayUserId: String? ->
                collectComment(
                    content, beReplayUserName.toString(), beReplayUserId.toString()
                )
            }
            type = this@DongTaiDetailCommentFragment.type
            isSpider = this@DongTaiDetailCommentFragment.isSpider
            // Defaults to null when the arguments carry no access_token.
            access_token = fragmentArguments.getString("access_token", null)
            setAnonymousView()
            this@DongTaiDetailCommentFragment.initStateView()
            articleItem = this@DongTaiDetailCommentFragment.articleItem
            CommentPopFactroy.articleItem = this@DongTaiDetailCommentFragment.articleItem
            // After a successful submit, dismisses the popup and reloads from page 1 so the new
            // comment appears.
            commentListener = object : CommentPopupWindow.SubmitCommentListener {
                override fun success() {
                    hideInputComment()
                    mRefreshLayout?.apply {
                        this@DongTaiDetailCommentFragment.onRefresh(this)
                    }
                }

                override fun failed() {}
            }
            setOnDismissListener {
                hideInputComment()
            }
        }
        setMicroLiveNeeds()
    }

    /**
     * The invoker only exists from here on; getNewsComment calls it through a safe call, so
     * earlier refreshes send nothing.
     */
    override fun initOther() {
        commentListCallBack = CommentListCallBack()
        commentListInvoker = CommentListDataInvoker(commentListCallBack)
        onRefresh()
    }

    protected fun hideInputComment() {
        commentPop.dismiss()
    }

    /**
     * Returns early when the fragment is detached (no context) or has no article, and sends the
     * article id as a string with the current page and the user's id.
     */
    open fun getNewsComment() {
        context ?: return
        if (articleItem != null) {
            val userInfo = UserInfo.getUserInfo(context)
            commentListInvoker?.apply {
                type.let {
                    getCommentList(it, articleItem?.id.toString(), page, userInfo.userid)
                }

            }
        }
    }

    /**
     * Any OnCommentUpdate posted on the bus reloads the list from page 1 on the main thread,
     * whatever the event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        mRefreshLayout?.let {
            onRefresh(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (commentListInvoker != null) {
            commentListInvoker?.destory()
        }
        commentPop.dismiss()
        commentPop.destory()
    }

    /**
     * Reached from the popup's comment listener; returns at once when there is no activity or the
     * user is not logged in.
     */
    override fun collectComment(
        content: String, beReplayUserName: String,
        beReplayUserId: String
    ) {
        if (activity == null || !UserInfo.getUserInfo(activity).isLogin) {
            return
        }
    }

    /**
     * The increment happens before the request; if the request fails, fault moves the page back.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        emptyTipsText?.text = ""
        getNewsComment()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.e("AAAAAAA", "onLoadMore")
        onRefresh()
    }

    fun onRefresh() {
        page = 1
        emptyTipsText?.text = ""
        getNewsComment()
    }

    /**
     * Hook that receives the response total whenever the response state is true; empty here.
     */
    open fun setMicroCommentNumbers(total: Int) {}

    /**
     * Hook called at the end of initView after the popup is configured; empty here.
     */
    open fun setMicroLiveNeeds() {}

    /**
     * Replies anchor the popup on the root view with isReply true, while the lemesaylinly tap
     * shows it on the window's decor view with isReply false.
     */
    override fun onCommentReply(item: NewsCommentItem) {
        commentPop.apply {
            isReply = true
            setReplyData(item)
            show(mRootView)
        }

    }

    override fun onCommentReply(item: ReplyCommentItem) {
        commentPop.apply {
            isReply = true
            setReplyData(item)
            show(mRootView)
        }
    }

    /**
     * Inner class so it can reach the adapter, page and state views of the owning fragment.
     */
    inner class CommentListCallBack : DataInvokeCallBack<CommentListDataReciver> {
        /**
         * Example: comment A with replies r1 and r2, then comment B with none, gives [A, r1, r2,
         * MoreReplyItem(2, A), B]. A null input gives null. Each parent's replayCount is set from
         * its reply list, and each added reply gets the parent's commentid.
         */
        private fun buildListDate(commentList: List<NewsCommentItem>?): MutableList<Any>? {
            if (commentList == null) return null
            val mDataList: MutableList<Any> = ArrayList()
            for (commentItem in commentList) {
                val replyCommentItems = commentItem.replays
                if (replyCommentItems != null) {
                    commentItem.replayCount = replyCommentItems.size
                }
                mDataList.add(commentItem)
                if (replyCommentItems != null && replyCommentItems.size > 0) {
                    Log.i("APPTAG-replays", JSON.toJSONString(commentList))
                    // At most 1000 replies are added as rows, but MoreReplyItem still receives the
                    // full reply count.
                    val forCount = min(replyCommentItems.size, 1000)
                    for (i in 0 until forCount) {
                        replyCommentItems[i].setParentCid(commentItem.commentid)
                        mDataList.add(replyCommentItems[i])
                    }
                    val item =
                        MoreReplyItem(replyCommentItems.size, commentItem)
                    mDataList.add(item)
                }
            }
            return mDataList
        }

        /**
         * The same callback serves both refresh and load-more, so it stops both indicators and
         * enables load-more only when the response reports more data.
         */
        override fun success(data: CommentListDataReciver) {
            mRefreshLayout?.finishLoadMore()
            mRefreshLayout?.finishRefresh()
            mRefreshLayout?.setEnableLoadMore(data.more)
            if (data.state) {
                setMicroCommentNumbers(data.total)
            }
            if (data.state && data.commentList != null) {
                // Page 1 replaces every row. Later pages append and notify the inserted range:
                // with 10 existing rows and 4 new ones, the size becomes 14 and the range is start
                // 10, count 4.
                if (page == 1) {
                    adapter.dataList.clear()
                    val newList = buildListDate(data.commentList)
                    if (newList != null) {
                        adapter.dataList.addAll(newList)
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    val newList = buildListDate(data.commentList)
                    if (newList != null) {
                        adapter.dataList.addAll(newList)
                        adapter.notifyItemRangeInserted(
                            adapter.dataList.size - newList.size,
                            newList.size
                        )
                    }
                }
                // An empty list after a successful load shows the no-content state and turns
                // load-more off.
                if (adapter.dataList.size > 0) {
                    closeStateView()
                } else {
                    emptyTipsText?.setText(R.string.empty_comment)
                    showStateView(TYPE_NO_CONTENT, false)
                    mRefreshLayout?.setEnableLoadMore(false)
                }
            } else if (adapter.dataList.size == 0) {
                this.fault(null)
            }
            // The tab title count updates on every successful response, including ones whose state
            // is false.
            if (activity is DongTaiDetailActivity) {
                (activity as DongTaiDetailActivity).updateTabTitleCommentCount(data.total)
            }
        }

        /**
         * Example: a load-more from page 2 raises page to 3, and a failure here brings it back to
         * 2. A null argument shows the no-content state, and anything else shows the
         * network-failure state.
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


    /**
     * Opens XCommentActivity with the article under "data" and the formUIType "quanzi_dongtai".
     */
    private fun gotoCommentActivity() {
        val intent = Intent()
        intent.putExtra("data", articleItem)
        intent.putExtra("formUIType", "quanzi_dongtai")
        intent.setClass(requireContext(), XCommentActivity::class.java)
        startActivity(intent)
    }

    /**
     * Saves only the article and the icon flag, under the same keys getBundleData reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("data", articleItem)
        outState.putBoolean("HIDE_COMMENT_ICO", hideCommentIco)
        super.onSaveInstanceState(outState)
    }
}
