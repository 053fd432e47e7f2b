/*
 * Shows an about screen with a hard-coded version string, the app launcher icon and a link to the
 * service agreement. The toolbar, status bar, title and back arrow are themed from the app config.
 * The back button closes the activity with finish() rather than a back press.
 */
package com.talberio.user

import android.content.Intent
import android.os.Bundle

import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager

import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : AppConvergentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        versionView.text = "1.1.0"
        val appConfig = AppConfigManager.getInstance().get()
        val colorUser = android.graphics.Color.parseColor(appConfig.theme.color)
        toolbar.setBackgroundColor(colorUser)
        window.statusBarColor = colorUser

        val topbarTextColor = android.graphics.Color.parseColor(appConfig.theme.topbarColor)
        titleView.setTextColor(topbarTextColor)
        backButton.imageTintList = Utils.getColorStateList(topbarTextColor)
        backButton.setOnClickListener {
            finish()
        }

        infoView.setOnClickListener {
            startActivity(Intent(this, ServiceAgreementActivity::class.java))
        }

        val packageName = getPackageName()
        // The launcher icon is looked up by name in this app's package at runtime, not through a
        // compiled R reference.
        val imageId = resources.getIdentifier("ic_launcher", "mipmap", packageName)
        val drawable = getDrawable(imageId);
        logoView.setImageDrawable(drawable)
    }
}
