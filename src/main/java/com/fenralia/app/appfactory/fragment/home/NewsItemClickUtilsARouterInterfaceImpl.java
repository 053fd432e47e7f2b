/*
 * Passes the news module's collectionToBroadcastDetail callback straight to the AudioLiveManager
 * instance for the given context; init needs no setup and does nothing.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtilsARouterInterface;

public class NewsItemClickUtilsARouterInterfaceImpl implements NewsItemClickUtilsARouterInterface {
    @Override
    public void init(Context context) {

    }

    @Override
    public void collectionToBroadcastDetail(Context context, boolean isPlaySelf, String colname, long columnId, long newsId, ArticleItem moudle) {
        AudioLiveManager.getInstance(context).collectionToBroadcastDetail(isPlaySelf, colname, columnId, newsId, moudle);
    }
}
