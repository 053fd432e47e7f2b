/*
 * Reports app start-up to the server and ties push registration ids to the logged-in user.
 * initDataInvoker must run first: it stores the context that loginState later reads, and it starts
 * the start-up report. That report gathers device, user and push ids into a map, then passes it to
 * PermissionUtil.getLocation inside a PushLogLocation, which calls pushLogInvoker to send it. The
 * object registers with EventBus when it is first used, and each LoginEvent sends either a bind or
 * an unbind request, depending on the stored login state.
 */
package com.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.jgpush.IUmPushSdk
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.fenralia.app.user.utils.RxUtils
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object PushDataInvoker {

    /**
     * Set by initDataInvoker; loginState reads it, so a LoginEvent handled before initDataInvoker
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Context

    /**
     * Holds the last user bound in loginState; the unbind request sends it, so it stays empty if
     * no bind has happened since the object was created.
     */
    var userId = ""

    /**
     * Runs on first access to the object, so the EventBus subscription begins with whichever
     * member is touched first, normally initDataInvoker.
     */
    init {
        EventBus.getDefault().register(this)
    }

    fun initDataInvoker(application: Context) {
        this.application = application
        //推送告知 APP 启动
        initPushLogStartAppParams(application)
    }

    private fun initPushLogStartAppParams(context: Context) {
        val startAppParams = HashMap<String, String>()
        val device_id = DeviceInfo.getDeviceInfo(context).deviceInfo4Server.device_flag
        startAppParams["device_id"] = device_id
        startAppParams["package_name"] = context.packageName
        startAppParams["system_name"] = if (Utility.isHarmonyOs()) "3" else "2"
        val userInfo = UserInfo.getUserInfo(context)
        if (userInfo.isLogin) {
            startAppParams["user_id"] = userInfo.userid
        }
        // Each push id is added only when it is non-empty, so the key is left out rather than sent
        // blank.
        val jpRegisterId = JPushInterface.getRegistrationID(context)
        if (!jpRegisterId.isNullOrEmpty()) {
            startAppParams["jpush_register_id"] = jpRegisterId
        }
        //友盟推送 设备id
        val umSdk = ARouter.getInstance().navigation(IUmPushSdk::class.java)
        // When no IUmPushSdk is found, umSdk is null, thirdPartyRegisterId is null and
        // umeng_device_id is skipped.
        val thirdPartyRegisterId = umSdk?.getRegistrationId(context)
        if (!thirdPartyRegisterId.isNullOrEmpty()) startAppParams["umeng_device_id"] = thirdPartyRegisterId
        // Sending is deferred: PushLogLocation holds the map and calls pushLogInvoker from its
        // location callback, with location fields on success and without them on onFail.
        PermissionUtil.getLocation(context, PushLogLocation(startAppParams))
    }

    /**
     * Called from PushLogLocation; logs each key=value pair, then posts the map with
     * pushLogStartApp on the RxUtils schedulers, and PushLogObserver only logs the reply.
     */
    internal fun pushLogInvoker(params: Map<String, String>) {
        val sb = StringBuffer()
        for (entry in params.entries) {
            sb.append("${entry.key}=${entry.value}\n")
        }
        Log.d("pushLogInvoker", "params:\n $sb")
        DataInvokeUtil.getLanmeLorApi().pushLogStartApp(params)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(PushLogObserver())
    }

    /**
     * Runs on the main thread for every LoginEvent; the event's content is unused, and UserInfo
     * alone decides between bind and unbind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {

        // The current JPush id is saved under "jPushId" in the default MMKV on every event,
        // whether the user is logged in or not.
        val jpRegisterId = JPushInterface.getRegistrationID(application)
        MMKV.defaultMMKV().putString("jPushId", jpRegisterId)
        Log.d("CCC", "初始化 返回 regist_id : $jpRegisterId")

        Log.d("PushDataInvoker", "loginState")
        val umSdk = ARouter.getInstance().navigation(IUmPushSdk::class.java)
        val umJpushRegisterId = umSdk?.getRegistrationId(application)

        val userInfo = UserInfo.getUserInfo(application)
        if (userInfo.isLogin) {
            // With neither push id there is nothing to bind, so the method returns early and
            // userId keeps its earlier value.
            if (TextUtils.isEmpty(jpRegisterId) && TextUtils.isEmpty(umJpushRegisterId)) return
            userId = userInfo.userid
            val params = HashMap<String, String>()
            params["user_id"] = userId
            if (!TextUtils.isEmpty(jpRegisterId)) params["jpush_id"] = jpRegisterId
            // The !! holds because TextUtils.isEmpty returned false, which also rules out null.
            if (!TextUtils.isEmpty(umJpushRegisterId)) params["umeng_id"] = umJpushRegisterId!!
            params["package_name"] = application.packageName
            params["device_id"] = DeviceInfo.getDeviceInfo(application).deviceInfo4Server.device_flag
            // BindJpushObserver only logs the reply, so a failed bind is not retried.
            DataInvokeUtil.getLanmeLorApi().bindJpush(params).compose(RxUtils.schedulersTransformer())
                .subscribe(BindJpushObserver())
        } else {
            // Logged out: unbinds using the stored userId, sending no push ids.
            val params = HashMap<String, String>()
            params["user_id"] = userId
            params["package_name"] = application.packageName
            params["device_id"] = DeviceInfo.getDeviceInfo(application).deviceInfo4Server.device_flag
            DataInvokeUtil.getLanmeLorApi().unBindJpush(params).compose(RxUtils.schedulersTransformer())
                .subscribe(UnBindJpushObserver())
        }
    }
}
