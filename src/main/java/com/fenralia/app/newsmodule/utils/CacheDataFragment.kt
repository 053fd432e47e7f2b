@file:JvmName("CacheDataKt")

package com.fenralia.app.newsmodule.utils

import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.BaseMessageReciver

/** First-page cache of a list fragment, kept under the catalog id (see CacheData). */
fun Fragment.saveData(navId: String?, json: String) = CacheData.saveData(context, navId ?: "", json)

fun <T : BaseMessageReciver> Fragment.readData(navId: String?, javaClass: Class<T>): T? = CacheData.readData(context, navId ?: "", javaClass)
