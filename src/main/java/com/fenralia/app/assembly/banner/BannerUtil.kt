/*
 * Sets up a live-stream status badge made of a text label, an optional background container and an
 * optional play animation view. The state code picks the label, the leading icon, the tint of the
 * shared background drawable and whether the animation runs. Unknown codes hide the container.
 * Common styling is applied before the branch, so it holds for every state, including those that
 * return early.
 */
package com.fenralia.app.assembly.banner

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.R
import com.fenralia.app.view.ReadPlayView2
import org.jetbrains.anko.textColor

object BannerUtil {


    /**
     * 针对不同的状态设置直播状态标签的文案、图标和背景 微直播
     */
    fun setNewsTitle(state: Int, stateLayout: View?, readPlayView: ReadPlayView2?, stateText: TextView) {

        // Applied for every state before the branch, even for unknown codes and for states that
        // return early because stateLayout is null.
        stateText.includeFontPadding = false
        stateText.textSize = 11F
        stateLayout?.setPadding(12, 6, 12, 6)
        stateLayout?.visibility = View.VISIBLE
        // The animation is paused up front and only state 1 restarts it, so every other state
        // leaves it stopped.
        readPlayView?.pause()
        stateText.textColor = Color.parseColor("#FFFFFF")
        val buffer = StringBuffer()
        var width = 0F
        when (state) {
            0 -> {
                //预约 -- 显示预约图标

                if (stateLayout == null) return


                // State 0 hides the animation and shows the booking icon at the start of the text,
                // on a background tinted #FF8714.
                readPlayView?.visibility = View.GONE
                stateText.setText("预约")
                // The non-null assertion throws if the drawable resource cannot be loaded.
                val tvIcon =
                    ContextCompat.getDrawable(stateLayout.context, R.drawable.icon_image_live_yuyue)!!
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(tvIcon, null, null, null)
                stateLayout.setBackground(
                    Utility.tintDrawable(
                        Color.parseColor("#FF8714"),
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            R.drawable.micro_live_play_state_bg
                        )
                    )
                )

                width += stateText.resources.getDimension(R.dimen.dimen13) + stateText.paint.measureText(
                    stateText.text.toString()
                ) + tvIcon.intrinsicWidth
            }
            1 -> {
                // 直播中 -- 显示动画播放
                if (stateLayout == null) return
                // Only state 1 makes the animation visible, paints it white and starts it.
                readPlayView?.visibility = View.VISIBLE
                readPlayView?.setPaintColor(Color.WHITE)
                readPlayView?.start()

                stateText.setText("直播中")
                // Clearing the compound drawables matters because an icon left on this TextView by
                // an earlier call with state 0 or 3 would otherwise stay.
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                stateLayout.setBackground(
                    Utility.tintDrawable(
                        Color.parseColor("#FF8714"),
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            R.drawable.micro_live_play_state_bg
                        )
                    )
                )

                width += stateText.resources.getDimension(R.dimen.dimen26) + stateText.paint.measureText(
                    stateText.text.toString()
                )

            }
            2 -> {
                // 结束
                if (stateLayout == null) return

                // State 2 uses the same background drawable tinted grey #666666, with no icon and
                // no animation.
                readPlayView?.visibility = View.GONE
                stateText.setText("结束")
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                stateLayout.setBackground(
                    Utility.tintDrawable(
                        Color.parseColor("#666666"),
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            R.drawable.micro_live_play_state_bg
                        )
                    )
                )
                width += stateText.resources.getDimension(R.dimen.dimen12) + stateText.paint.measureText(
                    stateText.text.toString()
                )
            }
            3 -> {
                // 回看
                if (stateLayout == null) return

                readPlayView?.visibility = View.GONE
                stateText.setText("回看")
                // This repeats the white text color already set before the branch.
                stateText.textColor = Color.parseColor("#FFFFFF")
                val tvIcon =
                    ContextCompat.getDrawable(stateLayout.context, R.drawable.icon_live_huikan_tag)!!
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(tvIcon, null, null, null)
                // The eight-digit tint includes an alpha byte, so this background is partly
                // transparent, unlike the opaque tints of the other states.
                stateLayout.setBackground(
                    Utility.tintDrawable(
                        Color.parseColor("#7D6E6958"),
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            R.drawable.micro_live_play_state_bg
                        )
                    )
                )

                width += stateText.resources.getDimension(R.dimen.dimen13) + stateText.paint.measureText(
                    stateText.text.toString()
                ) + tvIcon.intrinsicWidth
            }
            else -> {
                // Any other code only hides the container; the label text, icon and background
                // keep whatever an earlier call set.
                stateLayout?.visibility = View.GONE
            }

        }
        if (width != 0f) {
            val space = " "
            val doDCount = (width / stateText.paint.measureText(space)).toInt() + 2
            for (index in 0 until doDCount) {
                buffer.append(space)
            }
        }

    }


}
