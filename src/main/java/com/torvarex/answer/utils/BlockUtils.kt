package com.torvarex.answer.utils

import android.content.Context

/** Questions / answers the user chose not to see again, kept on the device. */
object BlockUtils {
    private const val PREFS = "answer_block"

    @JvmStatic
    fun addUserBlockItem(context: Context, id: String) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val ids = HashSet(prefs.getStringSet("ids", emptySet())!!)
        ids.add(id)
        prefs.edit().putStringSet("ids", ids).apply()
    }
}
