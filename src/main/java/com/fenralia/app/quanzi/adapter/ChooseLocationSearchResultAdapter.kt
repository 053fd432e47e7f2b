/*
 * Adapter for location search results that binds LocationInfo rows like the picker list, but
 * highlights the search keyword inside each place name. The caller sets keyWord, and convert finds
 * every case-insensitive match in the name. Each distinct spelling found is wrapped in an HTML
 * font tag, and the result is drawn with Html.fromHtml. Without a keyword or a name, the plain
 * name is shown.
 */
package com.fenralia.app.quanzi.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.LocationInfo
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.text.Regex

class ChooseLocationSearchResultAdapter(data: List<LocationInfo>) :
    BaseQuickAdapter<LocationInfo, BaseViewHolder>(R.layout.item_choose_location, data) {

    /**
     * Read on every bind, so after changing it the adapter must be refreshed for visible rows to
     * pick up the new highlight.
     */
    var keyWord: String? = null

    override fun convert(helper: BaseViewHolder, item: LocationInfo) {

        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvDetail = helper.getView<TextView>(R.id.tv_detail)
        val imageCheck = helper.getView<ImageView>(R.id.image_check)

        if (item.isLocalChecked()) {
            imageCheck.visibility = View.VISIBLE
        } else {
            imageCheck.visibility = View.GONE
        }
        val name = item.poiInfo.name
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(keyWord)
        ) {
            // Collect every case-insensitive occurrence of the keyword and wrap it in a highlight tag
            val p: Pattern = Pattern.compile("(?i)${Pattern.quote(keyWord)}")
            val m: Matcher = p.matcher(name)
            // Keys are the matched text as it appears, so "Cafe" and "cafe" in one name become two
            // entries. Each is replaced with its own spelling kept.
            val hashSet = HashMap<String, String>()
            while (m.find()) {
                hashSet.put(m.group(), m.group())
            }

            var content = name
            // Example: the name "Cafe Park" with keyWord "cafe" gives one key, "Cafe", which is
            // replaced by the font tag around "Cafe". Both the key and the replacement are
            // escaped, so regex characters and $ in names are taken literally.
            hashSet.entries.forEach { item ->
                content = Regex(Regex.escape(item.key)).replace(
                    content, Regex.escapeReplacement(
                        replaceString(
                            item.key,
                            mContext.resources.getDimension(R.dimen.sp_16).toInt()
                        )
                    )
                )
            }
            tvTitle.text = Html.fromHtml(content)

        } else {
            tvTitle.text = name
        }

        // The address line uses the same rule as the picker list: it is hidden when the address is
        // empty.
        tvDetail.text = item.poiInfo.address
        if (TextUtils.isEmpty(item.poiInfo.address)) {
            tvDetail.visibility = View.GONE
        } else {
            tvDetail.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the highlight markup around the matched text in the accent color. fontSize is the
     * sp_16 dimension converted to whole pixels.
     */
    private fun replaceString(keyString: String, fontSize: Int): String {
        return "<font color=\"#eb721f\" font-size=\"${fontSize}\"px>$keyString</font>"
    }

}
