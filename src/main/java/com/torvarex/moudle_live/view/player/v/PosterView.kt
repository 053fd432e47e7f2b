/*
 * Shows a poster as two stacked full-size images: a blurred, cover-cropped copy behind and the
 * image itself on top. load chooses between that layered mode and a plain centered image, and
 * sizes the top image request from the screen width that getScreenWidth returns.
 */
package com.torvarex.moudle_live.view.player.v

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvarex.moudle_live.R

/**
 * Corner rounding comes from CornerFrameLayout, and load sets it only in the blurred mode.
 */
class PosterView(context: Context,attributeSet: AttributeSet?):CornerFrameLayout(context,attributeSet) {


    /**
     * Foreground image, added after bgImage so it draws on top; adjustViewBounds lets it size
     * itself to its drawable's aspect ratio.
     */
    var iv:ImageView = ImageView(context)
    /**
     * Blurred, cover-cropped backdrop that fills the whole view.
     */
    var bgImage:ImageView = ImageView(context)
    init {
        bgImage.scaleType=ImageView.ScaleType.CENTER_CROP
        addView(bgImage,FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT).apply { gravity= Gravity.CENTER })
        addView(iv,FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity= Gravity.CENTER
            iv.adjustViewBounds=true
        })
    }

    /**
     * When imgCut is 2, the backdrop is hidden and the image is shown centered without scaling.
     * Any other value rounds the corners and loads the blurred backdrop, using drawable as both
     * placeholder and error image. Both modes then load url into iv.
     */
    public fun load(url: String?,drawable: Drawable?,imgCut:Int=0){
        if(imgCut==2){
            bgImage.visibility= View.GONE
            iv.scaleType= ImageView.ScaleType.CENTER
        }else{
            // The same radius from the dimension resource is applied to all four corners.
            var crid=resources.getDimension(R.dimen.x_player_poster_corner)
            setCornderRadius(crid,crid,crid,crid)
            var r =RequestOptions()
                    .transform(BlurTransformation(context))
                    .placeholder(drawable)
                    .error(drawable)
                    .override(1920,1080)

            Glide.with(context)
                    .load(url)
                    .apply(r)
                    .into(bgImage)
        }
        // The foreground is requested at screen width by a 16:9 height; for example, a width of
        // 1080 gives 607.5, which is truncated to 607.
        val dw=getScreenWidth(context)
        val r =RequestOptions()
            .override(dw,(dw*9.0f/16.0f).toInt())

        Glide.with(context)
            .load(url)
            .apply(r)
            .into(iv)

    }


    /**
     * Returns the default display's width in pixels, as read through WindowManager.
     */
    private fun getScreenWidth(context: Context): Int {
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val size = Point()
        wm.defaultDisplay.getSize(size)
        return size.x
    }

}
