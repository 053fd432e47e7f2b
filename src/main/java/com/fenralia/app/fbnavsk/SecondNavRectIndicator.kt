package com.fenralia.app.fbnavsk

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * The indicator of the rect (boxed) second navigation: a white pill as wide as the selected tab,
 * drawn behind its title (SecondNav sets its height, radius and offset).
 */
class SecondNavRectIndicator(context: Context) : LinePagerIndicator(context) {
    init {
        mode = MODE_MATCH_EDGE
        setColors(Color.WHITE)
    }
}
