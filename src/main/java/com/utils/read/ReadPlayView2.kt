package com.utils.read

import android.content.Context
import android.util.AttributeSet

/** The same equalizer view as com.fenralia.app.view.ReadPlayView2, under the name the list holders import. */
class ReadPlayView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    com.fenralia.app.view.ReadPlayView2(context, attrs, defStyleAttr)
