package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import com.fenralia.app.model.news.ArticleItem;

/** A CMS custom style that can draw an article. */
public interface CMSStyleItemHandle {
    void setCMSStyleItemData(ArticleItem articleItem);
}
