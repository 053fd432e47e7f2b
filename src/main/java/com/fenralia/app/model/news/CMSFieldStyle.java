package com.fenralia.app.model.news;

import java.util.ArrayList;
import java.util.List;

/** An article's own list look (its customStyle): type 0 none, else a style with its pictures (imgPath). */
public class CMSFieldStyle {
    public int type;
    public List<String> imgPath = new ArrayList<>();
    /** Articles the pictures open, by position. */
    public List<ArticleItem> articleList = new ArrayList<>();

    public int getType() { return type; }
    public List<String> getImgPath() { return imgPath; }
    public List<ArticleItem> getArticleList() { return articleList; }
}
