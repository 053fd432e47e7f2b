/*
 * Shows one top-level comment with its paged replies in a dialog and lets the user reply through a
 * popup. initView reads the arguments, configures the popup and a CommentAdapter seeded with the
 * parent comment, then requests the first page. Refresh resets and load-more advances the shared
 * page counter; both go through getNetInfo to the invoker, whose ReplyCommentDataCallBack either
 * rebuilds or extends the adapter list. EventBus events registered in onCreate and dropped in
 * onDestroy trigger a reload on a comment update or close the dialog on removal.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.bean.OnCommentRemove
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.fragment.BaseDialogFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.interfaces.ICommentObj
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.aappfactory_dialog_reply.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReplyListDialogFragment : BaseDialogFragment(), OnLoadMoreListener, OnRefreshListener, CommentReplyListener,
    CommentPopupWindow.SubmitCommentListener {
    /**
     * 1-based page; it is changed before each request, so the callback reads the page that was
     * just asked for.
     */
    private var page = 1

    private lateinit var adapter: CommentAdapter
    private lateinit var mCommentItem: NewsCommentItem
    private lateinit var invoker: ReplyCommentListDataInvoker
    var isShowDianZan = true
    var isShareVisible = true
    private lateinit var commentPop: CommentPopupWindow
    private var type = 0
    override fun getLayoutResID(): Int {
        setTopOffset(100)
        return R.layout.aappfactory_dialog_reply
    }

    override fun initView() {
        arguments?.run {
            // The parent comment is required: the !! throws if NEWS_COMMENT_ITEM is missing, and
            // every lateinit field below depends on initView running first.
            mCommentItem = getParcelable("NEWS_COMMENT_ITEM")!!
            isSpider = getBoolean("isSpider", false)
            hideHuifuName = getBoolean("hideHuifuName", false)
            isShowDianZan = getBoolean("isShowDianZan", true)
            isShareVisible = getBoolean("isShareVisible", true)
            // Defaults to 1 here although the field starts at 0; the value feeds both the popup
            // and the non-spider request.
            type = getInt("type", 1)
        }

        commentPop = CommentPopupWindow(requireActivity() as Activity?)
        commentPop.commentListener = this
        commentPop.articleItem = mCommentItem
        commentPop.type = type

        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        adapter = CommentAdapter(requireContext())
        adapter.isReplyDetail = true
        adapter.hideHuifuName = hideHuifuName
        adapter.commentReplyListener = this@ReplyListDialogFragment
        adapter.isShowDianZan = isShowDianZan
        adapter.isShareVisible = isShareVisible
        arguments?.run {
            adapter.mShareUrl = getString("shareUrl")
            adapter.newsTitle = getString("newsTitle")
            adapter.microLive = getBoolean("microLive", false)
        }
        adapter.isSpider = isSpider
        adapter.mShareViewHolder = ShareViewHolder(Utility.findViewById<View>(mRootView, R.id.commentShareLayer))
        adapter.dataList.clear()
        // Seeds the parent comment as the first row so it shows before any reply page arrives.
        adapter.dataList.add(mCommentItem)
        mRecyclerView.adapter = adapter

        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setDisableContentWhenRefresh(true)
        mRefreshLayout.setDisableContentWhenLoading(true)

        // Replaces the articleItem set earlier with the one held by CommentPopFactroy; the
        // nullable cast lets a null value through.
        commentPop.articleItem = CommentPopFactroy.articleItem as ICommentObj?
        invoker = ReplyCommentListDataInvoker(ReplyCommentDataCallBack())

        // Must run after the invoker is built, since getNetInfo uses it.
        getNetInfo()
        iv_back.setOnClickListener {
            dismiss()
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with page 2 shown, load-more sets page to 3 and requests it; on fault the
        // callback sets it back to 2.
        page++
        getNetInfo()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 1 makes the callback clear and rebuild the list instead of appending.
        page = 1
        getNetInfo()
    }

    /**
     * 回复评论
     */
    override fun onCommentReply(item: NewsCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
        // The parent comment's id fills all three id slots of the report.
        BeaconReportManager.getInstance()
            .reply_comment(
                item.commentid.toString(),
                item.content, item.commentid.toString(), item.commentid.toString()
            )
    }

    /**
     * 回复评论
     */
    override fun onCommentReply(item: ReplyCommentItem) {
        commentPop.isReply = true
        commentPop.setReplyData(item)
        commentPop.show(mRootView)
        // A reply has no top-level id or text here, so empty strings are sent and only the parent
        // and reply ids are reported.
        BeaconReportManager.getInstance().reply_comment(
            "",
            "", item.parentCid.toString(), item.reply_id.toString()
        )
    }

    private fun getNetInfo() {
        // Spider mode calls the community endpoint with no user id; otherwise the current user's
        // id and type are sent.
        if (isSpider) {
            invoker.getCommunityReplyCommentList("" + mCommentItem.commentid, page)
        } else {
            val info = UserInfo.getUserInfo(requireContext())
            invoker.getReplyCommentList(info.userid, type, "" + mCommentItem.commentid, page)
        }
    }


    override fun failed() {}

    /**
     * Called after the popup submits a reply: the popup closes and the list reloads from page 1 so
     * the new reply appears.
     */
    override fun success() {
        commentPop.dismiss()
        onRefresh(mRefreshLayout)
    }

    private var isSpider = false

    inner class ReplyCommentDataCallBack : DataInvokeCallBack<ReplyListHelper> {
        override fun success(result: ReplyListHelper) {
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()
            mLoadingView.visibility = View.GONE
            // Load-more stays enabled only while pages remain, e.g. page 3 of 3 disables it.
            mRefreshLayout.setEnableLoadMore(result.page < result.pages)
            // The first page rebuilds the header rows: parent comment, then ReplyAllTag, with
            // allSize taken from the total; later pages are appended after them.
            if (page == 1) {
                adapter.dataList.clear()
                adapter.dataList.add(mCommentItem)
                adapter.dataList.add(ReplyAllTag())
                adapter.allSize = result.total
            }
            for (replyCommentItem in result.replyCommentItemList) {
                // Each reply is given the parent's text, which is then shown with it.
                replyCommentItem.setMainComment(mCommentItem.content)
            }
            adapter.dataList.addAll(result.replyCommentItemList)
            adapter.notifyDataSetChanged()
        }

        override fun fault(data: Any) {
            // Undoes the increment so a retry asks for the same page again; load-more is also
            // switched off.
            page--
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.finishRefresh()
            mLoadingView.visibility = View.GONE
            mRefreshLayout.setEnableLoadMore(false)
        }

    }

    private var hideHuifuName: Boolean = false

    /**
     * Any OnCommentUpdate event reloads the replies from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(commentUpdate: OnCommentUpdate?) {
        onRefresh(mRefreshLayout)
    }

    /**
     * Removal of a comment closes the whole dialog instead of updating the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveComment(commentRemove: OnCommentRemove?) {
        dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy so that events reach this fragment only
        // during its lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
