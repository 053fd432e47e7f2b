/*
 * Shows the current user's replies as a paged list from a CMS endpoint, with pull-to-refresh and
 * load-more, and lets the user open the related post or answer a comment in a popup. A refresh or
 * load-more sets mPageIndex and calls getReplyList. Its callback clears the list on page 1,
 * appends the returned records, then sets the empty or error view and the footer state. The first
 * load runs once, from either choosed or onResume, and isFirstLoadingData stops the second call
 * from loading again. The popup is built in initOther, and toHuiFu fills it with the tapped row's
 * post and comment before showing it.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.adapter.UserHomeHuiFuAdapterV2
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.UserHomeHuiFu
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap

class UserHomeHuiFuFragmentV2 : HqyNavFragment(), OnRefreshLoadMoreListener {
    companion object {
        fun newInstance(): UserHomeHuiFuFragmentV2 {
            val fragment = UserHomeHuiFuFragmentV2()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in initRecyclerView and used with !! afterwards, so every list or click path assumes
     * initOther has already run.
     */
    private var mAdapter: UserHomeHuiFuAdapterV2? = null
    private val mDataList: MutableList<UserHomeHuiFu> = ArrayList()
    /**
     * Passed to the comment popup as its type.
     */
    private var type = 13
    /**
     * One-based page sent as pageNumber. onRefresh resets it to 1, onLoadMore increments it, and a
     * failed load-more steps it back.
     */
    private var mPageIndex = 1
    private var PAGE_SIZE = 10

    override fun getLayoutResID(): Int {
        return R.layout.fragment_user_home_huifu_v2
    }

    override fun initArgs() {
        super.initArgs()
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        super.initOther()
        // Starts in the loading state before the list and listeners are set up. The actual request
        // waits for choosed or onResume.
        showStateView(TYPE_LOADING, false)
        initRecyclerView()
        initCommentDialog()
        initListener()
    }

    /**
     * A successful submit and a dismiss both end in hideInputComment, so the popup closes the same
     * way in either case.
     */
    fun initCommentDialog() {
        commentPop = CommentPopupWindow(activity)
        commentPop!!.setOnCommentListener { content, s, s1 -> }
        commentPop!!.type = type
        // Reads the token from the fragment's arguments with a null default. newInstance puts no
        // keys in the Bundle it creates.
        val access_token = fragmentArguments.getString("access_token", null)
        commentPop!!.access_token = access_token
        commentPop!!.setAnonymousView()
        commentPop!!.commentListener = object : CommentPopupWindow.SubmitCommentListener {
            override fun success() {
                hideInputComment()
            }

            override fun failed() {}
        }
        commentPop!!.setOnDismissListener {
            hideInputComment()
        }
    }

    var commentPop: CommentPopupWindow? = null
    protected fun hideInputComment() {
        commentPop?.dismiss()
    }

    /**
     * Makes sure only the first of choosed or onResume starts the initial load.
     */
    private var isFirstLoadingData = true
    private fun initRecyclerView() {
        mAdapter = UserHomeHuiFuAdapterV2(mDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        mAdapter!!.bindToRecyclerView(requireView().findViewById(R.id.recyclerview))
    }

    private fun initListener() {
        // A tap on the state view retries only when it is not already loading, so repeated taps
        // don't start parallel first-page requests.
        loadingView!!.setOnClickListener { v: View? ->
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
        (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).setOnRefreshLoadMoreListener(this)

        mAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.tv_huifu -> {
                    // A row whose post has status 2 or 6 cannot be commented on, and the user gets
                    // a toast instead of the popup.
                    if (mAdapter!!.data!=null && mAdapter!!.data!![position]?.circleDynamic != null
                            && (mAdapter!!.data!![position]?.circleDynamic?.status == 2
                                    || mAdapter!!.data!![position]?.circleDynamic?.status == 6)) {
                        context?.let { toast(it, "帖子已下线或已删除，暂不能评论！") }
                    } else {
                        // A row with a reply whose id is above 0 opens the popup as a reply to
                        // that reply. Otherwise it answers the main comment.
                        if (mAdapter!!.data!![position]?.reply != null && mAdapter!!.data!![position]!!.reply!!.id > 0) {
                            toHuiFu(position, mAdapter!!.data!![position], true)
                        } else {
                            toHuiFu(position, mAdapter!!.data!![position], false)
                        }
                    }
                }
                R.id.clayout_dongtai_content -> {
                    if (mAdapter!!.data!=null &&mAdapter!!.data!![position]?.circleDynamic != null) {
                        // The detail screen opens only when the post's status is neither 2 nor 6.
                        // It receives the post object, fromType 9 and isShowMore false.
                        if (mAdapter!!.data!![position]?.circleDynamic?.status != 2 && mAdapter!!.data!![position]?.circleDynamic?.status != 6) {
                            val dongTaiIntent = Intent()
                            dongTaiIntent.setClass(requireContext(), DongTaiDetailActivity::class.java)
                            dongTaiIntent.putExtra("tieZiBean", mAdapter!!.data!![position]?.circleDynamic)
                            dongTaiIntent.putExtra("fromType", 9)
                            dongTaiIntent.putExtra("isShowMore", false)
                            startActivity(dongTaiIntent)
                        } else {
                            context?.let { toast(it, "帖子已下线或已删除！") }
                        }
                    }
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    private fun onRefresh() {
        // Going back to page 1 makes the callback finish the refresh and clear the old rows before
        // adding new ones.
        mPageIndex = 1
        getReplyList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    private fun onLoadMore() {
        // The index goes up before the request. onFailure steps it back, so page 3 failing leaves
        // it at 2 and the next load-more asks for 3 again.
        mPageIndex++
        getReplyList()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            // Covers the case where the tab was chosen before the fragment resumed. hadChoosed
            // comes from the base class.
            if (hadChoosed && isFirstLoadingData) {
                onRefresh()
                isFirstLoadingData = false
            }
        }
    }


    override fun choosed() {
        super.choosed()
        // Loads only while attached to an activity, and only the first time.
        if (activity != null) {
            if (isFirstLoadingData) {
                onRefresh()
                isFirstLoadingData = false
            }
        }
    }

    fun setEnableRefresh(enable: Boolean) {
        // Skips the change once the activity is gone or finishing.
        if (activity != null && !requireActivity().isFinishing) {
            (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).setEnableRefresh(enable)
        }
    }

    /**
     * Builds the query from the stored user's id, the current page and PAGE_SIZE, and sends it
     * with the tenant id from resources. The callback decides whether the footer can load more.
     */
    fun getReplyList() {
        val userInfo: UserInfo = UserInfo.getUserInfo(requireContext())
        val map: MutableMap<String?, Any?> = HashMap()
        map["userId"] = userInfo.userid
        map["pageNumber"] = mPageIndex
        map["pageSize"] = PAGE_SIZE
        val spiderCmsApi: SpiderCmsApi.ISpiderCmsApi = SpiderCmsApi.getSpiderCmsApi(requireContext())
        spiderCmsApi.getUserHomeReplyList(map, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataListBean<UserHomeHuiFu?>?> {
            override fun onResponse(call: Call<BaseDataListBean<UserHomeHuiFu?>?>, response: Response<BaseDataListBean<UserHomeHuiFu?>?>) {
                // Responses that arrive after the activity is gone or finishing are ignored, so
                // requireView is never reached without a view.
                if (activity == null || requireActivity().isFinishing) {
                    return
                }
                val userHomeHuiFuBaseDataListBean = response.body()
                val hasNextPage: Boolean
                // The refresh or load-more indicator is stopped before the body is checked, so it
                // stops even for an empty or failed body.
                if (mPageIndex == 1) {
                    (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).finishRefresh()
                    mDataList.clear()
                    mAdapter!!.replaceData(mDataList)
                } else {
                    (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).finishLoadMore()
                }
                // A missing body, a non-success flag or null data is treated as the last page, and
                // nothing is added.
                if (userHomeHuiFuBaseDataListBean == null || !userHomeHuiFuBaseDataListBean.isSuccess || userHomeHuiFuBaseDataListBean.data == null) {
                    hasNextPage = false
                } else {
                    val data = userHomeHuiFuBaseDataListBean.data
                    hasNextPage = data!!.isHasNextPage
                    if (data.pageRecords != null && data.pageRecords.size > 0) {
                        mAdapter!!.addData(data.pageRecords)
                    }
                }
                // The empty view is decided only for page 1. A later empty page just leaves the
                // rows already shown.
                if (mPageIndex == 1) {
                    if (mAdapter!!.data != null) {
                        if (mAdapter!!.data.size == 0) {
                            showStateView(TYPE_NO_CONTENT, false)
                        } else {
                            closeStateView()
                        }
                    } else {
                        showStateView(TYPE_NO_CONTENT, false)
                    }
                }
                // Without a next page, no-more-data is set so load-more stops; the footer follows the
                // content. With a next page, any earlier no-more-data mark is cleared.
                if (hasNextPage) {
                    (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).setEnableLoadMore(true)
                    (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).setNoMoreData(false)
                } else {
                    (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).setEnableFooterFollowWhenNoMoreData(true)
                    (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).setNoMoreData(true)
                }
            }

            override fun onFailure(call: Call<BaseDataListBean<UserHomeHuiFu?>?>, t: Throwable) {
                if (activity == null || requireActivity().isFinishing) {
                    return
                }
                // When a first-page refresh fails but rows are still shown, they stay visible and
                // only the state view closes. The network state shows only when the list is empty.
                if (mPageIndex == 1) {
                    (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).finishRefresh()
                    if (null != mAdapter!!.data && mAdapter!!.data.isNotEmpty()) {
                        closeStateView()
                        return
                    }
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    t.printStackTrace()
                } else {
                    (requireView().findViewById<View>(R.id.refreshLayout) as XSmartRefreshLayout).finishLoadMore()
                    // Rolls back the increment from onLoadMore so the same page is retried. The
                    // check keeps the index from dropping below 1.
                    if (mPageIndex > 1) {
                        mPageIndex -= 1
                    }
                }
            }
        })
    }

    /**
     * 打开评论框，回复该条评论或回复
     */
    fun toHuiFu(position: Int, userHomeHuiFu: UserHomeHuiFu?, isReplay: Boolean) {
        // Builds a share and comment target from the row's post. The title falls back to the
        // content when the title is empty. The item is set on both the popup and
        // CommentPopFactroy.
        if (null != userHomeHuiFu) {
            val dongTaiBean = userHomeHuiFu.circleDynamic
            if (dongTaiBean != null) {
                val articleItem = ArticleItem()
                articleItem.localShareType = 2
                articleItem.id = dongTaiBean.id
                articleItem.isSupport = 1
                articleItem.supportCount = dongTaiBean.praiseCount
                articleItem.commentCount = dongTaiBean.commentCount
                articleItem.title = if (!TextUtils.isEmpty(dongTaiBean.title)) dongTaiBean.title else dongTaiBean.content
                articleItem.logo = dongTaiBean.logo
                articleItem.url = dongTaiBean.shareUrl

                commentPop?.articleItem = articleItem
                CommentPopFactroy.articleItem = articleItem
            }
        }
        // In reply mode the parent id comes from the main comment and the name and avatar from the
        // reply. Otherwise all of them come from the main comment. Missing ids become 0.
        if (isReplay) {
            val replyItem = ReplyCommentItem()
            replyItem.parentCid = userHomeHuiFu?.commentMain?.id ?: 0L
            replyItem.avatar = userHomeHuiFu?.reply?.avatar
            replyItem.nickName = userHomeHuiFu?.reply?.nickName
            replyItem.uid = (userHomeHuiFu?.reply?.id ?: 0L).toString()
            commentPop?.isReply = true
            commentPop?.setReplyData(replyItem)
            // The popup is anchored to the fragment's root view from the base class.
            commentPop?.show(mRootView as View)
        } else {
            val replyItem = NewsCommentItem()
            replyItem.commentid = userHomeHuiFu?.commentMain?.id ?: 0L
            replyItem.avatar = userHomeHuiFu?.commentMain?.avatar
            replyItem.nickname = userHomeHuiFu?.commentMain?.nickName
            replyItem.uid = (userHomeHuiFu?.commentMain?.id ?: 0L).toString()
            commentPop?.isReply = true
            commentPop?.setReplyData(replyItem)
            commentPop?.show(mRootView as View)
        }


    }

    /**
     * Dismisses the popup before releasing it when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        commentPop?.dismiss()
        commentPop?.destory()
    }
}
