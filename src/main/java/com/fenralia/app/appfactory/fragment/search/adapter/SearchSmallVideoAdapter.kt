/*
 * Binds small-video search results: each row shows a cover image, a title with keyword matches
 * colored and rendered as HTML, a formatted play count, and the author's avatar and name. Callers
 * set keyWord before binding. updateConstraintSet is a separate helper that switches the cover's
 * aspect ratio between vertical and horizontal video.
 */
package com.fenralia.app.appfactory.fragment.search.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.util.StringUtils

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.text.Regex

class SearchSmallVideoAdapter(data: MutableList<ArticleItem>) :
    BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_search_small_video, data) {
    /**
     * Keyword to highlight in titles; it is read on each bind, so a change applies only to rows
     * bound afterwards.
     */
    var keyWord: String? = null
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {

        val iv_logo: CornerBlurView = helper.getView(R.id.iv_logo)
        val tv_title: TextView = helper.getView(R.id.tv_title)
        val tv_time = helper.getView<TextView>(R.id.tv_time)
        val tv_hitCount: TextView = helper.getView(R.id.tv_hitCount)
        val iv_head: CircularImageViewX = helper.getView(R.id.iv_head)
        val tv_nickName: TextView = helper.getView(R.id.tv_nickName)
        tv_title.includeFontPadding = false
        tv_hitCount.includeFontPadding = false

        tv_nickName.includeFontPadding = false
        tv_title.text = Html.fromHtml(parseSearchKwData(item.title, keyWord, "#FE4A45"))
        // The play count is virtualHitCount formatted by StringUtils.count2Format, followed by a
        // fixed suffix.
        tv_hitCount.text = "${StringUtils.count2Format(item.virtualHitCount)}次播放"

        // The avatar URL comes from the spider object; when spider is null, a null URL is passed
        // along with the launcher icon drawable.
        iv_head.load(item.spider?.userImage,
            ContextCompat.getDrawable(mContext, com.fenralia.app.newsmodule.R.drawable.ic_launcher))
        // Items without an authorId show a fixed client name instead of item.author.
        if (TextUtils.isEmpty(item.authorId)) {
            tv_nickName.text = "示例客户端"
        } else {
            tv_nickName.text = item.author
        }

        iv_logo.load2(getImageUrl(item))
    }

    /**
     * Clones the layout's current constraints, changes only iv_logo's dimension ratio, then
     * applies them back, so all other constraints stay as they were.
     */
    fun updateConstraintSet(clayout_image: ConstraintLayout, isVerticalVideo: Boolean) {
        ConstraintSet().apply {
            clone(clayout_image)
            if (isVerticalVideo)
                // The "h," prefix makes the height follow the width: a width of 172.5 gives a
                // height of 237.5 for vertical video and 95 for horizontal.
                setDimensionRatio(com.fenralia.app.newsmodule.R.id.iv_logo, "h,172.5:237.5")
            else
                setDimensionRatio(com.fenralia.app.newsmodule.R.id.iv_logo, "h,172.5:95")
            applyTo(clayout_image)
        }
    }


    /**
     * Returns null for a null item; convert passes the result straight to load2.
     */
    fun getImageUrl(item: ArticleItem?): String? {
        return item?.logo
    }


    private fun replaceString(keyString: String, color: String): String {
        return "<font color=\"" + color + "\">" + keyString + "</font>"
    }

    // 将标题中与关键词匹配的文字标成指定颜色
    private fun parseSearchKwData(title: String?, kw: String?, color: String): String? {
        // Same keyword-highlighting steps as in SearchLiveAdapter: an empty title gives "", and an
        // empty keyword returns the title unchanged.
        return if (TextUtils.isEmpty(title))
            ""
        else if (TextUtils.isEmpty(kw))
            title
        else {

            // Spaces are removed and the keyword is matched as literal text.
            val compile: Pattern = Pattern.compile(Pattern.quote(kw!!.replace(" ", "")))
            val matcher: Matcher = compile.matcher(title)
            val titleMap: MutableMap<String, String?> = java.util.HashMap<String, String?>()
            // Every match equals the space-stripped keyword, so the map keeps at most one entry.
            while (matcher.find()) {
                val key: String = matcher.group()
                    val value: String = matcher.group()
                    titleMap[key] = value
            }
            var result: String? = title
            for ((key: String, value: String?) in titleMap) {
                val replace: Regex = Regex(Regex.escape(key))
                // escapeReplacement stops any '$' or '\' in the title from acting as a group
                // reference.
                val replacement: String = Regex.escapeReplacement(replaceString(key, color))
                result = result?.replace(replace, replacement)
            }
            result
        }

    }
}
