package com.utils.read

import android.content.Context
import android.util.AttributeSet

/** The equalizer view of com.fenralia.app.view.ReadPlayView, under the name the channel list imports. */
class ReadPlayView3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    com.fenralia.app.view.ReadPlayView(context, attrs, defStyleAttr)
