/*
 * Shows the comment list for one micro-live article on a black screen, with the author header, a
 * follow button, a view count and a like button. initArgs reads the article and catalog from the
 * fragment arguments, then initView wires the views and calls autoRefresh, which reaches onRefresh
 * and then refresh. refresh asks commentListInvoker for a page, and the answer comes back through
 * success or fault. A detail request is tagged with the timeStamp object, and the two EventBus
 * subscribers act only on events that carry that same object, updating the view count and the like
 * button. Like results from newsLikePresenter come back through updateLikesSuccess and
 * updateLikesFault.
 */
package com.torvarex.project.shanshipin.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinMicroLiveCommentAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.eventbus.control.NormalNewsDetailControl
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ReadDataReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDivider
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.model.CommentListDataReciver
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.analysis.AnalysisUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yalantis.ucrop.util.SelectedStateListDrawable
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is the callback for the comment-list invoker (success/fault), the refresh layout's
 * pull and load-more listener, and the like presenter's ILikesNumUpdate target.
 */
class ShanShiPinMicroLiveComment : HqyNavFragment(), OnRefreshLoadMoreListener, DataInvokeCallBack<CommentListDataReciver>, ILikesNumUpdate {

    /**
     * Set from the "data" argument and replaced by the fuller item in updateLikeNum; initView,
     * refresh and the like code use it with !!, so it must be non-null by then.
     */
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null
    /**
     * Built with this fragment as its callback, so its pages arrive in success/fault; it is
     * released in onDestroy.
     */
    val commentListInvoker:CommentListDataInvoker by lazy { CommentListDataInvoker(this) }
    val adapter: ShanShiPinMicroLiveCommentAdapter by lazy { ShanShiPinMicroLiveCommentAdapter(requireContext()) }
    /**
     * Page 1 replaces the adapter's data, and any higher page is appended in success.
     */
    var pageIndex = 1//页码
    /**
     * The popup's comment listener triggers a delayed pull refresh, so a new comment reloads page
     * 1.
     */
    val commentDialogFram: CommentPopupWindow by lazy { CommentPopupWindow(activity) }
    var lanmeLorDetailController: LanmeLorDetailController = LanmeLorDetailController()
    /**
     * The read report's outcome is only logged; no view depends on it.
     */
    var readStatusInvoker: ReadStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }
    })
    /**
     * Lazy so that activity is available when it is first used; it reports like results back to
     * this fragment.
     */
    val newsLikePresenter: NewsLikePresenter by lazy {
         NewsLikePresenter( activity,this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_microlive_comment_list
    }

    override fun initArgs() {
        // If there is no "data" parcelable, articleItem stays null and the id sent below becomes
        // the string "null".
        articleItem = getFragmentArguments().getParcelable("data")
        catalogItem = getFragmentArguments().getParcelable("catalog")
        readStatusInvoker.readStatistics(articleItem?.id.toString(), 1, 0)
    }

    override fun initView() {
        mRootView.setBackgroundColor(Color.BLACK)
        // The like icon is wrapped with the app's tint color, so its selected state (liked) looks
        // different from the normal one.
        var themeDrawable: Drawable? =  SelectedStateListDrawable(ContextCompat.getDrawable(requireActivity(),R.drawable.shanshipin_microlive_like), DefaultBgUtil.getTintColor(requireActivity()))
        requireView().findViewById<ImageView>(R.id.likeAction).setImageDrawable(themeDrawable)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setBackgroundColor(Color.BLACK)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setBackgroundColor(Color.BLACK)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setFooterTextColor(Color.WHITE)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setHeaderTextColor(Color.WHITE)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            MicroLiveDivider(
                requireContext().resources.getDimensionPixelOffset(R.dimen.dimen10)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
          // The state view covers the list; tapping it while it is not already loading shows
          // loading and re-requests the current pageIndex.
          loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        loadingView.setBackgroundColor(Color.BLACK)
        loadingView.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                refresh()
            }
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)

        // Load-more stays off until success has a non-empty list, so an empty first page cannot
        // page forward.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)

        // The listener set above turns this into onRefresh, which loads page 1.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)?.getRefreshHeader()?.setPrimaryColors(Color.BLACK)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh)?.getRefreshFooter()?.setPrimaryColors(Color.BLACK)
        // The 500 ms delay lets the submitted comment be on the server before page 1 is fetched
        // again.
        commentDialogFram.setOnCommentListener {content, s, s1 ->
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).autoRefresh(500)
        }


        requireView().findViewById<TextView>(R.id.letmeSay).setOnClickListener {
            commentDialogFram.articleItem = articleItem
            commentDialogFram.show(requireActivity().window.decorView)
        }
        // showSpiderInfo runs before the hit-count check below, so for a zero count the check
        // below hides the count that showSpiderInfo just showed.
        showSpiderInfo()

        var normalNewsDetailControl = NormalNewsDetailControl()
        // An empty catid means no catalog was passed, and an empty userId means the user is not
        // logged in.
        var catid = if (catalogItem != null) catalogItem!!.catid else "";
        var userId: String = "";
        if (UserInfo.getUserInfo(activity).isLogin) {
            userId = UserInfo.getUserInfo(activity).userid;
        }
        // A new Long boxed as Any; the subscribers compare it with ===, so only the responses to
        // this exact getDetail call pass their check.
        timeStamp = System.currentTimeMillis()
        normalNewsDetailControl.getDetail(articleItem!!.id, catid, userId, timeStamp)


        // A null or zero hitCount hides the label; reciveReadsCount may later overwrite it with
        // the server's reads.
        if ((articleItem?.hitCount ?: 0L) > 0L ) {
            requireView().findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hitCount).text = articleItem!!.hitCount_format + "人次观看"
        } else {
            requireView().findViewById<TextView>(R.id.hitCount).visibility = View.GONE
        }
        setAttention()
    }
    /**
     * The icon's selected state mirrors isFollowed, and the click hands the author's id, name and
     * this view to SpiderKit.attention.
     */
    private fun setAttention() {
        requireView().findViewById<ImageView>(R.id.attention).isSelected = articleItem?.isFollowed() ?: false
        requireView().findViewById<ImageView>(R.id.attention).setOnClickListener(View.OnClickListener {
            SpiderKit.attention(
                requireContext(),
                articleItem?.spider_user?.userId,
                articleItem?.spider_user?.userName,
                null,
                requireView().findViewById<ImageView>(R.id.attention)
            )
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background is set again here, as well as in initView.
        mRootView.setBackgroundColor(Color.BLACK)

    }
    /**
     * The author block appears only when the article has a spider_user; otherwise the header, the
     * author name and the hit count are all hidden.
     */
    fun showSpiderInfo() {

        if (articleItem?.spider_user != null) {
            requireView().findViewById<RelativeLayout>(R.id.attentionLayout).visibility = View.VISIBLE
            val spiderInfo = articleItem?.spider_user
            requireView().findViewById<ImageView>(R.id.userIcon).setOnClickListener {
                MediaAuthorDetailActivity.start(
                    it.context,
                    spiderInfo?.userId,
                    spiderInfo?.userName
                )
            }

            requireView().findViewById<TextView>(R.id.author).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.author).text = articleItem!!.spider_user!!.userNickName

            requireView().findViewById<TextView>(R.id.hitCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.hitCount).text = articleItem!!.hitCount_format + "人次观看"


            // The image is loaded only if the placeholder drawable resolves, and the placeholder
            // shows until it does.
            val default = ContextCompat.getDrawable(requireActivity(), com.fenralia.app.newsmodule.R.drawable.new_user_logo_login)
            default?.let {   load(requireView().findViewById(R.id.userIcon), articleItem!!.spider_user!!.userImage, it)}
        } else {
            requireView().findViewById<RelativeLayout>(R.id.attentionLayout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.author).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.hitCount).visibility = View.GONE
        }

    }
// 用于按引用匹配详情请求返回的事件
var timeStamp: Any = System.currentTimeMillis()

    /**
     * Acts only on the event tied to this fragment's detail request; it unregisters on the first
     * match, so later read events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reciveReadsCount(reciver: ReadDataReciver) {
        if (reciver.otherData === timeStamp) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }

            // Analytics run in both branches; only on success are the count text and visibility
            // updated, for example reads 0 hides the label and still sets "0人次观看".
            if (reciver.state) {
                AnalysisUtils.readsAnalysis(activity, articleItem, reciver.virtualIncrement)
                if (reciver.reads > 0) {
                    requireView().findViewById<TextView>(R.id.hitCount).visibility =  View.VISIBLE;
                } else {
                    requireView().findViewById<TextView>(R.id.hitCount).visibility =  View.GONE;
                }
                requireView().findViewById<TextView>(R.id.hitCount).text = "${reciver.reads}人次观看"
            } else {
                AnalysisUtils.readsAnalysis(activity, articleItem, reciver.virtualIncrement)
            }
        }
    }

    /**
     * 点赞列表获取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updateLikeNum(data: ArticleItemReciver) {
        // This subscriber is sticky, so an event posted before registration is still delivered,
        // but only one whose otherData is this timeStamp is used.
        if (data.otherData === timeStamp) {
            if (data.articleItem != null && activity != null) {
                // The detailed item from the server replaces the argument copy, so the later like
                // counts start from its supportCount.
                articleItem = data.articleItem!!
                if (showLikeBtn(articleItem!!)) {
                    requireView().findViewById<ImageView>(R.id.likeAction).visibility = View.VISIBLE
                    if (newsLikePresenter != null) {
                        val addLikeDataInvoke = newsLikePresenter.addLikeDataInvoke
                        // initLikes sets up the like button and count from the new item, then
                        // getLikeStatus asks for the current like state.
                        NewsLikePresenter.initLikes(
                            addLikeDataInvoke,
                            requireView().findViewById<ImageView>(R.id.likeAction),
                            requireView().findViewById<TextView>(R.id.likeCount),
                            articleItem,
                            activity,
                            1
                        )
                        LikeRefreshUtils.getLikeStatus(
                            requireActivity(), articleItem!!, newsLikePresenter,
                            requireView().findViewById<ImageView>(R.id.likeAction)
                        )
                    }
                }
            }
        }
    }
    override fun onDestroy() {
        // The invoker is released before super so it does not call back into a destroyed fragment.
        commentListInvoker?.destory()
        super.onDestroy()
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after page 1 this asks for page 2, which success appends.
        pageIndex++
        refresh()
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        refresh()
    }
    /**
     * The first argument to getCommentList is always 1, and pageIndex decides which page is
     * fetched.
     */
    internal fun refresh(){
        val userInfo = UserInfo.getUserInfo(context)
        commentListInvoker.getCommentList(1, articleItem!!.id.toString(), pageIndex, userInfo.userid)
    }

    override fun success(data: CommentListDataReciver) {
        // A result that arrives after the fragment is detached is dropped before any view is
        // touched.
        if (activity == null) {
            return
        }

        // Both finish calls are made, because a single result may answer either a pull refresh or
        // a load-more.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()

        // For example, page 2 with 10 comments over 20 shown gives 30 items, and load-more stays
        // on.
        if (data.state && data.commentList != null && data.commentList.size > 0) {
            if (pageIndex == 1) {
                adapter.setData(data.commentList)
            } else {
                if (adapter.data == null) {
                    adapter.setData(data.commentList)
                } else {
                    adapter.data.addAll(data.commentList)
                }
            }
            adapter.notifyDataSetChanged()
            if (adapter.itemCount > 0) {
                closeStateView()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
            } else {
                showStateView(TYPE_NO_CONTENT, false)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            }
        } else {
            // No items at all goes to fault(null), which shows the no-content view; an empty page
            // after existing items only marks the end of the list.
            if (adapter.itemCount == 0) {
                fault(null)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            } else {
                if (data.commentList != null && data.commentList.isEmpty()) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    override fun fault(data: Any?) {
        if (activity == null) {
            return
        }
        // A null argument means no content, while any other value shows the network-error state.
        if (data == null) {
            showStateView(TYPE_NO_CONTENT, false)
        } else {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishLoadMore()
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).finishRefresh()
        // Load-more is turned off, but pull refresh stays on so the user can retry.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
    }
    override fun updateLikesFault(data: Any?) {
        if (activity == null) {
            return
        }
        ToastUtil.show(activity, "点赞失败")
    }

    /**
     * The like direction comes from likeAction's selected state before this result: unselected
     * counts it as a new like, selected counts it as an undo.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {
        if (activity == null) {
            return
        }

        try {
            var likeNum = 0L
            val supportCount = articleItem!!.supportCount
            if (!requireView().findViewById<ImageView>(R.id.likeAction).isSelected) {
                // A failed server result ends here with the failure toast and leaves the count
                // unchanged.
                if (!data.state) {
                    updateLikesFault(null)
                    return
                }
                // For example, supportCount 5 becomes 6 with red text; the icon's selected state
                // is left for getLikeStatus to refresh.
                likeNum = supportCount + 1
                requireView().findViewById<TextView>(R.id.likeCount).setTextColor(Color.parseColor("#FFE10415"))
                requireView().findViewById<TextView>(R.id.likeCount).text = likeNum.toString()
                ToastUtil.show(activity, R.string.dianzan_true)
                articleItem!!.isSupport =1
                LikeRefreshUtils.getLikeStatus(requireActivity(), articleItem!!, newsLikePresenter, requireView().findViewById<ImageView>(R.id.likeAction))
            } else {
                if (!data.state) {
                    updateLikesFault(null)
                    return
                }
                // For example, supportCount 5 becomes 4, the text goes white and the icon is
                // unselected here.
                likeNum = supportCount - 1
                requireView().findViewById<TextView>(R.id.likeCount).setTextColor(Color.parseColor("#FFFFFFFF"))
                requireView().findViewById<TextView>(R.id.likeCount).text = likeNum.toString()
                ToastUtil.show(activity, R.string.dianzan_fase)
                requireView().findViewById<ImageView>(R.id.likeAction).isSelected = false
                articleItem!!.isSupport =0
            }
            // The new count and isSupport are stored on the item and passed to the presenter, so
            // the next tap starts from the updated values.
            articleItem!!.supportCount = likeNum
            newsLikePresenter?.setIsSupport(articleItem!!.isSupport)
         showLikeBtn(articleItem!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Whatever tagsflag or the server config hold, it makes likeAction visible and returns true.
     */
    fun showLikeBtn(item: ArticleItem): Boolean {
        if (item.tagsflag == 1) {
            if (null != AppFactoryGlobalConfig.getAppServerConfigInfo(activity).otherFunction) {
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(activity).otherFunction.support == 0) {
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.likeAction).visibility = View.VISIBLE

        return true
    }
    /**
     * The count is updated in updateLikesSuccess instead, so this callback does nothing.
     */
    override fun updateLikesNum(value: Int) {



    }
}
