/*
 * Glide helpers for views. blur fetches an image at 100 by 100 with crop and blur transformations
 * and sets it as the view's background. The load overloads put an image into an ImageView with an
 * optional placeholder that doubles as the error image. The Boolean overload turns its flag into a
 * corner radius and delegates to the Int overload. With a nonzero radius, the Int overload
 * center-crops and rounds both the image and a thumbnail made from the placeholder through
 * loadTransform.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fenralia.app.newsmodule.R

fun View.blur(url: String?){
    val option = RequestOptions.bitmapTransform(CircleCrop())
        .transform(BlurTransformation(context))
        .override(100,100)
    // submit() gives no view target, so the result reaches the view only through the listener.
    Glide.with(this)
        .asDrawable()
        .load(url)
        .apply(option)
        .listener(object:RequestListener<Drawable>{
            override fun onResourceReady(
                resource: Drawable,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Posting hands the background change to the view's thread; returning false lets
                // Glide finish its own handling.
                this@blur.post { this@blur.background = resource }
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

        })
        .submit()
}

fun ImageView.load(path: String? , isRound:Boolean, placeholder: Drawable? , listener: RequestListener<Drawable>?=null ){
    // For example, isRound true uses the defaultloading_roundradius dimension in pixels, while
    // false passes 0 and takes the plain path.
    load(path,
        if (isRound) resources.getDimensionPixelSize(R.dimen.defaultloading_roundradius) else 0
        , placeholder,listener  )
}


fun ImageView.load(path: String? , roundRadius:Int , placeholder: Drawable? , listener: RequestListener<Drawable>?=null){
    var options : RequestOptions?=null;
    // The placeholder also serves as the error image; with none, default options are used.
    if(placeholder!=null){
        options= RequestOptions()
            .placeholder(placeholder).error(placeholder)
    }else{
        options=RequestOptions()
    }
    // Any nonzero radius, including a negative one, takes the rounded path.
    if(roundRadius!=0){
        options=options
            .transforms(CenterCrop(), RoundedCorners(roundRadius))
        Glide.with(context).load(path).apply(options)
            .thumbnail( loadTransform(context, placeholder, roundRadius))
            .thumbnail( loadTransform(context, placeholder, roundRadius))
            .listener(listener)
            .into(this)
    }else{
        Glide.with(context).load(path).apply(options)
            .listener(listener)
            .into(this)
    }
}

/**
 * Loads the placeholder drawable itself, which may be null, with the same crop and corner radius
 * so the thumbnail matches the final image.
 */
private  fun loadTransform(context: Context, thumbnail: Drawable?, roundRadius:Int): RequestBuilder<Drawable> {
    return Glide.with(context).load(thumbnail).apply(
        RequestOptions()
            .centerCrop()
            .transforms(CenterCrop(), RoundedCorners(roundRadius))
    )
}
