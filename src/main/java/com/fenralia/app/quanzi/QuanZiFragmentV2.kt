/*
 * Builds a circle home screen: a header with the user's avatar, a search entry, a banner and a
 * two-column grid of recommended topics, and below them two tabbed feeds of child fragments in a
 * ViewPager. initView binds the views and listeners, and initOther then reads the arguments, draws
 * the avatar, prepares the grid and banner, builds the tabs and fetches the topics, in that order.
 * getTuijianHuatiList fills the banner with up to three topics and the grid with up to six more.
 * Pull-to-refresh reloads the topics and every feed child, and an app-bar offset listener allows
 * it only while the header is fully expanded. Login events and onResume redraw the avatar.
 */
package com.fenralia.app.quanzi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.quanzi.adapter.QuanZiHuaTiAdapterV2
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.quanzi.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.quanzi.view.QuanZiNetImageBanner
import com.fenralia.app.quanzi.view.QuanZiNetImageBannerX
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.utils.ClickUtils
import com.utils.DataUtils
import com.utils.DisplayUtil
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.details.been.info.SelfMediaInfoMeta

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for the header views and as the refresh listener of the top
 * refresh layout.
 */
class QuanZiFragmentV2 : HqyNavFragment(), View.OnClickListener, OnRefreshListener {
    /**
     * Filled in initOther from the "id" key of the arguments or the saved bundle.
     */
    protected var catalogID: String? = null
    /**
     * Filled in initOther from the "catalog" parcelable of the same bundle.
     */
    protected var catalogItem: CatalogItem? = null

    private var layout_search: LinearLayout? = null
    private var clayout_huati: ConstraintLayout? = null
    private var tv_huati_more: TextView? = null
    private var iv_huati_more: ImageView? = null
    private var recyclerview_huati: RecyclerView? = null
    private var quanziBanner: QuanZiNetImageBannerX? = null

    private var slidingTabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null
    private var mHuaTiAdapter: QuanZiHuaTiAdapterV2? = null
    /**
     * Backing list handed to the topic grid adapter. A tapped grid position is looked up in this
     * list.
     */
    private val mHuaTiList: MutableList<HuaTiBean> = ArrayList()
    /**
     * Index of the selected tab, restored under "currentTabPosition". On first creation
     * initFragment resets it to 1 because it always adds two titles, so a restored value does not
     * survive that call.
     */
    private var mCurrentPosition = 0

    private var mAdapter: CatalogContentFragmentAdapter? = null
    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    /**
     * One controller per fragment. refreshLoginInfo configures it on every resume, and
     * getSignInController exposes the same instance.
     */
    private val signInController = SignInController()

    fun getSignInController(): SignInController {
        return signInController
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_quanzi_v2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this)
    }

    /**
     * loadingView must be assigned before initStateView and initEventListener, because the retry
     * click listener dereferences it with !!.
     */
    override fun initView() {
        layout_search = findViewById(R.id.layout_search)
        clayout_huati = findViewById(R.id.layout_huati)
        tv_huati_more = findViewById(R.id.tv_huati_more)
        iv_huati_more = findViewById(R.id.iv_huati_more)
        recyclerview_huati = findViewById(R.id.recyclerview_huati)
        quanziBanner = findViewById(R.id.quanziBanner)
        slidingTabLayout = findViewById(R.id.slidingTabLayout)
        viewPager = findViewById(R.id.viewPager)
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
        initEventListener()
    }

    /**
     * Runs after initView, so the views looked up there exist when the topic grid, banner and tabs
     * are set up.
     */
    override fun initOther() {
        super.initOther()


        // Fresh fragment arguments take precedence and replace saveInstanceArguments. The saved
        // bundle is read only when there are no arguments.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogID = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
            if (saveInstanceArguments != null) {
                mCurrentPosition = saveInstanceArguments!!.getInt("currentTabPosition", 0)
            }
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments!!.getString("id")
            catalogItem = saveInstanceArguments!!.getParcelable("catalog")
            mCurrentPosition = saveInstanceArguments!!.getInt("currentTabPosition", 0)
        }
        // The grid adapter and banner must exist before onRefresh, because the network response
        // writes straight into them.
        updateUserHeadUI()
        initHuaTi()
        initFragment()
        onRefresh()
    }

    fun initEventListener() {
        // Retry on the state view: unless a load is already showing, it switches to the loading
        // state and runs the pull-to-refresh path, so the feed children reload as well.
        loadingView!!.setOnClickListener {
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh(requireView().findViewById<View>(R.id.refreshLayout_top) as RefreshLayout)
            }
        }
        (requireView().findViewById<View>(R.id.refreshLayout_top) as XSmartRefreshLayout).setOnRefreshListener(
            this as OnRefreshListener
        )
        val clayout_collapse =
            requireView().findViewById<View>(R.id.clayout_collapse) as ConstraintLayout
        // post defers the lookup until the header has gone through a layout pass. The listener
        // below still measures the height lazily.
        clayout_collapse.post {
            val appBarLayout: AppBarLayout? =
                requireView().findViewById<View>(R.id.appBarLayout) as AppBarLayout?
            if (appBarLayout != null) {
                // Enables pull-to-refresh only while the app bar is fully expanded. With a header
                // height of 600, an offset of 0 gives rate 0 and enables it, -300 gives rate 0.5
                // and disables it, and -600 reaches the height and disables it.
                appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    // Measure the collapsible header lazily, once it has been laid out
                    if (yOff[0] <= 0 && requireView().findViewById<View>(R.id.clayout_collapse) as ConstraintLayout? != null) {
                        yOff[0] = (requireView().findViewById<View>(R.id.clayout_collapse) as ConstraintLayout).measuredHeight
                    }
                    // While yOff[0] is still 0, abs(verticalOffset) >= 0 always holds, so refresh
                    // stays disabled and the division below is never reached with a zero height.
                    if (Math.abs(verticalOffset) >= yOff[0]) {
                        (requireView().findViewById<View>(R.id.refreshLayout_top) as XSmartRefreshLayout).setEnableRefresh(
                            false
                        )
                        Log.d(
                            "APPTAG",
                            "verticalOffset:" + verticalOffset + ",,,yOff[0]:" + yOff[0] + ",,,alpha:1"
                        )
                    } else {
                        // Falls in [0, 1) here because the branch is taken only when the offset is
                        // smaller than the header height.
                        val rate = Math.abs(verticalOffset * 1.0f / yOff[0])
                        if (DataUtils.isFloatEquals(rate, 0.0f)) {
                            (requireView().findViewById<View>(R.id.refreshLayout_top) as XSmartRefreshLayout).setEnableRefresh(
                                true
                            )
                        } else {
                            (requireView().findViewById<View>(R.id.refreshLayout_top) as XSmartRefreshLayout).setEnableRefresh(
                                false
                            )
                        }
                        Log.d(
                            "APPTAG",
                            "verticalOffset:" + verticalOffset + ",,,yOff[0]:" + yOff[0] + ",,,rate:" + rate
                        )
                    }
                })
            }
        }
    }

    /**
     * Single-element array that caches the measured header height across listener calls. 0 means
     * it has not been measured yet.
     */
    val yOff = intArrayOf(0)
    /**
     * The banner loops, accepts touch while looping, and switches every 5000 ms. It shows its dot
     * indicator and hides its current-image view.
     */
    protected fun initBanner() {
        if (quanziBanner != null) {
            quanziBanner!!.allowLoopTouch = true
        }
        if (quanziBanner != null) {
            quanziBanner!!.autoSwitch = true
        }
        if (quanziBanner != null) {
            quanziBanner!!.switchInterval = 5000
        }
        if (quanziBanner != null && quanziBanner!!.dotContainer != null) {
            quanziBanner!!.dotContainer.visibility = View.VISIBLE
        }
        if (quanziBanner != null && quanziBanner!!.currentImage != null) {
            quanziBanner!!.currentImage.visibility = View.GONE
        }

        if (quanziBanner != null) {
            // A tap opens HuaTiDetailActivity with bannerData[index]. The index matches because
            // the banner items are added by iterating bannerData in order.
            quanziBanner!!.setOnItemClickListener(
                QuanZiNetImageBanner.OnItemClickListener { imageBannerX: QuanZiNetImageBanner?, index: Int, item: Any? ->
                    val intent = Intent()
                    intent.setClass(requireContext(), HuaTiDetailActivity::class.java)
                    intent.putExtra("huaTiBean", bannerData[index])
                    startActivity(intent)
                })
        }
    }

    /**
     * Holds the first three topics of the latest response, or all of them when there are three or
     * fewer. It is cleared at the start of each response.
     */
    val bannerData: MutableList<HuaTiBean> = ArrayList()

    /**
     * Delivered on the main thread by EventBus. It reacts when the user is now logged in or the
     * event is a logout, and then redraws the avatar and reloads only the topic list, not the feed
     * children.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity != null && !requireActivity().isFinishing) {
            if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
                updateUserHeadUI()
                onRefresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshLoginInfo()
    }

    /**
     * Runs on every resume. It revalidates the stored session only when user info exists, and
     * expiry, success and failure all redraw the avatar with whatever UserInfo then holds.
     */
    fun refreshLoginInfo() {
        val userInfo = UserInfo.getUserInfo(requireContext())
        if (userInfo != null) {
            signInController.autoSaveUserInfo = true
            signInController.refreshLoginInfo(userInfo.token, userInfo.userid,
                userInfo.platform, true, object : ILoginStateRefreshResult<UserInfo?> {
                    override fun userExpired(p0: String?) {
                        updateUserHeadUI()
                    }

                    override fun loginStateRefreshSuccess(p0: UserInfo?) {
                        updateUserHeadUI()
                    }

                    override fun loginStateRefreshFailed(p0: String?) {
                        updateUserHeadUI()
                    }
                })
        }
    }

    /**
     * A logged-in user gets the avatar URL loaded, with default_head as placeholder. Otherwise the
     * static default_head image is set.
     */
    fun updateUserHeadUI() {
        val mUserInfo = UserInfo.getUserInfo(requireContext())
        if (mUserInfo.isLogin) {
            val civHead = requireView().findViewById<View>(R.id.civ_head) as CircleImageView?
            if (civHead != null) {
                load(
                    civHead,
                    mUserInfo.avatar,
                    ContextCompat.getDrawable(requireContext(), R.drawable.default_head)
                )
            }
        } else {
            (requireView().findViewById<View>(R.id.civ_head) as CircleImageView).setImageResource(R.drawable.default_head)
        }
    }

    /**
     * Routes the avatar, publish, search and both "more" views to onClick. It then sets up the
     * topic grid and, last, the banner.
     */
    fun initHuaTi() {
        (requireView().findViewById<View>(R.id.civ_head) as CircleImageView).setOnClickListener(
            this
        )
        requireView().findViewById<View>(R.id.iv_send_dongtai).setOnClickListener(this)
        if (layout_search != null) {
            layout_search!!.setOnClickListener(this)
        }
        if (tv_huati_more != null) {
            tv_huati_more!!.setOnClickListener(this)
        }
        if (iv_huati_more != null) {
            iv_huati_more!!.setOnClickListener(this)
        }
        mHuaTiAdapter = QuanZiHuaTiAdapterV2(mHuaTiList)
        if (recyclerview_huati != null) {
            // Two columns with 8dp of spacing, matching the GridLayoutManager span count set
            // below.
            recyclerview_huati!!.addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    0,
                    DisplayUtil.dip2px(getContext(), 8f),
                    false
                )
            )
        }
        if (recyclerview_huati != null) {
            recyclerview_huati!!.setLayoutManager(GridLayoutManager(getContext(), 2))
        }
        if (recyclerview_huati != null) {
            // Turns off nested scrolling for the grid, so it does not drive nested scrolling of
            // its parents.
            recyclerview_huati!!.setNestedScrollingEnabled(false)
        }
        if (mHuaTiAdapter != null) {
            mHuaTiAdapter!!.bindToRecyclerView(recyclerview_huati)
        }
        if (mHuaTiAdapter != null) {
            // Only a tap on a child view with the tv_title id opens the detail screen. The
            // position is looked up in mHuaTiList.
            mHuaTiAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
                ClickUtils.delayClickable(
                    view
                )
                if (view.id == R.id.tv_title) {
                    val intent = Intent()
                    intent.setClass(requireContext(), HuaTiDetailActivity::class.java)
                    intent.putExtra("huaTiBean", mHuaTiList[position])
                    startActivity(intent)
                }
            }
        }
        initBanner()
    }

    /**
     * Rebuilds the two tab titles and creates one QuanZiDongTaiFragmentV2 per title. The adapter,
     * tab binding and page listener are set up only the first time, while mAdapter is still null.
     */
    fun initFragment() {
        mTitles.clear()
        mFragments.clear()
        mTitles.add(getString(R.string.quanzi_tab_guanzhu))
        mTitles.add(getString(R.string.quanzi_tab_tuijian))
        for (str in mTitles) {
            mFragments.add(QuanZiDongTaiFragmentV2.Companion.newInstance(str))
        }
        if (mAdapter == null) {
            mAdapter =
                object : CatalogContentFragmentAdapter(childFragmentManager, mFragments) {
                    override fun getPageTitle(position: Int): CharSequence? {
                        return mTitles[position]
                    }
                }
            // Assigned before the adapter is attached to the ViewPager.
            mAdapter!!.needDestory = false
            viewPager!!.adapter = mAdapter
            slidingTabLayout!!.setViewPager(viewPager)
            if (viewPager != null) {
                viewPager!!.addOnPageChangeListener(onPageChangeListener)
            }
            // Always true with the two titles above, so the second tab is the default selection.
            if (mTitles.size > 1) {
                mCurrentPosition = 1
                if (viewPager != null) {
                    viewPager!!.currentItem = 1
                }
                if (viewPager != null) {
                    // Deferred with post so choosed() reaches the selected child after the
                    // ViewPager has handled the item change. The bounds check guards the index.
                    viewPager!!.post {
                        if (mFragments.size > 0 && mFragments.size > mCurrentPosition) {
                            if (mFragments[mCurrentPosition] is INaviateState) {
                                (mFragments[mCurrentPosition] as INaviateState).choosed()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Detaches the page listener that initFragment registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewPager != null) {
            viewPager!!.removeOnPageChangeListener(onPageChangeListener)
        }
    }

    /**
     * Keeps exactly one child in the chosen state. Moving from tab 1 to tab 0 calls unChosoed on
     * mFragments[1], sets mCurrentPosition to 0, then calls choosed on mFragments[0].
     */
    val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            if (mCurrentPosition >= 0) {
                if (mFragments[mCurrentPosition] is INaviateState) {
                    (mFragments[mCurrentPosition] as INaviateState).unChosoed()
                }
            }
            mCurrentPosition = position
            if (mFragments.size > 0 && mFragments.size > position) {
                if (mFragments[position] is INaviateState) {
                    (mFragments[position] as INaviateState).choosed()
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * The tab index goes into saveInstanceArguments, not outState. initOther reads it back from
     * there under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (saveInstanceArguments != null) {
            saveInstanceArguments!!.putInt("currentTabPosition", mCurrentPosition)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Handles every view wired in initHuaTi, matching them by view id.
     */
    override fun onClick(v: View?) {
        ClickUtils.delayClickable(v)
        val id = v?.id
        if (id == R.id.civ_head) {
            val userInfo = UserInfo.getUserInfo(requireContext())
            if (userInfo.isLogin) {
                // Only userId and userName are passed on to MediaAuthorDetailActivity.start.
                // String.valueOf turns a null into the text "null".
                val meta = SelfMediaInfoMeta()
                meta.userId = userInfo.spider_userid
                meta.userName = userInfo.nickname
                meta.userImage = userInfo.avatar
                MediaAuthorDetailActivity.start(
                    requireContext(),
                    java.lang.String.valueOf(meta.getUserId()),
                    java.lang.String.valueOf(meta.getUserName())
                )
            } else {
                LoginUtils.invokeLogin(requireContext())
            }
        } else if (id == R.id.tv_huati_more || id == R.id.iv_huati_more) {
            startActivity(Intent(requireContext(), BangDanHomeActivity::class.java))
        } else if (id == R.id.layout_search) {
            val context = context
            // The search screen is started by its fully qualified class name rather than by a
            // class reference.
            context?.let { startActivity(it, "com.fenralia.app.appfactory.activity.search.QuanZiSearchActivityV2") }
        } else if (id == R.id.iv_send_dongtai) {
            if (UserInfo.isLogin(context)) {
                FaBuDongTaiActivity.startActivity(requireContext())
            } else {
                LoginUtils.invokeLogin(requireContext())
            }
        }
    }

    /**
     * Fetches recommended topics for the tenant id from resources. Retrofit delivers these
     * callbacks on the main thread, so the views can be touched directly.
     */
    fun getTuijianHuatiList() {
        SpiderCmsApi.getSpiderCmsApi(requireContext()).getTuiJianHuaTiList(
            getString(R.string.tenantid)
        ).enqueue(object : Callback<BaseDataBean<List<HuaTiBean>>> {
            override fun onResponse(call: Call<BaseDataBean<List<HuaTiBean>>>, response: Response<BaseDataBean<List<HuaTiBean>>>) {
                // Drops the response once the host activity is gone or finishing.
                if (activity == null || requireActivity().isFinishing) {
                    return
                }
                try {
                    (requireView().findViewById<View>(R.id.refreshLayout_top) as XSmartRefreshLayout).finishRefresh()
                    closeStateView()
                    // The old banner and grid data are cleared before the body is checked, so a
                    // failed or empty body leaves both empty and hidden.
                    val mBaseDataBean = response.body() as BaseDataBean<List<HuaTiBean>>?
                    mHuaTiList.clear()
                    bannerData.clear()
                    if (quanziBanner != null) {
                        quanziBanner!!.cleanAll()
                    }
                    if (mHuaTiAdapter != null) {
                        mHuaTiAdapter!!.replaceData(mHuaTiList)
                    }
                    if (mBaseDataBean != null && mBaseDataBean.isSuccess) {
                        if (mBaseDataBean.data != null && mBaseDataBean.data!!.size > 0) {

                            //保证banner显示3个数据
                            if (mBaseDataBean.data!!.size > 9) {
                                // With 12 items, the banner gets items 0 to 2 and the grid gets 3
                                // to 8, and the rest are not shown. With 7 items, the banner gets
                                // 3 and the grid gets 4. With 2 items, the banner gets both and
                                // the grid stays empty.
                                bannerData.addAll(mBaseDataBean.data!!.subList(0, 3))
                                if (mHuaTiAdapter != null) {
                                    mHuaTiAdapter!!.addData(mBaseDataBean.data!!.subList(3, 9))
                                }
                            } else if (mBaseDataBean.data!!.size > 3) {
                                bannerData.addAll(mBaseDataBean.data!!.subList(0, 3))
                                if (mHuaTiAdapter != null) {
                                    mHuaTiAdapter!!.addData(
                                        mBaseDataBean.data!!.subList(
                                            3,
                                            mBaseDataBean.data!!.size
                                        )
                                    )
                                }
                            } else {
                                bannerData.addAll(mBaseDataBean.data!!.subList(0, mBaseDataBean.data!!.size))
                            }
                        }
                        // The banner items follow bannerData order, which is what the banner click
                        // handler relies on.
                        for (huatibean in bannerData) {
                            if (quanziBanner != null) {
                                quanziBanner!!.addItem(
                                    huatibean.img, huatibean.name,
                                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                                )
                            }
                        }
                        if (quanziBanner != null) {
                            // Called once, after all banner items are added.
                            quanziBanner!!.updateLayout()
                        }
                    }

                    //banner有数据才显示，无数据隐藏
                    if (bannerData.size > 0) {
                        if (quanziBanner != null) {
                            quanziBanner!!.visibility = View.VISIBLE
                        }
                    } else {
                        if (quanziBanner != null) {
                            quanziBanner!!.visibility = View.GONE
                        }
                    }

                    //话题有数据才显示，无数据隐藏
                    if (mHuaTiAdapter != null && mHuaTiAdapter!!.data != null && mHuaTiAdapter!!.data.size > 0) {
                        val rlayout_huati_list =
                            requireView().findViewById<View>(R.id.rlayout_huati_list) as RelativeLayout?
                        rlayout_huati_list?.visibility = View.VISIBLE
                    } else {
                        val rlayout_huati_list =
                            requireView().findViewById<View>(R.id.rlayout_huati_list) as RelativeLayout?
                        rlayout_huati_list?.visibility = View.GONE
                    }
                    // The topic section is shown after every processed response, even when both
                    // the banner and the grid inside it are hidden.
                    if (clayout_huati != null) {
                        clayout_huati!!.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    // Any exception while updating the views is printed and swallowed, so the
                    // callback never throws.
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<BaseDataBean<List<HuaTiBean>>>, t: Throwable) {
                // The lifecycle guard from onResponse, plus a view check, applied before touching the views.
                if (activity == null || requireActivity().isFinishing || view == null) {
                    return
                }
                (requireView().findViewById<View>(R.id.refreshLayout_top) as XSmartRefreshLayout).finishRefresh()
                // With an empty grid, the network-error state replaces the content. When earlier
                // topics are still shown, the state view is closed and they stay.
                if (mHuaTiAdapter?.data == null || mHuaTiAdapter?.data?.size == 0) {
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    t.printStackTrace()
                } else if (mHuaTiAdapter?.data != null && mHuaTiAdapter?.data?.size != 0) {
                    closeStateView()
                } else {
                    showStateView(TYPE_NO_CONTENT, false)
                }
            }
        })
    }

    /**
     * Pull-to-refresh entry point. It reloads the topics and calls onRefresh on every
     * QuanZiDongTaiFragmentV2 tab.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
        for (fragment in mFragments) {
            if (fragment is QuanZiDongTaiFragmentV2) {
                fragment.onRefresh()
            }
        }
    }

    /**
     * Reloads only the topic list. initOther and login changes use it without touching the feeds.
     */
    private fun onRefresh() {
        getTuijianHuatiList()
    }
}
