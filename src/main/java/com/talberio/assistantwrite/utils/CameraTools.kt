package com.talberio.assistantwrite.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import com.fenralia.app.appfactory.utils.CameraToolsKt
import java.io.File

object CameraTools {
    /** Opens the camera for a photo (answer to fragment with requestCode); the file it is written to. */
    fun takePhoto(activity: Activity?, fragment: Fragment, requestCode: Int): File =
        CameraToolsKt.useCamera(activity ?: fragment.requireActivity(), fragment, requestCode, true)
}
