/*
 * Pairs a payload with its add time and type, and works out a day header for it on first read.
 * dateTypeString parses addTime, formats a label and caches it in _dateTypeString.
 */
package com.fenralia.app.appfactory.fragment.home

import com.fenralia.app.nav2.utils.DateUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class PageRecords<T>(
    val addTime: String?,
    val ralaInfo: T,
    val typeNew: Int,
    var showDateTitle: Boolean = false
) {
    private var _dateTypeString: String? = null

    val dateTypeString: String get() {
        // An empty cached value counts as not cached, so a time that failed to parse is parsed
        // again on every read.
        if (_dateTypeString?.isEmpty() == false) {
            return _dateTypeString!!
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        return try {
            // A null addTime throws here and is caught below, giving an empty label.
            val parse = sdf.parse(addTime!!)
            if (parse != null) {
                val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                val format = sdf1.format(parse)
                // On the current calendar day the result is a fixed label. Any other day drops the
                // first five characters (year and dash) and appends DateUtils.getWeek.
                val result = if (format == sdf1.format(Date())) {
                    "今天"
                } else {
                    format.substring(5) + " " + DateUtils.getWeek(parse)
                }
                _dateTypeString = result
                _dateTypeString!!
            } else {
                _dateTypeString = ""
                _dateTypeString!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
            _dateTypeString = ""
            _dateTypeString!!
        }
    }
}
