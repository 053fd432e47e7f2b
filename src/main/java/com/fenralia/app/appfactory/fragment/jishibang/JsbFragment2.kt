/*
 * Shows a screen with a looping image banner, a component strip, a statistics line and tabbed
 * content pages that all share one pull-to-refresh layout. The arguments read in initArgs decide
 * which of three layouts initView builds: an author layout with three pages and the header hidden,
 * a header-less layout with no pages when userID is negative, or the default layout with four
 * pages. initData loads the banner and component list by navigateId and fetches the statistics
 * counts. Refresh, load-more and login events reload that header data and are passed on to
 * whichever child page is current. The statistics line is hidden by a five-second timer or when
 * the screen is unselected.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.jalbeno.BannerViewPager
import com.jalbeno.BaseBannerAdapter
import com.jalbeno.BaseViewHolder
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.donkingliang.consecutivescroller.ConsecutiveViewPager
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListDataWithAdv
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.view.ComponentContainer
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.zhpan.indicator.IndicatorView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class JsbFragment2 : HqyNavFragment() {
    /**
     * Only read in the banner click handler to build a CatalogItem; while null, that catalog falls
     * back to id 0, type 0, style 1 and an empty name.
     */
    private var componentItem: ComponentItem? = null
    private lateinit var bannerView: BannerViewPager<ArticleItem>
    /**
     * Backing list for the banner, cleared and refilled on each successful load; the click handler
     * indexes it by page position, so it must hold exactly what the banner was last given.
     */
    private val bannerData: MutableList<ArticleItem> = ArrayList()
    private var newsListDataInvoker: NewsListDataInvoker? = null
    private var catalogItem: CatalogItem? = null
    /**
     * Child pages in tab order; a list index equals a ViewPager position, which the page-change,
     * refresh, load-more and login handlers rely on.
     */
    val fragments = ArrayList<Fragment>()

    override fun getLayoutResID(): Int {
        return R.layout.jsb_fragment2
    }
    override fun choosed() {
        super.choosed()
    }
    /**
     * Holds only the latest five-second hide timer; each new timer overwrites it, so unChosoed and
     * onDestroyView dispose only the most recent one.
     */
    private var disposable : Disposable?=null
    /**
     * Leaving the screen cancels the pending hide and hides the statistics line at once.
     */
    override fun unChosoed() {
        super.unChosoed()
        disposable?.dispose()
        change(false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }
    /**
     * With auto true, shows the statistics line (only when there is no authorId) and schedules
     * change(false) five seconds later; with auto false, just hides it.
     */
    private fun change(auto : Boolean) {
        // activity is checked before requireActivity so the call cannot throw once the fragment is
        // detached.
        if(activity==null||requireActivity().isFinishing||requireActivity().isDestroyed) return
        if(auto){
            if(authorId.isEmpty())statisticsView?.visibility=View.VISIBLE
            disposable=Observable.timer(5, TimeUnit.SECONDS).compose(RxUtils.schedulersTransformer()).subscribe {
                change(false)
            }
        }else statisticsView?.visibility=View.GONE
    }

    /**
     * Prefers fragmentArguments, copying them into saveInstanceArguments, and otherwise reads the
     * saved ones; a missing id becomes "" and a missing catalog becomes an empty CatalogItem.
     */
    override fun initArgs() {
        super.initArgs()
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            navigateId = saveInstanceArguments?.getString("id")?:""
            catalogItem = saveInstanceArguments?.getParcelable("catalog")?:CatalogItem()
        }else if (saveInstanceArguments != null) {
            navigateId = saveInstanceArguments?.getString("id")?:""
            catalogItem = saveInstanceArguments?.getParcelable("catalog")?:CatalogItem()
        }
        if(arguments!=null){
            // Read from arguments, not from the two bundles above; userID defaults to 0 and
            // authorId to "".
            userID=arguments?.getLong("userID",0L)?:0
            authorId=arguments?.getString("authorId","")?:""
        }
    }
    /**
     * Stays false until the first successful statistics response; that first response only
     * schedules a hide, so the line keeps the layout's own visibility for five seconds, while
     * later responses call change(true).
     */
    private var isNotFirst=false
    /**
     * A value above 0 together with a non-empty authorId selects the author layout; a negative
     * value selects the header-less layout; anything else gives the default layout.
     */
    var userID=0L
    var authorId=""
    private var statisticsView:TextView?=null
    override fun initView() {
        // The guard keeps a re-created view from registering twice; unregistering happens in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        navPaddingTopMatch(this)
        statisticsView=findViewById(R.id.statistics_text)
        // Autoplay is set to a 5000 ms loop, and the indicator is drawn as 20 dp by 2 dp sliders
        // spaced by dimen5.
        bannerView = findViewById(R.id.banner) as BannerViewPager<ArticleItem>
        bannerView.setAdapter(MultiViewTypesAdapter())
            .setInterval(5000)
            .setCanLoop(true)
            .setAutoPlay(true)
            .setIndicatorView(requireView().findViewById<IndicatorView>(R.id.indicator))
            .setIndicatorStyle(4)
            .setIndicatorSlideMode(2)
            .setIndicatorSliderGap(resources.getDimensionPixelOffset(R.dimen.dimen5))
            .setIndicatorSliderRadius(resources.getDimensionPixelSize(R.dimen.dimen0_5))
            .setIndicatorSliderColor(Color.parseColor("#33011A9E"), Color.parseColor("#011A9E"))
            .setIndicatorHeight(DisplayUtils.dp2px(requireContext(),2f))
            .setIndicatorSliderWidth(DisplayUtils.dp2px(requireContext(),20f))
            .setIndicatorGravity(0)
            .setPageStyle(0)
            .setOnPageClickListener { view, position ->
                val itemObject: ArticleItem = bannerData[position]
                // Built from componentItem. The name prefers sname when it is non-empty, so an
                // empty sname with name "A" gives "A".
                var catalogItem = CatalogItem()
                catalogItem.catid = (componentItem?.navigate_id?:0).toString()
                catalogItem.catalog_type = (componentItem?.category?:0).toString()
                catalogItem.catalogStyle=componentItem?.style?:1
                catalogItem.catname=if(componentItem?.sname.isNullOrEmpty())componentItem?.name?:"" else componentItem?.sname?:""
                NewsItemClickUtils.OpenItemNewsHandle(
                    context,
                    itemObject.type, itemObject,catalogItem,itemObject.tag,false
                )
            }
            .create(bannerData)
        // Must run before initData, which uses newsListDataInvoker through a safe call and would
        // otherwise skip the list request without any error.
        initInvoker()
        // Clearing first keeps a repeated initView from appending a second set of pages.
        fragments.clear()
        // Author layout: the banner, component strip, statistics, release button, indicator and
        // scroll content are hidden, and every page is built with this userID.
        if(authorId.isNotEmpty()&&userID>0){
            requireView().findViewById<BannerViewPager<ArticleItem>>(R.id.banner)?.visibility=View.GONE
            requireView().findViewById<FrameLayout>(R.id.ff_component).visibility=View.GONE
            requireView().findViewById<FrameLayout>(R.id.ff_component)?.visibility=View.GONE
            statisticsView?.visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.help_release).visibility=View.GONE
            requireView().findViewById<IndicatorView>(R.id.indicator)?.visibility=View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.scroll_content).visibility=View.GONE
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
            val fragment1: Fragment = JsbContentFragment.newInstance("9", 1,false,false, userID,1)
            val fragment2: Fragment = JsbContentFragment.newInstance("9", 2,false,false, userID,1)
            val fragment3: Fragment = JsbContentFragment.newInstance("9", 1,false,false, userID,0)
            fragments.add(fragment1)
            fragments.add(fragment2)
            fragments.add(fragment3)
            val adaptor = TabPagerAdaptor(childFragmentManager,fragments)
            // Each title is keyed by the current size, so the keys 0, 1, 2 line up with the order
            // the pages were added.
            adaptor.titile.put(adaptor.titile.size(),"求助")
            adaptor.titile.put(adaptor.titile.size(),"发布")
            adaptor.titile.put(adaptor.titile.size(),"看他帮")
            requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).adapter = adaptor
        }else if(userID<0){
            requireView().findViewById<BannerViewPager<ArticleItem>>(R.id.banner)?.visibility=View.GONE
            requireView().findViewById<FrameLayout>(R.id.ff_component).visibility=View.GONE
            requireView().findViewById<FrameLayout>(R.id.ff_component)?.visibility=View.GONE
            statisticsView?.visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.help_release).visibility=View.GONE
            requireView().findViewById<IndicatorView>(R.id.indicator)?.visibility=View.GONE
        }
        else{
            // Default layout: the first page is built with "9,10" and the flag true; the other
            // three are built with "9" and the flag false.
            val fragment0: Fragment = JsbContentFragment.newInstance("9,10", 0,true)
            val fragment1: Fragment = JsbContentFragment.newInstance("9", 1,false)
            val fragment2: Fragment = JsbContentFragment.newInstance("9", 3,false)
            val fragment3: Fragment = JsbContentFragment.newInstance("9", 2,false)
            fragments.add(fragment0)
            fragments.add(fragment1)
            fragments.add(fragment2)
            fragments.add(fragment3)
            val adaptor = TabPagerAdaptor(childFragmentManager,fragments)
            adaptor.titile.put(adaptor.titile.size(),"全部")
            adaptor.titile.put(adaptor.titile.size(),"求助")
            adaptor.titile.put(adaptor.titile.size(),"帮办")
            adaptor.titile.put(adaptor.titile.size(),"发布")
            requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).adapter = adaptor
           }
        // A limit equal to the page count keeps every page alive, so each page's hasNextPage
        // survives tab switches.
        requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        requireView().findViewById<SmartTabLayout>(R.id.tabLayout).setViewPager(requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager))
        for (fragment in fragments) {
            // Each content page gets the shared refresh layout so it can end refresh and load-more
            // on it itself.
            if(fragment is JsbContentFragment) fragment.mRefreshLayout = requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onFooterMoving(
                footer: RefreshFooter,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
                // The footer's drag offset becomes the sticky offset, so the sticky part moves
                // with the footer while it is pulled.
                requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).setStickyOffset(offset)
            }
        })
        requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The release button is visible by default, hidden on positions 2 and 3, and for other
            // positions uses the release icon only at position 4. For example, position 1 shows it
            // with the help icon.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<ImageView>(R.id.help_release).visibility=View.VISIBLE
                if(position==2||position==3){
                    requireView().findViewById<ImageView>(R.id.help_release).visibility=View.GONE
                }else{
                    if(position==4) requireView().findViewById<ImageView>(R.id.help_release).setImageResource(R.drawable.icon_home_release_jsb) else requireView().findViewById<ImageView>(R.id.help_release).setImageResource(R.drawable.icon_home_help_release)
                }
                // The cast assumes every page is a JsbContentFragment, which holds for both
                // layouts that add pages; the no-more-data flag then mirrors that page's
                // hasNextPage.
                val f = fragments[requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).currentItem] as JsbContentFragment
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(!f.hasNextPage)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // These three calls apply whichever layout branch ran above.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh reloads the banner, component and statistics data, then forwards
                // the refresh to the current page if it implements the listener.
                initData()
                val f = fragments.getOrNull(requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).currentItem)
                if(f is OnRefreshLoadMoreListener) f.onRefresh(refreshLayout)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more affects only the current page; the header data is not reloaded.
                val f = fragments.getOrNull(requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).currentItem)
                if(f is OnRefreshLoadMoreListener) f.onLoadMore(refreshLayout)
            }
        })
        requireView().findViewById<ImageView>(R.id.help_release).setOnClickListener {
            // isHelp is true unless the current page is position 4; it picks the report labels and
            // is passed to ReleaseJsbActivity.
            val isHelp=requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).currentItem!=4
            BeaconReportManager.getInstance().click_float_button(if(isHelp)"冀时帮求助" else "冀时帮发布",componentItem?.id.toString(),"",if(isHelp)"求助" else "发布")
            // Logged-in users go straight to ReleaseJsbActivity; everyone else is sent to login
            // instead.
            if (UserInfo.isLogin(requireContext())) {
                val intent=Intent(requireContext(),ReleaseJsbActivity::class.java)
                intent.putExtra("isHelp",isHelp)
                startActivity(intent)
            }else LoginUtils.invokeLogin(requireContext())
        }
        initData()
    }

    /**
     * Each banner page inflates item_net_image, loads the item's logo with the app's default
     * placeholder and shows its title.
     */
    inner class MultiViewTypesAdapter : BaseBannerAdapter<ArticleItem>() {
        override fun bindData(holder: BaseViewHolder<ArticleItem>, data: ArticleItem, position: Int, pageSize: Int) {
            val image = holder.findViewById<ImageView>(R.id.image)
            val title = holder.findViewById<TextView>(R.id.banner_title)
            GlideUtils.loadUrl(data.logo,image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            title.text = data.title
        }
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_net_image
        }
    }
    private fun initInvoker(){
        // The container is created and attached to ff_component before any data arrives; the
        // success callback later fills it through updateComponent.
        val componentContainer = ComponentContainer(activity)
        componentContainer.componentListItemStyleAdaptor.catalogItem=catalogItem
        requireView().findViewById<FrameLayout>(R.id.ff_component).addView(componentContainer)
        newsListDataInvoker = NewsListDataInvoker(object : DataInvokeCallBack<ArticleListDataWithAdv> {
            override fun success(data: ArticleListDataWithAdv?) {
                // Null data or a false state leaves the banner and container as they were; fault
                // is ignored as well.
                if (data != null && data.state) {
                    bannerData.clear();
                    // Banner items come from the "element" array of the first component
                    val componentList = data.componentList
                    // Banner items come from the "element" array of the first component's source
                    // data; entries that are not JSON objects return null from optJSONObject and
                    // are skipped.
                    val optJSONArray: JSONArray? = componentList.firstOrNull()?.orginDataObject?.optJSONArray("element")
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        var i = 0
                        val length: Int = optJSONArray.length()
                        while (i <= length) {
                            val jsonObject: JSONObject? = optJSONArray.optJSONObject(i)
                            if (jsonObject != null) {
                                val item: ArticleItem = ArticleItem.parse(jsonObject)
                                bannerData.add(item)
                            }
                            i++
                        }
                    }
                    // Called even when no items were parsed, so an empty element array empties the
                    // banner.
                    bannerView.refreshData(bannerData)
                    // Only the second component item goes to the container, since the first one
                    // feeds the banner; with three items, only index 1 is shown.
                    if(data.componentItems.size>1){
                        val list = ArrayList<ComponentItem>()
                        list.add(data.componentItems[1])
                        componentContainer.updateComponent(list)
                    }
                }
            }
            override fun fault(data: Any) {}
        })

    }
    /**
     * Filled from the "id" argument in initArgs; initData requests the list for this id.
     */
    private var navigateId: String = ""

    private fun initData() {
        // Requests page 1 with 100 items; the response arrives in the callback set up in
        // initInvoker.
        newsListDataInvoker?.getArticleListById(navigateId, 1, 100)
        DataInvokeUtil.getLanmeLorApi().statistics().compose(TransUtils.fastJSonTransform(JsbStatisticsData::class.java)).compose(RxUtils.schedulersTransformer()).subscribe(object :
            Observer<JsbStatisticsData> {
            override fun onSubscribe(d: Disposable) {
                // The subscription is added to compositeDisposable, while the hide timers use the
                // separate disposable field.
                compositeDisposable.add(d)
            }

            override fun onNext(t: JsbStatisticsData) {
                Log.e(TAG,t.toString())
                if(t.isState){
                    // Every response after the first shows the line again for five seconds through
                    // change(true).
                    if(isNotFirst) change(true) else{
                        isNotFirst=true
                        disposable=Observable.timer(5, TimeUnit.SECONDS).compose(RxUtils.schedulersTransformer()).subscribe {
                            change(false)
                        }
                    }
                    // The text reports totalCount, dayCount and pushCount from the response and is
                    // set whether or not the line is currently visible.
                    statisticsView?.text = "求助${t.result.data.totalCount}条，解决${t.result.data.dayCount}条,发布${t.result.data.pushCount}条"
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {

            }
        })
    }
    /**
     * Titles are kept in a SparseArrayCompat, and getPageTitle reads by index through valueAt, not
     * by key; this works because titles are stored with keys 0 to n-1 in order.
     */
    class TabPagerAdaptor(fm: FragmentManager, list: ArrayList<Fragment>): CatalogContentFragmentAdapter(fm, list) {
        var titile = SparseArrayCompat<String>()
        override fun getPageTitle(position: Int): CharSequence? {
            return titile.valueAt(position)
        }
    }
    /**
     * After a login change, reloads the header data and refreshes the current page. The catch
     * covers requireView throwing when the view is gone and indexing into an empty fragments list
     * in the header-less layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(event: LoginEvent) {
        Log.e("weishenmemeizou:", event.type.toString())
        try {
            initData()
            val f = fragments[requireView().findViewById<ConsecutiveViewPager>(R.id.viewPager).currentItem]
            if(f is OnRefreshLoadMoreListener) f.onRefresh(requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy rather than onDestroyView means events can still arrive
        // between the two, which is why loginState wraps its view access in try/catch.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
