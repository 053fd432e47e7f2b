package com.lanmelor.details.been.article;

/** One article of an author's list: what its row shows and what opening it needs (id, news type). */
public class ArticleMeta {
    public long id;
    public int type;
    public String title;
    public String logo;
    public String publishDate_format;
    public int image_counts;

    public long getId() { return id; }
    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getLogo() { return logo; }
    public String getPublishDate_format() { return publishDate_format; }
    public int getImage_counts() { return image_counts; }
}
