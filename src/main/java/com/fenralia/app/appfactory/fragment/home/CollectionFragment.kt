/*
 * Shows a paged list of saved items fetched from getCollectionList2, with pull-to-refresh,
 * load-more and a local title search. getData requests one page for the current pageIndex. On page
 * 1 the results replace both dataList and the adapter's rows, and later pages are appended to
 * both. Tapping a row either opens the item directly or, for types 10 and 11 whose other JSON
 * holds liveId or mediaSpecialId, first stores those values in fields. It then asks
 * newsDetailInvoker for the article, and success reads those same fields to start
 * BroadcastDetailActivity.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.toastCenterV2
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.model.HistoryBean
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils.OpenItemNewsHandle
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class CollectionFragment : HqyNavFragment(), DataInvokeCallBack<ArticleItemReciver?> {

    /**
     * isLive, liveId, logo and mediaSpecialId are written by the row click handler just before
     * getArticleById and read later in success, so they carry a tap's values across the
     * asynchronous article fetch.
     */
    var isLive = false
    var liveId: Long = 0
    var logo: String? = null
    var mediaSpecialId: Long = 0
    var newsDetailInvoker: NewsDetailInvoker? = null
    /**
     * A value of 1 selects the first list of type codes in getData; any other value selects the
     * second list.
     */
    var categoryType = 1

    /**
     * Page numbers start at 1; load-more increments this before requesting, and an empty or failed
     * later page decrements it again so the next load-more asks for the same page.
     */
    private var pageIndex = 1
    private val pageSize = 20

    override fun getLayoutResID(): Int {
        return R.layout.collection_fragment
    }

    override fun initView() {
        loadingView = requireView().findViewById(R.id.mLoadingView)
        newsDetailInvoker = NewsDetailInvoker(this)
        showStateView(TYPE_LOADING, false)
        loadingImage.setOnClickListener {
            // Taps are ignored while a load is already showing, so repeated taps do not start
            // parallel requests.
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                getData()
                requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                showStateView(TYPE_LOADING, false)
            }
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {
                // Resetting to page 1 makes onNext clear dataList and replace the adapter rows
                // instead of appending.
                pageIndex = 1
                getData()
                requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                showStateView(TYPE_LOADING, false)
            }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener {
                pageIndex++
                getData()
            }

        requireView().findViewById<RecyclerView>(R.id.content)
            .layoutManager =
            LinearLayoutManager(requireContext())
        adapter = ContentAdapter()
        requireView().findViewById<RecyclerView>(R.id.content)
            .adapter = adapter
        // Fires on the keyboard search action or on an Enter key event.
        requireView().findViewById<EditText>(R.id.search).setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // The filter runs only over pages already held in dataList, using a case-sensitive
                // String.contains on the title.
                if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.search).text.toString())) {
                    val listData: MutableList<HistoryBean> = ArrayList<HistoryBean>()
                    for (data in dataList) {
                        if (data.title?.contains(requireView().findViewById<EditText>(R.id.search).text.toString()) == true) {
                            listData.add(data)
                        }
                    }
                    adapter.setNewData(listData)
                }
                else {
                    // A copy is passed so the adapter's list stays separate from dataList, which
                    // onNext appends to on its own.
                    adapter.setNewData(ArrayList(dataList))
                }
                // Returning true consumes the search action.
                return@setOnEditorActionListener true
            }
            false
        }
        // The empty image doubles as a retry button and behaves like pull-to-refresh.
        requireView().findViewById<ImageView>(R.id.empty).setOnClickListener {
            pageIndex = 1
            getData()
            requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
            showStateView(TYPE_LOADING, false)
        }
        getData()
    }

    private fun getData() {
        val userId = UserInfo.getUserInfo(requireContext()).userid
        // A missing user id is sent as an empty string.
        val id = userId ?: ""
        // The chosen comma-separated type codes are passed to the API to restrict which saved
        // items come back.
        val type = if(categoryType == 1) "1,2,4,8,16,18,19,20,21" else "3,5,10,11,12,13,15,17"
        DataInvokeUtil.getLanmeLorApi().getCollectionList2(id, "", pageIndex, pageSize, type, 1)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object:
                Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is registered in compositeDisposable so it can be disposed
                    // along with the others held there.
                    compositeDisposable.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    Log.e(TAG, jsonObject.toString())
                    // success
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    closeStateView()
                    // The org.json response is serialised back to text and parsed with fastjson
                    // into CollectionData.
                    val rt: CollectionData? = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), CollectionData::class.java)
                    // Only a non-null, non-empty meta list counts as a page of results; anything
                    // else goes to the empty branch.
                    if (rt != null && rt.data != null && rt.data?.meta != null && rt.data?.meta?.size != 0) {
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                        // Load-more is disabled once the loaded page equals paging.lastPage, e.g.
                        // with lastPage 3 it stops after page 3 arrives.
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(pageIndex == rt.paging!!.lastPage)
                        // Clearing on page 1 makes a refresh replace old rows; later pages are
                        // appended to dataList and the adapter separately.
                        if (pageIndex == 1) {
                            dataList.clear()
                        }
                        dataList.addAll(rt.data!!.meta)
                        if (pageIndex == 1) {
                            adapter.setNewData(rt.data!!.meta)
                        }
                        else {
                            adapter.addData(rt.data!!.meta)
                        }
                    } else {
                        // An empty first page swaps the list for the empty image; an empty later
                        // page only undoes the load-more increment.
                        if (pageIndex == 1) {
                            requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                        }
                        else{
                            pageIndex--
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    closeStateView()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // error
                    if (pageIndex == 1) {
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    }
                    else{
                        pageIndex--
                    }
                }

                override fun onComplete() {
                }

            })
    }

    override fun success(data: ArticleItemReciver?) {
        // The article result can arrive after the fragment has been detached or its activity is
        // finishing, so nothing is started then.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        // The extras come from the fields set by the row click handler that triggered this fetch;
        // item is null if the result carries no article.
        val intent1 = Intent(requireContext(), BroadcastDetailActivity::class.java)
        intent1.putExtra("live", isLive)
        intent1.putExtra("VOD_LOGO", logo)
        intent1.putExtra("fromCollect", true)
        intent1.putExtra("mediaSpecialId", mediaSpecialId)
        intent1.putExtra("item", data?.articleItem)
        intent1.putExtra("data", CatalogItem())
        startActivity(intent1)
        // The audio manager is given the same values that were put into the intent.
        AudioLiveManager.getInstance(requireContext())
            .collectionToBroadcastDetail(isLive, logo, liveId, mediaSpecialId, data?.articleItem)
    }

    override fun fault(data: Any?) {
        // Same lifecycle guard as success, so no toast is shown on a finishing activity.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        toastCenterV2(requireContext(), "出了点小问题，请稍后重试！")
    }

    inner class ContentAdapter: BaseQuickAdapter<HistoryBean, BaseViewHolder>(R.layout.collection_article_item) {
        /**
         * When item is null, nothing is bound or attached to the recycled row.
         */
        override fun convert(helper: BaseViewHolder, item: HistoryBean?) {
            val container: ConstraintLayout = helper.getView(com.fenralia.app.appfactory.R.id.item_layout)
            val title: TextView = helper.getView(com.fenralia.app.appfactory.R.id.title)
            val author: TextView = helper.getView(com.fenralia.app.appfactory.R.id.author)
            val time: TextView = helper.getView(com.fenralia.app.appfactory.R.id.time)
            val image: CornerBlurView =  helper.getView(R.id.image)
            val playIcon: ImageView =  helper.getView(R.id.play_icon)
            if (item != null) {
                container.visibility = View.VISIBLE
                title.text = item.title
                author.text = item.user_id.toString()
                time.text = item.created_at
                image.load2(item.logo)
                // 以下类型显示播放图标
                playIcon.visibility = if (item.type == "5" || item.type == "3" || item.type == "15" || item.type == "10" || item.type == "11") View.VISIBLE else View.GONE
                container.setOnClickListener{
                    val articleItem = ArticleItem()
                    // A null or empty type becomes 0 and a null or empty source_id becomes 0L, and
                    // missing text fields become empty strings.
                    articleItem.setType(if (item.type.isNullOrEmpty()) 0 else item.type!!.toInt())
                    articleItem.setTitle(if (item.title != null) item.title else "")
                    articleItem.setSummary(if (item.summary != null) item.summary else "")
                    articleItem.setUrl(if (item.url != null) item.url else "")
                    articleItem.setLogo(if (item.logo != null) item.logo else "")
                    articleItem.setId(if (item.source_id.isNullOrEmpty()) 0L else item.source_id!!.toLong())

                    // Every type except 10 and 11 opens straight away; those two need the extra
                    // ids stored in other.
                    if (articleItem.getType() != 10 && articleItem.getType() != 11) {
                        OpenItemNewsHandle(it.context, articleItem.getType(), articleItem, CatalogItem())
                    }
                    else{
                        if (!TextUtils.isEmpty(item.other)) {
                            // If other parses but has neither key, the tap does nothing; if
                            // parsing throws, the item is opened directly instead.
                            try {
                                val jsonObject = JSONObject(item.other)
                                if (jsonObject.has("liveId") || jsonObject.has("mediaSpecialId")) {
                                    // Type 10 sets isLive true and type 11 false, and both ids are
                                    // reset to 0 so values from an earlier tap do not leak in. For
                                    // example, other {"liveId":42} gives liveId 42 and
                                    // mediaSpecialId 0.
                                    logo = item.logo; isLive = articleItem.getType() == 10; liveId = 0; mediaSpecialId = 0
                                    if(jsonObject.has("liveId")){
                                        liveId = jsonObject.optLong("liveId")
                                    }
                                    if(jsonObject.has("mediaSpecialId")){
                                        mediaSpecialId = jsonObject.optLong("mediaSpecialId")
                                    }
                                    // The invoker was built in initView with this fragment, so the
                                    // result comes back through success or fault, which read the
                                    // fields just set.
                                    newsDetailInvoker?.getArticleById(item.source_id, "", "")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                OpenItemNewsHandle(it.context, articleItem.getType(), articleItem, CatalogItem())
                            }
                        }
                        else{
                            OpenItemNewsHandle(it.context, articleItem.getType(), articleItem, CatalogItem())
                        }
                    }
                }
            }
        }
    }
    /**
     * The adapter is assigned in initView before the first getData, and onNext uses it when pages
     * arrive.
     */
    private lateinit var adapter: ContentAdapter
    /**
     * dataList accumulates every loaded page and is the only source the search filter reads.
     */
    private val dataList: MutableList<HistoryBean> = ArrayList()
}
