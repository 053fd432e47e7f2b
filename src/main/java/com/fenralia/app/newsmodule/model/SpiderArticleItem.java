package com.fenralia.app.newsmodule.model;

/** An article of a media account (spider) found by the search, with its author. */
public class SpiderArticleItem {
    public long id;
    public int type;
    public int catalogId;
    public String title;
    public String summary;
    public String url;
    public String logo;
    public String prop4;
    public int image_counts;
    public String publishdate_format;
    public String hitCount_format;
    public long interactionCount;
    public int commentCount;
    public SpiderInfo spiderInfo;

    public static class SpiderInfo {
        public String userId;
        public String userName;
        public String userNickName;
        public String userImage;
        public boolean attention;
    }
}
