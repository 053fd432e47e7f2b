/*
 * Contract for the share popups: init stores the article, catalog and collection state before show
 * opens a popup.
 */
package com.fenralia.app.newsmodule.utils.share

import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

interface IShareWrap {
    fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?, isCollection: Boolean = false)

    fun show(view: View)

    fun setAngle(angle: Int)

    fun isShowing(): Boolean

    fun dismiss()
}
