package com.torvarex.project.yunfu.model;

import java.util.List;

/** A page of organisation messages. */
public class OrgMsgListResult {
    public boolean state;
    public Data data;


    /** Whether a later page exists. */
    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.currentPage < data.paging.lastPage;
    }

    public static class Data {
        public List<OrgMsgListItem> meta;
        public Paging paging;

    }

    public static class Paging {
        public int currentPage;
        public int lastPage;
    }
}
