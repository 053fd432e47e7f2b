/*
 * Shows a banner carousel and a paged content list inside a pull-to-refresh layout, each fed by
 * its own request. initView wires the refresh callbacks, builds the banner, the RecyclerView and
 * the banner data invoker (which issues the first banner request), then requests the first list
 * page. pageIndex and pageSize are shared: refresh resets pageIndex to 1 and reloads both sources,
 * while load-more bumps pageIndex and reloads only the list. Every callback returns early once the
 * host activity is gone, and list subscriptions are disposed in onDestroyView.
 */
package com.fenralia.app.appfactory.fragment.zixun

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.jalbeno.BannerViewPager
import com.jalbeno.BaseBannerAdapter
import com.jalbeno.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.jishibang.JsbContentAdapter
import com.fenralia.app.appfactory.fragment.jishibang.JsbData
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListDataWithAdv
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zhpan.indicator.IndicatorView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.LinkedHashMap

import org.json.JSONObject

class FrashFragment : HqyNavFragment() {
    private var componentItem: ComponentItem? = null
    private var contentAdapter: JsbContentAdapter? = null
    /**
     * Both empty flags feed changeStateView; only when both are true is the no-content state
     * shown.
     */
    var contentIsEmpty = false
    var navIsempty = false
    private var newsListDataInvoker: NewsListDataInvoker? = null
    /**
     * Id read from the fragment arguments, or empty when absent; it is sent as the id of the
     * banner request.
     */
    private var navigateId = ""
    override fun getLayoutResID(): Int {
        return R.layout.frash_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // A retry tap is ignored while the loading state is already showing; otherwise it restarts
        // from page 1 and reissues both requests.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                pageIndex = 1
                pageIndex = 1
                initData()
                getContentData()
            }
        }
    }

    override fun initArgs() {
        super.initArgs()
        if (arguments != null) navigateId = if (arguments != null) requireArguments().getString("id") ?: "" else ""
    }

    override fun initView() {
        navPaddingTopMatch(this)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // The page is incremented before the request; if the response fails, onNext or
                // onError decrements it back, so a failed page 3 leaves pageIndex at 2.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex++
                    getContentData()
                }

                // Pull-to-refresh reloads the banner and replaces the list, because getContentData
                // calls setNewData when pageIndex is 1.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    initData()
                    getContentData()
                }
            })

        bannerView = findViewById(R.id.banner)
        // The banner rotates every 5000 ms, loops and autoplays, with its indicator bound to the
        // view with id indicator.
        bannerView.setAdapter(MultiViewTypesAdapter())
            .setInterval(5000)
            .setCanLoop(true)
            .setAutoPlay(true)
            .setIndicatorView(requireView().findViewById<IndicatorView>(R.id.indicator))
            .setIndicatorStyle(4)
            .setIndicatorSlideMode(2)
            .setIndicatorSliderGap(resources.getDimensionPixelOffset(R.dimen.dimen5))
            .setIndicatorSliderRadius(resources.getDimensionPixelSize(R.dimen.dimen0_5))
            .setIndicatorSliderColor(Color.parseColor("#33011A9E"), Color.parseColor("#011A9E"))
            .setIndicatorHeight(DisplayUtils.dp2px(requireContext(), 2f))
            .setIndicatorSliderWidth(DisplayUtils.dp2px(requireContext(), 20f))
            .setIndicatorGravity(0)
            .setPageStyle(0)
            .setOnPageClickListener { view, position ->
                val item = bannerData[position]
                // The clicked banner item opens with a catalog built from componentItem, which
                // defaults to id 0, category 0 and style 1 when componentItem is null.
                val item1 = CatalogItem()
                item1.catid = (componentItem?.navigate_id ?: 0).toString()
                item1.catalog_type = (componentItem?.category ?: 0).toString()
                item1.catalogStyle = componentItem?.style ?: 1

                // sname is used unless it is null or empty; otherwise name is used, and an empty
                // string when both are missing.
                item1.catname = if (componentItem?.sname.isNullOrEmpty()) componentItem?.name
                    ?: "" else componentItem?.sname ?: ""

                NewsItemClickUtils.OpenItemNewsHandle(
                    context, item.type, item, item1, item.getTag(), false
                )
                return@setOnPageClickListener

            }.create(bannerData)
        initRecyclerView()
        initInvoker()
        getContentData()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.content).layoutManager =
            LinearLayoutManager(requireContext())
        contentAdapter = JsbContentAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.content).adapter = contentAdapter
    }

    /**
     * Assigned in initView; bannerData is the list handed to create and later to refreshData.
     */
    private lateinit var bannerView: BannerViewPager<ArticleItem>
    private val bannerData: MutableList<ArticleItem> = ArrayList()
    private fun initInvoker() {
        // The invoker must be built before initData runs, since initData calls it through a safe
        // call and does nothing while it is null.
        newsListDataInvoker = NewsListDataInvoker(object : DataInvokeCallBack<ArticleListDataWithAdv?> {
            override fun success(o: ArticleListDataWithAdv?) {
                // Late responses after the activity finishes or is destroyed are dropped, so no
                // state view or banner is touched.
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) return
                closeStateView()
                // The banner is rebuilt only on a true state: it is cleared, then refilled from
                // the element array of the first component. optJSONObject returns null for an
                // index with no object, and such entries are skipped.
                if (o?.state == true) {
                    bannerData.clear()
                    val arrays = o.componentList
                    val array = arrays?.firstOrNull()?.orginDataObject?.optJSONArray("element")
                    if (array != null && array.length() > 0) {
                        for (i in 0..array.length()) {
                            val elementItem = array.optJSONObject(i)
                            if (elementItem != null) {
                                bannerData.add(ArticleItem.parse(elementItem))
                            }
                        }
                    } else {
                        // An empty or missing element array marks the banner side empty;
                        // refreshData still runs below with the cleared list.
                        navIsempty = true
                        changeStateView()
                    }
                    bannerView.refreshData(bannerData)
                }
            }

            override fun fault(o: Any?) {
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) return
                // A banner failure shows the network error state in place of the content.
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            }
        })
        initData()
    }

    /**
     * Shared by initData and getContentData, so both requests ask for the same page number.
     */
    private var pageIndex: Int = 1
    private var pageSize = 20
    private val contentDisposables = CompositeDisposable()

    /**
     * Disposing pending list subscriptions here keeps responses from reaching a destroyed view;
     * clear leaves the composite usable if the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        contentDisposables.clear()
    }

    private fun initData() {
        // Requests banner data for navigateId; the result arrives in the invoker callback built in
        // initInvoker.
        newsListDataInvoker?.getArticleListById(navigateId, pageIndex, pageSize)
    }

    var hasNextPage = true

    private fun getContentData() {
        // A LinkedHashMap keeps the parameters in insertion order.
        val hashMap: MutableMap<String, Any> = LinkedHashMap()

        val userInfo = UserInfo.getUserInfo(requireContext())

        hashMap["pageNumber"] = pageIndex
        hashMap["pageSize"] = pageSize
        // userId and source are sent only for a user whose id is non-empty.
        if (!userInfo.userid.isNullOrEmpty()) {
            hashMap["userId"] = userInfo.userid ?: ""
            hashMap["source"] = 1
        }
        hashMap["types"] = "10"
        hashMap["innerType"] = 3
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the views are updated.
        with(DataInvokeUtil.getLanmeLorApi().getPoliticsList(hashMap)) {
            subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    contentDisposables.add(d)
                }
                override fun onNext(json: JSONObject) {
                    if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) return
                    // Both the load-more and the refresh indicators are stopped, because either
                    // action may have started this request.
                    requireView().findViewById<XSmartRefreshLayout?>(R.id.refresh_layout)?.finishLoadMore()
                    requireView().findViewById<XSmartRefreshLayout?>(R.id.refresh_layout)?.finishRefresh()
                    Log.e(TAG, json.toString())
                    if (json.optBoolean("state")) {
                        val jsbData = JSON.parseObject(json.toString(), JsbData::class.java)
                        // Page 1 replaces the adapter data; any later page is appended.
                        if (pageIndex == 1) {
                            contentAdapter?.setNewData(jsbData.data.meta)
                        }else{
                            contentAdapter?.addData(jsbData.data.meta)
                        }
                        // A missing paging block counts as no next page, and setNoMoreData then
                        // turns off further load-more.
                        hasNextPage = jsbData?.data?.paging?.isHasNextPage ?: false
                        requireView().findViewById<XSmartRefreshLayout?>(R.id.refresh_layout)?.setNoMoreData(!hasNextPage)

                    } else {
                        Toast.makeText(requireActivity(), "后台服务器异常", Toast.LENGTH_SHORT)
                            .show()
                        // A false state rolls the page back, so the next load-more asks for the
                        // same page again.
                        if (pageIndex > 1) pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) return
                    e.printStackTrace()
                    // On a network error the flag is set back to true and the page is rolled back
                    // as in onNext.
                    hasNextPage = true
                    requireView().findViewById<XSmartRefreshLayout?>(R.id.refresh_layout)?.finishLoadMore()
                    requireView().findViewById<XSmartRefreshLayout?>(R.id.refresh_layout)?.finishRefresh()
                    if (pageIndex > 1) pageIndex--
                }

                override fun onComplete() {}
            })
        }
    }

    /**
     * Every banner page uses the same layout, whatever its view type.
     */
    inner class MultiViewTypesAdapter : BaseBannerAdapter<ArticleItem>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_net_image
        }

        override fun bindData(
            holder: BaseViewHolder<ArticleItem>,
            articleItem: ArticleItem,
            position: Int,
            pageSize: Int
        ) {
            val image = holder.findViewById<ImageView>(R.id.image)
            val title = holder.findViewById<TextView>(R.id.banner_title)
            // Loads the item's logo into the image, with the app's default drawable from
            // AppFactoryGlobalConfig.
            GlideUtils.loadUrl(
                articleItem.logo,
                image,
                null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
            title.text = articleItem.title
        }
    }

    private fun changeStateView() {
        // The empty state needs both sources empty; otherwise any state view is closed.
        if (contentIsEmpty && navIsempty) {
            showStateView(TYPE_NO_CONTENT, false)
        } else {
            closeStateView()
        }
    }
}
