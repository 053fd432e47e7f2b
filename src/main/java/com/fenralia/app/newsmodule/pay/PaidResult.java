package com.fenralia.app.newsmodule.pay;

/** Whether the paid content of an article could be loaded, and that content. */
public interface PaidResult {
    void onResult(boolean result, PaidMetas metas);
}
