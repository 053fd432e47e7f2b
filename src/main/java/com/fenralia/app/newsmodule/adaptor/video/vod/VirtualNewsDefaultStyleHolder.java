package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.view.View;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;

/** The default-style row of a virtual (type 9) news item. */
public class VirtualNewsDefaultStyleHolder extends NewsListViewBaseStyleHolder {
    public VirtualNewsDefaultStyleHolder(View itemView, CatalogItem catalogItem) {
        super(itemView, catalogItem);
    }
}
