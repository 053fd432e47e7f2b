/*
 * Shows two HelpGroupFragment pages in a ViewPager under a scaling tab strip. onCreate fills the
 * index-aligned fragments and titles lists, then initTab builds a CommonNavigator whose adapter
 * reads titles, and initViewpager gives both lists to the pager adapter, so the lists must be
 * filled before either init call. Tab taps move the pager, and ViewPagerHelper feeds pager
 * scrolling back to the strip. Touch dispatch hides the soft keyboard when a tap lands outside the
 * focused EditText, and lifecycle callbacks wrap their superclass calls in NBS instrumentation
 * calls.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.appfactory.R
import com.fenralia.app.centerStyle
import com.fenralia.app.fbnavsk.JSCNPagerIndicator
import com.fenralia.app.fbnavsk.ScaleTransitionPagerTitleView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.util.DisplayUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import kotlinx.android.synthetic.main.help_group_activity.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.greenrobot.eventbus.EventBus

class HelpGroupActivity : BaseBackActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int {
        return R.layout.help_group_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name);
        super.onCreate(savedInstanceState)
        back.setOnClickListener {
            finish()
        }
        // The first page is built with argument 1 and the second with 0; this order must match the
        // titles added next, because both adapters look them up by the same index.
        fragments.add(HelpGroupFragment.newInstance(1))
        fragments.add(HelpGroupFragment.newInstance(0))
        titles.add("关注")
        titles.add("推荐")
        initTab()
        initViewpager()
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private fun initTab() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ScaleTransitionPagerTitleView(context).apply {
                    // Only the first tab gets the wider dimen30 left padding, which insets the
                    // strip's leading edge; every other tab uses dimen22 on both sides.
                    if (index == 0) {
                        setPadding(resources.getDimension(R.dimen.dimen30).toInt(), 0, resources.getDimension(R.dimen.dimen22).toInt(), 0)
                    } else {
                        setPadding(resources.getDimension(R.dimen.dimen22).toInt(), 0, resources.getDimension(R.dimen.dimen22).toInt(), 0)
                    }
                    setTextViewFont(this)
                    text = titles[index]
                    // Normal and selected colours are the same, so selection shows only through
                    // the text growing from 15dp to 17dp and through the indicator.
                    setNormalColor(Color.BLACK)
                    setSelectedColor(Color.BLACK)
                    setOriginTextSize(DisplayUtils.dp2px(this@HelpGroupActivity, 15f).toFloat(), DisplayUtils.dp2px(this@HelpGroupActivity, 17f).toFloat())
                    setOnClickListener {
                        // The pager is looked up by id at tap time, and the safe call makes the
                        // tap do nothing if no view with that id is found.
                        val viewpager: ViewPager? = this@HelpGroupActivity.findViewById(R.id.viewpager)
                        viewpager?.setCurrentItem(index, true)
                    }
                }
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                return JSCNPagerIndicator(context).apply {
                    setPadding(0, resources.getDimensionPixelOffset(R.dimen.dimen2), 0, resources.getDimensionPixelOffset(R.dimen.dimen2))
                    mode = 2
                    setLineHeight(resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat())
                    roundRadius = resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                }
            }
        })
        // This must come before getPagerIndicator, because attaching the navigator is what makes
        // it build its title views and indicator; earlier, the indicator would be null and the
        // cast would throw.
        tab.setNavigator(commonNavigator)
        (commonNavigator.getPagerIndicator() as JSCNPagerIndicator).updateImage(false, false, 0f)
        centerStyle(commonNavigator)
        // Relays the pager's scroll and selection events to the tab strip so the indicator follows
        // swipes.
        ViewPagerHelper.bind(tab, viewpager)
    }

    private fun initViewpager() {
        // The adapter receives the same lists the tab strip reads, so page i and tab i share a
        // title.
        viewpager.adapter = com.nortanix.PagerAdapter(fragments, titles, supportFragmentManager)
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        viewpager.offscreenPageLimit = 2
        viewpager.currentItem = 0
    }

    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the start of a gesture is checked, so moves and lifts inside or outside the field
        // never hide the keyboard.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //获取当前的焦点控件
            val view = currentFocus
            if (view is EditText) {
                //获取EditText的范围
                val location = IntArray(2)
                view.getLocationInWindow(location)
                // Window coordinates match ev.x and ev.y here. For example, a field at (40,300)
                // sized 200x60 accepts x 41 to 239 and y 301 to 359; a tap at (100,400) fails the
                // y test and hides the keyboard.
                val left = location[0]
                val top = location[1]
                val bottom = top + view.getHeight()
                val right = left + view.getWidth()
                // The comparisons are strict, so a tap exactly on the field's border counts as
                // outside.
                val xInRange = ev.x > left && ev.x < right
                val yInRange = ev.y > top && ev.y < bottom
                //判断当前的点击事件坐标是不是在EditText的范围内
                if (!xInRange || !yInRange) {
                    //如果不是，则认为是点击的外部，则隐藏软键盘
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    view.clearFocus()
                }
            }
        }
        // The event is always passed on, so the tap still reaches whatever view it hit after the
        // keyboard is dismissed.
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The unregister call runs only when this activity is currently a subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Tells the base activity to fit content to the system windows under a white status bar.
     */
    override fun getFitSystemWindow(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The begin call comes before super and the end call after it, so the measured span
        // includes the superclass work.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        // Stopping is reported before super, and there is no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name);
        super.onStop()
    }
}
