// Stands in for the Baidu map SDK's ReverseGeoCodeResult (position-to-address result; none found here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public List<PoiInfo> getPoiList() {
        return null;
    }
}
