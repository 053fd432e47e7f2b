/*
 * Builds styled text for 即食榜 list items. setTitle takes a tag word and icon from innerType 1 to 3,
 * with type 9 selecting the alternative pair, and passes them to buildSpan. buildSpan lays an
 * icon, an orange tag, an optional hot icon and a red keyword over the title. showAuthorTag shows
 * a reply's content, prefixed by an occupation icon when one matches, and hides the view when
 * there is no reply.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.lanmelor.view.MiddleImageSpan

/**
 * 即食榜 用到的方法工具类
 */
object JsbKit {
    /**
     * @param type 来自帮办还是问记者
     */
    fun setTitle(context: Context, titleTv: TextView, type: Int, innerType: Int, isHot: Boolean, titleStr: String, keyWord:String?=null) {
        when (innerType) {
            1 -> {
                val tag =   if (type==9) "求助" else "问记者"
                val image = if (type==9) R.drawable.icon_home_need_help else R.drawable.wenjizhe_list_ico
                titleTv.text = buildSpan(context, tag, titleStr, image, isHot,keyWord)
            }
            2 -> {
                val tag =   if (type==9) "发布" else "我来拍"
                val image = if (type==9) R.drawable.icon_home_release else R.drawable.wolaipai_list_ico
                titleTv.text = buildSpan(context, tag, titleStr, image, isHot,keyWord)
            }
            3 -> {
                val tag =   if (type==9) "帮办" else "最新鲜"
                val image = if (type==9) R.drawable.bangban_list_ico else R.drawable.zuixinxian_list_ico
                titleTv.text = buildSpan(context, tag, titleStr, image, isHot,keyWord)
            }
            else -> {
                // Only this branch turns fake bold off; the span branches leave the paint's bold
                // setting as it was.
                titleTv.text = titleStr
                titleTv.paint.isFakeBoldText = false
            }
        }
    }

    private fun buildSpan(context: Context, tagText: String, title: String, drawableRes: Int, isHot: Boolean,keyWord:String?=null): CharSequence {
        // Example: for tagText "求助" and title "T", text is "  求助 T". Index 0 holds the icon, index
        // 1 is a gap, the tag covers indices 2 to 4, and index 4 is the space after the tag.
        val text = "  "+ tagText + " " + title //要多空出一个字符来显示图片，否则显示不出来
        val sb = SpannableStringBuilder(text)
        sb.setSpan(MiddleImageSpan(context, drawableRes), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(ForegroundColorSpan(Color.parseColor("#FF8714")), 2, 2 + tagText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (isHot) {
            // The hot icon replaces the single space after the tag, so it does not cover any title
            // character.
            sb.setSpan(MiddleImageSpan(context, R.drawable.icon_home_hot), 2 + tagText.length, 2 + tagText.length+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //标题内要标红的部分
        if (!TextUtils.isEmpty(keyWord)){//首先判空
            // 从标签后的空格处开始查找
            val index: Int = text.indexOf(keyWord!!,tagText.length + 2, false)
            // The search starts at the space after the tag, so a keyword that also appears in the
            // tag is not coloured there. Matching is case-sensitive, and text and sb share the
            // same indices.
            if (index!=-1){
                sb.setSpan(ForegroundColorSpan(Color.parseColor("#FE4A45")), index,   index+keyWord.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return sb
    }


    /**
     * 达人、记者、专家的显示
     */
    fun showAuthorTag(context: Context, summary: TextView, item: JsbBean) {
        if (item.replyInfo != null) {

            // Any occupation outside the three listed maps to -1, which means no icon is shown.
            val tagIcon: Int = when (item.occupation) {
                "记者"   ->  R.drawable.icon_home_journalist_rect
                "专家"   ->  R.drawable.icon_home_expert_rect
                "达人"   ->  R.drawable.icon_home_talent_rect
                else -> -1
            }
            if (tagIcon != -1) {
                // The two leading spaces give the icon a character to replace at index 0 and leave
                // a gap before the content.
                val sb = SpannableStringBuilder("  "+item.replyInfo!!.content)
                sb.setSpan(
                    MiddleImageSpan(context, tagIcon),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                summary.text = sb
            } else {
                summary.text = item.replyInfo!!.content
            }
            summary.visibility = View.VISIBLE
        } else {
            summary.visibility = View.GONE
        }
    }


}
