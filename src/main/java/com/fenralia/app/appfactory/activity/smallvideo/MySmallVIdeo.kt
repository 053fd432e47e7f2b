/*
 * Shows a two-tab screen of the user's own video works, each tab a WorksFragment inside a
 * ViewPager linked to a SmartTabLayout. onCreate reuses any pages the fragment manager restored
 * and creates only the missing ones. It then reads two intent extras: SHOW_LOADING, passed to new
 * pages, and POSITION, which picks the starting tab. The title-bar text button switches both pages
 * together between edit and normal mode, and the button's own label holds that state.
 */
package com.fenralia.app.appfactory.activity.smallvideo

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.mcloud.smart.tablayout.SmartTabLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity

class MySmallVIdeo: BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_my_small_video
    }
    private lateinit var worksFragment:WorksFragment
    lateinit var worksInReviewFragment:WorksFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // WorksFragment has no empty constructor, so restored pages are built here; their type
        // is set below.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == WorksFragment::class.java.name) WorksFragment(1, false)
                else super.instantiate(classLoader, className)
        }
        // The factory has to be set before super.onCreate, because saved fragments are restored
        // inside that call; if it were set later, restoring would not use the factory above.
        super.onCreate(savedInstanceState)
        setTitle("我的作品")
        mTitlebar_MoreContainer.visibility = View.VISIBLE
        mMoreText.visibility = View.VISIBLE
        mTitlebar_More.visibility = View.GONE
        setMoreText("管理")
        val fragments = ArrayList<Fragment>()
        // With no extras at all this is true; with extras but no SHOW_LOADING key, getBoolean
        // returns false.
        val showLoading =
            if (intent.extras == null) true else intent.extras!!.getBoolean("SHOW_LOADING")

        // These tags follow the FragmentPagerAdapter naming
        // "android:switcher:<viewId>:<position>", so after recreation the pages it already added
        // are found and reused instead of being duplicated.
        worksFragment =
            supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0") as? WorksFragment
                ?: WorksFragment(1, showLoading)
        // A restored page comes from the factory with type 1, so the second tab's page is switched
        // back to 2 here.
        worksInReviewFragment =
            (supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1") as? WorksFragment)?.apply { type = 2 }
                ?: WorksFragment(2, showLoading)
        fragments.add(worksFragment)
        fragments.add(worksInReviewFragment)
        val titles = arrayOf("作品", "审核中")
        val fragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        findViewById<ViewPager>(R.id.viewpager).adapter = fragmentPagerAdapter
        val tabLayout = findViewById<SmartTabLayout>(R.id.mTabLayout)
        tabLayout?.setupWithViewPager(findViewById(R.id.viewpager))
        // POSITION 1 opens on the second tab; any other value, or no extra, leaves the first tab
        // showing.
        if (intent.getIntExtra("POSITION", 0) == 1)
            findViewById<ViewPager>(R.id.viewpager).currentItem = 1
    }

    /**
     * Besides returning the color string, this paints the title bar white as a side effect.
     */
    override fun getContent_show_top_color(): String {
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#FF333333"
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
    /**
     * The button label is the only mode state: "管理" enters edit mode and passes 0 to both pages,
     * "取消" leaves it and passes 1; any other text does nothing.
     */
    override fun moreClicked() {
        var str = mMoreText.text.toString()
        if (str.equals("管理")) {
            mMoreText.text = "取消"
            worksFragment.setEditLayout(0)
            worksInReviewFragment.setEditLayout(0)
        } else if (str.equals("取消")) {
            mMoreText.text = "管理"
            worksFragment.setEditLayout(1)
            worksInReviewFragment.setEditLayout(1)
        }
    }
}
