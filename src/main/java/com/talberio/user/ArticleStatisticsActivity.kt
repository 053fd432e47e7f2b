/*
 * Hosts StatisticsFragment under a themed toolbar and passes the launching intent's extras on to
 * it. The theme color is applied to the toolbar and status bar, and the top-bar color to the title
 * and back arrow.
 */
package com.talberio.user

import android.graphics.Color
import android.os.Bundle

import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager
import com.talberio.user.fragment.StatisticsFragment

import kotlinx.android.synthetic.main.activity_article_statistics.*

class ArticleStatisticsActivity : AppConvergentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_statistics)
        val appConfig = AppConfigManager.getInstance().get()
        val themeColor = Color.parseColor(appConfig.theme.color)
        toolbar.setBackgroundColor(themeColor)
        window.statusBarColor = themeColor
        val statusBarTintColor = Color.parseColor(appConfig.theme.topbarColor)
        titleView.setTextColor(statusBarTintColor)
        backButton.imageTintList = Utils.getColorStateList(statusBarTintColor)
        backButton.setOnClickListener {
            finish()
        }

        // The !! makes this throw a NullPointerException if the activity is started with no extras
        // at all. replace() clears any fragment already in the container first.
        this.supportFragmentManager.beginTransaction()
            .replace(R.id.container, StatisticsFragment.newInstance(intent.extras!!))
            .commit()
    }
}
