package com.fenralia.app.newsmodule.utils.spider;

/** A list row that watches follow status; destroy() stops the watching. */
public interface SpiderObserver {
    void destroy();
}
