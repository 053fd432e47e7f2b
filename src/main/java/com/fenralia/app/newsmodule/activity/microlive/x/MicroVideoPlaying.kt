/*
 * Shows a micro-live item as a video tab. It fills a shared player, a poster image and a
 * horizontal strip of videos from a MicroLiveDetailData, and sends any web content to the
 * inherited web fragment. Player callbacks stop other audio whenever the video becomes ready or
 * resumes. The init block depends on the view properties above it, which Kotlin initialises first
 * because they are declared earlier. fragmentList and titleList return two entries each, in
 * matching order.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.ItemVideoAdapter
import com.fenralia.app.newsmodule.fragment.imagetext.MicroImageTextDetailFragment
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.service.AudioVodPlayService
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.tencent.mmkv.MMKV

class MicroVideoPlaying(activity: FragmentActivity) : BaseMicroLiveTab(activity),
    BaseRecyclerAdapter.ItemClickListener {
    var microPlayer = findViewById<VideoPlayer>(R.id.microPlayer)
    var microPoster = findViewById<ImageView>(R.id.microPoster)
    var microRecyclerView = findViewById<RecyclerView>(R.id.microRecyclerView)

    lateinit var itemVideoAdapter: ItemVideoAdapter

    init {
        microPlayer.setTimeLabelShowHour(true)
        microPlayer.hideButtonBack()
        // The adapter gets this same player instance, so the strip and the main view drive one
        // player.
        itemVideoAdapter = ItemVideoAdapter(activity, microPlayer)
        itemVideoAdapter.itemClickListener = this

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        microRecyclerView.layoutManager = layoutManager
        microRecyclerView.adapter = itemVideoAdapter
        // Stays hidden until setData loads at least two videos.
        microRecyclerView.visibility = View.GONE
        // Full screen stays off until onPrepared turns it on, so the user cannot enter it before
        // media is loaded.
        microPlayer.toggleFullScreenEnable(false)
        microPlayer.setTopControlViewVisible(View.GONE)
        microPlayer.setvideoQualityTitleViseble(View.GONE)

        microPlayer.setOnPlayerListener(object : VideoPlayerListenerImpl() {

            override fun onPrepared(mediaIndex: Int) {
                super.onPrepared(mediaIndex)
                // Runs on prepare and on resume, so audio started elsewhere stops each time this
                // video starts.
                stopAudio()
                microPlayer.toggleFullScreenEnable(true)
            }

            override fun onResume(mediaIndex: Int) {
                super.onResume(mediaIndex)
                stopAudio()
            }

            override fun oncomplete(mediaIndex: Int) {
                super.oncomplete(mediaIndex)
            }
        })
    }

    override fun setData(articleItem: ArticleItem?, microLiveDetailData: MicroLiveDetailData?) {

        microPlayer.showVideoTitleInfo(articleItem?.title);

        // Content is sent only when present, so a null value leaves whatever the web fragment
        // already shows.
        var webview_content = microLiveDetailData?.data?.webview_content
        if (webview_content != null) {
            microLiveWebViewFragment.setContent(webview_content)
        }

        // A null or empty livesType3 changes nothing: the adapter keeps its old items and the
        // strip keeps its visibility.
        microLiveDetailData?.data?.meta?.livesType3?.let {
            if (it.isNotEmpty()) {
                // Reads the AUTO_PLAY flag from default MMKV, false if unset, and assigns 0 to the
                // player's data only when the flag is false.
                val isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false)
                if (!isAutoPlay) {
                    microPlayer.data = 0
                }
                // Replaces the adapter's items rather than appending to them, so repeated calls do
                // not pile up entries.
                itemVideoAdapter.data.clear()
                itemVideoAdapter.data.addAll(it)
                itemVideoAdapter.notifyDataSetChanged()

                // For example, one video hides the strip and three show it, since one video needs
                // no picker.
                if (itemVideoAdapter.itemCount>=2) {
                    microRecyclerView.visibility = View.VISIBLE
                }else        microRecyclerView.setVisibility(View.GONE)
            }
        }

        // The poster uses the first imgPath entry when that list is non-empty and falls back to
        // logo otherwise.
        var cmsCustomStyle = articleItem?.cmsCustomStyle
        var path: Any? = null
        if (cmsCustomStyle != null && !cmsCustomStyle?.imgPath.isNullOrEmpty()) {
            path = articleItem?.cmsCustomStyle?.imgPath?.get(0)
        }
        if (path == null) {
            path = articleItem?.logo
        }
        Glide.with(activity).load(path as String?).into(microPoster)
    }

    override fun fragmentList(): ArrayList<Fragment> {
        // The second page is the inherited web fragment that setData fills.
        var data = ArrayList<Fragment>()
        data.add(MicroImageTextDetailFragment())
        data.add(microLiveWebViewFragment)
        return data
    }

    override fun titleList(): MutableList<String> {
        var array = ArrayList<String>()
        array.add("直播介绍")
        array.add("图文直播")
        return array
    }

    /**
     * Starts AudioVodPlayService with the int extra "Action" set to 5.
     */
    private fun stopPlay() {
        val intent = Intent()
        intent.putExtra("Action", 5)
        intent.setClass(activity, AudioVodPlayService::class.java)
        activity.startService(intent)
    }

    /**
     * Stops the service's playback, then live audio, then sends a local broadcast with action
     * "HideAction" to receivers in this app.
     */
    private fun stopAudio() {
        stopPlay()
        KillMusicUtils.stopAudioLive(activity)
        val bIntent = Intent()
        bIntent.action = "HideAction"
        LocalBroadcastManager.getInstance(activity).sendBroadcast(bIntent)
    }

    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>?) {

    }
}
