/*
 * Shows LocalMedia images in cards, with the card registered as a clickable child. In single-image
 * mode it loads the bitmap through Glide into its own target, so the surrounding container can be
 * sized from the image's pixel dimensions; otherwise it uses the shared load helper. The pending
 * target is stored as a tag on the ImageView, so a recycled view clears its old request before the
 * new one starts. updateWidthAndHeight sets the container width from the screen width and takes
 * the height either from a fixed ratio or from the image's aspect ratio.
 */
package com.fenralia.app.quanzi.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.DisplayUtils

class DongTaiDetailImageAdapter(layoutResId: Int) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(layoutResId) {

    var layoutResId: Int = layoutResId
    /**
     * Must be set before items bind; it picks the sizing Glide path in convert.
     */
    var isSingleImage: Boolean  = false
    /**
     * Built once and applied as the default for each single-image request: the error drawable
     * covers failed loads, the fallback covers a null path.
     */
    private val options = RequestOptions()
            .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())//设置错误图片
            .fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable()); //设置地址为空时的图片
    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        val view = helper.getView<CardView>(R.id.cardView)
        val iv_logo = helper.getView<ImageView>(R.id.iv_logo)
        if (isSingleImage) {
            //这里是单图嘛咯，所以要根据宽高判断处理一下
            val clayout_one_img: ConstraintLayout? = helper.getView(R.id.clayout_one_img)
            (iv_logo.getTag(R.id.iv_logo) as? SimpleTarget<*>)?.let { Glide.with(mContext!!).clear(it) }
            val target = Glide.with(mContext!!)
                    .setDefaultRequestOptions(options)
                    .asBitmap()
                    .load(item.path)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // No bitmap dimensions are passed on failure, so the container falls
                            // back to the fixed 0.6 by 0.8 box.
                            updateWidthAndHeight(mContext, clayout_one_img, iv_logo)
                            iv_logo?.setImageDrawable(errorDrawable)
                        }

                        override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap?>?) {
                            Log.e("lixiaohua1:", "currentWidth：" + resource.width + "currentHeight:" + resource.height)
                            updateWidthAndHeight(mContext, clayout_one_img, iv_logo, resource.width, resource.height)
                            iv_logo?.setImageBitmap(resource)
                        }
                    })
            iv_logo.setTag(R.id.iv_logo, target)
        } else {
            iv_logo?.load(item.path)
        }
        helper.addOnClickListener(R.id.cardView)
    }

    /**
     * Example: a 1080 px screen with 28 dp = 84 px gives a base of 996, so width 597.6 and height
     * 796.8. A 1200×800 bitmap (ratio 1.5 > 0.75) changes the height to 597.6·800/1200 = 398.4
     * with FIT_CENTER, while a 600×800 bitmap (ratio exactly 0.75) keeps 796.8 with CENTER_CROP.
     */
    fun updateWidthAndHeight(context: Context?, clayout_one_img: ConstraintLayout?, iv_logo: ImageView?, bitmapWidth: Int = 0, bitmapHeight: Int = 0) {
        if (context == null) {
            return
        }
        val layoutParams = clayout_one_img?.layoutParams as ConstraintLayout.LayoutParams
        //宽度为屏幕宽度减去28dp后乘0.6，高度为乘0.8
        var currentWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 28f)) * 0.6f
        var currentHeight = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 28f)) * 0.8f
        Log.e("lixiaohua:", "currentWidth：" + currentWidth + "currentHeight:" + currentHeight)
        iv_logo?.scaleType = ImageView.ScaleType.CENTER_CROP

        //当图片宽高比大于3：4时，按图片比例计算高度且内容居中fitCenter
        if (bitmapWidth > 0 && bitmapHeight > 0
                && bitmapWidth.toFloat() / bitmapHeight > 3f / 4f) {
            // Keeps the card at the image's own aspect ratio for images wider than 3:4.
            currentHeight = currentWidth * bitmapHeight / bitmapWidth
            iv_logo?.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        Log.e("lixiaohua2:", "currentWidth：" + currentWidth + "currentHeight:" + currentHeight)
        layoutParams.width = currentWidth.toInt()
        layoutParams.height = currentHeight.toInt()
        // Assigning the params back is what makes the view lay itself out again at the new size.
        clayout_one_img?.layoutParams = layoutParams
    }
}
