// Stands in for the Baidu map SDK's BitmapDescriptorFactory (makes overlay images; the map draws nothing here).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
