/*
 * Shows a one-line loading, network-error or no-content message in a request-loading binding's
 * root, or hides the root; the JvmName'd top-level functions give Java the same actions with the
 * binding as argument.
 */
@file:JvmName("RequestLoadingViews")

package com.fenralia.app.newsmodule.view

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding

/* The request state of the live tab's panels, shown in their lib_request_loading_layout block: a line of text over the list. */

fun LibRequestLoadingLayoutBinding.showLoading() = showState("加载中…")

fun LibRequestLoadingLayoutBinding.showNetError() = showState("网络不给力，请稍后重试")

fun LibRequestLoadingLayoutBinding.showNoContent() = showState("暂无内容")

fun LibRequestLoadingLayoutBinding.closeLoading() {
    root.visibility = View.GONE
}

@JvmName("closeLoadingOf")
fun closeLoading(loading: LibRequestLoadingLayoutBinding) = loading.closeLoading()

@JvmName("showNetErrorOf")
fun showNetError(loading: LibRequestLoadingLayoutBinding) = loading.showNetError()

@JvmName("showNoContentOf")
fun showNoContent(loading: LibRequestLoadingLayoutBinding) = loading.showNoContent()

/**
 * Relabels the root's first child if it is a TextView; otherwise inserts a centred label at index
 * 0 with 48 px vertical padding, which later calls then reuse.
 */
private fun LibRequestLoadingLayoutBinding.showState(text: String) {
    val label = root.getChildAt(0) as? TextView ?: TextView(root.context).also {
        it.gravity = Gravity.CENTER
        it.setPadding(0, 48, 0, 48)
        root.addView(it, 0)
    }
    label.text = text
    root.visibility = View.VISIBLE
}
