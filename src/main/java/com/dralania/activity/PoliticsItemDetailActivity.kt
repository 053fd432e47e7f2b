package com.dralania.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.reslib.interfaces.ICatalogNav

/**
 * One politics question (问政) with its handling and replies, as the question's page (share_url)
 * shows them. Extras: id, share_url, fromUserCenter, authorId, navigate.
 */
class PoliticsItemDetailActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = WebViewClient()
        setContentView(web)
        intent.getStringExtra(SHARE_URL)?.takeIf { it.isNotEmpty() }?.let { web.loadUrl(it) }
    }

    companion object {
        private const val SHARE_URL = "share_url"

        @JvmStatic
        @JvmOverloads
        fun startActivity(id: Long, context: Context, fromUserCenter: Boolean, shareUrl: String?, authorId: String? = null, navigate: ICatalogNav? = null) {
            val intent = Intent(context, PoliticsItemDetailActivity::class.java)
                .putExtra("id", id)
                .putExtra(SHARE_URL, shareUrl)
                .putExtra("fromUserCenter", fromUserCenter)
                .putExtra("authorId", authorId)
            navigate?.let { intent.putExtra("navigate", it) }
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The form the news list opens an item by: no author, the item's catalog as navigation. */
        @JvmStatic
        fun startActivity(id: Long, context: Context, fromUserCenter: Boolean, shareUrl: String?, navigate: ICatalogNav?) =
            startActivity(id, context, fromUserCenter, shareUrl, null, navigate)
    }
}
