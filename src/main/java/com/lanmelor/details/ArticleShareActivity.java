package com.lanmelor.details;

import com.fenralia.app.model.news.ArticleItem;

import java.util.List;

/** A screen that shares (as a poster) the articles its content lists show. */
public interface ArticleShareActivity {
    void setShareData(List<ArticleItem> shareData);
}
