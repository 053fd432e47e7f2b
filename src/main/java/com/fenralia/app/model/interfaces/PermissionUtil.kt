/*
 * Runtime permission requests, device location lookup, and pop-ups that send the user to system
 * settings. Each public invoke wrapper passes a permission set and an MMKV key to
 * invokePermission. That method reports at once if every permission is already held. Otherwise it
 * may show a purpose tip, then calls request, which runs one combined RxPermissions request. While
 * a request is pending, FragmentActivityBase hosts have useRxPermissions set to true. getLocation
 * stores the last fix in AppFactoryGlobalConfig and MMKV. Both pop-up builders share
 * buildPopupWindow and alpha.
 */
package com.fenralia.app.model.interfaces

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.baidu.location.BDLocation
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.FragmentActivityBase
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.PermissionPurpose
import com.fenralia.location.LocationKit
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV

import permissions.dispatcher.PermissionUtils

object PermissionUtil {

    private val TAG ="quanxian"

    /**
     * Startup set: location, both storage permissions and phone state in one array.
     */
    val splashNormalPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        Manifest.permission.READ_PHONE_STATE)

    val ugcPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA
    )

    /**
     * Shared by invokeLocationPermission; all three are checked and requested together.
     */
    val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    val storagePermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    )

    val takePhotoPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    )

    /**
     * Requests mustPermissions, plus normalPermissions when containNormal is true, in one batch.
     * Normal permissions never block startup: the code checks mustPermissions again after a
     * partial denial. afterCreateView always runs before initView on both success paths.
     */
    fun invokeStartPermission(context: FragmentActivity, action: IPermissionsAction, containNormal: Boolean){
        val permissions = if (containNormal) {
            action.mustPermissions + action.normalPermissions
        }else {
            action.mustPermissions
        }
        // request() emits true only when every requested permission was granted, so a single
        // denied normal permission takes the else branch.
        RxPermissions(context).request(*permissions).subscribe{aBoolean: Boolean? ->
            if(aBoolean!!)
            {
                action.afterCreateView()
                action.initView()
            }else{
                // Only the must set decides here. Example: must holds location, normal holds phone
                // state, and the user denies only phone state; the view is still built.
                if(PermissionUtils.hasSelfPermissions(context,*action.mustPermissions))
                {
                    action.afterCreateView()
                    action.initView()
                    Log.e(TAG, "123", )
                }else {
                    Log.e(TAG, "789", )
                    // The dialog cannot be cancelled, so one of the two buttons must be pressed.
                    // Both end in someOnePermissionDenied. Allow first opens the app's detail
                    // settings.
                    AlertDialog.Builder(context).setPositiveButton(R.string.button_allow) { dialog: DialogInterface, which: Int ->
                        Utility.getAppDetailSettingIntent(context)
                        action.someOnePermissionDenied()
                    }.setNegativeButton(R.string.button_deny) { dialog: DialogInterface, which: Int ->
                        action.someOnePermissionDenied()
                    }
                            .setCancelable(false)
                            .setTitle(R.string.help)
                            .setMessage(R.string.note_give_permission)
                            .show()
                }
            }
        }
    }

    /**
     * Requests microphone access with no settings listener and no tip; the tips argument is not
     * forwarded.
     */
    fun invokeRecordPermission(
        context: FragmentActivity?,
        call: IPermissionsAgree? = null,
        tips: String? = null,
    ) {

        invokePermission(
            context,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            "PERMISSION_RECORD_FIRST_TIME",
            call,
            null,
            null
        )
    }


    /**
     * Uses the same MMKV key as invokeCameraPermission. A permanent denial in either method
     * therefore uses up the one silent first denial for both.
     */
    fun invokeTakePhotoPermission(
            context: FragmentActivity?,
            call: IPermissionsAgree? = null
    ) {
        invokePermission(
                context,
                takePhotoPermissions,
                "PERMISSION_CAMERA_FIRST_TIME",
                call,
                null,
                null
        )
    }

    fun invokeCameraPermission(
        context: FragmentActivity?,
        tips: String? = null,
        call: IPermissionsAgree? = null
    ) {
        invokePermission(
            context,
            arrayOf(Manifest.permission.CAMERA),
            "PERMISSION_CAMERA_FIRST_TIME",
            call,
            null,
            tips
        )
    }
    fun invokeUGCPermission(
        context: FragmentActivity?,
        call: IPermissionsAgree? = null
    ) {
        invokePermission(
            context,
            ugcPermissions,
            "PERMISSION_UGC_FIRST_TIME",
            call,
            null,
            null
        )
    }

    fun invokeStoragePermission(
        context: FragmentActivity?,
        tips: String?,
        call: IPermissionsAgree? = null
    ) {
        invokePermission(
            context,
            storagePermissions,
            "PERMISSION_STORAGE_FIRST_TIME",
            call,
            null,
            tips
        )
    }

    fun invokeLocationPermission(
            context: FragmentActivity?,
            tips: String? = null,
            call: IPermissionsAgree? = null
    ) {
        // The settings listener does nothing, so pressing the settings button only opens app
        // settings.
        invokePermission(
                context,
                locationPermissions,
                "PERMISSION_LOCATION_FIRST_TIME",
                call,
                object : GoSettingListener {
                    override fun onSetPermission() {
                    }
                },
                tips
        )
    }

    /**
     * Common entry point. A null context returns without calling any callback. useRxPermissions is
     * set before the check and cleared on the already-granted path. On the request path, the
     * subscriber in request clears it instead.
     */
    private fun invokePermission(
        context: FragmentActivity?,
        permissions: Array<String>,
        permissionsKey: String,
        call: IPermissionsAgree?,
        setCall: GoSettingListener?,
        tips: String?
    ) {
        if(context==null) return
        val isActivityBase = context is FragmentActivityBase
        if (isActivityBase) {
            (context as FragmentActivityBase).useRxPermissions = true;
        }
        // hasSelfPermissions needs every entry in the array to be held; one missing entry leads to
        // a full request of the whole array.
        if (PermissionUtils.hasSelfPermissions(context, *permissions)) {
            call?.hasPermissions()
            if (isActivityBase) {
                (context as FragmentActivityBase).useRxPermissions = false;
            }
        } else {
            // A null tip requests at once. Otherwise the request runs only from the
            // PermissionPurpose callback.
            if (tips == null) {
                request(context,permissions,permissionsKey,call,setCall)
            } else {
                PermissionPurpose.tips(context, tips){
                    request(context,permissions,permissionsKey,call,setCall)
                }
            }
        }
    }
    private fun request(
        context: FragmentActivity,
        permissions: Array<String>,
        permissionsKey: String,
        call: IPermissionsAgree? = null,
        setCall: GoSettingListener? = null,
    ) {
        // requestEachCombined emits one result for the whole array. granted means all were
        // granted. shouldShowRequestPermissionRationale means at least one denial can still be
        // asked again.
        RxPermissions(context).requestEachCombined(*permissions).subscribe { permission ->
            if (context is FragmentActivityBase) {
                context.useRxPermissions = false;
            }
            // onAgree fires only when all were granted. onRefuse fires only for a denial that can
            // still be asked again.
            if (permission.granted) {
                call?.onAgree()
            } else  {
                if(permission.shouldShowRequestPermissionRationale){
                    call?.onRefuse()
                }else{
                    // The key defaults to true. The first permanent denial for a key only stores
                    // false and calls no callback. Later permanent denials show the settings
                    // pop-up, and still call no IPermissionsAgree method.
                    if (MMKV.defaultMMKV().getBoolean(permissionsKey, true)) {
                        MMKV.defaultMMKV().putBoolean(permissionsKey, false)
                    } else {
                        val permissionNote = context.resources.getString(R.string.note_give_permission)
                        showPermissionPop(context, "权限未开启", permissionNote, setCall)
                    }
                }
            }
        }
    }



    /**
     * buildPopupWindow already shows the pop-up, so the texts and click listeners are set on a
     * visible view. tx_think only closes it. tx_set closes it, notifies the listener, then opens
     * app detail settings.
     */
    fun showPermissionPop(context: Context, title: String, content: String, call:GoSettingListener? = null) {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.pop_permission_chose, null)

        val pop = buildPopupWindow(context,contentView)

        val tx_title: TextView = contentView.findViewById(R.id.tx_title)
        val tx_content: TextView = contentView.findViewById(R.id.tx_content)
        tx_title.text=title
        tx_content.text=content
        contentView.findViewById<View>(R.id.tx_think).setOnClickListener {
            pop.dismiss()
        }
        contentView.findViewById<View>(R.id.tx_set).setOnClickListener {
            pop.dismiss()
            call?.onSetPermission()
            Utility.getAppDetailSettingIntent(context)
        }
    }
    /**
     * Builds and shows a full-screen, focusable pop-up centred on contentView. With the default
     * alpha of 1 no dimming is applied. Any other alpha dims the activity window, and the
     * overridden dismiss restores it to 1 before calling onDismissListener.
     */
    private fun buildPopupWindow(
        context: Context,
        contentView: View,
        alpha: Float = 1f,
        onDismissListener: PopupWindow.OnDismissListener? = null,
    ): PopupWindow {
        // dismiss is overridden so every close path, including outside touches, restores the
        // alpha.
        val pop: PopupWindow = object : PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            override fun dismiss() {
                super.dismiss()
                if (alpha != 1f) {
                     alpha(context,1f)
                }
                onDismissListener?.onDismiss()
            }
        }
        pop.showAtLocation(contentView, Gravity.CENTER, 0, 0)
        if (alpha != 1f) {
            alpha(context,alpha)
        }
        pop.isOutsideTouchable = true
        // 再设置popupwindow的焦点为true，则为获取焦点
        pop.isFocusable = true
        // 设置popupwindow的背景
        pop.setBackgroundDrawable(ColorDrawable())
        return pop
    }
    /**
     * Non-Activity contexts are ignored. FLAG_DIM_BEHIND is added but never cleared, even when
     * alpha returns to 1.
     */
    fun alpha(context: Context,alpha: Float) {
        if (context is Activity) {
            val _activity = context as Activity
            val window = _activity.window
            val lp = window.attributes
            lp.alpha = alpha
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
    }

    /**
     * On failure the cached location is cleared only below API 23, and only when the network is
     * reachable. Otherwise the previous fix stays in AppFactoryGlobalConfig. onFail is called in
     * every failure case.
     */
    fun getLocation(context: Context, call: ILocation?) {
        LocationKit.getLocation(
            context,
            object : LocationKit.LocationListener {
                override fun onLocationFail(failMessage: String?) {
                    if (Build.VERSION.SDK_INT < 23) {
                        if (Utility.netstatusOk(context.applicationContext)
                        ) {
                            AppFactoryGlobalConfig.location = null
                        }
                    }
                    call?.onFail()
                }

                override fun onLocationSuccess(location: BDLocation) {
                    // The fix is cached in memory and stored as decimal strings under LATITUDE and
                    // LONGITUDE before the caller is told.
                    AppFactoryGlobalConfig.location = location
                    MMKV.defaultMMKV()
                            .putString("LATITUDE", location.latitude.toString())
                    MMKV.defaultMMKV()
                            .putString("LONGITUDE", location.longitude.toString())
                    call?.onLocation(location)
                }
            },
            true,
            60 * 1000L
        )
    }

    /**
     * 判断是否开启了GPS或AGPS，但是不需要进行权限判断
     * 具体的权限需要调用方进行申请
     */
    fun isGpsEnabled(context: Context): Boolean {
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider is enough. Example: GPS off and network location on gives true.
        return gps || network
    }

    /**
     *GPS未开启，弹窗
     */
    fun showGPSPop(context: Context, title: String, content: String) {
        // Same layout and pop-up as showPermissionPop. Here the settings button opens location
        // source settings and has no listener.
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.pop_permission_chose, null)
        val pop: PopupWindow = buildPopupWindow(context, contentView)
        val tx_title: TextView = contentView.findViewById(R.id.tx_title)
        val tx_content: TextView = contentView.findViewById(R.id.tx_content)
        tx_title.text = title
        tx_content.text = content
        contentView.findViewById<View>(R.id.tx_think).setOnClickListener {
            pop.dismiss()
        }
        contentView.findViewById<View>(R.id.tx_set).setOnClickListener {
            pop.dismiss()
            gotoSetGPS(context)
        }
    }

    /**
     * gps打开界面
     */
    fun gotoSetGPS(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {

            // If the location settings activity is not found,
            // show the general settings instead.
            intent.action = Settings.ACTION_SETTINGS
            // The fallback reuses the same intent and flags with the general settings action. This
            // second start is not wrapped in a try.
            context.startActivity(intent)
        }
    }
}
