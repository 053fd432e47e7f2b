package com.fenralia.app.model;

import com.model.Page;

/** A list answer: state, and data holding the items (meta) and the paging block. */
public class DataResultModel<T> {
    public boolean state;
    public String message;
    public Data<T> data;

    public static class Data<T> {
        public T meta;
        public Page paging;

        public T getMeta() { return meta; }
    }

    public boolean isState() { return state; }

    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.currentPage < data.paging.lastPage;
    }
}
