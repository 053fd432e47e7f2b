package com.fenralia.app.model.utils

import android.content.Context
import com.tencent.mmkv.MMKV

/** The server's placeholder picture for a state view type ("loading", "network", "noContent"), "" for none. */
fun getPlaceholderPath(context: Context?, type: String?): String =
    MMKV.defaultMMKV().getString("PLACEHOLDER_$type", "") ?: ""

fun savePlaceholderPath(context: Context?, type: String, path: String?) {
    MMKV.defaultMMKV().putString("PLACEHOLDER_$type", path ?: "")
}
