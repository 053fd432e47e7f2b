/*
 * Stateless helpers that fill the views of one news list row from an ArticleItem. setInfoView
 * hands the header to NewInfoView. setNewsTipItem and setCpNewsItemTip pick a small badge from
 * item.type. setNewsTitle writes the title text, reserves room for a live or topic status label by
 * putting leading spaces before the title, and then adds a paid prefix span. spiderAction fills
 * the self-media header and sets its click handlers. The object has no fields; each call writes
 * only into the views it receives, and all views are reached through ones passed in by the caller.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.Spider
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.NewInfoView
import com.fenralia.app.reslib.util.RadiusBackgroundSpan
import com.utils.DisplayUtil
import com.utils.read.ReadPlayView2
import com.lanmelor.details.MediaAuthorDetailActivity

object NewsListUtil {
    /**
     * 设置列表共有的抬头信息
     */
    fun setInfoView(
        item: ArticleItem,
        infoView: NewInfoView?,
        holder: BaseStyleViewHolder? = null
    ) {
        // When infoView is null nothing happens; holder is passed on as given and defaults to
        // null.
        infoView?.handleArticle(item, holder)
    }

    /**
     * 设置新闻列表通用 标签。图标 状态显示
     */
    fun setNewsItemTip(item: ArticleItem, newsTips: TextView?, holder: BaseStyleViewHolder? = null) {
        // This runs for every type, including the types whose badge ends up hidden.
        newsTips?.includeFontPadding = false
        // Type 2 shows an image count with an image icon. Types 5 and 13 show prop4 text with no
        // icon. Type 11 shows prop4 with an audio icon. Any other type hides the badge.
        when (item.type) {
            2 -> {
                newsTips?.apply {
                    visibility = View.VISIBLE
                    // A count of 3 gives "3图". A count of 0 or less gives blank text, but the
                    // image icon is still set and the view stays visible.
                    if (item.image_counts > 0) {
                        text = "" + item.image_counts + "图"
                    } else {
                        text = ""
                    }
                    setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.drawable.icon_image_model_img),
                        null,
                        null,
                        null
                    )
                    // Padding is 0dp between icon and text, 6dp on the left and right, and 2dp on
                    // the top and bottom.
                    compoundDrawablePadding = DisplayUtil.dip2px(context, 0f)
                    setPadding(
                        DisplayUtil.dip2px(context, 6f), DisplayUtil.dip2px(context, 2f),
                        DisplayUtil.dip2px(context, 6f), DisplayUtil.dip2px(context, 2f)
                    )
                }
            }
            5, 13 -> {
                newsTips?.apply {
                    visibility = View.VISIBLE
                    text = item.prop4
                    val drawable = ContextCompat.getDrawable(context, R.drawable.icon_image_model_video)
                    // Passing all nulls removes any icon left by an earlier call on the same
                    // TextView. This case also uses 3dp drawable padding and a wider 10dp right
                    // padding.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    compoundDrawablePadding = DisplayUtil.dip2px(context, 3f)
                    setPadding(
                        DisplayUtil.dip2px(context, 6f), DisplayUtil.dip2px(context, 2f),
                        DisplayUtil.dip2px(context, 10f), DisplayUtil.dip2px(context, 2f)
                    )
                }
            }
            11 -> {
                newsTips?.apply {
                    visibility = View.VISIBLE
                    text = item.prop4
                    setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.drawable.icon_image_model_audio),
                        null,
                        null,
                        null
                    )
                    compoundDrawablePadding = DisplayUtil.dip2px(context, 0f)
                    setPadding(
                        DisplayUtil.dip2px(context, 6f), DisplayUtil.dip2px(context, 2f),
                        DisplayUtil.dip2px(context, 6f), DisplayUtil.dip2px(context, 2f)
                    )
                }
            }
            else -> {
                // Only visibility changes here, so text, icon and padding from an earlier call
                // stay on the hidden view.
                newsTips?.apply {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Works like setNewsItemTip with three differences. Type 13 falls to the hidden case. Padding
     * and drawable padding are never set, so the view keeps its current values. Type 2 always
     * prints the count, so a count of 0 gives "0图".
     */
    fun setCpNewsItemTip(item: ArticleItem, newsTips: TextView?) {
        newsTips?.includeFontPadding = false
        when (item.type) {
            2 -> {
                newsTips?.apply {
                    visibility = View.VISIBLE
                    text = "" + item.image_counts + "图"
                    setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.drawable.icon_image_model_img),
                        null,
                        null,
                        null
                    )
                }
            }
            5 -> {
                newsTips?.apply {
                    visibility = View.VISIBLE
                    text = item.prop4
                    val drawable = ContextCompat.getDrawable(context, R.drawable.icon_image_model_video)
                    // Clears any image or audio icon set by an earlier call, because this type
                    // shows only the prop4 text.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
            11 -> {
                newsTips?.apply {
                    visibility = View.VISIBLE
                    text = item.prop4
                    setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.drawable.icon_image_model_audio),
                        null,
                        null,
                        null
                    )
                }
            }
            else -> {
                newsTips?.visibility = View.GONE
            }
        }
    }

    /**
     * 列表 标题设置，对直播、专题等样式进行适配
     */
    fun setNewsTitle(
        item: ArticleItem,
        newsTitle: TextView,
        stateLayout: View?,
        readPlayView: ReadPlayView2?,
        stateText: TextView?
    ) {
        stateText?.includeFontPadding = false

        // Type 15 is micro live. The label comes from liveStatus: 0 reserve, 1 live, 2 ended, 3
        // replay. The read play animation is paused first and only restarted in status 1.
        if (item.type == 15) { //微直播
            if (stateLayout != null) {
                stateLayout.visibility = View.VISIBLE
            }
            readPlayView?.pause()
            val buffer = StringBuffer()
            // len stays 0 when stateLayout is null or liveStatus has no case. In that case the
            // title text is not written in this branch and keeps its current value.
            var len = 0f
            var readWidth: Float
            var textwidth: Float
            when (item.liveStatus) {
                0 -> {
                    if (stateLayout != null) {
                        readPlayView?.visibility = View.GONE
                        stateText?.text = "预约"
                        val drawable = ContextCompat.getDrawable(
                            stateLayout.context, R.drawable.icon_image_live_yuyue
                        )!!

                        stateText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable, null, null, null
                        )
                        stateLayout.background = ContextCompat.getDrawable(
                            stateLayout.context, R.drawable.yl_normal_btn_shape_s
                        )
                        // Room for the label = a fixed dimension + the measured label text + the
                        // icon's intrinsic width.
                        readWidth = newsTitle.resources.getDimension(R.dimen.dimen13)
                        // Whenever stateLayout is non-null, stateText must also be non-null, or
                        // this `!!` throws.
                        textwidth = stateText!!.paint.measureText(stateText.text.toString())
                        len = readWidth + textwidth + drawable.intrinsicWidth
                    }
                }

                1 -> {
                    if (stateLayout != null) {
                        readPlayView?.visibility = View.VISIBLE
                        readPlayView?.setPaintColor(Color.WHITE)
                        readPlayView?.start()
                        stateText?.text = "直播中"
                        stateText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, null, null
                        )
                        stateLayout.background = ContextCompat.getDrawable(
                            stateLayout.context, R.drawable.yl_normal_btn_shape_s
                        )
                        // Status 1 shows the readPlayView and no icon. Its width budget uses
                        // dimen26 and adds no drawable width.
                        readWidth = newsTitle.resources.getDimension(R.dimen.dimen26)
                        textwidth = stateText!!.paint.measureText(stateText.text.toString())
                        len = readWidth + textwidth
                    }
                }

                2 -> {
                    if (stateLayout != null) {
                        readPlayView?.visibility = View.GONE
                        stateText?.text = "结束"
                        stateText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, null, null
                        )
                        // The shared state background is tinted to solid gray for the ended
                        // status.
                        stateLayout.background = Utility.tintDrawable(
                            Color.parseColor("#666666"),
                            ContextCompat.getDrawable(
                                stateLayout.context, R.drawable.micro_live_play_state_bg
                            )
                        )

                        readWidth = newsTitle.resources.getDimension(R.dimen.dimen12)
                        textwidth = stateText!!.paint.measureText(stateText.text.toString())
                        len = readWidth + textwidth
                    }
                }

                3 -> {
                    if (stateLayout != null) {
                        readPlayView?.visibility = View.GONE
                        stateText?.text = "回看"
                        val drawable = ContextCompat.getDrawable(
                            stateLayout.context, R.drawable.icon_live_huikan_tag
                        )!!

                        stateText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            drawable, null, null, null
                        )
                        // Uses the same background, tinted with a colour whose alpha is 0x7D, so
                        // it is partly transparent.
                        stateLayout.background = Utility.tintDrawable(
                            Color.parseColor("#7D6E6958"),
                            ContextCompat.getDrawable(
                                stateLayout.context, R.drawable.micro_live_play_state_bg
                            )
                        )

                        readWidth = newsTitle.resources.getDimension(R.dimen.dimen13)
                        textwidth = stateText!!.paint.measureText(stateText.text.toString())
                        len = readWidth + textwidth + drawable.intrinsicWidth
                    }
                }

                else -> {
                    stateLayout?.visibility = View.GONE
                }
            }
            // The label overlaps the title's first line, so spaces push the title past it.
            // Example: len 60px with a 5px space gives 60/5 = 12, plus 2 = 14 spaces before
            // shortTitle.
            if (len != 0f) {
                // 用空格在标题前为状态标签留出位置
                val count = (len / (newsTitle.paint.measureText(" "))).toInt() + 2
                for (i in 0 until count) {
                    buffer.append(" ")
                }
                newsTitle.text = "$buffer" + item.shortTitle
            }
        } else if (item.type == 8) {
            // Exceptions from the JSON parsing or from the `!!` on stateText are only printed. The
            // title may then keep whatever text it already had.
            try {
                val buffer = StringBuffer()
                if (stateLayout != null) {
                    stateLayout.visibility = View.VISIBLE
                    readPlayView?.visibility = View.GONE
                    // For custom style type 6 the label is hidden and blanked. This branch does
                    // not set the title text.
                    if (item.cmsCustomStyle.type == 6) {
                        stateLayout.visibility = View.GONE
                        stateText?.visibility = View.GONE
                        stateText?.text = ""
                    } else if (item.wiget == 999965) {
                        //极简列表专题
                        stateLayout.visibility = View.GONE
                        stateText?.visibility = View.GONE
                        // article_info is read as a JSON array of ArticleItem, and the title of
                        // its first entry replaces the row title. An empty string or an empty list
                        // falls back to item.title. Malformed JSON throws into the catch below.
                        val articleInfoStr: String = item.orginDataObject.optString("article_info")
                        if (!TextUtils.isEmpty(articleInfoStr)) {
                            val list: List<ArticleItem>? = JSON.parseArray(
                                articleInfoStr, ArticleItem::class.java
                            )
                            if (list != null && !list.isEmpty()) {
                                newsTitle.text = list[0].title
                            } else {
                                newsTitle.text = "" + item.title
                            }
                        } else {
                            newsTitle.text = "" + item.title
                        }
                    } else {
                        stateLayout.visibility = View.VISIBLE
                        stateText?.visibility = View.VISIBLE
                        stateText?.text = "专题"
                        stateText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, null, null
                        )
                        // The rounded background uses a dimen3 corner radius and the colour from
                        // DefaultBgUtil.getTintColor.
                        stateLayout.background = DefaultBgUtil.generateRoundShapeDrawable(
                            stateLayout.resources.getDimensionPixelSize(R.dimen.dimen3),
                            DefaultBgUtil.getTintColor(stateText?.context)
                        )

                        val readWidth = newsTitle.resources.getDimension(R.dimen.dimen12)
                        val textwidth = stateText!!.paint.measureText(stateText.text.toString())
                        val len = readWidth + textwidth
                        // The padding here uses +1 space, not the +2 used for live rows. Example:
                        // len 48px with a 6px space gives 8 + 1 = 9 spaces before item.title, not
                        // shortTitle.
                        if ((len != 0f)) {
                            // 用空格在标题前为专题标签留出位置
                            val count = (len / (newsTitle.paint.measureText(" ")))
                                .toInt() + 1
                            for (i in 0 until count) {
                                buffer.append(" ")
                            }
                            newsTitle.text = "" + buffer + item.title
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Any type other than 15 or 8 gets a plain shortTitle, and the status label is hidden.
            newsTitle.text = item.shortTitle
            stateLayout?.visibility = View.GONE
        }

        // This runs after every branch, so it wraps whatever the title holds at this point,
        // including the space padding. The string template turns the current text into a plain
        // String, which drops any spans already on it.
        if (!TextUtils.isEmpty(item.goodsID)) {
            val titleWith = newsTitle.text
            val builder: SpannableStringBuilder = SpannableStringBuilder("付费$titleWith")
            // Characters 0 to 2 cover exactly the two-character "付费" prefix. They are drawn as an
            // orange rounded badge with white text.
            builder.setSpan(
                RadiusBackgroundSpan(
                    newsTitle.context,
                    0xFFF49525.toInt(),
                    Color.WHITE,
                    newsTitle.resources.getDimensionPixelSize(R.dimen.pay_label_bgradius),
                    newsTitle.resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.pay_mark_height)
                ),
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A separate absolute size span shrinks the prefix text to the pay label size. Only
            // the title part keeps the TextView's normal size.
            builder.setSpan(
                AbsoluteSizeSpan(newsTitle.resources.getDimensionPixelSize(R.dimen.pay_label_size)),
                0,
                2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // The builder is copied into a new SpannableStringBuilder before it is set, and the
            // copy keeps both spans.
            val sb = SpannableStringBuilder()
            sb.append(builder)
            newsTitle.text = sb
        }
    }

    /**
     * 自媒列表抬头
     */
    fun spiderAction(
        item: ArticleItem,
        catalogItem: CatalogItem,
        spiderLayout: View?,
        spiderAvatar: ImageView,
        spiderName: TextView,
        spiderTime: TextView, spiderAttention: TextView
    ) {
        // The whole method does nothing when spiderLayout is null, even though the other views are
        // non-null parameters.
        if (spiderLayout != null) {
            val spider: Spider = item.spider_user
            spiderAvatar.load(spider.userImage)
            spiderName.text = spider.userName
            spiderTime.text = item.publishdate_format
            spiderName.includeFontPadding = false
            spiderTime.includeFontPadding = false
            // catalog_type is compared as a string. The value "30" hides the follow button, and
            // every other value shows it.
            if ("30" == catalogItem.catalog_type) {
                spiderAttention.visibility = View.GONE
            } else {
                spiderAttention.visibility = View.VISIBLE
            }
            // The follow action reads item.spider_user again when clicked, while the layout click
            // below uses the spider captured when the row is bound.
            spiderAttention.setOnClickListener(View.OnClickListener {
                SpiderKit.attention(
                    spiderAttention.context, item.spider_user.userId,
                    item.spider_user.userName, null, spiderAttention
                )
            })
            // Tapping anywhere on the header opens the author detail screen with that spider's id
            // and name.
            spiderLayout.setOnClickListener { v ->
                MediaAuthorDetailActivity.start(
                    v.context, spider.userId,
                    spider.userName
                )
            }
        }
    }
}
