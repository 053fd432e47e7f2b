/*
 * Shows a number guide page. It sets the title from the "LINK_TITLE" extra, fetches the guide
 * through the API on a background thread and renders the returned HTML string in the WebBrowser
 * view.
 */
package com.fenralia.app.appfactory.activity.setting

import android.graphics.Color
import android.os.Bundle

import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.reslib.util.DataInvokeUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NumberGuidActivity : BaseBackActivity(){
    override fun getLayoutResID(): Int {
        return R.layout.activity_number_guid
    }
    override fun getContent_show_top_color(): String {
        return "#333333"
    }
    override fun getStatusBarColor(): Int {
        return -0x1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("LINK_TITLE"))
        mTitileBar.setBackgroundColor(Color.WHITE)
        // The request runs on the IO scheduler, and the result comes back on the main thread
        // because it touches the WebView. If the request fails, the page stays empty.
        DataInvokeUtil.getLanmeLorApi().numberGuide.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The response must carry a true "state"; a missing "data" or "meta" object
                    // makes numberGuide null, so nothing is loaded.
                    if (it!=null&&it.optBoolean("state")) {
                        val meta = it.optJSONObject("data")?.optJSONObject("meta")
                        val numberGuide=meta?.optString("number_guide")
                        if (numberGuide!=null){
                            // The HTML is rendered from the string itself with about:blank as its
                            // base URL, not loaded from a remote address.
                            findViewById<WebBrowser>(R.id.webView).loadDataWithBaseURL("about:blank", numberGuide, "text/html", "UTF-8", null)
                        }

                    }
                }, { it.printStackTrace() })
    }
}
