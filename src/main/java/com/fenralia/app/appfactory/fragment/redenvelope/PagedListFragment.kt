/*
 * Shows a wallet list of the signed-in user one page at a time. getPresenter supplies a Pager, and
 * initOther starts it, which loads page 1. Pager.load asks the subclass's request for a page and
 * parses data.meta into itemClass objects with Gson. Page 1 goes to onRefreshSuccess and later
 * pages to onLoadMoreSuccess, and failures go to the matching failed callback. The page counter
 * moves only after a page parses, so a failed load more asks for the same page again.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.BaseRefreshContract
import com.base.BaseRefreshFragment
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson
import io.reactivex.Observable
import org.json.JSONObject

/**
 * A wallet list (red envelopes, withdrawals) of the signed-in user, a page at a time; the server
 * answers {"state":true,"data":{"meta":[...]}}.
 */
abstract class PagedListFragment<I> :
    BaseRefreshFragment<PagedListFragment<I>.Pager, List<I>, I>() {

    /** The request for one page (from 1). */
    abstract fun request(userId: String, page: Int, pageSize: Int): Observable<JSONObject>

    /**
     * Gson parses each meta entry into this class, matching its field names to the entry's keys.
     */
    abstract val itemClass: Class<I>

    inner class Pager : BaseRefreshContract.BaseRefreshPresenter {
        // The last page that loaded. After pages 1 and 2, a failed page 3 leaves it at 2, so the
        // next loadMore asks for 3 again.
        private var page = 1

        override fun start() = refresh()

        override fun refresh() = load(1)

        override fun loadMore() = load(page + 1)

        private fun load(target: Int) {
            // A missing user id is sent as an empty string rather than stopping the request.
            val userId = UserInfo.getUserInfo(requireContext()).userid ?: ""
            compositeDisposable.add(request(userId, target, PAGE_SIZE).compose(RxUtils.schedulersTransformer())
                .subscribe({ json ->
                    val meta = json.optJSONObject("data")?.optJSONArray("meta")
                    // A false state or a missing data.meta counts as a failure, and the whole JSON
                    // is passed on as the error.
                    if (!json.optBoolean("state") || meta == null) return@subscribe fail(target, json)
                    val items = (0 until meta.length()).map { Gson().fromJson(meta.optJSONObject(it).toString(), itemClass) }
                    page = target
                    // Target 1 means a refresh, whose items replace the list; any other page is
                    // appended.
                    if (target == 1) onRefreshSuccess(items) else onLoadMoreSuccess(items)
                }, { fail(target, it) }))
        }

        private fun fail(target: Int, error: Any?) = if (target == 1) onRefreshFailed(error) else onLoadMoreFailed(error)
    }

    override fun getPresenter() = Pager()

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initOther() {
        super.initOther()
        p?.start()
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {}

    override fun onRefreshSuccess(data: List<I>) {
        smartRefreshLayout?.finishRefresh()
        // The adapter gets a copy of page 1; an empty page shows the no-content view instead of
        // rows.
        baseAdapter?.listData = ArrayList(data)
        if (data.isEmpty()) showStateView(TYPE_NO_CONTENT, false) else closeStateView()
    }

    override fun onRefreshFailed(data: Any?) {
        smartRefreshLayout?.finishRefresh(false)
        // A failed refresh keeps rows already shown and shows the no-content view only when there
        // are none.
        if (baseAdapter?.itemCount ?: 0 == 0) showStateView(TYPE_NO_CONTENT, false)
    }

    override fun onLoadMoreSuccess(data: List<I>) {
        smartRefreshLayout?.finishLoadMore()
        // An empty page ends paging, so no further load more is offered; otherwise its items are
        // appended.
        if (data.isEmpty()) smartRefreshLayout?.setNoMoreData(true) else baseAdapter?.addListData(ArrayList(data))
    }

    override fun onLoadMoreFailed(data: Any?) {
        smartRefreshLayout?.finishLoadMore(false)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
