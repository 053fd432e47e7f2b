/*
 * Shows the user's private messages as a ViewPager holding a single MyImMsgFragment. A
 * MagicIndicator tab strip is still built from the same titles array, bound to the pager, and
 * styled, but it is hidden along with the filter view. The navigator must be set on the indicator
 * before its title container is read, and only then are the container's dividers and centring
 * adjusted.
 */
package com.fenralia.app.msg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MsgActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.usmsgactivity
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("我的私信")
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(MyImMsgFragment(false))
        // titles must have at least as many entries as fragmentList, because getPageTitle and the
        // navigator index both arrays by the same position.
        val titles = arrayOf("私信")
        // getItem returns the instances created above rather than building new ones, so the pager
        // always shows that single fragment object.
        val viewPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = viewPagerAdapter
        // The navigator sizes itself from titles and returns no indicator. Tapping a title moves
        // the pager to that index.
        val msgNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = titles[index]
                titleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager).currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = msgNavigatorAdapter
        // With one page the strip and the filter are hidden, but the strip is still given its
        // navigator and bound to the pager below.
        findViewById<View>(R.id.filter).visibility = View.GONE
        findViewById<MagicIndicator>(R.id.tableLayout).visibility = View.GONE
        findViewById<MagicIndicator>(R.id.tableLayout).navigator = commonNavigator

        // must after setNavigator
        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // A new bitmap is fully transparent, so this divider is an invisible spacer dimen12 wide
        // and dimen3 tall between the titles.
        titleContainer.dividerDrawable = BitmapDrawable(
            resources, Bitmap.createBitmap(
                resources.getDimensionPixelOffset(R.dimen.dimen12),
                resources.getDimensionPixelOffset(R.dimen.dimen3), Bitmap.Config.ALPHA_8
            )
        )

        // This assumes the title container sits in a FrameLayout, and the cast throws otherwise.
        // The gravity change takes effect only after requestLayout.
        val titleParent: FrameLayout = titleContainer.parent as FrameLayout

        val titleParentParams: ViewGroup.LayoutParams? = titleParent.getLayoutParams()
        (titleParentParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        titleParent.requestLayout()

        // Binding keeps the indicator's selected title in step with the pager's scrolling and page
        // changes.
        ViewPagerHelper.bind(findViewById(R.id.tableLayout), viewPager)
    }

    override fun getContent_show_top_color(): String {
        // Besides returning the title text colour, this turns the title bar background white as a
        // side effect.
        mTitileBar.setBackgroundColor(this.resources.getColor(R.color.white))
        return "#FF333333"
    }

    override fun getStatusBarColor(): Int {
        // -0x1 is 0xFFFFFFFF, which is opaque white as an ARGB colour int.
        return -0x1
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true
    }
}
