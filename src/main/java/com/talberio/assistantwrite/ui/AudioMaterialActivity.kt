/*
 * Shows a two-tab audio library screen, where each tab holds an AudioLibraryFragment loaded from
 * its own server endpoint. onCreate reads the theme config once and applies its two colors to the
 * status bar, tabs, top bar, back icon and title. The pager adapter supplies each tab's fragment
 * and title by position.
 */
package com.talberio.assistantwrite.ui

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.fragment.AudioLibraryFragment
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager
import com.talberio.repository.util.ApiUrl
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_audio_material.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class AudioMaterialActivity : AppConvergentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_material)

        // The config is read once per onCreate. Color.parseColor throws IllegalArgumentException
        // if theme.color or theme.topbarColor is not a valid color string, which would abort the
        // activity's creation.
        val config = AppConfigManager.instance.get()
        val color = config.run {
            Color.parseColor(theme.color)
        }

        window.statusBarColor = color
        tabLayout.setSelectedTabIndicatorColor(color)
        tabLayout.setTabTextColors(Color.parseColor("#999999"), color)
        val topbarColor = config.run {
            Color.parseColor(theme.topbarColor)
        }
        // The bar background takes the theme color. topbarColor is used only for the back icon
        // tint and the title text drawn on the bar.
        topBarLayout.backgroundColor = color
        back.imageTintList = Utils.getColorStateList(topbarColor)
        back.setOnClickListener { finish() }
        titleTextView.text = "音频素材库"
        titleTextView.textColor = topbarColor

        // Tapping a tab moves the pager to the same index. setupWithViewPager below also fills the
        // tabs from getPageTitle and keeps them in step when the pager is swiped.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

        })

        viewPager.adapter =
            FragmentAdapter(
                supportFragmentManager
            )
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private class FragmentAdapter(ft: FragmentManager) : FragmentStatePagerAdapter(ft) {
            /**
             * getCount is 2, so only positions 0 and 1 are requested. The else branch repeats
             * position 0's endpoint.
             */
            override fun getItem(position: Int) = when (position) {
                1 -> AudioLibraryFragment.newInstance(position, "${ApiUrl.SERVER}${ApiUrl.VMS_AUDIO_LIBRARY}")
                0 -> AudioLibraryFragment.newInstance(position, "${ApiUrl.SERVER}${ApiUrl.AUDIO_LIBRARY}")
                else -> AudioLibraryFragment.newInstance(position, "${ApiUrl.SERVER}${ApiUrl.AUDIO_LIBRARY}")
            }

            override fun getPageTitle(position: Int) = when (position) {
                1 -> "VMS音频库"
                0 -> "素材库"
                else -> ""
            }

            override fun getCount() = 2
        }
    }
}
