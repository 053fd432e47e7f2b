package com.fenralia.app.newsmodule.adaptor.comment;

/** A comment to share as a card or poster, with the article it belongs to. */
public class ShareCommentItem {
    public String title;
    public String url;
    public String comment;
    public String publishDate;
    public String userName;
    public String userIcon;

    public static ShareCommentItem create(String title, String url, String comment, String publishDate, String userName, String userIcon) {
        ShareCommentItem item = new ShareCommentItem();
        item.title = title;
        item.url = url;
        item.comment = comment;
        item.publishDate = publishDate;
        item.userName = userName;
        item.userIcon = userIcon;
        return item;
    }
}
