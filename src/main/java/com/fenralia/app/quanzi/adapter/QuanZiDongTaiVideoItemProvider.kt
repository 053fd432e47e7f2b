/*
 * Binds one DongTaiBean post to a video-card list row, covering the author header, the relative
 * time and address, a topic tag with the body text, the video thumbnail, and the share, comment
 * and like counters. The adapter calls convert for each bound row, and each call rereads the
 * server news-detail config to decide whether the like button shows. Glide loads the thumbnail
 * asynchronously, and the item is stored as a tag on the thumbnail view so that a result arriving
 * after the row has been recycled is dropped. The loaded bitmap's size is passed to
 * updateConstraintSet, which sets the card's width percent and the video's aspect ratio before the
 * card is made visible. When the item carries a local search keyword, parseSearchKwData and
 * replaceString build colored HTML for the body text instead of plain text.
 */
package com.fenralia.app.quanzi.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.HuaTiDetailActivity
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.quanzi.view.DongTaiVideoView
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.tencent.mm.opensdk.utils.Log
import com.utils.ClickUtils
import com.utils.TimeUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.regex.Pattern

/**
 * Provider for one row type in a multi-type adapter. mContext comes from the base provider and is
 * used for all resources except the like-count colors.
 */
class QuanZiDongTaiVideoItemProvider : BaseItemProvider<DongTaiBean, BaseViewHolder> {

    /**
     * Overwritten from the app server config on every convert call, so it always reflects the
     * config at the last bind.
     */
    var serverAppConfigInfo: NewsDetailStyleConfig? = null
    /**
     * Set by the constructor and read only to get the like-count colors, so it must be non-null
     * before a non-null item is bound.
     */
    var currentActivity: Activity? = null
    /**
     * Only read in convert. While it is null, the background image load onto iv_video_bgimage is
     * skipped.
     */
    private var blurOptions: RequestOptions? = null

    constructor(activity: Activity?) : super() {
        currentActivity = activity

    }

    /**
     * Row layout inflated for this provider. It must contain every view id that convert looks up.
     */
    override fun layout(): Int {
        return R.layout.item_dongtai_video
    }

    /**
     * Error and fallback both use the app default image, so a failed load or a null thumbnail URL
     * still hands a drawable to onLoadFailed.
     */
    private val options: RequestOptions = RequestOptions()
        .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        .fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

    /**
     * The view lookups are null-safe because helper is nullable. Every later step uses safe calls,
     * so a null helper just makes the bind do nothing to views.
     */
    override fun convert(helper: BaseViewHolder?, item: DongTaiBean?, position: Int) {
        val clayoutItem = helper?.getView<ConstraintLayout>(R.id.clayout_item)
        val civHead = helper?.getView<CircleImageView>(R.id.civ_head)
        val tvName = helper?.getView<TextView>(R.id.tv_name)
        val tvTime = helper?.getView<TextView>(R.id.tv_time)
        val tvContent = helper?.getView<TextView>(R.id.tv_content)

        val clayoutVideoInfo = helper?.getView<ConstraintLayout>(R.id.clayout_video_info)
        val cardviewVideo = helper?.getView<CardView>(R.id.cardview_videoview)
        val dongtaiVideoView = helper?.getView<DongTaiVideoView>(R.id.dongtai_videoview)
        val ivVideoBgImage = dongtaiVideoView?.findViewById<ImageView>(R.id.iv_video_bgimage)
        val videoContainer = dongtaiVideoView?.findViewById<FrameLayout>(R.id.videoContainer)
        val ivThumb = dongtaiVideoView?.findViewById<ImageView>(R.id.iv_thumb)
        val ivPlay = dongtaiVideoView?.findViewById<ImageView>(R.id.iv_play)

        val layoutHuativTag = helper?.getView<LinearLayout>(R.id.layout_huati_tag)
        val ivHuatiIcon = helper?.getView<ImageView>(R.id.iv_huati_icon)
        val tvHuati = helper?.getView<TextView>(R.id.tv_huati)

        val layoutShare = helper?.getView<LinearLayout>(R.id.layout_share)
        val ivShare = helper?.getView<ImageView>(R.id.iv_share)
        val tvShareCount = helper?.getView<TextView>(R.id.tv_shareCount)

        val layoutComment = helper?.getView<LinearLayout>(R.id.layout_comment)
        val ivComment = helper?.getView<ImageView>(R.id.iv_comment)
        val tvCommentCount = helper?.getView<TextView>(R.id.tv_commentCount)

        val layoutLike = helper?.getView<LinearLayout>(R.id.layout_like)
        val ivLike = helper?.getView<ImageView>(R.id.iv_like)
        val tvLikeCount = helper?.getView<TextView>(R.id.tv_likeCount)

        val ivCollect = helper?.getView<ImageView>(R.id.iv_collect)
        val tvCollectCount = helper?.getView<TextView>(R.id.tv_collectCount)

        // These ids are registered as child clicks, which the adapter's child-click listener
        // receives. This provider itself only handles taps on the topic tag span.
        helper?.addOnClickListener(R.id.civ_head)
        helper?.addOnClickListener(R.id.layout_share)
        helper?.addOnClickListener(R.id.layout_comment)
        helper?.addOnClickListener(R.id.layout_like)
        helper?.addOnClickListener(R.id.iv_play)
        helper?.addOnClickListener(R.id.dongtai_videoview)
        helper?.addOnClickListener(R.id.tv_content)

        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).newsDetailConfig
        val showLike = serverAppConfigInfo?.linkedHashSet?.contains("good_button")
        Log.e("showLike", "$showLike")
        // The like button is shown only when the server config lists "good_button". It stays
        // hidden if the config or its set is null, because showLike is then null.
        if (showLike == true) {
            layoutLike?.visibility = View.VISIBLE
        } else {
            layoutLike?.visibility = View.GONE
        }


        // Turning off font padding makes text lines sit tight against their layout bounds.
        tvName?.includeFontPadding = false
        tvTime?.includeFontPadding = false
        tvContent?.includeFontPadding = false
        tvHuati?.includeFontPadding = false
        tvShareCount?.includeFontPadding = false
        tvCommentCount?.includeFontPadding = false
        tvLikeCount?.includeFontPadding = false
        tvCollectCount?.includeFontPadding = false

        tvName?.paint?.isFakeBoldText = true

        // With no author meta, only the avatar is reset to the default image and the name text is
        // left as it is.
        val selfMediaInfoMeta = item?.selfMediaInfoMeta
        if (selfMediaInfoMeta != null) {
            civHead?.load(
                selfMediaInfoMeta.userImage,
                ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login)
            )
            tvName?.text = selfMediaInfoMeta.userNickName
        } else {
            civHead?.setImageResource(R.drawable.new_user_logo_login)
        }

        // The text is the friendly time span plus " · " plus the address, for example address "X"
        // gives "<span> · X". Without an address, only the span is shown.
        if (!TextUtils.isEmpty(item?.address)) {
            tvTime?.text = TimeUtils.getFriendlyTimeSpanByNow(item?.publishDate) + " · " + item?.address
        } else {
            tvTime?.text = "${TimeUtils.getFriendlyTimeSpanByNow(item?.publishDate)}"
        }

        tvName?.paint?.isFakeBoldText = true
        // Needed so that the ClickableSpan on the topic tag receives taps inside the content
        // TextView.
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        // A non-empty title wins; otherwise content is used. If both are null, the body is the
        // empty string.
        val content = if (!TextUtils.isEmpty(item?.title)) {
            item?.title ?: ""
        } else {
            item?.content ?: ""
        }
        // Both branches prefix the orange "#topic#" tag, and a null topicName gives "##". The
        // branches differ only in whether the body is plain or keyword-highlighted HTML.
        if (TextUtils.isEmpty(item?.localKeyWord)) {
            tvContent?.let {
                it.text = com.utils.TextUtils.getBuilder(mContext, "")
                    .append("#" + (item?.topicName ?: "") + "#")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff8714))
                    .setClickSpan(object : ClickableSpan() {
                        // NBS enter and exit bracket the handler. delayClickable throttles
                        // repeated taps before the topic detail screen is opened with a HuaTiBean
                        // holding the item's topic name and id.
                        override fun onClick(widget: View) {
                            NBSActionInstrumentation.onClickEventEnter(
                                widget,
                                this
                            )
                            ClickUtils.delayClickable(widget)

                            val huaTiBean = HuaTiBean()
                            item?.let {
                                huaTiBean.name = it.topicName
                                huaTiBean.id = it.topicId
                            }
                            val intent = Intent()
                            intent.setClass(mContext, HuaTiDetailActivity::class.java)
                            intent.putExtra("huaTiBean", huaTiBean as Parcelable)
                            mContext?.startActivity(intent)
                            NBSActionInstrumentation.onClickEventExit()
                        }

                        // Overrides the default link look: orange text, transparent background and
                        // no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(mContext, R.color.color_ff8714)
                            ds.bgColor = ContextCompat.getColor(mContext, R.color.transparent)
                            ds.isUnderlineText = false
                        }
                    })
                    .append(" ").append(content)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                    .create()
            }
        } else {
            val localKeyWord = item?.localKeyWord
            // The text is wrapped in HTML font tags and then parsed with Html.fromHtml. Markup
            // characters already in the title or content are escaped first, so they show as text.
            val keyWordContent = parseSearchKwData(TextUtils.htmlEncode(content), TextUtils.htmlEncode(localKeyWord), "#FE4A45")
            // fromHtml turns the font tags into color spans and decodes the escaped entities back
            // into their plain characters. The keyword is escaped the same way as the content so
            // that the two still match, for example "a&b" becomes "a&amp;b" in both.
            val fromHtml = Html.fromHtml(keyWordContent)
            tvContent?.let {
                it.text = com.utils.TextUtils.getBuilder(mContext, "")
                    .append("#" + (item?.topicName ?: "") + "#")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_ff8714))
                    .setClickSpan(object : ClickableSpan() {
                        // Same topic navigation as in the plain-text branch.
                        override fun onClick(widget: View) {
                            NBSActionInstrumentation.onClickEventEnter(
                                widget,
                                this
                            )
                            ClickUtils.delayClickable(widget)

                            val huaTiBean = HuaTiBean()
                            item?.let {
                                huaTiBean.name = it.topicName
                                huaTiBean.id = it.topicId
                            }
                            val intent = Intent()
                            intent.setClass(mContext, HuaTiDetailActivity::class.java)
                            intent.putExtra("huaTiBean", huaTiBean as Parcelable)
                            mContext?.startActivity(intent)

                            NBSActionInstrumentation.onClickEventExit()
                        }

                        // Same link styling as in the plain-text branch.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(mContext, R.color.color_ff8714)
                            ds.bgColor = ContextCompat.getColor(mContext, R.color.transparent)
                            ds.isUnderlineText = false
                        }
                    })
                    .append(" ").append(fromHtml)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                    .create()
            }
        }

        // Loads the logo URL into the background image using the blur options, whenever those
        // options are set.
        blurOptions?.let {
            if (ivVideoBgImage != null) {
                Glide.with(mContext).load("${item?.logo}").apply(it).into(ivVideoBgImage)
            }
        }

        // The thumbnail is the item's logo, unless the first video entry has a non-empty poster,
        // which then replaces it.
        var thumbImage: String? = item?.logo
        val dongTaiVideoInfoList = item?.dongTaiVideoInfoList
        if (dongTaiVideoInfoList != null && dongTaiVideoInfoList.size > 0) {
            if (!TextUtils.isEmpty(dongTaiVideoInfoList[0].poster)) {
                thumbImage = dongTaiVideoInfoList[0].poster
            }
        }
        // The card stays hidden until a load callback has set its shape, so a recycled row never
        // shows with the previous item's proportions.
        cardviewVideo?.visibility = View.GONE
        // Each callback compares this tag by identity with the item it was started for. If the row
        // has since been rebound to another item, the late result is ignored.
        ivThumb?.setTag(R.id.iv_thumb, item)
        Glide.with(mContext).setDefaultRequestOptions(options).asBitmap()
            .load(thumbImage)
            .into(object : SimpleTarget<Bitmap>() {
                // On failure the layout is landscape, and because no size is passed the ratio
                // falls back to 16:9. The error drawable is then shown.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (ivThumb?.getTag(R.id.iv_thumb) !== item) return
                    updateConstraintSet(clayoutItem, clayoutVideoInfo, false)
                    // The orientation is written back onto the item as well as into the layout.
                    item?.isVerticalVideo = false
                    ivThumb?.setImageDrawable(errorDrawable)
                    cardviewVideo?.visibility = View.VISIBLE
                }

                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    if (ivThumb?.getTag(R.id.iv_thumb) !== item) return
                    android.util.Log.i("APPTAG", "Glide-video_fengmian_w_h:" + resource.width + "_" + resource.height)
                    // The layout is portrait only when the bitmap is strictly taller than wide.
                    // For example, 720x1280 is vertical, while 1280x720 or a 500x500 square are
                    // not.
                    if (resource.width > 0 && resource.height > 0 && resource.height > resource.width) {
                        item?.isVerticalVideo = true
                        updateConstraintSet(clayoutItem, clayoutVideoInfo, true, resource.width, resource.height)
                    } else {
                        item?.isVerticalVideo = false
                        updateConstraintSet(clayoutItem, clayoutVideoInfo, false, resource.width, resource.height)
                    }

                    ivThumb?.setImageBitmap(resource)
                    cardviewVideo?.visibility = View.VISIBLE
                }
            })

        // In this row type the topic tag layout is always hidden; the topic appears only as the
        // inline "#topic#" text.
        layoutHuativTag?.visibility = View.GONE

        if (item != null) {
            // A count above zero shows the number; zero or a negative count shows the action's
            // label text instead.
            tvShareCount?.text = if (item.shareCount > 0) (item.shareCount).toString() else "分享"
            tvCommentCount?.text = if (item.commentCount > 0) (item.commentCount).toString() else "评论"
            tvLikeCount?.text = if (item.praiseCount > 0) (item.praiseCount).toString() else "点赞"

            android.util.Log.e("quanzi_dev:", item.praiseFlag.toString() + "&&&&&&")
            // Only praiseFlag 1 counts as liked, giving a selected icon and a red count. Any other
            // value gives an unselected icon and a black count.
            if (item.praiseFlag == 1) {
                ivLike?.isSelected = true
                tvLikeCount?.setTextColor(currentActivity!!.resources.getColor(R.color.red))
            } else {
                tvLikeCount?.setTextColor(currentActivity!!.resources.getColor(R.color.black))
                ivLike?.isSelected = false
            }

            // The collect label is fixed; no collect count is shown.
            tvCollectCount?.text = "收藏"
        }
    }

    /**
     * Clones the current constraints of both layouts, edits the clones, then applies them back.
     * Width is set as a percent of the item layout on the card. The "h,W:H" ratio derives the
     * video view's height from its width. The default size of 0 selects 16:9.
     */
    fun updateConstraintSet(
        clayoutItem: ConstraintLayout?, clayoutVideoInfo: ConstraintLayout?,
        isVerticalVideo: Boolean, bitmapWidth: Int = 0, bitmapHeight: Int = 0
    ) {
        val constraintSetItem = ConstraintSet()
        val constraintSetVideoInfo = ConstraintSet()
        constraintSetItem.clone(clayoutItem)
        constraintSetVideoInfo.clone(clayoutVideoInfo)
        // Vertical videos ignore the bitmap size. On a 1000px-wide item the card is 600px wide and
        // the 3:4 ratio makes the video 800px tall.
        if (isVerticalVideo) {
            constraintSetItem.constrainDefaultWidth(R.id.cardview_videoview, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
            constraintSetItem.constrainPercentWidth(R.id.cardview_videoview, 0.6f)
            constraintSetVideoInfo.setDimensionRatio(R.id.dongtai_videoview, "h,3:4")
        } else {
            constraintSetItem.constrainDefaultWidth(R.id.cardview_videoview, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
            constraintSetItem.constrainPercentWidth(R.id.cardview_videoview, 1.0f)
            // For example, a 1280x720 bitmap on a 1000px-wide card gives a height of 562.5px.
            // Without a positive size the ratio is 16:9.
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                constraintSetVideoInfo.setDimensionRatio(R.id.dongtai_videoview, "h,$bitmapWidth:$bitmapHeight")
            } else {
                constraintSetVideoInfo.setDimensionRatio(R.id.dongtai_videoview, "h,16:9")
            }
        }
        // Nothing changes on screen until applyTo runs on each layout.
        constraintSetItem.applyTo(clayoutItem)
        constraintSetVideoInfo.applyTo(clayoutVideoInfo)
    }

    /**
     * Items that the adapter maps to type 1 are bound by this provider.
     */
    override fun viewType(): Int {
        return 1
    }

    /**
     * For example, ("abc", "#FE4A45") gives <font color="#FE4A45">abc</font>.
     */
    private fun replaceString(keyString: String, s: String): String {
        return "<font color=\"$s\">$keyString</font>"
    }

    // Wraps every occurrence of the keyword (spaces removed) in a colored font tag.
    private fun parseSearchKwData(title: String, kw: String?, s: String): String {
        // An empty title returns "", even when a keyword is given.
        if (TextUtils.isEmpty(title)) {
            return ""
        }
        // With no keyword, the title is returned unchanged and no tags are added.
        if (TextUtils.isEmpty(kw)) {
            return title
        }
        var title: String = title
        // The keyword loses its spaces and is quoted, so regex characters match literally. For
        // example, "a b" searches for the literal "ab".
        val pattern = Pattern.compile(Pattern.quote(kw!!.replace(" ", "")))
        val matcher = pattern.matcher(title)
        // Because the pattern is a literal without flags, every match is the same text, so the map
        // holds at most one entry. The match is case-sensitive.
        val tMap = HashMap<String, String>()
        while (matcher.find()) {
            val group = matcher.group()
            tMap[matcher.group()] = group
        }
        val iterator: Iterator<*> = tMap.entries.iterator()
        while (iterator.hasNext()) {
            val (key) = iterator.next() as Map.Entry<String, String>
            // String.replace wraps every occurrence. For example, "cat and cat" with keyword "cat"
            // gets both words tagged.
            title = title.replace(key, replaceString(key, s))
        }
        return title
    }
}
