/*
 * Shows a combined search-results page in which five preview sections are filled by result
 * callbacks: onTab1, onTab8, onTab3, onTab4 and onTab7. Each callback clears its adapter and keeps
 * the first few items. It hides or shows that section's title and list, then counts down the
 * shared counter in showResult. updateKeyword resets that counter to 5 and shows a loading state.
 * When the fifth callback arrives, the page shows either an empty view naming the keyword or the
 * sections, and ends any pull-to-refresh. Like results from NewsLikePresenter update
 * mPraiseArticleItem and are posted on LiveEventBus.
 */
package com.fenralia.app.appfactory.activity.search

import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.SearchResultAdapter
import com.fenralia.app.appfactory.fragment.jishibang.JsbBean
import com.fenralia.app.appfactory.fragment.search.ISearch
import com.fenralia.app.appfactory.fragment.search.adapter.HaoAdapter
import com.fenralia.app.appfactory.fragment.search.adapter.SearchLiveAdapter
import com.fenralia.app.appfactory.fragment.search.adapter.SearchSmallVideoAdapter
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.model.SearchByesItemResult
import com.fenralia.app.newsmodule.model.SearchByesitem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.quanzi.DongTaiDetailFullBottomSheetCommentFragment
import com.fenralia.app.quanzi.DongTaiVideoListPlayerUtil
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.share.view.SharePopGridWindow
import com.fenralia.app.util.StringUtils
import com.fenralia.app.view.basicstyle.BasicStyleHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.lanmelor.model.attentionlist.PublicNumber

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Receives per-section results through ITabResult and keyword changes through ISearch. It also
 * acts as the ILikesNumUpdate view passed to NewsLikePresenter in initShare, so like results come
 * back to the three updateLikes methods below.
 */
class SearchAllFragment : BaseFragment(), ITabResult, ISearch, ILikesNumUpdate {

    /**
     * Results for this section are dropped, and this callback does not call showResult, so it does
     * not count toward the five awaited callbacks.
     */
    override fun onTab6(data: MutableList<DongTaiBean>?) {}

    /**
     * Holds the keyword last given to updateKeyword; showResult reads it to build the empty-state
     * text.
     */
    var keyWord: String? = null
    /**
     * Set only by the pull-to-refresh listener and cleared in both branches of showResult. While
     * it is true, updateKeyword passes its own state string to showStateView instead of
     * TYPE_LOADING.
     */
    private var refreshIng = false
    override fun getLayoutResID(): Int {
        return R.layout.layout_search_all
    }

    var text2: TextView? = null
    /**
     * The adapters must exist before updateKeyword runs at the end, because updateKeyword writes
     * the keyword into them through safe calls. If it ran earlier, those calls would be skipped
     * and the adapters would keep a null keyword.
     */
    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        text2 = findViewById<View>(R.id.text2) as TextView
        initStateView()
        //下拉刷新
        initRefresh()

        setTab1View()
        setTab8View()
        setTab3View()
        setTab4View()
        initShare()
        setTab7View()
        // Reads the keyword from the "KEY" argument. With no arguments this is null, but it still
        // resets the counter and shows the loading state.
        updateKeyword(arguments?.getString("KEY"))
    }

    /**
     * The header gets a transparent background (color 0), and load-more is turned off. The refresh
     * listener only sets refreshIng and asks the host activity to search again. finishRefresh is
     * called only from showResult, so the header stays in its refreshing state until five section
     * callbacks have counted the counter down to zero.
     */
    private fun initRefresh() {
        val refreshHeader: BasicStyleHeader = BasicStyleHeader(activity)
        refreshHeader.setBackgroundColor(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setRefreshHeader(refreshHeader)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnRefreshListener {
            refreshIng = true
            (activity as SearchResultActivity?)?.upDateKeyWordRefreshAllSearch()
        }
    }

    //点赞
    var mPraiseArticleItem: ArticleItem? = null
    private var isPraiseing = false
    /**
     * Created in initShare with this fragment as its callback view, so its outcomes arrive in
     * updateLikesNum, updateLikesSuccess and updateLikesFault.
     */
    var newsLikePresenter: NewsLikePresenter? = null

    //分享
    var shareArticleItem: ArticleItem? = null
    var sharePopGridWindow: SharePopGridWindow? = null
    var shareGridDataUtil: ShareGridDataUtil? = null
    /**
     * Builds the like presenter and the share popup. initBaseShareGridData runs before
     * setShareGridAdaptorData reads BaseShareGridData, so the popup gets the data once it has been
     * filled.
     */
    fun initShare() {

        newsLikePresenter = NewsLikePresenter(requireContext(), this)
        shareGridDataUtil = SBShareUtils()
        sharePopGridWindow = SharePopGridWindow(activity)
        // Of the listener's arguments only position is used. The click is acted on only while
        // shareArticleItem is set, and it is handed on with a fresh empty CatalogItem.
        sharePopGridWindow!!.setShareGirdListener { adapter, shareWay, position, shareMethodItem ->
            if (shareArticleItem != null) {
                ShareGridClickUtil.ShareGridClickHandle(
                    shareGridDataUtil,
                    position,
                    shareArticleItem,
                    CatalogItem(),
                    activity, null
                )
            }
        }
        if (shareGridDataUtil != null) {
            shareGridDataUtil!!.initBaseShareGridData(activity)
        }
        sharePopGridWindow!!.setShareGridAdaptorData(shareGridDataUtil?.BaseShareGridData)

    }

    private var tab1Adapter: SearchResultAdapter? = null
    /**
     * Sets up a vertical list that shows a capped preview of this section. A click copies the
     * SearchByesitem fields into a new ArticleItem and opens it through NewsItemClickUtils using
     * the item's type. The host must be a SearchResultActivity, or the cast in the "more" listener
     * throws a ClassCastException.
     */
    private fun setTab1View() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView1)?.layoutManager  = LinearLayoutManager(requireContext())
        tab1Adapter = SearchResultAdapter(R.layout.adaptor_item_search_result)
        tab1Adapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        tab1Adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.mRecyclerView1))
        tab1Adapter?.setOnItemClickListener { adapter, view, position ->
            var searchByesitem : SearchByesitem? = adapter.data[position] as SearchByesitem?
            var item = ArticleItem()
            if (searchByesitem != null) {
                item.setType(searchByesitem.type)
                item.setTitle(searchByesitem.title)
                item.setUrl(searchByesitem.url)
                item.setLogo(searchByesitem.logo)
                item.setId(searchByesitem.docId.toLong())
                item.setReferTarget(searchByesitem.ReferTarget)
                item.setCatalogId(searchByesitem.catalogId)
                NewsItemClickUtils.OpenItemNewsHandle(
                    activity,
                    searchByesitem.type,
                    item as Parcelable?,
                    CatalogItem()
                )
            }
        }
        // Tapping the "more" title switches the host ViewPager to page 1. The page index does not
        // follow the section number: sections 1, 8, 3, 4 and 7 map to pages 1, 2, 4, 5 and 8.
        requireView().findViewById<TextView>(R.id.titleMore1)?.setOnClickListener {
                (requireContext() as SearchResultActivity).findViewById<ViewPager>(R.id.contentViewPager)
                .setCurrentItem(1)
        }
    }

    private var tab8Adapter: SearchResultAdapter? = null
    /**
     * Works the same way as the first section, but on mRecyclerView8, and its "more" title goes to
     * page 2.
     */
    private fun setTab8View() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView8)?.layoutManager  = LinearLayoutManager(requireContext())
        tab8Adapter = SearchResultAdapter(R.layout.adaptor_item_search_result)
        tab8Adapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        tab8Adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.mRecyclerView8))
        tab8Adapter?.setOnItemClickListener { adapter, view, position ->
            var searchByesitem : SearchByesitem? = adapter.data[position] as SearchByesitem?
            var item = ArticleItem()
            if (searchByesitem != null) {
                item.setType(searchByesitem.type)
                item.setTitle(searchByesitem.title)
                item.setUrl(searchByesitem.url)
                item.setLogo(searchByesitem.logo)
                item.setId(searchByesitem.docId.toLong())
                item.setReferTarget(searchByesitem.ReferTarget)
                item.setCatalogId(searchByesitem.catalogId)
                NewsItemClickUtils.OpenItemNewsHandle(
                    activity,
                    searchByesitem.type,
                    item as Parcelable?,
                    CatalogItem()
                )
            }
        }
        requireView().findViewById<TextView>(R.id.titleMore8)?.setOnClickListener {
                (requireContext() as SearchResultActivity).findViewById<ViewPager>(R.id.contentViewPager)
                .setCurrentItem(2)
        }
    }

    private var tab3Adapter: SearchLiveAdapter? = null
    /**
     * Works like the first section, on mRecyclerView3, and its "more" title goes to page 4.
     */
    private fun setTab3View() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView3)?.layoutManager  = LinearLayoutManager(activity)
        tab3Adapter = SearchLiveAdapter(R.layout.item_search_live)
        tab3Adapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        tab3Adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.mRecyclerView3))
        tab3Adapter?.setOnItemClickListener { adapter, view, position ->
            var searchByesitem : SearchByesitem? = adapter.data[position] as SearchByesitem?
            var item = ArticleItem()
            if (searchByesitem != null) {
                item.setType(searchByesitem.type)
                item.setTitle(searchByesitem.title)
                item.setUrl(searchByesitem.url)
                item.setLogo(searchByesitem.logo)
                item.setId(searchByesitem.docId.toLong())
                item.setReferTarget(searchByesitem.ReferTarget)
                item.setCatalogId(searchByesitem.catalogId)
                // Only this section also copies virtualHitCount and AppCustomParams into the
                // ArticleItem it opens.
                item.virtualHitCount = searchByesitem.virtualHitCount
                item.setAppCustomParams(searchByesitem.AppCustomParams)
                NewsItemClickUtils.OpenItemNewsHandle(
                    activity,
                    searchByesitem.type,
                    item as Parcelable?,
                    CatalogItem()
                )
            }
        }
        requireView().findViewById<TextView>(R.id.titleMore3)?.setOnClickListener {
                (requireContext() as SearchResultActivity).findViewById<ViewPager>(R.id.contentViewPager)
                .setCurrentItem(4)
        }
    }

    private var videoListPlayerUtil: DongTaiVideoListPlayerUtil?=null
    private var tab4Adapter:  SearchSmallVideoAdapter? = null
    /**
     * Lays out a two-column vertical staggered grid, and the adapter starts with an empty list. A
     * click stores the adapter's whole preview list before opening the detail screen. Any
     * exception, such as a bad index, is caught and printed.
     */
    private fun setTab4View() {
        tab4Adapter = SearchSmallVideoAdapter(ArrayList<ArticleItem>())
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView4)?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        tab4Adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.mRecyclerView4))
        tab4Adapter?.setOnItemClickListener { adapter, view, position ->
            try {
                if (tab4Adapter != null) {
                val list = tab4Adapter!!.getData()
                if (list != null) {
                    // The adapter's list is serialized to JSON under the MMKV key
                    // "temp_small_video_list". After onTab4 that list holds at most four items.
                    MMKV.defaultMMKV()
                        .putString("temp_small_video_list", JSON.toJSONString(list))
                    // The referTarget is passed inside a string template, so a null value arrives
                    // as the text "null".
                    LiteAvDetailActivity.startActivity(requireContext(), "${list[position].getReferTarget()}")
                }
            } } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        requireView().findViewById<TextView>(R.id.titleMore4)?.setOnClickListener {
            (requireContext() as SearchResultActivity).findViewById<ViewPager>(R.id.contentViewPager)
                .setCurrentItem(5)
        }
    }

    private var tab7Adapter: HaoAdapter? = null

    /**
     * This section has no item click listener; only its "more" title reacts, switching the
     * ViewPager to page 8.
     */
    private fun setTab7View() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView7).layoutManager =
            LinearLayoutManager(activity)
        tab7Adapter = HaoAdapter(requireContext(), R.layout.x_subscribe_more_item)
        tab7Adapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        tab7Adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.mRecyclerView7))
        requireView().findViewById<TextView>(R.id.titleMore7)?.setOnClickListener {
            (requireContext() as SearchResultActivity).findViewById<ViewPager>(R.id.contentViewPager)
                .setCurrentItem(8)
        }
    }

    /**
     * Turns a DongTaiBean into an ArticleItem and passes it as the "data" parcelable to a
     * bottom-sheet comment fragment. The fragment is shown in childFragmentManager with a top
     * offset of 100 and a peek height of 0.8f. A null bean does nothing, and any exception is
     * caught and printed.
     */
    fun showCommentDialog(dongTaiBean: DongTaiBean?) {
        if (dongTaiBean != null) {
            try {
              val articleItem = ArticleItem()
                articleItem.setId(dongTaiBean.getId())
                // The title falls back to the content when it is empty; for example, a title of ""
                // with content "abc" gives "abc".
                articleItem.setTitle(  if (!TextUtils.isEmpty(dongTaiBean.getTitle())) dongTaiBean.getTitle() else dongTaiBean.getContent())
                articleItem.setLogo(dongTaiBean.getLogo())
                articleItem.setUrl(dongTaiBean.getShareUrl())
                // The support flag is set to 1 whatever the bean holds, while the support and
                // comment counts are copied from the bean.
                articleItem.setIsSupport(1)
                articleItem.setSupportCount(dongTaiBean.getPraiseCount())
                articleItem.setCommentCount(dongTaiBean.getCommentCount())
                val bundle = Bundle()
                bundle.putParcelable("data", articleItem)
                val dongTaiDetailFullBottomSheetCommentFragment = DongTaiDetailFullBottomSheetCommentFragment()
                dongTaiDetailFullBottomSheetCommentFragment.setTopOffset(100)
                dongTaiDetailFullBottomSheetCommentFragment.peekHeight = 0.8f
                dongTaiDetailFullBottomSheetCommentFragment.setArguments(bundle)
                dongTaiDetailFullBottomSheetCommentFragment.show(
                    childFragmentManager,
                    "SearchDongTaiFragment"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the adapter first, so results for an earlier keyword disappear even when this result
     * is null. Then it keeps at most three items: 5 items become the first 3, while 3 items take
     * the else branch and all stay.
     */
    override fun onTab1(data: SearchByesItemResult?) {
        tab1Adapter?.setNewData(ArrayList())
        if (data != null) {
            if (data.data != null) {
                if (data.data!!.getMeta() != null) {
                    var list = data.data?.getMeta();
                    var dataList:MutableList<SearchByesitem> = ArrayList()
                    if (list!!.size > 3) {
                        dataList.add(list.get(0))
                        dataList.add(list.get(1))
                        dataList.add(list.get(2))

                        // The adapter is cleared above, so with a null result, null data or null
                        // meta it holds no items, and visibility below follows that.
                        tab1Adapter?.setNewData(dataList)
                    } else {
                        dataList.addAll(list)
                        tab1Adapter?.setNewData(dataList)
                    }
                }
            }
        }
        // The title and the list are hidden or shown together, based on the adapter's size after
        // the update. showResult later reads this list's visibility to decide whether every
        // section is empty.
        tab1Adapter?.let { adapter ->
            if (adapter.data.size == 0) {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout1)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView1)?.visibility = View.GONE
            }else {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout1)?.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView1)?.visibility = View.VISIBLE
            }
        }
        // Must run after the visibility update above, because showResult may make its all-empty
        // check on this very call.
        showResult()
    }

    /**
     * Follows the same steps as onTab1 with the same cap of three, and also toggles the line1
     * divider with this section.
     */
    override fun onTab8(data: SearchByesItemResult?) {
        tab8Adapter?.setNewData(ArrayList())
        if (data != null) {
            if (data.data != null) {
                if (data.data!!.getMeta() != null) {
                    var list = data.data?.getMeta();
                    var dataList:MutableList<SearchByesitem> = ArrayList()
                    if (list!!.size > 3) {
                        dataList.add(list.get(0))
                        dataList.add(list.get(1))
                        dataList.add(list.get(2))

                        tab8Adapter?.setNewData(dataList)
                    } else {
                        dataList.addAll(list)
                        tab8Adapter?.setNewData(dataList)
                    }
                }
            }
        }
        tab8Adapter?.let { adapter ->
            Log.e("onTab8:", "onTab8" + adapter.data.size)
            if (adapter.data.size == 0) {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout8)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView8)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.line1)?.visibility = View.GONE
            }else {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout8)?.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView8)?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line1)?.visibility = View.VISIBLE
            }
        }
        showResult()
    }

    /**
     * Caps the preview at two: 3 items become the first 2, while 2 items take the else branch and
     * both stay. The line3 divider is toggled with the section.
     */
    override fun onTab3(data: SearchByesItemResult?) {
        tab3Adapter?.setNewData(ArrayList())
        if (data != null) {
            if (data.data != null) {
                if (data.data!!.getMeta() != null) {
                    var list = data.data?.getMeta();
                    var dataList:MutableList<SearchByesitem> = ArrayList()
                    if (list!!.size > 2) {
                        dataList.add(list.get(0))
                        dataList.add(list.get(1))
                        tab3Adapter?.setNewData(dataList)
                    } else {
                        dataList.addAll(list)
                        tab3Adapter?.setNewData(dataList)
                    }
                }
            }
        }
        tab3Adapter?.let { adapter ->
            if (adapter.data.size == 0) {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout3)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView3)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.line3)?.visibility = View.GONE
            }else {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout3)?.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView3)?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line3)?.visibility = View.VISIBLE
            }
        }
        showResult()
    }

    /**
     * Takes the list directly, with no meta unwrapping, and caps it at four: 6 items become the
     * first 4, and 4 items are kept as they are. The line4 divider follows the section's
     * visibility.
     */
    override fun onTab4(data: MutableList<ArticleItem>?) {
        tab4Adapter?.setNewData(ArrayList())
        if (data != null) {
            var dataList:MutableList<ArticleItem> = ArrayList()
            if (data!!.size > 4) {
                dataList.add(data.get(0))
                dataList.add(data.get(1))
                dataList.add(data.get(2))
                dataList.add(data.get(3))
                tab4Adapter?.setNewData(dataList)
            } else {
                dataList.addAll(data)
                tab4Adapter?.setNewData(dataList)
            }
        }
        tab4Adapter?.let { adapter ->
            if (adapter.data.size == 0) {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout4)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView4)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.line4)?.visibility = View.GONE
            }else {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout4)?.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView4)?.visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line4)?.visibility = View.VISIBLE
            }
        }
        showResult()
    }

    /**
     * Caps the list at three, the same as onTab1, and only the title and list are toggled, with no
     * divider.
     */
    override fun onTab7(data: MutableList<PublicNumber>?) {
        tab7Adapter?.setNewData(ArrayList())
        if (data != null) {
            var dataList:MutableList<PublicNumber> = ArrayList()
            if (data!!.size > 3) {
                dataList.add(data.get(0))
                dataList.add(data.get(1))
                dataList.add(data.get(2))
                tab7Adapter?.setNewData(dataList)
            } else {
                dataList.addAll(data)
                tab7Adapter?.setNewData(dataList)
            }
        }
        tab7Adapter?.let { adapter ->
            Log.e("tab7Adapter:", "tab7Adapter" + adapter.data.size)
            if(  adapter.data.size == 0  &&  adapter.data.isEmpty() ) {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout7)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView7)?.visibility = View.GONE
            }else {
                requireView().findViewById<RelativeLayout>(R.id.titleLayout7)?.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView7)?.visibility = View.VISIBLE
            }
        }
        showResult()
    }

    /**
     * Does nothing and does not call showResult, so it is not one of the five callbacks the
     * counter waits for.
     */
    override fun onTab5(data: MutableList<ArticleItem>?) {
    }

    override fun onTab2(data: MutableList<JsbBean>?) {
    }

    /**
     * Redraws the current public-number rows without replacing their data.
     */
    override fun notifyTab7() {
        tab7Adapter?.notifyDataSetChanged()
    }
    /**
     * The starting value matches the five callbacks that call showResult (onTab1, onTab8, onTab3,
     * onTab4, onTab7), and updateKeyword sets it back to 5. After a reset, four callbacks take it
     * to 4, 3, 2 and 1, and the fifth reaches 0 and triggers the check. A further callback takes
     * it to -1 and changes nothing until the next reset.
     */
    val count = AtomicInteger(5)
    /**
     * Only acts when the decrement reaches exactly zero, so the final state is decided once per
     * keyword, after every awaited section has set its own visibility.
     */
    private fun showResult () {
        if (count.decrementAndGet() == 0) {
            // The page counts as empty only when all five lists are GONE. A list that findViewById
            // does not find gives null, which is not GONE, so it counts as having content.
            if (requireView().findViewById<RecyclerView>(R.id.mRecyclerView1)?.visibility == View.GONE
                && requireView().findViewById<RecyclerView>(R.id.mRecyclerView3)?.visibility == View.GONE
                && requireView().findViewById<RecyclerView>(R.id.mRecyclerView4)?.visibility == View.GONE
                && requireView().findViewById<RecyclerView>(R.id.mRecyclerView7)?.visibility == View.GONE
                && requireView().findViewById<RecyclerView>(R.id.mRecyclerView8)?.visibility == View.GONE
                ) {
                // Shows the no-content state and the empty view. The keyword, wrapped in curly
                // quotes plus a fixed suffix, goes through StringUtils.parseSearchKwData with the
                // color "#FE4A45" and is rendered with Html.fromHtml. A null keyword appears as
                // the text "null".
                showStateView(TYPE_NO_CONTENT,false)
                requireView().findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
                text2?.text = Html.fromHtml(
                    StringUtils.parseSearchKwData("\u201C"+keyWord +"\u201D相关内容", keyWord, "#FE4A45"))
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                refreshIng = false

            }else {
                // The refresh header is finished and refreshIng cleared on this branch as well as
                // in the all-empty branch.
                closeStateView()
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                refreshIng = false
            }
        }
    }
    /**
     * Resets the counter first, so callbacks for the new search count down from 5; any callback
     * that arrives after the reset decrements it, whichever search it belongs to. The keyword is
     * then copied to every adapter, with the live adapter using its setter method, and the empty
     * view is hidden before the state view is shown.
     */
    override fun updateKeyword(searchWord: String?)  {
        count.set(5)
        tab1Adapter?.keyWord = searchWord
        tab8Adapter?.keyWord = searchWord
        tab3Adapter?.setKeyWord(searchWord)
        tab4Adapter?.keyWord = searchWord
        tab7Adapter?.keyWord = searchWord
        keyWord = searchWord
        requireView().findViewById<View>(R.id.emptyView)?.visibility = View.GONE
        showStateView(if (refreshIng) "refershIng" else TYPE_LOADING,false)
    }
    final val mDianZanType = 10
    /**
     * The count n is ignored; the flag is only cleared while the host activity is present and not
     * finishing.
     */
    override fun updateLikesNum(n: Int) {
        if (activity != null && !requireActivity().isFinishing) {
            isPraiseing = false
        }
    }

    /**
     * Toggles the like on mPraiseArticleItem. If it is already liked, the count drops by one and
     * is clamped at zero, whatever data holds. If it is not liked, a null data or a false state is
     * sent to updateLikesFault and nothing changes. For example, 5 liked becomes 4 unliked, 0
     * liked stays 0 and becomes unliked, and 5 unliked with a successful reply becomes 6 liked.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        if (activity == null || requireActivity().isFinishing)  return
        isPraiseing = false
        if (mPraiseArticleItem == null) return
        try {
            var supportCount: Long = mPraiseArticleItem!!.getSupportCount()
            if (mPraiseArticleItem!!.getIsSupport() == 1) {
                if (mPraiseArticleItem!!.getIsSupport() == 1) {
                    supportCount--
                }
                if (supportCount <= 0) {
                    supportCount = 0
                }
                mPraiseArticleItem!!.setIsSupport(0)
            } else {
                if (data == null || !data.state) {
                    updateLikesFault(null)
                    return
                }
                supportCount++
                mPraiseArticleItem!!.setIsSupport(1)
            }
            mPraiseArticleItem!!.setSupportCount(supportCount)
            // Posts the item's id, like flag and new count on "SPIDER_QUANZI_DONG_TAI_PRAISE", so
            // observers of that key can update their own copies.
            LiveEventBus.get<Any>("SPIDER_QUANZI_DONG_TAI_PRAISE")
                .post(
                    SpiderKit.SpiderDongTaiPraise(
                        mPraiseArticleItem!!.getId(),
                        mPraiseArticleItem!!.getIsSupport(),
                        mPraiseArticleItem!!.getSupportCount()
                    )
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the dianzan_fail string as a toast and clears the flag, but only while the host
     * activity is present and not finishing.
     */
    override fun updateLikesFault(data: Any?) {
        if (activity != null && !requireActivity().isFinishing) {
            requireContext().toast(getString(com.fenralia.app.newsmodule.R.string.dianzan_fail))
            isPraiseing = false
        }
    }

    /**
     * Releases the list video player after the base class's own teardown, if one has been
     * assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoListPlayerUtil?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Pauses the list video player, if one has been assigned, whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        videoListPlayerUtil?.onPause()
    }
}
