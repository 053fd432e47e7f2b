// Stand-in for the Baidu location SDK: answers with the device's newest last known fix (any LocationManager provider); none or no permission -> failure.
package com.fenralia.location

import android.content.Context
import android.location.LocationManager
import com.baidu.location.BDLocation

object LocationKit {

    interface LocationListener {
        fun onLocationSuccess(location: BDLocation)
        fun onLocationFail(failMessage: String?)
    }

    /**
     * JvmOverloads lets Java call this with two, three or four arguments.
     */
    @JvmOverloads
    fun getLocation(context: Context, listener: LocationListener, once: Boolean = true, timeoutMillis: Long = 60 * 1000L) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val fix = try {
            // Of the last fixes from all providers, the one with the latest time wins, and a
            // provider with no fix is dropped. A SecurityException from missing permission leads
            // to the failure callback.
            manager?.allProviders?.mapNotNull { manager.getLastKnownLocation(it) }?.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
        if (fix == null) {
            listener.onLocationFail("location unavailable")
            return
        }
        // Only a fix from the GPS provider is reported as a GPS location; a fix from any other
        // provider is reported as a network location. Either callback runs before this method
        // returns.
        val type = if (fix.provider == LocationManager.GPS_PROVIDER) BDLocation.TypeGpsLocation else BDLocation.TypeNetWorkLocation
        listener.onLocationSuccess(BDLocation(type, fix.latitude, fix.longitude, fix.accuracy, fix.bearing))
    }
}
