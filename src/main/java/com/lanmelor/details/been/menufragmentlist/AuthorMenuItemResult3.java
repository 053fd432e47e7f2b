/*
 * Uses the same BaseMode of BaseData around an ArticleItem list as AuthorArticleListResult.
 */
package com.lanmelor.details.been.menufragmentlist;

import com.fenralia.app.model.news.ArticleItem;
import com.lanmelor.details.been.BaseData;
import com.lanmelor.details.been.BaseMode;

import java.util.List;

public class AuthorMenuItemResult3 extends BaseMode<BaseData<List<ArticleItem>>> {
}
