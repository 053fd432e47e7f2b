/*
 * Shows a two-column grid of public accounts filtered by a tag id, fetched page by page through
 * LanmeLorDetailController with a page size of 20. initView attaches this fragment as the refresh
 * and load-more listener and starts an automatic refresh. onRefresh and onLoadMore both go through
 * getData, whose callback finishes the indicators, updates the shared data list the adapter
 * renders, advances page and picks between the no-content state view and closing it. A login event
 * starts a fresh refresh.
 */
package com.torvarex.project.shanshipin.fragment

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.listadpter.FollowTypeAdapter
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinAttentionAccountList : HqyNavFragment(), OnRefreshLoadMoreListener {

    /**
     * Sent as the tag filter in every request and stays empty until setTagId is called.
     */
    private var tagid: String = ""
    private lateinit var lanmeLorDetailController: LanmeLorDetailController
    /**
     * Next page to request: onRefresh resets it to 1, and only onRefreshSuccess moves it forward.
     */
    private var page: Int = 1
    /**
     * The adapter is given this same list instance, so it is only changed in place and never
     * reassigned.
     */
    private val data: MutableList<PublicNumber> = mutableListOf()
    private lateinit var followTypeAdapter: FollowTypeAdapter
    override fun getLayoutResID(): Int = R.layout.shanshiping_attenttion_accountlist

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()

        lanmeLorDetailController = LanmeLorDetailController()
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        followTypeAdapter = FollowTypeAdapter(context!!, data)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = followTypeAdapter
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).setOnRefreshLoadMoreListener(this)
        // Fires onRefresh through the listener set just above, so the first page is loaded from
        // here.
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        // Reloads from page 1, and getData reads the access token again when the request is made.
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).autoRefresh()
    }

    private fun getData(pageNum: Int, isRefresh: Boolean) {
        lanmeLorDetailController.getPublicNumberTypeByTagId(
                UserInfo.getUserInfo(context!!).access_token,
                pageNum.toString(), "20", tagid, object : IGetSpecialNumberTypeCallback<PublicNumberList> {

            override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {
                // The response can arrive after the view is gone, and requireView would throw
                // then, so it returns early.
                if (view == null) return
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                closeStateView()
            }

            override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                if (view == null) return
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                closeStateView()
                // A refresh replaces the shown items, while a load-more call passes false and
                // appends to them.
                if (isRefresh) {
                    data.clear()
                }
                // Example: total 3 and currentPage 1 set page to 2 for the next load-more. Once
                // currentPage reaches total, page becomes Int.MAX_VALUE.
                if (result!!.data.paging.total > result.data.paging.currentPage) {
                    page++
                } else {
                    // no further pages to load
                    page = Integer.MAX_VALUE
                }
                // The response meta is cast to a list of PublicNumber before being appended.
                data.addAll(result.data.meta as List<PublicNumber>)
                followTypeAdapter.notifyDataSetChanged()
                // Only a result that leaves the list empty switches to the no-content view.
                if (data.size == 0) {
                    showStateView(TYPE_NO_CONTENT, false)
                }
            }

            override fun onRefreshFailed(result: PublicNumberList?, tagObj: Any?) {
                if (view == null) return
                Log.i("====", "onRefreshFailed")
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                // A null result or a 503 error just closes the state view. Any other error shows
                // no-content only if nothing is listed yet.
                if (result != null && DataInvokeUtil.HTTP_CODE_503 != result.error?.code) {
                    if (data.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                } else {
                    closeStateView()
                }
            }

            override fun onLoadMoreFailed(result: PublicNumberList?, tagObj: Any?) {
                if (view == null) return
                Log.i("====", "onLoadMoreFailed")
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                if (result != null && DataInvokeUtil.HTTP_CODE_503 != result.error?.code) {
                    if (data.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                } else {
                    closeStateView()
                }
            }


        })
    }

    /**
     * Call this before the first refresh so the initial request carries the tag.
     */
    fun setTagId(id: String) {
        tagid = id
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the page stored by the last success and does not increment it here.
        getData(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarting at page 1 matches the clear that getData performs when isRefresh is true.
        page = 1
        getData(page, true)
    }
}
