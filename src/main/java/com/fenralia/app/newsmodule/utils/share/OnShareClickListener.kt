/*
 * Callback SimpleShareWrap fires when a social platform item is tapped.
 */
package com.fenralia.app.newsmodule.utils.share

interface OnShareClickListener {
    fun onShare();
}
