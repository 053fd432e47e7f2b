package com.fenralia.app.assembly.service

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.graphics.drawable.DrawableCompat
import org.jetbrains.anko.withAlpha

/**
 * Stateless helpers for dp and px conversion, screen size, color state lists, tinting, rounded
 * shape backgrounds and window transparency. QuickPopWindow uses setWindowAlpha to dim the host
 * activity around a popup and to restore it; the other helpers stand alone.
 */
object LUtils {

    fun dp2px(context: Context, dpValue: Float): Int {

        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5, which becomes 28px.
        return (dpValue * scale + 0.5f).toInt()
    }


    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // The reverse of dp2px with the same rounding: 28px at density 2.75 gives 10.18 + 0.5,
        // which truncates to 10.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun getScreenRealSize(context: Activity): IntArray {
        val point=Point();
        // getRealSize reports the whole display, including the areas taken by system bars.
        context.windowManager.defaultDisplay.getRealSize(point)
        return intArrayOf(point.x,point.y)
    }

    fun getScreenRectSize(context: Activity): IntArray {
        val metrics = DisplayMetrics()
        // getMetrics reports the area available to the app, which can be smaller than the real
        // size.
        context.windowManager.defaultDisplay.getMetrics(metrics)
        return intArrayOf(metrics.widthPixels,metrics.heightPixels)
    }

    /**
     * 获取可用状态的字体颜色 enabledColor 可用状态的颜色，不可用时使用 disabledAlpha 透明度
     */
    fun getEnabledColorStateList(enabledColor: Int,disabledAlpha:Int=125): ColorStateList {
        val colors =
            intArrayOf(enabledColor,enabledColor.withAlpha(disabledAlpha) )
        val states = arrayOfNulls<IntArray>(2);
        states[0] = intArrayOf(android.R.attr.state_enabled)
        // ColorStateList uses the first state set that matches, and an empty set matches anything,
        // so it must stay last as the fallback for the disabled color.
        states[1] = intArrayOf()
        return ColorStateList(states, colors)
    }

    /**
     * 获取选中状态的字体颜色 selectedColor 选中的颜色 unSelectedColor 未选中的颜色
     */
    fun getSelectedColorStateList(
        unSelectedColor: Int,
        selectedColor: Int
    ): ColorStateList {
        val colors =
            intArrayOf(
                selectedColor,
                unSelectedColor,

                )
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(
            android.R.attr.state_selected


            )
        // The same fallback rule applies: the unselected color is used whenever state_selected is
        // absent.
        states[1] = intArrayOf()
        return ColorStateList(states, colors)
    }

    /**
     * 着色
     */
    fun tintDrawable(drawable: Drawable, color: Int): Drawable {
        // Tinting goes through DrawableCompat so it also works on platform versions without native
        // tint support.
        val wrap = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrap, color)
        return wrap
    }


    /**
     * 创建 背景
     *
     * @param solidColor 填充色
     * @param radius     圆角大小
     * @param strokeColor   边框色
     * @param width      边框宽度
     * @return Drawable
     */
    fun getGradientDrawable(
        solidColor: Int,
        radius: Float,
        strokeColor: Int,
        width: Int
    ): GradientDrawable? {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(solidColor)
        gradientDrawable.cornerRadius = radius
        gradientDrawable.setStroke(width, strokeColor)
        return gradientDrawable
    }

    /**
     * @param solidColor 填充色
     * @param radii      各个角的圆角大小
     * @param strokeColor   边框色
     * @param width      边框宽度
     */
    fun getGradientDrawable(solidColor: Int, radii: FloatArray, strokeColor: Int, width: Int): GradientDrawable? {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(solidColor)
        // GradientDrawable expects eight values here, an x and a y radius for each corner.
        gradientDrawable.cornerRadii = radii
        gradientDrawable.setStroke(width, strokeColor)
        return gradientDrawable
    }



    /**
     * 设置窗口透明度
     */
    fun setWindowAlpha(activity: Context, alpha: Float) {
        // Non-Activity contexts are ignored, because only an Activity has a window to change.
        if (activity is Activity){
            val attributes = activity.window.attributes;
            attributes.alpha = alpha

            if (alpha < 1) {
                // Dim-behind is added only for values below 1; alpha 1 leaves the flag as it is.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Assigning the attributes back is what applies the change to the window.
            activity.window.attributes = attributes;
        }

    }

}
