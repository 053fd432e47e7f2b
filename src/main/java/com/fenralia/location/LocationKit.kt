// Stand-in for the Baidu location SDK: there is no location service here, so every request fails.
package com.fenralia.location

import android.content.Context
import com.baidu.location.BDLocation

object LocationKit {

    interface LocationListener {
        fun onLocationSuccess(location: BDLocation)
        fun onLocationFail(failMessage: String?)
    }

    @JvmOverloads
    fun getLocation(context: Context, listener: LocationListener, once: Boolean = true, timeoutMillis: Long = 60 * 1000L) {
        listener.onLocationFail("location unavailable")
    }
}
