// Stands in for the Baidu map SDK's MapStatusUpdateFactory (makes map status updates; the map draws nothing here).
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate();
    }
}
