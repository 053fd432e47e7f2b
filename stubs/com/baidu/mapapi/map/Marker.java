// Stands in for the Baidu map SDK's Marker (a point overlay; the map draws nothing here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    public void setPosition(LatLng position) {
    }
}
