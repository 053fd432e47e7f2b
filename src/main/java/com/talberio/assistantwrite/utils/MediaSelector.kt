package com.talberio.assistantwrite.utils

import android.content.Intent
import com.zalsatia.photo.manager.bean.Media

/** What the pickers hand back: the chosen media under "medias". */
object MediaSelector {
    const val KEY = "medias"

    fun obtainResult(data: Intent?): List<Media>? = data?.getParcelableArrayListExtra(KEY)
}
