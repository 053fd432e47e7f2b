package com.fenralia.app.newsmodule.pay;

/** The paid content of an article has arrived. */
public interface PaidContentListener {
    void onPaidContent(PaidMetas paidMetas);
}
