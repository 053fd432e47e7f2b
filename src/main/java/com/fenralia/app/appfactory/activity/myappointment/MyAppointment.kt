/*
 * Shows the appointment screen as two tabs, each an AppointmentFragment whose "STATUS" argument
 * tells it which list to show: 1 for the first tab and 2 for the second. onCreate builds both
 * fragments and pairs them by index with a fixed title array in an inline pager adapter. It then
 * hooks the tab strip to the same ViewPager. The other overrides supply the layout and top-bar
 * colours that the base activity asks for.
 */
package com.fenralia.app.appfactory.activity.myappointment

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mcloud.smart.tablayout.SmartTabLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity

class MyAppointment : BaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_appointment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "预约"
        // Fragments and titles are matched by position, so both lists must stay the same length;
        // getCount reads only the fragment list.
        val fragment: ArrayList<Fragment> = ArrayList()
        val fragment1 = AppointmentFragment()
        val bundle1 = Bundle()
        bundle1.putInt("STATUS", 1)
        fragment1.arguments = bundle1
        val fragment2 = AppointmentFragment()
        val bundle2 = Bundle()
        bundle2.putInt("STATUS", 2)
        fragment2.arguments = bundle2
        fragment.add(fragment1)
        fragment.add(fragment2)
        val titles = arrayOf("预约中", "已结束")
        val fragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragment[position]
            }

            override fun getCount(): Int {
                return fragment.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        findViewById<ViewPager>(R.id.viewpager).adapter = fragmentPagerAdapter
        // The tab strip is looked up with a safe call, so a layout without it still shows the
        // pager, just without tabs.
        findViewById<SmartTabLayout>(R.id.mTabLayout)?.setupWithViewPager(findViewById(R.id.viewpager))
    }

    override fun getContent_show_top_color(): String {
        // Besides returning the text colour, this getter paints the title bar white as a side
        // effect, so mTitileBar must already exist when the base class calls it.
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#FF333333"
    }

    override fun getStatusBarColor(): Int {
        // -0x1 is the Int with all 32 bits set, 0xFFFFFFFF.
        return -0x1
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
