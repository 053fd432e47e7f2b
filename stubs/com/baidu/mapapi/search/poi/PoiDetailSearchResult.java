// Stands in for the Baidu map SDK's PoiDetailSearchResult (POI detail search result).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
