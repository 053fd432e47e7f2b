package com.lanmelor.model.listitem;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListDataWithAdv;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of a self-media catalog (with its ads, as the list invoker fills them): its items as LanmeLorListItem, plus the catalog id and media
 * type that the publish button hands to the upload screen.
 */
public class LanmeLorListDataReciver extends ArticleListDataWithAdv {
    public ArrayList<LanmeLorListItem> lanmeLorListItemList;
    private String catid;
    private String community_media_type;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        JSONObject data = json.optJSONObject("data");
        if (!state || data == null) return;
        catid = data.optString("catid");
        community_media_type = data.optString("community_media_type");
        lanmeLorListItemList = new ArrayList<>();
        for (ArticleItem article : articleList) {
            LanmeLorListItem item = LanmeLorListItem.parse(article.orginDataObject);
            lanmeLorListItemList.add(item);
        }
    }

    public String getCatid() {
        return catid;
    }

    public String getCommunity_media_type() {
        return community_media_type;
    }
}
