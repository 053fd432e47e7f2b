/*
 * Extends the article list parse with a weekly schedule and an optional navigate map. readFromJson
 * runs the base parse first. Only when the inherited state flag is then true does it read
 * data.week into weekList and copy the radio_bitmap string from data.navigate.style_other into a
 * nested map under navigate.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.util.Log
import com.alibaba.fastjson.JSON
import com.fenralia.app.model.news.ArticleListData
import org.json.JSONObject

class NavLiveData : ArticleListData() {
    var weekList: List<NavDateItem>? = null
    var navigate: HashMap<String, Any>? = null
        private set

    override fun readFromJson(data: JSONObject?) {
        super.readFromJson(data)
        // The flag is set by the base parse, so a failed base parse leaves weekList and navigate
        // untouched.
        if (this.state) {
            var weeks = data?.optJSONObject("data")?.optJSONArray("week");
            weekList = JSON.parseArray("$weeks", NavDateItem::class.java)

            var navigateData = data?.optJSONObject("data")?.optJSONObject("navigate")
            Log.v(TAG, "navigate$navigateData")
            // navigate is created only when a "navigate" object exists; without it, navigate
            // stays unset.
            navigateData?.run { navigate = HashMap() }
            val styleOther = navigateData?.optJSONObject("style_other")
            if (styleOther != null) {
                val subStyle: MutableMap<String?, Any?> = HashMap()
                // optString yields an empty string when radio_bitmap is absent, so the key is
                // always stored.
                val radioBitmap = styleOther.optString("radio_bitmap")
                subStyle["radio_bitmap"] = radioBitmap
                // The !! holds because a non-null styleOther implies navigateData was non-null,
                // which already created navigate.
                navigate!!["style_other"] = subStyle
            }
        }
    }



}
