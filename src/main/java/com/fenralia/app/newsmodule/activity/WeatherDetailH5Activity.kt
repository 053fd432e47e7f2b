/*
 * Opens the page named in the "WEATHER_URL" extra in a WebBrowser view. It logs every JavaScript
 * console message at error level and exposes an XinZHiJavaScriptInterface to page scripts under
 * the name "xin_zhi".
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.XinZHiJavaScriptInterface

class WeatherDetailH5Activity : BaseBackActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_weather_h5;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<WebBrowser>(R.id.mWebBrowser).webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
               Log.e("AASASASASASA",consoleMessage?.message().toString())
               // The message is logged first, and the result of the base implementation is still
               // returned.
               return super.onConsoleMessage(consoleMessage)
           }
        }
        // Added before loadUrl so that scripts on the first page load can already reach the
        // object.
        findViewById<WebBrowser>(R.id.mWebBrowser).addJavascriptInterface(XinZHiJavaScriptInterface(),"xin_zhi");
        var url = intent.getStringExtra("WEATHER_URL");
        // If the extra is missing, no page is loaded.
        if(url != null){
            findViewById<WebBrowser>(R.id.mWebBrowser).loadUrl(url);
        }

    }

}
