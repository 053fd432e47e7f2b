/*
 * Forwards a collect click from the share panel to the CollectionController and ignores the
 * isCollection flag; a null controller makes the click do nothing.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener

class CollectionShareListener(private val collectionController:  CollectionController?) :
    OnShareCollectionClickListener {
    override fun onShareCollectionClick(isCollection: Boolean) {
        collectionController?.collection()
    }
}
