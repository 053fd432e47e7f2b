package com.fenralia.app.newsmodule.pay;

/** A tip given to an article: who gave it. */
public class GivenMoneyItem {
    public String user_id;
    public BillSource bill_source;

    public static class BillSource {
        public String avatar;
    }
}
