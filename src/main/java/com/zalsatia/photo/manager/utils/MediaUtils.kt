package com.zalsatia.photo.manager.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.zalsatia.photo.manager.bean.Media
import com.zalsatia.photo.manager.bean.MediaBean
import com.zalsatia.photo.manager.interfaces.MediaObtainListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MediaUtils {

    /** Reads the device's pictures (type Media.IMAGE) or videos off the main thread and hands them to listener on it. */
    @JvmStatic
    fun getMediaListOfType(context: Context?, type: Int, listener: MediaObtainListener) {
        val resolver = context?.applicationContext?.contentResolver ?: return
        Thread {
            val uri = if (type == Media.IMAGE) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val columns = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, "bucket_display_name")
            val list = ArrayList<Media>()
            val folders = LinkedHashMap<String, MutableList<Media>>()
            val days = LinkedHashMap<String, MutableList<Media>>()
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            runCatching {
                resolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { c ->
                    while (c.moveToNext()) {
                        val media = Media().apply {
                            path = c.getString(0)
                            displayName = c.getString(1)
                            size = c.getLong(2)
                            this.type = type
                        }
                        list.add(media)
                        folders.getOrPut(c.getString(4) ?: "") { ArrayList() }.add(media)
                        days.getOrPut(day.format(Date(c.getLong(3) * 1000))) { ArrayList() }.add(media)
                    }
                }
            }
            Handler(Looper.getMainLooper()).post {
                listener.onMediaList(list)
                listener.onMediaMapList(folders)
                listener.onSectionedList(days.map { MediaBean(it.key, it.value) })
            }
        }.start()
    }
}
