package com.talberio.common

import android.widget.PopupWindow

object NoticeUtils {
    /** What the two buttons of a choice pop-up do; each gets the pop-up, to dismiss when it is done. */
    interface NoticeActionListener {
        fun onPositive(popupWindow: PopupWindow)
        fun onNegative(popupWindow: PopupWindow)
    }
}
