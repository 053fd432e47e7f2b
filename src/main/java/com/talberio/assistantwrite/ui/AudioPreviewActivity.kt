/*
 * Shows an audio preview screen that binds to AudioService, colours its top bar from the app
 * config and shows the title passed in the launching intent. Once the service connects, the
 * AudioPrePlayer view receives the service and the intent's url. Playback is paused when the
 * screen leaves the foreground and stopped when it is destroyed.
 */
package com.talberio.assistantwrite.ui

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.talberio.assistantwrite.R
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager
import com.xbkp.publiclibrary.audio.AudioPrePlayer
import com.xbkp.publiclibrary.audio.AudioService

class AudioPreviewActivity : AppConvergentActivity(), ServiceConnection {
    /**
     * Assigned in onCreate after bindService is called and read in onServiceConnected, because the
     * connection is reported later through the main thread.
     */
    var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_preview)

        val audioService = Intent()
        audioService.setClass(this, AudioService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy releases this
        // binding.
        bindService(audioService, this@AudioPreviewActivity, BIND_AUTO_CREATE)

        //设置主题
        AppConfigManager.getInstance().get().let {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as an empty one.
            val topbarColor = Color.parseColor(it.theme.topbarColor)
            val color = Color.parseColor(it.theme.color)
            with(window) {
                //设置状态栏颜色
                statusBarColor = color
            }
            findViewById<RelativeLayout>(R.id.topBarLayout).setBackgroundColor(color)
            findViewById<ImageView>(R.id.back).setImageTintList(Utils.getColorStateList(topbarColor))
            findViewById<ImageView>(R.id.back).setOnClickListener {
                finish()
            }
            findViewById<TextView>(R.id.makeSure).visibility = View.GONE
            findViewById<TextView>(R.id.titleTextView).text = ""
            findViewById<TextView>(R.id.titleTextView).setTextColor(topbarColor)
        }
        //获取Url及标题
        url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.nameView).text = title
    }


    override fun onPause() {
        findViewById<AudioPrePlayer>(R.id.audioPlayer)?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // The player is stopped before unbinding, while the service it was given is still bound.
        findViewById<AudioPrePlayer>(R.id.audioPlayer)?.stop()
        unbindService(this)
        super.onDestroy()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service is AudioService.MyBinder) {
            findViewById<AudioPrePlayer>(R.id.audioPlayer)?.setAudioService(service.getService())
            findViewById<AudioPrePlayer>(R.id.audioPlayer)?.setTitle("")
            // If the extra was missing, the template passes the text "null" rather than a null
            // value.
            findViewById<AudioPrePlayer>(R.id.audioPlayer)?.setUrlAsync("$url")
        }
    }

    /**
     * The player is not told when the service drops.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
