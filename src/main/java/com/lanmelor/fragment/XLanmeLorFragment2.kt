/*
 * Shows a paged list of articles for one catalog id, fetched from the CMS API into an embedded
 * list view that supports pull-to-refresh and load-more. initView wires the adapter, the video
 * player helper and the click and refresh listeners, then starts the first load. onRefresh resets
 * pageIndex to 1 and onLoadMore advances it; both then call loadData. loadData requests that page,
 * sets each item's display switches from the server config, and either replaces or extends the
 * adapter's list. Taps on list rows go to NewsItemClickUtils, and isChecked(false) stops video
 * playback.
 */
package com.lanmelor.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.bundleOf
import com.fenralia.app.assembly.widget.EmbedListView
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
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.details.ArticleShareActivity
import com.lanmelor.details.been.menufragmentlist.AuthorMenuItemResult3

class XLanmeLorFragment2 : BaseFragment(), OnRefreshLoadMoreListener, PlayClickListener,
    AdapterView.OnItemClickListener {

    lateinit var adapter: NewsListItemStyleAdaptor
    var catalog_id: String? = null


    /**
     * Assigned in initView before the first loadData call, so it is ready when setShowSwitch reads
     * it on each result.
     */
    lateinit var serverAppConfigInfo:AppFactoryGlobalConfig.ServerAppConfigInfo


    var videoPlayerListenerUtil: VideoListPlayerUtil? = null

    /**
     * A single empty instance, shared by the adapter and every item click.
     */
    val catalogItem: CatalogItem = CatalogItem()

    companion object{
        @JvmStatic
        @JvmOverloads
        fun newInstance(catalog_id:String,isShanShiPinStyle:Boolean = false):XLanmeLorFragment2{
            // The "catalog_id" value stored here is read back in initView.
            return XLanmeLorFragment2().apply {
                arguments = bundleOf(
                    "catalog_id" to catalog_id,
                    "IS_SHANSHIPIN_STYLE" to  isShanShiPinStyle
                )
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_baserecyclerlist_view
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)

        // Falls back to an empty string when the key is absent, but stays null when the fragment
        // has no arguments at all.
        catalog_id = arguments?.getString("catalog_id","");

        adapter = NewsListItemStyleAdaptor(requireContext(), this)
        adapter.catalogItem = catalogItem


        videoPlayerListenerUtil = VideoListPlayerUtil(
            activity,
            requireView().findViewById(R.id.listView)
        )

        adapter.listView =  requireView().findViewById(R.id.listView)

        requireView().findViewById<EmbedListView>(R.id.listView).adapter = adapter
        requireView().findViewById<EmbedListView>(R.id.listView).onItemClickListener = this
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)
        loadData()
    }

    /**
     * One-based page counter shared by the refresh callbacks and the result handler, which uses it
     * to choose between clearing and appending and to detect the last page.
     */
    protected var pageIndex = 1
    protected var perPageSize = 15

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadData()
    }

    /**
     * Only a false value has an effect, stopping any playing video; true leaves playback alone.
     */
    fun isChecked(value: Boolean) {
        if (!value){
            videoPlayerListenerUtil?.stopPlay()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }

    private fun loadData() {
        // Requests page pageIndex with ten items per page, switches schedulers, then parses the
        // response into AuthorMenuItemResult3.
        DataInvokeUtil.getLanmeLorApi().getArtilceCms(catalog_id, pageIndex, 10)
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(AuthorMenuItemResult3::class.java))
            .subscribe({ result: AuthorMenuItemResult3 ->
                if(activity != null && view != null){
                    // The activity and view check above lets requireView run here without throwing
                    // after the fragment has been detached.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                    closeStateView()
                    // For example, with lastPage 3, the second load-more sets pageIndex to 3, and
                    // load-more is then closed with no more data.
                    if (pageIndex == result.data.paging.lastPage) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMoreWithNoMoreData();
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                    }
                    // Only a result whose isState is true changes the list; otherwise just the
                    // indicators and state view are updated.
                    if (result.isState) {
                        // A refresh resets to page 1, so the old rows are cleared and replaced
                        // rather than appended to.
                        if (pageIndex == 1) {
                            adapter.listContentData?.clear()
                        }
                        if (adapter.listContentData == null) {
                            // When the adapter has no list yet, the returned list becomes its
                            // list.
                            adapter.listContentData = setShowSwitch(result.data.meta)
                        } else {
                            adapter.listContentData.addAll(setShowSwitch(result.data.meta))
                        }
                        adapter.notifyDataSetChanged()
                        if (activity is ArticleShareActivity) {
                            val activity = activity as ArticleShareActivity
                            // Hands the activity a separate mutable copy of the current rows.
                            activity.setShareData(adapter.listContentData.toMutableList())
                        }
                    }
                    // A null list means nothing has loaded yet, so the no-content view appears
                    // only after a load leaves the list empty.
                    if (adapter.listContentData != null && adapter.listContentData.isEmpty()) {
                        showStateView(TYPE_NO_CONTENT, false)
                    }
                }

            }) { throwable: Throwable ->
                Log.w("APPTAG", throwable.message.toString());
                // On error the refresh and load-more indicators are finished and the network state
                // view is shown.
                view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            }
    }

    // Applies the server's display switches to every item
    fun setShowSwitch(items: MutableList<ArticleItem>): MutableList<ArticleItem> {

        // Mutates the items in place and returns the same list, giving each item a new ShowSwitch.
        for (item in items){
            item.mShowSwitch = ShowSwitch()
            // A flag is on only when its config value is exactly 1; for example, 0 or 2 hides the
            // hit count.
            item.mShowSwitch.allowShowHitCount = (serverAppConfigInfo.show_hit_count == 1)
            item.mShowSwitch.allowShowInteractionCount = (serverAppConfigInfo.show_interaction_count == 1)
            item.mShowSwitch.allowShowPublishDate = (serverAppConfigInfo.show_publish_date == 1)
            item.mShowSwitch.allowShowSource = (serverAppConfigInfo.show_source == 1)
            item.mShowSwitch.allowShowComment = (serverAppConfigInfo.is_comment == 1)
        }

        return items
    }

    override fun onPlayIcoClick(rootView: View?, container: ViewGroup?, item: ArticleItem?) {
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
        val item = adapter.getItem(i)
        // The item's type decides how NewsItemClickUtils opens it, and the shared catalogItem is
        // passed along with it.
        NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item, catalogItem)

    }
}
