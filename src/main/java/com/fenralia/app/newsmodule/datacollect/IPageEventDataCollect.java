package com.fenralia.app.newsmodule.datacollect;

/** Collects a detail page's open, heartbeat and close. */
public interface IPageEventDataCollect {
    void collectPageStart();

    void collectPageBeat();

    void stopCollectPageBeat();

    void collectPageDestroy();
}
