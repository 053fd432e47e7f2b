/*
 * Shows a live channel page: it loads a catalog's channel list and a week of dates, plays the
 * selected channel as live video or audio, and hosts a program guide child fragment. Data flows
 * from loadData through NewsListDataInvoker into success. success inflates the content stub, fills
 * the channel and date adapters, starts the first channel via switchChannel and adds the program
 * list fragment. switchChannel fetches the channel's article detail, and doLiveChannelPlayHandle
 * builds either a VideoPlayer or an AudioLiveView in the player container. Replay goes through
 * handleReplay and LiveMediaPlayBackInvoker, and the live lines kept in videoPlayObj and lineMap
 * let the player switch back to live.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.controller.live.IProgram
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.controller.live.ProgramMod
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.activity.FragmentActivityBase
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.service.AudioItem
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.tencent.mmkv.MMKV

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the list data callback for NavLiveData and as the player's look-back listener, so
 * timeline moves on the player land in onLookBackTimeStampChanged.
 */
class NavigateLiveFragment : HqyNavFragment(), DataInvokeCallBack<NavLiveData>, OnLookBackTimeStampChangedListener {
    /**
     * Time of the last exitApp press in milliseconds, compared against the next press to detect a
     * double press.
     */
    protected var mExitTime: Long = 0

    private var appfacContent: ViewStub? = null
    private var dropDownChannelView: View? = null
    private var closeChannelList: View? = null
    private var dropDownChannelList: RecyclerView? = null
    private var moreChannelLayout: View? = null
    /**
     * Set in unChooseHandle to whether either player was playing, so choosed resumes playback only
     * if it was running before the page was left.
     */
    private var beforeIsPlay = false
    private var player: VideoPlayer? = null
    /**
     * Background image for the audio view, read from the navigate style in success and applied to
     * an AudioLiveView when one is created or already shown.
     */
    private var radioImageUrl: String? = null
    private var audioPlayer: AudioLiveView? = null
    /**
     * Page sent with every list request; success handles the float window only when it is 1.
     */
    private var pageIndex = 1
    private var catalog: CatalogItem? = null
    override fun getLayoutResID(): Int {
        return R.layout.navigate_livefragment
    }

    /**
     * Encryption setting read from the current channel's video or audio JSON; it is attached to
     * every line or audio item played and reused to build the auth mode for replay URLs.
     */
    private var cdnEncrypt //cdnConfigEncrypt
            : String? = null
    private var dataInvoker: NewsListDataInvoker? = null
    override fun initView() {
        appfacContent = findViewById(R.id.appfacContent) as ViewStub?
        mLoadingView = findViewById(R.id.mLoadingView)
        mEmptyContent = findViewById(R.id.mEmptyContent)
        // Tapping the empty view after a failed load sends the same request again.
        mEmptyContent!!.setOnClickListener(View.OnClickListener { v: View? -> loadData() })

    }

    private fun loadData() {
        // Requests up to perPageSize items of the catalog, with an empty id when no catalog was
        // passed; the answer arrives in this fragment's success or fault.
        dataInvoker!!.getArticleListById(
            catalog?.catid ?: "",
            pageIndex,
            perPageSize,
            false,
            NavLiveData()
        )
    }

    override fun initOther() {
        super.initOther()
        // The catalog is read from the fragment arguments under the key catalog and stays null
        // when there are no arguments.
        catalog = if (fragmentArguments == null) null else fragmentArguments!!.getParcelable("catalog")
        // The invokers must exist before loadData below, which dereferences dataInvoker with !!.
        dataInvoker = NewsListDataInvoker(this)
        liveMediaPlayBackInvoker =
            LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
                override fun success(data: BaseMessageReciver) {
                    Log.d(TAG, "LivePlayBackUrlReciver success")

                    // The playback URL is read from the data object of the raw response; a missing
                    // object or an empty url is handled the same way as a failed request.
                    if (data.state) {
                        var jsonObject = data.orginData.optJSONObject("data")
                        Log.d(TAG, "LivePlayBackUrlReciver success$data")
                        val playUrl = jsonObject?.optString("url")
                        if (playUrl.isNullOrEmpty()) {
                            fault(null)
                        } else {
                            player?.setErrorViewVisible(View.GONE)
                            player?.stop()
                            // Builds a one-line media object from the replay URL at standard
                            // quality, with the current channel's cdnEncrypt and the global CDN
                            // key and IV, and it replaces whatever media the player held.
                            val obj = VideoPlayObj()
                            val item = VideoPlayObj.VideoLineItem()
                            item.cdnEncypt = cdnEncrypt
                            obj.cdn_iv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                            obj.cdn_key = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
                            item.address = playUrl
                            item.quality = getString(R.string.standard_quility)
                            obj.mediaItem.add(item)
                            player?.mediaObjs?.clear()
                            player?.addMediaObjs(obj)
                            player?.isAutoPlay = true
                            // The list holds exactly one item here, so the replay starts from
                            // index 0.
                            if (obj.mediaItem.size > 0) {
                                player?.setBegin(true)
                                player?.setLoadingViewBgTransparent()
                                player?.playVideobj(0)
                            }
                            // For an audio channel, the same replay URL is also given to the audio
                            // view as a one-item list.
                            audioPlayer?.let { player ->
                                val audioItem = AudioItem()
                                audioItem.url = playUrl
                                audioItem.cdnEncrypt = cdnEncrypt
                                audioItem.cdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                                audioItem.cdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key

                                val audioItemList: ArrayList<MediaMusicItem> = ArrayList(1)
                                audioItemList.add(audioItem)
                                player.setData(audioItemList)
                            }
                            // Reports to the player that the look-back request succeeded; fault
                            // reports false.
                            player?.onLookBackResult(true)
                        }
                    } else {
                        fault(null)
                    }
                }

                // Reached on a non-ok state, an empty url or a failed request; it shows a snackbar
                // and does not touch the player's current media.
                override fun fault(data: Any?) {
                    Log.d(TAG, "LivePlayBackUrlReciver fault")
                    ViewUtils.showSnackBar(mRootView, R.string.getplaybackurlerror)
                    player?.onLookBackResult(false)
                }
            })
        loadData()
    }

    private var mLoadingView: View? = null
    private var mEmptyContent: View? = null
    private var liveChannelTableList: RecyclerView? = null
    private var detailInvoker: NewsDetailInvoker? = null
    /**
     * Builds the main content once data arrives: it hides the loading and empty views, inflates
     * the stub, and wires the player, the date list, the channel table and the drop-down channel
     * overlay. A ViewStub can be inflated only once, so this must run only once for a given view.
     */
    private fun initappfacContent() {
        mLoadingView?.visibility = View.GONE
        mEmptyContent?.visibility = View.GONE
        appfacContent?.inflate()
        dropDownChannelView = findViewById(R.id.dropDownChannelView)
        closeChannelList = findViewById(R.id.closeChannelList)
        dropDownChannelList = findViewById(R.id.dropDownChannelList) as RecyclerView?
        moreChannelLayout = findViewById(R.id.moreChannelLayout)
        navLiveDropDownListAdapter = NavLiveDropDownListAdapter(requireActivity())
        // Opening the overlay copies the channel table's items and selection into the drop-down
        // adapter, so a position in either list refers to the same channel.
        moreChannelLayout?.setOnClickListener {
            dropDownChannelView?.visibility = View.VISIBLE
            navLiveDropDownListAdapter!!.data.clear()
            navLiveDropDownListAdapter!!.data.addAll(channelTableAdapter!!.data)
            navLiveDropDownListAdapter!!.selectedIndex = channelTableAdapter!!.getSelectedIndex()
            dropDownChannelList?.adapter = navLiveDropDownListAdapter
            dropDownChannelList?.scrollToPosition(channelTableAdapter!!.getSelectedIndex())
        }
        // Closes the overlay, clears its data and detaches its adapter; the shared click handler
        // also calls it after every pick.
        val colist = object : ((View?) -> Unit) {
            override fun invoke(p1: View?) {
                dropDownChannelView?.visibility = View.GONE
                navLiveDropDownListAdapter!!.data.clear()
                dropDownChannelList?.adapter = null
            }
        }
        closeChannelList?.setOnClickListener(colist)
        dropDownChannelList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        // Sets up the layout's player for live play. The fragment's isAutoPlay comes from the
        // stored AUTO_PLAY flag, which defaults to false, and when that flag is off the loading
        // view is hidden.
        player = (findViewById(R.id.videoPlayer) as VideoPlayer?)?.apply {
            playControllerType = 2
            liveProgressBarTimeLimit = AppFactoryGlobalConfig.getAppServerConfigInfo(this@NavigateLiveFragment.context).otherFunction.live_progress_bar_time_limit
            iPlayerProgramLookBack = this@NavigateLiveFragment
            hideButtonBack()
            setSmallView(0)
            isLive = true
            fullScreenAdd2WindowContentLayer = true
            setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(activity).mainColor)
            this@NavigateLiveFragment.isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false)
            if (!this@NavigateLiveFragment.isAutoPlay) {
                hideLoadingView()
            }
            isAutoPlay = this@NavigateLiveFragment.isAutoPlay
            // Full screen stays off until the player reports onPrepared.
            toggleFullScreenEnable(false)
        }


        programDateList = findViewById(R.id.programDateList) as RecyclerView?
        liveChannelTableList = findViewById(R.id.liveChannelTableList) as RecyclerView?
        player?.hideButtonBack()
        programDateList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        liveChannelTableList?.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(activity, false)
        dateAdapter = NavLiveProgramDateAdapter(activity).also { programDateList?.adapter = it }
        // A newly picked date keeps the current channel and asks the program fragment to reload
        // its list for that date; false is passed here, while a channel switch passes true.
        dateAdapter!!.setItemClickListener { position: Int, _, _ ->
            if (position != dateAdapter!!.getSelectedIndex()) {
                val date = dateAdapter!!.getItem(position)
                dateAdapter!!.setSelectedIndex(position)
                // Takes the channel at the table's selected index, or null when the table is
                // empty.
                val tabItem = if (channelTableAdapter!!.data.size > 0) channelTableAdapter!!.data.get(channelTableAdapter!!.getSelectedIndex()) else null
                if (programFragment != null) {
                    programFragment!!.updateDate(
                        tabItem?.vid ?: "", date.date.toString() + "",
                        false, "" + tabItem?.id, tabItem?.title ?: ""
                    )
                }
            }
        }
        channelTableAdapter = NavLiveChannelTableAdapter(activity).also { liveChannelTableList?.adapter = it }
        // One click handler serves both the horizontal channel table and the drop-down list.
        // Because the drop-down holds a copy of the table in the same order, position indexes the
        // table in both cases.
        val infunc = object : ((Int, Boolean, BaseRecyclerAdapter<*>) -> Unit) {
            override fun invoke(position: Int, p2: Boolean, adapter: BaseRecyclerAdapter<*>) {
                // Clicking the channel that is already selected only closes the overlay.
                if (position != channelTableAdapter!!.getSelectedIndex()) {
                    channelTableAdapter!!.setSelectedIndex(position)
                    navLiveDropDownListAdapter!!.selectedIndex = position
                    // Stops the current playback and requests the new channel's details; playback
                    // starts when that request returns.
                    switchChannel(channelTableAdapter!!.getItem(position))
                    val item = dateAdapter!!.getItem(dateAdapter!!.getSelectedIndex())
                    // When no program fragment exists yet, a channel click creates one. The add
                    // commits synchronously, so the updateDate call below then runs on it with the
                    // same values.
                    if (programFragment == null) {
                        addProgramListFragment(
                            channelTableAdapter!!.getItem(position).vid,
                            item.date!!,
                            channelTableAdapter!!.getItem(position).id.toString() + "",
                            channelTableAdapter!!.getItem(position).title
                        )
                    }
                    if (programFragment != null) {
                        programFragment!!.updateDate(
                            channelTableAdapter!!.getItem(position).vid,
                            item.date.toString() + "",
                            true,
                            channelTableAdapter!!.getItem(position).id.toString() + "",
                            channelTableAdapter!!.getItem(position).title
                        )
                    }
                    // Only a pick from the drop-down moves the table, so the newly selected tab is
                    // scrolled into view.
                    if (adapter is NavLiveDropDownListAdapter) {
                        liveChannelTableList?.scrollToPosition(position)
                    }
                    colist(null)
                } else {
                    colist(null)
                }
            }
        }
        channelTableAdapter!!.setItemClickListener(infunc)
        navLiveDropDownListAdapter!!.setItemClickListener(infunc)
    }

    private var navLiveDropDownListAdapter: NavLiveDropDownListAdapter? = null
    /**
     * Stops and releases both players, then fetches the channel's article by id within the current
     * catalog. On success the full item goes to doLiveChannelPlayHandle, and on failure the error
     * view is shown. A new detail invoker is made for each switch, and onDestroy destroys only the
     * last one.
     */
    private fun switchChannel(tabItem: ArticleItem) {
        player?.stop()
        player?.release()
        audioPlayer?.stop()
        audioPlayer?.release()
        detailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver) {
                val item = data.articleItem
                doLiveChannelPlayHandle(item)
            }

            override fun fault(data: Any?) {
                showErrorView()
            }
        })
        detailInvoker!!.getArticleById("" + tabItem.getId(), "", catalog?.catid)
    }

    /**
     * Stops the video player and shows its error overlay with a snackbar; it dereferences player
     * with !!, so the player must already have been set up by initappfacContent.
     */
    private fun showErrorView() {
        player!!.stop()
        player!!.setErrorViewVisible(View.VISIBLE)
        ViewUtils.showSnackBar(mRootView, R.string.getlivestreamerror)
    }

    /**
     * Replaces whatever is in the player container with a new VideoPlayer and fills it from the
     * channel's video JSON. Each entry of the address array becomes one quality line named by its
     * title, and that entry's reviewUrl is stored in lineMap for replay. Example: two entries
     * titled A and B give two lines, line A is passed to playVideobj(0), and lineMap holds A then
     * B.
     */
    private fun playVideoLive(tabItem: ArticleItem) {
        requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).removeAllViews()
        player = VideoPlayer(requireContext()).apply  {
            playControllerType = 2
            liveProgressBarTimeLimit = AppFactoryGlobalConfig.getAppServerConfigInfo(this@NavigateLiveFragment.context).otherFunction.live_progress_bar_time_limit
            iPlayerProgramLookBack = this@NavigateLiveFragment
            isLive = true
            hideButtonBack()
        }

        requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).addView(player, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        try {
            setVideoPlayerListener()
            // The player's auto play is turned off while its media is set; afterwards only the
            // fragment's flag is set to true.
            player?.isAutoPlay = false
            player?.showVideoTitleInfo(tabItem.title)
            val jsonObject = JSONObject(tabItem.video)
            val address = VideoAddressGet.getAddress(jsonObject)
            // A missing or empty address array shows the error view instead of playing.
            if (address == null || address.length() <= 0) {
                showErrorView()
            } else
            {
                player?.stop()
                // handleReplay also uses videoPlayObj and lineMap, so both are cleared and rebuilt
                // here for the new channel.
                videoPlayObj.mediaItem.clear()
                lineMap.clear()
                videoPlayObj.title = tabItem.title
                videoPlayObj.vid = tabItem.vid
                val poster = jsonObject.optString("poster", "")
                player?.setPoster(poster,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut)
                cdnEncrypt = jsonObject.optString("cdnConfigEncrypt")
                videoPlayObj.cdn_iv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                videoPlayObj.cdn_key = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
                val tenantJiangxi = resources.getString(R.string.tenant_jiangxi)
                val tenantid = resources.getString(R.string.tenantid)
                var obj: JSONObject
                var title: String
                var url: String?
                var lineItem: VideoPlayObj.VideoLineItem
                var reviewUrl: String
                for (i in 0 until address.length()) {
                    obj = address.optJSONObject(i)
                    title = obj.optString("title")
                    // The stream field is liveStream when the tenantid resource equals
                    // tenant_jiangxi, and url otherwise.
                    url = if (tenantid == tenantJiangxi) obj.optString("liveStream") else obj.optString("url")
                    reviewUrl = obj.optString("reviewUrl")
                    lineMap[title] = reviewUrl
                    lineItem = VideoPlayObj.VideoLineItem()
                    lineItem.address = url
                    lineItem.quality = title
                    lineItem.cdnEncypt = this.cdnEncrypt
                    videoPlayObj.mediaItem.add(lineItem)
                }
                player!!.mediaObjs.clear()
                player!!.addMediaObjs(videoPlayObj)
                if (videoPlayObj.mediaItem.size > 0) {
                    player!!.playVideobj(0)
                }
                isAutoPlay = true
            }
        } catch (e: Exception) {
            // Any parse or player error, such as invalid JSON in tabItem.video, ends in the error
            // view.
            e.printStackTrace()
            Log.e(TAG, "" + e.message)
            showErrorView()
        }
    }


    /**
     * Replaces the container content with an AudioLiveView after stopping other audio through
     * KillMusicUtils. Each entry of the ANDROID array in the audio JSON becomes one AudioItem with
     * the shared CDN settings. A null item shows the view's play error. A missing key does the
     * same, because getJSONArray, getString and getJSONObject throw JSONException here, while the
     * video path uses opt calls.
     */
    private fun playAudioLive(tabItem: ArticleItem?) {
        requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).removeAllViews()
        KillMusicUtils.stopAudioPlay(requireActivity())
        audioPlayer = AudioLiveView(requireContext()).also { it.setBackgroundImageUrl(radioImageUrl) }
        requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).addView(audioPlayer)
        if (tabItem == null) {
            audioPlayer?.showPlayError()
        } else {
            audioPlayer?.setLogo(tabItem.logo)
            try {
                val jsonObject = JSONObject(tabItem.audio)
                val jsonArray = jsonObject.getJSONArray("ANDROID")
                cdnEncrypt = jsonObject.getString("cdnConfigEncrypt")

                val audioItemList = ArrayList<MediaMusicItem>()

                for (i in 0 until jsonArray.length()) {
                    val jsonObject1 = jsonArray.getJSONObject(i)
                    val audioItem = AudioItem()
                    audioItem.url = jsonObject1.getString("url")
                    audioItem.cdnEncrypt = cdnEncrypt
                    audioItem.cdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
                    audioItem.cdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
                    audioItemList.add(audioItem)
                }

                audioPlayer?.setData(audioItemList)
            } catch (e: JSONException) {
                audioPlayer?.showPlayError()
            }
        }
    }

    private fun doLiveChannelPlayHandle(tabItem: ArticleItem?) {
        // Type 3 plays as video and type 10 as audio. Any other type plays nothing and leaves the
        // container as it was.
        if (tabItem == null) showErrorView()
        else when (tabItem.type) {
            3 -> playVideoLive(tabItem)
            10 -> playAudioLive(tabItem)
        }
    }

    /**
     * Holds the stored AUTO_PLAY flag and is set to true once a video channel's lines are loaded.
     */
    private var isAutoPlay = false
    private var dateAdapter: NavLiveProgramDateAdapter? = null
    /**
     * Number of items requested per list call.
     */
    private var perPageSize = 200
    private var channelTableAdapter: NavLiveChannelTableAdapter? = null
    private var programDateList: RecyclerView? = null
    private var programFragment: NavigateLiveProgramFragment? = null
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    /**
     * Maps each line title to its reviewUrl. LinkedHashMap keeps insertion order, so handleReplay
     * uses the first line that was parsed.
     */
    private var lineMap: MutableMap<String, String> = LinkedHashMap<String, String>()
    /**
     * Live lines of the current video channel, kept so handleReplay can switch back to live after
     * a replay.
     */
    private var videoPlayObj = VideoPlayObj()
    /**
     * Shared listener attached through setVideoPlayerListener. When media is prepared, it marks
     * the program list as playing and enables full screen; on a full-screen toggle, it moves the
     * player into or out of the activity content.
     */
    private val playerListener = object : VideoPlayerListenerImpl() {
        override fun onPrepared(currentMediaIndex: Int) {
            super.onPrepared(currentMediaIndex)
            if (programFragment != null) programFragment!!.setPlay()
            player?.toggleFullScreenEnable(true)
        }

        override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
            if (isFullScreen) {
                enterFullScreen()
            }else {
                exitFullScreen()
            }
        }
    }

    /**
     * Fills in date items whose text equals the literal in the check. For each such item, it takes
     * the day number after the last hyphen of the date, writes it as a two-digit label, sets the
     * item's date to today's yyyyMMdd and, when that equals today, replaces the label with the
     * fixed literal and selects the item. Example: a last part of 7 gives the label 07 before the
     * today check.
     */
    private fun updateDateList() {
        val date = Date()
        val format = SimpleDateFormat("yyyyMMdd")
        val todayDateDisplay = format.format(date) //当前日期显示
        val find = fun(position: Int, item: NavDateItem?) {
            if (item != null) {
                // Items with any other text are left unchanged.
                if (item.text != "预留位") return

                val splite: Array<String?> = item.date.toString().split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val day = splite[splite.size - 1]?.toInt() ?: 0
                item.date = todayDateDisplay

                if (day<10){
                    item.text = "0$day"
                } else {
                    item.text = "$day"
                }

                if (todayDateDisplay == item.date) {
                    item.text = "今"
                    dateAdapter!!.setSelectedIndex(position)
                }
            }
        }
        dateAdapter!!.data.forEachIndexed(find)
        dateAdapter!!.notifyDataSetChanged()
        // Posting delays the scroll until the list has laid out the new data.
        programDateList!!.post {
            if (dateAdapter!!.data.size > 0) {
                programDateList!!.scrollToPosition(dateAdapter!!.getSelectedIndex())
            }
        }
    }

    /**
     * Redraws the channel table and starts its first channel, if the table has one.
     */
    private fun updateTableChannel() {
        channelTableAdapter!!.notifyDataSetChanged()
        if (channelTableAdapter!!.data.size > 0) {
            switchChannel(channelTableAdapter!!.getItem(0))
        }
    }

    /**
     * Creates the program guide fragment with the channel vid, date, content id and name as
     * arguments and commits it at once, so programFragment is attached when a caller updates it
     * right after.
     */
    private fun addProgramListFragment(videoId: String, date: String, contentId: String, channelName: String) {
        programFragment = NavigateLiveProgramFragment()
        val bundle = Bundle()
        bundle.putString("VideoId", videoId)
        bundle.putString("Date", date)
        bundle.putString("ContentID", contentId)
        bundle.putString("ChannelName", channelName)
        programFragment!!.arguments = bundle
        childFragmentManager.beginTransaction().add(R.id.appfacProgramList, programFragment!!).commitNowAllowingStateLoss()
    }

    /**
     * Resumes playback on reselection only when unChooseHandle found it playing.
     */
    override fun choosed() {
        super.choosed()
        if (beforeIsPlay) {
            player?.resume()
            audioPlayer?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        unChooseHandle()
    }

    /**
     * Returning to the foreground counts as being chosen again, but only when the tab had already
     * been chosen.
     */
    override fun onResume() {
        super.onResume()
        if (hadChoosed) {
            choosed()
        }
    }

    override fun unChosoed() {
        super.unChosoed()
        unChooseHandle()
    }

    /**
     * Pauses both players and records that they were playing, with pagePause set on the video
     * player first. When neither is playing, beforeIsPlay is cleared, so a later choosed does
     * nothing.
     */
    private fun unChooseHandle() {
        if (player?.isPlaying() == true || audioPlayer?.isPlaying() == true) {
            beforeIsPlay = true
            player?.pagePause = true
            player?.pause()
            audioPlayer?.pause()
        } else {
            beforeIsPlay = false
        }
    }

    /**
     * Destroys the request invokers and stops the players, then removes the program fragment
     * synchronously.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailInvoker?.destory()
        dataInvoker?.destory()
        player?.stop()
        audioPlayer?.stop()
        if (programFragment != null) {
            childFragmentManager.beginTransaction().remove(programFragment!!).commitNowAllowingStateLoss()
        }
        liveMediaPlayBackInvoker?.destory()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            unChooseHandle()
        }
    }

    /**
     * Handles the channel list response. On success it builds the content, replaces the channel
     * list and switches to its first item, appends the week dates and fills in their labels, then
     * adds the program fragment for the selected channel and date. updateDateList and
     * updateTableChannel also run before the data is added, when the adapters can still be empty,
     * and articleList is dereferenced with !!, so it must not be null.
     */
    override fun success(data: NavLiveData) {
        if (data.state) {
            val jsonObject = data.orginData?.optJSONObject("data")
            // Only the first page decides whether the floating buttons are shown.
            if (pageIndex == 1) if (FloatButtonGroup.haveFloatField(jsonObject)) initFloatWin(jsonObject) else hideFloatWin()
            initappfacContent()
            updateDateList()
            updateTableChannel()
            //直播频道显示和播放
            if (data.articleList!!.size > 0) {
                channelTableAdapter!!.data.clear()
                channelTableAdapter!!.data.addAll(data.articleList)
                updateTableChannel()
            }
            if (!data.weekList.isNullOrEmpty()) {
                //节目表日期
                dateAdapter!!.data.addAll(data.weekList!!)
                updateDateList()
            }
            if (!data.weekList.isNullOrEmpty() && !data.articleList.isNullOrEmpty()) {
                // The vid comes from the first article, while the id and title come from the
                // table's selected item.
                val contentid = data.articleList[0].vid
                // The date is read from weekList at the date adapter's selected index, which
                // updateDateList may have just set.
                val date = data.weekList!![dateAdapter!!.getSelectedIndex()].date
                if (!date.isNullOrEmpty()) {
                    addProgramListFragment("" + contentid, date, "" + channelTableAdapter!!.getItem(channelTableAdapter!!.getSelectedIndex()).id, channelTableAdapter!!.getItem(channelTableAdapter!!.getSelectedIndex()).title)
                }
            }
            // The radio background comes from the radio_bitmap key of the style_other map in the
            // navigate data.
            if (data.navigate != null) {
                val navigateOther = data.navigate?.get("style_other")
                if (navigateOther != null) {
                    radioImageUrl = (navigateOther as HashMap<*, *>)["radio_bitmap"] as String?
                    audioPlayer?.setBackgroundImageUrl(radioImageUrl)
                }
            }
        }
        Log.v(TAG, "radioImageUrl$radioImageUrl")
    }

    /**
     * Hides the loading view and shows the empty view, whose click calls loadData again.
     */
    override fun fault(data: Any?) {
        println("error" + data?.toString())
        mLoadingView?.visibility = View.GONE
        mEmptyContent?.visibility = View.VISIBLE
    }

    /**
     * Plays a guide program either as a replay or live, with the state derived from playerStart. A
     * positive value earlier than now means replay, and a positive value not yet reached means
     * live. -1 means live, and any other value, such as 0 from the program list, lets
     * ProgramListItem.getItemState decide from the item. Example: a timeline pick at a time one
     * hour ago is positive and below now, so it replays.
     */
    internal fun handleReplay(guide: ProgramListItem) {
        try {
            player?.setErrorViewVisible(View.GONE)
            player?.stop()
            player?.isAutoPlay = true
            val iterator = lineMap.entries.iterator()
            val state: ProgramListItem.GuideItemState = if (guide.playerStart > 0) {
                if (System.currentTimeMillis() > guide.playerStart) ProgramListItem.GuideItemState.REPLAY else ProgramListItem.GuideItemState.LIVE
            } else if (guide.playerStart == -1L) ProgramListItem.GuideItemState.LIVE
            else ProgramListItem.getItemState(guide)
            if (ProgramListItem.GuideItemState.REPLAY == state) {
                // A replay needs a line; when lineMap is empty, nothing is requested.
                if (iterator.hasNext()) {
                    val entry = iterator.next()
                    var start: Date? = null
                    var end: Date? = null
                    // A timeline pick gives only a start, so end stays null and 0 is sent. A guide
                    // item gets its start and end from its parsed start and end times. A null
                    // start makes the !! below throw, and the catch swallows the exception.
                    if (guide.playerStart != 0L) {
                        start = Date(guide.playerStart)
                    } else {
                        start = DateParse.parseDate(guide.starttime, null)
                        end = DateParse.parseDate(guide.endtime, null)
                    }
                    val plackLine: String = entry.value
                    // The request is asynchronous. The callback built in initOther either swaps in
                    // the replay URL or reports the failure to the player.
                    liveMediaPlayBackInvoker?.getLiveUrlPlayBackUrl(plackLine, URLAuth.EncrptMode(cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)?.code, start!!.time, end?.time ?: 0)
                    // Only guide items, where playerStart is 0, move the player's program
                    // look-back marker to their start time.
                    if (guide.playerStart == 0L) {
                        player?.setProgramComponentLookBack(guide.starttime)
                    }
                }
            } else if (ProgramListItem.GuideItemState.LIVE == state) {
                // Switching back to live restores the stored live lines and starts from the first
                // one.
                player?.mediaObjs?.clear()
                player?.isAutoPlay = true
                player?.isLiveReplay = false
                player?.addMediaObjs(videoPlayObj)
                if (videoPlayObj.mediaItem.size > 0) {
                    player?.setBegin(true)
                    player?.playVideobj(0)
                }
                if (guide.playerStart == 0L) {
                    player?.setProgramComponentLookBack(null)
                }
                player?.onLookBackResult(true)
            }
            // Attaches the shared listener again and disables full screen until the media reports
            // prepared.
            setVideoPlayerListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the player view from its container into the activity's content root so that it can
     * cover the whole screen.
     */
    private fun enterFullScreen() {
        player?.let {
            (it.parent as ViewGroup).removeView(it)
            requireActivity().findViewById<ViewGroup>(android.R.id.content).addView(it)
        }
    }

    /**
     * Puts the player back into the page container and lets the program list scroll to its current
     * item.
     */
    private fun exitFullScreen() {
        player?.let {
            (it.parent as ViewGroup).removeView(it)
            requireView().findViewById<FrameLayout>(R.id.videoPlayerContainer).addView(it)
        }
        programFragment?.scrollToPosition()
    }

    private fun setVideoPlayerListener() {
        player?.toggleFullScreenEnable(false)
        player?.setOnPlayerListener(playerListener)
    }

    /**
     * When the host is a FragmentActivityBase, registers with it so that its key events reach
     * onKeyDown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this)

        (requireActivity() as? FragmentActivityBase)?.setOnKeyCodeListener({ keyCode, event ->
            onKeyDown(keyCode, event)
        }, true)
    }

    /**
     * Back in full screen leaves full screen and consumes the event. Back outside full screen, or
     * any other key, returns false so the activity handles it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            player?.let {
                if (it.isFullScreen) {
                    it.toggleFullScreen()
                    return true
                }
            }
        }
        return false
    }
    /**
     * Finishes the activity only on two presses within 2000 ms. Example: a press at t shows the
     * toast and stores t. A second press at t plus 1500 gives a gap of 1500, which is not over
     * 2000, so the activity finishes; a press at t plus 2500 shows the toast again.
     */
    fun exitApp() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(requireContext(), R.string.exit_app, Toast.LENGTH_SHORT).show()
        } else {
            requireActivity().finish()
        }
        mExitTime = System.currentTimeMillis()
    }

    /**
     * Turns guide items into name and start-time pairs for the player's timeline; a null list is
     * passed on as an empty list.
     */
    fun setPrograms(dataList: List<ProgramListItem>?) {
        val programList = ArrayList<IProgram>()
        dataList?.let {
            for (i in it) {
                programList.add(ProgramMod(i.name, i.starttime))
            }
        }
        player?.let {
            it.setProgramList(programList)
        }
    }

    /**
     * Called when the player's timeline is moved: it hides the poster, replays from that timestamp
     * through handleReplay with playerStart set, and then selects the matching date.
     */
    override fun onLookBackTimeStampChanged(time: Long) {
        player?.loadingViewControl?.hidePoster()
        val item = ProgramListItem()
        item.playerStart = time
        handleReplay(item)
        setPlayingStartTime(time)
    }

    /// 设置播放的开始时间戳，确定 日期 和 台标
    private fun setPlayingStartTime(time: Long) {
        // Formats the timestamp as yyyyMMdd and selects the first date item with exactly that
        // date, then reloads the program list for the current channel; when no item matches,
        // nothing changes.
        val string = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(time)
        dateAdapter?.let {adapter ->
            adapter.data?.let { data ->
                for (i in 0 until data.size) {
                    if (data[i].date == string) {
                        adapter.setSelectedIndex(i)
                        adapter.notifyDataSetChanged()
                        val live = if (channelTableAdapter!!.data.isNotEmpty()) channelTableAdapter!!.data[channelTableAdapter!!.getSelectedIndex()] else null
                        programFragment?.updateDate(live?.vid ?: "", string, false, live?.id.toString() + "", live?.title)
                        return
                    }
                }
            }
        }
    }
}
