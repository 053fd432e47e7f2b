// Stands in for the Baidu map SDK's OnGetSuggestionResultListener (suggestion callback).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
