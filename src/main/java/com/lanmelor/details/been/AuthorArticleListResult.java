/*
 * Response type whose BaseMode wraps a BaseData payload holding a list of ArticleItem.
 */
package com.lanmelor.details.been;

import com.fenralia.app.model.news.ArticleItem;

import java.util.List;

public class AuthorArticleListResult extends BaseMode<BaseData<List<ArticleItem>>> {
}
