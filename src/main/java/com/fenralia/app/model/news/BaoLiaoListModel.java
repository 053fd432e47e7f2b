package com.fenralia.app.model.news;

import java.util.List;

/**
 * A page of the user's tip-offs: data.meta, data.paging, and data.more_tipoff, the link to
 * everyone's tip-offs (shown when is_turn_more_tipoff is "1").
 */
public class BaoLiaoListModel {
    public boolean state;
    public Data data;

    public boolean isState() { return state; }
    public Data getData() { return data; }

    public static class Data {
        public List<BaoLiaoMeta> meta;
        public Paging paging = new Paging();
        public MoreTipoff more_tipoff = new MoreTipoff();

        public List<BaoLiaoMeta> getMeta() { return meta; }
        public Paging getPaging() { return paging; }
        public MoreTipoff getMore_tipoff() { return more_tipoff; }
    }

    public static class Paging {
        public int currentPage, lastPage;

        public int getCurrentPage() { return currentPage; }
        public int getLastPage() { return lastPage; }
    }

    public static class MoreTipoff {
        public String is_turn_more_tipoff, turn_more_tipoff_navigateid, navigate;

        public String getIs_turn_more_tipoff() { return is_turn_more_tipoff; }
        public String getTurn_more_tipoff_navigateid() { return turn_more_tipoff_navigateid; }
        /** The navigate to open, as JSON text. */
        public String getNavigate() { return navigate; }
    }
}
