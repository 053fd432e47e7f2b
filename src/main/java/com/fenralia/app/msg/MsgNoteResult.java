package com.fenralia.app.msg;

import com.model.Page;

import java.util.ArrayList;
import java.util.List;

/** One page of system notifications: data.meta holds the items, data.paging where the page stands. */
public class MsgNoteResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<MsgNoteItem> meta = new ArrayList<>();
        public Page paging;

        public List<MsgNoteItem> getMeta() { return meta; }
    }

    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.currentPage < data.paging.lastPage;
    }
}
