package com.talberio.repository.model

/** A custom article category (style) the reporter can tick. */
class ArticleCategory(var id: String = "", var styleName: String = "") {
    var isChecked = false
}
