/*
 * Shows a list of authors that can be narrowed by typed name and by a category picked from a wheel
 * overlay. The base content-list load runs first, and its success callback applies the list style
 * and calls doSearch. doSearch builds a filter map from searchString and the selected category,
 * then replaces the adapter data with the server's author list. getClassifyData fills two
 * index-aligned lists, wheel labels and category items, with a 全部 entry first, and the confirm
 * button maps the wheel's index back into them. Non-loading state views are offset below the
 * search bar, so the search view must exist before such a state is shown.
 */
package com.dralania.fragment

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.view.WheelView
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.nav2.RecyclerListFragmentDataFromContentList
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.adapter.PoliticsMediaNumberRecyclerAdapter
import com.dralania.model.PoliticsMediaNumberArticleListData
import com.dralania.model.PoliticsMediaNumberTypeGroupListData
import com.dralania.model.filter.AuthorListResult
import com.dralania.model.filter.PoliticsAuthorItem
import com.dralania.model.filter.PoliticsMediaNumberTypeGroupItem
import com.utils.OnSearchViewEventListener
import com.utils.SearchViewUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 融媒号列表，支持按名称搜索和按分类筛选
 */
class PoliticsMediaNumberTypeListFragment :
    RecyclerListFragmentDataFromContentList<PoliticsMediaNumberArticleListData, PoliticsMediaNumberRecyclerAdapter>(),
    BaseRecyclerAdapter.ItemClickListener {

    /**
     * Played on wheelContent when the overlay opens; loaded in initClassifyView, so it is null
     * before that.
     */
    var showAnimation: Animation? = null
    /**
     * Played for every way of closing the overlay; its end listener sets classifyView to GONE, so
     * the overlay stays visible until the animation finishes.
     */
    var hideAnimation: Animation? = null

    /**
     * The panel inside classifyView that slides; the overlay itself is only shown or hidden.
     */
    private var wheelContent: View? = null

    //遮盖视图
    private var classifyView: View? = null
    private var wheelView: WheelView? = null

    /**
     * Captured in onShowSearchRelativeView and removed in onDestroyView, because it sits in the
     * activity's content root rather than in this fragment's view.
     */
    private var searchSuspensionView: View? = null

    var searchViewUtils: SearchViewUtils? = null

    /**
     * Current category filter, which doSearch reads; getClassifyData starts it as the 全部 entry,
     * whose empty id adds no tag_id.
     */
    private var selectPoliticsMediaNumberTypeGroupItem: PoliticsMediaNumberTypeGroupItem? = null

    /**
     * Index into politicsMediaNumberTypeGroupItemList, already reduced by offset; it is read only
     * when the confirm button is pressed.
     */
    private var selectedPosition = 0

    /**
     * Wheel labels, appended in step with politicsMediaNumberTypeGroupItemList: 全部 first, then the
     * server categories in their order.
     */
    private val bannerData = ArrayList<String>()

    private val politicsMediaNumberTypeGroupItemList = ArrayList<PoliticsMediaNumberTypeGroupItem>()

    /**
     * Last submitted search text; empty means no name filter.
     */
    private var searchString = ""

    /**
     * Given to the wheel as its offset and subtracted from the wheel's reported index to get a
     * list index.
     */
    private val offset = 2

    /**
     * Set on page 1 in success; when true, an empty author list closes the state view instead of
     * showing no-content.
     */
    private var hasComponent = false

    override fun initView() {
        super.initView()
        recyclerView.isNestedScrollingEnabled = true
        // Load-more is off because doSearch replaces the whole list in one request.
        refreshLayout.setEnableLoadMore(false)
        // Safe to call before initSearchView only because the loading branch of showStateView does
        // not read searchViewUtils.
        showStateView(TYPE_LOADING, false)
        initSearchView()
        initClassifyView()

        recyclerAdapter.setItemClickListener(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The suspension view exists only after onShowSearchRelativeView has fired, hence the null
        // check.
        if (null != searchSuspensionView) {
            activity!!.window.decorView.findViewById<ViewGroup>(android.R.id.content).removeView(searchSuspensionView)
        }
    }

    /**
     * 描述：显示加载框时，把高度上移到顶部。其他的展示要确保加载无数据的显示位置跟searchview高度一致。
     */
    override fun showStateView(type: String?, forceDefault: Boolean) {
        if (TYPE_LOADING == type) {
            // The loading view starts at the top and covers the search bar area.
            val layoutParams = loadingView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = 0
            loadingView.layoutParams = layoutParams
        } else {
            val layoutParams = loadingView.layoutParams as RelativeLayout.LayoutParams
            // Other states sit below the search bar: a 120 px search view gives a 120 px top
            // margin; searchViewUtils must already be built here.
            layoutParams.topMargin = searchViewUtils?.searchView!!.layoutParams.height
            loadingView.layoutParams = layoutParams
        }
        super.showStateView(type, forceDefault)
    }

    private fun initSearchView() {

        searchViewUtils = SearchViewUtils.SearchViewBuilder(context!!)
            .setSearchParent(this.headerViewContainer)
            .setSearchViewEventListener(object : OnSearchViewEventListener {
                override fun onShowSearchRelativeView() {
                    // The search view has just added its suspension view last to the activity's
                    // content root; it is kept here so that onDestroyView can remove it.
                    val content = activity!!.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                    searchSuspensionView = content.getChildAt(content.childCount - 1)
                }

                override fun onTextChange(text: String) {

                }

                override fun onStartImageClick() {
                    // The overlay is made visible before the animation starts so the sliding panel
                    // is drawn.
                    classifyView?.visibility = View.VISIBLE
                    // Cancel and reset make a repeated tap replay the show animation from its
                    // start.
                    showAnimation?.cancel()
                    showAnimation?.reset()
                    wheelContent?.startAnimation(showAnimation)
                }

                override fun onSearch(searchText: String) {

                    // Only the text changes; the selected category is kept, so both filters
                    // combine in doSearch.
                    searchString = searchText
                    doSearch()
                }

                override fun onCloseSearchRelativeView() {

                }

                override fun onCloseImageClick() {

                }

            }).needSuspensionView(activity!!, true).build()
        searchViewUtils?.searchEdit?.hint = "融媒号搜索"
        val viewGroup = headerViewContainer
        // Index 0 puts the search bar above any other header views; its width is then forced to
        // the full screen width in pixels.
        viewGroup?.addView(searchViewUtils!!.searchView, 0)
        val layoutParams = searchViewUtils?.searchView!!.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        searchViewUtils?.searchView?.layoutParams = layoutParams
    }

    //初始化遮盖视图
    private fun initClassifyView() {
        // Inflated without attaching and added by hand, starting GONE so nothing covers the list
        // until the start image is tapped.
        classifyView = layoutInflater.inflate(R.layout.suggestion_bottomview, realyContentView, false)
        classifyView?.visibility = View.GONE
        realyContentView?.addView(classifyView)
        wheelContent = classifyView?.findViewById(R.id.wheelContent)
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_share_hide)
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                classifyView?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_share_show)
        wheelView = findViewById(R.id.wheelView)
        wheelView?.drawLine(true)
        wheelView?.onWheelViewListener = object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                super.onSelected(selectedIndex, item)
                Log.d(TAG, ("selectedIndex: " + selectedIndex) + ", item: " + item)
                // The wheel's index is reduced by offset (2): index 3 becomes 1, the first loaded
                // category after 全部.
                selectedPosition = selectedIndex - offset
            }
        }

        //设置取消按钮
        val density = context!!.resources.displayMetrics.density
        val cancelBtn = classifyView?.findViewById<TextView>(R.id.tv_cancel)
        cancelBtn?.setOnClickListener {
            // Cancel closes the overlay without changing the filter or searching.
            hideAnimation?.cancel()
            hideAnimation?.reset()
            wheelContent?.startAnimation(hideAnimation)
        }
        cancelBtn?.setBackgroundColor(Color.TRANSPARENT)
        cancelBtn?.setTextColor(Color.parseColor("#999999"))
        // getDimension returns pixels and textSize takes sp, so a dimension of 48 px on a
        // density-3 screen gives a text size of 16.
        cancelBtn?.textSize = context!!.resources.getDimension(R.dimen.size_16) / density

        //设置确认按钮
        val sureBtn = classifyView?.findViewById<TextView>(R.id.tv_sure)
        sureBtn?.setBackgroundColor(Color.TRANSPARENT)
        sureBtn?.setTextColor(Color.parseColor("#EA5655"))
        sureBtn?.text = context!!.resources.getString(R.string.complete)
        sureBtn?.textSize = context!!.resources.getDimension(R.dimen.size_16) / density
        sureBtn?.setOnClickListener {
            hideAnimation?.cancel()
            hideAnimation?.reset()
            wheelContent?.startAnimation(hideAnimation)
            try {
                // If selectedPosition is out of range, the lookup throws inside the try and is
                // logged, so the old filter stays and no search runs.
                selectPoliticsMediaNumberTypeGroupItem = politicsMediaNumberTypeGroupItemList[selectedPosition]
                Log.d(
                    TAG,
                    ("selectedIndex: selectPoliticsMediaNumberTypeGroupItem " + " " + selectPoliticsMediaNumberTypeGroupItem!!.authorTagName)
                )

                // The new category is combined with the current searchString.
                doSearch()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Tapping the overlay outside the panel closes it without applying the selection.
        classifyView?.setOnClickListener {
            hideAnimation?.cancel()
            hideAnimation?.reset()
            wheelContent?.startAnimation(hideAnimation)
        }

        classifyView?.findViewById<View>(R.id.view_divider)?.visibility = View.GONE
    }

    fun doSearch() {
        showStateView(TYPE_LOADING, false)
        val map = HashMap<String, String>()
        // For text "abc" with the 全部 category, the map holds only username_by_like=abc.
        if (searchString.isNotEmpty()) {
            map["username_by_like"] = searchString
        }
        if (selectPoliticsMediaNumberTypeGroupItem != null) {
            // A category with an empty id, such as 全部, adds no tag_id key.
            if (selectPoliticsMediaNumberTypeGroupItem!!.authorTagId.isNotEmpty())
                map["tag_id"] = selectPoliticsMediaNumberTypeGroupItem!!.authorTagId
        }

        // The response is parsed into AuthorListResult and passed through the shared scheduler
        // transformer before the observer runs.
        DataInvokeUtil.getLanmeLorApi().getPoliticsAuthorList(map)
            .compose(TransUtils.fastJSonTransform(AuthorListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<AuthorListResult> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: AuthorListResult) {
                    if (t.isState()) {
                        // The whole adapter list is replaced; results are never appended.
                        recyclerAdapter.data = t.data.meta
                        // Components loaded by success count as content, so the no-content view
                        // appears only when both the list and the components are empty.
                        if (recyclerAdapter.data.isEmpty() && !hasComponent)
                            showStateView(TYPE_NO_CONTENT, false)
                        else
                            closeStateView()

                        recyclerView.notifyDataSetChanged()

                    } else {
                        // A response with a failed state is shown the same way as an empty result.
                        showStateView(TYPE_NO_CONTENT, false)
                    }
                }

                override fun onError(e: Throwable) {
                    // A network or parse error shows the network state view; the adapter keeps its
                    // previous data.
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }
            })
    }


    //初始化相关数据
    override fun initOther() {
        super.initOther()
        // autoRefresh starts the base content-list load; its result reaches success, which
        // triggers the first doSearch, while the categories are requested separately here.
        refreshLayout.autoRefresh()
        getClassifyData()
    }

    //加载分类数据
    private fun getClassifyData() {
        bannerData.clear()

        // A 全部 item with an empty id goes first and becomes the current selection, so the default
        // search has no category filter.
        selectPoliticsMediaNumberTypeGroupItem = PoliticsMediaNumberTypeGroupItem()
        selectPoliticsMediaNumberTypeGroupItem?.authorTagName = "全部"
        selectPoliticsMediaNumberTypeGroupItem?.authorTagId = ""
        bannerData.add(selectPoliticsMediaNumberTypeGroupItem!!.authorTagName)
        politicsMediaNumberTypeGroupItemList.add(selectPoliticsMediaNumberTypeGroupItem!!)

        DataInvokeUtil.getLanmeLorApi().getPoliticsMediaNumberTypeGroup()
            .compose(
                TransUtils.fastJSonTransform(
                    PoliticsMediaNumberTypeGroupListData::class.java
                )
            ).compose(RxUtils.schedulersTransformer()).subscribe({ data ->

                if (data.isState && data.data.meta.isNotEmpty()) {
                    for (item in data.data.meta) {
                        bannerData.add(item.authorTagName)
                        politicsMediaNumberTypeGroupItemList.add(item)
                    }
                    // Offset and selectedPosition are reset only when categories arrived.
                    wheelView?.offset = offset
                    selectedPosition = 0

                }
                // Labels are set on success and on an empty result alike, so the wheel shows at
                // least 全部.
                wheelView?.setItems(bannerData)


            }, { e ->
                Log.d(TAG, "result " + e)
                // On error the wheel still gets the labels gathered so far, which is at least 全部.
                wheelView?.setItems(bannerData)
            })
    }

    override fun getRecyclerAdapter(): PoliticsMediaNumberRecyclerAdapter =
        PoliticsMediaNumberRecyclerAdapter(context!!)

    override fun getLayoutResID(): Int = R.layout.fragment_politics_media_number_recycler_list

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity, true)!!
    }

    override fun createReceiver(): PoliticsMediaNumberArticleListData {
        return PoliticsMediaNumberArticleListData()
    }

    override fun needAd(): Boolean = false

    override fun onItemClick(position: Int, isClick: Boolean, adapter: BaseRecyclerAdapter<*>?) {
        // The tapped item is cast to PoliticsAuthorItem, and its authorId is passed for two
        // arguments.
        val item = adapter!!.data[position] as PoliticsAuthorItem
        NeedToAskingPoliticsActivity.startActivity(
            context!!,
            item.userName,
            item.authorId,
            item.authorId,
            false,
            CatalogItem()
        )
    }

    override fun success(data: PoliticsMediaNumberArticleListData?) {
        // The author list is requested only when the content data carries a list style; otherwise
        // the adapter keeps its previous data.
        if (null != data && null != data.politics_spider_list_style) {
            recyclerAdapter.setListStyle(data.politics_spider_list_style)
            doSearch()
        }

        // Refresh and load-more indicators are finished whether or not a style was present.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // The float button, components and flags are refreshed only for the first page.
        if (pageIndex == 1) {
            val optJSONObject = data!!.orginData.optJSONObject("data")
            if (FloatButtonGroup.haveFloatField(optJSONObject)) {
                initFloatWin(optJSONObject)
            } else {
                hideFloatWin()
            }
            try {
                isHaveComponent42 = false
                // A null component list counts as none.
                hasComponent = data.componentItems?.isNotEmpty() ?: false
                addComponent(data.componentItems)

                data.componentItems?.let {
                    for (i in 0 until it.size) {
                        // The flag starts false and becomes true if any component has widget
                        // 999942; the loop checks every component.
                        if (it[i].widget == 999942) {
                            isHaveComponent42 = true
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
