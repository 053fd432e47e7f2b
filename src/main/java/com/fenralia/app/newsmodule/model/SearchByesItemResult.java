package com.fenralia.app.newsmodule.model;

import com.model.Page;

import java.util.ArrayList;
import java.util.List;

/** One page of api/content/search-byes: data.meta holds the items, data.paging where the page stands. */
public class SearchByesItemResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<SearchByesitem> meta = new ArrayList<>();
        public Page paging;

        public List<SearchByesitem> getMeta() { return meta; }
    }

    public boolean isState() { return state; }

    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.currentPage < data.paging.lastPage;
    }
}
