/*
 * Keeps followed ids in memory: update toggles an id in or out and posts NotifyEvent(0) on the
 * default EventBus, and isFollow checks the same list.
 */
package com.fenralia.app.model.news

import com.fenralia.app.util.NotifyEvent
import org.greenrobot.eventbus.EventBus

object Follow {
    @JvmStatic
    val ids = mutableListOf<String>()

    @JvmStatic
    fun isFollow(id: String?): Boolean {
        return if (id == null) false else ids.contains(id)
    }

    @JvmStatic
    fun update(id: String?) {
        if (id == null) return
        if (ids.contains(id)) {
            ids.remove(id)
        } else {
            ids.add(id)
        }
        EventBus.getDefault().post(NotifyEvent(0))
    }
}
