/*
 * Shows a statistics screen with two tabs, and selecting a tab swaps the fragment held in
 * R.id.container: position 0 shows a StatisticsFragment built from an empty Bundle, and position 1
 * shows an ArticleStatisticsFragment. Colours come from the shared config's theme. The theme
 * colour paints the toolbar, status bar and tab strip. The top-bar colour tints the tab text, the
 * selection indicator and the back button, which finishes the activity.
 */
package com.talberio.user

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageButton
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager
import com.talberio.user.fragment.ArticleStatisticsFragment
import com.talberio.user.fragment.StatisticsFragment
import com.google.android.material.tabs.TabLayout

class StatisticsActivity : AppConvergentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics)
        val config = AppConfigManager.getInstance().get()
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
        // theme colour in the config stops onCreate here.
        val themeColor = Color.parseColor(config.theme.color)
        //顶部背景色
        val toolbar: FrameLayout = findViewById(R.id.toolbar)
        toolbar.setBackgroundColor(themeColor)
        window.statusBarColor = themeColor
        //顶部指示器颜色
        val topBarColor = Color.parseColor(config.theme.topbarColor)
        // Both tabs are added before the selection listener is attached, so the first tab's
        // automatic selection fires no callback, which is why the first fragment is placed by hand
        // at the end of onCreate.
        findViewById<TabLayout>(R.id.tabLayout).addTab(
            findViewById<TabLayout>(R.id.tabLayout).newTab().setText("全部")
        )
        findViewById<TabLayout>(R.id.tabLayout).addTab(
            findViewById<TabLayout>(R.id.tabLayout).newTab().setText("文章统计")
        )
        findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(topBarColor)
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(themeColor)
        // The same colour is given for the normal and selected states, so only the indicator marks
        // the current tab.
        findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(topBarColor, topBarColor)
        findViewById<ImageButton>(R.id.backButton).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.backButton).imageTintList = Utils.getColorStateList(topBarColor)
        //选择切换数据
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each selection builds a fresh fragment and replaces the current one, so
                // switching tabs does not keep fragment state, while a null tab or any other
                // position leaves the container unchanged.
                when(tab?.position) {
                    0 -> supportFragmentManager.beginTransaction().replace(
                        R.id.container, StatisticsFragment.newInstance(Bundle.EMPTY)
                    ).commit()
                    1 -> supportFragmentManager.beginTransaction().replace(
                        R.id.container, ArticleStatisticsFragment()
                    ).commit()
                }
            }
            // Tapping the current tab again does nothing, so its fragment is not rebuilt.
            override fun onTabReselected(tab: TabLayout.Tab?) { }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        //显示首页
        supportFragmentManager.beginTransaction().replace(
            R.id.container, StatisticsFragment.newInstance(Bundle.EMPTY)
        ).commit()
    }
}
