/*
 * Extends SharePopGridWindowV2 with its own layout, a close icon that cancels the window, and a
 * bold title.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.newsmodule.R
import com.utils.ClickUtils

open class CustomSharePopGridWindow : SharePopGridWindowV2 {
	/**
	 * findViewById reads contentView during construction, so the superclass constructor must
	 * already have set it; a missing id leaves these fields null.
	 */
	var iv_close: ImageView? = contentView.findViewById(R.id.iv_close)
	var tv_comment_title: TextView? = contentView.findViewById(R.id.tv_comment_title)

	constructor(context: Context) : super(context)

	init {
		iv_close?.setOnClickListener {
			ClickUtils.delayClickable(it)
			cancel()
		}

		tv_comment_title?.includeFontPadding = false

		// Bolds through the paint without changing the typeface.
		tv_comment_title?.paint?.isFakeBoldText = true
	}

	override fun getResLayoutId(): Int {
		return R.layout.layout_custom_sharewin
	}
}
