/*
 * Private fields with getters and setters let fastjson fill the bean through bean accessors. The
 * nested Data holds the items under meta. Paging carries the current page and lastPage for the
 * reader to compare when deciding whether to ask for more.
 */
package com.fenralia.app.appfactory.fragment.home;

import com.fenralia.app.newsmodule.model.HistoryBean;

import java.util.List;

/** A page of history or collected items: {state, data: {meta: [...]}, paging: {page, lastPage}} (read with fastjson). */
public class HistoryData {
    private boolean state;
    private Data data;
    private Paging paging;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public static class Data {
        /**
         * Stays null when the JSON has no meta; getMeta returns it as is, without an empty
         * default.
         */
        private List<HistoryBean> meta;

        public List<HistoryBean> getMeta() {
            return meta;
        }

        public void setMeta(List<HistoryBean> meta) {
            this.meta = meta;
        }
    }

    public static class Paging {
        /**
         * Both page numbers are 0 when paging is present but the keys are missing.
         */
        private int page;
        private int lastPage;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getLastPage() {
            return lastPage;
        }

        public void setLastPage(int lastPage) {
            this.lastPage = lastPage;
        }
    }
}
