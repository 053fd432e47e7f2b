/*
 * Binds one broadcast or TV search result: a title with the keyword highlighted, a formatted
 * publish date, a logo, and a duration label with a video icon. Title highlighting uses the same
 * literal, space-stripped keyword match and font-tag wrapping as the account adapter, but this
 * version accepts a null title.
 */
package com.fenralia.app.appfactory.fragment.search.adapter

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

class SearchBroadcastAndTVAdapter(data: MutableList<ArticleItem>) :
    BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_search_broadcast_and_tv,data) {
    /**
     * Null by default, which leaves titles unhighlighted until it is set.
     */
    var keyWord: String? = null

    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val ivLogo: CornerBlurView = helper.getView(R.id.iv_logo)
        val tvDuration: TextView = helper.getView(R.id.tvNewsTip)
        val tvTitle: TextView = helper.getView(R.id.tv_title)
        val tvTime: TextView = helper.getView(R.id.tv_publish_date)
        tvTitle.text = Html.fromHtml(parseSearchKwData(item.getTitle(), keyWord, "#FE4A45"))
        tvTime.text = item.getPublishdate_format().toString()
        ivLogo.load2(item.logo)
        // The icon goes on the left side of the duration text. Visibility is set on every bind, so
        // a recycled row always shows the label.
        val topDrawable: Drawable?= ContextCompat.getDrawable(mContext,R.drawable.icon_image_model_video)
        tvDuration.setCompoundDrawablesWithIntrinsicBounds(topDrawable,null,null,null)
        tvDuration.visibility = View.VISIBLE
        // An empty prop4 value is shown as "0:00".
        tvDuration.text = if (TextUtils.isEmpty(item.getProp4())) "0:00" else item.getProp4()
    }


    /**
     * 关键词换色
     *
     * @param keyString
     * 关键词
     * @param color
     * 色值
     */
    private fun replaceString(keyString: String, color: String): String {
        return "<font color=\"" + color + "\">" + keyString + "</font>"
    }

    /**
     * 二次搜索关键词，文章标题换色
     *
     * @param title
     * 标题
     * @param kw
     * 关键词
     * @param color
     * 色值
     */
    private fun parseSearchKwData(title: String?, kw: String?, color: String): String? {
        // A null or empty title returns an empty string, not null.
        if (TextUtils.isEmpty(title)) {
            return ""
        }
        if (TextUtils.isEmpty(kw)) {
            return title
        }
        // The non-null assertion holds because the empty check above already returned for a null
        // keyword.
        val pattern: Pattern = Pattern.compile(Pattern.quote(kw!!.replace(" ", "")))
        val matcher: Matcher = pattern.matcher(title)
        val mapKeyword: MutableMap<String, String> = HashMap<String, String>()
        while (matcher.find()) {
            val group: String = matcher.group() // 获取文本
            mapKeyword.put(matcher.group(),group) // 添加数据到集合
        }
        // The title cannot be null here, since the first check returned for null or empty titles.
        var str: String = title!!
        for (key in mapKeyword.keys) {
            val patternKey: Pattern = Pattern.compile(Pattern.quote(key))
            str = patternKey.matcher(str).replaceAll(Matcher.quoteReplacement(replaceString(key, color)))
        }
        return str
    }

}
