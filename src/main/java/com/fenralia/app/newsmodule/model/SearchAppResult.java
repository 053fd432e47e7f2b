package com.fenralia.app.newsmodule.model;

import com.model.Page;

import java.util.ArrayList;
import java.util.List;

/** One page of api/third-party-app/index (app services): data.meta holds the items, data.paging where the page stands. */
public class SearchAppResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<SearchAppItem> meta = new ArrayList<>();
        public Page paging;

        public List<SearchAppItem> getMeta() { return meta; }
    }

    public boolean isState() { return state; }

    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.currentPage < data.paging.lastPage;
    }
}
