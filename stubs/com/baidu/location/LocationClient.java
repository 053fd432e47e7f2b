// Stands in for the Baidu location SDK's LocationClient (location; not available here: start() yields no fix).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    /** Version of the location service; none is present here. */
    public String getVersion() {
        return "";
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** No location service on this device, so the registered listeners are never called. */
    public void start() {
    }

    public void stop() {
    }
}
