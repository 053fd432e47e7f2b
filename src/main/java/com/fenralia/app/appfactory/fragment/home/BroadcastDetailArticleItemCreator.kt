/*
 * Parcelable creator that rebuilds ArticleItem objects through ArticleItem's Parcel constructor
 * and allocates null-filled arrays.
 */
package com.fenralia.app.appfactory.fragment.home

import android.os.Parcel
import android.os.Parcelable
import com.fenralia.app.model.news.ArticleItem

class BroadcastDetailArticleItemCreator : Parcelable.Creator<ArticleItem> {
    override fun createFromParcel(source: Parcel): ArticleItem {
        return ArticleItem(source)
    }

    override fun newArray(size: Int): Array<ArticleItem?> {
        return arrayOfNulls(size)
    }
}
