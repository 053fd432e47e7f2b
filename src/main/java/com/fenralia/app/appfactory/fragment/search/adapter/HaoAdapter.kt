/*
 * Binds one account row in the search results: avatar, name with the keyword highlighted, fan
 * count, description, a follow toggle, and a row click that opens the author's detail screen. The
 * follow toggle calls SpiderKit.attention. Its callback updates the item's follow flag and fan
 * count, rebinds the list and posts an AttentionRefresh event. Name highlighting works in two
 * steps: parseSearchKwData finds the keyword, replaceString wraps each match in an HTML font tag,
 * and Html.fromHtml renders the result. keyWord is read at bind time, so set it before refreshing
 * the data.
 */
package com.fenralia.app.appfactory.fragment.search.adapter

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.AttentionRefresh
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.FollowTextView
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.attentionlist.PublicNumber
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

class HaoAdapter(val context: Context,@LayoutRes layoutResId:Int): BaseQuickAdapter<PublicNumber, BaseViewHolder>(layoutResId) {
    /**
     * Null or empty leaves names unhighlighted. A new value shows only after the rows rebind.
     */
    var keyWord: String? = ""
    override fun convert(helper: BaseViewHolder, item: PublicNumber)= with(helper){
        val icon = getView<CircleImageView>(R.id.image_my_subscribe_content_icon)
        val title = getView<TextView>(R.id.tv_my_subscribe_content_title)
        val fansCount = getView<TextView>(R.id.tv_fans)
        val intro = getView<TextView>(R.id.tv_summary)
        // A "0" URL is treated the same as a missing one and falls back to the default logo.
        if (item.userImage != "0" && !TextUtils.isEmpty(item.userImage)) {
            icon.load(item.userImage)
        } else {
            icon.setImageResource(R.drawable.new_user_logo_login)
        }
        title.text = Html.fromHtml(parseSearchKwData(item.userName, keyWord, "#FE4A45"))
        fansCount.text = "粉丝" + item.fansNumber_format
        intro.text = item.description
        val isAttention = getView<FollowTextView>(R.id.image_is_attention)
        isAttention.setStyle(2);
        val info = UserInfo.getUserInfo(context)
        // The follow button is hidden on the row of the signed-in user's own account.
        isAttention.visibility = if(item.userId == info.spider_userid) View.GONE else View.VISIBLE
        isAttention.isSelected = item.isAttention
        isAttention.setOnClickListener{
            // Clicking stays off until the success or fail callback turns it back on, so a row
            // cannot start a second request while one is pending.
            isAttention.isClickable = false
            SpiderKit.attention(
                fansCount.context,
                item.spiderId,
                item.userName,
                object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        isAttention.isClickable = true
                        isAttention.isSelected = attention
                        item.isAttention = attention
                        try {
                            // Moves the stored count by one: 10 becomes 11 after following and 9
                            // after unfollowing.
                            var fans: Int = item.fansNumber
                            fans += if (attention) 1 else -1
                            item.fansNumber = fans
                            fansCount.text = item.fansNumber.toString() + fansCount.resources.getString(R.string.guanzhu)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                        // Rebinds every visible row from the updated item fields.
                        notifyDataSetChanged();
                        // Lets subscribers of AttentionRefresh elsewhere update their own follow
                        // state.
                        EventBus.getDefault().post(AttentionRefresh())
                    }

                    override fun onAttentionFail() {
                        isAttention.isClickable = true
                    }
                })
            info.isLogin()
        }
        // Opens the author detail screen and passes the item's userId as author_id.
        itemView.setOnClickListener {
            val intent = Intent(fansCount.context, MediaAuthorDetailActivity::class.java)
            intent.putExtra("author_id", item.userId)
            fansCount.context.startActivity(intent)
        }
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
    private fun parseSearchKwData(title: String, kw: String?, color: String): String {
        if (TextUtils.isEmpty(title)) {
            return ""
        }
        if (TextUtils.isEmpty(kw)) {
            return title
        }
        // Spaces are stripped from the keyword and it is quoted, so it matches as literal,
        // case-sensitive text: "a b" finds "ab".
        val pattern: Pattern = Pattern.compile(Pattern.quote(kw!!.replace(" ", "")))
        val matcher: Matcher = pattern.matcher(title)
        // The match is literal and case-sensitive, so every found group equals the stripped
        // keyword. The map therefore holds at most one entry, and repeated hits are stored once.
        val mapKeyword: MutableMap<String, String> = HashMap<String, String>()
        while (matcher.find()) {
            val group: String = matcher.group() // 获取文本
            mapKeyword[matcher.group()] = group // 添加数据到集合
        }
        var str = title
        for (key in mapKeyword.keys) {
            val patternKey: Pattern = Pattern.compile(Pattern.quote(key))
            // Wraps every occurrence of the key, so with key "ab", "abcab" becomes two font-tagged
            // "ab" pieces around "c". quoteReplacement keeps any $ or \ in the tag text literal.
            str = patternKey.matcher(str).replaceAll(Matcher.quoteReplacement(replaceString(key, color)))
        }
        return str
    }
}
