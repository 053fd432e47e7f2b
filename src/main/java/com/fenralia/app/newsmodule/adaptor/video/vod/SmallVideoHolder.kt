/*
 * Binds one ArticleItem into a video card: title, play count, author avatar and nickname, publish
 * time, and a cover bitmap loaded through Glide. getImageUrl picks the cover URL by trying the
 * item's logo and then four JSON sources in a fixed order, stopping at the first non-empty poster.
 * The holder keeps the Glide target from the last bind and clears it before each new load. This
 * stops a recycled row from receiving a late bitmap meant for an earlier item. updateConstraintSet
 * is separate from binding and only rewrites the cover's dimension ratio inside a given
 * ConstraintLayout.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lzf.easyfloat.utils.DisplayUtils
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.StringUtils
import org.json.JSONArray

class SmallVideoHolder(itemView: View, var context: Context) : RecyclerView.ViewHolder(itemView) {
    /**
     * Used as default options for every cover load: the same default drawable covers both a failed
     * load and a null URL, and fitCenter scales the bitmap inside the view.
     */
    val options = RequestOptions()
        .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        .fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        .fitCenter()

    var clayout_image: ConstraintLayout

    var logo: ImageView

    /**
     * Remembers the cover request from the previous bind so the next bind can cancel it.
     */
    private var coverTarget: SimpleTarget<Bitmap?>? = null

    var title: TextView = itemView.findViewById(R.id.tv_title)

    /**
     * Declared nullable, so binding uses a safe call and skips the time when findViewById finds no
     * such view.
     */
    var tv_time: TextView? = itemView.findViewById(R.id.tv_time)

    /**访问量 */
    var tv_hitCount: TextView = itemView.findViewById(R.id.tv_hitCount)

    var iv_head: CircularImageViewX = itemView.findViewById(R.id.iv_head)

    var tv_nickName: TextView = itemView.findViewById(R.id.tv_nickName)

    fun setBaseNewsItemData(articleItem: ArticleItem) {
        title.includeFontPadding = false
        tv_hitCount.includeFontPadding = false
        tv_nickName.includeFontPadding = false

        // A null or empty shortTitle falls back to the full title.
        if (!TextUtils.isEmpty(articleItem.shortTitle)) {
            title.text = articleItem.shortTitle
        } else {
            title.text = articleItem.title
        }
        // The count is converted to Long, formatted by StringUtils.count2Format, and followed by a
        // fixed suffix.
        tv_hitCount.text =
            StringUtils.count2Format(articleItem.virtualHitCount.toLong()) + "次播放"

        // The spider's user image is used only when spider and its image are both non-null;
        // otherwise authorAvator is used, with the launcher icon passed as the drawable.
        load(
            iv_head,
            articleItem.spider?.userImage ?: articleItem.authorAvator,
            ContextCompat.getDrawable(context, R.drawable.ic_launcher)
        )

        tv_nickName.text = articleItem.spider?.userNickName ?: articleItem.author

        tv_time?.text = articleItem.publishDate_format

        // Clearing the old target cancels its request, so its callback cannot overwrite this row's
        // cover after the holder is reused.
        coverTarget?.let { Glide.with(context).clear(it) }
        // Size the cover to half the screen width, keeping the bitmap's aspect ratio
        coverTarget = Glide.with(context)
            .setDefaultRequestOptions(options)
            .asBitmap()
            .load(getImageUrl(articleItem))
            .into(
                object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        // h is the height-to-width ratio, for example 1920 / 1080 ≈ 1.778 for a
                        // portrait poster.
                        val h = (resource.height * 1.0f / resource.width)
                        val params = logo.layoutParams
                        // This is integer arithmetic: with a 1080 px screen and 23 dp = 69 px, the
                        // width is (1080 − 69) / 2 = 505.
                        params.width =
                            (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(
                                context,
                                23f
                            )) / 2
                        // Continuing the example, 505 × 1.778 truncates to 897 px, so the view
                        // keeps the bitmap's proportions.
                        params.height = (params.width * h).toInt()
                        logo.layoutParams = params
                        logo.setImageBitmap(resource)
                    }

                    // errorDrawable is the default drawable set as the error image in options.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        logo.setImageDrawable(errorDrawable)
                    }
                }
            )
    }

    /**
     * The "h," prefix makes the height follow the width. A vertical video gets a tall 172.5:237.5
     * box, and any other video gets a wide 172.5:95 box.
     */
    fun updateConstraintSet(
        clayout_image: ConstraintLayout,
        isVerticalVideo: Boolean
    ) {
        val set = ConstraintSet()
        set.clone(clayout_image)
        if (isVerticalVideo) {
            set.setDimensionRatio(R.id.iv_logo, "h,172.5:237.5")
        } else {
            set.setDimensionRatio(R.id.iv_logo, "h,172.5:95")
        }
        set.applyTo(clayout_image)
    }

    /**
     * Returns null for a null item. It may also return an empty string when every source lacks a
     * poster.
     */
    fun getImageUrl(item: ArticleItem?): String? {
        var logoUrl = item?.logo

        if (TextUtils.isEmpty(logoUrl)) {
            // optString returns an empty string when "poster" is missing, so the next source is
            // still tried.
            if (item?.orginDataObject != null && item!!.orginDataObject!!.has("mediaInfo")) {
                try {
                    var mediaArray = item!!.orginDataObject!!.optJSONArray("mediaInfo")
                    if (mediaArray != null && mediaArray!!.length() > 0) {
                        logoUrl = mediaArray!!.optJSONObject(0)?.optString("poster")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (TextUtils.isEmpty(logoUrl)) {
            // The string must parse as a JSON array. A JSON object or malformed text throws, the
            // exception is printed, and logoUrl stays empty.
            if (!TextUtils.isEmpty(item?.mediaInfo) && !"[]".equals(item?.mediaInfo) && !"{}".equals(item?.mediaInfo)) {
                try {
                    var mediaArray = JSONArray(item?.mediaInfo)
                    if (mediaArray.length() > 0) {
                        logoUrl = mediaArray!!.optJSONObject(0)?.optString("poster")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (TextUtils.isEmpty(logoUrl)) {
            // Same lookup as for "mediaInfo", here using the "video" array of the original data
            // object.
            if (item?.orginDataObject != null && item!!.orginDataObject!!.has("video")) {
                try {
                    var mediaArray = item!!.orginDataObject!!.optJSONArray("video")
                    if (mediaArray != null && mediaArray!!.length() > 0) {
                        logoUrl = mediaArray!!.optJSONObject(0)?.optString("poster")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (TextUtils.isEmpty(logoUrl)) {
            if (!TextUtils.isEmpty(item?.video) && !"[]".equals(item?.video) && !"{}".equals(item?.video)) {
                try {
                    var mediaArray = JSONArray(item?.video)
                    if (mediaArray.length() > 0) {
                        logoUrl = mediaArray!!.optJSONObject(0)?.optString("poster")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // A null result makes Glide show the fallback drawable from options.
        return logoUrl
    }

    /**
     * Kotlin requires the two properties declared without initializers to be assigned here.
     */
    init {
        clayout_image = itemView.findViewById(R.id.clayout_image)
        logo = itemView.findViewById(R.id.iv_logo)
    }
}
