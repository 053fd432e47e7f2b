package com.fenralia.app.fbnavsk;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;

/** The news lines of the second floor (under its picture): the shown article's title, tip and info row, as a list row draws them. */
public class SecondFloorNewsDesHolder extends NewsListViewBaseStyleHolder {

    public SecondFloorNewsDesHolder(View rootView, CatalogItem catalogItem) {
        super(rootView, catalogItem);
    }

    public View getView() {
        return itemView;
    }

    public void setCMSStyleItemData(ArticleItem articleItem) {
        setBaseInfo(articleItem);
    }
}
