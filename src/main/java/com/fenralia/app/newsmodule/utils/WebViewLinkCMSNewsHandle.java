package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;

/**
 * A link inside a web page that names one of the app's articles (an "articleid" or "article_id"
 * parameter) opens that article natively instead of as a web page.
 */
public class WebViewLinkCMSNewsHandle {

    /** true when url is such a link: the article is then loaded and opened */
    public static boolean handleCMSNews(String url, Context context, ArticleItem from, CatalogItem catalogItem) {
        if (context == null || !URLUtil.isNetworkUrl(url)) return false;
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("articleid");
        if (TextUtils.isEmpty(id)) id = uri.getQueryParameter("article_id");
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) return false;
        CatalogItem catalog = catalogItem != null ? catalogItem : new CatalogItem();
        new NewsDetailInvoker(new DataInvokeCallBack<ArticleItemReciver>() {
            @Override
            public void success(ArticleItemReciver reciver) {
                if (reciver != null && reciver.state && reciver.articleItem != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(context, reciver.articleItem.getType(), reciver.articleItem, catalog);
                }
            }

            @Override
            public void fault(Object error) {
            }
        }).getArticleById(id, "", "");
        return true;
    }
}
