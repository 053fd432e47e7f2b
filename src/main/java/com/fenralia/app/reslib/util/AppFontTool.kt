@file:JvmName("AppFontTool")

package com.fenralia.app.reslib.util

import android.widget.TextView

/** Shows the text in the app's font, when the app has one. */
fun TextView.setTextViewFont() = AppFontToolKt.setTextViewFont(this)

@JvmName("setTextViewFontOf")
fun setTextViewFont(textView: TextView?) = AppFontToolKt.setTextViewFont(textView)
