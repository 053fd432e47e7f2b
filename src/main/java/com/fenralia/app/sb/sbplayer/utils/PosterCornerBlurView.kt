/*
 * Shows a poster in a corner-clipped frame with two stacked image views: a full-size background
 * and a foreground sized to a 16:9 box of screen width. For every category except 2, the
 * background holds a blurred, low-resolution copy of the same poster with the corner radii set to
 * zero. Category 2 hides the background and center-crops the foreground instead.
 */
package com.fenralia.app.sb.sbplayer.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.leaf.corner.CornerFrameLayout

class PosterCornerBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : CornerFrameLayout(context, attrs) {

    var bgImage: ImageView = ImageView(context)
    var iv: ImageView = ImageView(context)

    /**
     * bgImage is added first, so iv is drawn on top of it.
     */
    init {
        bgImage.scaleType = ImageView.ScaleType.FIT_XY
        val lps = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        lps.gravity = Gravity.CENTER
        addView(bgImage, lps)

        val lp2 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.CENTER
        iv.adjustViewBounds = true
        addView(iv, lp2)
    }

    fun load(poster: String?, placeHolder: Drawable?,imgCat:Int) {
      if (imgCat!=2){
          setCornderRadius(0f, 0f, 0f, 0f);
          val opts = RequestOptions()
              .transform(BlurTransformation(context))
              .placeholder(placeHolder)
              .error(placeHolder)
              .override(100,100)
          Glide.with(context).load(poster).apply(opts).into(bgImage)
      }else{
          bgImage.visibility=GONE
          iv.scaleType=ImageView.ScaleType.CENTER_CROP
      }

        //读取屏幕宽度，按16:9计算高度
        val w = ScreenUtil.getScreenWidth(this.context)
        // A screen 1080 pixels wide gives 607.5, which becomes 607 below.
        val h = w * 9 / 16f

        val opts2 = RequestOptions()
            .override(w, h.toInt())


        try {
            if (context != null) {
                Glide.with(context).load(poster).apply(opts2).into(iv)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
