/*
 * Hosts two history pages, an article list and a short-video list, in a ViewPager bound to a
 * custom tab strip. Each page has its own edit/complete toggle. selectMap holds the edit flag per
 * page index. The edit button flips the current page's flag, relabels itself and tells the
 * matching fragment, and onPageSelected restores the label for whichever page becomes visible.
 * onCreate must fill fragments and titles before initTab and initViewpager, because the navigator
 * adapter and the pager adapter both read those lists.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.appfactory.R
import com.fenralia.app.centerStyle
import com.fenralia.app.datepicker.dp2pxFloat
import com.fenralia.app.fbnavsk.JSCNPagerIndicator
import com.fenralia.app.fbnavsk.ScaleTransitionPagerTitleView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.view.XSecondContainer
import com.nortanix.PagerAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class HistoryActivity : BaseBackActivity() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    /**
     * Maps a page index to true while that page is in edit mode.
     */
    private val selectMap = LinkedHashMap<Int, Boolean>()
    override fun getLayoutResID(): Int {
        return R.layout.history_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("TITLE"))
        // Both fragments are held in locals so the edit click handler can call them directly. The
        // same instances are added to fragments below.
        val articleFragment = AudioVisualFragment.newInstance("1,2,4,8,16,18,19,20,21,3,5,10,11,12,13,15,17")
        val smallVideoFragment = SmallVideoFragment()

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.edit).setOnClickListener(){
            // A missing entry counts as false, so null != true yields true and the first tap on a
            // page turns edit mode on.
            selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] =
                selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] != true
            findViewById<TextView>(R.id.edit).text = if(selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] == true) {
                getString(R.string.complete)
            }else {
                getString(R.string.edit)
            }
            // Only pages 0 and 1 forward the state to a fragment. Any other index only flips the
            // flag and label.
            when(findViewById<ViewPager>(R.id.viewpager)?.currentItem) {
                0->{
                    articleFragment.showEditView(selectMap[0]==true)
                }
                1->{
                    smallVideoFragment.showEditView(selectMap[1]==true)
                }
            }
        }

        fragments.add(articleFragment)
        fragments.add(smallVideoFragment)
        titles.add("文章")
        titles.add("短视频")

        // Seeds every title index, here 0 and 1, with false so both pages start out of edit mode.
        titles.forEachIndexed { index, _ -> selectMap[index] = false }
        initTab()
        initViewpager()
    }

    private fun initTab() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                //修正首个item的padding
                if (index == 0)
                    scaleTransitionPagerTitleView.setPadding(
                        resources.getDimension(R.dimen.dimen30).toInt(),
                        0,
                        resources.getDimension(R.dimen.dimen22).toInt(),
                        0
                    )
                else scaleTransitionPagerTitleView.setPadding(
                    resources.getDimension(R.dimen.dimen22).toInt(),
                    0,
                    resources.getDimension(R.dimen.dimen22).toInt(),
                    0
                )
                setTextViewFont(scaleTransitionPagerTitleView)
                scaleTransitionPagerTitleView.text = titles[index]
                scaleTransitionPagerTitleView.normalColor = ContextCompat.getColor(
                    this@HistoryActivity,
                    R.color.yl_272121
                )
                scaleTransitionPagerTitleView.selectedColor = ContextCompat.getColor(
                    this@HistoryActivity,
                    R.color.yl_red
                )
                scaleTransitionPagerTitleView.setOriginTextSize(dp2pxFloat(16), dp2pxFloat(16))
                // Tapping a title scrolls the pager to that index with animation.
                scaleTransitionPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(
                        index,
                        true
                    )
                }
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val scaleNPagerIndicator = JSCNPagerIndicator(context)
                scaleNPagerIndicator.setPadding(
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dimen2),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dimen2)
                )
                scaleNPagerIndicator.mode = 2
                scaleNPagerIndicator.lineHeight =
                    resources.getDimensionPixelOffset(R.dimen.dimen2).toFloat()
                scaleNPagerIndicator.roundRadius =
                    resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                scaleNPagerIndicator.startInterpolator = AccelerateInterpolator()
                scaleNPagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                scaleNPagerIndicator.setIndicatorColor(
                    ContextCompat.getColor(this@HistoryActivity, R.color.yl_red))
                return scaleNPagerIndicator
            }
        }
        findViewById<XSecondContainer>(R.id.tab).setNavigator(commonNavigator)
        (commonNavigator.pagerIndicator as JSCNPagerIndicator).updateImage(
            false, false, 0F
        )
        commonNavigator.centerStyle()
        // Binding lets the pager's scroll and selection events drive the tab strip's highlight and
        // indicator.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.tab),
            findViewById<ViewPager>(R.id.viewpager)
        )
    }

    private fun initViewpager() {
        findViewById<ViewPager>(R.id.viewpager).adapter =
            PagerAdapter(fragments, titles, supportFragmentManager)
        // With two pages, a limit of 2 keeps both fragments alive when switching tabs, so neither
        // loses its state.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0)
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The label follows the newly shown page's own flag, so edit mode on one page does
                // not carry over to the other.
                findViewById<TextView>(R.id.edit).text = getString(
                    if(selectMap[position] == true) R.string.complete
                    else R.string.edit
                )
                // loadFirst runs every time the short-video page is selected. Index 1 must stay
                // the SmallVideoFragment, or the cast fails.
                if(position == 1) {
                    (fragments[1] as SmallVideoFragment).loadFirst()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * 触发编辑事件
     */
    fun performEdit() {
        // Runs the same toggle as a user tap, so outside callers get identical label and fragment
        // updates.
        findViewById<TextView>(R.id.edit).performClick()
    }

    override fun getFitSystemWindow(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

}
