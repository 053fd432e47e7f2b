/*
 * Loads a URL into a corner-rounded image view through Glide and shows one shared default drawable
 * while loading and on failure. The corner radius comes from a caller-given dp value or a 4 dp
 * default. That default applies only when the app server config, read from AppFactoryGlobalConfig,
 * has isRound set.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class CornerBlurView : QMUIRadiusImageView2 {
    constructor(context: Context) : this(context, null)

    /**
     * The one-argument constructor chains here, so every instance crops the image to fill its
     * bounds.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    var imageUrl: String? = null

    fun load2(url: String?) {
        val isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(context).isRound
        load2(url, isRound)
    }

    fun load2(url: String?, isRound: Boolean) {
        // When isRound is false the radius is not touched, so any radius set earlier stays in
        // place.
        if (isRound) {
            radius = dip(4)
        }
        // The same drawable is both the placeholder during the request and the error image, so a
        // failed or null url leaves it on screen.
        val image = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()

        val options = RequestOptions()
                .placeholder(image)
                .error(image)
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(this)
    }

    fun load2(url: String?, roundNum: Int) {
        radius = dip(roundNum)
        val image = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()

        val options = RequestOptions()
                .placeholder(image)
                .error(image)
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(this)
    }

    fun load2(url: String?, topLeftRadius: Float, topRightRadius: Float, bottomLeftRadius: Float, bottomRightRadius: Float) {
        load2(url)
    }

    /**
     * Skips Glide and sets the drawable directly, but applies the same config-driven 4 dp rounding
     * as load2(url).
     */
    fun load2(drawable: Drawable) {
        val isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(context).isRound
        if (isRound) {
            radius = dip(4)
        }
        setImageDrawable(drawable)
    }
}
