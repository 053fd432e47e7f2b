/*
 * Works out the tab bar's unselected and selected text colors, underline color, text sizes and
 * item spacing. Each value is decided either from the app-wide server config or from a per-page
 * NavigateTableStyle. Each style-taking overload hands a null style to its global-config
 * counterpart, except the underline color, which returns 0. Colors come back as ARGB ints, parsed
 * from config strings, with resource or tint colors as fallbacks. Sizes come back in pixels,
 * converted from config numbers that are divided by 3 before the dp conversion.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils

import androidx.core.util.Pair

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.NavigateTableStyle
import com.fenralia.app.reslib.util.HomePageEntrance

/**
 * Returns Pair(unselected, selected). With no selected type configured, tabs are light black and
 * the selected tab uses the app tint color.
 */
fun getTabLayoutStateColor(context: Context): Pair<Int, Int> {

    val unselectColor: Int
    val selectColor:Int
    val showSelType = AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type
    val frameType =AppFactoryGlobalConfig.getAppServerConfigInfo(context).frame
    if (TextUtils.isEmpty(showSelType)) {
        if (HomePageEntrance.isHomeActivityInstance(context) && "2" == frameType) {
            unselectColor = context.resources.getColor(R.color.light_black_color)
            selectColor = DefaultBgUtil.getTintColor(context)
        } else {
            unselectColor = if ("8".equals(frameType)) {
                context.resources.getColor(R.color.light_black_color)
            } else {
                context.resources.getColor(R.color.light_black_color)
            }
            selectColor = DefaultBgUtil.getTintColor(context)
        }
    } else {
        // 默认黑色
        unselectColor = if ("2" == AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_unselected_type ) {
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_unselected_color)
            } catch (e: Exception) {
                context.resources.getColor(R.color.light_black_color)
            }
        } else {
            context.resources.getColor(R.color.light_black_color)
        }
        // Selected type "3" parses a custom color and falls back to the unselected color. "2" uses
        // the tint color. Any other value makes the selected color equal the unselected one, so a
        // tab does not change color when chosen.
        selectColor = if ("3" == AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type ) {
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_color)
            } catch (e: Exception) {
                unselectColor
            }
        } else if ("2" == AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type ) {
            DefaultBgUtil.getTintColor(context)
        }
        else{
            unselectColor
        }

    }
    return Pair.create(unselectColor, selectColor)
}

/**
 * A call with only a context resolves to the one-argument function above, so this path runs for a
 * given style or an explicit null. Here the types are numbers, and both colors start as the tint
 * color, which a failed parse leaves in place. Selected type 1 copies the unselected color, 3
 * parses a custom one, and any other value keeps the tint.
 */
fun getTabLayoutStateColor(context: Context,tableStyle:NavigateTableStyle?=null):Pair<Int,Int>{
    if (tableStyle == null){
       return getTabLayoutStateColor(context);
    }
    var unselectColor:Int = DefaultBgUtil.getTintColor(context)
    var selectColor:Int = DefaultBgUtil.getTintColor(context)
    if (tableStyle.navigate_show_unselected?.type == 2) {
       try {
           unselectColor = Color.parseColor(tableStyle.navigate_show_unselected?.color?:"")
       }
       catch (e:Exception){
           e.printStackTrace()
       }
    }
   if (tableStyle.navigate_show_selected?.type == 1){
       selectColor = unselectColor;
   }
   else if (tableStyle.navigate_show_selected?.type == 3){
       try {
           selectColor = Color.parseColor(tableStyle.navigate_show_selected?.color?:"")
       }
       catch (e:Exception){
           e.printStackTrace()
       }
   }
    return Pair.create(unselectColor,selectColor)
}

/**
 * Returns 0, a fully transparent color, for an explicit null style, for an underline flag other
 * than 1, and for an unparseable color. It does not fall back to the global config.
 */
fun getIndicatorLineColor(context: Context,tableStyle:NavigateTableStyle?=null):Int{
    return if(tableStyle == null){
     0
    }
   else{
        if (tableStyle.navigate_show_underline== 1){
           try {
               Color.parseColor(tableStyle.navigate_show_underline_color?:"")
           }
           catch (e:Exception){
              e.printStackTrace()
               0
           }
       }
        else{
           0
       }
    }
}

/**
 * With the underline on and no color configured, the line is white for frame "2" or "8" and the
 * tint color otherwise. With a color configured, getUnderLineColor() decides. With the underline
 * off the result is 0.
 */
fun getIndicatorLineColor(context: Context): Int {
    val underlineLineShowState = AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_underline_color
    val frameType =AppFactoryGlobalConfig.getAppServerConfigInfo(context).frame
    val lineColor:Int
    if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_underline == 1) {
        if (TextUtils.isEmpty(underlineLineShowState)) {
            lineColor = if ("2" != frameType && "8" != frameType) {
                DefaultBgUtil.getTintColor(context)
            } else {
                Color.WHITE
            }
        } else {
            lineColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getUnderLineColor()
        }
    } else {
       lineColor = 0
    }
    return  lineColor
}

/**
 * Base size from the checked-text dimension. When the tenantid string equals the tenant_jiangxi
 * string, it is replaced by dimen18 in whole pixels.
 */
fun getTableIndicatorTextSize(context: Context): Float {
    var textSize = context.resources.getDimension(R.dimen.appfactory_topcatalog_checked_textsize)
    if (context.resources.getString(R.string.tenantid) == context.resources.getString(
            R.string.tenant_jiangxi
        )
    ) {
        textSize = context.resources.getDimensionPixelOffset(R.dimen.dimen18).toFloat()
    }
    return textSize;
}

fun getTableIndicatorTextSize(context: Context,tableStyle:NavigateTableStyle?=null):Float{
    if (tableStyle == null){
        return getTableIndicatorTextSize(context);
    }
    var textSize = context.resources.getDimension(R.dimen.appfactory_topcatalog_checked_textsize)
    // font_size_select is divided by 3 before the dp conversion: 54 gives 18dp, which at density 3
    // becomes 54.5 pixels. The tenant check below runs afterwards and overrides this.
    if (tableStyle.font_size_select>0){
        textSize = dp2px(context,tableStyle.font_size_select/3f)
    }
    if (context.resources.getString(R.string.tenantid) == context.resources.getString(
            R.string.tenant_jiangxi
        )
    ){
        textSize = context.resources.getDimensionPixelOffset(R.dimen.dimen18).toFloat()
    }
    return textSize
}

/**
 * Size for the selected tab. Without a style, navigate_show_size 1 adds dimen3 to the normal size.
 * With a style, a positive font_size_selected is used only when navigate_show_size is 1, otherwise
 * the style's normal size applies. A style without font_size_selected uses its normal size, plus
 * dimen3 when navigate_show_size is 1.
 */
fun getTableIndicatorScaleTextSize(context: Context,tableStyle:NavigateTableStyle?=null):Float{
    var textSize:Float;
    if (tableStyle == null){
        textSize = if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_size== 1){
           getTableIndicatorTextSize(context) + context.resources.getDimension(R.dimen.dimen3);
        }
        else{
            getTableIndicatorTextSize(context);
        }
    }
    else{
        textSize = if (tableStyle.font_size_selected>0){
            if (tableStyle.navigate_show_size == 1){
                dp2px(context,tableStyle.font_size_selected/3f)
            }
            else{
                getTableIndicatorTextSize(context,tableStyle);
            }
        }
        else{
            val fontSize = getTableIndicatorTextSize(context,tableStyle);
            if (tableStyle.navigate_show_size == 1){
                fontSize  +  context.resources.getDimension(R.dimen.dimen3);
            }
            else{
                fontSize;
            }
        }
    }
    return textSize
}

/**
 * Adds 0.5 after scaling but keeps the float, so 10dp at density 2.75 gives 28.0.
 */
fun dp2px(context: Context, dipValue: Float): Float {
    val scale: Float = context.resources.displayMetrics.density
    return dipValue * scale + 0.5f
}

//sp转px
fun sp2px(context: Context, spValue: Float): Float {
    // scaledDensity includes the user's font scale setting, and unlike dp2px no 0.5 is added.
    val foScale: Float = context.resources.displayMetrics.scaledDensity
    return spValue * foScale
}
/**
 * Configured spacing is divided by 3 and converted from dp on normal devices, while on an ad
 * machine it becomes pixels directly: 30 gives 10dp, or 12 pixels on an ad machine. Zero or
 * negative spacing uses the btnmargin dimension.
 */
fun getTableIndicatorGap(context: Context): Int {

    val singleWidth1 = AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_spacing
    var singleWidth = 0
    if (singleWidth1 > 0) {
        singleWidth = if (!Utility.isAdMachine(context)){
            Utility.dpToPx(context, singleWidth1 /3f);
        }else{
            // 广告机按固定比例换算
            (singleWidth1/2.5f).toInt();
        }
    } else {
        singleWidth = context.resources.getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin)
    }
    return singleWidth
}

/**
 * A style whose spacing is not positive falls back to the global-config version, which may still
 * apply the app-wide spacing.
 */
fun getTableIndicatorGap(context: Context,tableStyle:NavigateTableStyle?=null,needMod:Boolean = true):Int{
    if (tableStyle == null) {
       return getTableIndicatorGap(context)
    }
    else{
        val singleWidth1 = tableStyle.navigate_show_spacing
        if (singleWidth1 > 0) {
            return if (!Utility.isAdMachine(context)){
                Utility.dpToPx(context, singleWidth1 /3f);
            }else{
                // 广告机按固定比例换算
                (singleWidth1/2.5f).toInt();
            }
        } else {
            return getTableIndicatorGap(context);
        }
    }
}
