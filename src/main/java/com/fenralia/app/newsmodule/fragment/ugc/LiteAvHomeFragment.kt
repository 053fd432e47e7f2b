/*
 * Shows one catalog as a vertical list of components above a two-column grid of article items,
 * loaded page by page. initView reads the catalog id and catalog from the arguments and sets up
 * both adapters. It then either replays saved page-one data through success or starts an auto
 * refresh. Refresh and load-more adjust page before getData requests it, and the result comes back
 * through success or fault, which read page to choose between replacing and appending. A grid tap
 * opens the detail activity with a filtered copy of the list and a matching start position.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.fenralia.app.fbnavsk.initFStyle
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalogListResult
import com.fenralia.app.newsmodule.fragment.ugc.view.LiteAvHotView
import com.fenralia.app.newsmodule.utils.ContentListCache
import com.fenralia.app.newsmodule.utils.GridItemDecoration
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.readData
import com.fenralia.app.newsmodule.utils.saveData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.NetWorkUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.app.view.basicstyle.YLRefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.IToRefresh

/**
 * 小视频
 */
class LiteAvHomeFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData?>, OnRefreshLoadMoreListener, IToRefresh {
    /**
     * Built in initView with this fragment as its callback, so every getData result comes back
     * through success or fault.
     */
    private lateinit var dataInvoker: NewsListDataInvoker
    /**
     * This is the 1-based page of the latest request: onRefresh resets it to 1, onLoadMore raises
     * it before fetching, and fault lowers it again when a later page fails.
     */
    private var page = 1
    private val perPage = 15
    private var catalogID: String? = null
    private lateinit var contentAdapter: LiteAvListAdapter3
    private lateinit var componentAdapter: BaseComponentAdapter<ComponentItem>
    /**
     * Cleared at init and on each refresh; success sets its pageNum and calls preload2 after every
     * delivered page.
     */
    var contentListCache: ContentListCache<Any> = ContentListCache(null)
    private var catalogItem: CatalogItem? = null //当前栏目的CatalogItem对象
    override fun getLayoutResID(): Int = R.layout.fragment_liteav_home_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies one of two top-spacing setups depending on hadChoosed.
        if (hadChoosed) {
            initFStyle(this, requireView().findViewById(R.id.mRefreshLayout), null)
        } else {
            navPaddingTopMatch(this)
        }
    }

    override fun initView() {
        // New arguments are copied into saveInstanceArguments, so a later initView without
        // arguments can still recover the id and catalog from there.
        if (fragmentArguments != null) {
            this.saveInstanceArguments = fragmentArguments
            catalogID = fragmentArguments.getString("id")
            catalogItem = fragmentArguments.getParcelable("catalog")
        } else if (this.saveInstanceArguments != null) {
            catalogID = this.saveInstanceArguments?.getString("id")
            catalogItem = this.saveInstanceArguments?.getParcelable("catalog")
        }
        loadingView = findViewById(R.id.mLoadingView)
        contentListCache.pageSize = perPage
        // Precondition: one of the two bundles must have supplied "id", or this throws.
        contentListCache.catalogId = catalogID!!
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(this)

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView1).layoutManager = LinearLayoutManager(requireContext())
        componentAdapter = BaseComponentAdapter(requireContext())
        componentAdapter.catalogItem = catalogItem
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView1).adapter = componentAdapter

        contentAdapter = LiteAvListAdapter3(requireContext())

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView2).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView2).addItemDecoration(GridItemDecoration(2,
                requireContext().resources.getDimensionPixelSize(R.dimen.dimen5), false))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView2).adapter = contentAdapter
        dataInvoker = NewsListDataInvoker(this)
        contentListCache.clear()
        showStateView(TYPE_LOADING, false)
        // Reads the JSON that success saved for page one under this catalog id. Because page is
        // still 1, a non-empty cached article list goes down success's replace path without a
        // request. Otherwise autoRefresh fires onRefresh, which fetches page one.
        val data = readData(catalogID.toString(), ArticleListData::class.java)
        if (data != null && data.articleList.size > 0) {
            success(data)
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        contentAdapter.setOnItemClickListener { _, _, i ->
            //设置大图list
            val articleList: MutableList<ArticleItem?> = ArrayList()
            // The list given to the detail screen leaves out the hot-discussion entries, so its
            // indices can differ from adapter positions.
            for (articleItem in contentAdapter.data) {
                if (articleItem?.type != 999960) {//排除热议Component组件类型
                    (articleList as ArrayList<ArticleItem?>).add(articleItem)
                }
            }
            //设置起始位置
            var startPosition = 0
            // Maps the tapped adapter position to its index in the filtered list by id. For
            // example, adapter [A, hot, B] with a tap on B (i = 2) gives startPosition 1. If
            // several entries share the id, the last one wins.
            for (j in articleList.indices) {
                if (contentAdapter.data[i]?.id == articleList[j]?.id) {
                    startPosition = j
                }
            }
            val startMod = LiteAvStartMod(articleList as ArrayList<ArticleItem>,startPosition,this.page,0,catalogID.toString(),null)
            LiteAvDetailActivity.startActivity(requireContext(),startMod)
        }
    }
    private fun getData() {
        // Runs asynchronously; the outcome arrives through success or fault, which read the page
        // value set by the caller.
        dataInvoker.getArticleListById(catalogID.toString(),page,perPage)
    }
    private fun getCmsCatalogList() {
        // Requests the catalog list and gives it to the hot view without its first entry; the
        // isNotEmpty check lets an empty list through unchanged.
        DataInvokeUtil.getLanmeLorApi()
            .getCmsCatalogList(31)
            .compose(TransUtils.fastJSonTransform(CmsCatalogListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe { result: CmsCatalogListResult? ->
                if (result!!.data.meta.isNotEmpty()){
                    result.data.meta.removeAt(0)
                }
                requireView().findViewById<LiteAvHotView>(R.id.hotView).setCmsCatalogList(result.data.meta)
            }
    }

    override fun success(data: ArticleListData?) {
        // success and fault both begin by re-enabling pull and load-more and finishing both
        // indicators, so the layout stops its spinner whatever the outcome.
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(true)
        if (data != null) {
            if (page == 1) {
                // Only page one is persisted, and only as its original JSON; initView reads this
                // back on the next start.
                saveData(catalogID.toString(), data.orginData.toString() + "")
                componentAdapter.setDate(data.componentItems)
                contentAdapter.setNewData(data.articleList)
                //浮窗相关
                val jbt = data.orginData.optJSONObject("data")
                // The float window is shown only when the data object carries float fields.
                // Otherwise it is hidden, so one from an earlier response does not stay after a
                // refresh.
                if (FloatButtonGroup.haveFloatField(jbt)) {
                    initFloatWin(jbt)
                } else {
                    hideFloatWin()
                }
            } else {
                // Later pages append, keeping items already loaded.
                contentAdapter.addData(data.articleList)
            }
            (requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).refreshFooter as? YLRefreshFooter)?.currentPage = page
            //预加载视频到缓存文件夹
            val articleList = data.articleList
            // Runs after the adapter update, so getRealPosition can find these items in the
            // adapter data.
            articleList?.let { preloadVideo(it) }
            // Turns off further load-more when the response reports no more pages.
            requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setNoMoreData(!data.haveMore())
            closeStateView()
            contentListCache.pageNum = perPage + 1
            contentListCache.preload2()
        }
    }
    /**
     * 预加载视频（仅限wifi环境下）
     * @param data
     */
    private fun preloadVideo(data: List<ArticleItem>) {
        // Returns at once off wifi, so nothing is queued.
        if (!NetWorkUtil.isWifiAvailable(context)) return
        for (article in data) {
            val real = getRealPosition(article)
            PreloadManager.getInstance(context).addPreloadTask(article.tipVideoAdress, real)
        }
    }

    /**
     * Returns the item's index in the adapter data, 0 when the data is empty, and -1 (from
     * indexOf) when it is absent. For example, after a second page of 15 is appended to 15 items,
     * the first new item gets 15.
     */
    private fun getRealPosition(data: ArticleItem?): Int {
        val datas = contentAdapter.data
        val cnt = datas?.size ?: 0
        return if (cnt <= 0) {
            0
        } else datas.indexOf(data)
    }

    override fun fault(data: Any?) {
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(true)
        // Only a failed first page replaces the list with the no-content view; a failed later page
        // leaves the loaded items and steps page back so the same page is requested again.
        if (page == 1) {
            showStateView(TYPE_NO_CONTENT, false)
        } else {
            page--
        }
    }

    /**
     * Starting again at page 1 with a cleared cache makes success replace both adapters instead of
     * appending.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        contentListCache.clear()
        getData()
    }

    /**
     * The increment happens before the request; if it fails, fault undoes it so the same page is
     * requested next time.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++;
        getData()
    }

    override fun toRefresh() {
        // Does nothing when the fragment is detached or its activity is finishing.
        if (!(activity == null || requireActivity().isFinishing)) {
            // Smooth-scrolls the grid back to position 0, then after 500 ms calls autoRefresh,
            // which leads to onRefresh and a fresh page one.
            val linearSmoothScroller = LinearSmoothScroller(requireView().findViewById<RecyclerView>(R.id.mRecyclerView2).context)
            linearSmoothScroller.targetPosition = 0
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView2).layoutManager?.startSmoothScroll(linearSmoothScroller)
            if (requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout) != null) {
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView2)?.postDelayed({
                    requireView().findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout)
                        .autoRefresh()
                }, 500)
            }
        }
    }
}
