/*
 * Adds location fields to the start-up report map and then sends it through
 * PushDataInvoker.pushLogInvoker; onFail sends the map without them.
 */
package com.utils

import com.baidu.location.BDLocation
import com.fenralia.app.model.interfaces.ILocation

class PushLogLocation(private val params: MutableMap<String, String>) : ILocation {

    override fun onLocation(location: BDLocation) {
        // If any step throws, the stack trace is printed and the report is not sent, and fields
        // written before the failure stay in params.
        try {
            params["province"] = location.province
            params["city"] = location.city
            params["district"] = location.district
            params["code"] = location.adCode
            params["long_lat"] = "${location.longitude},${location.latitude}"
            PushDataInvoker.pushLogInvoker(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFail() {
        PushDataInvoker.pushLogInvoker(params)
    }
}
