// Stands in for the Baidu map SDK's ReverseGeoCodeOption (a position-to-address request).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
