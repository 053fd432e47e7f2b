package com.lanmelor.details.been.menufragmentlist;

import android.os.Parcelable;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.Spider;

/** One entry of an author menu's list, as its rows show it; opened like any news item (parcelled). */
public interface IMenuItemList extends Parcelable {
    long getId();

    int getType();

    String getTitle();

    String getLogo();

    String getUrl();

    String getPublishDate_format();

    int getImage_counts();

    String getProp4();

    long getHitCount();

    long getCommentCount();

    long getSupportCount();

    Spider getSpider_user();

    void setShanShiPinVideoStyle(boolean shanShiPinVideoStyle);

    /** The entry as the article it stands for. */
    ArticleItem getGetArticleItem();
}
