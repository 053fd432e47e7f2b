/*
 * Reports that a push notification was clicked. pushClickCallBack builds a map with the message's
 * unique_key and the same device, user and push-id fields as the start-up report. It then passes
 * the map to PermissionUtil.getLocation inside a PushClickLocation. invoke posts a map with
 * pushClick, and PushClickObserver only logs the reply.
 */
package com.utils

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.jgpush.IUmPushSdk
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.fenralia.app.user.utils.RxUtils

object PushKit {

    internal fun invoke(params: Map<String, String>) {
        DataInvokeUtil.getLanmeLorApi().pushClick(params)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(PushClickObserver())
    }

    fun pushClickCallBack(context: Context, unique_key: String) {
        val params = HashMap<String, String>()
        params["unique_key"] = unique_key
        params["device_id"] = DeviceInfo.getDeviceInfo(context).deviceInfo4Server.device_flag
        params["package_name"] = context.packageName
        params["system_name"] = if (Utility.isHarmonyOs()) "3" else "2"
        val userInfo = UserInfo.getUserInfo(context)
        // user_id is included only when UserInfo reports a logged-in user.
        if (userInfo.isLogin) params["user_id"] = userInfo.userid
        val jpRegisterId = JPushInterface.getRegistrationID(context)
        // Push ids are added only when non-empty; the umeng id is also skipped when no IUmPushSdk
        // is found.
        if (!jpRegisterId.isNullOrEmpty()) params["jpush_register_id"] = jpRegisterId
        val umSdk = ARouter.getInstance().navigation(IUmPushSdk::class.java)
        val thirdPartyRegisterId = umSdk?.getRegistrationId(context)
        if (!thirdPartyRegisterId.isNullOrEmpty()) params["umeng_device_id"] = thirdPartyRegisterId
        PermissionUtil.getLocation(context, PushClickLocation(params))
    }
}
