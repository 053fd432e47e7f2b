/*
 * Public fields with getters mirror the JSON nesting data → meta and paging. isHasNextPage is the
 * bean-style reader of hasNextPage.
 */
package com.fenralia.app.appfactory.fragment.jishibang;

import java.util.List;

/** A page of help-board posts: data.meta, data.paging.hasNextPage. */
public class JsbData {
    public boolean state;
    public String message;
    public Data data;

    public Data getData() { return data; }

    public static class Data {
        public List<JsbBean> meta;
        public Paging paging;

        public List<JsbBean> getMeta() { return meta; }
        public Paging getPaging() { return paging; }
    }

    public static class Paging {
        public int pageNumber;
        public int pageSize;
        public int total;
        /**
         * False when the key is missing, so a page without that flag reads as the last one.
         */
        public boolean hasNextPage;

        public boolean isHasNextPage() { return hasNextPage; }
    }
}
