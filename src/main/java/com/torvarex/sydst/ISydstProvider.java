package com.torvarex.sydst;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The user-behaviour statistics module, found through ARouter when it is built in. */
public interface ISydstProvider extends IProvider {
    void setUserId(String userId);

    void statisticsLogin(String userId, String longitude, String latitude, String address);

    void stasticUserInfo(String userId, String nickname, String mobile, String sex, String birthday);

    void statisticsSearch(String keyword);

    void statisticsBrowseOpen(String columnId, String newsId, int type, String publishTime, String title, String url);

    void statisticsBrowseClose(float scrollProportion);

    void statisticsBrowseShare();

    void statisticsBrowseLike(boolean like);

    /** The user bookmarked (collected) the item being browsed. */
    void statisticsBrowseMark();

    void statisticsBrowseComment(String columnId, String newsId, int type, String publishTime, String title, String url);

    /** The user commented on the item being browsed. */
    void statisticsBrowseComment();
}
