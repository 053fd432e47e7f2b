/*
 * Shows an HTML fragment, passed in the "html" intent extra, as a full page in a WebView, under a
 * toolbar themed from the app config. The fragment is wrapped in a fixed document with a viewport
 * meta tag and a style block, then loaded as base64 data. The theme color tints the status bar and
 * toolbar, and the top-bar color tints the back arrow and title.
 */
package com.talberio.tools

import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.webkit.WebSettings

import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager

import kotlinx.android.synthetic.main.preview_activity.*

class PreviewActivity : AppConvergentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preview_activity)
        webView.settings.javaScriptEnabled = true // 使用JavaScript
        webView.settings.useWideViewPort = true // 使用宽视图端口
        webView.settings.loadWithOverviewMode = true // 渲染默认缩放
        webView.settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN //自适应屏幕，单列显示，这样就不会出现横向滚动条了
        // The style block hides every element with class zwf and sets a light gray page
        // background.
        val web =
            "<!DOCTYPE html><html><head>" +
                    "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><style>.zwf{display:none} body{background:#F8F8F8;}</style></head>" +
                    "<body >${intent.getStringExtra("html")}</body></html>"
        // loadData is given the charset in the MIME type and the page as base64 of its UTF-8 bytes,
        // so non-ASCII text in the extra is not garbled.
        webView.loadData(Base64.encodeToString(web.toByteArray(Charsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64")

        val appConfig = AppConfigManager.getInstance().get()
        // Color.parseColor throws IllegalArgumentException if the configured string is not a valid
        // color, so a bad theme value stops onCreate here.
        val themeColor = Color.parseColor(appConfig.theme.color)

        window.statusBarColor = themeColor
        toolbar.setBackgroundColor(themeColor)

        val topbarTextColor = Color.parseColor(appConfig.theme.topbarColor)
        // Passing 255 gives the enabled state full alpha in the state list that Utils builds.
        navUpButton.imageTintList = Utils.getEnabledColorStateList(topbarTextColor, 255)
        navUpButton.setOnClickListener {
            onBackPressed()
        }

        titleView.setTextColor(topbarTextColor)
        titleView.text = "编辑预览"
    }
}
