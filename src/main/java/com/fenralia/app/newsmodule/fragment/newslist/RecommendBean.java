/*
 * Serializable response holder: a boolean state plus a nested result carrying a trace id, status
 * fields, a message and a list of articles.
 */
package com.fenralia.app.newsmodule.fragment.newslist;

import com.fenralia.app.model.news.ArticleItem;

import java.io.Serializable;
import java.util.List;

class RecommendBean implements Serializable {


    public boolean state;
    public ResultBean result;

    public static class ResultBean implements Serializable {

        public String traceId;
        public int state;
        public boolean success;
        public List<ArticleItem> data;
        public String message;
    }
}
