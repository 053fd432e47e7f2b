package com.fenralia.app.newsmodule.pay;

/** The outcome of a purchase; onBuySuccess returns whether it was handled. */
public interface BuyStatusListener {
    boolean onBuySuccess();

    void onBuyFail();
}
