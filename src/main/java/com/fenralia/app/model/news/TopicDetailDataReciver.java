package com.fenralia.app.model.news;

import org.json.JSONException;
import org.json.JSONObject;

/** A page of a topic's (album's) articles, read like any content list page. */
public class TopicDetailDataReciver extends ArticleListData {
    /** The topic's header picture and its custom lead text (data.logo, data.prop1). */
    public String logo, prop1;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            logo = data.optString("logo");
            prop1 = data.optString("prop1");
        }
    }
}
