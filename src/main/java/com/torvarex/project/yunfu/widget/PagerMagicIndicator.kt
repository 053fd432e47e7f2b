package com.torvarex.project.yunfu.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.fenralia.app.model.utils.DefaultBgUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * The tab indicator of the organisation screen, which keeps the ViewPager2 it is bound to: a tab
 * for each of its pages (the messages, my organisation) turns the pager to it.
 */
class PagerMagicIndicator(context: Context, attrs: AttributeSet?) : MagicIndicator(context, attrs) {
    private val titles = arrayOf("组织消息", "我的组织")

    var viewPager2: ViewPager2? = null
        set(pager) {
            field = pager
            navigator = CommonNavigator(context).apply {
                isAdjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount() = titles.size

                    override fun getTitleView(context: Context, index: Int) = SimplePagerTitleView(context).apply {
                        text = titles[index]
                        normalColor = Color.GRAY
                        selectedColor = DefaultBgUtil.getTintColor(context)
                        setOnClickListener { pager?.currentItem = index }
                    }

                    override fun getIndicator(context: Context) = LinePagerIndicator(context).apply {
                        setColors(DefaultBgUtil.getTintColor(context))
                    }
                }
            }
        }
}
