/*
 * Shows three content pages in a ViewPager under a tab strip, with one edit button that turns a
 * selection mode on or off for whichever page is showing. onCreate fills fragments, titles and
 * selectMap in the same index order (0 article, 1 small video, 2 circle) before initTab and
 * initViewpager read those lists. selectMap keeps one flag per page index. The edit click flips
 * the current page's flag and passes it to the matching fragment, and page selection relabels the
 * button from the new page's flag. The lifecycle overrides wrap their super calls in NBS tracing
 * hooks.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.appfactory.R
import com.fenralia.app.centerStyle
import com.fenralia.app.fbnavsk.JSCNPagerIndicator
import com.fenralia.app.fbnavsk.ScaleTransitionPagerTitleView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.XSecondContainer
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.nortanix.PagerAdapter

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MyOpusActivity : BaseBackActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    lateinit var commonNavigator: CommonNavigator

    /**
     * Index order must match titles and the index cases in the edit click handler, because the
     * pager, the tabs and the handler all address pages by position.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val articleFragment = MyOpusArticleFragment()
    private val circleFragment = MyOpusCircleFragment()
    private val smallVideoFragment = MyOpusSmallVideoFragment()

    private val titles = mutableListOf<String>()
    /**
     * Maps page index to whether that page is in selection mode, so each page keeps its own mode
     * when the user swipes away and back.
     */
    private val selectMap = mutableMapOf<Int, Boolean>()
    override fun getLayoutResID(): Int {
        return R.layout.activity_my_opus
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and activityCreateEndIns runs only after tabs and
        // pager are set up.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_text).includeFontPadding = false
        findViewById<TextView>(R.id.edit).includeFontPadding = false
        findViewById<TextView>(R.id.edit).setOnClickListener {
            // A missing or false entry becomes true and a true entry becomes false. For example,
            // the first tap on page 1 sets selectMap[1] to true and shows the complete label.
            selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] =
                selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] != true
            findViewById<TextView>(R.id.edit).text =
                if (selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] == true)
                    getString(R.string.my_opus_complete) else
                    getString(R.string.my_opus_manage)
            // Any index other than 0, 1 or 2 falls through with no fragment notified.
            when (findViewById<ViewPager>(R.id.viewpager)?.currentItem) {
                0 -> articleFragment?.showListSelectView((selectMap[0] == true))
                1 -> smallVideoFragment?.showListSelectView((selectMap[1] == true))
                2 -> circleFragment?.showListSelectView((selectMap[2] == true))
            }
        }

        fragments.add(articleFragment)
        fragments.add(smallVideoFragment)
        fragments.add(circleFragment)

        titles.add("文章")
        titles.add("短视频")
        titles.add("我拍")
        // Seeds an explicit false for every title index (0, 1, 2) before any page can be selected
        // or toggled.
        for (index in titles.indices) {
            selectMap[index] = false
        }
        // initTab binds the tab container to the pager before initViewpager sets the adapter and
        // listener on it.
        initTab()
        initViewpager()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initTab() {
        commonNavigator = CommonNavigator(this)
        // The adapter sizes and labels the tabs from titles, so a title added after this point
        // changes the count.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ScaleTransitionPagerTitleView(context)
                // Only the first tab gets the wider dimen30 left padding; every tab gets dimen22
                // on the right.
                if (index == 0) {
                    clipPagerTitleView.setPadding(
                        resources.getDimension(R.dimen.dimen30).toInt(),
                        0,
                        resources.getDimension(R.dimen.dimen22).toInt(),
                        0
                    )
                } else {
                    clipPagerTitleView.setPadding(
                        resources.getDimension(R.dimen.dimen22).toInt(),
                        0,
                        resources.getDimension(R.dimen.dimen22).toInt(),
                        0
                    )
                }
                clipPagerTitleView.setIncludeFontPadding(false)
                clipPagerTitleView.text = titles[index]
                clipPagerTitleView.normalColor = Color.BLACK
                clipPagerTitleView.selectedColor = Color.BLACK
                // Both sizes are given in dp (15 and 17) and converted to pixels for the current
                // screen density.
                clipPagerTitleView.setOriginTextSize(
                    DisplayUtils.dp2px(this@MyOpusActivity, 15F).toFloat(),
                    DisplayUtils.dp2px(this@MyOpusActivity, 17F).toFloat()
                )

                // Each tab captures its own index, so a tap smooth-scrolls the pager to that page.
                clipPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(index, true)
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = JSCNPagerIndicator(context)
                // The indicator is padded by dimen2 at top and bottom, and its line height is also
                // dimen2.
                indicator.setPadding(
                    0, resources.getDimensionPixelOffset(R.dimen.dimen2), 0,
                    resources.getDimensionPixelOffset(R.dimen.dimen2)
                )
                indicator.mode = 2
                indicator.lineHeight = resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat()
                indicator.roundRadius = resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                // Accelerates the start of the indicator's move and decelerates its end with
                // factor 2.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }
        }
        findViewById<XSecondContainer>(R.id.tab).navigator = commonNavigator
        (commonNavigator.pagerIndicator as JSCNPagerIndicator).updateImage(
            false,
            false,
            0F
        )
        centerStyle(commonNavigator)
        // Forwards the pager's scroll and selection events to the tab container so the indicator
        // follows swipes.
        ViewPagerHelper.bind(
            findViewById<XSecondContainer>(R.id.tab),
            findViewById<ViewPager>(R.id.viewpager)
        )
    }

    private fun initViewpager() {
        // Receives the same fragments and titles lists, so page i and tab i describe the same
        // content.
        findViewById<ViewPager>(R.id.viewpager).adapter =
            PagerAdapter(fragments, titles, supportFragmentManager)
        // With three pages and a limit of 2, every page is within two of the current one, so all
        // three fragments stay retained.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        findViewById<ViewPager>(R.id.viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this)
                    // Relabels from the newly selected page's own flag. For example, returning to
                    // page 2 after toggling it shows the complete label again.
                    findViewById<TextView>(R.id.edit).text =
                        if (selectMap[position] == true)
                            getString(R.string.complete) else
                            getString(R.string.my_opus_manage)
                    NBSActionInstrumentation.onPageSelectedExit()
                }
            })
    }

    override fun getFitSystemWindow(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            // A null context returns without starting anything.
            context ?: return
            val intent = Intent(context, MyOpusActivity::class.java)
            // Passes a fixed title string under the "TITLE" extra.
            intent.putExtra("TITLE", "我的作品")
            context.startActivity(intent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override brackets its super call with begin and end tracing hooks, or reports
     * start and stop to the state monitor.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
