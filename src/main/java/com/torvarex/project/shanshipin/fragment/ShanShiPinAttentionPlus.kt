/*
 * Shows one of two feeds depending on whether the user is logged in. Logged-out users get
 * recommended items in a grid under a header that opens the subscribe screen. Logged-in users get
 * posts from followed accounts in a list, under a header filled with those accounts. Refresh
 * resets pageIndex to 1 and load-more advances it, and loadData reads the login state again on
 * every call to pick the request. resetRecyclerViewMode must attach the matching adapter before
 * data arrives, and a LoginEvent repeats that switch and then asks for a refresh.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendHeader
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoAdapter
import com.google.gson.Gson
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.lanmelor.activity.XSubscribeMoreActivity
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult
import com.lanmelor.model.attentionlist.LanmeLorRxUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinAttentionPlus : BaseRecyclerListFragment<BaseRecyclerAdapterX<ILanmeLor2ListItemInfo>>(), PlayClickListener {

    /**
     * The base class is handed the recommend adapter here; the follow adapter is attached only by
     * resetRecyclerViewMode.
     */
    override fun getRecyclerAdapter(): BaseRecyclerAdapterX<ILanmeLor2ListItemInfo> {
        return recommendAdapter as BaseRecyclerAdapterX<ILanmeLor2ListItemInfo>
    }

    /**
     * The lazy adapters and headers dereference activity with !!, so their first access must
     * happen while the fragment is attached.
     */
    val recommendAdapter by lazy { ShanShiPinRecommendAdapter(activity!!, mutableListOf()) }
    val followAdapter by lazy { ShanShiPinVideoAdapter(activity!!, mutableListOf(), this) }
    /**
     * This captures whatever recyclerView is at first access; only onPlayIcoClick uses it.
     */
    val videoPlayerListenerUtil by lazy {
        VideoListPlayerUtil(
            activity!!, recyclerView
        )
    }

    val NOLOGIN = 1
    val LOGIN = 2
    /**
     * The mode is not trusted between calls: loadData overwrites it from the current login state
     * each time.
     */
    var mode = NOLOGIN

    /**
     * Two columns, vertical, not reversed; resetRecyclerViewMode uses this layout only in
     * logged-out mode.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity!!, 2, GridLayoutManager.VERTICAL, false)
    }

    val lanmeLorDetailController: LanmeLorDetailController by lazy { LanmeLorDetailController() }

    val noLoginHeader: View by lazy {
        LayoutInflater.from(activity!!)
            .inflate(R.layout.shanshipin_attentionplus_nologinheader, null)
    }

    val loginHeader: View by lazy {
        LayoutInflater.from(activity!!)
            .inflate(R.layout.shanshipin_attentionplus_loginheader, null)
    }

    /**
     * This binds the logged-in header view, and getAttentionAccount feeds it the followed
     * accounts.
     */
    val holder: ShanShiPinRecommendHeader by lazy { ShanShiPinRecommendHeader(loginHeader) }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; both failure paths step it back so the next
        // load-more retries the same page.
        pageIndex += 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }

    /**
     * Logged in at pageIndex 1, both the account header and the posts are fetched; at pageIndex 3
     * only the posts are. Logged out, only recommendations are fetched, whatever the page.
     */
    private fun loadData() {
        mode = if (UserInfo.getUserInfo(activity).isLogin) LOGIN else NOLOGIN
        if (mode == NOLOGIN) {
            guessYouLike()
        } else {
            if (pageIndex == 1) {
                getAttentionAccount()
            }
            getAttentionPublishList()
        }
    }

    private fun getAttentionAccount() {
        // Only a refresh success has an effect; the load-more and failure callbacks do nothing, so
        // on failure the header keeps its previous accounts.
        lanmeLorDetailController.getMyAttentionPublicNumberList(
            UserInfo.getUserInfo(context).access_token, pageIndex, perPageSize,
            object : IGetSpecialNumberTypeCallback<PublicNumberList> {
                override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                    // A null result throws here, and the meta list is cast to List<PublicNumber>
                    // before it reaches the header.
                    holder.updateData(result!!.data.meta as List<PublicNumber>)
                }

                override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {
                }

                override fun onRefreshFailed(result: PublicNumberList?, tagObj: Any) {
                }

                override fun onLoadMoreFailed(result: PublicNumberList?, tagObj: Any) {
                }
            }
        )
    }

    private fun getAttentionPublishList() {
        // The list request uses the base class's catalogID and paging fields with the user's
        // token, and the result is observed on the main thread.
        DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(
            catalogID, pageIndex, perPageSize, UserInfo.getUserInfo(context).access_token
        ).compose(LanmeLorRxUtils.handleAttentionList()).compose(RxUtils.schedulersTransformer())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<LanmeLorAttentionListResult> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: LanmeLorAttentionListResult) {
                    // The first successful response dismisses the loading view that
                    // resetRecyclerViewMode showed.
                    closeStateView()

                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()

                    // Page 1 replaces the list and later pages append to it. An empty page ends
                    // load-more but shows no empty-content view.
                    if (pageIndex == 1) {
                        followAdapter.data.clear()
                    }
                    followAdapter.data.addAll(t.lanmeLorListItemList)
                    recyclerView.notifyDataSetChanged()
                    if (t.lanmeLorListItemList?.isEmpty() == true) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(e: Throwable) {
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                    // Rolling back only above page 1 keeps pageIndex at least 1. For example,
                    // load-more from 2 to 3 fails and it returns to 2.
                    if (pageIndex > 1) {
                        pageIndex -= 1
                    }
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }
            })
    }

    private fun guessYouLike() {
        // The OkHttp callbacks run off the main thread, so each one posts its UI work to the main
        // looper.
        DataInvokeUtil.guanzhuliebiao(pageIndex, perPageSize, null, object : Callback {
            override fun onFailure(call: Call, e: java.io.IOException) {
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post {
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                    if (pageIndex > 1) {
                        pageIndex -= 1
                    }
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body string is read on the callback thread; parsing runs inside the
                // main-thread post. A null body throws here.
                val bodyString = response.body()!!.string()
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post {
                    closeStateView()

                    // The same mapper that the main-thread post runs parses the body here, and a
                    // null model throws at the !! below.
                    val model = Gson().fromJson(bodyString, GuanZhuModel::class.java)
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                    if (pageIndex == 1) {
                        recommendAdapter.data.clear()
                    }
                    recommendAdapter.data.addAll(model!!.data.pageRecords)
                    recyclerView.notifyDataSetChanged()

                    // The no-content view appears only when the whole adapter is empty after this
                    // page. When earlier pages exist, an empty page instead marks load-more as
                    // finished.
                    if (recommendAdapter.data.isEmpty()) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        if (model.data.pageRecords?.isEmpty() == true) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode switch runs before the first load so the adapter that receives data is the one
        // on screen.
        resetRecyclerViewMode()
        loadData()
        // Tapping the loading or error view asks the refresh layout to refresh.
        loadingView?.setOnClickListener {
            refreshLayout.autoRefresh()
        }
        noLoginHeader.setOnClickListener {
            startActivity(
                it.context, XSubscribeMoreActivity::class.java.name
            )
        }
    }

    /**
     * This is delivered on the main thread. It rebuilds the layout, adapter and header for the new
     * login state, then requests a refresh so page 1 is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        resetRecyclerViewMode()
        refreshLayout.autoRefresh()
    }

    // Logged-in users get the followed videos as a list, others the recommendations as a grid.
    private fun resetRecyclerViewMode() {
        // The loading view stays until a response arrives and calls closeStateView or
        // showStateView.
        showStateView(TYPE_LOADING, false)
        if (UserInfo.isLogin(activity)) {
            // The old header is removed before the new one is added, so at most one of the two
            // headers is attached. The target adapter's data is cleared so stale items from an
            // earlier mode are not shown.
            followAdapter.data.clear()
            recyclerView.removeHeaderView(noLoginHeader)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = followAdapter
            recyclerView.addHeaderView(loginHeader)
        } else {
            recommendAdapter.data.clear()
            recyclerView.removeHeaderView(loginHeader)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = recommendAdapter
            recyclerView.addHeaderView(noLoginHeader)
        }
    }

    override fun onPlayIcoClick(
        rootView: View, container: ViewGroup?, item: ArticleItem?
    ) {
        // A null item throws at the !!. Whether the goods ID is non-empty is passed as a flag, and
        // the click callback sets the item's parentId to the catalog's catid before opening it.
        videoPlayerListenerUtil.setPlayerContainer(
            rootView, container, !TextUtils.isEmpty(item!!.getGoodsID()), { v: View ->
                item.parentId = catalogItem?.catid
                NewsItemClickUtils.OpenItemNewsHandle(
                    activity, item.getType(), item, catalogItem
                )
            }, item
        )
        // A null catalogItem makes this string the text "null".
        videoPlayerListenerUtil.setVideoDetail("${catalogItem?.catid}", item)
    }
}
