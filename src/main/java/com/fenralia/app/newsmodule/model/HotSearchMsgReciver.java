/*
 * Extends the news-search parse with the hot lists. The superclass fills searchNewsItems from
 * data.meta first, and then this class reads hotWord and hotArticle from the same data object.
 * Each list stays empty when its array is absent.
 */
package com.fenralia.app.newsmodule.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Answer of api/content/search-hot: data.hotWord (hot words) and data.hotArticle (hot articles), each named by hotName. */
public class HotSearchMsgReciver extends SearchMsgReciver {
    public List<SearchHotWordItem> hotwordes = new ArrayList<>();
    public List<SearchHotArticleItem> hotArticles = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        // A missing data object leaves both hot lists empty. The lists are appended to, so parsing
        // twice doubles them.
        if (data == null) return;
        JSONArray words = data.optJSONArray("hotWord");
        for (int i = 0; words != null && i < words.length(); i++) {
            // Only hotName is kept, as "" when absent. A non-object element makes getJSONObject
            // throw.
            hotwordes.add(new SearchHotWordItem(words.getJSONObject(i).optString("hotName")));
        }
        JSONArray articles = data.optJSONArray("hotArticle");
        for (int i = 0; articles != null && i < articles.length(); i++) {
            hotArticles.add(new SearchHotArticleItem(articles.getJSONObject(i)));
        }
    }
}
