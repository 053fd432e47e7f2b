/*
 * Shows a follow toggle whose selected state picks the followed or unFollow label and repaints its
 * GradientDrawable background in the look chosen by style. setStyle and the constructor assign
 * isSelected to itself only to rerun setSelected and redraw. The dp helpers use the system display
 * density.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

class FollowTextView : AppCompatTextView {

	var unFollow = "＋ 关注"
	var followed = "已关注"
	/**
	 * Computed once at construction, so later density changes do not affect it.
	 */
	var radius = 4.dp2pxFloat()
	private var style = 1

	fun setStyle(style: Int) {
		this.style = style
		// Reassigning the same value reruns setSelected in the new style.
		isSelected = isSelected
	}

	override fun setSelected(selected: Boolean) {
		super.setSelected(selected)
		(background as GradientDrawable).run {
			if (selected) {
				text = followed
				// A style other than 1 or 2 changes only the text.
				when (style) {
					1 -> {
						cornerRadius = radius
						setTextColor(Color.BLACK)
						setColor(Color.TRANSPARENT)
						setStroke(1.dp2px(), Color.parseColor("#E8E8E8"))
					}
					2 -> {
						cornerRadius = radius
						setTextColor(Color.parseColor("#B2ADAD"))
						Color.parseColor("#F4F4F4").let {
							setColor(it)
							setStroke(1, it)
						}
					}
				}
			} else {
				text = unFollow
				when (style) {
					1 -> {
						cornerRadius = radius
						setTextColor(Color.WHITE)
						Color.parseColor("#E41D1D").let {
							setColor(it)
							setStroke(1, it)
						}
					}
					2 -> {
						cornerRadius = radius
						Color.parseColor("#DA2625").let {
							setTextColor(it)
							setColor(Color.TRANSPARENT)
							setStroke(1.dp2px(), it)
						}
					}
				}
			}
		}
	}

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		background = GradientDrawable()
		// Paints the initial unselected look once the drawable exists.
		isSelected = isSelected
		gravity = Gravity.CENTER
	}

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	constructor(context: Context) : this(context, null)


	/**
	 * Adding 0.5 rounds to the nearest pixel, e.g. 1dp at density 2.625 gives 3.125, which becomes
	 * 3.
	 */
	fun Number.dp2px() = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
	fun Number.dp2pxFloat() = (toFloat() * Resources.getSystem().displayMetrics.density)
}
