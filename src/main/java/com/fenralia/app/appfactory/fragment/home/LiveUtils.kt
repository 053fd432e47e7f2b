package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.tencent.mmkv.MMKV

/** The reminder (clock) for the programme playing on a radio channel. */
object LiveUtils {
    /** When the clock was last tapped (ms), to drop quick repeats. */
    var sClockSetTime = 0L

    /** Sets the reminder for program on channel, or clears it when set; returns whether it is set now. */
    fun clockSet(context: Context, program: ArticleItem?, channel: ArticleItem?): Boolean {
        if (program == null) return false
        val key = "live_clock_" + program.id
        val set = !MMKV.defaultMMKV().decodeBool(key, false)
        MMKV.defaultMMKV().encode(key, set)
        val map: MutableMap<String, Any> = mutableMapOf("user_id" to UserInfo.getUserInfo(context).userid,
            "content_id" to (channel?.id ?: program.id), "type" to 3, "playbill_id" to program.id, "name" to (program.title ?: ""))
        val api = DataInvokeUtil.getLanmeLorApi()
        (if (set) api.appointment(map) else api.cancelAppointment(map)).compose(RxUtils.schedulersTransformer())
            .subscribe({}, { it.printStackTrace() })
        return set
    }
}
