package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.activity.microlive.x.IMCommentData
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Response

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {

    private lateinit var sayAdapter: SayAdapter
    private var disposable: Disposable? = null
    private var live: Boolean = false
    private var liveItem: ArticleItem? = null
    private var replay: Boolean = false
    private var pageIndex: Int = 1
    private lateinit var dateAdapter: DateAdapter
    private var isFirst: Boolean = false
    private lateinit var programAdapter: ProgramAdapter
    private var cdnEncrypt: String? = null
    private var audioLiveManager: AudioLiveManager? = null
    private var isPlaying: Boolean = false
    private var playItem: ArticleItem? = null
    private var newsDetailInvoker: NewsDetailInvoker? = null
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    private var replayUrl: String = ""
    private var speedValue: Float = 0.0f

    var hasExistVodArticleItem: Boolean = false
        private set
    private var isInitLiveProgramData: Boolean = false

    //播放直播点播，通过Intent去设置参数状态
    private fun playAudio(articleItem: ArticleItem?) {
        KillMusicUtils.stopAudioVod(this)
        // Audio given as "{}" counts as no audio, so nothing is started and the playing flags stay
        // unchanged.
        if (articleItem?.audio != null && articleItem.audio != "{}") {
            Log.e("broadcast", "playAudio")
            replay = false
            isPlaying = true
            cdnEncrypt = getCdnConfigEncrypt(articleItem)
            val intent = Intent()
            // The ACTION_ATTACH_DATA extra carries the replay flag: false here for live audio,
            // while startPlay passes its isReplay argument.
            intent.putExtra(Intent.ACTION_ATTACH_DATA, false)
            intent.putExtra("Action", 1)
            intent.putExtra("url", getUrl(articleItem))
            intent.putExtra("data", articleItem)
            intent.putExtra("cdnEncrypt", cdnEncrypt)
            intent.setClass(this, AudioLivePlayService::class.java)
            startService(intent)
        }
    }

    private fun startPlay(url: String?, articleItem: ArticleItem?, isReplay: Boolean) {
        KillMusicUtils.stopAudioVod(this)
        isPlaying = true
        // replay is set true for every call, whatever isReplay is.
        replay = true
        val intent = Intent()
        intent.putExtra(Intent.ACTION_ATTACH_DATA, isReplay)
        intent.putExtra("Action", 1)
        intent.putExtra("url", url)
        intent.putExtra("data", articleItem)
        intent.putExtra("speed", speedValue)
        intent.putExtra("cdnEncrypt", cdnEncrypt)
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
        intent.setClass(this, AudioLivePlayService::class.java)
        startService(intent)
    }

    //下拉刷新
    internal fun onRefresh(isToInit: Boolean = true) {
        // A refresh always goes back to page 1; in vod mode isToInit also resets the vod
        // parameters before reloading topics.
        pageIndex = 1
        if (live) {
            getBroadcastDetailData()
        } else {
            if (isToInit) {
                audioLiveManager?.initVodParam()
            }
            getTopicData()
        }
    }

    //加载更多
    private fun onLoadMore() {
        // The page is advanced before the request; the news detail fault handler steps it back if
        // a later page fails.
        pageIndex++
        if (live) {
            getBroadcastDetailData()
        } else {
            getTopicData()
        }
    }

    private fun initInvoker() {
        newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {

            override fun fault(data: Any?) {
                Log.e("broadcast_detail", "request news detail failure")
                // On the first page a failure replaces the screen with the network state view; on
                // later pages pageIndex is stepped back so the next load more asks for the same
                // page again.
                if (pageIndex == 1) {
                    showStateView("network", false)
                } else {
                    pageIndex--
                }
            }

            override fun success(data: ArticleItemReciver?) {
                closeStateView()
                data?.let {
                    if (data.state) {
                        playItem = it.articleItem
                        initBroadCastView(playItem)
                        // isFirst suppresses auto play for one successful load only, then is
                        // cleared; every later load pauses the current audio and starts the new
                        // item after a 500 ms delay on the previous list.
                        if (!isFirst) {
                            pauseAudio()
                            findViewById<RecyclerView>(R.id.previous_recycler).postDelayed({ clickPlay() }, 500)
                        } else {
                            isFirst = false
                        }
                        return
                    }
                }

                // Reached when data is null or state is false: handled the same way as a network
                // fault.
                if (pageIndex == 1) {
                    showStateView("network", false)
                } else {
                    pageIndex--
                }
            }
        })

        liveMediaPlayBackInvoker = LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {

            override fun fault(data: Any?) {
                Log.e("broadcast_detail", "request news detail failure")
            }

            override fun success(data: BaseMessageReciver?) {
                if (data?.state == true) {
                    // A replay is only started when the response carries a non empty url under
                    // "data"; otherwise the user is told the playback address could not be
                    // fetched.
                    val receiveData = data.orginData.optJSONObject("data")
                    if (receiveData != null && !TextUtils.isEmpty(receiveData.optString("url"))) {
                        replayUrl = receiveData.optString("url")
                        // Action 5 is sent to the service first, and only then the replay start
                        // request, so the two start commands reach the service in that order.
                        val vodIntent = Intent()
                        vodIntent.putExtra("Action", 5)
                        vodIntent.setClass(this@BroadcastDetailActivity, AudioLivePlayService::class.java)
                        // Both intents go to the same AudioLivePlayService, which tells them apart
                        // by the "Action" extra.
                        startService(vodIntent)
                        startPlay(replayUrl, playItem, true)
                    } else {
                        Toast.makeText(this@BroadcastDetailActivity, R.string.getplaybackurlerror, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    //获取直播详情的数据
    private fun getBroadcastDetailData() {
        // The program schedule is refreshed together with the comments, but only once an audio
        // manager exists.
        if (audioLiveManager != null) {
            getLiveProgramInfo()
        }
        val login = HashMap<String, Any>()
        // A missing user id is sent as an empty string; the page number is sent as text.
        login["uid"] = liveItem?.spider?.userId ?: ""
        login["page"] = pageIndex.toString()
        DataInvokeUtil.getLanmeLorApi()
            .getCommentList(liveItem?.id.toString(), login)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JSONObject>> {
                override fun onError(e: Throwable) {
                    Log.e("comment: ", e.message + "")
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(data: Response<JSONObject>) {
                    // The response body is turned back into a string and parsed with Gson into
                    // Data, so the field names of Data must match the JSON keys of the comment
                    // list.
                    val data = Gson().fromJson(data.body().toString(), Data::class.java)
                    if (data.isState) {
                        // 获取分页
                        if (data.pages > pageIndex) {
                            pageIndex++
                        }
                        val list = mutableListOf<IMCommentData>()
                        for (bean in data.data) {
                            val cid = bean.commentid
                            // The adapter's set holds every comment id already shown; add returns
                            // false for a duplicate, so a comment that comes back on a later poll
                            // or page is skipped rather than shown twice.
                            if (sayAdapter.set.add(cid)) {
                                val name = bean.nickname
                                val content = bean.content
                                val headImg = bean.avatar
                                list.add(IMCommentData(name, content, headImg))
                            }
                        }
                        // Reversed before adding, so the adapter receives the page in the opposite
                        // order from the server's list.
                        list.reverse()
                        sayAdapter.add(list)
                    } else {
                        ToastUtil.show(this@BroadcastDetailActivity, "获取实时评论失败")
                    }
                }

                override fun onComplete() {
                }
            })
    }

    //获取直播节目单
    fun getLiveProgramInfo() {
        AudioLiveKit.getProgramList(liveItem, object : AudioLiveKit.OnProgramResultListener {

            override fun onProgramResult(
                programWeekItem: ProgramWeekItem?,
                programWeekItems: List<ProgramWeekItem>?
            ) {
                // The callback can arrive after the activity has begun finishing, so the views are
                // not touched then.
                if (this@BroadcastDetailActivity.isFinishing()) {
                    return
                }
                if (!isInitLiveProgramData) {
                    isInitLiveProgramData = true
                }
                // The shared date list is cleared and refilled with the latest result, so a null
                // result leaves it empty.
                getAudioLiveManager()?.getLiveProgramDateList()?.clear()
                programWeekItems?.let {
                    getAudioLiveManager()?.getLiveProgramDateList()?.addAll(programWeekItems)
                }

                try {
                    if (getAudioLiveManager() != null) {
                        // 第一次初始化，或者实例被销毁掉会初始化一次
                        val tab = dateAdapter.getData() == null
                                || dateAdapter.getData().size == 0
                        if (tab) {
                            getMDateList().clear()
                            dateAdapter.setSelectPosition(getAudioLiveManager()?.getTabPosition() ?: 0)
                            getAudioLiveManager()?.setTempBroadcastDetailDatePosition (getAudioLiveManager()?.getTabPosition() ?: 0)
                            getMDateList().addAll(getAudioLiveManager()!!.getLiveProgramDateList())
                            dateAdapter.setNewData(getMDateList())
                            findViewById<RecyclerView>(R.id.date_recycler).scrollToPosition(getAudioLiveManager()?.getTabPosition() ?: 0)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Reads the date item at the tab position; on an empty list this get can throw,
                // and it sits outside the try block.
                getAudioLiveManager()?.setCurrentPlayLiveProgramDateItem (getAudioLiveManager()?.getLiveProgramDateList()?.get(getAudioLiveManager()?.getTabPosition() ?: 0))

                //把播放源实例的节目列表给拿了过来用，同步状态。直播刚进来有可以会播放视频，直接让他显示是哪个位置
                if (getAudioLiveManager() != null) {
                    getAudioLiveManager()?.initUpdateLiveProgramDateListToOther()
                    getAudioLiveManager()?.let {
                        it.setTempBroadcastDetailDatePosition(it.getTabPosition())
                        programAdapter.setSelectPosition(it.getCurrentLiveProgramArticlePosition())
                        if (it.getCurrentPlayLiveProgramDateItem()?.programList != null) {
                            programAdapter.setNewData(it.getCurrentPlayLiveProgramDateItem()?.programList)
                        } else {
                            programAdapter.setNewData(ArrayList())
                        }
                        setLastNextEnable()

                        // With at least one program the state view is closed; with none, the no
                        // content view is shown instead.
                        if (programAdapter.getData() != null) {
                            if (programAdapter.getData().size > 0) {
                                closeStateView()
                                return
                            }
                        }
                    }

                    showStateView("noContent", false)
                }
            }
        })
    }
}
