/*
 * Exposes a token read from global config, and the current location, to WebView JavaScript through
 * @JavascriptInterface methods.
 */
package com.fenralia.app.newsmodule.utils

import android.webkit.JavascriptInterface

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import org.json.JSONObject

class XinZHiJavaScriptInterface {
    @JavascriptInterface
    fun getXinZhiToken(): String {
        return AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.xinzhi_token
    }

    @JavascriptInterface
    fun getLocation():String{
        // The page must read the keys "latitude" and "longtitude" as spelled here.
        val json = JSONObject()
        json.put("latitude", AppFactoryGlobalConfig.location.latitude)
        json.put("longtitude", AppFactoryGlobalConfig.location.longitude)
        return json.toString()
    }
}
