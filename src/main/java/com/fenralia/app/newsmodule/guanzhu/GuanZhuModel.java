/*
 * Gson fills the private fields by name, and there are no setters. data and pageRecords stay null
 * when the answer omits them. hasNextPage false marks the last page.
 */
package com.fenralia.app.newsmodule.guanzhu;

import java.util.List;

/** A page of self-media accounts: {success, data: {hasNextPage, pageRecords: [...]}} (Gson). */
public class GuanZhuModel {
    private boolean success;
    private Data data;

    public boolean getSuccess() { return success; }

    public Data getData() { return data; }

    public static class Data {
        private boolean hasNextPage;
        private List<PageRecords> pageRecords;

        public boolean getHasNextPage() { return hasNextPage; }

        public List<PageRecords> getPageRecords() { return pageRecords; }
    }
}
