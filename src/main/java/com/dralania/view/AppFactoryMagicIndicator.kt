/*
 * Builds a tab strip on the MagicIndicator library. Assigning titles creates a fresh
 * CommonNavigator. Its adapter draws one colour-changing title per entry and a line indicator in
 * the app's tint colour. Each title calls whatever listener is stored at tap time, so
 * setOnTitleClickListener may be called before or after the titles are set.
 */
package com.dralania.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.fenralia.app.model.utils.DefaultBgUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * A row of tab titles in the app's tint colour, underlined under the selected one. Setting titles
 * rebuilds the row; a tap on a title goes to the title click listener.
 */
class AppFactoryMagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MagicIndicator(context, attrs) {
    /**
     * The listener is read when a title is tapped, not when the title is built, so a listener set
     * later still applies. Null means taps do nothing.
     */
    private var onTitleClick: ((Int, String?) -> Unit)? = null

    var titles: List<String?> = emptyList()
        set(value) {
            field = value
            // Each assignment builds a new navigator and adapter, replacing the previous ones. The
            // adapter reads the assigned list value, not the field.
            navigator = CommonNavigator(context).apply {
                adapter = object : CommonNavigatorAdapter() {
                    // The count equals the list size, so an empty list gives an empty strip.
                    override fun getCount(): Int = value.size

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView =
                        ColorTransitionPagerTitleView(context).apply {
                            // Null entries are allowed and are shown as empty text.
                            text = value[index]
                            normalColor = Color.parseColor("#666666")
                            // The tint colour is looked up for each title view from the context
                            // passed in.
                            selectedColor = DefaultBgUtil.getTintColor(context)
                            setOnClickListener { onTitleClick?.invoke(index, value[index]) }
                        }

                    override fun getIndicator(context: Context): IPagerIndicator =
                        LinePagerIndicator(context).apply {
                            // The underline is as wide as the title's content rather than the
                            // whole tab.
                            mode = LinePagerIndicator.MODE_WRAP_CONTENT
                            setColors(DefaultBgUtil.getTintColor(context))
                        }
                }
            }
        }

    fun setOnTitleClickListener(listener: (index: Int, text: String?) -> Unit) {
        onTitleClick = listener
    }
}
