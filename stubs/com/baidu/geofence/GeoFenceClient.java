// Stands in for the Baidu geofence SDK's GeoFenceClient (location; not available here: no fence events).
package com.baidu.geofence;

import android.content.Context;

public class GeoFenceClient {
    public GeoFenceClient(Context context) {
    }

    public void setActivateAction(int action) {
    }

    public void setTriggerCount(int in, int out, int stayed) {
    }

    public void setStayTime(int seconds) {
    }
}
