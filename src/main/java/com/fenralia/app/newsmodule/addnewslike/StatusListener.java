package com.fenralia.app.newsmodule.addnewslike;

import com.fenralia.app.model.SupportReciver;

/** Told the like status LikeRefreshUtils fetched; null when the request failed. */
public interface StatusListener {
    void resultStatus(SupportReciver reciver);
}
