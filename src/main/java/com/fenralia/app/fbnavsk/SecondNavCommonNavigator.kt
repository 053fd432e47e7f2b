package com.fenralia.app.fbnavsk

import android.app.Activity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** The navigator of a SecondNav's tab bar, knowing its page and whether the bar is the rect (boxed) style. */
class SecondNavCommonNavigator(
    val isRectStyle: Boolean,
    val secondNav: SecondNav,
    activity: Activity
) : CommonNavigator(activity)
