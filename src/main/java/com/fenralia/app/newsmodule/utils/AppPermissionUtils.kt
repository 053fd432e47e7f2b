package com.fenralia.app.newsmodule.utils

import androidx.fragment.app.FragmentActivity
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.tbruyelle.rxpermissions2.RxPermissions

/** Asks for permissions (RxPermissions, as PermissionUtil does) and tells whether all were granted. */
object AppPermissionUtils {
    class AuthPermissionCallBack(val result: (Boolean) -> Unit)

    /** showSetting: after a refusal for good, offer the system settings. */
    @JvmStatic
    fun doAuthPermissionCall(activity: FragmentActivity, call: AuthPermissionCallBack, permissions: Array<String>, showSetting: Boolean) {
        RxPermissions(activity).requestEachCombined(*permissions).subscribe { p ->
            call.result(p.granted)
            if (!p.granted && !p.shouldShowRequestPermissionRationale && showSetting)
                PermissionUtil.showPermissionPop(activity, "权限未开启", activity.getString(R.string.note_give_permission))
        }
    }
}
