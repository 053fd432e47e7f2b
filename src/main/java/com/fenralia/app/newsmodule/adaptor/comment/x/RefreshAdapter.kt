package com.fenralia.app.newsmodule.adaptor.comment.x

/** A comment list adapter its rows can ask to reload, or tell that a reply list header is shown. */
interface RefreshAdapter {
    fun onRefreshData()

    fun isReplyListHeader(isReplyListHeader: Boolean)
}
