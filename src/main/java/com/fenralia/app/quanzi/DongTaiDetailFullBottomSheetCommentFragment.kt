/*
 * Shows a paged list of comments and replies for one article inside a full-height bottom sheet,
 * lets the user write a comment or reply through a popup, and swaps in loading, empty or network
 * state views. onCreateView binds the views and registers for EventBus in initView, then initOther
 * reads the article from the arguments, sets up the adapter and popup, creates the data invoker
 * with CommentListCallBack and asks for page 1. Refresh and load-more only change `page` and call
 * getNewsComment. The callback reads the same `page` when the response arrives to decide whether
 * to replace or append rows. `currentState` records the last state view shown and is read by the
 * click handler and by image-load failures.
 */
package com.fenralia.app.quanzi

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility.findViewById
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.interfaces.ICommentObj
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.getPlaceholderPath
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.x.CommentAdapter
import com.fenralia.app.newsmodule.adaptor.comment.x.MoreReplyItem
import com.fenralia.app.newsmodule.datacollect.IButtonClickComment
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.utils.BaseFullBottomSheetFragment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own refresh and load-more listener for the SmartRefresh layout, reply listener for
 * adapter rows and click listener for the sheet's views.
 */
open class DongTaiDetailFullBottomSheetCommentFragment : BaseFullBottomSheetFragment(), OnRefreshListener, OnLoadMoreListener, IButtonClickComment, CommentReplyListener, View.OnClickListener {
    private lateinit var mRootView: View
    private var mShareViewHolder: ShareViewHolder? = null
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mCommentAdapter: CommentAdapter
    /**
     * A 1-based page index shared between the request and its callback. It must still match the
     * request in flight when the response comes back, since page 1 replaces the list and any other
     * page appends to it.
     */
    private var page = 1
    private var emptyTipsText: TextView? = null
    lateinit var commentPop: CommentPopupWindow
    private lateinit var tv_say: TextView
    private lateinit var mRefreshLayout: XSmartRefreshLayout
    private lateinit var tv_title: TextView
    private lateinit var view_top_control: View
    var commentListCallBackDongTaiDetail: CommentListCallBack? = null
    private var commentListInvoker: CommentListDataInvoker? = null
    private var articleItem: ArticleItem? = null
    private var mEmptyContent: View? = null
    var loadingLayout: RelativeLayout? =null
    private lateinit var iv_close: ImageView
    private var loadingView:View?=null
    protected var loadingProgress: ProgressBar? = null
    protected var loadingImage: ImageView? = null
    /**
     * The same value is passed to the invoker, the adapter and the popup, so all three work with
     * one comment type.
     */
    private var type = 13 // 评论类型
    /**
     * Does nothing when there is no article, for example when the arguments had no "data" entry.
     * It also does nothing before initOther has created the invoker. The article id is sent as a
     * string.
     */
    open fun getNewsComment() {
        if (articleItem != null) {
            val userId = UserInfo.getUserInfo(context).userid
            if (commentListInvoker != null) commentListInvoker!!.getCommentList(type, "" + articleItem!!.id, page, userId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_dongtai_detail_fullbottomsheet_comment, container, false)
        // initView must run first, because initOther and initCommentList use the views it binds.
        initView()
        initOther()
        return mRootView
    }

    private fun initView() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        view_top_control = findViewById(mRootView, R.id.view_top_control)
        tv_title = findViewById(mRootView,R.id.tv_title)
        iv_close = findViewById(mRootView,R.id.iv_close)
        mRefreshLayout = findViewById(mRootView,R.id.mRefreshLayout)
        mRecyclerView = findViewById(mRootView,R.id.mRecyclerView)
        loadingView = findViewById(mRootView,R.id.mLoadingView)
        emptyTipsText = findViewById(mRootView,R.id.emptyTipsText)
        mEmptyContent = findViewById(mRootView,R.id.mEmptyContent)
        tv_say = findViewById(mRootView,R.id.tv_say)
        // Runs after loadingView is bound so the state view's children can be looked up.
        initStateView()
    }

    private fun initOther() {
        val arguments = arguments
        if (arguments != null) {
            // Must be read before initCommentList, because the adapter copies the url, title and
            // address from this article.
            articleItem = arguments.getParcelable("data")
        }
        initCommentList()
        initCommentPop()
        mEmptyContent?.setOnClickListener(this)
        tv_say!!.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        // The callback has to exist before the invoker, which is constructed with it.
        commentListCallBackDongTaiDetail = CommentListCallBack()
        commentListInvoker = CommentListDataInvoker(commentListCallBackDongTaiDetail)
        page = 1
        emptyTipsText?.text = ""
        // The loading state is shown before the first request, so the state view is visible until
        // the callback hides or replaces it.
        showStateView("loading", false)
        getNewsComment()
    }

    private fun initCommentList() {
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        // Content interaction is blocked while a refresh or load-more is running.
        mRefreshLayout.setDisableContentWhenRefresh(true)
        mRefreshLayout.setDisableContentWhenLoading(true)
        val layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.setLayoutManager(layoutManager)
        mCommentAdapter = CommentAdapter(requireActivity())
        mCommentAdapter!!.isShareVisible = false
        mCommentAdapter!!.isShowDianZan = false
        mCommentAdapter!!.type = type
        mCommentAdapter!!.commentReplyListener = this
        mCommentAdapter!!.mShareUrl = articleItem?.url
        mCommentAdapter!!.newsTitle = articleItem?.title
        mCommentAdapter!!.address = articleItem?.address
        // The share holder is built on the sheet's root view and handed to the adapter, although
        // sharing is hidden above.
        mShareViewHolder = ShareViewHolder(mRootView)
        mCommentAdapter!!.mShareViewHolder = mShareViewHolder
        mRecyclerView.setAdapter(mCommentAdapter)
    }
    private fun initCommentPop() {
        commentPop = CommentPopupWindow(activity)
        // Forwards the popup's text and the two reply-target values, converted with toString, to
        // collectComment.
        commentPop.setOnCommentListener { content, s, s1 ->
            collectComment(content,s.toString(),s1.toString())
        }

        commentPop.type = type
        commentPop.isSpider = false
        // Null when the arguments carry no token.
        commentPop.access_token = arguments?.getString("access_token", null)
        commentPop.setAnonymousView()
        commentPop.articleItem = articleItem as ICommentObj?
        CommentPopFactroy.articleItem = articleItem
        commentPop.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            override fun success() {
                hideInputComment()
                // After a successful submit, the list reloads from page 1 so the new comment shows
                // up.
                onRefresh(mRefreshLayout)
            }

            override fun failed() {}


        }
        // Any way the popup closes puts the "say" entry back in view.
        commentPop.setOnDismissListener{
            hideInputComment()
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.mLoadingView ->  {
                // Taps are ignored while a load is already showing, which avoids stacking
                // duplicate requests.
                if (currentState != "loading") {
                    showStateView("loading", false)
                    onRefresh(mRefreshLayout)
                }
            }
            R.id.mEmptyContent -> onRefresh(mRefreshLayout)
            R.id.tv_say -> {
                // A logged-out user is sent to login, and the popup is not opened.
                if (!UserInfo.isLogin(requireContext())) {
                    LoginUtils.invokeLogin(requireContext())
                    return
                }
                commentPop.isReply = false
                commentPop.show(mRootView!!)

                // The submit-comment report is sent when the input popup opens, not when a comment
                // is actually posted.
                articleItem?.let { BeaconReportManager.getInstance().quanzi_submit_comment(it.id.toString(),it.title,"") }

            }

            // The sheet is only dismissed while the fragment is resumed.
            R.id.iv_close -> if (isResumed) {
                dismiss()
            }
        }
    }

    protected fun hideInputComment() {
        tv_say!!.visibility = View.VISIBLE
        commentPop!!.dismiss()
    }

    override fun collectComment(content: String, beReplayUserName: String, beReplayUserId: String) {
        if (activity != null) {
            if (UserInfo.getUserInfo(activity!!).isLogin) {
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, so the callback takes the append branch.
        page++
        emptyTipsText?.text = ""
        getNewsComment()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.e("AAAAAAA", "onLoadMore")
        // Resetting to page 1 makes the callback clear the adapter and finish the refresh rather
        // than the load-more.
        page = 1
        emptyTipsText?.text = ""
        getNewsComment()
    }

    override fun onCommentReply(item: NewsCommentItem) {
        // Switches the popup into reply mode aimed at a top-level comment before showing it over
        // the sheet.
        commentPop!!.isReply = true
        commentPop!!.setReplyData(item)
        commentPop!!.show(mRootView!!)
    }

    override fun onCommentReply(item: ReplyCommentItem) {
        // The same as the overload above, but the reply target is an existing reply.
        commentPop!!.isReply = true
        commentPop!!.setReplyData(item)
        commentPop!!.show(mRootView!!)
    }

    /**
     * Flattens comments into adapter rows: each comment, then its replies, then one MoreReplyItem.
     * For example, A with 2 replies and B with none gives [A, A.r1, A.r2, More(2, A), B]. A null
     * input returns null and an empty input returns an empty list.
     */
    private fun buildListDate(commentList: List<NewsCommentItem>?): MutableList<Any>? {
        if (commentList == null) return null
        val list: MutableList<Any> = ArrayList()
        for (news in commentList) {
            var replies: List<ReplyCommentItem>? = news.replays
            if (replies != null) {
                // The reply count is taken from the list the server returned, overwriting any
                // count already on the item.
                news.replayCount = replies.size
            }
            list.add(news)
            replies = news.replays
            if (replies != null && replies.size > 0) {
                // at most 1000 replies are listed under each comment
                val moreCount = Math.min(replies.size, 1000)
                var i = 0
                while (i < moreCount) {
                    val item = replies[i]
                    // Each reply row is linked to its parent comment's id.
                    item.parentCid = news.commentid
                    list.add(item)
                    i++
                }
                if (replies.size > 0) {
                    // The footer carries the full reply count and the parent comment, even when
                    // fewer rows were listed.
                    list.add(MoreReplyItem(replies.size, news))
                }
            }
        }
        return list
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same "data" key that initOther reads.
        outState.putParcelable("data", articleItem)
        super.onSaveInstanceState(outState)
    }

    /**
     * An inner class, so it reads the fragment's current `page` and views directly when a response
     * arrives.
     */
    inner class CommentListCallBack : DataInvokeCallBack<CommentListDataReciver> {
        override fun success(data: CommentListDataReciver) {
            // Page 1 ends the pull-to-refresh and hides the state view. Later pages only end the
            // load-more spinner.
            if (page == 1) {
                mRefreshLayout!!.finishRefresh()
                loadingView?.visibility = View.GONE
            } else {
                mRefreshLayout!!.finishLoadMore()
            }
            // The server's `more` flag decides whether further pages can be requested.
            mRefreshLayout!!.setEnableLoadMore(data.more)
            if (data.state && data.commentList != null) {
                if (!data.commentList.isEmpty()) {
                    // The title shows the server total and is only updated when the page returned
                    // rows.
                    tv_title.setText( "全部评论("+data.total+")")
                }
                if (page == 1) {
                    mCommentAdapter!!.dataList.clear()
                    val list = buildListDate(data.commentList)
                    if (list != null) {
                        mCommentAdapter!!.dataList.addAll(list)
                    }
                    mCommentAdapter!!.notifyDataSetChanged()
                } else {
                    val list = buildListDate(data.commentList)
                    if (list != null) {
                        mCommentAdapter!!.dataList.addAll(list)
                        // The insert range starts at the new size minus the added rows. For
                        // example, 20 existing rows plus 10 new ones gives size 30, which notifies
                        // 10 items from position 20.
                        mCommentAdapter!!.notifyItemRangeInserted(mCommentAdapter!!.dataList.size - list.size, list.size)
                    }
                }
                // Nothing is listed after processing, so the empty state is shown and load-more is
                // turned off.
                if (mCommentAdapter!!.dataList.size <= 0) {
                    emptyTipsText?.setText(R.string.empty_comment)
                    showStateView("noContent", false)
                    mRefreshLayout!!.setEnableLoadMore(false)
                }
            } else {
                // A failed state or a null list only shows the empty view when nothing is listed
                // yet. Rows that are already loaded stay. fault(null) takes its noContent branch.
                if (mCommentAdapter!!.dataList.size == 0) {
                    tv_title.setText("全部评论(0)")
                    fault(null)
                }
            }
        }

        /**
         * Null data means no content, and any other value means a network failure, which also
         * shows a toast. In both cases both spinners stop and load-more is disabled.
         */
        override fun fault(data: Any?) {
            loadingView?.visibility = View.VISIBLE
            if (data == null) {
                showStateView("noContent", false)
            } else {
                showStateView("network", false)
            }
            emptyTipsText?.setText(R.string.empty_comment)
            mRefreshLayout!!.finishLoadMore()
            mRefreshLayout!!.finishRefresh()
            mRefreshLayout!!.setEnableLoadMore(false)
        }
    }

    /**
     * Any OnCommentUpdate event is delivered on the main thread and reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        onRefresh(mRefreshLayout)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This mirrors the registration in initView. The invoker and popup are released after it.
        EventBus.getDefault().unregister(this)
        if (commentListInvoker != null)
            commentListInvoker!!.destory()
        commentPop!!.dismiss()
        commentPop!!.destory()

    }

    /**
     * Holds the last type passed to showStateView. The Glide failure callback checks it when it
     * fires, not the type that was originally requested.
     */
    protected var currentState = "loading"
    protected open fun initStateView() {
        // Falls back to the loadingLayout id when no view was bound. The image and progress
        // children are looked up only while either one is still missing.
        if (loadingView == null) {
            loadingView = mRootView.findViewById(R.id.loadingLayout)
        }
        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView?.findViewById(R.id.image_loading)
                loadingProgress = loadingView?.findViewById(R.id.progressBar)
            }
        }
    }

    protected open fun showStateView(type: String, forceDefault: Boolean) {
        val context = context
        // Returns silently when there is no state view or the fragment has no context, and in that
        // case currentState is left unchanged.
        if (loadingView == null) return
        if (context == null) return
        currentState = type

        loadingView!!.visibility = View.VISIBLE
        initStateView()
        // The server config supplies an optional image URL for each state. Any type that is not
        // recognized is treated like noContent.
        val imgUrls = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        var defaultDrawableId = 0
        var imgUrl: String? = null
        if (type == "noContent") {
            defaultDrawableId = R.drawable.no_content
            imgUrl = imgUrls.noContent
            loadingImage?.setVisibility(View.VISIBLE)
            loadingProgress?.setVisibility(View.GONE)
        } else if (type == "network") {
            defaultDrawableId = R.drawable.net_not_give_force
            imgUrl = imgUrls.network
            loadingImage?.setVisibility(View.VISIBLE)
            loadingProgress?.setVisibility(View.GONE)
            Toast.makeText(context, R.string.net_not_give_force, Toast.LENGTH_SHORT).show()
        } else if (type == "loading") {
            defaultDrawableId = R.drawable.lib_custom_progress_dialog
            imgUrl = imgUrls.loading
            loadingImage?.setVisibility(View.GONE)
            loadingProgress?.setVisibility(View.VISIBLE)
        } else {
            defaultDrawableId = R.drawable.no_content
            imgUrl = imgUrls.noContent
            loadingImage?.setVisibility(View.VISIBLE)
            loadingProgress?.setVisibility(View.GONE)
        }
        val defaultImg = ContextCompat.getDrawable(context, defaultDrawableId)
        // forceDefault shows the bundled drawable and skips any remote image.
        if (forceDefault) {
            loadingImage?.setImageDrawable(defaultImg)
            return
        }
        if (TextUtils.isEmpty(imgUrl)) {
            // An empty config URL falls back to a placeholder path for this type. If that is also
            // empty, the else branch below shows the bundled drawable.
            imgUrl = getPlaceholderPath(context, type)
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            // While the remote image loads, the image view is shown even for the loading state.
            loadingImage?.setVisibility(View.VISIBLE)
            loadingProgress?.setVisibility(View.GONE)
            GlideUtils.loadUrl(imgUrl, context, object : GlideUtils.GlideLoadListener {
                override fun success(drawable: Drawable) {
                    loadingImage?.setImageDrawable(drawable)
                }

                override fun failed() {
                    // On failure, a screen still in the loading state goes back to the spinner.
                    // Any other state gets the bundled drawable.
                    if ("loading" == currentState) {
                        loadingProgress?.setVisibility(View.VISIBLE)
                        loadingImage?.setVisibility(View.GONE)
                    } else {
                        loadingProgress?.setVisibility(View.GONE)
                        loadingImage?.setVisibility(View.VISIBLE)
                        loadingImage?.setImageDrawable(defaultImg)
                    }
                }

                override fun success() {}
            })
        } else {
            loadingProgress?.setVisibility(View.GONE)
            loadingImage?.setVisibility(View.VISIBLE)
            loadingImage?.setImageDrawable(defaultImg)
        }
    }

}
