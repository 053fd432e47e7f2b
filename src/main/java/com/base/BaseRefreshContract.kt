package com.base

/**
 * A list screen that refreshes and pages through a presenter.
 */
interface BaseRefreshContract {
    interface BaseRefreshPresenter {
        /** Loads what the screen needs before its first page. */
        fun start()

        fun refresh()

        fun loadMore()
    }

    interface BaseRefreshView<D> {
        fun setPresenter(presenter: BaseRefreshPresenter)

        fun onRefreshSuccess(data: D)

        fun onRefreshFailed(data: Any?)

        fun onLoadMoreSuccess(data: D)

        fun onLoadMoreFailed(data: Any?)
    }
}
