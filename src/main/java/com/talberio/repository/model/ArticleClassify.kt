package com.talberio.repository.model

/** An article classify (tag) the reporter can tick. */
class ArticleClassify(var tagId: String = "", var tagName: String = "") {
    var isChecked = false
}
