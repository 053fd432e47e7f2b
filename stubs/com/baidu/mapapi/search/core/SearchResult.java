// Stands in for the Baidu map SDK's SearchResult (search outcome; no search service is reachable here).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, NETWORK_ERROR }

    /** Results are only made by the stand-in searches, which cannot reach the service. */
    public ERRORNO error = ERRORNO.NETWORK_ERROR;
}
