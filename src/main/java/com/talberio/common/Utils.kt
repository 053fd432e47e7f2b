/*
 * Small view helpers: colour state lists, a mobile number check and circular image loading.
 */
package com.talberio.common

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * In getEnabledColorStateList the disabled state is listed first because the first matching state
 * wins; its colour keeps RGB and swaps alpha, e.g. 0xFF336699 with 0x66 gives 0x66336699.
 */
object Utils {

    @JvmStatic
    fun getColorStateList(color: Int): ColorStateList = ColorStateList.valueOf(color)

    /** color while enabled; disabled the same colour with disabledAlpha (0..255). */
    @JvmStatic
    @JvmOverloads
    fun getEnabledColorStateList(color: Int, disabledAlpha: Int = 0x66): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(color and 0x00FFFFFF or (disabledAlpha shl 24), color)
    )

    /** An 11-digit mainland mobile number starting with 1. */
    @JvmStatic
    fun isMobileNumberValid(mobile: String?) = mobile != null && Regex("1\\d{10}").matches(mobile)

    @JvmStatic
    fun loadImageAsCircle(context: Context, url: String?, imageView: ImageView) {
        // Glide crops the loaded image to a circle before it reaches the view.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
