package com.fenralia.app.newsmodule.fragment.ugc

import android.app.Activity
import java.io.File

/** Starts the system camera (appfactory's CameraToolsKt) and keeps the file the capture goes to. */
object CameraToolsKt {
    /** the file of the last capture started */
    var file: File? = null

    fun useCamera(context: Activity, requestCode: Int, isPhoto: Boolean = true) {
        file = com.fenralia.app.appfactory.utils.CameraToolsKt.useCamera(context, null, requestCode, isPhoto)
    }
}
