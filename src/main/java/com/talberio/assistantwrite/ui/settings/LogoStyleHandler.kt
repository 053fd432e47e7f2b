package com.talberio.assistantwrite.ui.settings

import android.widget.LinearLayout

/** The cover pictures listed on the publish settings (activity), a row each with a "删除". */
class LogoStyleHandler(val activity: NextSettingActivity) {
    fun addRow(container: LinearLayout, picture: String) =
        activity.row(container, picture) { LogoStyleRemoveClickListener(this, it) }
}
