package com.fenralia.app.newsmodule.pay;

/** The price of a paid article is known (success), or could not be had. */
public interface PayAmountListener {
    void amount(boolean success, String price, String vipPrice);
}
