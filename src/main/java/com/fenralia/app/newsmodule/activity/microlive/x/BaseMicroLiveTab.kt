/*
 * Builds the tabbed pager for the microlive screen from views that already exist in the activity.
 * The adapter gets its pages from fragmentList and its titles from titleList, and the tab strip
 * mirrors the pager. A sort checkbox appears only on the last page and forwards toggles to the web
 * fragment as a sort order. Both abstract lists are called during base construction, so overrides
 * must not rely on the subclass's own properties.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveWebViewFragment

abstract class BaseMicroLiveTab(activity: FragmentActivity) : BaseMicroLive(activity),
    CompoundButton.OnCheckedChangeListener {
    var microLiveTableAdaptor: MicroLiveTableAdaptor =
        MicroLiveTableAdaptor(activity.supportFragmentManager, fragmentList())
    /**
     * The activity's content view must already hold these ids, or the non-null types fail here.
     */
    var microTableLayout: XTabLayout = findViewById(R.id.microTableLayout)
    var microOder: CheckBox = findViewById(R.id.microOder)
    var microViewPager: ViewPager = findViewById(R.id.microViewPager)
    var microLiveWebViewFragment: MicroLiveWebViewFragment = MicroLiveWebViewFragment()

    abstract fun titleList(): List<String>

    abstract fun fragmentList(): ArrayList<Fragment>

    init {


        // Each title is keyed by the current map size, so ["A","B"] becomes {0:"A", 1:"B"},
        // matching page order.
        for (s in titleList())
            microLiveTableAdaptor.titile.put(microLiveTableAdaptor.titile.size(), s)
        // The limit equals the page count, so no page is torn down while swiping.
        microViewPager.offscreenPageLimit = microLiveTableAdaptor.list.size
        microViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Compares with attached child views, not adapter count; with three attached
                // children the checkbox shows only on position 2.
                if (position == microViewPager.childCount - 1) {
                    microOder.visibility = View.VISIBLE
                } else {
                    microOder.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        microViewPager.adapter = microLiveTableAdaptor
        microTableLayout.setupWithViewPager(microViewPager)
        // Unselected tabs use the resource color; the selected text and indicator use the tint
        // color.
        val color = activity.resources.getColor(R.color.appfac_microlive_jinan)
        microTableLayout.run {
            setTabTextColors(color, DefaultBgUtil.getTintColor(activity))
            setSelectedTabIndicatorColor(DefaultBgUtil.getTintColor(activity))
        }
        microOder.setOnCheckedChangeListener(this)

    }
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Unchecked sends order 1 and checked sends order 0.
        microLiveWebViewFragment.callOrderJS(if (!isChecked) 1 else 0)

    }





}
