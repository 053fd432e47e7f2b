/*
 * Runs a second-level channel bar: a tab strip (a MagicIndicator driven by a CommonNavigator) sits
 * above a ViewPager whose pages are content fragments, one per catalog item. Catalog items come
 * from fragment arguments or the activity intent in getArgs, or from NavigateDataInvoker through
 * success and fault. success merges them and calls gogogo, which inflates the tab stub when
 * needed; initTableView and setTabLayoutData then build the shown list, and
 * setCatalogItemContentList builds the adapter and indicator and ends with a first onPageSelected.
 * Each page selection drives coloring through resetDefaultStyle, refreshColor and updateToolBar,
 * the choose and unchoose callbacks to child fragments, and a one-time refresh per item. Toolbar
 * actions (f5, gun, toRefresh, choosed, scroll dispatch) are forwarded to the fragment of the
 * current page, and the column editor reports reorders through onChange and picks through
 * onSelect.
 */
package com.fenralia.app.fbnavsk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.forEachIndexed
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torvarex.project.shanshipin.bean.OnPauseBaoliaoViedeoList
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.fenralia.app.centerStyle
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.adapter.IAdapterTitle
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.barrage.until.ScreenUtils
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.XUserView
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.nav2.interfaces.ISecondFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.activity.SearchNavigateActivity
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.navigate.IHammerNavigate4LBS
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker
import com.fenralia.app.newsmodule.utils.getIndicatorLineColor
import com.fenralia.app.newsmodule.utils.getTabLayoutStateColor
import com.fenralia.app.newsmodule.utils.getTableIndicatorGap
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.haveSecondNavigate
import com.fenralia.app.reslib.enums.secondNavOnToolBar
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.enums.NavigateTableStyle
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.model.NavBarBackground
import com.fenralia.app.scroller.IListItemScroller
import com.fenralia.app.scroller.IListItemScrollerParent
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.scroller.IScrollerRangeChangeObserver
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.CanScrollEvent
import com.fenralia.app.view.VerticalTextview
import com.fenralia.app.view.XSecondContainer
import com.fenralia.app.view.XViewPager
import com.fenralia.app.xnav.EditColumnViewX
import com.fenralia.app.xnav.initData
import com.fenralia.app.xnav.saveChannel
import com.fenralia.app.xnav.setAdapters
import com.fenralia.app.xnav.room.ChannelDatabase
import com.fenralia.appcloud.project.gxapp.model.event.RefreshToolbarAndSecondNavEvent
import com.fenralia.appcloud.project.gxapp.model.utils.MD5Util
import com.qmuiteam.qmui.kotlin.dip
import com.tencent.mmkv.MMKV
import com.track.TYReportManager
import com.umeng.analytics.MobclickAgent
import com.utils.ClickUtils
import com.utils.DisplayUtil
import com.utils.DoubleClickManager
import com.utils.IToRefresh

import java.util.ArrayList
import java.util.HashMap

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync

/**
 * 实现了指示标样式的兼容
 */
open class SecondNav : HqyNavFragment(), ISecondFragment, DataInvokeCallBack<NavigateListReciver>, ViewPager.OnPageChangeListener, EditColumnViewX.OnChangeListener, EditColumnViewX.OnChannelSelectLisener, View.OnClickListener,
        ToolBarActionF5OrTop, IListItemScrollerParent, IScrollerRangeChangeListener, IToRefresh {

    /**
     * Page index to fragment. When an entry exists for an index, the indicator adapters give the
     * titles plain white colors, and onPageSelected restyles with immersion forced to true.
     * refreshColor also only recolors a NavigateActivity host's nav bar while this map is
     * non-empty.
     */
    var cpt26Map = HashMap<Int, Fragment>()

    companion object {
        // Bundle and intent key for the catalog list. getArgs reads it and onSaveInstanceState
        // writes it.
        const val Catatlogs: String = "catalogs"
    }

    /**
     * When true, hiding this fragment posts OnVideoPause before the hidden state is passed to the
     * children.
     */
    var isContainsShanshiping = false
    /**
     * Source catalog list. getArgs fills it, success replaces it when the data carries catalogs,
     * and onDestroy clears it. It is indexed by tab position for style-3 icons, for reporting and
     * for the first-refresh flag, so those uses expect it to line up with the shown tabs.
     */
    private var navigateItems: MutableList<CatalogItem>? = null

    //第二层的内容
    var contentFragmentAdapter: CatalogContentFragmentAdapter? = null
    /**
     * Titles read by the indicator adapters' getCount and getTitleView. It must be assigned (in
     * setTabLayoutData or onChange) before the navigator asks for a count, or the lateinit read
     * throws.
     */
    lateinit var mDataList: ArrayList<IAdapterTitle>
    /**
     * Column editor. setCatalogItemContentList moves it out of its layout parent into the
     * activity's decor view, so it can overlay the whole window.
     */
    var mEditColumnView: EditColumnViewX? = null
    /**
     * Items actually shown as tabs, in tab order. It is index-aligned with mDataList, and
     * updateChildItemFragment renames entries in place.
     */
    protected var mShowMenuData: ArrayList<CatalogItem>? = null

    /**
     * Created in initIndicator. resetIndicatorPadding, refreshColor, onChange and onPageSelected
     * all read it, so they must not run before the first initIndicator.
     */
    lateinit var commonNavigator: CommonNavigator

    /**
     * Read from the boolean extra stored under Intent.ACTION_INSERT. When true, setTabLayoutData
     * leaves each item's navigate as it arrived instead of replacing it with a clone of the
     * parent's.
     */
    var fromNavigateActivity = false
    var mShowEdit: RelativeLayout? = null
    var expand_Btn: ImageView? = null
    /**
     * Cached strip height in pixels. getTableLayoutHeight only ever raises it.
     */
    private var tableLayoutHeight = 0
    /**
     * Normal color first, selected color second, from getTabLayoutStateColor. The title views
     * unwrap both with !!, so setTableColor has to run before any title is built or recolored.
     */
    var secondTabColors: Pair<Int, Int>? = null
    var mCatalogItemContainer: MagicIndicator? = null
    var viewPager: XViewPager? = null

    var lastColor = 0
    var isRectTabStyle = false
    /**
     * Set by choosed and cleared by unChosoed. choosedIndexNavigate does nothing while this is
     * false, so child fragments are only told about selection while this bar itself is active.
     */
    var isChoosed = false

    // true: 强制在首位添加当前栏目
    var isAddDefaultItem = false
    /**
     * Line color for the old-style indicator. setTableColor sets it before setTabLayoutData builds
     * the indicator, which reads it in getIndicator.
     */
    var lineColor = Color.WHITE
    /**
     * When true, onPageSelected shows or hides the floating help_release button depending on the
     * selected page's name.
     */
    var isJsb = false
    var help_release: ImageView? = null

    /**
     * Becomes true in gogogo when the strip is inflated from the stub instead of living on the
     * toolbar. It gates the strip height, the top margin and the expand-icon tint.
     */
    var secondTabIsNotOnToolBar = false
        private set
    var isDefaultColor = true

    /**
     * Second-navigate style number, copied in initIndicator. The title builders treat 3 as image
     * titles; style 2 selects the rect indicator.
     */
    var style: Int = 1


    var tabView: View? = null

    /**
     * Starts at -1. setCatalogItemContentList resets it to 0, onSelect sets it to the picked
     * index, and scrollHqyToolbar uses it to index list when it is not -1.
     */
    var lastSelectIndex = -1

    /**
     * Inflated by gogogo when the strip is not on the toolbar.
     */
    private var tabLayoutStub: ViewStub? = null
    /**
     * Index of the first shown item with second_is_home > 0, found in setTabLayoutData. If none is
     * found it stays -1 until setCatalogItemContentList falls back to 0 and selects that page.
     */
    var secondHomeIndex: Int = -1

    /**
     * Passed to the indicator's updateImage in refreshColor together with the immersion flags.
     */
    var topBgAlpha = 0f
    var hadChooseZero = false
    /**
     * Added into the top background height in setTopBackground, below the status bar, toolbar and
     * tab strip.
     */
    var thirdNavigateHeight = 0
    /**
     * Last immersion value given to resetDefaultStyle. The Glide callback, the scroll event and
     * the login event read it to decide colors.
     */
    var mCurrentImmersion = false

    var navigateDatInvoker: NavigateDataInvoker? = null
    /**
     * Page fragments, index-aligned with mShowMenuData. setTabLayoutData fills it with nulls of
     * the shown size; onChange refills it with created fragments and adds only the non-null ones.
     */
    internal var list = ArrayList<Fragment?>()

    /**
     * Under immersion, true means the titles use the configured colors instead of white and the
     * toolbar icons are tinted black. onPageSelected and scrollHqyToolbar set it.
     */
    var isRefreshToWhiteBg = false

    /**
     * Called by the current child, which choosedIndexNavigate registers this fragment on; the flag
     * is passed straight to setScrollerFlag.
     */
    override fun onScrollRangeChange(scrollFlag: Int) {
        setScrollerFlag(scrollFlag)
    }

    protected var mNavigate: Navigate? = null

    /**
     * onInterceptScroller returns false in this class, so the current page's fragment gets the
     * first chance when it implements IListItemScroller. super.dispatchScroller runs only when no
     * child handled the scroll (returned false).
     */
    override fun dispatchScroller(): Boolean {
        if (onInterceptScroller()) {
            return handleScroller()
        }
        //优先由一级page里的page处理
        var dis = false
        if (contentFragmentAdapter != null) {
            //考虑对当前viewpager的页面判断了是否是滚动view
            val adapter = contentFragmentAdapter
            val pager = viewPager
            // The current item must be below the adapter count before getItem is called, which
            // rules out an empty adapter or a pager still pointing past a shortened list.
            if (adapter != null && pager != null && adapter.getCount() > 0
                    && pager.getCurrentItem() < adapter.getCount()) {
                val fragment: Fragment? = adapter.getItem(pager.currentItem)
                if (fragment is IListItemScroller) {
                    dis = fragment.dispatchScroller()
                }
            }

        }
        return if (!dis) super.dispatchScroller() else dis
    }

    /**
     * Computes the status bar height, creates the data invoker with this fragment as callback,
     * then builds at once when possible. With a second navigate and preloaded items it calls
     * success(null); with a second navigate but no items it only logs and waits for the loading
     * view's click to request data; without a second navigate it builds from whatever getArgs
     * provided. Nothing is built when navigate is null.
     */
    override fun initOther() {
        super.initOther()
        statusBarHeight = ViewUtils.getStatusBarHeight(mRootView.context.resources)
        navigateDatInvoker = NavigateDataInvoker(this)
        navigate?.let { navigate ->
            if (navigate.haveSecondNavigate()) {
                if (navigateItems != null && navigateItems!!.size > 0) {
                    success(null)
                    LogUtils.e("yinchuansunMeizoujiekou", "position")
                } else {
                    LogUtils.e("yinchuansunWangluo", "wang")
                }
            } else {
                success(null)
            }
        }
    }

    /**
     * While the editor is visible, a key press closes and hides it and is consumed (true), so back
     * dismisses the editor before reaching the rest of the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((mEditColumnView != null) && (mEditColumnView!!.visibility == View.VISIBLE)) {
            mEditColumnView!!.close()
            mEditColumnView!!.visibility = View.GONE
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Merges incoming catalogs with the current column's own item, then builds the UI through
     * gogogo. The current item takes its sname as catname when sname is non-empty, is put first
     * when isAddDefaultItem is true, and every item gets parentNavId set to its id. Example:
     * data.catalogs [A, B] with isAddDefaultItem true gives [current, A, B], each with parentNavId
     * = current.id, the current item included.
     */
    override fun success(data: NavigateListReciver?) {
        run {
            //当前栏目
            val catalogItem = AppModuleUtils.getNavigateArgs(navigate as ICatalogNav?)
            catalogItem?.setNavigate(navigate)
            LogUtils.e("yinchuansunWangOrBendi", "catalogItem?.navigate：：：" + catalogItem?.navigate)
            // Data with catalogs replaces navigateItems. Null data, as from fault or initOther,
            // reuses the list getArgs produced.
            if (data?.catalogs != null) {
                if (catalogItem != null) {
                    if (!TextUtils.isEmpty(catalogItem.navigate.sname)) {
                        catalogItem.setCatname(catalogItem.navigate.sname)
                    }
                    if (isAddDefaultItem && data != null) {
                        val catalogs: MutableList<CatalogItem> = data.catalogs
                        if (catalogs != null) {
                            catalogs.add(0, catalogItem)
                        }
                    }
                }
                // The list object from data is kept itself, so the insertion at index 0 above is
                // part of navigateItems.
                navigateItems = data?.catalogs
                if (navigateItems != null) {
                    for (catalogItem2 in navigateItems!!) {
                        // catalogItem can be null here, in which case every parentNavId becomes
                        // null.
                        catalogItem2.parentNavId = catalogItem?.id
                    }
                }
            } else if (this.navigateItems != null) {
                if (catalogItem != null) {
                    if (!TextUtils.isEmpty(catalogItem.navigate.sname)) {
                        catalogItem.setCatname(catalogItem.navigate.sname)
                    }
                    if (isAddDefaultItem && navigateItems != null) {

                        navigateItems!!.add(0, catalogItem)
                    }
                    if (navigateItems != null) {
                        for (catalogItem2 in navigateItems!!) {
                            catalogItem2.parentNavId = catalogItem.id
                        }
                    }
                }
            }
            // Runs in every branch, so the tab strip and pages are rebuilt on each success or
            // fault.
            gogogo()
        }
    }

    /**
     * If the navigate config puts the second navigation on the toolbar, the strip already exists
     * there. Otherwise the flag is set and the stub is inflated before initTableView looks up the
     * strip's views.
     */
    private fun gogogo() {
        val navigate = this.navigate
        if (navigate != null && navigate.secondNavOnToolBar()) {
            initTableView()
        } else {
            secondTabIsNotOnToolBar = true
            tabLayoutStub?.inflate()
            initTableView()
        }
    }

    fun setTableLayoutHeight(tableLayoutHeight: Int) {
        this.tableLayoutHeight = tableLayoutHeight
    }

    /**
     * Returns 0 unless the strip exists, is not GONE and is this fragment's own view. Otherwise it
     * returns the larger of 37dp and the cached height, caching that value. Example: at density 3,
     * with nothing cached, 37dp is 111 px, so 111 is returned and stored; after
     * setTableLayoutHeight(150) it returns 150.
     */
    fun getTableLayoutHeight(): Int {
        tabView()?.let { view ->
            if (view.visibility != View.GONE && secondTabIsNotOnToolBar) {
                val tableLayoutHeight = view.dip(37)
                if (tableLayoutHeight > this.tableLayoutHeight) {
                    this.tableLayoutHeight = tableLayoutHeight
                    return tableLayoutHeight
                }
                return this.tableLayoutHeight
            }
        }
        return 0
    }

    /**
     * Applies only when the style is not 2 and the strip is this fragment's own view. Every branch
     * sets the expand icon to the drawable tinted white.
     */
    fun updateEditColor(immersion: Boolean) {
        val navigate = this.navigate
        val isStyle2 = navigate?.getSecond_navigate()?.getStyle() == 2
        if (!isStyle2 && secondTabIsNotOnToolBar) {
            if (immersion) {
                if (isRefreshToWhiteBg) {
                    expand_Btn?.setImageDrawable(Utility.tintDrawable(Color.WHITE, ContextCompat.getDrawable(getContext()!!, R.drawable.new_expand_ico)));
                } else {
                    expand_Btn?.setImageDrawable(Utility.tintDrawable(Color.WHITE, ContextCompat.getDrawable(getContext()!!, R.drawable.new_expand_ico)));
                }
            } else {
                expand_Btn?.setImageDrawable(Utility.tintDrawable(Color.WHITE, ContextCompat.getDrawable(getActivity()!!, R.drawable.new_expand_ico)));
            }
        }
    }

    /**
     * On a failed request it still builds, from whatever navigateItems already holds, through
     * success(null).
     */
    override fun fault(data: Any?) {
        Log.w("APPTAG", "get second navigate error")
        success(null)
    }

    /**
     * Only the expand container's id is handled. When hidden, the editor is raised, scrolled to
     * the top, loaded with the shown items and the current page, and animated in; when shown,
     * close is called on it.
     */
    override fun onClick(v: View?) {
        if ((v?.id ?: -1) == R.id.expand_container_taps) {
            mEditColumnView?.let { editColumnView ->
                if (!editColumnView.isShown) {
                    editColumnView.bringToFront()
                    editColumnView.mScrollView?.scrollTo(0, 0)
                    editColumnView.visibility = View.VISIBLE
                    editColumnView.setCurrShowData(mShowMenuData)
                    // 0 is used when there is no pager yet.
                    editColumnView.currPage(viewPager?.currentItem ?: 0)
                    editColumnView.setTagView()
                    val animation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.edit_nav_show)
                    animation.setAnimationListener(SecondNavOnClickAnimationListener())
                    editColumnView.startAnimation(animation)
                } else {
                    editColumnView.close()
                }
            }
        }
    }


    /**
     * 打开编辑界面的动画监听类
     */
    private class SecondNavOnClickAnimationListener : Animation.AnimationListener {
        /**
         * Each of the three callbacks is empty, so attaching this listener adds nothing to the
         * show animation.
         */
        override fun onAnimationStart(animation: Animation) {
        }


        override fun onAnimationRepeat(animation: Animation) {
        }


        override fun onAnimationEnd(animation: Animation) {}
    }


    /**
     * <功能描述>
     * 选择编辑控件选中的catalog
     *
     * @param ps Integer
     */
    override fun onSelect(ps: Int) {
        // Called when the editor picks a column. The index is stored first so the smooth scroll
        // and the first-refresh check both use it. Exceptions from paging or posting are printed
        // and ignored, so the first-refresh step still runs.
        lastSelectIndex = ps
        //设置当前点击的栏目
        SearchNavigateActivity.setCatalogId(ps)
        try {
            viewPager?.setCurrentItem(lastSelectIndex, true)
            EventBus.getDefault().post(OnPauseBaoliaoViedeoList())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        toHasHandFirstRefresh(lastSelectIndex)
    }

    /**
     * Called with the editor's new item list. It rebuilds the shown items, creates a fragment per
     * item (nulls are skipped), and hands the fragments to setCatalogItemContentList, which makes
     * a new adapter and indicator and selects secondHomeIndex. setCatalogItemContentList also
     * resets lastSelectIndex to 0, so the pager then moves to index 0.
     */
    override fun onChange(catalogItems: List<CatalogItem>?) {
        LogUtils.e("yinchuansunTitlecatalogItems", catalogItems.toString())
        if (catalogItems != null) {
            mShowMenuData?.clear()
            list.clear()
            mShowMenuData?.addAll(catalogItems)
            LogUtils.e("yinchuansunTitlemShowMenuData", mShowMenuData.toString())
            val ds = ArrayList<IAdapterTitle>()
            mShowMenuData?.let { showMenuData ->
                for (catalogItem in showMenuData) {
                    val fragment: Fragment? = getViewContentFragment(catalogItem)
                    if (fragment != null) list.add(fragment)
                }
                ds.addAll(showMenuData)
                // mDataList gets the new titles before the indicator is built only on first use;
                // otherwise initIndicator still reads the previous titles until the assignment and
                // notifyDataSetChanged below.
                if (!::mDataList.isInitialized) {
                    mDataList = ds
                }
                val fragmentManager: FragmentManager = childFragmentManager
                setCatalogItemContentList(fragmentManager, list)
                contentFragmentAdapter?.titleList = ds
                if (lastSelectIndex >= showMenuData.size) {
                    lastSelectIndex = 0
                }
                viewPager?.setCurrentItem(lastSelectIndex)
                mCatalogItemContainer?.onPageSelected(lastSelectIndex)
                mDataList = ds
                // Makes the navigator re-read getCount and titles from the mDataList just
                // assigned.
                commonNavigator.notifyDataSetChanged()
                resetIndicatorPadding()
            }
        }
    }

    /**
     * Spaces the titles with a divider. The configured gap is reduced by twice dimen1 when it is
     * larger than that. Example: a gap of 30 px with dimen1 at 2 px gives 26 px; a gap of 3 px
     * stays 3.
     */
    fun resetIndicatorPadding() {
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        var padding = getTableIndicatorGap(activity!!, navigate?.getSecond_navigate())
        val offset = resources.getDimension(R.dimen.dimen1).toInt() * 2
        if (padding > offset) {
            padding -= offset
        }
        val isStyle2 = navigate?.getSecond_navigate()?.getStyle() == 2
        if (!isStyle2) {
            // A blank ALPHA_8 bitmap, padding pixels wide and 1 high, is the divider drawable, so
            // it only adds width between titles. createBitmap needs a positive width, so the gap
            // must be at least 1 px here.
            commonNavigator.titleContainer.dividerDrawable = BitmapDrawable(activity!!.resources, Bitmap.createBitmap(padding, 1, Bitmap.Config.ALPHA_8))
        }

        // An alignment value of 1 centers the titles through centerStyle.
        if (navigate?.getSecond_navigate()?.getStyle_align() == 1) {
            commonNavigator.centerStyle()
        }
    }


    /**
     * Builds the navigator for the current style and binds it to the pager. Reading style with !!
     * requires navigate and its second navigate to be present. Style 2 uses the rect adapter and
     * asks the container to clip; any other style uses the old-style adapter.
     */
    fun initIndicator() {
        // 第二层的Indicator兼容矩形样式
        val isRectStyle = navigate?.getSecond_navigate()?.getStyle() == 2
        style = navigate?.getSecond_navigate()?.getStyle()!!

        commonNavigator = SecondNavCommonNavigator(isRectStyle, this, activity = activity!!)
        commonNavigator.isSkimOver = true
        if (isRectStyle) {
            (mCatalogItemContainer as XSecondContainer?)?.setNeedClip(true)
            initRectStyleIndicator()
        } else {
            initOldStyleIndicator()
        }
        // The navigator must be set on the container before resetIndicatorPadding and
        // titleContainer are used below.
        mCatalogItemContainer?.navigator = commonNavigator
        resetIndicatorPadding()
        ViewPagerHelper.bind(mCatalogItemContainer, viewPager)
        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        // These listeners replace the ones set in getTitleView. A second tap within 1000 ms
        // refreshes the current page and briefly blocks the view; a single tap smoothly switches
        // to that page.
        titleContainer.forEachIndexed { index: Int, view: View ->
            view.setOnClickListener {
                if (DoubleClickManager.getInstance().onDoubleClick(1000)) {
                    ClickUtils.delayClickable(it)
                    toRefresh()
                } else {
                    viewPager?.setCurrentItem(index, true)
                }
            }
        }
    }

    /**
     * 切换二级栏目初始化样式
     */
    fun resetDefaultStyle(immersion: Boolean, isFormComponet42: Boolean = false) {
        // Stores the immersion state for later event handlers, then restyles in order: the edit
        // icon, the top background height, the tab colors from config, and then title colors and
        // the toolbar. setTableColor must precede refreshColor because refreshColor reads
        // secondTabColors.
        mCurrentImmersion = immersion
        Log.e("APPTAG", "SecondNav-resetDefaultStyle ${immersion}--isRefreshToWhiteBg:${isRefreshToWhiteBg}")
        setTableBottomDivideVisible(true)
        updateEditColor(immersion)
        resetTopBackGroundHeight()
        setTableColor()
        refreshColor(immersion, isFormComponet42)

    }

    fun setTableBottomDivideVisible(visible: Boolean) {
    }

    /**
     * Looks up table_layout on first use and caches it. A failed lookup stores null, so the next
     * call looks again.
     */
    fun tabView(): View? = tabView ?: mRootView.findViewById<View>(R.id.table_layout).also { tabView = it }

    /**
     * Reloads the line and title colors, then sets the strip background. A non-rect strip of its
     * own, with a navigate_show_backgroud, takes the app main color, or the parsed color when its
     * type is 2 (a parse error keeps the main color). That color is applied only for one literal
     * channel name, which also shows the underline. On the toolbar the strip gets color 0, which
     * is transparent, and another literal name shows the underline. Style 2 is always transparent.
     */
    fun setTableColor() {
        isDefaultColor = true
        lineColor = getIndicatorLineColor(activity!!, navigate?.getSecond_navigate())
        secondTabColors = getTabLayoutStateColor(activity!!, navigate?.getSecond_navigate())

        navigate?.let {

            // A missing second navigate or style counts as 1, i.e. not the rect style.
            if (it.second_navigate?.style ?: 1 != 2) {
                var color =0
                if (secondTabIsNotOnToolBar) {
                    it.let { navigate ->
                        val navigate_show_backgroud = navigate.second_navigate?.navigate_show_backgroud
                        if (navigate_show_backgroud != null) {
                            var color = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getMainColor();
                            if (navigate_show_backgroud.getType() == 2) {
                                try {

                                    color = Color.parseColor(navigate_show_backgroud.getColor());

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                                if (it.navigate.name=="驼视频") {
                                    try {
                                        tabView()?.setBackgroundColor(color)
                                        mRootView.findViewById<View>(R.id.tabUnderLine)?.visibility = View.VISIBLE
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        tabView()?.setBackgroundColor(color)
                                    }
                                }

                        }
                    }

                } else {
                    tabView()?.setBackgroundColor(color)
                        if (it.navigate.name=="服务") {
                            mRootView.findViewById<View>(R.id.tabUnderLine)?.visibility = View.VISIBLE
                        } else {}
                }
            } else {
                tabView()?.setBackgroundColor(Color.TRANSPARENT)
            }

        }

    }


    /**
     * Rect-style adapter. Its init block runs as soon as the adapter object is created, marking
     * the rect style and turning off left and right swiping on the pager.
     */
    private fun initRectStyleIndicator() {
        Log.e("ZALSATIA", "initRectStyleIndicator")
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            init {
                isRectTabStyle = true
                viewPager?.allowLeftRightTouch = false
            }

            override fun getCount(): Int {
                return mDataList.size
            }


            // Each title is an ImageSimplePagerTitleView with dimen22 side padding. Style 3 clears
            // that padding and takes the selected and unselected images from navigateItems at the
            // same index, which must then have at least as many items as mDataList.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ImageSimplePagerTitleView(context)
                val offset = context.resources
                    .getDimensionPixelOffset(R.dimen.dimen22)
                simplePagerTitleView.setPaddingRelative(offset, 0, offset, 0)
                if (style == 3) {
                    commonNavigator.setReselectWhenLayout(false)
                    simplePagerTitleView.setPadding(0, 0, 0, 0)
                    simplePagerTitleView.setOnSelectedImg(navigateItems?.get(index)?.second_icon_info?.on)
                    simplePagerTitleView.setUnSelectedImg(navigateItems?.get(index)?.second_icon_info?.un)
                    simplePagerTitleView.setStyle(style)
                } else {
                    simplePagerTitleView.setStyle(0)
                }
                val title = mDataList[index].getTitle()
                var text: CharSequence? = title.toString()
                // Titles of one or two ASCII letters or digits get a space on each side, e.g. "5G"
                // becomes " 5G ", which widens very short tabs. Longer or non-ASCII titles are
                // left as they are.
                if (!TextUtils.isEmpty(title) && title!!.matches("[a-zA-Z0-9]{1,2}".toRegex())) {
                    text = " $title "
                }
                simplePagerTitleView.text = text
                simplePagerTitleView.includeFontPadding = false
                // Only index 0 is checked in cpt26Map: with an entry there every title is white,
                // otherwise the configured normal and selected colors are used.
                if(cpt26Map[0]==null){
                    simplePagerTitleView.setNormalColor(secondTabColors!!.first!!)
                    simplePagerTitleView.setSelectedColor(secondTabColors!!.second!!)
                }else{
                    simplePagerTitleView.setNormalColor(Color.WHITE)
                    simplePagerTitleView.setSelectedColor(Color.WHITE)
                }

                simplePagerTitleView.setOnClickListener { viewPager?.setCurrentItem(index, true) }
                return simplePagerTitleView
            }

            // A pill filling the tab height minus dimen1 at top and bottom. Example: if dimen32 is
            // 96 px and dimen1 is 3 px, the line is 90 px high with radius 45 and offset 3.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = SecondNavRectIndicator(context)
                val height = context.resources.getDimension(R.dimen.dimen32)
                val padding = context.resources.getDimension(R.dimen.dimen1)
                indicator.lineHeight = height - 2 * padding
                indicator.roundRadius = (height - 2 * padding) / 2
                indicator.yOffset = padding
                return indicator
            }
        }
    }

    /**
     * Old-style adapter. The first title gets dimen10 start padding and fake bold, the others
     * dimen1 on both sides and normal weight. onPageSelected later moves the bold to the selected
     * title.
     */
    private fun initOldStyleIndicator() {
        Log.e("ZALSATIA", "initOldStyleIndicator")
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mDataList.size
            }


            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ScaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                if (index == 0) {
                    simplePagerTitleView.setPadding(resources.getDimension(R.dimen.dimen10).toInt(), 0, resources.getDimension(R.dimen.dimen1).toInt(), 0)
                    simplePagerTitleView.paint?.setFakeBoldText(true)
                } else {
                    simplePagerTitleView.setPadding(resources.getDimension(R.dimen.dimen1).toInt(), 0, resources.getDimension(R.dimen.dimen1).toInt(), 0)
                    simplePagerTitleView.paint?.setFakeBoldText(false)
                }
                simplePagerTitleView.includeFontPadding = false
                // For style 3, reselect-on-layout is turned off and, 500 ms later when the view
                // has layout params, every title after the first gets a negative 3dp start margin
                // so the image titles overlap slightly.
                if (style == 3) {
                    commonNavigator.setReselectWhenLayout(false)
                    simplePagerTitleView.postDelayed({
                        val layoutParams = simplePagerTitleView.layoutParams as LinearLayout.LayoutParams
                        if (index == 0)
                            layoutParams.setMargins(0, 0, 0, 0)
                        else
                            layoutParams.setMargins(-ScreenUtils.dpToPx(activity, 3f).toInt(), 0, 0, 0)
                        simplePagerTitleView.layoutParams = layoutParams
                    }, 500)
                    simplePagerTitleView.setPadding(0, 0, 0, 0)
                    simplePagerTitleView.setOnSelectedImg(navigateItems?.get(index)?.second_icon_info?.on)
                    simplePagerTitleView.setUnSelectedImg(navigateItems?.get(index)?.second_icon_info?.un)
                    simplePagerTitleView.setStyle(3)
                } else {
                    simplePagerTitleView.setStyle(0)
                }
                // Unlike the rect adapter, this checks cpt26Map at secondHomeIndex: with an entry
                // every title is white.
                if(cpt26Map[secondHomeIndex]==null){
                    simplePagerTitleView.setNormalColor(secondTabColors!!.first!!)
                    simplePagerTitleView.setSelectedColor(secondTabColors!!.second!!)
                }else{
                    simplePagerTitleView.setNormalColor(Color.WHITE)
                    simplePagerTitleView.setSelectedColor(Color.WHITE)
                }
                val title = mDataList[index].getTitle()
                var text: CharSequence? = title
                if (!TextUtils.isEmpty(title) && title!!.matches("[a-zA-Z0-9]{1,2}".toRegex())) {
                    text = " $text "
                }
                simplePagerTitleView.text = text
                // Two text sizes taken from dimen17 and dimen16 for the scale transition.
                simplePagerTitleView.setOriginTextSize(context.resources.getDimension(R.dimen.dimen17), context.resources.getDimension(R.dimen.dimen16))
                simplePagerTitleView.setOnClickListener { viewPager?.setCurrentItem(index, true) }
                return simplePagerTitleView
            }

            // A fixed-width line (MODE_EXACTLY) dimen2 high with dimen3 rounding. It accelerates
            // at its start edge and decelerates at its end edge while moving, and is colored with
            // lineColor from setTableColor.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = JSCNPagerIndicator(context)
                indicator.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.dimen2), 0, context.resources.getDimensionPixelOffset(R.dimen.dimen2))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat()
                indicator.roundRadius = context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                indicator.startInterpolator = AccelerateInterpolator() as Interpolator
                indicator.endInterpolator = DecelerateInterpolator(2.0f) as Interpolator
                indicator.setIndicatorColor(lineColor)
                return indicator
            }
        }
    }

    /**
     * 版块内容左右滑动事件 禁止滑动 and 恢复滑动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun canScrollEvent(canScrollEvent: CanScrollEvent) {
        // Each event replaces the pager's listener; the listener returns the event's view value
        // every time it is asked. EventBus delivers the event on the main thread.
        viewPager?.setListener {
            return@setListener canScrollEvent.view
        }
    }

    override fun getLayoutResID() = R.layout._newfs2rdnavbk

    /**
     * Sets up the loading view first. Tapping it while not loading requests the child navigate
     * list for the current navigate and shows the loading state; the answer comes back through
     * success or fault. The pager and tab stub are looked up before getArgs, and setListener
     * attaches the page listener.
     */
    override fun initView() {
        loadingView = findViewById(R.id.loadingLayout)
        loadingView?.setBackgroundColor(Color.TRANSPARENT)
        initStateView()
        loadingView!!.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                navigate?.let { navigateDatInvoker?.invokeChildNavigate(it.id, activity) }
                showStateView(TYPE_LOADING, false)
            }

        }
        viewPager = Utility.findViewById(mRootView, R.id.mContentViewPager) as XViewPager?
        tabLayoutStub = mRootView.findViewById(R.id.tabLayoutStub)
        getArgs()
        setListener()
    }

    /**
     * Only when the toolbar is shown and the strip is this fragment's own view: the strip's top
     * margin becomes status bar plus toolbar height, e.g. 72 + 144 = 216 px. The super
     * implementation is not called.
     */
    override fun setRelayContentViewPadding() {
        if (showToolBar && secondTabIsNotOnToolBar) {
            tabView()?.let { view ->
                val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                val actionBarHeight: Int = toolbarLayoutHeight
                params?.topMargin = statusBarHeight + actionBarHeight
                Log.d(TAG, "actionBarHeight :${actionBarHeight}  topMargin： ${params?.topMargin}")
                view.requestLayout()
            }
        }
        Log.w(TAG, "不重写 交给真实的去设置")
    }

    /**
     * Chooses which items become tabs. The catalog names are joined and hashed with MD5, then
     * compared to the hash stored under NAV_MD5. If they differ, the items with snavigate_type 3
     * are dropped and the new hash is stored. If they match, the editor's saved list is used when
     * navigate_edit is 1, and otherwise navigateItems. Example: names A and B hash "AB"; the first
     * run differs from the stored default "" and saves the hash, and the next run with the same
     * names takes the matching branch.
     */
    protected fun setTabLayoutData() {
        setTableColor()
        var titles = ""
        if (navigateItems != null) for (navigate43 in navigateItems!!) {
            titles = (titles + navigate43.catname)
        }
        val withRecommendMd5 = MD5Util.MD5Encode(titles, "UTF-8")
        val catalogItems: List<CatalogItem>? = if (withRecommendMd5 != MMKV.defaultMMKV().decodeString("NAV_MD5", "")) {
            if (withRecommendMd5?.isEmpty() == false) {
                val catalogItems = ArrayList<CatalogItem>()
                if (navigateItems != null) {
                    for (item in navigateItems!!) {
                        if (item.getSnavigate_type() != 3) {
                            catalogItems.add(item)
                        }
                    }
                }
                MMKV.defaultMMKV().putString("NAV_MD5", withRecommendMd5)
                catalogItems

            } else {
                // With an empty hash the editor's saved list is used, or an empty list when there
                // is no editor.
                mEditColumnView?.getShowData() ?: ArrayList<CatalogItem>()
            }
        } else {
            if (navigate?.second_navigate?.navigate_edit == 1) {
                mEditColumnView?.getShowData() ?: ArrayList<CatalogItem>()
            } else navigateItems
        }
        mShowMenuData = ArrayList<CatalogItem>()
        // Style 2 can cap the tab count with navigate_num. Example: a cap of 4 with 6 items keeps
        // the first 4; a cap of 8, or 0 or null, keeps all 6.
        if (navigate?.second_navigate?.style == 2) {
            val count: Int? = if (navigate?.second_navigate?.navigate_num != null) navigate?.second_navigate?.navigate_num else 0
            if (count ?: 0 > 0 && catalogItems != null && count!! <= catalogItems.size) {
                mShowMenuData!!.addAll(catalogItems.subList(0, count))
            } else if (catalogItems != null) mShowMenuData!!.addAll(catalogItems)
        } else if (catalogItems != null) mShowMenuData!!.addAll(catalogItems)
        for (i in 0..(mShowMenuData!!.size - 1)) {
            val catalogItem = mShowMenuData!!.get(i)
            // Unless opened from the navigate activity, each shown item gets a clone of the parent
            // navigate carrying the item's own names, style, tags, politics fields, special effect
            // and third navigate, so the child page sees the parent config with the item's
            // overrides.
            if (navigate != null && !fromNavigateActivity) {
                val navigate43: Navigate = navigate!!.clone() as Navigate
                // Only the first item with second_is_home > 0 becomes the home index, because the
                // index is set only while it is still -1.
                if (secondHomeIndex == -1 && catalogItem!!.second_is_home > 0) {
                    secondHomeIndex = i
                }

                catalogItem.navigate?.apply {
                    navigate43.name = this.name
                    navigate43.sname = this.sname
                    navigate43.style = this.style
                }

                catalogItem.navigate?.let {
                    if (!it.quanguodangmei_tag.isNullOrEmpty()) navigate43?.quanguodangmei_tag = catalogItem.navigate.quanguodangmei_tag
                }

                catalogItem.navigate?.let {
                    if (!it.map_lng_lat.isNullOrEmpty()) navigate43?.map_lng_lat = catalogItem.navigate.map_lng_lat
                }

                navigate43.politics_type = catalogItem.getPolitics_type()
                navigate43.politics_identification = catalogItem.getPolitics_identification()
                navigate43.politics_class_show = catalogItem.getPolitics_class_show()
                navigate43.special_effect = catalogItem.navigate?.special_effect ?: 0
                //三级Navigate
                val three_navigate: NavigateTableStyle? = catalogItem.navigate.getThree_navigate()
                navigate43.setThree_navigate(three_navigate)
                catalogItem.setNavigate(navigate43)
            }
        }

        // The list handed to the adapter holds nulls, one per shown item. With no shown items the
        // adapter and indicator are left as they were.
        val fragments = arrayOfNulls<Fragment>(mShowMenuData!!.size)
        list.clear()
        list.addAll(fragments.asList())
        try {
            if (list.size > 0) {
                val ds = ArrayList<IAdapterTitle>()
                ds.addAll(mShowMenuData!!)
                // The titles are set on the current adapter, if any, before
                // setCatalogItemContentList replaces it with a new one.
                contentFragmentAdapter?.titleList = ds
                mDataList = ds
                val fragmentManager: FragmentManager = childFragmentManager
                setCatalogItemContentList(fragmentManager, list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message + "")
        }

        // Hides the loading or error view, and then the expand icon is tinted for the non-immersed
        // state.
        closeStateView()
        updateEditColor(false)
    }

    /**
     * Looks up the strip container, the editor and the expand button. Editing is on unless
     * navigate_edit is 0 (so also when navigate is null) and off for the rect style. With editing,
     * the editor is given the catalog id and the catalog list, this fragment becomes its change
     * and select listener, and the button is shown and tinted. setTabLayoutData runs before
     * setAdapters, and saveChannel runs off the main thread through doAsync.
     */
    protected fun initTableView() {
        Log.w("APPTAG", "initTabLayout start")
//二级栏目容器
        mCatalogItemContainer = mRootView.findViewById(R.id.mCatalogItemContainer)
//编辑框
        mEditColumnView = findViewById(R.id.editcolumnview)
//显示编辑的按钮容器
        mShowEdit = findViewById(R.id.expand_container_taps)
        val ISNEEDEDIT = navigate?.getSecond_navigate()?.getNavigate_edit() != 0
        val style = navigate?.getSecond_navigate()?.getStyle() == 2
        if (!style && ISNEEDEDIT) {
            mNavigate?.let {
                mEditColumnView?.setCataLogId(it.id)
            }
            mEditColumnView?.initData(navigateItems)
            mEditColumnView?.setOnChangeListener(this)
            mEditColumnView?.setOnChannelSelectLisener(this)
            mShowEdit?.visibility = View.VISIBLE
            mShowEdit?.setOnClickListener(this)

            expand_Btn = Utility.findViewById(mRootView, R.id.expand_Btn) as ImageView?
            expand_Btn?.setImageDrawable(Utility.tintDrawable(Color.WHITE, ContextCompat.getDrawable(activity!!, R.drawable.new_expand_ico)))
            setTabLayoutData()
            mEditColumnView?.setAdapters()
            doAsync {
                mEditColumnView?.saveChannel()
            }
        } else {
            mShowEdit?.visibility = View.GONE
            setTabLayoutData()
        }
    }

    /**
     * Fragment arguments win over the activity intent. When no list is found, the single
     * parcelable under "catalog" is wrapped in a new list; if that is missing too, the !! throws,
     * the catch logs it, and navigateItems stays an empty list. Any exception stops the remaining
     * steps.
     */
    protected fun getArgs() {
        try {
            if (fragmentArguments != null) {
                navigateItems = fragmentArguments.getParcelableArrayList(Catatlogs)
                fromNavigateActivity = fragmentArguments.getBoolean(Intent.ACTION_INSERT, false)
            } else if (activity != null) {
                navigateItems = activity!!.getIntent().getParcelableArrayListExtra(Catatlogs)
                fromNavigateActivity = activity!!.getIntent().getBooleanExtra(Intent.ACTION_INSERT, false)
            }
            if (navigateItems == null) {
                navigateItems = ArrayList()
                if (fragmentArguments != null) {
                    navigateItems!!.add(fragmentArguments.getParcelable<CatalogItem>("catalog")!!)
                } else if (activity != null) {
                    navigateItems!!.add(activity!!.getIntent().getParcelableExtra<CatalogItem>("catalog")!!)
                }
            }

            // Only fragment arguments supply mNavigate; an existing value is kept.
            if (mNavigate == null) {
                mNavigate = fragmentArguments.getParcelable("navigate")
            }
            // The flag "clearDataBase1" defaults to true, so all saved channels for mNavigate's id
            // are deleted on the first run only. The flag is then stored as false. The !! on the
            // id needs mNavigate to be present, otherwise the catch logs it and the flag stays
            // true.
            if (MMKV.defaultMMKV().decodeBool("clearDataBase1", true)) {
                ChannelDatabase.getDatabase(getContext()!!, mNavigate?.id!!).channelDao()
                        .deleteAllChannel()
                MMKV.defaultMMKV().encode("clearDataBase1", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }

    }

    protected fun setListener() {
        viewPager?.addOnPageChangeListener(this)
    }


    override fun onPageScrollStateChanged(arg0: Int) {}
    override fun onPageScrolled(position: Int, arg1: Float, arg2: Int) {}
    /**
     * Reports a column switch and publishes the catalog id. Without a cpt26Map entry,
     * isRefreshToWhiteBg is read from the page fragment when it is one of the two list base types
     * (false otherwise), and that same value is passed as immersion. With an entry, the flag comes
     * from the mapped fragment and immersion is forced to true.
     */
    override fun onPageSelected(index: Int) {
        MobclickAgent.onEvent(activity, "switch_column")
        //设置当前点击的栏目
        SearchNavigateActivity.setCatalogId(index)
        Log.e("ZALSATIA", "onPageSelected $index  ${cpt26Map.get(index) == null}")
        if(cpt26Map.get(index) == null){

            isRefreshToWhiteBg = false
            // Guards the list lookup, since the adapter's page count and list size can differ.
            if (index <= list.size -1) {
                if(list[index] is BaseNewsListFragment){
                    isRefreshToWhiteBg =(list[index] as BaseNewsListFragment).isRefreshToWhiteBg
                }else if (list[index] is BaseRecyclerListFragment<*>){
                    isRefreshToWhiteBg =(list[index] as BaseRecyclerListFragment<*>).isRefreshToWhiteBg
                }
            }
            // Immersion equals isRefreshToWhiteBg here, so refreshColor's white-title condition
            // (immersion and not isRefreshToWhiteBg) never holds on this path, and such pages get
            // the configured colors.
            resetDefaultStyle(isRefreshToWhiteBg)
        }else{
            if(cpt26Map.get(index) is BaseNewsListFragment){
                isRefreshToWhiteBg =(cpt26Map.get(index) as BaseNewsListFragment).isRefreshToWhiteBg
            }else if (cpt26Map.get(index) is BaseRecyclerListFragment<*>){
                isRefreshToWhiteBg =(cpt26Map.get(index) as BaseRecyclerListFragment<*>).isRefreshToWhiteBg
            }
            resetDefaultStyle(true)
        }

        // Video pause and child selection only happen once an adapter exists. During the first
        // setCatalogItemContentList the adapter is assigned before onPageSelected is called, so
        // they run then too.
        if (contentFragmentAdapter != null) {
            EventBus.getDefault().post(OnPauseBaoliaoViedeoList())
            choosedIndexNavigate(index)
        }

        // Only the selected title is drawn with fake bold.
        val count = commonNavigator.adapter?.count ?: 0
        if (count > 0) {
            for (i in 0 until count) {
                val titleView: SimplePagerTitleView? = commonNavigator.getPagerTitleView(i) as SimplePagerTitleView?
                titleView?.paint?.setFakeBoldText(index == i) //设置被选中的
            }
        }
        // Refreshes the page the first time its position is shown; the item flag makes later calls
        // for the same position do nothing.
        toHasHandFirstRefresh(index)
        // With isJsb, a page implementing JsbName decides the floating button. Each of the two
        // literal names gets its own icon and beacon label and opens ReleaseJsbActivity by class
        // name, with isHelp true for the first and false for the second and PUBLISH_TYPE 10 for
        // both; logged-out users are sent to login instead. Any other page hides the button.
        if (isJsb) {
            var fragment: Fragment? = null
            if (contentFragmentAdapter != null) {
                fragment = contentFragmentAdapter!!.getItem(index)
            }
            // The button is looked up once and then reused.
            if (help_release == null) {
                help_release = findViewById(R.id.help_release) as ImageView?
            }
            if (fragment != null && fragment is JsbName) {
                val jsbName: JsbName = fragment as JsbName
                if (jsbName.name == ("问记者")) {
                    help_release?.setImageResource(R.drawable.wenjizhe_write_ico)
                    help_release?.visibility = View.VISIBLE
                    help_release?.setOnClickListener {
                        BeaconReportManager.getInstance().click_float_button("冀时帮问记者", "", "", "问记者")
                        if (UserInfo.isLogin(requireContext())) {
                            val intent = Intent()
                            intent.setClassName(requireContext(), "com.fenralia.app.appfactory.fragment.jishibang.ReleaseJsbActivity")
                            intent.putExtra("isHelp", true)
                            intent.putExtra("PUBLISH_TYPE", 10)
                            startActivity(intent)
                        } else {
                            LoginUtils.invokeLogin(requireContext())
                        }
                    }
                } else if (jsbName.name == ("我来拍")) {
                    help_release?.setImageResource(R.drawable.wolaipai_write_ico)
                    help_release?.visibility = View.VISIBLE
                    help_release?.setOnClickListener {
                        BeaconReportManager.getInstance().click_float_button("冀时帮我来拍", "", "", "我来拍")
                        if (UserInfo.isLogin(requireContext())) {
                            val intent = Intent()
                            intent.setClassName(requireContext(), "com.fenralia.app.appfactory.fragment.jishibang.ReleaseJsbActivity")
                            intent.putExtra("isHelp", false)
                            intent.putExtra("PUBLISH_TYPE", 10)
                            startActivity(intent)
                        } else {
                            LoginUtils.invokeLogin(requireContext())
                        }
                    }
                } else {
                    help_release?.visibility = View.GONE
                }
            } else {
                help_release?.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        BeaconReportManager.getInstance().onChannelResume()
    }

    override fun onPause() {
        super.onPause()
        BeaconReportManager.getInstance().onChannelPause()
    }

    /**
     * Runs only while this bar is chosen and an adapter exists. The tab is reported to both
     * trackers using navigateItems (or the editor's list when it is null) at the same index; a
     * reporting exception, such as an out-of-range index or a null name, is printed and ignored.
     */
    protected fun choosedIndexNavigate(index: Int) {
        if (isChoosed && contentFragmentAdapter != null) {
            val fragment = contentFragmentAdapter!!.getItem(index)
            val navigateItems = this.navigateItems ?: mEditColumnView?.getShowData() ?: ArrayList<CatalogItem>()
            try {
                BeaconReportManager.getInstance().onChannelTabEvent(navigateItems.get(index)?.getCatid(), navigateItems.get(index)?.getCatname(), index)
                TYReportManager.getInstance().navClick(navigateItems.get(index)?.getCatname()!!, index.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The selected fragment is told it is chosen and every other INaviateState fragment is
            // told it is not. The scroll listener is unregistered from the selected fragment once
            // per other fragment in the loop and then registered on it once at the end, so this
            // fragment stays attached to the current page.
            if (fragment != null && fragment is INaviateState) {
                fragment.choosed()
                for (fragment2 in contentFragmentAdapter!!.getList()) {
                    if (fragment2 != null && fragment2 is INaviateState && fragment2 != fragment) {
                        fragment2.unChosoed()
                    }
                    // 监听二级菜单是否也有 IListItemScrollerParent
                    if (fragment is IScrollerRangeChangeObserver && fragment2 != fragment) {
                        fragment.unregisterScrollerRangeChangeListener(this)
                    }
                }
                if (fragment is IScrollerRangeChangeObserver) {
                    fragment.registerScrollerRangeChangeListener(this)
                }
            }
            // The default search tab is the item's name only for one literal channel name and an
            // empty string for all others. This lookup uses this.navigateItems and not the
            // fallback list above.
            if ("冀时帮" == this.navigateItems?.get(index)!!.getCatname()) {
                MMKV.defaultMMKV().putString("search_default_tab", this.navigateItems?.get(index)!!.getCatname())
            } else {
                MMKV.defaultMMKV().putString("search_default_tab", "")
            }
            toHasHandFirstRefresh(index)
        }
    }


    /**
     * Creates the page fragment for one catalog item, with the host activity as context.
     */
    fun getViewContentFragment(catalogItem: CatalogItem): Fragment? {
        return AppModuleUtils.getViewContentFragment(getActivity() as Context, catalogItem)
    }

    /**
     * With exactly one page the strip is hidden. Otherwise it is shown with a transparent
     * background, the editor is moved into the activity's decor view, and the content padding and
     * top background are recomputed; with several pages the editor must exist, because its parent
     * is read with !!.
     */
    protected open fun setCatalogItemContentList(fm: FragmentManager, list: ArrayList<Fragment?>) {
        // 只有一个栏目时隐藏标签栏
        if (list.size == 1) {
            tabView()?.visibility = View.GONE
        } else {
            tabView()?.let { view ->
                view.visibility = View.VISIBLE
                view.setBackgroundColor(Color.TRANSPARENT)
                val navigate = this.navigate
                if (navigate?.getSecond_navigate()?.getStyle() == 2) {
                } else {
                }
                val parent = mEditColumnView!!.parent as ViewGroup
                parent.removeView(mEditColumnView)
                (requireActivity().window.decorView as ViewGroup?)?.addView(mEditColumnView)
                mEditColumnView!!.requestLayout()

            }

            // A toolbar height of 0 means the toolbar has not been measured yet. The listener
            // waits for its next pre-draw, applies the padding and the background height once, and
            // removes itself. Returning true lets that frame draw.
            if (toolbarLayoutHeight == 0) {
                toolbar?.let { toolbar ->
                    val viewTreeObserver = toolbar.viewTreeObserver
                    viewTreeObserver?.let {
                        it.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                setRelayContentViewPadding()
                                resetTopBackGroundHeight()
                                toolbar?.let { toolbar ->
                                    val viewTreeObserver = toolbar.viewTreeObserver
                                    viewTreeObserver?.let {
                                        it.removeOnPreDrawListener(this)
                                    }

                                }
                                return true
                            }

                        })
                    }
                }
            } else {
                setRelayContentViewPadding()
                resetTopBackGroundHeight()
            }

        }

        // Each call creates a new adapter over the given list, resets the last selection to 0, and
        // keeps one page cached on each side of the current one.
        contentFragmentAdapter = SecondNavCatalogAdapter(fm, list, callback = this)
        contentFragmentAdapter?.needDestory = false
        this.lastSelectIndex = 0
        viewPager?.adapter = contentFragmentAdapter
        viewPager?.offscreenPageLimit = 1
        // The indicator is built after the adapter is on the pager, so ViewPagerHelper binds to
        // the new pages.
        initIndicator()
        if (secondHomeIndex == -1) {
            secondHomeIndex = 0
        }
        // onPageSelected is then called directly, so styling and child selection run for the home
        // page even when the pager reports no change because it already sat on that index.
        viewPager?.setCurrentItem(secondHomeIndex)
        onPageSelected(secondHomeIndex)
    }

    /**
     * Status bar height in pixels, set in initOther and used for every top margin and top
     * background height.
     */
    var statusBarHeight = 0
    /**
     * After setTopBackgroundV2, the loading view's top margin becomes toolbar plus status bar
     * height. The top background height is then overwritten to include the strip and the third
     * navigation. Example: 72 + 144 + 111 + 0 = 327 px.
     */
    override fun setTopBackground(navBarBackground: NavBarBackground) {
        setTopBackgroundV2(navBarBackground)
        var loadingParams: ViewGroup.MarginLayoutParams? = null
        loadingView?.let { view ->
            val params = view.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                loadingParams = params
            }
        }
        var actionBarHeight: Int = toolbarLayoutHeight
        loadingParams?.topMargin = actionBarHeight + statusBarHeight
        loadingView?.requestLayout()
        top_back_ground?.layoutParams?.let {
            it.height = statusBarHeight + toolbarLayoutHeight + getTableLayoutHeight() + thirdNavigateHeight
        }
        top_back_ground?.requestLayout()
    }

    fun setTopBackgroundV2(navBarBackground: NavBarBackground) {
        Log.i("mmm", "setTopBackgroundV2: ${navBarBackground.type}")
        // Type "1" is a solid color. An invalid color string throws in parseColor and is only
        // printed, so the padding and height below are then skipped.
        if (navBarBackground.type == "1") {
            try {
                top_back_ground?.setBackgroundColor(Color.parseColor(navBarBackground.color))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    top_back_ground?.setPaddingRelative(0, statusBarHeight, 0, 0)
                    var actionBarHeight: Int = statusBarHeight + toolbarLayoutHeight
                    top_back_ground?.layoutParams?.let {
                        it.height = actionBarHeight
                    }
                    top_back_ground?.requestLayout()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Any other type loads navBarBackground.img through Glide after setting the height to
            // status bar plus toolbar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                var actionBarHeight: Int = statusBarHeight + toolbarLayoutHeight
                top_back_ground?.layoutParams?.let {
                    it.height = actionBarHeight
                }
                top_back_ground?.requestLayout()
            }
            Log.e("QAXCS", "1 ${userComponent42Color} ${hashCode()}    ${top_back_ground?.hashCode()}")
            top_back_ground?.let {
                Glide.with(this).load(navBarBackground.img)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(p0: Drawable?, p1: Any?, p2: Target<Drawable>?, p3: DataSource?, p4: Boolean): Boolean {
                                // Under immersion the image is shown on white only while
                                // isRefreshToWhiteBg is true; otherwise the image is cleared and
                                // whatever background was set before stays. Outside immersion the
                                // image is always shown on white.
                                if (mCurrentImmersion) { // 沉浸状态判断是否需要切换白色
                                    if (isRefreshToWhiteBg) {
                                        top_back_ground?.setBackgroundColor(Color.WHITE)
                                        top_back_ground?.setImageDrawable(p0)
                                    } else {
                                        top_back_ground?.setImageDrawable(null)
                                    }
                                } else {
                                    top_back_ground?.setBackgroundColor(Color.WHITE)
                                    top_back_ground?.setImageDrawable(p0)
                                }

                                // Returning true tells Glide the listener has handled the result,
                                // so Glide does not set the drawable on the target itself.
                                return true
                            }

                            override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
                                // Returning true here also stops Glide from applying its own
                                // failure handling to the target.
                                return true
                            }
                        })
                        .into(it)
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the list in place; any holder of the same list object sees it empty.
        navigateItems?.clear()
    }

    /**
     * Saves a copy of the catalog list under Catatlogs when one exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val list = ArrayList<CatalogItem>()
        if (navigateItems != null) {
            list.addAll(navigateItems!!)
            outState.putParcelableArrayList(Catatlogs, list)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Replaces one page after its catalog item changed. If the old fragment is one of this
     * adapter's pages, its title entry, shown name, title view and editor channel are updated at
     * its index, and onPageScrolled(index, 0, 0) is sent to the container so the indicator
     * repositions. A new fragment is built only when the id changed and the LBS choose listener
     * has not yet handled the change.
     */
    override fun updateChildItemFragment(catalogItem: CatalogItem, oldFragment: Fragment, sameId: Boolean) {

        if (contentFragmentAdapter != null && contentFragmentAdapter!!.getList() != null && contentFragmentAdapter!!.getList().contains(oldFragment)) {
            var index = if (contentFragmentAdapter != null && contentFragmentAdapter!!.getList() != null) contentFragmentAdapter!!.getList().indexOf(oldFragment) else -1
            // catalogItems is the same list as mDataList, so the assignment below changes
            // mDataList.
            val catalogItems = mDataList
            if (index > -1 && index < mDataList.size) {
                catalogItems[index] = catalogItem
                if (mShowMenuData != null && index < mShowMenuData!!.size) {
                    mShowMenuData!![index]?.run {
                        catname = catalogItem.getCatname()
                        val titleView = commonNavigator.getPagerTitleView(index) as? SimplePagerTitleView
                        titleView?.text = catalogItem.getCatname()
                    }
                    mEditColumnView?.updateChannelItem(catalogItem, index)
                    mCatalogItemContainer?.onPageScrolled(index, 0f, 0)
                }
            }
            if (!sameId && !LBSChooseListener.getInstance().hadHandle) { // 避免多次重复设置
                // This code only sets the shared flag, so a second change stays ignored until
                // something else clears it.
                LBSChooseListener.getInstance().hadHandle = true // 避免多次重复设置
                val fragment = AppModuleUtils.getViewContentFragment(activity!!, catalogItem)
                if (fragment != null) {
                    // A HqyNavFragment replacement is given its page index and marked as already
                    // chosen before it goes into the adapter and pager.
                    if (fragment is HqyNavFragment) {
                        fragment.navigateIndex = index
                        fragment.hadChoosed = true
                    }
                    contentFragmentAdapter?.setItem(index, fragment)
                    viewPager?.updateItemFragment(index, fragment)
                }
            }
        } else if (oldFragment.parentFragment is IHammerNavigate4LBS) {
            if (!sameId && !LBSChooseListener.getInstance().hadHandle) { // 避免多次重复设置
                LBSChooseListener.getInstance().hadHandle = true
                val fragment = AppModuleUtils.getViewContentFragment(activity!!, catalogItem)
                if (fragment != null) {
                    (oldFragment.parentFragment as IHammerNavigate4LBS).replaceLBSFragment(catalogItem, oldFragment, fragment)
                }
            }
        }
    }

    /**
     * 0 when there is no pager.
     */
    fun getCurrentItemIndex(): Int {
        return viewPager?.currentItem ?: 0
    }

    /**
     * Forwarded only to a current page that implements ToolBarActionF5OrTop, after the same bounds
     * check as dispatchScroller.
     */
    override fun f5() {
        if (contentFragmentAdapter != null) {
            val pager = viewPager
            val adapter = contentFragmentAdapter
            if (adapter != null && pager != null && adapter.getCount() > 0 && pager.getCurrentItem() < adapter.getCount()) {
                val fragment: Fragment? = adapter.getItem(pager.getCurrentItem())
                if (fragment != null && fragment is ToolBarActionF5OrTop) {
                    fragment.f5()
                }
            }
        }
    }

    /**
     * Same forwarding as f5, calling gun on the current page.
     */
    override fun gun() {
        if (contentFragmentAdapter != null) {
            val pager = viewPager
            val adapter = contentFragmentAdapter
            if (adapter != null && pager != null && adapter.getCount() > 0 && pager.getCurrentItem() < adapter.getCount()) {
                val fragment: Fragment? = adapter.getItem(pager.getCurrentItem())
                if (fragment != null && fragment is ToolBarActionF5OrTop) {
                    fragment.gun()
                }
            }
        }
    }

    /**
     * Marks this bar as chosen, so later page changes notify children, and passes choosed to the
     * current page only.
     */
    override fun choosed() {
        isChoosed = true
        if (contentFragmentAdapter != null) {
            val pager = viewPager
            val adapter = contentFragmentAdapter
            if (adapter != null && pager != null && adapter.getCount() > 0 && pager.getCurrentItem() < adapter.getCount()) {
                val fragment: Fragment? = adapter.getItem(pager.getCurrentItem())
                if (fragment != null && fragment is INaviateState) {
                    fragment.choosed()
                }
            }
        }
    }

    /**
     * Clears the chosen flag and passes unChosoed to the current page only.
     */
    override fun unChosoed() {
        isChoosed = false
        if (contentFragmentAdapter != null) {
            val pager = viewPager
            val adapter = contentFragmentAdapter
            if (adapter != null && pager != null && adapter.getCount() > 0 && pager.getCurrentItem() < adapter.getCount()) {
                val fragment: Fragment? = adapter.getItem(pager.getCurrentItem())
                if (fragment != null && fragment is INaviateState) {
                    fragment.unChosoed()
                }
            }
        }
    }

    /**
     * Passes visibility changes down to the pages. Hiding hides every page. Showing tells only the
     * current page it is visible and tells the others they are hidden. Example: with pages 0 to 2
     * and page 1 current, showing sends false to page 1 and true to pages 0 and 2.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isContainsShanshiping && hidden) {
            EventBus.getDefault().post(OnVideoPause())
        }
        if (contentFragmentAdapter != null) {
            val fragmentList = contentFragmentAdapter!!.getList()
            if (fragmentList != null) {
                fragmentList.forEachIndexed { index, fragment ->
                    if (fragment != null) {
                        if (hidden) {
                            fragment.onHiddenChanged(hidden)
                        } else {
                            if (viewPager != null && index == viewPager!!.getCurrentItem()) {
                                fragment.onHiddenChanged(hidden)
                            } else {
                                fragment.onHiddenChanged(!hidden)
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("mmm", "secondNav:onViewCreated")
        // Stores this fragment as a tag on its root view, so code holding the view can reach this
        // fragment.
        view.setTag(R.id.secondNavTag, this)
    }

    /**
     * Recolors every title and the indicator, then the toolbar. The cast at the next line requires
     * the indicator to be a JSCNPagerIndicator, which only initOldStyleIndicator creates.
     */
    fun refreshColor(immersion: Boolean, isFormComponet42: Boolean = false) {

        val indicator = commonNavigator.pagerIndicator;
        var indicator2 = indicator as JSCNPagerIndicator


        val style = navigate?.getSecond_navigate()?.getStyle()
//设置字体颜色
        val count = commonNavigator.adapter!!.count
        for (i in 0 until count) {
            val titleView: SimplePagerTitleView? = commonNavigator.getPagerTitleView(i) as SimplePagerTitleView?
            if (titleView != null) {
                //计算颜色
                Log.e("immersion:", immersion.toString())
                // Titles are white only when immersed without the white-background flag; otherwise
                // they use the configured pair.
                if (immersion && !isRefreshToWhiteBg) {
                    titleView.setNormalColor(Color.WHITE)
                    titleView.setSelectedColor(Color.WHITE)
                } else {
                    titleView.setNormalColor(secondTabColors!!.first!!)
                    titleView.setSelectedColor(secondTabColors!!.second!!)
                }
                // The current title shows its selected color. The indicator image is updated from
                // the immersion, white flag and alpha. Outside component 42, the indicator replays
                // its stored scroll offset for this position and relayouts; from component 42 it
                // only redraws.
                if (viewPager?.currentItem == i) {
                    titleView.setTextColor(titleView.getSelectedColor());
                    indicator2.updateImage(immersion, isRefreshToWhiteBg, topBgAlpha)

                    if (!isFormComponet42) {
                        indicator2.onPageScrolled(i, indicator2.positionOffset, indicator2.positionOffsetPixels)
                        indicator2.requestLayout()
                    } else {
                        indicator2.invalidate()
                    }
                    var isHave42 = ViewUtils.searchTintContextHostActivity(getContext()) is NavigateActivity

                } else {

                    titleView.setTextColor(titleView.getNormalColor());
                    var searchTintHostActivity = ViewUtils.searchTintContextHostActivity(getContext())
                    // For non-current titles in a NavigateActivity host, the activity's nav bar
                    // takes this title's selected color, but only while cpt26Map has entries.
                    if (searchTintHostActivity is NavigateActivity && cpt26Map.size == 0) {
                    } else if (searchTintHostActivity is NavigateActivity) {
                        (searchTintHostActivity as NavigateActivity).refreshNavBarColor(titleView.getSelectedColor())
                    }
                }
            }
        }

        updateToolBar(immersion)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scrollHqyToolbar(refreshToolbarAndSecondNavEvent: RefreshToolbarAndSecondNavEvent) {
        // Only scroll events of refreshtype 1, while immersed and with a live activity, are
        // handled.
        if (activity != null && !requireActivity().isFinishing && refreshToolbarAndSecondNavEvent.refreshtype == 1 && mCurrentImmersion) {
            // The switch to a white background happens once the scroll passes 45dp. Example: at
            // density 3, 45dp is 135 px, so a scroll height of 200 gives a diff of 65 and
            // switches. It only turns the flag on; onPageSelected sets it again on the next page
            // change.
            val diff = refreshToolbarAndSecondNavEvent.scrollHeight - DisplayUtil.dip2px(getContext(), 45f)
            val maxWidth = requireContext().resources.displayMetrics.widthPixels
            val headerMax = DisplayUtil.dip2px(getContext(), 45f)
            if (diff > 0 && !isRefreshToWhiteBg) {
                isRefreshToWhiteBg = true
                resetDefaultStyle(mCurrentImmersion, true)
                // The page at lastSelectIndex is also given the white flag and told to update its
                // toolbar, but only for the two list base types.
                if (lastSelectIndex != -1) {
                    if (list.get(lastSelectIndex) is BaseNewsListFragment) {
                        (list.get(lastSelectIndex) as BaseNewsListFragment).isRefreshToWhiteBg = true
                        (list.get(lastSelectIndex) as BaseNewsListFragment).updateToolBar(true)
                    } else if (list.get(lastSelectIndex) is BaseRecyclerListFragment<*>) {
                        (list.get(lastSelectIndex) as BaseRecyclerListFragment<*>).isRefreshToWhiteBg = true
                        (list.get(lastSelectIndex) as BaseRecyclerListFragment<*>).updateToolBar(true)
                    }
                }
            }
        }
    }

    /**
     * Finds up to four toolbar views by their ids when each id is positive, then picks the look.
     * Immersion with the white flag gives search box v2 and black icons; immersion without it
     * gives v1 and white icons; no immersion gives v2 and black icons. The account view's
     * white-icon flag is the inverse of the white flag under immersion and false otherwise.
     */
    fun updateToolBar(immersion: Boolean) {
        // Labels in these inline comments follow the id each view is read from: searchBtnId fills
        // toolbar_member_icon and qrCodeBtnId fills toolbar_participation_icon.
        var searchButtonContainer: XUserView? = null // 账号/登录
        var searchBoxContainer: View? = null // 搜索输入框查询
        var toolbar_member_icon: ImageView? = null // 搜索按钮
        var toolbar_participation_icon: ImageView? = null // 扫一扫 ，玩法按钮

        toolbar?.let { toolbar ->
            if (toolbar.memberViewId > 0) {
                toolbar.container?.let {
                    searchButtonContainer = it.findViewById<XUserView>(toolbar.memberViewId);
                }

            }

            if (toolbar.searchBoxViewId > 0) {
                toolbar.container?.let {
                    searchBoxContainer = it.findViewById<View>(toolbar.searchBoxViewId);
                }
            }

            if (toolbar.searchBtnId > 0) {
                toolbar.container?.let {
                    toolbar_member_icon = it.findViewById<ImageView>(toolbar.searchBtnId);
                }
            }

            if (toolbar.qrCodeBtnId > 0) {
                toolbar.container?.let {
                    toolbar_participation_icon = it.findViewById<ImageView>(toolbar.qrCodeBtnId);
                }
            }

        };
        // Only the login state of the returned user info is used below.
        val userComponent42Color = UserInfo.getUserInfo(context);
        if (immersion) {
            searchButtonContainer?.isRefreshToWhiteIcon = !isRefreshToWhiteBg;
            if (isRefreshToWhiteBg) {
                searchBoxContainer?.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v2);
                // The account view is tinted only for logged-out users, and only when its
                // isShowDefatultImage tag is exactly false and it has a drawable. mutate gives it
                // its own drawable state, so tinting does not change other users of the same
                // drawable.
                if (!userComponent42Color.isLogin() && searchButtonContainer != null) {
                    val isShowDefatultImage: Boolean? = searchButtonContainer!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                    if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                        if (searchButtonContainer!!.getDrawable() != null) {
                            val drawable: Drawable = searchButtonContainer!!.getDrawable().mutate();
                            searchButtonContainer!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), drawable));
                        }
                    }
                };
                // The two icon views follow the same rule as the account view, but without the
                // login check.
                if (toolbar_member_icon != null) {
                    val isShowDefatultImage: Boolean? = toolbar_member_icon!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                    if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                        if (toolbar_member_icon!!.getDrawable() != null) { //防止获取不到
                            val drawableHome: Drawable = toolbar_member_icon!!.getDrawable().mutate()
                            toolbar_member_icon!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), drawableHome));
                        }
                    }
                };
                if (toolbar_participation_icon != null) {
                    val isShowDefatultImage: Boolean? = toolbar_participation_icon!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                    if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                        if (toolbar_participation_icon!!.getDrawable() != null) {
                            val drawableHome: Drawable = toolbar_participation_icon!!.getDrawable().mutate();
                            toolbar_participation_icon!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), drawableHome));
                        }
                    }
                };
            } else {
                // The white icon tint is used only here, under immersion without the
                // white-background flag.
                searchBoxContainer?.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v1);
                if (!userComponent42Color.isLogin() && searchButtonContainer != null) {
                    val isShowDefatultImage: Boolean? = searchButtonContainer!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                    if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                        if (searchButtonContainer!!.getDrawable() != null) { //防止获取不到
                            val drawable: Drawable = searchButtonContainer!!.getDrawable().mutate();
                            searchButtonContainer!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"), drawable));
                        }
                    }
                };
                if (toolbar_member_icon != null) {
                    val isShowDefatultImage: Boolean? = toolbar_member_icon!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                    if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                        if (toolbar_member_icon!!.getDrawable() != null) { //防止获取不到
                            val drawableHome: Drawable = toolbar_member_icon!!.getDrawable().mutate();
                            toolbar_member_icon!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"), drawableHome));
                        }
                    }
                };
                if (toolbar_participation_icon != null) {
                    val isShowDefatultImage: Boolean? = toolbar_participation_icon!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                    if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                        if (toolbar_participation_icon!!.getDrawable() != null) {
                            val drawableHome: Drawable = toolbar_participation_icon!!.getDrawable().mutate();
                            toolbar_participation_icon!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"), drawableHome));
                        }
                    }
                };

            }
        } else { // 默认状态
            // Outside immersion every tinted icon is black and the search box uses background v2.
            searchButtonContainer?.isRefreshToWhiteIcon = false;
            searchBoxContainer?.setBackgroundResource(com.fenralia.app.reslib.R.drawable.toolbar_searchbox_bg_v2);
            if (!userComponent42Color.isLogin() && searchButtonContainer != null) {
                val isShowDefatultImage: Boolean? = searchButtonContainer!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                    if (searchButtonContainer!!.getDrawable() != null) { //防止获取不到
                        val drawable: Drawable = searchButtonContainer!!.getDrawable().mutate();
                        searchButtonContainer!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), drawable));
                    }
                }
            };
            if (toolbar_member_icon != null) {
                val isShowDefatultImage: Boolean? = toolbar_member_icon!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                    if (toolbar_member_icon!!.getDrawable() != null) { //防止获取不到
                        val drawableHome: Drawable = toolbar_member_icon!!.getDrawable().mutate();
                        toolbar_member_icon!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), drawableHome));
                    }
                }
            };
            if (toolbar_participation_icon != null) {
                val isShowDefatultImage: Boolean? = toolbar_participation_icon!!.getTag(R.id.isShowDefatultImage) as? Boolean?
                if (isShowDefatultImage is Boolean && isShowDefatultImage != null && !isShowDefatultImage) {
                    if (toolbar_participation_icon!!.getDrawable() != null) {
                        val drawableHome: Drawable = toolbar_participation_icon!!.getDrawable().mutate();
                        toolbar_participation_icon!!.setImageDrawable(Utility.tintDrawable(Color.parseColor("#000000"), drawableHome));
                    }
                }
            };
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        // On logout, the account view's white-icon flag is reset with the same rule as
        // updateToolBar: the inverse of the white flag under immersion, false otherwise. Other
        // login events change nothing here.
        if (activity != null && !requireActivity().isFinishing) {
            var searchButtonContainer: XUserView? = null // 账号/登录
            toolbar?.let { toolbar ->
                if (toolbar.memberViewId > 0) {
                    toolbar.container?.let {
                        searchButtonContainer = it.findViewById<XUserView>(toolbar.memberViewId);
                    };
                }
            };
            if (loginEvent.type == LoginEvent.LoginOut) {
                if (mCurrentImmersion) {
                    searchButtonContainer?.isRefreshToWhiteIcon = !isRefreshToWhiteBg;
                } else {
                    searchButtonContainer?.isRefreshToWhiteIcon = false;
                }
            }

        }
    }

    /**
     * Sets the color on every direct TextView child; null or childless views are left unchanged.
     */
    fun setSearchVerticalTextColor(toolbar_bottom_search_VerticalTextview: VerticalTextview?, color: Int) {
        if (toolbar_bottom_search_VerticalTextview != null && toolbar_bottom_search_VerticalTextview!!.childCount > 0) {
            for (j in 0 until toolbar_bottom_search_VerticalTextview!!.childCount) {
                val child = toolbar_bottom_search_VerticalTextview!!.getChildAt(j)
                if (child is TextView) {
                    child.setTextColor(color)
                }
            }
        }
    }

    /**
     * Refreshes only the current page, and only when it implements IToRefresh and its index is
     * inside the adapter's list.
     */
    override fun toRefresh() {
        viewPager?.let { viewPager ->
            contentFragmentAdapter?.let { adapter ->
                if (viewPager.currentItem != -1 && adapter.getList() != null && viewPager.currentItem < adapter.getList().size) {
                    val contentFragment = adapter.getItem(viewPager.currentItem)
                    if (contentFragment is IToRefresh) {
                        contentFragment.toRefresh()
                    }
                }
            }
        }
    }

    /**
     * Makes the first tab the home, selects it, runs the selection logic directly, and refreshes
     * 300 ms later, so the refresh goes to whatever page is current by then.
     */
    fun toTabOneAndRefresh() {
        secondHomeIndex = 0
        viewPager?.setCurrentItem(0)
        onPageSelected(secondHomeIndex)
        viewPager?.postDelayed({
            toRefresh()
        }, 300L)

    }


    /**
     * The item's havechildren flag marks a position as already refreshed. Example: position 2 with
     * the flag false refreshes the current page and sets the flag, so later selections of 2 skip
     * it. Items that arrive with the flag already true are never refreshed by this method, and
     * exceptions are printed and ignored.
     */
    fun toHasHandFirstRefresh(position: Int) {
        try {
            //Tag 第一次触发时需要刷新一下
            val navigateItems = this.navigateItems
            if (navigateItems != null && position >= 0 && navigateItems.size >= 0 && navigateItems.size > position && !navigateItems.get(position).isHavechildren()) {
                toRefresh()
                navigateItems.get(position).setHavechildren(true)
            }
        } catch (expection: Exception) {
            expection?.printStackTrace()
        }
    }

    /**
     * 是否拦截滚动事件
     */
    override fun onInterceptScroller(): Boolean {
        // Returning false lets dispatchScroller offer scrolling to the current page first. This
        // class is open, so a subclass can return true to handle scrolling itself through
        // handleScroller.
        return false
    }

}
