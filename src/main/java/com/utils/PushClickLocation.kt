package com.utils

import com.baidu.location.BDLocation
import com.fenralia.app.model.interfaces.ILocation

/**
 * Adds location fields to the push-click params and then sends the click report; without a
 * location the report goes out with the device and push fields only.
 */
class PushClickLocation(private val params: MutableMap<String, String>) : ILocation {

    override fun onLocation(location: BDLocation) {
        try {
            params["province"] = location.province
            params["city"] = location.city
            params["district"] = location.district
            params["code"] = location.adCode
            params["long_lat"] = "${location.longitude},${location.latitude}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PushKit.invoke(params)
    }

    override fun onFail() {
        PushKit.invoke(params)
    }
}
