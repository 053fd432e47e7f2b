/*
 * Shows four fragments as swipeable pages under a scrollable tab strip, with a back button that
 * closes the screen. onCreate fills two parallel lists, one of fragments and one of titles.
 * initTab then builds the tab strip from the titles, and initViewpager gives both lists to the
 * pager adapter. Tapping a tab moves the pager, and ViewPagerHelper.bind keeps the strip following
 * swipes. The lifecycle overrides wrap each super call in tracing begin and end calls.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.like.MyLikeFragment201
import com.fenralia.app.appfactory.fragment.home.like.MyLikeFragment203
import com.fenralia.app.appfactory.fragment.home.like.MyLikeFragment205
import com.fenralia.app.appfactory.fragment.home.like.MyLikeFragment207
import com.fenralia.app.centerStyle
import com.fenralia.app.fbnavsk.JSCNPagerIndicator
import com.fenralia.app.fbnavsk.ScaleTransitionPagerTitleView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.XSecondContainer
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.nortanix.PagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MyLikeActivity : BaseBackActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Parallel to titles: entry i of each list describes page i, because the tab strip and the
     * adapter both read them by index.
     */
    private val fragments: MutableList<Fragment> = ArrayList<Fragment>()
    private val titles: MutableList<String> = ArrayList<String>()
    override fun getLayoutResID(): Int {
        return R.layout.my_like_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener(View.OnClickListener { finish() })

        // This order sets the page order. The first fragment added is page 0, which initViewpager
        // shows first.
        fragments.add(MyLikeFragment205())
        fragments.add(MyLikeFragment203())
        fragments.add(MyLikeFragment207())
        fragments.add(MyLikeFragment201())
        titles.add("文章")
        titles.add("我拍")
        titles.add("短视频")
        titles.add("冀时帮")
        // Both lists must be filled before these calls, since getCount and PagerAdapter read them.
        initTab()
        initViewpager()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initTab() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from titles alone. If titles and fragments differ in size,
                // tabs and pages no longer match.
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                // The first tab gets a wider left inset (dimen30 against dimen22), so the strip
                // starts indented. Every other tab is padded evenly on both sides.
                if (index == 0) {
                    scaleTransitionPagerTitleView.setPadding(resources.getDimension(R.dimen.dimen30).toInt(), 0, resources.getDimension(R.dimen.dimen22).toInt(), 0)
                } else {
                    scaleTransitionPagerTitleView.setPadding(resources.getDimension(R.dimen.dimen22).toInt(), 0, resources.getDimension(R.dimen.dimen22).toInt(), 0)
                }
                scaleTransitionPagerTitleView.setTextViewFont()
                scaleTransitionPagerTitleView.setText(titles[index])
                // Normal and selected colours are the same, so a selected tab shows only through
                // its text growing from 15dp to 17dp and through the indicator.
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#000000"))
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"))
                scaleTransitionPagerTitleView.setOriginTextSize(DisplayUtils.dp2px(this@MyLikeActivity, 15f).toFloat(), DisplayUtils.dp2px(this@MyLikeActivity, 17f).toFloat())
                // Each title view keeps its own index and looks up the ViewPager at click time,
                // then scrolls to that page smoothly.
                scaleTransitionPagerTitleView.setOnClickListener(View.OnClickListener { findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(index, true) })
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val jscnPagerIndicator = JSCNPagerIndicator(context)
                // getDimensionPixelOffset truncates to whole pixels, just as
                // getDimension().toInt() does in getTitleView.
                jscnPagerIndicator.setPadding(0, resources.getDimensionPixelOffset(R.dimen.dimen2), 0, resources.getDimensionPixelOffset(R.dimen.dimen2))
                jscnPagerIndicator.mode = 2
                jscnPagerIndicator.setLineHeight(resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat())
                jscnPagerIndicator.setRoundRadius(resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat())
                jscnPagerIndicator.setStartInterpolator(AccelerateInterpolator())
                jscnPagerIndicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                return jscnPagerIndicator
            }
        })
        findViewById<XSecondContainer>(R.id.tab).setNavigator(commonNavigator)
        // The cast relies on getIndicator returning a JSCNPagerIndicator. It runs after
        // setNavigator has attached the navigator to the tab container.
        val indicator = commonNavigator.pagerIndicator as JSCNPagerIndicator
        indicator.updateImage(false, false, 0f)
        commonNavigator.centerStyle()
        // Binds the strip to the pager so that swipes move the indicator and the selected title.
        // Tab taps reach the pager through the click listeners.
        ViewPagerHelper.bind(findViewById(R.id.tab), findViewById(R.id.viewpager))
    }

    private fun initViewpager() {
        // The adapter gets the same two lists, and supportFragmentManager manages the page
        // fragments.
        findViewById<ViewPager>(R.id.viewpager).adapter = PagerAdapter(fragments, titles, supportFragmentManager)
        // Keeps up to two pages on each side alive. On page 0, pages 1 and 2 stay alive and page 3
        // does not.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.viewpager).currentItem = 0
    }

    override fun getFitSystemWindow(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        // -0x1 as an Int is 0xFFFFFFFF, which is opaque white in ARGB.
        return -0x1
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // The begin call comes before super and the end call after it, so the traced span includes
        // the base class work.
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
        // Stop is reported before super, and unlike the other lifecycle overrides, no end call
        // follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
