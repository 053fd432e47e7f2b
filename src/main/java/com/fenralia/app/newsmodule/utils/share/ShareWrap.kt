/*
 * Picks a poster or a simple share popup once at construction and forwards the IShareWrap calls to
 * it. Setters that are not on the interface check the concrete type at run time, so each reaches
 * only the implementation that has that property.
 */
package com.fenralia.app.newsmodule.utils.share

import android.content.Context
import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

class ShareWrap(
    val context: Context,
    hasPoster: Boolean,
    showReport: Boolean = false,
    private var showCollection: Boolean = false
) :
    IShareWrap {

    val share: IShareWrap

    init {
        // The choice is fixed for the life of this object; hasPoster cannot be changed later.
        share = if (hasPoster) {
            PosterShareWrap(context, true, showCollection)
        } else {
            SimpleShareWrap(context, true, showCollection)
        }
    }

    override fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?, isCollection: Boolean) {
        share.init(articleItem, catalogItem, isCollection)
    }

    fun setOnShareClickListener(l: OnShareClickListener) {
        // Only SimpleShareWrap has a share listener, so with a poster popup this call does
        // nothing.
        if (share is SimpleShareWrap) {
            share.onShareListener = l
        }
    }

    fun setShowCollection(showCollection: Boolean){
        if(share is PosterShareWrap) {
            (share as PosterShareWrap).showCollection = showCollection
        } else if(share is SimpleShareWrap) {
            (share as SimpleShareWrap).showCollection = showCollection
        }
    }

    /**
     * Changes the state without re-showing the popup. It affects the item picked on the next show
     * and the value passed to the listener.
     */
    fun setCollection(isCollection: Boolean){
        if(share is PosterShareWrap) {
            (share as PosterShareWrap).isCollection = isCollection
        } else if(share is SimpleShareWrap) {
            (share as SimpleShareWrap).isCollection = isCollection
        }
    }

    override fun show(view: View) {
        if (this.isShowing()) return;
        share.show(view)
    }

    override fun setAngle(angle: Int) {
        share.setAngle(angle)
    }

    override fun isShowing(): Boolean {
        return this.share.isShowing()
    }

    override fun dismiss() {
        this.share.dismiss()
    }

    fun setOnShareCollectionClickListener(onCollectionClickListener: OnShareCollectionClickListener? = null) {
        when(share) {
            is SimpleShareWrap -> {share.onCollectionClickListener = onCollectionClickListener}
            is PosterShareWrap -> {share.onCollectionClickListener = onCollectionClickListener}
        }
    }
}
