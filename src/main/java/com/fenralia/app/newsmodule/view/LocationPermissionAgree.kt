package com.fenralia.app.newsmodule.view

import com.baidu.location.BDLocation
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil

/** Once location may be used, locates the device and loads the weather; asks to turn on GPS when locating fails with GPS off. */
class LocationPermissionAgree(private val setter: WeatherSetter) : IPermissionsAgree {
    override fun permissionsAgreeEvent() {
        val context = setter.view.context
        PermissionUtil.getLocation(context, object : ILocation {
            override fun onLocation(bdLocation: BDLocation?) {
                setter.getWeather()
            }

            override fun onFail() {
                if (!PermissionUtil.isGpsEnabled(context)) PermissionUtil.showGPSPop(context, "定位服务未开启", "请打开GPS定位服务")
            }
        })
    }
}
