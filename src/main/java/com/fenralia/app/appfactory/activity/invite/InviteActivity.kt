/*
 * Runs an invitation screen with three swipeable pages and a tab strip above them. onCreate builds
 * the fragment list and titleList in the same order: the input-code page, the my-code page (given
 * the share_qrcode and share_url intent extras), and the history page. It hands both lists to the
 * pager adapter and then calls initTab. initTab builds a CommonNavigator whose adapter reads
 * titleList for the tab count and titles, and binds it to mViewPager so tabs and pages follow each
 * other. goInvite depends on the my-code page staying at index 1.
 */
package com.fenralia.app.appfactory.activity.invite

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment

import com.fenralia.app.appfactory.R
import com.fenralia.app.centerStyle
import com.fenralia.app.fbnavsk.JSCNPagerIndicator
import com.fenralia.app.fbnavsk.SelectBoldPagerTitleView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.util.setTextViewFont
import com.nortanix.PagerAdapter

import kotlinx.android.synthetic.main.activity_invite_page.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class InviteActivity : BaseBackActivity() {

    /**
     * Indexes must line up with the fragment list built in onCreate, because the navigator adapter
     * takes both its count and its titles from here.
     */
    val titleList = mutableListOf<String>()

    override fun getLayoutResID() = R.layout.activity_invite_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        back.setOnClickListener {
            finish()
        }

        // The position in this list is the page index, so tab 0 is the input page, tab 1 is the
        // my-code page and tab 2 is the history page.
        val list = arrayListOf<Fragment>(
            InviteInputCodeFragment(),
            InviteMyCodeFragment.newInstance(intent.getStringExtra("share_qrcode"),intent.getStringExtra("share_url")),
            InviteHistoryFragment()
        )

        titleList.add("输入邀请码")
        titleList.add("我的邀请码")
        titleList.add("邀请记录")

        mViewPager.adapter = PagerAdapter(list, titleList, supportFragmentManager)
        // With three pages and a limit of 3, no page is ever out of range, so all three fragments
        // stay created while the user swipes.
        mViewPager.offscreenPageLimit = titleList.size

        initTab()
    }

    private fun initTab() {
        val navigator = CommonNavigator(this)
        navigator.adapter = useCustomViewTitleAdapter()
        tab.setNavigator(navigator)

        // The cast holds only while getIndicator below returns a JSCNPagerIndicator; any other
        // indicator type would throw ClassCastException here.
        val pagerIndicator = navigator.pagerIndicator as JSCNPagerIndicator
        pagerIndicator.updateImage(true, false, 0f)
        centerStyle(navigator)
        // Binding forwards pager scroll and selection events to the tab strip, so a swipe moves
        // the indicator line.
        ViewPagerHelper.bind(tab as MagicIndicator, mViewPager)
    }

    private fun useCustomViewTitleAdapter(): CommonNavigatorAdapter? {
        return object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val simplePagerTitleView = SelectBoldPagerTitleView(context)
                // The first tab gets the wider dimen30 left inset so the row starts indented, and
                // every other tab uses dimen22 on both sides.
                if (index == 0) {
                    simplePagerTitleView.setPadding(resources.getDimension(R.dimen.dimen30).toInt(), 0, resources.getDimension(R.dimen.dimen22).toInt(), 0)
                } else {
                    simplePagerTitleView.setPadding(resources.getDimension(R.dimen.dimen22).toInt(), 0, resources.getDimension(R.dimen.dimen22).toInt(), 0)
                }
                simplePagerTitleView.setTextViewFont()
                simplePagerTitleView.text = titleList[index]
                // Both colours are white, so colour never marks the selected tab; the title view
                // class and the indicator line have to show it.
                simplePagerTitleView.normalColor = Color.WHITE
                simplePagerTitleView.selectedColor = Color.WHITE
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                // A tap animates the pager to this tab's page, and the binding made in initTab
                // then moves the indicator.
                simplePagerTitleView.setOnClickListener { mViewPager?.setCurrentItem(index, true) }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val res = this@InviteActivity.resources
                return JSCNPagerIndicator(context).apply {
                    setPadding(
                        0, res.getDimensionPixelOffset(R.dimen.dimen2), 0, res.getDimensionPixelOffset(R.dimen.dimen2)
                    )
                    // MODE_EXACTLY gives the line a fixed width instead of the width of the title
                    // text.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = res.getDimensionPixelOffset(R.dimen.dimen2).toFloat()
                    roundRadius = res.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                    // Pairing an accelerating start edge with a decelerating end edge makes the
                    // line stretch and then shrink as it slides between tabs.
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2f)
                }
            }
        }
    }

    /**
     * Jumps to index 1, which is the my-code page only as long as the fragment list keeps its
     * order.
     */
    fun goInvite(){
        mViewPager.currentItem = 1
    }

    /**
     * Together with the false fit-system-window setting and the transparent status bar, this lets
     * the layout draw its own header under the status bar.
     */
    override fun showTitleBar(): Boolean {
        return false
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
