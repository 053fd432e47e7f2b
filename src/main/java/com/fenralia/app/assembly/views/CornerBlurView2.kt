package com.fenralia.app.assembly.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

/** Image view with rounded corners whose loads show the default loading picture meanwhile and on error. */
class CornerBlurView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    QMUIRadiusImageView2(context, attrs) {

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /** Loads url with corners of radiusPx pixels. */
    fun load(url: String?, radiusPx: Int) {
        radius = radiusPx
        val image = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        Glide.with(this).load(url).apply(RequestOptions().placeholder(image).error(image)).into(this)
    }
}
