package com.fenralia.app.newsmodule.adaptor.hamap;

import com.fenralia.app.newsmodule.guanzhu.PageRecords;

/** What a followed-accounts row asks its screen for: follow/unfollow the account, open an author's page. */
public interface OnAttentionListener {
    void Attention(PageRecords model);

    void AuthorHome(String url);
}
