package com.utils.read

import android.content.Context
import android.util.AttributeSet

/** The small equalizer icon of the read-aloud player bar: com.fenralia.app.view.ReadPlayView2's bars. */
class ReadPlayView4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    com.fenralia.app.view.ReadPlayView2(context, attrs, defStyleAttr)
