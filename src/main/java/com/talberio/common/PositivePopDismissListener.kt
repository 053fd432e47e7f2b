/*
 * Click handler that only dismisses the given popup window, without notifying any listener.
 */
package com.talberio.common

import android.view.View
import android.widget.PopupWindow

internal class PositivePopDismissListener(
    private val popupWindow: PopupWindow
) : View.OnClickListener {

    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
