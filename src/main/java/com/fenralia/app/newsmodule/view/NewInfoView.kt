/*
 * Builds and fills a horizontal metadata row for a news item: a type tag, a thin divider, source,
 * publish date, hit count and an interaction or comment count. The constructor creates the six
 * children in that left-to-right order, styles them and hides them all. handleArticle then sets
 * each child's text and visibility from three inputs: article.type, the holder's class and the
 * article's ShowSwitch flags. Because the row keeps its state between calls, anything a call does
 * not set stays as the previous call left it. This includes the maxEms caps and the date width.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.datepicker.dp2px
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldOnlyTitleTag
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoDefaultStyleHolder
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsDefaultStyleHolder
import com.fenralia.app.newsmodule.adaptor.video.vod.VirtualNewsDefaultStyleHolder

import xyz.doikki.videoplayer.util.PlayerUtils

class NewInfoView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var childrenWidth = 0
    /**
     * The same grey is used for the divider fill and for the source, date, hit and interaction
     * texts.
     */
    var color = Color.parseColor("#B2ADAD")
    /**
     * This gap is the end margin after the tag, the divider and the hit count. The live-holder
     * width calculation in handleArticle also subtracts it five times.
     */
    var space = resources.getDimensionPixelSize(R.dimen.dimen4)
    var typeTV: TextView
    val lineView: View
    var sourceTV: TextView
    var dateTV: TextView
    var hitTv: TextView
    var interactTV: TextView

    init{
        typeTV = TextView(context)
        lineView = View(context)
        sourceTV = TextView(context)
        dateTV = TextView(context)
        hitTv = TextView(context)
        interactTV = TextView(context)

        orientation = HORIZONTAL

        typeTV!!.maxLines = 1
        sourceTV!!.maxLines = 1
        dateTV!!.setLines(1)
        hitTv!!.setLines(1)
        hitTv!!.gravity = Gravity.CENTER_VERTICAL
        interactTV!!.setLines(1)
        // The starting cap for the source text is 15 ems. handleArticle lowers it to 4 or 8 for
        // some holders and never raises it back.
        sourceTV!!.maxEms = 15
        // Ellipsizing only happens once the width is limited, as it is when handleArticle gives
        // the date view a fixed width for live holders.
        dateTV!!.ellipsize = TextUtils.TruncateAt.END
        sourceTV!!.ellipsize = TextUtils.TruncateAt.END
        // 设置标记
        typeTV!!.setTextColor(DefaultBgUtil.getTintColor(context));

        gravity = Gravity.CENTER_VERTICAL
        // 设置标记文本
        typeTV!!.textSize = 13f
        // The order of the addView calls sets the on-screen order: tag, divider, source, date,
        // hit, interaction.
        val typeParam = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        typeParam.setMarginEnd(space)
        addView(typeTV, typeParam)
        typeTV!!.visibility = GONE
        lineView!!.setBackgroundColor(color)
        // The divider is a vertical bar 1 px wide and dimen8 tall, separating the tag from the
        // source.
        val lineParam = LinearLayout.LayoutParams(
            1,
            resources.getDimensionPixelSize(R.dimen.dimen8)
        )
        lineParam.setMarginEnd(space)
        addView(lineView, lineParam)
        lineView.visibility = GONE
        // 设置资讯来源
        sourceTV!!.setTextColor(color)
        // 设置时间
        dateTV!!.setTextColor(color)
        hitTv!!.setTextColor(color)
        interactTV!!.setTextColor(color)
        //设置字体大小
        sourceTV!!.setTextSize(12f)
        dateTV!!.setTextSize(12f)
        hitTv!!.setTextSize(12f)
        interactTV!!.setTextSize(12f)
        //添加view
        val sourceParam = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // This 12.dp2px() is the imported Int extension, not the member dp2px(context, dpValue)
        // declared below.
        sourceParam.setMarginEnd(12.dp2px())
        val dateParam = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        dateParam.setMarginEnd(12.dp2px())
        val hitParam = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        hitParam.setMarginEnd(space)
        // The interaction view has no end margin because it is the last child.
        val interactParam = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(sourceTV, sourceParam)
        addView(dateTV, dateParam)
        addView(hitTv, hitParam)
        addView(interactTV, interactParam)
        // The text children start hidden; only handleArticle makes them visible.
        sourceTV!!.visibility = View.GONE
        dateTV!!.visibility = View.GONE
        hitTv!!.visibility = View.GONE
        interactTV!!.visibility = View.GONE
    }

    /**
     * The result is dp times density plus 0.5, so it rounds correctly only once the caller
     * truncates it. For example, 138 dp at density 3.0 gives 414.5.
     */
    fun dp2px(context: Context, dpValue: Int): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f // 加上0.5是为了四舍五入
    }

    /**
     *  @Description: 显示来源、时间、阅读量及评论量
     */
    fun handleArticle(article: ArticleItem, holder: BaseStyleViewHolder? = null) {
        Log.e("holder", holder.toString())
        // Font padding is switched off on every bind, which makes each text view only as tall as
        // its glyphs.
        typeTV?.setIncludeFontPadding(false)
        sourceTV?.setIncludeFontPadding(false)
        dateTV?.setIncludeFontPadding(false)
        hitTv?.setIncludeFontPadding(false)
        interactTV?.setIncludeFontPadding(false)
        // Types 3 and 10 always show a tag. Types 15, 2, 5 and 11 show one only when the holder is
        // a CMSFieldOnlyTitleTag. Any other type hides the tag. In every branch the divider's
        // visibility matches the tag's.
        when (article.type) {
            15 -> {//直播
                if (holder is CMSFieldOnlyTitleTag)
                {
                    typeTV!!.visibility = View.VISIBLE
                    lineView!!.visibility = View.VISIBLE
                    typeTV!!.text = "直播"
                }else{
                    typeTV!!.visibility = View.GONE
                    lineView!!.visibility = View.GONE
                }
            }

            2 -> {//图集
                if (holder is CMSFieldOnlyTitleTag)
                {
                    typeTV!!.visibility = View.VISIBLE
                    lineView!!.visibility = View.VISIBLE
                    typeTV!!.text = "图集"
                }else{
                    typeTV!!.visibility = View.GONE
                    lineView!!.visibility = View.GONE
                }
            }

            3 -> {//电视台直播
                typeTV!!.visibility = View.VISIBLE
                lineView!!.visibility = View.VISIBLE
                typeTV!!.text = "电视直播"
            }

            5 -> {//视频
                if (holder is CMSFieldOnlyTitleTag)
                {
                    typeTV!!.visibility = View.VISIBLE
                    lineView!!.visibility = View.VISIBLE
                    typeTV!!.text = "视频"
                }else{
                    typeTV!!.visibility = View.GONE
                    lineView!!.visibility = View.GONE
                }
            }

            11 -> {// 音频
                if (holder is CMSFieldOnlyTitleTag) {
                    typeTV!!.visibility = View.VISIBLE
                    lineView!!.visibility = View.VISIBLE
                    typeTV!!.text = "音频"
                }else{
                    typeTV!!.visibility = View.GONE
                    lineView!!.visibility = View.GONE
                }
            }

            10 -> {
                typeTV!!.visibility = View.VISIBLE
                lineView!!.visibility = View.VISIBLE
                typeTV!!.text = "广播直播"
            }

            else -> {
                typeTV!!.visibility = View.GONE
                lineView!!.visibility = View.GONE
            }

        }
        // When ShowSwitch is null, the source, date, hit and interaction views keep their earlier
        // visibility and text. On a freshly built row that means GONE.
        var mShowSwitch: ShowSwitch? = article.mShowSwitch
        if (mShowSwitch != null) {
            //设置资讯来源
            if (mShowSwitch.allowShowSource) {
                // An empty or null referName falls back to the app name, so the source is still
                // shown.
                if (TextUtils.isEmpty(article.referName)) {
                    sourceTV!!.text = this.context.getString(R.string.app_name)
                    sourceTV!!.visibility = View.VISIBLE
                } else {
                    sourceTV!!.text = article.referName
                    sourceTV!!.visibility = View.VISIBLE
                }
            } else {
                sourceTV!!.visibility = GONE
            }
            //设置时间
            if (mShowSwitch.allowShowPublishDate) {
                // A null or blank formatted date hides the date view even when the switch allows
                // it.
                if(article.publishdate_format!= null && (!article.publishdate_format.isBlank())){
                    dateTV!!.visibility = View.VISIBLE
                    dateTV!!.text = article.publishdate_format
                }else {
                    dateTV!!.visibility = View.GONE
                }
            } else {
                dateTV!!.visibility = GONE
            }
            //设置查看量
            if (mShowSwitch!!.allowShowHitCount && article.showreadingcountflag == 1) {
                hitTv!!.visibility = View.VISIBLE
                val hitDrawable: Drawable? =
                    ContextCompat.getDrawable(context, R.drawable.yl_hit_count_icon)
                // setCompoundDrawablesRelative draws with the bounds the drawable already has.
                // Without this setBounds call the icon would have empty bounds and not appear.
                hitDrawable?.setBounds(
                    0,
                    0,
                    hitDrawable.intrinsicWidth,
                    hitDrawable.intrinsicHeight
                )
                hitTv!!.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dimen3)
                hitTv!!.setCompoundDrawablesRelative(hitDrawable, null, null, null)
                hitTv!!.text = article.hitCount_format.toString()
            } else {
                hitTv!!.visibility = GONE
            }

            //设置评论或互动文本
            if ((mShowSwitch.allowShowComment && article.isComment == "1") || (mShowSwitch.allowShowInteractionCount)) {
                if (mShowSwitch.allowShowInteractionCount) {
                    interactTV!!.visibility = View.VISIBLE
                    interactTV!!.text = article.interactionCount.toString() + " 互动"
                } else {
                    interactTV!!.visibility = View.VISIBLE
                    interactTV!!.text = article.commentCount.toString() + " 评"
                }
            } else {
                interactTV!!.visibility = GONE
            }
        }
        // For live holders the source is capped at 4 ems, and the date gets a fixed width equal to
        // the screen width left after the other items. The tag, interaction and hit widths are
        // measured from their current text even when those views are GONE.
        if (holder is LiveNewsDefaultStyleHolder){
            sourceTV!!.maxEms = 4
            val typeWidth: Float = typeTV!!.paint.measureText(typeTV!!.text.toString())
            val interactWidth: Float = interactTV!!.paint.measureText(interactTV!!.text.toString())
            val hitWidth: Float = hitTv!!.paint.measureText(hitTv!!.text.toString())
            val outMetrics = DisplayMetrics()
            // getRealMetrics reports the full physical display size, including areas covered by
            // system bars.
            PlayerUtils.getWindowManager(context).defaultDisplay.getRealMetrics(outMetrics);
            val winWith: Float = outMetrics.widthPixels.toFloat()
            // 时间控件占用屏幕剩余宽度
            val mWidth: Float =
                winWith - dp2px(context, 138) - typeWidth - interactWidth - hitWidth - 5 * space
            // Converting to Int truncates, so the example gives 445 px. This width stays on the
            // date view for later binds with other holders.
            dateTV!!.layoutParams.width = mWidth.toInt()
        }
        // Group photo, VOD and image-text list holders cap the source at 8 ems instead.
        if (holder is GroupPhotoDefaultStyleHolder||holder is VirtualNewsDefaultStyleHolder||holder is ImageTxtListViewDefaultStyleHolder){
            sourceTV!!.maxEms = 8
        }
    }

}
