/*
 * Binds media-account short videos into a staggered card: title, play count, author avatar and
 * nickname, plus a cover. The cover is loaded with Glide as a bitmap and the ImageView is resized
 * to half the screen width minus 23dp. Its height follows the bitmap's aspect ratio. The item is
 * stored as a tag on the cover view so that late Glide callbacks for a recycled row are dropped.
 * getImageUrl chooses the cover URL through a chain of fallbacks.
 */
package com.lanmelor.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzf.easyfloat.utils.DisplayUtils
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import org.json.JSONArray

/**
 *@Description: 媒体号-小视频适配器
 */
class MediaAuthorSmallVideoAdapter(data: List<ArticleItem>) :
    BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_media_author_small_video, data) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {

        // Both a failed load and a null URL show the app's default image drawable.
        val requestOptions = RequestOptions()
            .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            .fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

        val clayout_image = helper.getView<ConstraintLayout>(R.id.clayout_image)
        val mLogo = helper.getView<ImageView>(R.id.iv_logo)
        val mTitle = helper.getView<TextView>(R.id.tv_title)
        val mHitCount = helper.getView<TextView>(R.id.tv_hitCount)
        val mHead = helper.getView<CircularImageViewX>(R.id.iv_head)
        val mNick = helper.getView<TextView>(R.id.tv_nickName)

        mTitle.text = item.title
        // The play count is shown as the number followed by a fixed suffix.
        mHitCount.text = item.hitCount.toString() + "次播放"
        mHead.load(
            item.spider?.userImage,
            ContextCompat.getDrawable(mContext, R.drawable.ic_launcher)
        )
        mNick.text = item.spider?.userNickName

        // The tag records which item this view currently shows, so the async callbacks below can
        // compare against it.
        mLogo.setTag(R.id.iv_logo, item)
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).asBitmap()
            .load(getImageUrl(item))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    // This is an identity check. If the holder was rebound to another item while
                    // loading, the stale bitmap is discarded.
                    if (mLogo.getTag(R.id.iv_logo) !== item) return
                    val bWidth = resource.width
                    val bHeight = resource.height
                    // For a 1080x1920 bitmap, fy is about 1.778. On a 1080px screen with 23dp
                    // equal to 69px, the width is (1080-69)/2 = 505 and the height is 505*1.778 ≈
                    // 897.
                    val fy = bHeight * 1f / bWidth
                    val parm = mLogo.layoutParams
                    parm.width =
                        (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(
                            mContext,
                            23f
                        )) / 2

                    val scaledHeight = parm.width * fy
                    parm.height = scaledHeight.toInt()

                    mLogo.layoutParams = parm
                    mLogo.setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // The same stale-row check as above keeps the error drawable off a reused
                    // view.
                    if (mLogo.getTag(R.id.iv_logo) !== item) return
                    mLogo.setImageDrawable(errorDrawable)
                }
            })
    }

    /**
     * The ratio is fixed to width 172.5 with height 237.5 for vertical video, or height 95
     * otherwise. The "h," prefix means the height is derived from the width. Cloning first keeps
     * the layout's existing constraints, so only the ratio changes.
     */
    fun updateConstraintSet(
        clayout_image: ConstraintLayout, isVerticalVideo: Boolean
    ) {
        val constraint = ConstraintSet()
        constraint.clone(clayout_image)
        if (isVerticalVideo) constraint.setDimensionRatio(
            R.id.iv_logo,
            "h,172.5:237.5"
        )
        else constraint.setDimensionRatio(
            R.id.iv_logo,
            "h,172.5:95"
        )
        constraint.applyTo(clayout_image)
    }

    /**
     * 解析文章列表封面获取
     */
    fun getImageUrl(item: ArticleItem?): String? {
        // The logo comes first. Each later source is tried only while the URL is still empty, in
        // this order: mediaInfo in orginDataObject, the mediaInfo string, video in
        // orginDataObject, then the video string. Each source uses the "poster" of its first
        // element. A missing poster gives an empty string, so the next source is tried. Parse
        // errors are printed and skipped. A null item returns null.
        var imgUrl = item?.logo
        if (TextUtils.isEmpty(imgUrl) && item?.orginDataObject != null && item.orginDataObject.has(
                "mediaInfo"
            )
        ) {
            try {
                val array = item.orginDataObject.optJSONArray("mediaInfo")
                if (array != null && array.length() > 0) {
                    val `object` = array.optJSONObject(0)
                    imgUrl = `object`?.optString("poster")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Empty "[]" and "{}" strings are skipped. Any other text that is not a JSON array throws
        // inside the try and falls through.
        if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(item?.mediaInfo) && "[]" != item?.mediaInfo && "{}" != item?.mediaInfo) {
            try {
                val array = JSONArray(item?.mediaInfo)
                if (array.length() > 0) {
                    val `object` = array.optJSONObject(0)
                    imgUrl = `object`?.optString("poster")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        if (TextUtils.isEmpty(imgUrl) && item?.orginDataObject != null && item.orginDataObject.has("video")) {
            try {
                val array = item.orginDataObject.optJSONArray("video")
                if (array != null && array.length() > 0) {
                    val `object` = array.optJSONObject(0)
                    imgUrl = `object`?.optString("poster")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(item?.video) && "[]" != item?.video && "{}" != item?.video) {
            try {
                val array = JSONArray(item?.video)
                if (array.length() > 0) {
                    val `object` = array.optJSONObject(0)
                    imgUrl = `object`?.optString("poster")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return imgUrl
    }
}
