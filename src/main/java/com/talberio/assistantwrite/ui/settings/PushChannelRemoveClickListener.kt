/*
 * Handles a click on a push channel row by removing the row's view from the WeChat container and
 * its PushChannel from the activity's manuscript.
 */
package com.talberio.assistantwrite.ui.settings

import android.view.View
import android.widget.LinearLayout
import com.talberio.assistantwrite.R
import com.talberio.repository.model.PushChannel

class PushChannelRemoveClickListener(private val itemView: View, private val channel: PushChannel, private val activity: NextSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<LinearLayout>(R.id.weChatContainer).removeView(itemView)
        // If pushChannels is null, only the view is removed.
        activity.manuscript.pushChannels?.remove(channel)
    }
}
