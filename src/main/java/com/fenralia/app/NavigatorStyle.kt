package com.fenralia.app

import android.view.Gravity
import android.widget.HorizontalScrollView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** Centers the navigator's tabs when together they are narrower than the navigator. */
fun CommonNavigator.centerStyle() {
    val titles = titleContainer
    if (titles == null) {
        // The title row exists once the navigator is attached to its indicator.
        post { titleContainer?.let { center(it) } }
        return
    }
    center(titles)
}

@JvmName("centerStyleOf")
fun centerStyle(navigator: CommonNavigator) = navigator.centerStyle()

private fun center(titles: android.widget.LinearLayout) {
    (titles.parent as? HorizontalScrollView)?.isFillViewport = true
    titles.gravity = Gravity.CENTER_HORIZONTAL
}
