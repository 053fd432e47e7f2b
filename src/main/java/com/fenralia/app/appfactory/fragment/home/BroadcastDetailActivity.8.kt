package com.fenralia.app.appfactory.fragment.home

import android.util.Log
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.TopicDetailDataReciver
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {

    private var pageIndex = 1
    private val pageSize: Int
    var audioLiveManager: AudioLiveManager? = null
    var isVodChangePlay = false
    var isInitVodList = false
    private var programItem: ArticleItem? = null
    private var playItem: ArticleItem? = null
    var isFromCollect = false
    private var newsDetailInvoker: NewsDetailInvoker? = null
    private var catalogItem: CatalogItem? = null
    private var isPlaying = false
    var hasExistVodArticleItem = false
    internal var isSelectedDate = false
    private lateinit var previousProgramAdapter: PreviousProgramAdapter


    private fun getTopicData() {
        val wrapRequestParameters: MutableMap<String, String> = HashMap()
        wrapRequestParameters["page"] = pageIndex.toString()
        wrapRequestParameters["perPage"] = pageSize.toString()
        if (audioLiveManager?.getStartTime() != null) {
            wrapRequestParameters["startTime"] = audioLiveManager?.getStartTime().toString()
        }
        if (audioLiveManager?.getEndTime() != null) {
            wrapRequestParameters["endTime"] = audioLiveManager?.getEndTime().toString()
        }
        if (audioLiveManager?.getSortOrder() != true) wrapRequestParameters["order"] = "asc"

        // Requests one page of the programme's topic list. Start and end times are sent only when
        // the manager supplies them, and "order=asc" is sent unless the manager reports a true
        // sort order, so a null manager also requests ascending order.
        DataInvokeUtil.getTopicDetailByIdV2(programItem?.getId().toString(), wrapRequestParameters, object : LoadNetworkBack<TopicDetailDataReciver> {

            override fun Success(result: TopicDetailDataReciver?) {
                // The callback can arrive after the activity has started finishing, and the view
                // lookups below would then run on a closing screen.
                if (isFinishing) return
                findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

                if (result != null && result.state) {  //接口请求成功
                    audioLiveManager?.apply {
                        setHaveMore(result.haveMore())
                        // Load-more is disabled exactly when the server reports no further pages.
                        this@BroadcastDetailActivity.findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(!getHaveMore())
                    }

                    //列表中没有任何内容的情况下暂停播放
                    if (!(result.articleList != null && result.articleList.size != 0)) {
                        // Playback is paused only for an empty first page when no date was picked.
                        // An empty page after choosing a date, or an empty later page, leaves the
                        // audio running.
                        if (!isSelectedDate && pageIndex == 1) {
                            audioLiveManager?.pauseAudio()
                        }

                    }

                    if (!(result.articleList == null || result.articleList == null || result.articleList.size == 0)) {  //列表不为空
                        val articleItemList = result.articleList
                        if (pageIndex == 1) {
                            //判断是否往期节目
                            if (articleItemList!!.size > 0) {
                                audioLiveManager?.let { audioLiveManager ->
                                    if (!audioLiveManager.isLive() && audioLiveManager.isPlaying()
                                            && playItem != null && audioLiveManager.getCurrentProgramItem() != null) {
                                        // The manager is already playing on-demand audio from this
                                        // same programme (matching positive localAudioProgramId),
                                        // so the list is only refreshed and the current item
                                        // reselected. Playback is not restarted, and the rest of
                                        // this block is skipped.
                                        if (audioLiveManager.getCurrentProgramItem()!!.localAudioProgramId > 0 && audioLiveManager.getCurrentProgramItem()?.localAudioProgramId == programItem?.localAudioProgramId) {
                                            audioLiveManager.setVodAudioList(articleItemList)

                                            playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager.currentArticleItem)
                                            for (i in articleItemList.indices) {
                                                val location = i
                                                val currentArticleItem = articleItemList[location]
                                                val articleId = currentArticleItem.id
                                                if (audioLiveManager.currentArticleItem?.id == articleId) {
                                                    previousProgramAdapter.setSelectPosition(articleItemList.indexOf(audioLiveManager.currentArticleItem))
                                                    // 列表中存在
                                                    hasExistVodArticleItem = true
                                                    break
                                                }
                                            }
                                            return@let
                                        }
                                    }
                                    if (isVodChangePlay && !isFromCollect) {
                                        audioLiveManager.pauseAudio()
                                    }
                                    // i is the index to start playing from. When coming from a
                                    // collection it is the position of the current article, or 0
                                    // when that article is not on this page. Otherwise it stays 0
                                    // and the first item is played.
                                    var i = 0
                                    if (isFromCollect) {
                                        while (i < articleItemList.size) {
                                            val location = i
                                            val currentArticleItem = articleItemList[location]
                                            val articleId = currentArticleItem.id
                                            if (audioLiveManager.currentArticleItem?.id == articleId) {
                                                hasExistVodArticleItem = true
                                                break
                                            }
                                            i++
                                        }
                                        // 没找到当前节目时从第一个开始
                                        if (i >= articleItemList.size) {
                                            i = 0
                                        }
                                    } else {
                                        hasExistVodArticleItem = true
                                    }
                                    // Always true here because the list is non-empty and i was
                                    // reset to 0 when it ran past the end. It keeps
                                    // articleItemList[i] in range.
                                    if (i <= articleItemList.size - 1) {
                                        if (isVodChangePlay) {
                                            if (!isFromCollect || hasExistVodArticleItem) {
                                                // initData runs before setVodAudioList and
                                                // playVodAudio, so the manager holds the new
                                                // programme context before the list and the playing
                                                // item change.
                                                audioLiveManager.initData(catalogItem, articleItemList[i], false, audioLiveManager.currentLiveItem, programItem)
                                            }
                                        }

                                        audioLiveManager.setVodAudioList(articleItemList)
                                        if (isVodChangePlay) {
                                            if (!isFromCollect || hasExistVodArticleItem) {
                                                audioLiveManager.playVodAudio(articleItemList[i], true)
                                                previousProgramAdapter.setSelectPosition(i)
                                            }
                                        }
                                    }
                                }
                            }

                            previousProgramAdapter.setNewData(articleItemList)
                        } else {
                            previousProgramAdapter.addData(articleItemList!!)
                            audioLiveManager?.addVodAudioList(articleItemList)
                            // 如果列表中不存在就定位播放，否则不处理
                            if (!hasExistVodArticleItem) {
                                audioLiveManager?.let { audioLiveManager ->
                                    var isHasArticleIndex = -1
                                    for (i in 0 until audioLiveManager.currentAudioList.size) {
                                        val articleId = audioLiveManager.currentAudioList[i].id
                                        if (audioLiveManager.currentArticleItem?.id == articleId) {
                                            hasExistVodArticleItem = true
                                            isHasArticleIndex = i
                                            break
                                        }
                                    }

                                    if (hasExistVodArticleItem && isHasArticleIndex >= 0) {
                                        previousProgramAdapter.setSelectPosition(isHasArticleIndex)
                                        previousProgramAdapter.notifyItemChanged(isHasArticleIndex)
                                        // If the found item is already the current one and
                                        // playing, nothing is done. Otherwise playback is
                                        // re-initialised and started at that index.
                                        if (audioLiveManager.currentAudioList[isHasArticleIndex].equals(audioLiveManager.currentArticleItem) && audioLiveManager.isPlaying()) {

                                        } else {
                                            audioLiveManager.initData(catalogItem, audioLiveManager.currentAudioList[isHasArticleIndex], false, audioLiveManager.currentLiveItem, programItem)
                                            audioLiveManager.playVodAudio(audioLiveManager.currentAudioList[isHasArticleIndex], true)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty or missing list clears the selection, the adapter rows and the
                        // manager's VOD list together, then refreshes the previous/next buttons,
                        // so none of them point at stale items.
                        previousProgramAdapter.setSelectPosition(-1)
                        previousProgramAdapter.data?.clear()
                        audioLiveManager?.setVodAudioList(null)
                        previousProgramAdapter.notifyDataSetChanged()
                        setLastNextEnable()
                    }
                } else {
                    // A response with a false state pauses audio only for the first page. Later
                    // pages are left as they are.
                    if (pageIndex == 1) {
                        audioLiveManager?.pauseAudio()
                    }
                }

                // The state view reflects the adapter contents after this page was applied. It is
                // only updated for the first page, so an empty later page never hides rows that
                // are already shown.
                if (pageIndex == 1) {
                    if (previousProgramAdapter?.data != null && previousProgramAdapter?.data?.size != 0) {
                        closeStateView()
                    } else {
                        showStateView("noContent", false)
                    }
                }

                Log.e("APPTAG", "content/special hasExistVodArticleItem:$hasExistVodArticleItem--haveMore:${audioLiveManager?.getHaveMore()}")
                // Paging continues automatically until the current article is found in the loaded
                // pages or the server reports no more data. Only then is the VOD list treated as
                // initialised and isVodChangePlay set, so a later page-1 load can switch playback.
                if (!hasExistVodArticleItem && audioLiveManager?.getHaveMore() == true) {
                    onLoadMore()
                } else {
                    if (!isInitVodList) {
                        isInitVodList = true
                    }
                    audioLiveManager?.isCurrentLastToGetVodList()
                    if (!isVodChangePlay) {
                        isVodChangePlay = true
                    }


                }
            }

            override fun Failure(`object`: Any) {
                if (isFinishing) return
                findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                if (pageIndex == 1) {
                    showStateView("network", false)
                } else {
                    // A failed later page rolls pageIndex back so the next load-more retries the
                    // same page. A failed first page keeps its index and shows the network state
                    // view instead.
                    pageIndex--
                }
            }

            override fun otherData(result: String) {}
        }, TopicDetailDataReciver())
    }

    private fun getBroadcastDetail(item: ArticleItem) {
        newsDetailInvoker?.getArticleById(item.getId().toString(), "", "")
    }

}
