package com.fenralia.app.appfactory.fragment.home

import android.util.Log
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.HorizontalBroadcastIndicatorAdapter
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import com.track.TYReportManager
import com.utils.IToRefresh
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class BroadcastFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>, IToRefresh {

    private lateinit var broadcastAdapter: BroadcastAdapter
    private lateinit var recommendAdapter: RecommendAdapter
    private lateinit var newsAdapter: NewsAdapter
    private var pageIndex = 1
    private var move = false
    private var isLocalLive = false

    private val broadcastArticleList: MutableList<ArticleItem> = ArrayList()

    private var isLoadData = false
    private var recommend = false
    private var news = false
    private var horizontalBroadcastIndicatorAdapter: HorizontalBroadcastIndicatorAdapter? = null
    private var currentLiveArticleItem: ArticleItem? = null // 当前正在播放的直播
    private var audioLiveManager: AudioLiveManager? = null
    private var catalogItem: CatalogItem? = null


    fun getTingYouZuiAiJieMu() {
        val params = LinkedHashMap<String, Any>()
        params["order_direction"] = "DESC"
        params["order_field"] = "hitCount"

        // Joins the live IDs of every station as "a,b,c"; padding items have no appCustomParams
        // and are skipped. If the first entry is padding, the next one with params is still added
        // with a leading comma.
        val parentIdsBuilder = StringBuffer()
        broadcastArticleList.forEachIndexed { index, item ->
            item?.appCustomParams?.let {
                // A station with params but no "movie" object adds the text "null" to the list,
                // because optString's result is null-safe only through toString.
                val liveId = JSONObject(it).optJSONObject("movie")?.optString("liveID")

                if (index == 0) {
                    parentIdsBuilder.append(liveId.toString())
                } else {
                    parentIdsBuilder.append(",").append(liveId.toString())
                }
            }
        }
        // 检查拼接后的字符串是否为空，如果为空则设置为空字符串
        val parentIdsValue = parentIdsBuilder.toString()
        // Sends an empty string rather than leaving the key out when no station had params.
        params["parent_ids"] = parentIdsValue.takeIf { it.isNotEmpty() } ?: ""
        // 添加请求体的订阅操作
        DataInvokeUtil.getLanmeLorApi().getRecommendData(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    val dataBean =
                        com.alibaba.fastjson.JSONObject.parseObject(t.toString(), BroadcastRecommendData::class.java)
                    // Results with a false state are dropped silently, and recommend stays false.
                    if (dataBean.isState) {
                        recommendAdapter.setNewData(dataBean.result.data)
                        recommend = true
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 根据直播文章获取节目单和推荐数据
     **/
    private fun getMoreData(liveArticleItem: ArticleItem) {
        var liveId: String? = null
        try {
            // Parsing errors leave liveId null, and the recommend request below then goes out with
            // an empty parent_id.
            val movie = JSONObject(liveArticleItem.appCustomParams).optJSONObject("movie")
            liveId = movie?.optString("liveID")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AudioLiveKit.getProgramList(
                liveArticleItem,
                object : AudioLiveKit.OnProgramResultListener {
                    override fun onProgramResult(programWeekItem: ProgramWeekItem?, programList: List<ProgramWeekItem?>?) {
                        // 如果页面销毁了  那么什么都不需要做
                        if (activity == null || requireActivity().isFinishing) {
                            return
                        }
                        // The program list is replaced rather than merged, and a null result
                        // leaves it empty.
                        getAudioLiveManager()?.liveProgramDateList?.clear()
                        if (programList != null) {
                            getAudioLiveManager()?.liveProgramDateList?.addAll(programList)
                        }
                        getAudioLiveManager()?.let { manager ->
                            manager.currentPlayLiveProgramDateItem = programWeekItem
                            try {
                                // While playing, the current item is moved to the one on the
                                // selected tab; an empty list or a tab index out of range throws
                                // here and is only logged.
                                if (manager.isPlaying && manager.currentPlayLiveProgramDateItem!! != manager.liveProgramDateList[manager.tabPosition]) {
                                    manager.currentPlayLiveProgramDateItem =
                                        manager.liveProgramDateList[manager.tabPosition]
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (activity != null && !requireActivity().isFinishing) {
                            // UI updates are posted to the main thread because this callback may
                            // come from another thread.
                            activity?.runOnUiThread {
                                getAudioLiveManager()?.initUpdateLiveProgramDateListToOther()
                                setLastNextEnable()
                                initShowHideUI(isLocalLive())
                            }
                        }
                    }
                })
        if (recommendAdapter.data != null) {
            if (recommendAdapter.data.size > 0) {
            }
        }
        val params = LinkedHashMap<String, Any>()
        params["parent_id"] = liveId ?: ""
        DataInvokeUtil.getLanmeLorApi().getRecommendData(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    val dataBean =
                        com.alibaba.fastjson.JSONObject.parseObject(t.toString(), BroadcastRecommendData::class.java)
                    if (dataBean.isState) {
                        // Recommendations for the selected station fill the news list, separate
                        // from the favourites list that getTingYouZuiAiJieMu fills.
                        newsAdapter.setNewData(dataBean.result.data)
                        news = true
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

 inner class BroadcastAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.layout_broadcast_item) {
        override fun convert(helper: BaseViewHolder, item: ArticleItem) {
            val view = helper.getView<ImageView>(R.id.image)
            val longTag = java.lang.Long.valueOf(
                item!!.id
            )
            // Padding items have id 0 and are drawn as a white block instead of loading a logo.
            if (longTag != 0L) {
                load(
                    view,
                    item!!.logo
                )
            } else {
                view.setImageResource(R.color.white)
            }
        }
    }

    fun getBroadcastArticleList(): List<ArticleItem> {
        return broadcastArticleList
    }


    override fun success(data: ArticleListData?) {
        closeStateView()
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (pageIndex == 1) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
        // Only the first successful response fills the station strip; isLoadData makes later
        // refresh and load-more results only close the refresh footer and fall through to the
        // empty-state check.
        if (isLoadData) {
            return
        } else {
            // A null response still clears the strip but adds nothing to it, since articleList is
            // null; only an explicit false state returns early and keeps the old list.
            if (data != null && !data.state) {
                return
            }
            broadcastArticleList.clear()

            val articleList = data?.articleList
            if (articleList != null) {
                for (i in articleList.indices) {
                    // Every station from this list is marked local before it is stored, so the
                    // padding items added below keep the default flag.
                    articleList[i].isLocalLive = true
                }
                broadcastArticleList.addAll(articleList)
                //默认是差四个是空数据  左右各放两个空数据
                broadcastArticleList.add(0, ArticleItem())
                broadcastArticleList.add(0, ArticleItem())
                broadcastArticleList.add(broadcastArticleList.size, ArticleItem())
                broadcastArticleList.add(broadcastArticleList.size, ArticleItem())
                broadcastAdapter.setNewData(getBroadcastArticleList())
                horizontalBroadcastIndicatorAdapter?.setNewData(getBroadcastArticleList())
                // Only the first real station is reported, and never a padding item, since
                // articleList holds only the server items.
                if (articleList.isNotEmpty()) {
                    val item = articleList[0]
                    TYReportManager.getInstance().commodityDetail(
                        "列表", item.articleId.toString(), item.title,
                        23, item.authorId, item.nickName,
                        item.publishDate_format, item.articleId.toString(),
                        item.title, "", ""
                    )
                }
                // The 100 ms delay lets the adapter lay out the new list before scrolling; the
                // nested 500 ms and 1000 ms delays run after that again, so total waits add up.
                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                    // Only runs when a real station exists; with just the four padding items
                    // currentLiveArticleItem is left as it was, so getMoreData may run again with
                    // the previous item or be skipped.
                    if (broadcastAdapter.data.size > 4) {
                        move = true

                        // Index 2 is the first real station, because of the two leading padding
                        // items.
                        var pos = 2

                        // When the home screen is asked to jump to a given station, a live one is
                        // located with the saved temp values after a further 500 ms; otherwise the
                        // first station is selected.
                        if (audioLiveManager != null && audioLiveManager!!.isBroadcastHomeToPosition) {
                            if (audioLiveManager!!.isLive) {
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                    initToCollectionToPosition(
                                        audioLiveManager!!.isLive,
                                        audioLiveManager!!.tempLogo,
                                        audioLiveManager!!.tempLiveId,
                                        audioLiveManager!!.tempMediaSpecialId,
                                        audioLiveManager!!.tempArticleItem
                                    )
                                }, 500)
                            } else {
                                currentLiveArticleItem = broadcastAdapter.getItem(pos)
                                // Jump straight to index 2 first so the smooth scroll 500 ms later
                                // only has to settle the alignment, not travel the whole list.
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).scrollToPosition(pos) //执行到位置2之后再滚动
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                    requireView().findViewById<AligningRecyclerView>(R.id.recyclerView)
                                        .smoothScrollToPosition(
                                            pos
                                        )
                                }, 500)
                            }
                        } else {
                            currentLiveArticleItem = broadcastAdapter.getItem(pos)
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).scrollToPosition(pos) //执行到位置2之后再滚动
                            if (requireView().findViewById<AligningRecyclerView>(R.id.recyclerView) != null) {
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                    if (requireView().findViewById<AligningRecyclerView>(R.id.recyclerView) != null) {
                                        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).smoothScrollToPosition(pos)
                                    }
                                }, 500)
                            }
                            // Playback data is initialised only on the default path; the
                            // jump-to-position path leaves it to initToCollectionToPosition or the
                            // existing manager state.
                            if (audioLiveManager != null) {
                                audioLiveManager!!.initData(
                                    catalogItem,
                                    currentLiveArticleItem,
                                    isLocalLive,
                                    currentLiveArticleItem
                                )
                            }
                        }
                    }
                    if (currentLiveArticleItem != null) {
                        getMoreData(currentLiveArticleItem!!)
                    }
                    if (requireView().findViewById<MyImageView>(R.id.iv_big_logo) != null) {
                        requireView().findViewById<MyImageView>(R.id.iv_big_logo)?.postDelayed({
                            initShowHideUI(isLocalLive())
                        }, 1000)
                    }
                }, 100)
                isLoadData = true
                getTingYouZuiAiJieMu()
            }
        }

        // Only a first-page response decides the empty state; with padding, any non-null list
        // gives at least four items, so the state view is closed.
        if (pageIndex == 1) {
            if (broadcastAdapter.data == null || broadcastAdapter.data.size == 0) {
                showStateView(
                    TYPE_NO_CONTENT, false
                )
            } else {
                closeStateView()
            }
        }
    }
}
