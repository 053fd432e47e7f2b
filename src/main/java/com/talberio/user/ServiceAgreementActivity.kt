/*
 * Shows a themed screen that loads content through loadDataAction and renders it as HTML in a web
 * view, or shows an error panel if loading fails. onCreate colors the toolbar, status bar, back
 * button and empty view from the shared app config, then calls loadData. loadData shows the
 * progress bar while the load runs, then picks the web view or the error panel from the result's
 * state.
 */
package com.talberio.user

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.config.AppConfigManager

import kotlinx.android.synthetic.main.activity_service_agreement.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class ServiceAgreementActivity : AppConvergentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_agreement)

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

        emptyView.setErrorImageTint(Utils.getColorStateList(themeColor))
        emptyView.setRetryButtonTint(Utils.getColorStateList(themeColor))
        // Retry is switched off, so on failure the error panel only carries a message.
        emptyView.setRetryEnabled(false)

        loadData()
    }

    private fun loadData() {
        progressBar.visibility = View.VISIBLE
        // Hides any earlier error panel while a new load is in progress.
        emptyView.visibility = View.GONE
        load { loadDataAction() }.then {
            progressBar.visibility = View.GONE

            if (it.state) {
                // The result data is read as a map; if it is null, nothing is rendered and only
                // the progress bar is hidden.
                val data = it.data as Map<*, *>?

                if (data != null) {
                    webview.visibility = View.VISIBLE

                    // The HTML comes from the map's "content" entry, and it is loaded with a null
                    // base URL.
                    webview.loadDataWithBaseURL(null, data["content"] as String?, "text/html", "utf-8", null)
                }
            }
            else {
                emptyView.visibility = View.VISIBLE
                val error = it.error
                // If the error is null, the panel is shown without its message being set here.
                if (error != null) {
                    // Code "-1" gets a fixed message; any other code shows the error's own
                    // description.
                    when (error.code) {
                        "-1" -> emptyView.setMessage("获取数据失败！")
                        else -> emptyView.setMessage(error.description)
                    }
                }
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
