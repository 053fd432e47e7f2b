/*
 * Binds nothing: setViewHolderData ignores the item, so the footer shows only its layout.
 */
package com.fenralia.app.newsmodule.footer_empty

import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder

class FooterEmptyHolder(view: View) :
    BaseViewHolder(view) {


    fun setViewHolderData(item: ArticleItem) {


    }

}
