/*
 * A plain RelativeLayout whose only change is logging each visibility change under the APPTAG tag.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout

class LoadingViewWrapper : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The raw int is logged, for example 0 for VISIBLE and 8 for GONE.
        Log.w("APPTAG", "visible:" + visibility)
    }
}
