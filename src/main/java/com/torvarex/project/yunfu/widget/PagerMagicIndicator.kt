package com.torvarex.project.yunfu.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/** The tab indicator of the organisation screen, which keeps the ViewPager2 it is bound to. */
class PagerMagicIndicator(context: Context, attrs: AttributeSet?) : MagicIndicator(context, attrs) {
    var viewPager2: ViewPager2? = null
}
