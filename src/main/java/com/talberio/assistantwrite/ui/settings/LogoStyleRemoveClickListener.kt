/*
 * Handles a click on a logo style row by removing its view from the logo style container; no
 * manuscript data is changed.
 */
package com.talberio.assistantwrite.ui.settings

import android.view.View
import android.widget.LinearLayout
import com.talberio.assistantwrite.R

class LogoStyleRemoveClickListener(private val outer: LogoStyleHandler, private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.activity.findViewById<LinearLayout>(R.id.logoStyleContainer).removeView(itemView)
    }
}
