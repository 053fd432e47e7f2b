package com.fenralia.app.newsmodule.model;

import org.json.JSONObject;

/** A hot article of the search page: its title (hotName) and the article it opens. */
public class SearchHotArticleItem extends SearchNewsItem {
    public String title;

    public SearchHotArticleItem(JSONObject json) {
        super(json);
        title = json.optString("hotName", articleItem.getTitle());
    }
}
