/*
 * Shows two pages, the organization message home and the user's organizations, in a ViewPager2
 * linked to a tab indicator under a white title bar.
 */
package com.torvarex.project.yunfu.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torvarex.project.shanshipin.utils.bindMagicIndicator
import com.torvarex.project.yunfu.fragment.YunFuMineOrgFragment
import com.torvarex.project.yunfu.fragment.YunFuOrgMsgHomeFragment
import com.fenralia.app.newsmodule.R
import kotlinx.android.synthetic.main.yunfu_activity_myorganization.*

class YunFuMineActivity : YunfuBaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.yunfu_activity_myorganization
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.mine)
        val fragmentList = arrayOf<Fragment>(YunFuOrgMsgHomeFragment(), YunFuMineOrgFragment())
        // Both fragments are created once up front, and createFragment returns the same instance
        // for a position, so getItemCount follows the array's size of two.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragmentList.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragmentList[position]
            }
        }
        viewPager.bindMagicIndicator(indicator)
        indicator.viewPager2 = viewPager
    }

    // Besides returning the dark title text colour, this paints the title bar white to match the
    // white colour from getStatusBarColor.
    override fun getContent_show_top_color(): String {
        mTitileBar.setBackgroundColor(resources.getColor(R.color.white))
        return "#333333"
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
