/*
 * Shows a panel that lists live video articles and plays the selected one in an embedded player.
 * Requests go out from readyVideoData, onRefresh and onLoadMore, which share pageIndex, and
 * results come back through the view model's videoLiveContentList into onChanged, which fills the
 * adapter page by page. The adapter's currentPlayIndex holds the selection: an item click or the
 * arrival of the first page sets it and calls setupPlayer, which loads that item's video. The host
 * screen uses the resume, hide and pause methods to show or hide the panel and control playback.
 */
package com.fenralia.app.newsmodule.view

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveLeftviewLayoutBinding
import com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNavVM
import com.fenralia.app.newsmodule.fragment.videomonitor.vod.ContainerPlayerUtil
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

class TxqcVideoLiveLeftViewControl(
    lifeOwner: LifecycleOwner,
    private var binding: TxqcVideoliveLeftviewLayoutBinding,
    private var txqcLiveNavVm: TxqcLiveNavVM,
    var catalogId: String?
) : Observer<ArticleListData?>,
    OnRefreshLoadMoreListener {

    var playerUtils = ContainerPlayerUtil(binding.root.context)
    var adapter = TxqcVideoLiveAdapter(binding.root.context)
    /**
     * Page last requested, counting from 1; it is raised before a load-more request and lowered
     * back if that request fails.
     */
    private var pageIndex: Int
    var loadingView: LibRequestLoadingLayoutBinding? = null

    init {
        loadingView = DataBindingUtil.bind(binding.root.findViewById(R.id.loading))
        txqcLiveNavVm.videoLiveContentList.observe(lifeOwner, this)
        binding.recyclerview.adapter = adapter
        // Load-more starts off and is switched on in onChanged only when a result reports more
        // pages.
        binding.refresh.setEnableLoadMore(false)
        binding.refresh.setEnableRefresh(false)
        binding.refresh.setOnRefreshLoadMoreListener(this)
        // A click moves the selection, redraws every row against the new index and restarts the
        // player on that item.
        adapter.setItemClickListener { position, _, _ ->
            adapter.currentPlayIndex = position
            adapter.notifyDataSetChanged()
            setupPlayer()
        }
        this.pageIndex = 1
    }

    /**
     * 页面准备数据
     */
    fun readyVideoData() {
        binding.root.visibility = View.VISIBLE
        // Clearing the list and setting the index to -1 makes the next page-1 result select item 0
        // and start playing it again.
        adapter.data.clear()
        adapter.currentPlayIndex = -1
        adapter.notifyDataSetChanged()
        if(adapter.itemCount == 0){
            this.pageIndex=1
            txqcLiveNavVm.getNavContentList(catalogId.toString(), this.pageIndex, 2)
        } else{
            adapter.currentPlayIndex = -1
            onRefresh(binding.refresh)
        }
    }


    private fun setupPlayer() {
        playerUtils.setAutoPlay()
        // Stopping first keeps the previous video from playing on while the new one is set up.
        playerUtils.stopPlay()
        playerUtils.setPlayerContainer(binding.playerContainer, binding.playerContainer)
        playerUtils.player.showLoadingView()
        try {
            KillMusicUtils.stopAudioPlay(binding.root.context)
            // The item's video field is parsed as JSON; a parse error or a bad index is only
            // printed, so the caller carries on.
            playerUtils.setVideoData(JSONObject(adapter.getItem(adapter.currentPlayIndex).video))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onChanged(t: ArticleListData?) {
        loadingView?.let { closeLoading(it) }
        // A null result is treated as a failed load: the error view shows only when nothing is on
        // screen, the spinners are stopped and a failed load-more page is requested again next time.
        if(t == null){
            binding.refresh.finishRefresh()
            binding.refresh.finishLoadMore()
            // For example, a failed request for page 3 sets pageIndex back to 2, so the next
            // load-more asks for page 3 again.
            if (pageIndex > 1) {
                pageIndex--
            }
            if (adapter.itemCount == 0) {
                loadingView?.let{showNetError(it)}
            }
            return
        }
        binding.refresh.finishRefresh()
        binding.refresh.finishLoadMore()

        binding.refresh.setEnableLoadMore(t.more)
        binding.refresh.setNoMoreData(!t.more)
        val list = t.articleList
        if (list != null) {
            // A page-1 result replaces the list, and later pages are appended to it.
            if (pageIndex == 1) {
                adapter.data.clear()
            }
            adapter.data.addAll(list)
            // Playback starts on its own only for the first page and only when nothing is selected
            // yet.
            if (pageIndex == 1 && adapter.currentPlayIndex == -1) {
                adapter.currentPlayIndex = 0
                setupPlayer()
            }
            adapter.notifyDataSetChanged()
        }
        // A list that is still empty after the update shows the no-content view.
        if (adapter.itemCount == 0) {
            loadingView?.let{showNoContent(it)}
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        txqcLiveNavVm.getNavContentList(catalogId.toString(), pageIndex, 2)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex=1
        txqcLiveNavVm.getNavContentList(catalogId.toString(), pageIndex,2)
    }


    fun resumePlay() {
        playerUtils.stopPlay()
        binding.root.visibility = View.VISIBLE
        readyVideoData()
    }

    /**
     * Resumes the current player without reloading the list, unlike resumePlay, which stops
     * playback and loads page 1 again.
     */
    fun resumePlay2() {
        binding.root.visibility = View.VISIBLE
        playerUtils.player?.resume()
    }

    fun hidePause() {
        playerUtils.pausePlay()
        binding.root.visibility = View.GONE
    }

    /**
     * Pauses playback but leaves the panel visible, unlike hidePause.
     */
    fun unchoosedHandle() {
        playerUtils.pausePlay()
    }
}
