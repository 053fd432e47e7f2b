package com.talberio.assistantwrite.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talberio.assistantwrite.R

/** Puts the picked picture (uri) in the cover slot; a tap on it crops it to the slot's ratio. */
internal class CoverBitmapTarget(val fragment: CoverFragment, val uri: Uri) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val image = fragment.view?.findViewById<ImageView>(R.id.imageView) ?: return
        image.setImageBitmap(resource)
        image.setOnClickListener(CoverCropClickListener(this, fragment.requireArguments().getFloat("ratio")))
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
