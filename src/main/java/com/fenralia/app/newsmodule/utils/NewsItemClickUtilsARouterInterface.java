/*
 * ARouter service contract: implementations are found as an IProvider and open a broadcast detail
 * page from a room, an account and an article.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenralia.app.model.news.ArticleItem;

public interface NewsItemClickUtilsARouterInterface extends IProvider {
    //  收藏广播房间跳转
    void collectionToBroadcastDetail(Context context, boolean isMoreFun, String title, long liveRoomId, long accountId, ArticleItem article);

}
