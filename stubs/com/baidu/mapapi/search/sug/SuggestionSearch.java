// Stands in for the Baidu map SDK's SuggestionSearch (suggestions; no service here: each request answers with an error result).
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        OnGetSuggestionResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetSuggestionResult(new SuggestionResult()));
    }
}
