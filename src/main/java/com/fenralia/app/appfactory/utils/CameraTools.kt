/*
 * Builds a capture intent for a photo or a video, creates a timestamp-named output file in the
 * app's camera folder on external storage, and passes that file's URI to the camera app. It then
 * starts the camera for a result, from the fragment if one is given and otherwise from the
 * activity. The caller keeps the returned File to read the capture when the result for requestCode
 * arrives.
 */
package com.fenralia.app.appfactory.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import java.io.File

object CameraToolsKt {
    /**
     *   isPhoto 为 true 时拍照，否则拍摄录像
     */
    fun useCamera(context: Activity, fragment: Fragment?, requestCode: Int, isPhoto: Boolean = true): File {
        val intent = Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val path: String
        if (isPhoto) {
            intent.action = MediaStore.ACTION_IMAGE_CAPTURE
            path = System.currentTimeMillis().toString() + ".jpg";
        } else {
            intent.action = MediaStore.ACTION_VIDEO_CAPTURE
            path = System.currentTimeMillis().toString() + ".mp4";
        }
        val dir = File(Environment.getExternalStorageDirectory(), context.packageName + "/camera")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, path)
        file.parentFile.mkdirs()
        file.setWritable(true);
        val authority = context.packageName + ".fileProvider";
        // Above API 23 a content URI under the authority packageName.fileProvider is passed, which
        // needs a matching FileProvider declared for this folder; older versions get a plain file
        // URI.
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            if (Build.VERSION.SDK_INT > 23) FileProvider.getUriForFile(
                context,
                authority,
                file
            ) else Uri.fromFile(file)
        );
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
        MediaScanner(context).scanFile(file, null);
        return file;
    }
}
