/*
 * Drives the radio live list pane: it connects a list adapter, a load-more layout and a view
 * model's LiveData, and starts, pauses or resumes background audio when rows are tapped. show()
 * asks for page 1, directly on the first call and through onRefresh after that. The view model
 * posts each result to onChanged, which fills the adapter and plays row 0 when no row is
 * highlighted. pageIndex is shared by every load path and is stepped back when a request fails. A
 * receiver registered in init keeps the highlighted row in step with the audio that is playing, so
 * destory() must run to unregister it.
 */
package com.fenralia.app.newsmodule.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.TxqcAudioliveNavlayoutBinding
import com.fenralia.app.newsmodule.fragment.navlive.TxqcLiveNavVM
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.pauseLiveAudio
import com.fenralia.app.newsmodule.utils.playBackgroundLiveAudio
import com.fenralia.app.newsmodule.utils.resumeLiveAudio
import com.fenralia.app.newsmodule.utils.stopPlayLiveAudio
import com.fenralia.app.reslib.databinding.LibRequestLoadingLayoutBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/*使用控制器 来 处理 视频直播 和 广播直播 控件重用 的模式*/
class TxqcLiveNavRadioControl(
    lifeOwner: LifecycleOwner,
    var binding: TxqcAudioliveNavlayoutBinding,
    private var txqcLiveNavVm: TxqcLiveNavVM,
    var catalogId: String?,
) : Observer<ArticleListData>, OnRefreshLoadMoreListener {

    /**
     * Each row's play callback is routed to playRadio with that row's index.
     */
    var adapter: TxqcLiveNavRadioLiveAdapter
    var loadingView: LibRequestLoadingLayoutBinding? = null
    /**
     * Page number sent with each request; on page 1 onChanged replaces the list instead of
     * appending to it.
     */
    private var pageIndex = 1
    var callFlag = false//标记是否有 调用过 数据请求
    private var reciver: AudioTimeUpdateReciver
    private var catalog: CatalogItem
    /**
     * Index of the row last passed to playRadio, or -1 for none. When it differs from the tapped
     * index, playRadio starts new playback instead of toggling pause.
     */
    var playIndex = -1

    init {
        adapter = TxqcLiveNavRadioLiveAdapter(binding.root.context) { index -> playRadio(index) }
        loadingView = DataBindingUtil.bind(binding.root.findViewById(R.id.radioLoading))
        pageIndex = 1
        reciver = AudioTimeUpdateReciver()
        catalog= CatalogItem().apply {
            // This catalog holds only the id and is passed both when an item is opened and when
            // its audio is played.
            catid = this@TxqcLiveNavRadioControl.catalogId
        }
        // Every result of loadData arrives in onChanged, but only while lifeOwner's lifecycle
        // allows delivery.
        txqcLiveNavVm.radioLiveListObs.observe(lifeOwner, this)
        binding.recyclerview.setAdapter(adapter)
        // The pull-down gesture is off, so onRefresh runs only when show() calls it.
        binding.refresh.setEnableRefresh(false)
        binding.refresh.setOnRefreshLoadMoreListener(this)
        adapter.setItemClickListener { position, view, viewType ->
            NewsItemClickUtils.OpenItemNewsHandle(
                binding.root.context,
                adapter.getItem(position).getType(),
                adapter.getItem(position),
                catalog,
                Intent()
            )
        }
        //初始化广播
        val filter = IntentFilter()
        filter.addAction("AudioLive_UpdateTime")
        filter.addAction("AudioLiveComplete")
        filter.addAction("AudioVod_UpdateTime")
        filter.addAction("AudioVodComplete")
        // The receiver is registered on the root view's context, and destory() unregisters it on
        // that same context; unregistering twice throws IllegalArgumentException.
        binding.root.context.registerReceiver(reciver,filter)
        playIndex=-1
    }
    //销毁控件
    fun destory(){
        binding.root.context.unregisterReceiver(reciver)
    }

    fun show() {
        binding.root.visibility = View.VISIBLE
        // Both branches reset playIndex. The later branch also clears the highlight, so
        // onChanged's page-1 check plays row 0 again.
        if (!callFlag) {
            playIndex=-1
            pageIndex = 1
            loadData()
        }else{
            playIndex=-1
            adapter.currentIndex=-1
            onRefresh(binding.refresh)//触发自动刷新
        }
    }
    //隐藏控件并停止播放
    fun hide() {
        binding.root.visibility = View.GONE
        // Hiding the pane also stops the live audio.
        binding.root.context.stopPlayLiveAudio();
    }



    private fun loadData() {
        callFlag = true
        // Each request asks for four items.
        txqcLiveNavVm.getNavContentList(catalogId.toString(), pageIndex, 4)
    }


    override fun onChanged(t: ArticleListData?) {
        loadingView?.closeLoading()
        // A null result only shows the network error when nothing is listed yet; the refresh and
        // load-more spinners are finished as failed, and a failed later page is requested again.
        if (t == null) {
            binding.refresh.finishRefresh(false)
            binding.refresh.finishLoadMore(false)
            // Example: loading page 2 fails, pageIndex drops back to 1, and the next onLoadMore
            // asks for page 2 again.
            if (pageIndex > 1) {
                pageIndex--
            }
            if (adapter.itemCount == 0) {
                loadingView?.showNetError()
            }
            return
        }
        binding.refresh.finishRefresh()
        binding.refresh.finishLoadMore()
        // The server's more flag turns load-more on or off and shows or hides the no-more-data
        // footer.
        binding.refresh.setEnableLoadMore(t.more)
        binding.refresh.setNoMoreData(!t.more)
        t.articleList?.let {
            if (pageIndex == 1) {
                adapter.data.clear()
            }
            adapter.data.addAll(it)
            // Playback starts on its own only for a first page that arrives while no row is
            // highlighted.
            if(pageIndex==1&&adapter.currentIndex==-1){
                adapter.currentIndex=0
                playRadio(0)
            }
            adapter.notifyDataSetChanged()
        }
        // This is reached after a successful response, including one whose articleList is null, so
        // an empty result shows the no-content view.
        if (adapter.itemCount == 0) {
            loadingView?.showNoContent()
        }
    }

    /**
     * isPlay and isPause, together with playIndex, choose what a tap on the same row does.
     */
    var isPlay = false
    var isPause = false
    /**
     * A new index starts playback and highlights that row; when the item has no audio, only the
     * highlight moves. Tapping the same row while it plays pauses it and clears the highlight, and
     * tapping it again resumes. Example: play row 2, tap row 2 (pause), tap row 2 (resume).
     * Indexes past the list end are ignored.
     */
    internal fun playRadio(index: Int) {
        if(index>=adapter.itemCount){
            return;
        }
        if (playIndex != index) {
            isPlay=true
            adapter.currentIndex=index
            if(adapter.getItem(index).audio!=null){
                binding.root.context.playBackgroundLiveAudio(adapter.getItem(index), adapter.getItem(index).audio,catalog)
            }
        } else if (isPlay) {
            isPlay=false
            adapter.currentIndex=-1
            binding.root.context.pauseLiveAudio()
            isPause=true
        }else if(isPause){
            isPause=false
            isPlay=true
            adapter.currentIndex=index
            binding.root.context.resumeLiveAudio();//恢复播放
        }
        playIndex = index
        adapter.notifyDataSetChanged()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageIndex is raised before the request, and onChanged rolls it back if the result is
        // null.
        pageIndex++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }

    /*当前播放时间更新*/
    inner class AudioTimeUpdateReciver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that carry no article id are ignored.
            val articleId = intent.getLongExtra("android.intent.extra.LOCUS_ID", -1)
            if (articleId == -1L) return;
            Log.w("AppfacRadio", "当前播放的音频id:${articleId}")
            when (intent.action) {
                "AudioLive_UpdateTime" -> {
                    // With duplicate ids the last matching row wins. An id not in the list clears
                    // the highlight. Setting playIndex means a later tap on that row toggles pause
                    // instead of starting the audio again.
                    val index = adapter.data.indexOfLast { it.id == articleId }
                    if (index == -1) {
                        adapter.currentIndex = -1
                        adapter.notifyDataSetChanged()
                    } else if (adapter.currentIndex != index) {
                        adapter.currentIndex = index
                        playIndex=index
                        adapter.notifyDataSetChanged()
                    }
                }
                "AudioVod_UpdateTime" -> {
                    // On-demand audio updates are handled the same way as live updates.
                    val index = adapter.data.indexOfLast { it.id == articleId }
                    if (index == -1) {
                        adapter.currentIndex = -1
                        adapter.notifyDataSetChanged()
                    } else if (adapter.currentIndex != index) {
                        adapter.currentIndex = index
                        playIndex=index
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
