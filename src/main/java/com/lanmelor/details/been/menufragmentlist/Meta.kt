package com.lanmelor.details.been.menufragmentlist

import com.fenralia.app.model.news.ArticleItem

/** The content of one author menu: its articles. */
class Meta {
    var article: List<ArticleItem> = ArrayList()
}
