/*
 * Lets the user pick one audio item from two library tabs and then either preview it or hand it
 * back. Each tab's AudioLibraryFragment is created with an extra argument of 1. The activity
 * implements OnAudioSelectListener, so onSelected keeps the latest choice in the audio property.
 * The preview button starts AudioPreviewActivity with the item's url and title. The done button
 * posts the Audio object on the default EventBus and finishes. Both buttons show a toast and do
 * nothing else while no audio has been chosen.
 */
package com.talberio.assistantwrite.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.Audio
import com.talberio.assistantwrite.fragment.AudioLibraryFragment
import com.talberio.assistantwrite.fragment.OnAudioSelectListener
import com.talberio.config.AppConfigManager
import com.talberio.repository.util.ApiUrl
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_audio_pick.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class AudioPickActivity : AppCompatActivity(), OnAudioSelectListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_pick)

        val config = AppConfigManager.instance.get()
        val color = config.run {
            Color.parseColor(theme.color)
        }

        window.statusBarColor = color
        // Unlike the top bar, the tab highlight and the selected tab text take a fixed color
        // resource rather than the theme color.
        tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.assistant_picker_button_on))
        tabLayout.setTabTextColors(
            Color.parseColor("#999999"),
            resources.getColor(R.color.assistant_picker_button_on)
        )
        val topbarColor = config.run {
            Color.parseColor(theme.topbarColor)
        }
        topBarLayout.backgroundColor = color
        // Here the back control is colored as text rather than tinted as an icon.
        back.textColor = topbarColor
        back.setOnClickListener { finish() }
        selected_button.text = "完成"
        titleTextView.text = "音频素材库"
        titleTextView.textColor = topbarColor

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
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

        //预览按钮
        previewImages.setOnClickListener {
            // Preview needs a selection. With none chosen, a toast is shown and no activity
            // starts.
            if (audio == null) {
                Toast.makeText(this, "未选择任何内容！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent(this, AudioPreviewActivity::class.java)
            // audio is a mutable property, so Kotlin cannot smart-cast it after the null check,
            // and the assertion is used instead.
            intent.putExtra("url", audio!!.viewAudioUrl)
            intent.putExtra("title", audio!!.title)
            startActivity(intent)
        }

        selected_button.background.setTint(resources.getColor(R.color.assistant_picker_button_on))
        selected_button.setOnClickListener {
            if (audio == null) {
                Toast.makeText(this, "未选择任何内容！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The chosen Audio object itself is posted to the default EventBus, then the picker
            // closes. With no selection, the toast path above keeps the picker open.
            EventBus.getDefault().post(audio)
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /*
    * 已选的音频
    * */
    private var audio: Audio? = null

    /**
     * Stores the most recent selection, and each call replaces the previous one. The preview and
     * done buttons read it only when tapped.
     */
    override fun onSelected(audio: Audio) {
        this.audio = audio
    }

    companion object {
        private class FragmentAdapter(ft: FragmentManager) : FragmentStatePagerAdapter(ft) {
            /**
             * Same two endpoints as the browsing screen, but each fragment also receives a third
             * argument of 1. getCount limits positions to 0 and 1, so the else branch only repeats
             * position 0.
             */
            override fun getItem(position: Int) = when (position) {
                1 -> AudioLibraryFragment.newInstance(
                    position,
                    "${ApiUrl.SERVER}${ApiUrl.VMS_AUDIO_LIBRARY}",
                    1
                )
                0 -> AudioLibraryFragment.newInstance(
                    position,
                    "${ApiUrl.SERVER}${ApiUrl.AUDIO_LIBRARY}",
                    1
                )
                else -> AudioLibraryFragment.newInstance(
                    position,
                    "${ApiUrl.SERVER}${ApiUrl.AUDIO_LIBRARY}",
                    1
                )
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
