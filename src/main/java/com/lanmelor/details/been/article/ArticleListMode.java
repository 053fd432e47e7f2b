package com.lanmelor.details.been.article;

import com.lanmelor.details.been.BaseData;
import com.lanmelor.details.been.BaseMode;

import java.util.List;

/** The answer to an author's article list request (one page of articles of one kind). */
public class ArticleListMode extends BaseMode<BaseData<List<ArticleMeta>>> {
}
