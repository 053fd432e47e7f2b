package com.fenralia.app.newsmodule.view;

import com.fenralia.app.model.news.ArticleListData;

/** Told when a news list page has loaded or failed. */
public interface LiveNavCall {
    void success(ArticleListData data);

    void fault();
}
