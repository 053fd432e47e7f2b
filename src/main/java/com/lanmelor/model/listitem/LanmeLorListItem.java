package com.lanmelor.model.listitem;

import android.util.SparseArray;

import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONObject;

/**
 * One row of a self-media list: a published article or video of an account (articleItem), with
 * the account that published it. otherUse keeps per-row view state keyed by view id.
 */
public class LanmeLorListItem {
    public ArticleItem articleItem;
    public boolean isArticleItem;
    public String userId;
    public String userNickName;
    public String userImage;
    public final SparseArray<Object> otherUse = new SparseArray<>();

    /** A list "meta" item: the article, and its author as the publishing account. */
    public static LanmeLorListItem parse(JSONObject json) {
        LanmeLorListItem item = new LanmeLorListItem();
        item.articleItem = ArticleItem.parse(json);
        item.isArticleItem = true;
        item.userId = item.articleItem.getAuthorId();
        item.userNickName = item.articleItem.getAuthor();
        item.userImage = item.articleItem.getAuthorAvator();
        return item;
    }

    public ArticleItem getGetArticleItem() {
        return articleItem;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserImage() {
        return userImage;
    }
}
