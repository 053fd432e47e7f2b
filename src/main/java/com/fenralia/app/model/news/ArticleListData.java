package com.fenralia.app.model.news;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a catalog's content list. The reply's data holds: meta (the articles), banner (the
 * top components), component (the components between banner and list), audio (audio entries),
 * catalog (related catalogs, shown as entries), paging (currentPage, lastPage).
 */
public class ArticleListData extends BaseMessageReciver {
    /** Log tag of the subclass (NavLiveData logs under it). */
    protected final String TAG = getClass().getSimpleName();
    public String code;
    /** Set by the caller when the page holds the related items of a tip-off detail. */
    public boolean isBaoLiaoDetailComp;
    public ArrayList<ArticleItem> articleList = new ArrayList<>();
    public ArrayList<ArticleItem> audioList = new ArrayList<>();
    public ArrayList<ComponentItem> componentList = new ArrayList<>();
    public ArrayList<ComponentItem> componentItems = new ArrayList<>();
    public ArrayList<ArticleItem> mRelativecatalogs = new ArrayList<>();
    public ArrayList<CatalogItem> mCatalogItem = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        code = json.optString("code");
        JSONObject data = json.optJSONObject("data");
        if (!state || data == null) return;
        articles(data.optJSONArray("meta"), articleList);
        articles(data.optJSONArray("audio"), audioList);
        components(data.optJSONArray("banner"), componentList);
        components(data.optJSONArray("component"), componentItems);
        JSONArray catalogs = data.optJSONArray("catalog");
        for (int i = 0; catalogs != null && i < catalogs.length(); i++) {
            JSONObject item = catalogs.optJSONObject(i);
            if (item == null) continue;
            mRelativecatalogs.add(ArticleItem.parse(item));
            mCatalogItem.add(JSON.parseObject(item.toString(), CatalogItem.class));
        }
    }

    private static void articles(JSONArray array, ArrayList<ArticleItem> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) into.add(ArticleItem.parse(item));
        }
    }

    private static void components(JSONArray array, ArrayList<ComponentItem> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) into.add(new ComponentItem().parse(item));
        }
    }

    public boolean haveMore() {
        return more;
    }
}
