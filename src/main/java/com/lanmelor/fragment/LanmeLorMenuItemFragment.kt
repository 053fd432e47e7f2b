/*
 * Shows one author menu's content as a paged, pull-to-refresh list and plays videos inline within
 * it. newInstance packs the menu item, user id and a style flag into the fragment arguments;
 * onViewCreated reads them back, attaches a video player helper and a divider, then calls f5.
 * onRefresh and onLoadMore set pageIndex and call loadData, whose result replaces the adapter data
 * on page 1 and appends to it on later pages. Playback is stopped on pause or when isChecked
 * receives false, and the helper is destroyed with the fragment.
 */
package com.lanmelor.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.adapter.LanmeLorMenuItemFragmentListAdapter
import com.lanmelor.details.ArticleShareActivity
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.details.been.menufragmentlist.AuthorMenuItemResult
import com.lanmelor.details.been.menufragmentlist.IMenuItemList
import com.lanmelor.details.been.menufragmentlist.Meta
import com.lanmelor.view.RecycleViewDivider

/**
 * The fragment is its own refresh/load-more listener and passes itself to the adapter as the play
 * click listener.
 */
class LanmeLorMenuItemFragment : BaseRecyclerListFragment<BaseRecyclerAdapterX<IMenuItemList>>(),
    OnRefreshLoadMoreListener, PlayClickListener {

    /**
     * Both this and user_id stay null until onViewCreated copies them from the arguments, so a
     * request sent earlier would carry nulls.
     */
    var menuItem: AuthorMenuItem? = null
    var user_id: String? = null

    companion object {

        const val USER_ID = "user_id"
        const val DATA = "data"
        const val IS_SHANSHIPIN_STYLE = "IS_SHANSHIPIN_STYLE"

        /**
         * JvmOverloads also gives Java callers a two-argument version in which isShanShiPinStyle
         * is false.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            mentItem: AuthorMenuItem,
            user_id: String,
            isShanShiPinStyle: Boolean = false
        ): LanmeLorMenuItemFragment {
            val args = bundleOf(
                USER_ID to user_id,
                DATA to mentItem,
                IS_SHANSHIPIN_STYLE to isShanShiPinStyle
            )

            val fragment = LanmeLorMenuItemFragment().apply {
                arguments = args
            }
            return fragment
        }
    }

    /**
     * Filled from the arguments only when getRecyclerAdapter runs, so it reads false before the
     * adapter is built.
     */
    var isShanShiPinStyle: Boolean = false

    override fun getRecyclerAdapter(): BaseRecyclerAdapterX<IMenuItemList> {
        isShanShiPinStyle = arguments?.getBoolean(IS_SHANSHIPIN_STYLE, false) ?: false
        // activity!! throws if the fragment is not attached when the adapter is requested.
        return LanmeLorMenuItemFragmentListAdapter(activity!!, this)
    }

    override fun initView() {
        super.initView()
        recyclerView.isNestedScrollingEnabled = true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuItem = arguments?.getParcelable(DATA)
        user_id = arguments?.getString(USER_ID, "")
        // Built after super.onViewCreated because it takes the recyclerView and plays videos
        // inside its rows.
        videoPlayerListenerUtil = VideoListPlayerUtil(activity, recyclerView);
        recyclerView?.addItemDecoration(
            RecycleViewDivider(
                activity!!,
                LinearLayoutManager.VERTICAL,
                R.drawable.recycler_view_divider
            )
        )
        f5()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; the error path steps it back if load-more
        // fails.
        pageIndex++
        loadData()
    }

    /**
     * Resetting to page 1 makes the success path replace the list rather than append to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }

    /**
     * Requests page pageIndex of this menu for user_id, maps the JSON to AuthorMenuItemResult and
     * touches views only while the fragment still has an activity.
     */
    private fun loadData() {
        val contentID = menuItem?.id

        val authorMenuContent = DataInvokeUtil.getLanmeLorApi().getAuthorMenuContent(
            user_id,
            contentID,
            pageIndex
        )
        authorMenuContent.compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(AuthorMenuItemResult::class.java))
            .subscribe(
                { result: AuthorMenuItemResult ->
                    if (activity != null) {
                        refreshLayout.finishRefresh()
                        closeStateView()

                        // With lastPage 3, finishing page 3 disables further load-more, while page
                        // 2 only ends the spinner; this runs before the isState check, so it also
                        // applies when the state is false.
                        if (pageIndex == result.data.paging.lastPage) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }

                        if (result.isState()) {
                            // Only type 1 puts rows in the list; types 2 and 3 just log, and any
                            // other type changes nothing.
                            when (menuItem?.type) {

                                1 -> {
                                    val articleMapResult: Meta =
                                        result.data.meta as Meta
                                    if (pageIndex == 1) {
                                        recyclerAdapter?.data = articleMapResult.article
                                    } else {
                                        recyclerAdapter.data.addAll(articleMapResult.article)
                                    }

                                    if (pageIndex == 1) {
                                        // On page 1 the adapter is set on the RecyclerView again;
                                        // later pages only notify it of the appended rows.
                                        recyclerView.adapter = recyclerAdapter
                                    } else {
                                        recyclerAdapter?.notifyDataSetChanged()
                                    }
                                    // The share screen receives the whole accumulated list, cast
                                    // to a list of ArticleItem.
                                    if (activity is ArticleShareActivity) {
                                        (activity as ArticleShareActivity).setShareData(
                                            recyclerAdapter.data as MutableList<ArticleItem>
                                        )
                                    }
                                }

                                2 -> {
                                    Log.w("APPTAG", "no action")
                                }

                                3 -> {
                                    Log.w("APPTAG", "no action")
                                }
                            }
                        }

                        // A successful response that leaves the list empty shows the no-content
                        // state.
                        if (recyclerAdapter?.data?.isEmpty() == true) {
                            showStateView(TYPE_NO_CONTENT, false)
                        }
                    }
                },
                {
                    // The error path ends the refresh layout's spinners and keeps rows already
                    // shown; the state view appears only when the list is empty.
                    Log.w("APPTAG", "${it.message}")
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    // If load-more for page 3 fails, pageIndex drops back to 2, so the next
                    // load-more asks for page 3 again; a failed refresh keeps page 1.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                    if (recyclerAdapter?.data.isNullOrEmpty()) {
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    }
                }
            )

    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity!!, true)
    }

    var videoPlayerListenerUtil: VideoListPlayerUtil? = null
    /**
     * The helper gets the row and container, and whether goodsID is non-empty; its click callback
     * tags the item with the catalog id from catalogItem and opens it through NewsItemClickUtils.
     */
    override fun onPlayIcoClick(rootView: View, container: ViewGroup, item: ArticleItem) {
        videoPlayerListenerUtil?.setPlayerContainer(rootView, container, !TextUtils.isEmpty(item.goodsID),
            { v: View? ->
                item.setParentId(catalogItem?.catid)
                NewsItemClickUtils.OpenItemNewsHandle(
                        activity, item.type, item, catalogItem
                )
            },
            item
        )

        videoPlayerListenerUtil?.setVideoDetail("${catalogItem?.catid}", item);
    }

    /**
     * Only false has an effect, stopping any playing video; true leaves playback as it is.
     */
    fun isChecked(value: Boolean) {
        if (!value) {
            videoPlayerListenerUtil?.stopPlay()
        }
    }

    /**
     * Stops playback whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        videoPlayerListenerUtil?.stopPlay()
    }

    /**
     * The player helper is released before the base class tears the fragment down.
     */
    override fun onDestroy() {
        videoPlayerListenerUtil?.onDestroy()
        super.onDestroy()

    }


}
