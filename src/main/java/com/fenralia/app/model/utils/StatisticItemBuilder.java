package com.fenralia.app.model.utils;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;

import org.json.JSONObject;

/** The click record of an article: its id, type and catalog, and when it was opened. */
public class StatisticItemBuilder {
    public static JSONObject build(Context context, ArticleItem articleItem, CatalogItem catalogItem) {
        JSONObject record = new JSONObject();
        try {
            record.put("id", articleItem.getId());
            record.put("type", articleItem.getType());
            record.put("catid", catalogItem == null ? "" : catalogItem.getCatid());
            record.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }
}
