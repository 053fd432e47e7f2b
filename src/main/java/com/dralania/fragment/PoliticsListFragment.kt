/*
 * Shows a paged list of politics items in a RecyclerView and reloads it when the sort tab, filter,
 * search text or host screen changes. refresh() sends the current condition, page, order field,
 * user id and search text to the controller, which answers through getPoliticListResult or
 * getPoliticListError. On ordinary hosts, page 1 gets a TopSearchItemData header row, and an
 * EmptySearchItemData placeholder when nothing else comes back. The header row builds its own tab
 * bar, which replaces the one from initView. pageIndex is raised by onLoadMore, set to 1 by
 * refreshes, and lowered again when a later page fails, so the next load-more asks for the same
 * page.
 */
package com.dralania.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.fbnavsk.ImageColorTransitionPagerTitleView
import com.fenralia.app.model.news.ArticleListDataWithAdv
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.nav2.RecyclerListFragmentDataFromContentList
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.activity.PoliticsFilterActivity
import com.dralania.activity.PoliticsListActivity
import com.dralania.adapter.PoliticsListAdapter
import com.dralania.controller.IPoliticListController
import com.dralania.controller.PoliticsListController
import com.dralania.controller.PoliticsListListener
import com.dralania.model.IPoliticsListItem
import com.dralania.model.list.PoliticListListResult
import com.dralania.model.list.PoliticsListItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.lanmelor.details.MediaAuthorDetailActivity
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class PoliticsListFragment :
    RecyclerListFragmentDataFromContentList<ArticleListDataWithAdv, PoliticsListAdapter>(),
    PoliticsListListener {
    /**
     * Read from the CONTROLLER argument in initOther, with a new PoliticsListController used when
     * none was passed; onDestroy releases it.
     */
    var controller: IPoliticListController? = null
    /**
     * Set from the fragment layout in initView and again from the header row in
     * TopSearchItemData.initEvent; the later call replaces the earlier view.
     */
    var table: MagicIndicator? = null
    var politicsFilter: View? = null
    /**
     * Wraps the current tab bar so that a tab tap can move the selection highlight through
     * handlePageSelected.
     */
    var helper: FragmentContainerHelper? = null
    var authorName: String = ""
    /**
     * "-1" means no filter; refresh() sends an empty string in its place. onActivityResult
     * replaces it with the filter screen's result.
     */
    var currentCondition: String = "-1"
    /**
     * Lazy, so the dialog is only built on its first show or dismiss; both controller callbacks
     * dismiss it.
     */
    val simpleDialog: SimpleDialog by lazy { SimpleDialog(activity) }
    /**
     * Sort key sent with each request; a tab tap replaces it with the text after "|" in that tab's
     * string entry.
     */
    var orderField = "pushTime"
    var mediaAuthorId: String? = null
    /**
     * Set by doSearch and sent with every later request until it is set again.
     */
    var currentSearchTitle: String? = null
    /**
     * Remembers the tab chosen in the header row, so initEvent can select it again when the row is
     * bound anew.
     */
    var topSearchItemDataSelectIndex = 0
    /**
     * Measured in initEvent as recyclerView height minus the header row's height; the error path
     * gives this height to its placeholder row.
     */
    var emptySearchItemHeight = 0
    /**
     * Decides whether an empty first page shows the no-content state or only closes the state
     * view. Because success() compares a nullable size with 0, a null component list also sets
     * this to true.
     */
    private var haveComponent = false
    /**
     * Taken from the FROM_USER_CENTER argument in onCreate. When true, refresh() uses the
     * logged-in user's id and no header row is inserted.
     */
    var fromeUserCenter = false
    /**
     * User id sent to the controller; refresh() takes it from UserInfo or mediaAuthorId, and the
     * filter result can also set it.
     */
    var userId: String? = null

    override fun createReceiver(): ArticleListDataWithAdv {
        return ArticleListDataWithAdv()
    }


    /**
     * Handles a finished request. On page 1 of an ordinary host, a header row is inserted at index
     * 0 first. If only that row remains, a placeholder of height 100 follows it and load-more is
     * turned off. Example: an ordinary host gets zero items, meta becomes [header], its size is 1,
     * and the placeholder makes it [header, empty]. These rows then replace the adapter data and
     * the state view is closed. Later pages are appended instead, and paging decides whether more
     * can be loaded.
     */
    override fun getPoliticListResult(result: PoliticListListResult) {
        simpleDialog.dismiss()
        Log.w("APPTAG", "success PoliticsListFragment")
        if (pageIndex == 1) {
            if (!isInMediaAuthorActivity() && !fromeUserCenter) {
                // Builds a list when meta is null so the header can be inserted. If data itself is
                // null, the ?. chain skips the insert.
                if (result.data != null && result.data!!.meta == null) {
                    result.data!!.meta = java.util.ArrayList()
                }
                result.data?.meta?.add(0, TopSearchItemData())
            }
        }
        // Returns early only on page 1. Later pages fall through, so the paging handling and the
        // page rollback below still run.
        if (!result.isState || result.data?.meta?.isEmpty() == true) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            recyclerView.notifyDataSetChanged()
            if (pageIndex == 1) {
                // If components are present, the page is not treated as empty: the state view
                // closes and load-more is marked as finished.
                if (!haveComponent) {
                    showStateView(TYPE_NO_CONTENT, false)
                } else {
                    closeStateView()
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                return
            }
        }
        // On ordinary hosts a size of 1 means only the header came back. On author or user-center
        // hosts it means a single item. In both cases load-more is switched off.
        if (result.data?.meta?.size == 1) {
            if (pageIndex == 1) {
                if (!isInMediaAuthorActivity() && !fromeUserCenter) {
                    if (result.data != null && result.data!!.meta == null) {
                        result.data!!.meta = java.util.ArrayList()
                    }
                    val emptySearchItemData = EmptySearchItemData()
                    emptySearchItemData.height = 100
                    result.data!!.meta.add(emptySearchItemData)
                }
                refreshLayout.setEnableLoadMore(false)
            }
        }
        result.data?.meta?.let {
            if (pageIndex == 1) {
                // Page 1 replaces the adapter's list with the returned list itself; the else
                // branch appends to the list already shown.
                recyclerAdapter.data = it
                if (recyclerAdapter?.data?.isEmpty() == true)
                {
                    showStateView(TYPE_NO_CONTENT, false)
                }
                else{
                    closeStateView()
            }
                recyclerView.notifyDataSetChanged()
            } else {
                recyclerAdapter.data.addAll(it)
                recyclerView.notifyDataSetChanged()
            }
        }
        result.data?.paging?.let {
            refreshLayout.finishRefresh()
            // Example: currentPage 3 and lastPage 3 mark the end, so further load-more gestures
            // report no more data.
            if (it.lastPage == it.currentPage) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        // Without paging info, only the gesture matching the page is finished: refresh for page 1,
        // load-more otherwise.
        if (result.data?.paging == null) {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        // Undoes onLoadMore's increment. Example: a failed page 3 sets pageIndex back to 2, and
        // the next load-more asks for 3 again.
        if (!result.isState && pageIndex > 1) {
            pageIndex--
        }
    }

    /**
     * On page 1 of an ordinary host, the list is replaced by the header and a placeholder sized to
     * emptySearchItemHeight. Refresh and load-more are both turned off, and the method returns
     * before any state view is shown. onRefresh later turns load-more back on, but not refresh.
     * Otherwise a later page is rolled back, and the state view shows the network state if the
     * list is empty, or no content if it is not.
     */
    override fun getPoliticListError(msg: String) {
        simpleDialog.dismiss()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (pageIndex == 1) {
            if (!isInMediaAuthorActivity() && !fromeUserCenter) {
                val data = ArrayList<IPoliticsListItem>()
                data.add(TopSearchItemData())
                val emptySearchItemData = EmptySearchItemData()
                emptySearchItemData.height = emptySearchItemHeight
                data.add(emptySearchItemData)
                recyclerAdapter.data.clear()
                recyclerAdapter.data.addAll(data)
                recyclerView.notifyDataSetChanged()
                refreshLayout.setEnableLoadMore(false)
                refreshLayout.setEnableRefresh(false)
                return
            }
        }
        if (pageIndex > 1) {
            pageIndex--
        }
        if (recyclerAdapter?.data?.isEmpty() == true)
        {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
        else{
            showStateView(TYPE_NO_CONTENT, false)
        }

    }

    /**
     * isInMediaAuthorActivity depends on fromeUserCenter, which onCreate sets before the
     * fragment's view is created.
     */
    override fun getLayoutResID(): Int {
        return if (isInMediaAuthorActivity()) {
            R.layout.author_fragment_politics_list
        } else R.layout.fragment_politics_list
    }

    /**
     * Reads the user-center flag and the author name before any view callback uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromeUserCenter = fragmentArguments.getBoolean(FROM_USER_CENTER, false)
        fragmentArguments.getString(MEDIA_AUTHOR_NAME, "")?.let { authorName = it }
    }

    /**
     * The controller must exist before autoRefresh, because refresh() calls it through ?. and
     * would send nothing without it. autoRefresh starts the first load through onRefresh.
     */
    override fun initOther() {
        super.initOther()
        controller = fragmentArguments.getParcelable<Parcelable?>(CONTROLLER) as IPoliticListController?
        if (controller == null) {
            controller = PoliticsListController()
        }
        // Author id from the argument written by newInstance; refresh() uses it on author hosts.
        mediaAuthorId = fragmentArguments.getString("CURRENT_AUTHORID", null)
        recyclerAdapter.fromUserCenter = fromeUserCenter
        refreshLayout.autoRefresh()
    }

    /**
     * Restores the catalog arguments and sets style before super.initView. getRecyclerAdapter
     * passes both catalogItem and style to the adapter.
     */
    override fun initView() {
        if (fragmentArguments != null) {
            // Arguments are kept in saveInstanceArguments, which serves as the fallback source
            // when fragmentArguments is null.
            saveInstanceArguments = fragmentArguments
            catalogID = saveInstanceArguments?.getString("id", "")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments!!.getString("id", "")
            catalogItem = saveInstanceArguments!!.getParcelable("catalog")
        }
        Log.e("wywywy", catalogItem?.catalogStyle.toString())
       style = catalogItem?.catalogStyle!!


        super.initView()
        recyclerView.isNestedScrollingEnabled = true
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // The state view starts in the loading state while the separate loadingView is hidden.
        showStateView(TYPE_LOADING, false)
        loadingView?.visibility=View.GONE
        // Tapping the loading image retries only when a load is not already shown, so repeated
        // taps do not stack requests.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh(refreshLayout)
            }
        }
        // Not every layout contains R.id.table; without it the whole tab setup is skipped.
        table = mRootView.findViewById(R.id.table)
        if (table != null) {
            politicsFilter = mRootView.findViewById(R.id.politicsFilter)
            politicsFilter?.setOnClickListener {
                // Request code 28 is the code that onActivityResult checks. The fifth argument is
                // false only when the host is MediaAuthorDetailActivity.
                PoliticsFilterActivity.startActivityForResult(
                    activity!!,
                    28,
                    currentCondition,
                    userId,
                    activity !is MediaAuthorDetailActivity,
                    catalogItem
                )
            }
            val navigator = CommonNavigator(activity)
            helper = FragmentContainerHelper(table)
            navigator.isAdjustMode = true
            val stringArray =
                activity!!.resources.getStringArray(R.array.politics_table_names)
            // Trims the tab list. Ordinary hosts drop the last entry, and author hosts drop the
            // second-to-last. Example: with [A, B, C, D], ordinary hosts keep [A, B, C] and author
            // hosts keep [A, B, D]. When the tenantid and tenant_shunyi strings are equal, the
            // entry at index 1 is removed as well.
            val arrayList: MutableList<String> = stringArray.toMutableList()
            if (!isInMediaAuthorActivity()) {
                arrayList.removeAt(arrayList.size - 1)
            } else {
                arrayList.removeAt(arrayList.size - 2)
            }
            if ((requireActivity().resources.getString(R.string.tenantid)
                        == requireActivity().resources.getString(R.string.tenant_shunyi))
            ) {
                arrayList.removeAt(1)
            }
            navigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return arrayList.size
                }

                @SuppressLint("RestrictedApi")
                override fun getTitleView(
                    context: Context,
                    index: Int
                ): IMeasurablePagerTitleView {
                    val pagerTitleView: ColorTransitionPagerTitleView =
                        ColorTransitionPagerTitleView(context)
                    setTextViewFont(pagerTitleView)
                    pagerTitleView.selectedColor = DefaultBgUtil.getTintColor(getContext())
                    pagerTitleView.normalColor = Color.parseColor("#999999")
                    if (arrayList.isNotEmpty()) {
                        // Each entry has the form "pattern|field". The pattern is formatted with
                        // politics_identification to make the title, and the field becomes
                        // orderField. Example: "Top %s|field" with identification X shows "Top X"
                        // and sorts by "field".
                        var title = arrayList[index]
                        title = title.split("|")[0]
                        pagerTitleView.text = String.format(title, catalogItem?.politics_identification)
                        pagerTitleView.setOnClickListener {
                            // On author hosts the last tab opens the asking screen instead of
                            // changing the sort.
                            if (isInMediaAuthorActivity() && index + 1 == arrayList.size) {
                                NeedToAskingPoliticsActivity.startActivity(
                                    activity!!,
                                    authorName,
                                    authorName,
                                    mediaAuthorId.toString(),
                                    false,
                                    catalogItem
                                )
                            } else {
                                // Moves the highlight and resets the list to the top. autoRefresh
                                // then runs onRefresh, which on the listed hosts restarts at page
                                // 1 with the new order.
                                helper?.handlePageSelected(index)
                                orderField = arrayList[index].split("|")[1]
                                recyclerView.scrollToPosition(0)
                                refreshLayout.autoRefresh()
                            }
                        }
                    }
                    return pagerTitleView
                }

                // A rounded fill drawn behind the selected title rather than a line under it.
                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator: WrapPagerIndicator = WrapPagerIndicator(context)
                    indicator.roundRadius =
                        context.resources.getDimensionPixelOffset(R.dimen.dimen21).toFloat()
                    indicator.fillColor = Color.parseColor("#F8F9FE")
                    indicator.horizontalPadding =
                        context.resources.getDimensionPixelOffset(R.dimen.dimen24)
                    return indicator
                }
            }
            table?.setNavigator(navigator)
        }
        loadingView?.visibility=View.GONE
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh(refreshLayout)
            }
        }
    }

    /**
     * True for any MediaAuthorDetailActivity host, but for a PoliticsListActivity host only when
     * the fragment was not opened from the user center. It is false while detached, when activity
     * is null.
     */
    fun isInMediaAuthorActivity(): Boolean {
        return activity != null && (activity is MediaAuthorDetailActivity
                || !fromeUserCenter && activity is PoliticsListActivity)
    }

    /**
     * Load-more is turned back on first, since a single-item page or an error may have turned it
     * off. MediaAuthorDetailActivity and PoliticsListActivity hosts restart at page 1 here
     * whatever fromeUserCenter says; other hosts go through the base class.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.setEnableLoadMore(true)
        if (activity != null && (activity is MediaAuthorDetailActivity
                    || activity is PoliticsListActivity)
        ) {
            pageIndex = 1
            refresh()
        } else {
            super.onRefresh(refreshLayout)
        }
    }

    /**
     * Raised before the request; both callbacks lower it again when a later page fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (controller != null) {
            controller!!.destory()
        }
    }

    /**
     * Ignored once the fragment is detached. On page 1, the float window is set up from the "data"
     * object of the raw JSON and the components are added. refresh() then asks for the politics
     * list, so this list request follows the component data.
     */
    override fun success(data: ArticleListDataWithAdv?) {
        if (activity != null && !isDetached) {
            if (pageIndex == 1) {
                var floatobj = data?.orginData?.optJSONObject("data")
                if (FloatButtonGroup.haveFloatField(floatobj)) {
                    initFloatWin(floatobj)
                } else {
                    hideFloatWin()
                }
                haveComponent = data?.componentItems?.size != 0
                try {
                    // The flag is cleared before the scan, so it only reflects this page-1
                    // response. Any exception while adding or scanning components is printed, and
                    // refresh() still runs.
                    isHaveComponent42 = false
                    addComponent(data?.componentItems)
                    if (data != null) {
                        if(data.componentItems!=null){
                            for (componentItem in data.componentItems!!) {
                                if (componentItem.widget==999942){
                                    isHaveComponent42=true
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            refresh()
        }
    }


    /**
     * Sends the current query. The user-center user id takes priority over the author id; on other
     * hosts userId keeps its last value, such as one set by the filter. Passing this as the
     * listener routes the answer to getPoliticListResult or getPoliticListError.
     */
    fun refresh() {
        var condition = currentCondition
        if (condition == "-1") {
            condition = ""
        }
        if (fromeUserCenter) {
            val userInfo = UserInfo.getUserInfo(activity!!)
            userId = userInfo.userid
        } else if (isInMediaAuthorActivity()) {
            userId = mediaAuthorId
            recyclerAdapter.authorId = mediaAuthorId
        }
        controller?.getPoliticList(
            condition,
            pageIndex,
            orderField,
            userId,
            this,
            catalogItem?.catid,
            currentSearchTitle,
            catalogItem.politics_type
        )
    }

    /**
     * The adapter gets the catalog and style that initView set up.
     */
    override fun getRecyclerAdapter(): PoliticsListAdapter {
        return PoliticsListAdapter(activity!!, catalogItem, style)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        return layoutManager!!
    }

    /**
     * Only an OK result for request code 28 that carries data updates the filter. The dialog shown
     * here is dismissed by whichever callback answers the refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 28 && resultCode == Activity.RESULT_OK && data != null) {
            currentCondition = data.getStringExtra("POLITICS_FILTER_CONDITION").toString()
            userId = data.getStringExtra("CURRENT_AUTHORID")
            simpleDialog.show()
            onRefresh(refreshLayout)
        }
    }

    /**
     * Set from catalogStyle in initView. A value of 1 makes the header row use icon tabs with a
     * line indicator; any other value uses tinted text tabs with a filled indicator.
     */
    var style = 0
    /**
     * The header row item. initEvent builds the same tab and filter controls as initView, but
     * inside the given row view, and it overwrites table, politicsFilter and helper. A tab tap
     * here sets pageIndex to 1 and calls refresh() directly with the dialog shown, and it records
     * the chosen index.
     */
    internal inner class TopSearchItemData : PoliticsListItem() {
        fun initEvent(rootView: View) {
            table = rootView.findViewById<MagicIndicator>(R.id.table)
            if (table != null) {
                politicsFilter = rootView.findViewById<View>(R.id.politicsFilter)
                politicsFilter?.setOnClickListener {
                    // Unlike the initView button, this one always passes true for the fifth
                    // argument.
                    PoliticsFilterActivity.startActivityForResult(
                        activity!!,
                        28,
                        currentCondition,
                        userId,
                        true,
                        catalogItem
                    )
                }
                val navigator = CommonNavigator(activity)
                helper = FragmentContainerHelper(table)
                navigator.isAdjustMode = true
                val arrayList: MutableList<String> = activity!!.resources.getStringArray(R.array.politics_table_names).toMutableList()
                if (!isInMediaAuthorActivity()) {
                    arrayList.removeAt(arrayList.size - 1)
                } else {
                    arrayList.removeAt(arrayList.size - 2)
                }
                if ((requireActivity().resources.getString(R.string.tenantid) == requireActivity().resources.getString(R.string.tenant_shunyi))) {
                    arrayList.removeAt(1)
                }

                //此处使用style的值作为判断 为1使用新样式 不为1使用之前的样式
              if (style==1){
                  navigator.adapter = object : CommonNavigatorAdapter() {
                      override fun getCount(): Int {
                          return arrayList.size
                      }

                      @SuppressLint("RestrictedApi")
                      override fun getTitleView(
                          context: Context,
                          index: Int
                      ): IPagerTitleView {
                          // Indexes 0 to 2 each get their own selected and unselected icons. Any
                          // higher index uses the reply-selected icon for both states.
                          val pagerTitleView: ImageColorTransitionPagerTitleView = ImageColorTransitionPagerTitleView(context)
                          setTextViewFont(pagerTitleView)
                          pagerTitleView.selectedColor = -0x15bec4
                          pagerTitleView.normalColor = -0x99999a
                          //通过style区分新旧源样式
                          if (style==1) {
                              if (index == 0) {
                                  pagerTitleView.setOnDrawable(resources.getDrawable(R.drawable.politics_fabu_selected))
                                  pagerTitleView.setUnDrawable(resources.getDrawable(R.drawable.politics_fabu_unselected))
                              } else if (index == 1) {
                                  pagerTitleView.setOnDrawable(resources.getDrawable(R.drawable.politics_hot_selected))
                                  pagerTitleView.setUnDrawable(resources.getDrawable(R.drawable.politics_hot_unselected))
                              } else if (index == 2) {
                                  pagerTitleView.setOnDrawable(resources.getDrawable(R.drawable.politics_reply_selected))
                                  pagerTitleView.setUnDrawable(resources.getDrawable(R.drawable.politics_reply_unselected))
                              } else {
                                  pagerTitleView.setOnDrawable(resources.getDrawable(R.drawable.politics_reply_selected))
                                  pagerTitleView.setUnDrawable(resources.getDrawable(R.drawable.politics_reply_selected))
                              }
                          }
                          if (arrayList.isNotEmpty()) {
                              var title = arrayList[index]
                              title = title.split("|")[0]
                              pagerTitleView.text = String.format(title, catalogItem?.politics_identification)
                              pagerTitleView.setOnClickListener {
                                  if (isInMediaAuthorActivity() && index + 1 == arrayList.size) {
                                      NeedToAskingPoliticsActivity.startActivity(
                                          activity!!,
                                          authorName,
                                          authorName,
                                          mediaAuthorId.toString(),
                                          false,
                                          catalogItem
                                      )
                                  } else {
                                      helper?.handlePageSelected(index)
                                      orderField = arrayList[index].split("|")[1]
                                      topSearchItemDataSelectIndex = index
                                      pageIndex = 1
                                      refresh()
                                      simpleDialog.show()
                                  }
                              }
                          }
                          return pagerTitleView
                      }

                      override fun getIndicator(context: Context): IPagerIndicator {
                          // Line indicator whose width, height and corner radius come from the
                          // dimen0 and dimen3 resources.
                          val indicator = LinePagerIndicator(context)
                          indicator.mode = LinePagerIndicator.MODE_EXACTLY
                          indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen0).toFloat()
                          indicator.lineWidth = context.resources.getDimensionPixelOffset(R.dimen.dimen0).toFloat()
                          indicator.roundRadius = context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                          indicator.startInterpolator = AccelerateInterpolator()
                          indicator.endInterpolator = DecelerateInterpolator(2.0f)
                          indicator.setColors(-0x15bec4)
                          return indicator
                      }
                  }
              }
                else{
                navigator.adapter = object : CommonNavigatorAdapter() {
                        override fun getCount(): Int {
                            return arrayList.size
                        }

                        @SuppressLint("RestrictedApi")
                        override fun getTitleView(
                            context: Context,
                            index: Int
                        ): IMeasurablePagerTitleView {
                            val pagerTitleView: ImageColorTransitionPagerTitleView =
                                ImageColorTransitionPagerTitleView(context)
                            setTextViewFont(pagerTitleView)
                            pagerTitleView.selectedColor = DefaultBgUtil.getTintColor(getContext())
                            pagerTitleView.normalColor = Color.parseColor("#999999")
                            if (arrayList.isNotEmpty()) {
                                var title = arrayList[index]
                                title = title.split("|")[0]
                                pagerTitleView.text = String.format(title, catalogItem?.politics_identification)
                                pagerTitleView.setOnClickListener {
                                    if (isInMediaAuthorActivity() && index + 1 == arrayList.size) {
                                        NeedToAskingPoliticsActivity.startActivity(
                                            activity!!,
                                            authorName,
                                            authorName,
                                            mediaAuthorId.toString(),
                                            false,
                                            catalogItem
                                        )
                                    } else {
                                        helper?.handlePageSelected(index)
                                        orderField = arrayList[index].split("|")[1]
                                        topSearchItemDataSelectIndex = index
                                        pageIndex = 1
                                        refresh()
                                        simpleDialog.show()
                                    }
                                }
                            }

                            return pagerTitleView
                        }

                        override fun getIndicator(context: Context): IPagerIndicator {
                            val indicator: WrapPagerIndicator = WrapPagerIndicator(context)
                            indicator.roundRadius =
                                context.resources.getDimensionPixelOffset(R.dimen.dimen21)
                                    .toFloat()
                            // The fill is the tint color passed through getColorWithAlpha with
                            // 0.1f.
                            indicator.fillColor = DefaultBgUtil.getColorWithAlpha(
                                0.1f,
                                DefaultBgUtil.getTintColor(context)
                            )
                            indicator.horizontalPadding =
                                context.resources.getDimensionPixelOffset(R.dimen.dimen24)
                            return indicator
                        }
                    }
                }
                table?.setNavigator(navigator)
            }
            // Applies the stored selection to the navigator just attached, so a rebound header row
            // keeps the tab the user chose.
            if (table != null) {
                val indicator = table?.navigator
                indicator?.onPageSelected(topSearchItemDataSelectIndex)
            }
            // The row's size is read at bind time; the error path uses this value for its
            // placeholder.
            emptySearchItemHeight = recyclerView.height - rootView.height
        }

        /**
         * Stores the text and restarts the list through onRefresh; the text stays in every later
         * request.
         */
        fun doSearch(searchText: String) {
            currentSearchTitle = searchText
            onRefresh(refreshLayout)
        }

        /**
         * Returns 3, which differs from the 4 that EmptySearchItemData returns, so the two kinds
         * of row report different content types.
         */
        override fun getContentType(): Int {
            return 3
        }
    }

    /**
     * Placeholder row with its own height: 100 after a single-item success, or the measured
     * emptySearchItemHeight after an error.
     */
    internal inner class EmptySearchItemData : PoliticsListItem() {
        var height = 0
        override fun getContentType(): Int {
            return 4
        }
    }

    /**
     * Argument keys shared by newInstance and the readers in onCreate and initOther.
     */
    companion object {
        const val CONTROLLER = "CONTROLLER"
        const val MEDIA_AUTHOR_NAME = "MEDIA_AUTHOR_NAME"
        const val FROM_USER_CENTER = "FROM_USER_CENTER"

        /**
         * Shortest overload: no author id or name, not from the user center, and the default
         * controller.
         */
        @JvmStatic
        fun newInstance(navigate: CatalogItem): PoliticsListFragment {
            return newInstance(null, null, false, null, navigate)
        }

        @JvmStatic
        fun newInstance(
            mediaAuthorId: String?,
            navigate: CatalogItem
        ): PoliticsListFragment {
            return newInstance(mediaAuthorId, null, false, null, navigate)
        }

        @JvmStatic
        fun newInstance(
            mediaAuthorId: String?,
            mediaAuthorName: String?,
            navigate: CatalogItem
        ): PoliticsListFragment {
            return newInstance(mediaAuthorId, mediaAuthorName, false, null, navigate)
        }

        @JvmStatic
        fun newInstance(
            mediaAuthorId: String?,
            mediaAuthorName: String?,
            fromUserCenter: Boolean,
            navigate: CatalogItem
        ): PoliticsListFragment {
            return newInstance(mediaAuthorId, mediaAuthorName, fromUserCenter, null, navigate)
        }

        /**
         * Every overload ends here. The "catalog" and CONTROLLER entries are read back through
         * getParcelable, in initView and initOther. "CURRENT_AUTHORID" is read in initOther, while
         * MEDIA_AUTHOR_NAME and FROM_USER_CENTER are read in onCreate. A null controller makes
         * initOther fall back to a new PoliticsListController.
         */
        @JvmStatic
        fun newInstance(
            mediaAuthorId: String? = null,
            mediaAuthorName: String? = null,
            fromUserCenter: Boolean = false,
            controller: IPoliticListController? = null,
            navigate: CatalogItem
        ): PoliticsListFragment {
            val args = Bundle()
            args.putParcelable("catalog", navigate)
            args.putString("CURRENT_AUTHORID", mediaAuthorId)
            args.putString(MEDIA_AUTHOR_NAME, mediaAuthorName)
            args.putBoolean(FROM_USER_CENTER, fromUserCenter)
            args.putParcelable(CONTROLLER, controller)
            val fragment = PoliticsListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
