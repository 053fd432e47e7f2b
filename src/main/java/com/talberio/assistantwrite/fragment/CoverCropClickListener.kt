/*
 * Crops the image at target.uri with uCrop, locked to a ratio:1 aspect, and starts the crop from
 * target.fragment so that fragment receives the result.
 */
package com.talberio.assistantwrite.fragment

import android.net.Uri
import android.view.View

import com.yalantis.ucrop.UCrop

import java.io.File
import java.util.UUID

internal class CoverCropClickListener(
    private val target: CoverBitmapTarget,
    private val ratio: Float
) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = target.fragment.requireContext()
        val cacheDir = context.externalCacheDir
        // A random UUID file name in the external cache dir gives each crop its own output file.
        val uri = Uri.fromFile(File(cacheDir, UUID.randomUUID().toString() + ".jpg"))
        UCrop.of(target.uri, uri)
            .withAspectRatio(ratio, 1f)
            .start(target.fragment.requireActivity(), target.fragment)
    }
}
