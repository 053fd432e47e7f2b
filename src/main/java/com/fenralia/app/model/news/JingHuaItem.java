package com.fenralia.app.model.news;

import java.util.ArrayList;
import java.util.List;

/** A featured ("jinghua") section: its catalog and its first articles. */
public class JingHuaItem {
    public CatalogItem catalogItem = new CatalogItem();
    public List<ArticleItem> articleItems = new ArrayList<>();
}
