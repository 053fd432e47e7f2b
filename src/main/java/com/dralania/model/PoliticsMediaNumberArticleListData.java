package com.dralania.model;

import com.fenralia.app.model.news.ArticleListData;

import org.json.JSONException;
import org.json.JSONObject;

/** The politics-target column's page: its components, and the list style its target rows are drawn in. */
public class PoliticsMediaNumberArticleListData extends ArticleListData {
    public String politics_spider_list_style;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null && data.has("politics_spider_list_style"))
            politics_spider_list_style = data.optString("politics_spider_list_style");
    }
}
