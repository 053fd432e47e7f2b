package com.fenralia.app.assembly.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener

// The extension functions of Fun.kt in the form many callers write them: the receiver as the
// first argument.

fun toast(context: Context, text: CharSequence) = context.toast(text)

fun toastCenter(context: Context, msg: String, hasImage: Boolean = false) = context.toastCenter(msg, hasImage)

fun toastCenter(context: Context, view: View) = context.toastCenter(view)

fun toastCenterV2(context: Context, msg: String) = context.toastCenterV2(msg)

fun load(imageView: ImageView, path: String?) = imageView.load(path)

fun load(imageView: ImageView, path: String?, drawable: Drawable?) = imageView.load(path, drawable)

fun load(imageView: ImageView, drawable: Drawable?) = imageView.load(drawable)

fun loadRound(imageView: ImageView, path: String?, drawable: Drawable? = null, listener: RequestListener<Drawable>? = null) =
    imageView.loadRound(path, drawable, listener)

fun loadSrc(imageView: ImageView, path: String?, radius: Int, drawable: Drawable?, listener: RequestListener<Drawable>? = null) =
    imageView.loadSrc(path, radius, drawable, listener)

/** dp2px(context, dpValue) as called on the context. */
fun Context.dp2px(dpValue: Int): Int? = dp2px(this, dpValue)

// Fun.kt's otherLoad in the extension form PosterShareView writes.
fun Context.otherLoad(path: String?, listener: RequestListener<Drawable>? = null) = otherLoad(this, path, listener)

fun load(imageView: ImageView, path: String?, radius: Int) = imageView.load(path, radius)
