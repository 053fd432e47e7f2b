/*
 * Builds a bottom sheet dialog offering camera, gallery and cancel, and returns it unshown for the
 * caller to show. The camera option asks for camera permission, then opens the camera with request
 * code 123023. The gallery option asks for storage permission, then opens PictureSelector in
 * single-choice mode. The context must be a FragmentActivity, since both options cast it; picked
 * images come back through the activity's onActivityResult.
 */
package com.fenralia.app.newsmodule.utils

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.CameraToolsKt
import com.fenralia.app.view.GlideEngine

object PhotoSelectKit {

    fun optBottomSheet(context: Context,pictureMineType:Int,cameraPermissionTips:String?,storagePermissionTips: String?,showCamera:Boolean=true): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.MBottomSheetDialog)
        val dialogView: View =
            View.inflate(context, R.layout.jscn_avatar_dialog_bottomsheet, null)
        dialog.setContentView(dialogView)
        // The behavior comes from the sheet container that wraps the content view, so this must
        // follow setContentView.
        val behavior = BottomSheetBehavior.from(dialogView.parent as View)
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(p0: View, p1: Float) {

            }

            override fun onStateChanged(bottomsheet: View, state: Int) {
                // State 5 is BottomSheetBehavior.STATE_HIDDEN, so swiping the sheet away also
                // dismisses the dialog.
                if (state == 5) {
                    dialog.dismiss()
                }
            }
        })
        dialogView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        // The sheet closes before the permission request; a refusal does nothing further.
        dialogView.findViewById<View>(R.id.camera).setOnClickListener {
            dialog.dismiss()
            PermissionUtil.invokeCameraPermission(context as FragmentActivity,cameraPermissionTips,object : IPermissionsAgree{
                override fun onRefuse() {
                }

                // A grant during this request and a permission already held take the same path.
                override fun onAgree() {
                    dialog.dismiss()
                    CameraToolsKt.useCamera(context as Activity, 123023, true)
                }

                override fun hasPermissions() {
                    dialog.dismiss()
                    CameraToolsKt.useCamera(context as Activity, 123023, true)
                }
            })

        }
        dialogView.findViewById<View>(R.id.photo).setOnClickListener { view: View? ->
            dialog.dismiss()
            PermissionUtil.invokeStoragePermission(context as FragmentActivity, storagePermissionTips,object: IPermissionsAgree {
                override fun onRefuse() {

                }

                override fun onAgree() {
                    dialog.dismiss()
                    // pictureMineType is passed through as the gallery type for openGallery.
                    openPhoto(context,pictureMineType,showCamera)
                }

                override fun hasPermissions() {
                    dialog.dismiss()
                    openPhoto(context,pictureMineType,showCamera)
                }
            })


        }
        return dialog
    }
    /**
     * Shows three images per row with no cropping, GIFs and preview turned off. A camera tile
     * appears in the grid when showCamera is true.
     */
    private fun openPhoto(context: Context,pictureSelectorConfig:Int,showCamera:Boolean=true) {
        PictureSelector.create(context as Activity)
            .openGallery(pictureSelectorConfig)
            .imageEngine(GlideEngine.createGlideEngine())
            .imageSpanCount(3)// 每行显示个数 int
            .enableCrop(false)
            .cropCompressQuality(70)
            .compress(true)// 是否压缩 true or false
            .minimumCompressSize(800)// 小于800kb的图片不压缩
            .isGif(false)// 是否显示gif true or false
            .previewImage(false)
            .isCamera(showCamera)
            .selectionMode(PictureConfig.SINGLE)
            .forResult(PictureConfig.SINGLE); // 结果回调onActivityResult code;
    }
}
