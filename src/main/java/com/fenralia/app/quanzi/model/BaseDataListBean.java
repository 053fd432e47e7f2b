package com.fenralia.app.quanzi.model;

import java.util.List;

/** The envelope of a paged community-server answer. */
public class BaseDataListBean<T> {
    private int state;
    private boolean success;
    private String message;
    private DataDTO data;

    public int getState() { return state; }

    public boolean isSuccess() { return success; }

    public String getMessage() { return message; }

    public DataDTO getData() { return data; }

    /** One page of records. */
    public class DataDTO {
        private boolean hasNextPage;
        private int totalRecords;
        private List<T> pageRecords;

        public boolean isHasNextPage() { return hasNextPage; }

        public int getTotalRecords() { return totalRecords; }

        public List<T> getPageRecords() { return pageRecords; }
    }
}
