// Stands in for the Baidu map SDK's BitmapDescriptor (an image for a map overlay; the map draws nothing here).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public void recycle() {
    }
}
