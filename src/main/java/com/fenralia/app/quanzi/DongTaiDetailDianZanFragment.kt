/*
 * Shows a paged list of users who liked the article passed in the fragment arguments, fetched from
 * the CMS praise endpoint. initOther shows the loading state, builds the adapter and listeners,
 * then requests page 1. Pull-to-refresh resets mPageIndex to 1 and load-more increments it; both
 * then call getPraiseListForArticleId. In the async callback, the shared mPageIndex decides
 * whether rows are replaced or appended and which state view is shown. On page 1 it also sends the
 * total like count to a hosting DongTaiDetailActivity, and a login or logout event refetches the
 * current page.
 */
package com.fenralia.app.quanzi

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.adapter.DongTaiDetailDianZanAdapter
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.PraiseUserInfo
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DongTaiDetailDianZanFragment : HqyNavFragment(), OnRefreshLoadMoreListener {
    private var articleItem: ArticleItem? = null
    private var mAdapter: DongTaiDetailDianZanAdapter? = null
    private val mDataList = ArrayList<PraiseUserInfo>()
    /**
     * One-based page number. The callback reads it when the response arrives, not when the request
     * was sent, so changing it while a request is in flight changes how that response is handled.
     */
    private var mPageIndex = 1
    private val PAGE_SIZE = 10
    override fun getLayoutResID(): Int {
        return R.layout.fragment_dongtai_detail_dianzan
    }

    override fun initArgs() {
        super.initArgs()
        // May stay null if the "data" key is absent; requests then go out with relationId 0.
        articleItem = fragmentArguments.getParcelable("data")
    }

    override fun initView() {
        loadingView = view!!.findViewById(R.id.mLoadingView)
        initStateView()
    }

    override fun initOther() {
        super.initOther()
        showStateView(TYPE_LOADING, false)
        initRecyclerView()
        // Must run after initRecyclerView, because the item-child listener is set through mAdapter
        // and would be skipped while it is still null.
        initListener()
        onRefresh()
    }

    private fun initRecyclerView() {
        mAdapter = DongTaiDetailDianZanAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(requireContext(), true)
        mAdapter?.bindToRecyclerView(view!!.findViewById(R.id.recyclerview))
    }

    private fun initListener() {
        // Tapping the state view retries page 1, but not while the loading state is already shown,
        // so repeated taps don't stack duplicate requests.
        loadingView.setOnClickListener(View.OnClickListener { view: View? ->
            if (TYPE_LOADING != currentState) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        })
        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        mAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            ClickUtils.delayClickable(view)
            when (view.id) {
                R.id.clayout_user_info -> {
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMore()
    }

    /**
     * 下拉刷新
     */

    fun onRefresh() {
        mPageIndex = 1
        getPraiseListForArticleId()
    }

    /**
     * 上拉加载
     */

    private fun onLoadMore() {
        // The page is advanced before the request is sent; onFailure steps it back so the next
        // load-more asks for the same page again.
        mPageIndex++
        getPraiseListForArticleId()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (activity != null && !requireActivity().isFinishing) {
            // Refetches whenever the user is now logged in or has just logged out, using whatever
            // mPageIndex currently holds.
            if (UserInfo.isLogin(requireContext()) || loginEvent.type == LoginEvent.LoginOut) {
                getPraiseListForArticleId()
            }
        }
    }

    //分页获取点赞列表
    fun getPraiseListForArticleId() {
        // With no context (fragment detached), nothing is requested and no state view changes.
        if (context == null) {
            return
        }

        val json = JSONObject()
        try {
            UserInfo.getUserInfo(context)
            json.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
            json.put("relationId", if (articleItem == null) 0L else articleItem!!.id)
            json.put("pageNumber", mPageIndex)
            json.put("pageSize", PAGE_SIZE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The JSON body is sent even if one of the puts above threw, in which case it is only
        // partly filled.
        val body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8")
                , json.toString())


        SpiderCmsApi.getSpiderCmsApi(context).getPraiseListForArticleId(body, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataListBean<PraiseUserInfo>> {
            override fun onResponse(call: Call<BaseDataListBean<PraiseUserInfo>>, response: Response<BaseDataListBean<PraiseUserInfo>>) {
                // Responses that arrive after the activity is gone or finishing are dropped
                // without touching views.
                if (activity != null && !activity!!.isFinishing) {
                    val mBaseBean = response.body()
                    var hasNextPage = false
                    // On page 1 the old rows are cleared before the body is checked, so a refresh
                    // that returns an unsuccessful body leaves the list empty and shows the
                    // no-content state.
                    if (mPageIndex == 1) {
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        mDataList?.clear()
                        mAdapter?.replaceData(mDataList)
                    } else {
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    // hasNextPage stays false unless the body is a success with data, so any bad
                    // page response also marks the list as having no more data.
                    if (mBaseBean != null && mBaseBean.isSuccess && mBaseBean.data != null) {
                        hasNextPage = mBaseBean.data!!.isHasNextPage
                        if (mBaseBean.data!!.pageRecords != null && mBaseBean.data!!.pageRecords.size > 0) {
                            mAdapter?.addData(mBaseBean.data!!.pageRecords)
                        }
                    }

                    //动态详情也要更新点赞数量
                    if (mPageIndex == 1) {
                        // The empty or content state is decided only for page 1; later pages never
                        // change it.
                        if (mAdapter?.getData() == null || mAdapter?.getData()!!.size == 0) {
                            showStateView(TYPE_NO_CONTENT, false)
                        } else {
                            closeStateView()
                        }

                        // The tab count uses totalRecords, or 0 when the body or its data is
                        // missing.
                        if (activity is DongTaiDetailActivity) {
                            (activity as DongTaiDetailActivity).updateTabTitleDianzanCount(mBaseBean?.data?.totalRecords ?: 0)
                        }
                    }
                    if (hasNextPage) {
                        // Re-enabling load-more and clearing the no-more flag undoes a flag set by
                        // an earlier last page, for example after a refresh when more likes exist.
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                    } else {
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                    }
                }
            }

            override fun onFailure(call: Call<BaseDataListBean<PraiseUserInfo>>, t: Throwable) {
                if (activity != null && !activity!!.isFinishing) {
                    if (mPageIndex == 1) {
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        // On a failed refresh, the network-error state appears only if there are
                        // no rows; existing rows stay visible otherwise.
                        if (mAdapter?.getData() == null || mAdapter?.getData()!!.size == 0) {
                            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                            t.printStackTrace()
                        } else if (mAdapter?.getData() == null || mAdapter?.getData()!!.size == 0) {
                            showStateView(TYPE_NO_CONTENT, false)
                        } else {
                            closeStateView()
                        }
                    } else {
                        view!!.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // Rolls back the increment from onLoadMore: if page 3 fails, mPageIndex
                        // returns to 2 and the next load-more requests 3 again.
                        if (mPageIndex > 1) {
                            mPageIndex -= 1
                        }

                    }

                }
            }
        })


    }


}
