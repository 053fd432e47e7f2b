/*
 * Requests a page of related articles for an article id and parses the reply into a list of
 * ArticleItem objects. The list reaches the caller's callback through the receiver handler built
 * in the constructor.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Loads the articles related to an article (api/content/relative-article/{id}). */
public class RelateArticleDataInvoker extends BaseDataInvoker {

    public RelateArticleDataInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<RelateArticleDataReciver>(callBack);
    }

    public void getArticleListById(String articleId, int page, int perPage) {
        // listArticles is only ever appended to, so a fresh RelateArticleDataReciver per request
        // keeps items from an earlier page out of the new result.
        DataInvokeUtil.getRelateArticleListById(articleId, page, perPage, dataReciver, new RelateArticleDataReciver());
    }

    public static class RelateArticleDataReciver extends BaseMessageReciver {
        public List<ArticleItem> listArticles = new ArrayList<>();

        @Override
        public void readFromJson(JSONObject jsonObject) throws JSONException {
            super.readFromJson(jsonObject);
            JSONArray arr = jsonObject.optJSONArray("data");
            JSONObject data = jsonObject.optJSONObject("data");
            // The list is taken from "data" when that is an array, else from "data.meta". For
            // example {"data":{"meta":[{...},{...}]}} yields two articles, and a missing or
            // differently shaped "data" leaves the list empty.
            if (arr == null && data != null) arr = data.optJSONArray("meta");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) listArticles.add(ArticleItem.parse(o));
            }
        }
    }
}
