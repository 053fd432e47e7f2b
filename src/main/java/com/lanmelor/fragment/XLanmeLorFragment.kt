/*
 * Shows a paged, pull-to-refresh list of articles for one author menu entry, fetched from a remote
 * API. newInstance packs the menu item and user id into the arguments, and initView reads them
 * back, wires the adapter, list and refresh layout, then loads page 1. onRefresh resets pageIndex
 * and onLoadMore advances it before calling loadData. The result handler then either replaces or
 * extends the adapter's list depending on pageIndex. Each article gets display flags from the
 * server config before it is added, and tapping a row passes the item to NewsItemClickUtils.
 */
package com.lanmelor.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.details.ArticleShareActivity
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.details.been.menufragmentlist.AuthorMenuItemResult2
import kotlinx.android.synthetic.main.fragment_baserecyclerlist_view.*

class XLanmeLorFragment : BaseFragment(), OnRefreshLoadMoreListener, PlayClickListener,
        OnItemClickListener {

    // Empty catalog item shared by the adapter and the item-click handler.
    val catalogItem = CatalogItem()
    lateinit var adapter: NewsListItemStyleAdaptor
    // One-based page number, shared by the refresh callbacks and loadData's result handler, which
    // uses it to detect the first and last pages.
    protected var pageIndex = 1
    protected var perPageSize = 15
    var menuItem: AuthorMenuItem? = null
    var videoPlayerListenerUtil: VideoListPlayerUtil? = null
    var user_id: String? = null
    lateinit var serverAppConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo
    override fun getLayoutResID(): Int = R.layout.fragment_baserecyclerlist_view
    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        // Must be set before loadData runs, because setShowSwitch reads this lateinit field for
        // every article.
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        // Keys "data" and "user_id" match those written in newInstance.
        menuItem = arguments?.getParcelable("data")
        user_id = arguments?.getString("user_id", "")
        adapter = NewsListItemStyleAdaptor(requireContext(), this)
        adapter.catalogItem = catalogItem
        videoPlayerListenerUtil = VideoListPlayerUtil(activity as Context?, listView)
        adapter.listView = listView
        listView.adapter = adapter
        listView.onItemClickListener = this
        refreshLayout.setOnRefreshLoadMoreListener(this)
        // Called last so that the adapter, listView and refreshLayout are all set before the
        // result handler touches them.
        loadData()
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(mentItem: AuthorMenuItem, user_id: String? = "", isShanShiPinStyle: Boolean = false)
                : XLanmeLorFragment {
            // Both newInstance overloads funnel through here, so every instance carries the same
            // three argument keys.
            val args = Bundle()
            args.putParcelable("data", mentItem)
            args.putString("user_id", user_id)
            args.putBoolean("IS_SHANSHIPIN_STYLE", isShanShiPinStyle)
            val fragment = XLanmeLorFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadData()
    }

    // Passing false stops any video playing in the list; passing true does nothing.
    fun isChecked(value: Boolean) {
        if (!value)
            videoPlayerListenerUtil?.stopPlay()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }

    private fun loadData() {
        // Requests one page for this user and menu id, then parses the response into
        // AuthorMenuItemResult2 using the schedulers from RxUtils.
        DataInvokeUtil.getLanmeLorApi().getAuthorMenuContent(user_id, menuItem?.id, pageIndex).compose(
                RxUtils.schedulersTransformer()).compose(
                TransUtils.fastJSonTransform(AuthorMenuItemResult2::class.java)).subscribe({ result ->
            if (activity != null && view != null) {
                // This block only runs while the fragment is attached and has a view, since the
                // synthetic view references depend on it.
                refreshLayout.finishRefresh()
                closeStateView()
                // With lastPage 3, page 3 shows the no-more-data footer and page 2 finishes
                // normally.
                if (pageIndex == result.data.paging.lastPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore()
                }
                if (result.isState) {
                    when (menuItem?.type) {
                        1 -> {
                            // Page 1 replaces the list and later pages append to it, so a refresh
                            // with 10 old rows ends with only the new page.
                            if (pageIndex == 1)
                                adapter.listContentData?.clear()
                            // The first load can find no list yet, so the flagged page becomes the
                            // list itself.
                            if (adapter.listContentData == null) {
                                adapter.listContentData =
                                        setShowSwitch(result.data.meta.article)
                            } else {
                                adapter.listContentData.addAll(
                                        setShowSwitch(result.data.meta.article))
                            }
                            adapter.notifyDataSetChanged()
                            // A host ArticleShareActivity receives a copy of the whole accumulated
                            // list after every page.
                            if (activity is ArticleShareActivity) {
                                (activity as ArticleShareActivity).setShareData(
                                        adapter.listContentData.toMutableList())
                            }

                        }
                        // Menu types 2 and 3 only log; any other type is ignored.
                        2 -> {
                            Log.w("APPTAG", "no action")
                        }
                        3 -> {
                            Log.w("APPTAG", "no action")
                        }
                    }
                }
                // An empty list after loading shows the no-content view, while a null list shows
                // nothing.
                if (adapter.listContentData != null && adapter.listContentData.isEmpty())
                    showStateView(TYPE_NO_CONTENT, false)
            }
        }, { error ->
            Log.w("APPTAG", error.message.toString())
            // Both refresh and load-more indicators are stopped, because the failed request could
            // have been either kind.
            if (activity != null && view != null) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        })
    }

    // Mutates the given items in place and returns the same list. Each flag is true only when its
    // config value equals 1, so show_hit_count 0 hides hit counts on every item.
    fun setShowSwitch(items: List<ArticleItem>): List<ArticleItem> {
        items.forEach {
            it.mShowSwitch = ShowSwitch()
            it.mShowSwitch.allowShowHitCount = (serverAppConfigInfo.show_hit_count == 1)
            it.mShowSwitch.allowShowInteractionCount = serverAppConfigInfo.show_interaction_count == 1
            it.mShowSwitch.allowShowPublishDate = serverAppConfigInfo.show_publish_date == 1
            it.mShowSwitch.allowShowSource = serverAppConfigInfo.show_source == 1
            it.mShowSwitch.allowShowComment = serverAppConfigInfo.is_comment == 1
        }
        return items
    }
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The row position indexes the adapter directly, and the item's type selects how
        // NewsItemClickUtils opens it.
        val item = adapter.getItem(position)
        NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item, catalogItem)
    }

    override fun onPlayIcoClick(rootView: View?, container: ViewGroup?, item: ArticleItem?) {

    }
}
