package com.fenralia.app.appfactory.fragment.home

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.HorizontalBroadcastIndicatorAdapter
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.util.ClickUtils
import com.utils.IToRefresh
import kotlin.math.abs

class BroadcastFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>,IToRefresh {

    private var navigateId: String? = null
    private var dataInvoker: NewsListDataInvoker? = null
    private var pageIndex = 1
    private val pageSize = 5
    private var catalogItem: CatalogItem? = null
    private var horizontalBroadcastIndicatorManager: CenterLayoutManager? = null
    private var horizontalBroadcastIndicatorAdapter: HorizontalBroadcastIndicatorAdapter? = null
    private var horizontalBroadcastManager: CenterLayoutManager? = null
    private var audioLiveManager: AudioLiveManager? = null
    private lateinit var broadcastAdapter: BroadcastAdapter
    var currentLiveArticleItem: ArticleItem? = null
    private var programItem: ArticleItem? = null
    private var isIndicatorSmoothScrollToPosition = false
    private var isOtherSmoothScrollToPosition = false
    private var isLoaded = false
    private var startX = 0f
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f
    private var move = false
    private var isLocalLive = false

    private var snapHelper = LinearSnapHelper()

    fun setBroadCastRecycler() {

        var isBigImgMove = false
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                move = true
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                startX = event.x
                startY = event.y
                isBigImgMove = outOfView(requireView().findViewById<MyImageView>(R.id.iv_big_logo), event)
                Log.e("APPTAG", "isBigImgMove:$isBigImgMove")
            } else if (event.action == MotionEvent.ACTION_UP) {
                endX = event.x
                endY = event.y
                val b = inRangeOfView(requireView().findViewById<MyImageView>(R.id.iv_big_logo), event)
                Log.e("APPTAG", "b:$b")
                // 几乎没有移动且抬起点落在大图上，视为点击大图
                if (abs(endX - startX) < 5f && abs(endY - startY) < 5f && b) {
                    Log.e("APPTAG", "b---:$b")
                    // Clicks on the list are briefly disabled so the detail page is not opened
                    // twice by a quick repeat.
                    ClickUtils.delayClickable(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView))
                    toLiveOrVodBroadcastDetailDetail()
                }
            }
            false
        }

        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var currentScrollX = 0  // 当前RecyclerView滚动的距离
            var lastPosition = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 使用dx计算水平滚动的距离
                // 如果手指向左滑动，则dx的值为正值
                currentScrollX += dx
                Log.e("APPTAG-Smooth", "recyclerView-onScrolled--dx:$dx-currentScrollX:$currentScrollX")

                // 循环遍历所有的子View，然后根据子View的位置，将子View适当的缩放
                val childCount = recyclerView.childCount // 可见的子View的个数
                // 中间位置的Left
                val midPosition = (recyclerView.width - recyclerView.getChildAt(0).width) / 2

                (0 until childCount).forEach {
                    val child = recyclerView.getChildAt(it)
                    // 位于中间位置左侧的子View，离中间越远缩得越小
                    if (child.left <= midPosition) {
                        // Left of centre the scale falls linearly from 1.0 at the centre to 0.9
                        // one child width away and stays at 0.9 beyond that; a child half a width
                        // left of centre gets 0.95.
                        val deltaX = if (child.left < midPosition - child.width) 1f else (midPosition - child.left) * 1f / child.width
                        val scaleIndex = 1 - deltaX * 0.1f
                        // 设置子View的缩放
                        child.scaleY = scaleIndex
                        child.scaleX = scaleIndex
                    }
                    // 位于中间位置右侧的子View，离中间越近放得越大
                    else {
                        // Right of centre the scale rises from 0.9 towards 1.0 as the child's left
                        // edge nears the mirrored centre line; a child farther right than that
                        // line stays at 0.9.
                        val deltaX = if (child.left > recyclerView.width - midPosition) 0f else (recyclerView.width - midPosition - child.left) * 1f / child.width
                        val scaleIndex = 0.9f + deltaX * 0.1f
                        // 设置子View的缩放
                        child.scaleY = scaleIndex
                        child.scaleX = scaleIndex
                    }
                }


            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!isIndicatorSmoothScrollToPosition) {
                        isOtherSmoothScrollToPosition = true
                        move = true
                    }


                }
                // Snapping is handled only after a drag, click or tap set move, so idle events
                // from other scrolls are ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && move) {

                    if (broadcastAdapter.data != null && broadcastAdapter.data.size != 0) {
                        currentScrollX = 0
                        move = false
                        val snapView = snapHelper.findSnapView(recyclerView.layoutManager)
                        var position = 0
                        var actualPosition = 0
                        if (snapView != null && broadcastAdapter.data.size != 0) {
                            position = recyclerView.getChildAdapterPosition(snapView)
                            // The snapped adapter position is reduced modulo the data size, so an
                            // adapter that repeats items for endless scrolling still maps to a
                            // real item; with 5 items, position 12 resolves to item 2.
                            actualPosition = position % broadcastAdapter.data.size
                        }

                        // Only a change of program continues past here; settling on the same item
                        // just clears the indicator-scroll flag and leaves playback alone.
                        if (actualPosition == lastPosition) {
                            // 滑动到了同一个position，表示该节目还在播放
                            isIndicatorSmoothScrollToPosition = false
                            return
                        }



                        // Audio playing before the switch is paused, except when the scroll is the
                        // return positioning from the detail page, which must keep playing.
                        getAudioLiveManager()?.let {
                            if (it.isPlaying() && !it.isBroadcastHomeToPosition()) {
                                it.pauseAudio()
                            }
                        }

                        lastPosition = actualPosition
                        Log.e("broadcast","isOtherSmoothScrollToPosition: $isOtherSmoothScrollToPosition-----isIndicatorSmoothScrollToPosition: $isIndicatorSmoothScrollToPosition")
                        if (isOtherSmoothScrollToPosition && !isIndicatorSmoothScrollToPosition) {
                            // 如果是点击切换节目
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView_horizontal_broadcast_indicator)
                                .post {
                                    isOtherSmoothScrollToPosition = false
                                }
                        }
                        Log.e("broadcast", "position: $position\t\t\t\tactualPosition: $actualPosition")

                        val item = broadcastAdapter.data[actualPosition]
                        currentLiveArticleItem = item
                        getMoreData(item)


                        Log.e("holder vid", "${currentLiveArticleItem?.vid}")
                        // 切换了节目，需要重新请求节目单
                        if (!currentLiveArticleItem?.vid.isNullOrEmpty()) {
                            isLoaded = false
                        }


                        // Live audio for the newly snapped item starts only if nothing is playing;
                        // the program item is cleared so the local live stream takes precedence.
                        getAudioLiveManager()?.let {
                            if (!it.isPlaying()) {
                                it.pauseAudio()

                                setLocalLive(true)
                                programItem = null

                                it.playLiveAudioForHome(currentLiveArticleItem)

                            }

                            // 重置从详情页返回定位的标记
                            if (it.isBroadcastHomeToPosition()) {
                                it.setBroadcastHomeToPosition(false)
                            }
                        }
                    }
                }
            }
        })

        // A click marks the list as moved so the following idle state runs the switching logic in
        // the scroll listener.
        broadcastAdapter.setOnItemClickListener { _, view, position ->
            move = true
            isOtherSmoothScrollToPosition = true
            checkedItem(position)
        }
    }


    fun initRecyclerViewBroadCastIndicator() {
        horizontalBroadcastIndicatorManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView_horizontal_broadcast_indicator).layoutManager = horizontalBroadcastIndicatorManager
        horizontalBroadcastIndicatorAdapter = HorizontalBroadcastIndicatorAdapter()
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView_horizontal_broadcast_indicator).adapter = horizontalBroadcastIndicatorAdapter

        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView_horizontal_broadcast_indicator))
    }

    fun checkedItem(position: Int) {
        Log.e("broadcast", "position: $position")
        val item = broadcastAdapter.getItem(position) as ArticleItem

        // 选中的item就是当前的item
        if (currentLiveArticleItem == item) {
            // Clicking the current item opens the detail directly only when it is already the
            // local live stream with no program selected and no live program playing.
            if (programItem == null && isLocalLive && (audioLiveManager == null || !audioLiveManager!!.isLiveProgram())) {
                toBroadcastDetail(currentLiveArticleItem,catalogItem)
            } else {
                isLocalLive = true
                programItem = null
                // The nullable field is copied into a local so the delayed playback below uses one
                // stable reference.
                val audioLiveManager = audioLiveManager
                audioLiveManager?.let {
                    // 重新播放，就是本地直播
                    if (audioLiveManager.isPlaying()) {
                        audioLiveManager.pauseAudio()
                    }

                    getAudioLiveManager()?.setCurrentProgramItem(null)

                    // Playback and navigation wait 500 ms after pausing, giving the stopped audio
                    // time to release before the live stream restarts.
                    requireView().findViewById<TextView>(R.id.broadcast_title).postDelayed({
                        audioLiveManager.playLiveAudioForHome(currentLiveArticleItem)
                        toBroadcastDetail(currentLiveArticleItem,catalogItem)
                    }, 500)
                }
            }


            // Both return flags are cleared once the current item is handled, so later scrolls do
            // not treat it as a return from detail.
            audioLiveManager?.setCollectionToBroadcastDetail(false)
            audioLiveManager?.setBroadcastHomeToPosition(false)
        } else {
            audioLiveManager?.pauseAudio()

            currentLiveArticleItem = item
            isLocalLive = true

            audioLiveManager?.initData(catalogItem,item,true,item)

            // 加载其他节目数据
            getMoreData(item)


            // 切换到对应的节目上
            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).smoothScrollToPosition(position)
            // The same position is also sent to the other layout manager so both lists line up on
            // the chosen program.
            horizontalBroadcastManager?.smoothScrollToPosition(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView),RecyclerView.State(),position)
            Log.e("holder vid", "${currentLiveArticleItem?.vid}")

            // 切换了节目，需要重新请求节目单
            if (!currentLiveArticleItem?.vid.isNullOrEmpty()) {
                isLoaded = false
            }
        }
    }

    private fun getData() {
        dataInvoker?.getArticleListById(navigateId, pageIndex, pageSize)
    }

    inner class BroadcastAdapter() : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.layout_broadcast_item) {

        override fun convert(helper: BaseViewHolder,
                             item: ArticleItem) {
            helper.getView<ImageView>(R.id.image)
                .let {
                    // Items with id 0 show a white placeholder instead of loading a logo.
                    if (item.id != 0L){
                        it.load(item.logo)
                    }else{
                        it.setImageResource(R.color.white)
                    }
                }
        }
    }

}
