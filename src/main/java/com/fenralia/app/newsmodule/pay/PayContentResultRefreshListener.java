package com.fenralia.app.newsmodule.pay;

/** A page that shows the paid content once it is loaded. */
public interface PayContentResultRefreshListener {
    void refreshNewPayResultContent(PaidMetas data);
}
