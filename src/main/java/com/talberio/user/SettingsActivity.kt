/*
 * Shows a settings screen themed from the shared app config. Three rows open other screens or
 * clear files, and a logout button signs the user out. Clearing the cache runs through load, which
 * recursively deletes files under the app's internal and external files directories. When that
 * load completes, a toast is shown. Logout runs its steps in order: it cancels pending work,
 * clears the stored user, broadcasts an EXIT intent locally, and closes this screen.
 */
package com.talberio.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.config.AppConfigManager

import java.io.File

import kotlinx.android.synthetic.main.activity_settings.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class SettingsActivity : AppConvergentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val config = AppConfigManager.getInstance().get()

        val themeColor = Color.parseColor(config.theme.color)
        toolbar.backgroundColor = themeColor
        window.statusBarColor = themeColor

        val topbarColor = Color.parseColor(config.theme.topbarColor)
        titleView.textColor = topbarColor

        backButton.imageTintList = Utils.getColorStateList(topbarColor)
        backButton.setOnClickListener {
            finish()
        }

        pushChannelView.setOnClickListener {
            startActivity(Intent(this, PushChannelActivity::class.java))
        }

        clearCacheView.setOnClickListener {
            clearCache()
        }

        versionView.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        // The button tint comes from themeColor through Utils.getEnabledColorStateList, with 125
        // passed unchanged.
        exitLogin.backgroundTintList = Utils.getEnabledColorStateList(themeColor, 125)
        exitLogin.setOnClickListener {
            // Pending work is cancelled before the stored user is cleared and before the exit
            // broadcast goes out.
            cancelAll()
            UserManager(this).clear()
            val exitIntent = Intent("com.talberio.convergentmedia.EXIT")
            // LocalBroadcastManager delivers only to receivers registered with it inside this
            // app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(exitIntent)
            finish()
        }
    }

    private fun clearCache() {
        // The internal files directory is emptied first, then the external one; both directories
        // themselves remain.
        load {
            delete(filesDir)
            delete(getExternalFilesDir(null))
        }.then {
            // The toast is shown only once the load's deletions have completed.
            Toast.makeText(this, "清除成功！", Toast.LENGTH_SHORT).show()
        }
    }

    // Removes every file below the given path; directories themselves are kept.
    private fun delete(file: File) {
        if (file.isFile) {
            file.delete()
        }
        else {
            // The method recurses depth first. For dir/a.txt and dir/sub/b.txt, both files are
            // deleted, while dir and dir/sub remain.
            file.listFiles().forEach {
                delete(it)
            }
        }
    }

    /**
     * Only delegates to the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
