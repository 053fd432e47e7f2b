package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.media.AudioManager
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.bean.AudioStatusChanged
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.lzf.easyfloat.permission.PermissionUtils
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.DialogUtils
import com.fenralia.app.appfactory.dialog.FloatPermissionActivity
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.formatNumber
import com.fenralia.app.view.XSmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.track.TYReportManager
import com.utils.IToRefresh
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BroadcastFragment() : HqyNavFragment(), DataInvokeCallBack<ArticleListData>, IToRefresh {

    private var audioLiveManager: AudioLiveManager? = null
    private lateinit var broadcastAdapter: BroadcastAdapter
    private var catalogItem: CatalogItem? = null
    private var currentLiveArticleItem: ArticleItem? = null
    private var horizontalBroadcastManager: CenterLayoutManager? = null
    private var inTime: Long = 0L
    var isClickPlay: Boolean? = null
    private var isLoaded = false
    private var isOtherSmoothScrollToPosition = false
    private var seekDisposable: Disposable? = null
    var timePickerBottomDialog: TimePickerBottomDialog? = null
    private var timer: CountDownTimer? = null
    private var pageIndex = 1

    /**
     * RecyclerView帮助类，使的RecyclerView滑动自带一页的效果
     */
    private var snapHelper = LinearSnapHelper()
    private var move = false
    private var isLocalLive = false

    private val playerStatusListener = AudioLiveManager.PlayerStatusListener {
        val audioManager = activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        Log.e("这里",audioManager.isStreamMute(AudioManager.STREAM_MUSIC).toString())
        when (it) {
            PlayerStateEnum.PLAY -> {
                view?.findViewById<MyImageView>(R.id.iv_big_logo)?.startRotations()
                view?.findViewById<ImageView>(R.id.iv_play_pause)?.setImageResource(R.drawable.ic_broadcast_square_pause)
                if(audioManager.isStreamMute(AudioManager.STREAM_MUSIC)){
                requestAudioFocus()
                }
                isClickPlay=true
            }
            PlayerStateEnum.PAUSE -> {
                view?.findViewById<MyImageView>(R.id.iv_big_logo)?.pauseRotations()
                view?.findViewById<ImageView>(R.id.iv_play_pause)?.setImageResource(R.drawable.ic_broadcast_square_play)
                isClickPlay=false
            }
            else -> {
                view?.findViewById<MyImageView>(R.id.iv_big_logo)?.stopRotations()
                view?.findViewById<ImageView>(R.id.iv_play_pause)?.setImageResource(R.drawable.ic_broadcast_square_play)
                view?.findViewById<MyImageView>(R.id.iv_big_logo)?.setImageResource(R.drawable.default_background_small)
            }
        }
    }

    fun initToCollectionToPosition(isLive:Boolean,logo:String?,liveId:Long,mediaSpecialId:Long,articleItem: ArticleItem?){
        var current=0;
        var lastCurrent=0;
        var found=false
        // The snap view is the item centred by the LinearSnapHelper; its adapter position can
        // exceed the data size, so it is reduced modulo the size to get the index within one pass
        // of the data.
        val snapView: View? = snapHelper.findSnapView(view!!.findViewById<AligningRecyclerView>(R.id.recyclerView).layoutManager)
        if (snapView != null) {
            if (broadcastAdapter.data.size!=0){
                current = view!!.findViewById<AligningRecyclerView>(R.id.recyclerView).getChildAdapterPosition(snapView)
                lastCurrent = current % broadcastAdapter.data.size
            }

        }
        if (broadcastAdapter.data.size!=0){
            for (index in broadcastAdapter.data.indices){
                if (broadcastAdapter.data[index].id==liveId){
                    // Moves the scroll target by the distance between the centred item and the
                    // matching item, keeping the same pass of the data. Example: with 5 items,
                    // centred position 12 gives lastCurrent 2, and a match at index 4 gives target
                    // 14.
                    current += index-lastCurrent
                    found=true
                    break
                }
            }
        }
        // Nothing changes unless the id is found; when the adapter is empty, current stays 0 and
        // found stays false.
        if(isLive&&found){
            // Both flags are set before scrolling so that scroll handling can tell this
            // programmatic scroll from a user swipe.
            move = true
            isOtherSmoothScrollToPosition = true
            // The target may lie past the last data index; getItem is used with that adapter
            // position, so it has to resolve positions beyond one pass.
            currentLiveArticleItem = broadcastAdapter.getItem(current) as ArticleItem
            isLocalLive = true
            audioLiveManager?.setCurrentCatalogItem(catalogItem)
            audioLiveManager?.setCurrentLiveItem(currentLiveArticleItem)
            // The current item is passed to the manager before loading more data and scrolling, so
            // both see the new live item.
            getMoreData(currentLiveArticleItem!!)
            horizontalBroadcastManager?.smoothScrollToPosition(view!!.findViewById<AligningRecyclerView>(R.id.recyclerView), RecyclerView.State(),current)
            // A non-empty vid resets isLoaded so the item's content is loaded again.
            if (!currentLiveArticleItem?.vid.isNullOrEmpty()) {
                isLoaded=false
            }
        }
    }


    override fun fault(data: Any?) {
        if(activity!=null && !requireActivity().isFinishing){
            // On the first page, a failure ends the refresh and shows the network error state; on
            // later pages it ends load-more and steps pageIndex back so the same page is requested
            // again.
            if (pageIndex == 1) {
                view!!.findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            } else {
                view!!.findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                pageIndex--
            }
        }
    }

    override fun onPause() {
        super.onPause()
        timePickerBottomDialog?.dismiss()
        TimedOffDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The screen-exit event is sent before the listener is removed and the timers are
        // cancelled, while currentLiveArticleItem still holds the last item.
        TYReportManager.getInstance().appViewScreen("广播",false)
        if (currentLiveArticleItem!=null){
            // Time on screen is reported in whole seconds, measured from inTime.
            TYReportManager.getInstance().commodityDetailExit("宫格",currentLiveArticleItem?.articleId.toString(),currentLiveArticleItem?.title,currentLiveArticleItem?.articleId.toString(),currentLiveArticleItem?.title,23,currentLiveArticleItem?.authorId,currentLiveArticleItem?.nickName,currentLiveArticleItem?.publishDate_format,currentLiveArticleItem?.articleId.toString(),currentLiveArticleItem?.title,(System.currentTimeMillis() - inTime) /1000,"",0)
        }
        // The listener is removed and the seek subscription and timer are released here, so no
        // callback touches this fragment after destruction.
        audioLiveManager?.setInitBroadcastFragment(false)
        audioLiveManager?.removeListener(playerStatusListener)
        seekDisposable?.dispose()
        seekDisposable = null
        TimedOffDialog.dismiss()
        releaseAudioFocus()
        timer?.cancel()
        timer = null
        // Only inside NavigateActivity does a playing stream continue as a floating ball; with no
        // overlay permission, the permission screen opens only while the first-play flag is still
        // true.
        if (activity is NavigateActivity) {
            val playing: Boolean = audioLiveManager?.isPlaying() == true
            if (playing) {
                val sp = MMKV.defaultMMKV()
                val b = sp.getBoolean("broadcast_open_app_first_play", true)
                val isHasPermission = PermissionUtils.checkPermission(requireContext())
                if (isHasPermission) {
                    //有悬浮窗权限时直接显示悬浮球
                    audioLiveManager?.showEasyFloat(activity)
                } else {
                    if (b) {
                        val intent = Intent(requireContext(), FloatPermissionActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun toRefresh() {
        if(activity!=null && !requireActivity().isFinishing){
            //滚动顶部
            view!!.findViewById<AppBarLayout>(R.id.appbar).setExpanded(true,true)
            view!!.findViewById<XSmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }

    /**
     * Focus gain and permanent loss both call the same toggle, and only after the user has pressed
     * play (isClickPlay true); a null isClickPlay means playback was never started here.
     */
    var afChangeListener= AudioManager.OnAudioFocusChangeListener { focusChange ->
        Log.e("focusChange",focusChange.toString())
        //AUDIOFOCUS_LOSS 表示永久性丢失焦点了，需要在Stop中释放，在start中重新获取
//AUDIOFOCUS_LOSS_TRANSIENT 短暂性丢失焦点，当其他应用申请的是短暂性的焦点的时候会回调
//AUDIOFOCUS_LOSS_CAN_DUCK 瞬间丢失焦点时回调，在这里我们可以采用降低音量的方式
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {//长时间请求焦点
                if (audioLiveManager!=null){
                    if (this.isClickPlay!=null&&this.isClickPlay!=false){
                        audioLiveManager!!.togglePauseAudio()
                    }
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {//长时间焦点丢失
                if (audioLiveManager!=null){
                    if (this.isClickPlay!=null&&this.isClickPlay!=false){
                        audioLiveManager!!.togglePauseAudio()
                    }
                }
            }
            // Transient loss pauses only when audio is actually playing, so a stopped stream is
            // not started by the toggle.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {//短暂焦点丢失
                if (audioLiveManager!=null){
                    if (audioLiveManager!!.isPlaying()){
                        audioLiveManager!!.togglePauseAudio()
                    }

                }
            }
        }
    }

    override fun choosed() {
        super.choosed()
        // 隐藏悬浮球
        audioLiveManager?.hideEasyFloat()
    }

    override fun unChosoed() {
        super.unChosoed()
        if(activity == null){
            return
        }
        // The floating ball is shown only while audio is playing when the tab is left; without
        // overlay permission, the permission dialog appears only while the first-play flag is
        // still true.
        if (audioLiveManager!= null && audioLiveManager!!.isPlaying()) {
            //显示悬浮球
            val sp = MMKV.defaultMMKV()
            val b = sp.getBoolean("broadcast_open_app_first_play", true)
            val isHasPermission = PermissionUtils.checkPermission(requireContext())
            if (isHasPermission) {
                //有悬浮窗权限时直接显示悬浮球
                audioLiveManager?.showEasyFloat(activity)
            } else {
                //是否第一次
                if (b) {
                    DialogUtils.showOpenPermissionDialog(activity, OpenPermissionClickListener(audioLiveManager!!,this))
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            Log.e("hiddenhidden",hidden.toString())
        }else{
            Log.e("hiddenhidden2",hidden.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioStatusChanged(status: AudioStatusChanged) {
    }

    internal inner class BroadcastAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.layout_broadcast_item) {

        override fun convert(helper: BaseViewHolder, item: ArticleItem) {
            val image = helper.getView<ImageView>(R.id.image)
            // Items with id 0 are padding entries and are shown as blank white cells instead of
            // loading a logo.
            if (item.id != 0L) {//id为0的条目显示为空白
                load(image,item.logo)
            } else {
                image.setImageResource(R.color.white)
            }
        }
    }

    internal inner class RecommendAdapter : BaseQuickAdapter<BroadcastRecommendData.ResultBean.DataBean, BaseViewHolder>(R.layout.broadcast_recommend_item) {
        override fun convert(helper: BaseViewHolder, item: BroadcastRecommendData.ResultBean.DataBean?) {
            val order = helper.getView<TextView>(R.id.order)
            val logo = helper.getView<ImageView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            val playData = helper.getView<TextView>(R.id.play_number)
            if (item!=null) {
                // The rank shown starts at 1; the first three positions are drawn in orange and
                // the rest in black.
                order.text = (helper.adapterPosition + 1).toString()
                if (helper.adapterPosition<3)order.setTextColor(Color.parseColor("#FF8714"))else order.setTextColor(Color.parseColor("#000000"))
                val glideRoundTransform =
                    GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2))
                // imagePath is preferred and logo is used only when imagePath is empty.
                GlideUtils.loadUrl(
                    if (TextUtils.isEmpty(item.imagePath)) item.logo else item.imagePath, logo,
                    null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, glideRoundTransform
                )
                title.text = item.name
                playData.text = formatNumber(item.hitCount,1)
                // The same paint setup as in the recommend list: a thin stroke with
                // fill-and-stroke gives bold-looking text without changing the typeface.
                playData.paint.strokeWidth = 0.5f //设置字体描边的笔宽
                playData.paint.style = Paint.Style.FILL_AND_STROKE //填充并描边，加粗效果
            }
        }

    }

    internal inner class NewsAdapter() : BaseQuickAdapter<BroadcastRecommendData.ResultBean.DataBean, BaseViewHolder>(R.layout.broadcast_news_item) {
        override fun convert(helper: BaseViewHolder, item: BroadcastRecommendData.ResultBean.DataBean?) {
            val logo = helper.getView<ImageView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            val playData = helper.getView<TextView>(R.id.number)
            if (item!=null){
                val glideRoundTransform =
                    GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2))
                GlideUtils.loadUrl(
                    if (TextUtils.isEmpty(item.imagePath)) item.logo else item.imagePath, logo,
                    null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, glideRoundTransform
                )
                title.text = item.name
                playData.text = formatNumber(item.hitCount, 1) + "人收听"
                playData.paint.strokeWidth = 0.5f //设置字体描边的笔宽
                playData.paint.style = Paint.Style.FILL_AND_STROKE //填充并描边，加粗效果
            }
        }
    }
}
