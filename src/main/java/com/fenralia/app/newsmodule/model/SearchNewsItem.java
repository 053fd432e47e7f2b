package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

import org.json.JSONObject;

/** One article of a search answer, with the catalog it is opened in (the article's catalogId). */
public class SearchNewsItem {
    public ArticleItem articleItem;
    public CatalogItem catalogItem;

    public SearchNewsItem(JSONObject json) {
        articleItem = ArticleItem.parse(json);
        catalogItem = new CatalogItem();
        catalogItem.setCatid(json.optString("catalogId"));
    }
}
