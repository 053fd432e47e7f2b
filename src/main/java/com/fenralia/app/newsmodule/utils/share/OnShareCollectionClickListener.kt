/*
 * Receives collection item taps, with the collection state current when tapped.
 */
package com.fenralia.app.newsmodule.utils.share

interface OnShareCollectionClickListener {
    fun onShareCollectionClick(isCollection: Boolean)
}
