/*
 * Click handler that hands its popup window to the notice listener's negative callback and does
 * nothing else itself.
 */
package com.talberio.common

import android.view.View
import android.widget.PopupWindow

internal class ChoicePopNegativeListener(
    private val listener: NoticeUtils.NoticeActionListener,
    private val popupWindow: PopupWindow
) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.onNegative(popupWindow)
    }
}
