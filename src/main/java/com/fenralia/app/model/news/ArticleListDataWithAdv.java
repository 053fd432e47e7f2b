package com.fenralia.app.model.news;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A list page with ad slots: data.adv holds entries whose id is an ad position and whose
 * "position" is their place in the list. They go into articleList there and into adlist, to be
 * filled from the ad server.
 */
public class ArticleListDataWithAdv extends ArticleListData {
    public ArrayList<ArticleItem> adlist = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        JSONArray adv = data == null || !state ? null : data.optJSONArray("adv");
        for (int i = 0; adv != null && i < adv.length(); i++) {
            JSONObject item = adv.optJSONObject(i);
            if (item == null) continue;
            ArticleItem ad = ArticleItem.parse(item);
            adlist.add(ad);
            articleList.add(Math.max(0, Math.min(item.optInt("position"), articleList.size())), ad);
        }
    }
}
