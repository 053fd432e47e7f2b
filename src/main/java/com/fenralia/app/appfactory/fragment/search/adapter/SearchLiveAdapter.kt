/*
 * Binds live-stream search results into rows: each row gets a blurred logo, a title whose keyword
 * matches are wrapped in colored font tags and rendered through Html.fromHtml, a start-time line
 * and a status badge. Both the badge and the time come from the JSON string in AppCustomParams,
 * read from its "movie" object. Missing or unparsable JSON leaves the status at 0 and the time
 * blank. convert reads the keyword on every bind, so setKeyWord must be called before rows bind
 * for highlighting to show.
 */
package com.fenralia.app.appfactory.fragment.search.adapter

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.model.SearchByesitem
import com.utils.DisplayUtil
import com.utils.read.ReadPlayView2

import org.json.JSONObject

import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.text.Regex

class SearchLiveAdapter : BaseQuickAdapter<SearchByesitem, BaseViewHolder> {

    private val mainColor = DefaultBgUtil.getTintColor(mContext)

    private val logoLayout: View? = null

    private val contentView: View? = null

    private val txtLayout: View? = null

    /**
     * Keyword to highlight in titles; when null or empty, titles are shown unchanged but are still
     * passed through Html.fromHtml.
     */
    private var keyWord: String? = null

    private var type: String? = null


    /**
     * Each constructor forwards its arguments unchanged to the matching BaseQuickAdapter
     * constructor.
     */
    constructor(layoutResId: Int, data: List<SearchByesitem>) : super(layoutResId, data)
    constructor(data: List<SearchByesitem>) : super(data)
    constructor(layoutResId: Int) : super(layoutResId)


    fun setType(type: String?) {
        this.type = type
    }

    /**
     * Takes effect only for rows bound afterwards; rows already on screen keep their old
     * highlighting until they are rebound.
     */
    fun setKeyWord(keyWord: String?) {
        this.keyWord = keyWord
    }

    /**
     * Every view state that any status branch changes is set or reset here, because holders are
     * reused across items with different statuses.
     */
    override fun convert(helper: BaseViewHolder, item: SearchByesitem) {
        var ll_logo = helper.getView<CornerBlurView>(R.id.iv_logo)
        var tv_title = helper.getView<TextView>(R.id.tv_title)
        var tv_time = helper.getView<TextView>(R.id.tv_time)
        var stateLayout = helper.getView<LinearLayout>(R.id.stateLayout)
        var readPlayView = helper.getView<ReadPlayView2>(R.id.readPlayView)
        var stateText = helper.getView<TextView>(R.id.stateText)
        tv_title?.includeFontPadding = false
        tv_time?.includeFontPadding = false
        stateText.includeFontPadding = false

        // Defaults to 0, so an item with empty AppCustomParams, no "movie" object, no liveStatus
        // key or invalid JSON shows the state-0 badge.
        var liveStatus = 0
        try {
            if (!TextUtils.isEmpty(item.AppCustomParams)) {
                val `object` = JSONObject(item.AppCustomParams)
                val movie = `object`.optJSONObject("movie")
                liveStatus = if (movie != null) {
                    movie.optInt("liveStatus", 0);
                } else 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ll_logo?.load2(item.logo)
        // Keyword matches are colored #FE4A45; e.g. title "Tech news live" with keyword "ne ws"
        // becomes "Tech <font color=\"#FE4A45\">news</font> live" before HTML rendering.
        tv_title?.text = Html.fromHtml(parseSearchKwData(item.title, keyWord, "#FE4A45"))
        val params = item.AppCustomParams
        // Cleared first so a reused row never shows the previous item's time when this item has
        // none.
        tv_time?.text = ""
        if (!TextUtils.isEmpty(params)) {
            try {
                // If "movie" is missing, optString gives an empty string, JSONObject throws, and
                // tv_time stays empty.
                val movie = JSONObject(params).optString("movie")
                // A missing startTime gives an empty string, so the label is shown with nothing
                // after it.
                val startTime = JSONObject(movie).optString("startTime")
                tv_time?.text = "直播时间：" + (startTime ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Made visible again because the else branch below hides it for unknown statuses, and this
        // holder may be reused.
        stateLayout.visibility = View.VISIBLE
        // Stops whatever a reused holder started; only status 1 calls start() again.
        readPlayView.pause()
        // liveStatus：0 预约，1 直播中，2 结束，3 回看
        when (liveStatus) {
            0 -> {
                readPlayView.visibility = View.GONE
                stateText.text = "预约"
                var iconRes =
                    ContextCompat.getDrawable(stateLayout.context, R.drawable.icon_image_live_yuyue)!!

                // Only states 0 and 3 carry a leading icon; the other branches pass nulls so a
                // reused row drops its old icon.
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, null, null, null)
                stateLayout.background = (ContextCompat.getDrawable(
                    stateLayout.context,
                    R.drawable.yl_normal_btn_shape_s
                ))
            }
            1 -> {
                // Status 1 is the only case that shows and starts readPlayView, which pairs with
                // the pause() above.
                readPlayView.visibility = View.VISIBLE
                readPlayView.setPaintColor(Color.WHITE)
                readPlayView.start()
                stateText.text = "直播中"
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                stateLayout.background =
                    (ContextCompat.getDrawable(
                        stateLayout.context,
                        R.drawable.yl_normal_btn_shape_s
                    ))
            }
            2 -> {
                readPlayView.visibility = View.GONE
                stateText.text = "结束"
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                // Statuses 2 and 3 share one background shape, tinted #666666 or #716B59 through
                // Utility.tintDrawable; statuses 0 and 1 use the untinted yl_normal_btn_shape_s.
                stateLayout.background =
                    Utility.tintDrawable(
                        Color.parseColor("#666666"),
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            R.drawable.micro_live_play_state_bg
                        )
                    )
            }

            3 -> {
                readPlayView.visibility = View.GONE
                stateText.text = "回看"
                var iconRes = ContextCompat.getDrawable(
                    stateLayout.context,
                    com.fenralia.app.newsmodule.R.drawable.icon_live_huikan_tag
                )!!

                // Sets a 2dp gap between icon and text, converted to pixels for the current
                // display.
                stateText.compoundDrawablePadding =
                    DisplayUtil.dip2px(stateLayout.context, 2f)
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, null, null, null)
                stateLayout.background =
                    Utility.tintDrawable(
                        Color.parseColor("#716B59"),
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            com.fenralia.app.newsmodule.R.drawable.micro_live_play_state_bg
                        )
                    )
            }

            else -> {
                // Any status outside 0..3 hides the whole badge.
                stateLayout.visibility = View.GONE
            }
        }

    }

    /**
     * Wraps matched text in a font tag that Html.fromHtml turns into colored text.
     */
    private fun replaceString(keyString: String, color: String): String {
        return "<font color=\"" + color + "\">" + keyString + "</font>"
    }

    // 将标题中与关键词匹配的文字标成指定颜色
    private fun parseSearchKwData(title: String?, kw: String?, color: String): String? {
        // A null or empty title gives an empty string; an empty keyword returns the title
        // unchanged.
        return if (TextUtils.isEmpty(title)) {
            ""
        } else if (TextUtils.isEmpty(kw)) {
            title
        } else {

            // Spaces are removed and the rest is matched as literal text, so characters like '.'
            // or '(' in the keyword match themselves.
            val compile = Pattern.compile(Pattern.quote(kw!!.replace(" ", "")))
            // Because the pattern is a literal, every match is the same string, so duplicates
            // collapse onto one key and the map holds at most one entry.
            val matcher: Matcher = compile.matcher(title)
            val titleMap: MutableMap<String, String> = HashMap()
            while (matcher.find()) {
                val key: String = matcher.group()
                val value: String = matcher.group()
                titleMap[key] = value
            }
            var result: String? = title
            for ((key, _) in titleMap) {
                // Each match is replaced literally over the whole title.
                val replace: Regex = Regex(Regex.escape(key))
                // escapeReplacement keeps any '$' or '\' in the title text from being read as
                // group references in the replacement.
                val replacement: String = Regex.escapeReplacement(replaceString(key, color))
                result = result?.replace(replace, replacement)
            }
            result
        }

    }

}
