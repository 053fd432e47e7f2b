/*
 * Stacks neighbouring ViewPager2 pages behind the current one, shrinking them, pulling them toward
 * the centre, and optionally tilting and fading them by distance. transformPage derives elevation,
 * rotation, scale, translation and alpha from position, where 0 is the current page and ±1 its
 * neighbours. Scale and alpha bounds are checked once at construction. An orientation other than
 * horizontal or vertical is rejected only when a page is transformed.
 */
package com.jalbeno.transform

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.zhpan.indicator.utils.IndicatorUtils

import kotlin.math.abs
import kotlin.math.max

/**
 *
 * ViewPager2 transition
 * Adapt to multi-attribute transformation effects
 */
class OverlapPageTransformer(
    private val orientation: Int,
    private val minScale: Float = 0f,
    private val unSelectedItemRotation: Float = 0f,
    private val unSelectedItemAlpha: Float = 0f,
    private val itemGap: Float = 0f
) : ViewPager2.PageTransformer {
    // 每单位位置的缩放量
    private val scalingValue = .2f

    init {
        require(minScale in 0f..1f) { "minScale value should be between 1.0 to 0.0" }
        require(unSelectedItemAlpha in 0f..1f) { "unSelectedItemAlpha value should be between 1.0 to 0.0" }
    }

    /**
     * The elevation is minus the absolute position, so the centred page, at 0, is drawn above its
     * neighbours.
     */
    override fun transformPage(page: View, position: Float) {
        //层叠显示样式
        page.elevation = -abs(position)
        //页面交互效果0.5f中间值和作为初始值
        val scaling = max(1 - abs(position * .5f), 0.5f) //在1f至0.5f修改外观。
        //设置旋转角度
        if (unSelectedItemRotation != 0f) {
            // With position 0.5, scaling is 0.75, so the tilt is a quarter of
            // unSelectedItemRotation. Past ±1, scaling stays at 0.5 and the tilt stays at half.
            page.rotationY = if (position > 0) unSelectedItemRotation else -unSelectedItemRotation//设置旋转角度
            page.rotationY *= (1 - scaling) //当页面位置发生变化，应用旋转角度
        }
        //页面交互效果
        val finalScale = max(1 - (scalingValue * abs((position))), minScale) //在1f处改变比例，
        // The scale is 1 minus 0.2 times the absolute position, floored at minScale. Position 1
        // gives 0.8; position 3 with minScale 0.5 gives 0.5, not 0.4.
        page.scaleX = finalScale
        page.scaleY = finalScale
        // itemGap is halved in integer dp before the conversion to pixels, so a gap of 5 gives 2
        // dp.
        val pageMargin = IndicatorUtils.dp2px(itemGap.toInt() / 2)
        //Calculate the width that extends the offset to the center of the page
        val offset = pageMargin * position
        //页面偏移
        when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                // With width 1000 and scale 0.8, a right-hand page moves by -200 plus offset,
                // toward the centre.
                page.translationX = if (position > 0) {
                    -page.width * (1 - finalScale) + offset //positive position page offset
                } else {
                    page.width * (1 - finalScale) + offset  //negative position page offset
                }
            }
            ViewPager2.ORIENTATION_VERTICAL -> {
                page.translationY = if (position > 0) {
                    -page.width * (1 - finalScale) + offset //positive position page offset
                } else {
                    page.width * (1 - finalScale) + offset //negative position page offset
                }
            }
            else -> {
                // Thrown on every call, not at construction.
                throw IllegalArgumentException("Gives correct orientation value, ViewPager2.ORIENTATION_HORIZONTAL or ViewPager2.ORIENTATION_VERTICAL")
            }
        }

        //页面透明度
        if (unSelectedItemAlpha == 1f) return
        // Position 0 gives 1, ±0.5 gives 0.75 and ±1 gives 0.5. Beyond that, alpha falls off with
        // the square: position 2 gives 0.125.
        page.alpha = if (position in -1f..1f) { // [-1,0,1] range
            0.5f + (1 - abs(position)) * 0.5f
        } else {
            0.5f / (position * position)
        }
    }
}
