package com.fenralia.app.nav2.toolbar

import android.content.Intent
import com.fenralia.app.model.interfaces.IPermissionsAgree

/** Opens the QR-code scanner once the camera may be used (granted now or before). */
class PermissionAgreeCallback(private val toolBar: HqySbToolBar) : IPermissionsAgree {
    override fun permissionsAgreeEvent() {
        val intent = Intent()
        intent.setClassName(toolBar.context, "com.fenralia.app.cloud.qrcodescan.MipcaActivityCapture")
        toolBar.context.startActivity(intent)
    }
}
