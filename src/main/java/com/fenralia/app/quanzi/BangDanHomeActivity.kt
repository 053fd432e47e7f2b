/*
 * Shows a ranking screen with two tabbed list pages under a collapsing header, whose background
 * image URL is cached in MMKV and refreshed from the network. onCreate runs initView first because
 * initData and initListener read the view fields. initData registers with EventBus, shows the
 * cached background, builds the tabs and starts the fetch. initListener wires the clicks and an
 * app bar offset listener. That listener fades the title bar in as the header collapses, swaps
 * icon and status bar styles, and enables pull-to-refresh in the list fragments only while the
 * header is fully expanded.
 */
package com.fenralia.app.quanzi

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.model.BaseDataBean
import com.tencent.mmkv.MMKV
import com.utils.ClickUtils
import com.utils.DataUtils

import java.util.ArrayList

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BangDanHomeActivity : BaseBackActivity(), View.OnClickListener {

    private var tv_top_title: TextView? = null
    private var iv_back: ImageView? = null
    private var iv_share: ImageView? = null
    private var iv_top_bg: ImageView? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_bangdan_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initData(savedInstanceState)
        initListener()
    }

    private var viewPager: ViewPager? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private var view_titlebar_bg: View? = null
    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var toolbar: Toolbar? = null


    /**
     * Parallel lists: the title at each index labels the fragment at the same index, and
     * initFragment refills both together.
     */
    private val mTitles: ArrayList<String> = ArrayList()
    private val mFragments: ArrayList<Fragment> = ArrayList()

    private var mAdapter: CatalogContentFragmentAdapter? = null
    /**
     * Index of the selected tab, updated by the page listener and written out in
     * onSaveInstanceState.
     */
    private var mCurrentPosition = 0
    /**
     * Background URL currently in use, read from MMKV at start and compared with the server value
     * so the same image is not reloaded.
     */
    private var huaTiBangDanTopBgUrl: String? = null

    fun initView() {
        view_titlebar_bg = findViewById(R.id.view_titlebar_bg)
        toolbar = findViewById(R.id.titleLayout)
        tv_top_title = findViewById(R.id.tv_top_title)
        iv_back = findViewById(R.id.iv_back)
        iv_share = findViewById(R.id.iv_share)
        iv_top_bg = findViewById(R.id.iv_top_bg)
        appBarLayout = findViewById(R.id.appBarLayout)
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)
        slidingTabLayout = findViewById(R.id.slidingTabLayout)
        viewPager = findViewById(R.id.viewPager)
    }

    private fun initData(savedInstanceState: Bundle?) {
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        // Restores the saved tab index, though initFragment sets it back to 0 whenever it builds
        // the tabs.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("currentTabPosition", 0)
        }
        // The MMKV read and the image load are wrapped, so a failure there only prints a trace and
        // the tabs are still built.
        try {
            huaTiBangDanTopBgUrl = MMKV.defaultMMKV().getString("huaTiBangDanTopBg", "")

            updateTopBg(huaTiBangDanTopBgUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initFragment()

        // Fetched after the cached image is shown, so the header does not wait on the network.
        getHuaTiBangDanTopBg()
    }

    private fun initListener() {
        if (iv_back != null) {
            iv_back?.setOnClickListener(this)
        }
        if (iv_share != null) {
            iv_share?.setOnClickListener(this)
        }

        // A one-element array lets the lambda keep the collapse threshold between callbacks.
        // Posting waits until the collapsing layout has been measured.
        val yOff = intArrayOf(0)
        collapsingToolbarLayout?.post {
            appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                //appBarLayout向上滑动，i从0变负数
                if (yOff[0] <= 0) {
                    // The threshold is the collapsing layout height minus the toolbar height,
                    // recomputed while it is still zero or negative; for example, 600 minus 150
                    // gives 450.
                    if (collapsingToolbarLayout != null && toolbar != null) {
                        yOff[0] = collapsingToolbarLayout!!.measuredHeight - toolbar!!.height
                    }
                }
                // At or past the threshold the header is fully collapsed: the title bar is opaque,
                // the tab row white, the icons gray, the status bar light and refresh off.
                if (abs(i) >= yOff[0]) {
                    val rate = 1f
                    Log.d(
                        "APPTAG",
                        "verticalOffset:${i},,,yOff[0]:${yOff[0]},,,alpha:1"
                    )
                    view_titlebar_bg!!.setAlpha(rate)
                    if (tv_top_title != null) {
                        tv_top_title?.setAlpha(rate)
                    }

                    findViewById<RelativeLayout>(R.id.rlayout_tab).setBackgroundResource(
                        R.color.white
                    )
                    if (iv_back != null) {
                        iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                    }
                    if (iv_share != null) {
                        iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                    }
                    StatusBarUtil.setLightMode(this)
                    setEnableRefresh(false)
                } else {
                    findViewById<RelativeLayout>(R.id.rlayout_tab).setBackgroundResource(
                        R.drawable.shape_user_home_tab_bg
                    )

                    // Fraction collapsed: offset -225 with threshold 450 gives alpha 0.5, and
                    // offset 0 gives 0.
                    val rate = abs(1f * i / yOff[0])
                    view_titlebar_bg!!.setAlpha(rate)
                    if (tv_top_title != null) {
                        tv_top_title?.setAlpha(rate)
                    }
                    Log.d(
                        "APPTAG",
                        "verticalOffset:${i},,,yOff[0]:${yOff[0]},,,rate:${rate}"
                    )

                    // Only a fully expanded header (rate counted as zero) gets white icons, a dark
                    // status bar and refresh enabled. Any partial collapse uses the gray style and
                    // disables refresh.
                    if (DataUtils.isFloatEquals(rate, 0f)) {
                        if (iv_back != null) {
                            iv_back?.setImageResource(R.drawable.icon_huati_type_back_white)
                        }
                        if (iv_share != null) {
                            iv_share?.setImageResource(R.drawable.icon_huati_type_share)
                        }
                        StatusBarUtil.setDarkMode(this)
                        setEnableRefresh(true)
                    } else {
                        if (iv_back != null) {
                            iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                        }
                        if (iv_share != null) {
                            iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                        }
                        StatusBarUtil.setLightMode(this)
                        setEnableRefresh(false)
                    }
                }
            })
        }
    }

    /**
     * Forwards the flag to each BangDanHomeListFragment in the tab list and skips other fragment
     * types.
     */
    fun setEnableRefresh(enable: Boolean) {
        if (mFragments != null) {
            for (mFragment in mFragments) {
                if (mFragment is BangDanHomeListFragment) {
                    mFragment.setEnableRefresh(enable)
                }
            }
        }
    }

    /**
     * The back icon goes through onBackPressed, so it behaves like the system back key.
     */
    override fun onClick(v: View) {
        ClickUtils.delayClickable(v)
        when (v.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_share -> {

            }
        }
    }

    //配置Fragment
    fun initFragment() {
        // Clears and refills the titles and fragments, one BangDanHomeListFragment per title. The
        // adapter, the tab strip binding and the page listener are set up only on the first call,
        // while mAdapter is null.
        if (viewPager != null) {
            viewPager?.visibility = View.VISIBLE
        }
        mTitles.clear()
        mFragments.clear()
        mTitles.add(getString(R.string.bangdan_home_tab_tuijian))
        mTitles.add(getString(R.string.bangdan_home_tab_zuixin))
        for (title in mTitles) {
            val fragment = BangDanHomeListFragment.newInstance(title)
            mFragments.add(fragment)
        }

        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(
                supportFragmentManager,
                mFragments
            ) {
                // Tab labels come from mTitles by position, matching the order of mFragments.
                override fun getPageTitle(position: Int): CharSequence? {
                    return mTitles[position]
                }
            }
            if (mAdapter != null) {
                mAdapter?.needDestory = false
            }
            viewPager!!.adapter = mAdapter
            slidingTabLayout!!.setViewPager(viewPager)
            if (viewPager != null) {
                viewPager?.addOnPageChangeListener(onPageChangeListener)
            }
            if (mTitles.size > 0) {
                mCurrentPosition = 0
                if (viewPager != null) {
                    viewPager?.currentItem = 0
                }
                // Posted so the pager has set up its first page before the fragment at
                // mCurrentPosition is told through choosed() that it is selected.
                viewPager?.post(Runnable {
                    if (mFragments != null && mFragments.size > 0) {
                        if (mFragments.size > mCurrentPosition) {
                            if (mFragments[mCurrentPosition] is INaviateState) {
                                (mFragments[mCurrentPosition] as INaviateState).choosed()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Removes the page listener and the EventBus registration made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewPager != null) {
            viewPager?.removeOnPageChangeListener(onPageChangeListener)
        }
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }


    val onPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Records the new tab for saving and tells the newly selected fragment through
            // choosed() when it implements INaviateState. The size check skips positions past the
            // end of the list.
            override fun onPageSelected(position: Int) {
                mCurrentPosition = position
                if (mFragments != null && mFragments.size > 0 && mFragments.size > position) {
                    if (mFragments[position] is INaviateState) {
                        (mFragments[position] as INaviateState).choosed()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that initData reads back.
        outState.putInt("currentTabPosition", mCurrentPosition)
        super.onSaveInstanceState(outState)
    }

    //登录状态改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        // This is the class's only @Subscribe method, and EventBus.register in initData throws for
        // a class with none, so it must stay annotated.
        if (isFinishing) {
        }
    }

    /**
     * 获取话题广场 话题榜单 背景图片
     */
    fun getHuaTiBangDanTopBg() {
        // Asynchronous Retrofit request for the header background URL, scoped by the tenantid
        // string resource.
        SpiderCmsApi.getSpiderCmsApi(this).getHuaTiBangDanTopBg(getString(R.string.tenantid))
            .enqueue(object: Callback<BaseDataBean<String>> {
                override fun onResponse(
                    call: Call<BaseDataBean<String>>,
                    response: Response<BaseDataBean<String>>
                ) {
                    // Replies that arrive after the activity is finishing are dropped.
                    if (isFinishing) {
                        return
                    }
                    val bean = response.body()
                    if (bean != null) {
                        // Reloads only for a non-empty URL that differs from the one already
                        // shown.
                        if (!TextUtils.isEmpty(bean.data) && !bean.data.equals(huaTiBangDanTopBgUrl)) {
                            updateTopBg(bean.data)
                        }

                        // Caches every reply that has a body, storing empty for a null value, so
                        // such a reply makes the next launch show the bundled default image.
                        MMKV.defaultMMKV().putString("huaTiBangDanTopBg", bean.data ?: "")
                    }
                }

                override fun onFailure(call: Call<BaseDataBean<String>>, t: Throwable) {
                    if (isFinishing) {
                        return
                    }
                }
            })
    }

    /**
     * A non-empty URL is loaded through the load extension with the bundled drawable passed along.
     * For null or empty, the bundled drawable is loaded directly through Glide.
     */
    fun updateTopBg(bgUrl: String?) {
        if (!TextUtils.isEmpty(bgUrl)) {
            iv_top_bg?.load(bgUrl, ContextCompat.getDrawable(this@BangDanHomeActivity, R.drawable.bg_huati_bangdan_top))
        } else {
            iv_top_bg?.let {
                Glide.with(this).load(R.drawable.bg_huati_bangdan_top).into(it)
            }
        }
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
