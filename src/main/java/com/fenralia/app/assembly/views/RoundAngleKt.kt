package com.fenralia.app.assembly.views

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object RoundAngleKt {
    /**
     * Sets the radius, starts a plain load, then a separate circle-cropped blurred load of the
     * same url.
     */
    fun blur(view: RoundAngleImageView, url: String?, radius: Int) {
        view.radius = radius
        Glide.with(view).load(url).into(view)
        // override(100, 100) decodes a small bitmap, which keeps the blur cheap.
        val options = RequestOptions.bitmapTransform(CircleCrop())
                .transform(BlurTransformation(view.context)).override(100, 100)
        Glide.with(view).asDrawable().load(url)
                .apply(options)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    // The blurred load takes over the view's request from the plain one, so the
                    // blurred drawable is what remains.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // Show the blurred result once it is ready
                        view.setImageDrawable(resource)
                        // Returning false lets Glide still deliver to the view target as usual.
                        return false
                    }
                })
                .into(view)
    }
}
