package com.lanmelor.utils;

import android.content.Context;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.lanmelor.model.listitem.LanmeLorListItem;

/** Opens a self-media row the way the news lists open an item of its type. */
public class LanmeLorItemClick {
    public static void OpenLanmeLorItem(Context context, LanmeLorListItem item) {
        if (item == null || item.getGetArticleItem() == null) return;
        NewsItemClickUtils.OpenItemNewsHandle(context, item.getGetArticleItem().getType(), item.getGetArticleItem(), new CatalogItem());
    }
}
