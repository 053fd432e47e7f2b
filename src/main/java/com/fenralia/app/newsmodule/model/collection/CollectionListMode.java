/*
 * Bean of one page of collections. It holds state from BaseMode, a Data that holds the meta list,
 * and a Paging with the current page and the last page. Paging sits beside data, not inside it.
 */
package com.fenralia.app.newsmodule.model.collection;

import java.util.List;

/** A page of the user's collections: {state, data: {meta: [...]}, paging: {page, lastPage}}. */
public class CollectionListMode extends BaseMode {
    private Data data;
    private Paging paging;

    public Data getData() { return data; }

    public void setData(Data data) { this.data = data; }

    public Paging getPaging() { return paging; }

    public void setPaging(Paging paging) { this.paging = paging; }

    public static class Data {
        private List<CollectionMeta> meta;

        public List<CollectionMeta> getMeta() { return meta; }

        public void setMeta(List<CollectionMeta> meta) { this.meta = meta; }
    }

    public static class Paging {
        /**
         * Both are 0 until set, so a reply without paging reads as page 0 of 0.
         */
        private int page, lastPage;

        public int getPage() { return page; }

        public void setPage(int page) { this.page = page; }

        public int getLastPage() { return lastPage; }

        public void setLastPage(int lastPage) { this.lastPage = lastPage; }
    }
}
