/*
 * Reads the news-search reply after the base parse. Each object of data.meta becomes a
 * SearchNewsItem, appended in order to searchNewsItems.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Answer of the news search (api/content/search): the found articles of data.meta, paged. */
public class SearchMsgReciver extends BaseMessageReciver {
    public List<SearchNewsItem> searchNewsItems = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        // A missing data or meta leaves the list empty instead of throwing. A non-object element
        // in meta makes getJSONObject throw.
        JSONArray meta = data == null ? null : data.optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            searchNewsItems.add(new SearchNewsItem(meta.getJSONObject(i)));
        }
    }
}
