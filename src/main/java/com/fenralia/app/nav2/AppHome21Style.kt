/*
 * Runs the home screen: it builds the bottom navigation tabs from the `navigates` list in the
 * server config, picks the home tab, and wires each tab either to open a separate activity or to
 * switch and refresh a page. `initDefaultStyle` fills the inherited `moduleItems` list from that
 * config, and `setRadionBtnListener`, `changeSelectedNavBg` and `toSmallVideoTabEvent` index into
 * it by tab position, so they rely on it being filled first. The selected tab also sets the bottom
 * bar background, which is either a solid colour or an image. During a second-floor pull the
 * bottom bar is hidden, and it is shown again when the pull finishes. Startup loads the server
 * config and the loading image and starts several SDKs, while the lifecycle overrides post video
 * pause and resume events and report timings to the NBS agent.
 */
package com.fenralia.app.nav2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.os.StrictMode
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.location.LocationClient
import com.bumptech.glide.Glide
import com.torvarex.asr.IAsrHelperProvider
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.lzf.easyfloat.EasyFloat
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.home.HomeActivityBase
import com.fenralia.app.appfactory.dexapplication.AppInit
import com.fenralia.app.appfactory.dexapplication.MultipleDexApplication
import com.fenralia.app.appfactory.dexapplication.initBugly
import com.fenralia.app.appfactory.dexapplication.initUmengSDK
import com.fenralia.app.appfactory.utils.ServerConfigRx
import com.fenralia.app.appfactory.view.HomeNavigateLinearV2
import com.fenralia.app.appfactory.view.ICustomRadioButton
import com.fenralia.app.asr.VoiceHelper
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.assembly.util.DataCleanManager
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils
import com.fenralia.app.fbnavsk.AppStyle21SecondFloorPullListener
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.fbnavsk.setFloorPullListener
import com.fenralia.app.model.ModuleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.model.event.ToSmallVideoTabEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.activity.PoliticsObjectListActivity
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.utils.ClickUtils
import com.utils.IToRefresh

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AppHome21Style : HomeActivityBase(), LBSChooseListener.LBSCityChoosed, NavigateHomeEvent,
    AppStyle21SecondFloorPullListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Holds the index of the tab that was last tapped again while it was already checked; it is
     * set in the tab click listener below.
     */
    var mTempIndex = 0

    /**
     * 首页的位置
     * 默认是第0个
     */
    var homeIndex = 0

    /**
     * Stores how far the second-floor page may drop while the bottom bar stays visible: the tab
     * bar height plus this layout's measured height. For example, 150 px plus 2000 px gives 2150;
     * the measured height is 0 if the layout has not been measured yet.
     */
    override fun startTwoLevel(topLayerRefreshLayout: XSmartRefreshLayout) {
        //计算二楼页面掉下来还要展示出主页下边底部导航栏的偏移量（需要算出底部导航栏的高度）
        val height = resources.getDimensionPixelOffset(R.dimen.home_table_btn_height)
        topLayerRefreshLayout.whenHideNavHeight = height + topLayerRefreshLayout.measuredHeight
    }

    /**
     * Only passes the call to the superclass.
     */
    override fun onCreateView(
            parent: View?,
            name: String,
            context: Context,
            attrs: AttributeSet
    ): View? {
        return super.onCreateView(parent, name, context, attrs)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // Lifts every thread-policy check, so disk or network work on the main thread is not
        // reported by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
        }
        // The grey flag is read from the locally cached config here and read again in `init` once
        // the server config has fully loaded, so `useMoAi` can run twice.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).is_grey == 1) {
            useMoAi()
        }
    }

    override fun init() {
        super.init()
        // Logs the version of the Baidu location SDK; the `time` and `start` values below are not
        // read again in this method.
        val curVerison = LocationClient(this).version
        Log.e("AppHome21Style", curVerison.toString())
        val time = System.currentTimeMillis()
        val start = MultipleDexApplication.start
        ServerConfigRx().loadServerConfig(object : ServerConfigRx.ConfigSecondNavCallBack {
            override fun onBaseReady(serverSetting: JSONObject?) {}
            override fun onFailed() {}
            // Runs after the whole config has loaded. It clears the must-use-server-config flag,
            // then switches to the UI thread before touching the window again.
            override fun onAllReady(all: JSONObject?) {
                MMKV.defaultMMKV().putBoolean("TAG_MUST_USE_SERVER_CONFIG", false)
                runOnUiThread {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style).is_grey == 1) {
                        useMoAi()
                    }
                }
            }
        }, true)
        getCacheSize()//清理glide的缓存
        Log.e("registerId", "registerId:" + JPushInterface.getRegistrationID(this))
        // SDK setup runs on a background dispatcher. EasyFloat and LiveEventBus are set up only
        // once the privacy-policy flag has been stored as accepted, but Umeng and Bugly are
        // started in every case.
        CoroutineScope(Dispatchers.Default).launch {
            if (MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)) {
                EasyFloat.init(AppDoSomething.doSomething.app)
                LiveEventBus.config().autoClear(true)
            }
            initUmengSDK(AppDoSomething.doSomething.app)
            initBugly(AppDoSomething.doSomething.app)
        }

        //尝试加载默认的loading图
        if (!loadDefaultLoadingImg()) {
            AppInit.loadServerDefaultLoadingImage(this)
        }
    }

    // 按服务端配置的loading图名称取本地资源，取不到时使用默认图
    protected fun loadDefaultLoadingImg(): Boolean {
        val serverSettingLocal = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
        DataInvokeUtil.BMS_ADHOPST = serverSettingLocal.ad_host
        val imgName = Utility.getFileNameNoSuffix(serverSettingLocal.loading_img)
        val res = Utility.getResId(this, imgName, "drawable")
        val imgRes = if (res > 0) res else R.drawable.default_loading
        val drawable = resources.getDrawable(imgRes)
        // The elvis operator keeps the global placeholder from ever being set to null.
        AppFactoryGlobalConfig.defaultImageLoadDrawable = drawable ?: resources.getDrawable(R.drawable.default_loading)
        AppInit.loadServerDefaultLoadingImage(this)
        return true
    }

    /**
     * Hides the bottom divider, bar and tab container once the second floor has been released and
     * dragged past a third of the maximum drag. With integer division, a `maxDragHeight` of 900
     * gives a threshold of 300. They are shown again only in `TwoLevelFinish`, and every other
     * state leaves them as they are.
     */
    override fun onHeaderMove(
            topLayerRefreshLayout: XSmartRefreshLayout,
            header: RefreshHeader?,
            dragging: Boolean,
            percent: Float,
            offset: Int,
            headerHeight: Int,
            maxDragHeight: Int
    ) {
        val state = topLayerRefreshLayout.state
        if (state == RefreshState.TwoLevelReleased && offset > maxDragHeight / 3) {
            //热区域完全展示
            homeBottomDivider.visibility = View.GONE
            hinderView.visibility = View.GONE
            homeTableContainer.visibility = View.GONE
        } else if (state == RefreshState.TwoLevelFinish) {
            homeBottomDivider.visibility = View.VISIBLE
            hinderView.visibility = View.VISIBLE
            homeTableContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Finds the home tab by scanning every entry, so the last one with `is_home == 1` wins; flags
     * of [0,1,0,1] give 3. If no entry is flagged, index 0 is kept.
     */
    override fun chooseHomePage() {
        val navigates = AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates
        var homeCursor = 0
        navigates.forEachIndexed { i: Int, navigate: Navigate ->
            if (navigate.navigate.is_home == 1) {
                homeCursor = i
            }
        }
        homeIndex = homeCursor
        //默认选中首页
        changeSelectedNavBg(homeIndex) //更新文字底框的背景
        val childAt = homeTableGuideGroup.getChildAt(homeIndex)
        // The cast assumes every child of the tab group is `Checkable`, and it throws if the child
        // at `homeIndex` is missing.
        val checkable = childAt as Checkable
        if (!checkable.isChecked) {
            checkable.isChecked = true //首页是否被选中
        }
    }

    /**
     * 设置默认的风格式，无需返回值
     */
    override fun initDefaultStyle() {
        window.decorView.fitsSystemWindows = getFitSystemWindow()
        val serverSettingLocal = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
        // Builds one `ModuleItem` per navigate entry. `icon[0]` is the normal icon and `icon[1]`
        // the selected one, each null when missing, and both are passed twice because the
        // constructor takes two pairs.
        for ((cursor, navigate1) in serverSettingLocal.navigates.withIndex()) {
            var selected: String? = null
            val normal = if (navigate1.icon.size > 0) {
                navigate1.icon[0]
            } else {
                null
            }
            if (navigate1.icon.size > 1) {
                selected = navigate1.icon[1]
            }
            val item = ModuleItem(
                navigate1.name, normal, selected, normal, selected,
                navigate1.category, navigate1.isBigIco
            )
            item.navigate = navigate1


            // A home entry also sets `homeIndex` and puts it into the activity intent. The index
            // comes from `indexOf` on a fresh read of the config list, so it depends on that
            // list's equality checks.
            if (item.navigate.is_home == 1) {
                intent.putExtra("HOME_ARGS_2RD", true)
                homeIndex = AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates.indexOf(navigate1)
                intent.putExtra("HOME_ARGS_BENXI_NAV_INDEX", homeIndex)
            }
            moduleItems.add(item)
        }
        loadTabels()
        initTableFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates)
        // This registers with a singleton; `onDestroy` removes the registration again.
        LBSChooseListener.getInstance().addLBSChoosedListener(this)
        if (moduleItems.size > 0) {
            changeSelectedNavBg(homeIndex) //更新文字底框的背景
            //选中的 tab 需要记录一下，供搜索的 默认tab显示使用
            MMKV.defaultMMKV().putString("search_default_tab", moduleItems[homeIndex]?.name)
        }
    }

    /**
     * A null button only registers the second-floor pull listener. An index outside the navigate
     * list returns before anything, the pull listener included. Category ids "31", "40", "43" and
     * "44" replace the normal tab behaviour with a touch listener that returns true, so the button
     * never becomes checked and only `ACTION_UP` opens a screen. Any other category switches pages
     * through the check-change listener.
     */
    override fun setRadionBtnListener(radioBtn: View?, index: Int) {
        if (radioBtn == null) {
            setFloorPullListener(this)
            return
        }
        if (index >= AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates.size) return
        MobclickAgent.onEvent(this, "switch_main_menu")
        val navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates[index]
        // The tag must hold a String, or the cast throws.
        val categoryId = radioBtn.getTag(R.id.tag_radio_ModuleItem_type) as String
        if ("31" == categoryId) {
            radioBtn.setOnTouchListener { v, event ->
                radioBtn.setSelected(false)
                if (event.action == MotionEvent.ACTION_UP) {
                    val intent = Intent(
                        this@AppHome21Style,
                        BaoLiaoActivity::class.java
                    )
                    // Any exception from reading the title is printed, and the intent is still
                    // sent without the title extra.
                    try {
                        intent.putExtra("title", moduleItems?.get(index)?.name)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    intent.putExtra(
                        "catalogId",
                        AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style).navigates[index].id
                    )
                    startActivity(intent)
                }
                return@setOnTouchListener true
            }
        }else if("40" == categoryId) {
            radioBtn.setOnTouchListener(View.OnTouchListener { v, event ->
                radioBtn.setSelected(false)
                if (event.action == MotionEvent.ACTION_UP) {
                    NeedToAskingPoliticsActivity.startActivity(
                        this@AppHome21Style,
                        navigate.name,
                        navigate.name,
                        navigate.id,
                        true,
                        AppModuleUtils.getNavigateArgs(navigate)
                    )
                }
                true
            })
        }else if("43" == categoryId) {
            radioBtn.setOnTouchListener(View.OnTouchListener { v, event ->
                radioBtn.setSelected(false)
                if (event.action == MotionEvent.ACTION_UP) {
                    // `is_select_politics_spider == 1` opens the chooser for a politics object
                    // first; otherwise it goes straight to the question screen with no object.
                    if (navigate.is_select_politics_spider == 1) {
                        PoliticsObjectListActivity.startChoosePoliticsObject(this@AppHome21Style,AppModuleUtils.getNavigateArgs(navigate),true)
                    }else{
                        NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(this@AppHome21Style,null,
                            AppModuleUtils.getNavigateArgs(navigate))
                    }
                }
                true
            })
        }else if("44" == categoryId){
            radioBtn.setOnTouchListener { v, event ->
                if (ARouter.getInstance().navigation(IAsrHelperProvider::class.java)==null){
                    Toast.makeText(this@AppHome21Style, "没有开启语音功能", Toast.LENGTH_SHORT).show()
                }else{
                    radioBtn.isSelected = false
                    if (event.action == MotionEvent.ACTION_UP) {
                        var intent = Intent(this@AppHome21Style, VoiceHelper::class.java)
                        var model = moduleItems.get(index)
                        // The tab's normal icon URL is passed under `ACTION_ATTACH_DATA` for
                        // `VoiceHelper` to read.
                        intent.putExtra(Intent.ACTION_ATTACH_DATA,model.imgNormalUrl)
                        startActivity(intent)
                    }
                }
                return@setOnTouchListener true
            }
        }else {
            val listener = ScrollRangeChangeListener(radioBtn)

            if (radioBtn is ICustomRadioButton) {
                // When the tab is already checked at bind time, the back-to-top scroll is posted,
                // so it runs only after the view has been laid out.
                if (radioBtn.isChecked && moduleItems.get(index).navigate.is_back_top) {
                    radioBtn.post(Runnable { initBottomNavScroll(radioBtn, index, listener) })
                }

                // 再次点击已选中的标签时刷新当前页
                radioBtn.setOnClickListener(View.OnClickListener { clicked ->
                    if ((radioBtn as ICustomRadioButton).isChecked) {
                        moduleItems?.get(index)?.let { itemTable ->
                            itemTable.name?.let { name ->
                                if (name.contains("首页") && mTempIndex != index) {
                                    mTempIndex = index
                                }

                                ClickUtils.delayClickable(clicked)
                                // The page at this tab index is refreshed only if it implements
                                // `SecondNav` or `IToRefresh`; any other page type is left as it
                                // is.
                                val fragments = mSecondNavigateBuffer.get(index)
                                if (fragments is SecondNav) {
                                    fragments.toRefresh()
                                } else if (fragments is IToRefresh) {
                                    fragments.toRefresh()
                                }
                            }
                        }
                        mTempIndex = index
                    }
                })
                // On check, the code saves the search default tab, sends the close-player
                // broadcast, switches the page and restyles the bottom bar, in that order.
                radioBtn.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        MMKV.defaultMMKV().putString("search_default_tab", moduleItems?.get(index)?.name)
                        MultiUtils.sendClosePlayerBrode(this )
                        onPageSelected(index)
                        changeSelectedNavBg(index) //更新文字底框的背景

                        //返回顶部用
                        if (moduleItems.get(index).navigate.is_back_top) {
                            radioBtn.post(Runnable { initBottomNavScroll(radioBtn, index, listener) })
                        }
                    }
                }
            }
        }
        // Each button that reaches this point re-registers this activity as the second-floor pull
        // listener.
        setFloorPullListener(this)
    }

    /**
     * Leaves the bar unchanged when the index is out of range or the tab has no
     * `bottom_background`. Type "1" uses a solid colour. Any other type shows the image stretched
     * with `FIT_XY` over a transparent bar, and the big-icon circles under the tab titles turn
     * white.
     */
    private fun changeSelectedNavBg(index: Int) {
        if (index >= moduleItems.size) return
        val selectedItem = moduleItems[index]
        val titleBG = selectedItem.navigate.bottom_background
        if (titleBG != null) {
            if ("1" == titleBG.type) {
                //纯色
                skinFooterImage.visibility = View.GONE
                // An unparsable colour string makes `Color.parseColor` throw; the exception is
                // swallowed, so the bar keeps its previous colour while the footer image is
                // already hidden.
                try {
                    val color = Color.parseColor(titleBG.color)
                    hinderView.setBackgroundColor(color) //底栏背景色
                    //大功能图标下背景色
                    homeTableGuideGroup.let {
                        // The loop is inclusive, and the `is` check skips any child that is null
                        // or not a `HomeNavigateLinearV2`.
                        for (j in 0..it.childCount) {
                            val childAt = it.getChildAt(j)
                            if (childAt is HomeNavigateLinearV2) {
                                childAt.setCircleTitleBgColor(color, false)
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            } else { //有图片
                skinFooterImage.visibility = View.VISIBLE
                skinFooterImage.scaleType = ImageView.ScaleType.FIT_XY
                skinFooterImage.load(titleBG.img)
                hinderView.setBackgroundColor(Color.TRANSPARENT) //底栏背景色
                //大功能图标下背景色
                homeTableGuideGroup.let {

                    for (j in 0..it.childCount) {
                        val childAt = it.getChildAt(j)
                        if (childAt is HomeNavigateLinearV2) {
                            childAt.setCircleTitleBgColor(Color.WHITE, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * LBS 切换城市后的回调
     */
    override fun lbsCityChoosed(
        catalogItem: CatalogItem, old: Fragment,
        sameId: Boolean
    ) {
        // Passes the chosen city catalog, the fragment being replaced, and whether the id stayed
        // the same to the base class, which updates the tab.
        updateTableFrameStyleLBSItem(catalogItem, old, sameId)
    }

    override fun onDestroy() {
        // Removes the listener before `super.onDestroy()`, so the LBS singleton no longer holds a
        // reference to this activity.
        LBSChooseListener.getInstance().removeLBSChoosedListener(this)
        super.onDestroy()
    }

    override fun onPause() {
        // The pause event is posted before `super.onPause()` so that video subscribers can stop
        // while the activity is still in its pre-pause state.
        EventBus.getDefault().post(OnVideoPause())
        super.onPause()
    }

    override fun onResume() {
        // The NBS begin and end calls bracket `super.onResume()`, so the timing it reports covers
        // the superclass work.
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        EventBus.getDefault().post(OnVideoResume())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Selects the short-video tab on the main thread. The default index is 2, and the last item
     * whose name contains "短视频" replaces it. A missing child or one that is not
     * `HomeNavigateLinearV2` makes the cast throw, and the catch prints it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSmallVideoTabEvent(toSmallVideoTabEvent: ToSmallVideoTabEvent) {
        if (isFinishing()) return
        try {
            var smallVideoIndex = 2 //默认下标为2
            for ((index, navigate) in moduleItems.withIndex()) {
                val name = navigate.name
                if (name != null && name.contains("短视频")) {
                    smallVideoIndex = index
                }
            }
            val childAt: View? = homeTableGuideGroup.getChildAt(smallVideoIndex)
            val v = childAt as HomeNavigateLinearV2
            if (!v.isChecked) {
                v.isChecked = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //首页的glide图片缓存达到1G 则主动清理
    fun getCacheSize( ) {
        // Converts the cache folder size from bytes to GiB, so clearing starts at 1,073,741,824
        // bytes; for example, 1,200,000,000 bytes is about 1.12 and triggers `clearDiskCache`.
        if (DataCleanManager.getFolderSize(Glide.getPhotoCacheDir(this)) * 1.0 / 1024.0 / 1024.0 / 1024.0 >= 1) {
            Glide.get(this).clearDiskCache()
            Log.e(
                "devtester:", "首页缓存清理"
            )
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before `super.onCreate` and ends after it, so NBS measures the whole
        // creation.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Only passes the call to the superclass.
     */
    override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        return super.onKeyDown(i, keyEvent)
    }

    override fun onRestart() {
        // Brackets `super.onRestart()` with NBS begin and end markers.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // Reports the start to the NBS state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Reports the stop to the NBS state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
