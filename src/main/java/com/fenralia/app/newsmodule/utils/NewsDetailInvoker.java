/*
 * Requests a single article by id, parsed into a new ArticleItemReciver and delivered to the
 * callback from the constructor.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Loads one article (detail) and hands the ArticleItemReciver to the callback. */
public class NewsDetailInvoker extends BaseDataInvoker {

    public NewsDetailInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<ArticleItemReciver>(callBack);
    }

    public void getArticleById(String articleId, String uid, String catalogId) {
        // Both methods pass page 1 and 20 per page. They differ only in the DataInvokeUtil call
        // used and in the order of their uid and catalogId parameters, so callers must match that
        // order.
        DataInvokeUtil.getArticleById(articleId, uid, catalogId, 1, 20, dataReciver, new ArticleItemReciver());
    }

    public void getArticleByIdWithUid(String articleId, String catalogId, String uid) {
        DataInvokeUtil.getArticleByIdWithUid(articleId, uid, catalogId, 1, 20, dataReciver, new ArticleItemReciver());
    }
}
