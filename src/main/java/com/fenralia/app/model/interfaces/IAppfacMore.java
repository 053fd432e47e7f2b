package com.fenralia.app.model.interfaces;

import com.fenralia.app.model.news.Spider;

/** The figures and extras of a list entry, as a list sets them after loading. */
public interface IAppfacMore {
    void setImage_counts(int image_counts);

    String getLivetype();

    void setLivetype(String livetype);

    void setSpider_user(Spider spider);

    void setSupportCount(long supportCount);

    void setCommentCount(long commentCount);

    void setHitCount(long hitCount);

    void setProp4(String prop4);

    void setPublishDate_format(String publishDate_format);

    boolean isShanShiPinVideoStyle();
}
