package com.talberio.user.tools

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Day labels of the statistics filter (the same "yyyy-MM-dd" form the filter window writes for picked days). */
object DateTools {
    @JvmStatic
    fun dateFormat(c: Calendar): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.time)
}
