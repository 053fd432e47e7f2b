/*
 * Shows a prompt whose two buttons both store false under "broadcast_open_app_first_play" in the
 * default MMKV store. The open button also calls AudioLiveManager's showEasyFloat and sets a flag,
 * so the screen closes itself 200 ms after its next resume. The close button finishes at once.
 */
package com.fenralia.app.appfactory.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.AudioLiveManager
import com.tencent.mmkv.MMKV

class FloatPermissionActivity:AppCompatActivity() {

    /**
     * Set only by the open button and read only in onResume. It is never reset, so every later
     * resume schedules the close again.
     */
    var finish  :Boolean= false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_open_permission)

        findViewById<TextView>(R.id.text_open).setOnClickListener {
            val mmkvDefault = MMKV.defaultMMKV()
            mmkvDefault.encode("broadcast_open_app_first_play",false)
            finish = true
            AudioLiveManager.getInstance(this).showEasyFloat(this)

        }

        findViewById<TextView>(R.id.text_close).setOnClickListener {
            val mmkvDefault = MMKV.defaultMMKV()
            mmkvDefault.encode("broadcast_open_app_first_play",false)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Close this dialog shortly after coming back once the float window was requested
        if (finish){
            findViewById<TextView>(R.id.text_open).postDelayed({
                finish()
            },200)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only delegates, so key handling stays the default.
        return super.onKeyDown(keyCode, event)
    }
}
