/*
 * Implements ILocation for Baidu location callbacks. onLocation reads the longitude and latitude
 * from the BDLocation inside a try block that prints any exception, and onFail has an empty body.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import com.baidu.location.BDLocation
import com.fenralia.app.model.interfaces.ILocation

class LocationListener : ILocation {
    override fun onLocation(location: BDLocation) {
        try {
            val longitude: Double = location.getLongitude()
            // 纬度
            val latitude: Double = location.getLatitude()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onFail() {

    }
}
