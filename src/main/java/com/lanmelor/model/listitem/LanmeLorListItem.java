package com.lanmelor.model.listitem;

import android.os.Parcel;
import android.util.SparseArray;

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.Spider;
import com.lanmelor.details.been.menufragmentlist.IMenuItemList;

import org.json.JSONObject;

/**
 * One row of a self-media list: a published article or video of an account (articleItem), with
 * the account that published it. otherUse keeps per-row view state keyed by view id. As a list entry
 * (short-video rows, follow state) it is its article.
 */
public class LanmeLorListItem implements IMenuItemList, ILanmeLor2ListItemInfo {
    public ArticleItem articleItem;
    public boolean isArticleItem;
    public String userId;
    public String userNickName;
    public String userImage;
    /** The header line: when it was published and what was done ("%1$s %2$s"), and the footer counts. */
    public String createTime_formate;
    public String description;
    public long commentNumber;
    public String pressNumber_formate;
    /** The content of a member's own post (a row that is not an article). */
    public DynamicContentDto dynamicContentDto;
    public final SparseArray<Object> otherUse = new SparseArray<>();

    /** A list "meta" item: the article, and its author as the publishing account. */
    public static LanmeLorListItem parse(JSONObject json) {
        LanmeLorListItem item = new LanmeLorListItem();
        item.articleItem = ArticleItem.parse(json);
        item.isArticleItem = true;
        item.userId = item.articleItem.getAuthorId();
        item.userNickName = item.articleItem.getAuthor();
        item.userImage = item.articleItem.getAuthorAvator();
        item.createTime_formate = item.articleItem.getPublishDate_format();
        item.description = json.optString("description");
        item.commentNumber = item.articleItem.getCommentCount();
        item.pressNumber_formate = String.valueOf(item.articleItem.getSupportCount());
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

    public long getId() { return articleItem.getId(); }
    public int getType() { return articleItem.getType(); }
    public String getTitle() { return articleItem.getTitle(); }
    public String getLogo() { return articleItem.getLogo(); }
    public String getUrl() { return articleItem.getUrl(); }
    public String getPublishDate_format() { return articleItem.getPublishDate_format(); }
    public int getImage_counts() { return articleItem.getImage_counts(); }
    public String getProp4() { return articleItem.getProp4(); }
    public long getHitCount() { return articleItem.getHitCount(); }
    public long getCommentCount() { return articleItem.getCommentCount(); }
    public long getSupportCount() { return articleItem.getSupportCount(); }
    public Spider getSpider_user() { return articleItem.getSpider_user(); }
    public void setShanShiPinVideoStyle(boolean style) { articleItem.setShanShiPinVideoStyle(style); }
    public String getSpiderId() { return articleItem.getSpiderId(); }
    public boolean isFollowed() { return articleItem.isFollowed(); }
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) { articleItem.writeToParcel(dest, flags); }
}
