/*
 * Plays the single item passed as the "media" extra and forwards resume, pause and destroy to the
 * player view. The back paths finish with the same result code as the photo preview, while the
 * done button uses a code of its own.
 */
package com.zalsatia.photo.manager.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.zalsatia.photo.manager.R
import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.view.SimpleNativeVideoView

class VideoPreviewActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var media: Media
    /**
     * Views are found again by id on each click and compared with the clicked view.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<RelativeLayout>(R.id.previewBack)) {
            setResult(12112)
            finish()
        } else if (v == findViewById<MaterialButton>(R.id.selected_button)) {
            setResult(12114)
            finish()
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed() already finishes, so the result is set before it; set after it,
        // it would not reach the caller.
        setResult(12112)
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_preview_layout)
        window.statusBarColor = Color.BLACK
        media = intent.getParcelableExtra("media")!!
        // Network media play from their video URL along with their logo; anything else plays from
        // its local path.
        if (media.netMedia != null) {
            findViewById<SimpleNativeVideoView>(R.id.mSimpleVideoPlayer).setVideoPath(
                media.netMedia.videoUrl,
                media.netMedia.logo
            )
        } else {
            findViewById<SimpleNativeVideoView>(R.id.mSimpleVideoPlayer).setVideoPath(media.path)
        }
        findViewById<MaterialButton>(R.id.selected_button).text = "完成"
        findViewById<RelativeLayout>(R.id.previewBack).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.selected_button).setOnClickListener(this)
    }

    override fun onDestroy() {
        // The player is shut down before the activity's own teardown runs.
        findViewById<SimpleNativeVideoView>(R.id.mSimpleVideoPlayer).onDestroy()
        super.onDestroy()
    }

    /**
     * The player resumes after the activity does and pauses after it, following the activity's
     * lifecycle.
     */
    override fun onResume() {
        super.onResume()
        findViewById<SimpleNativeVideoView>(R.id.mSimpleVideoPlayer).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<SimpleNativeVideoView>(R.id.mSimpleVideoPlayer).onPause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
