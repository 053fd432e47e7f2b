package com.gardavia

import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import org.json.JSONObject

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {
    var isVsHeaderOver = false
    var isvsHeaderPre = false
    var data: ListData? = null
    var microAdapter: HeBeiItemVideoAdapter? = null
    var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    var isFist = false

    private var articleData: ListData? = null
    private var microLiveData: List<ListData>? = null
    private var isPlayObjViewInit = false
    private var playIndex = -1

    //0 预约   1正在   2 回看
    private var microState = -1

    private var isHost = true

    private var runnable: Runnable? = null
    fun initAdapter() {
        // A ViewStub loses its parent once inflated, and inflating it again throws, so the parent
        // check keeps this to a single inflate.
        if (findViewById<ViewStub?>(R.id.vsFooterNor)?.parent != null && findViewById<View?>(R.id.vsFooterNor) != null) {
            val footerNorCamera = findViewById<ViewStub>(R.id.vsFooterNor)
            footerNorCamera?.apply {
                inflate()
            }
        }
        // The header player stub is inflated only on the first call.
        if (!isPlayObjViewInit) {
            val vsPlayerList = findViewById<ViewStub>(R.id.vsHeaderVideo)
            vsPlayerList?.apply {
                inflate()
            }
            isPlayObjViewInit = true
        }
        isFist = true
        // Adapter and layout manager are built once; later calls only append data to the existing
        // adapter.
        if (microAdapter == null) {
            microAdapter = HeBeiItemVideoAdapter(this, findViewById(R.id.xmHeaderVideoPlayer))
            if (microAdapter != null) {
                microAdapter!!.itemClickListener = this
            }
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            horizontalBroadcastManager =
                CenterLayoutManagerLive(this, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager =
                horizontalBroadcastManager
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).adapter = microAdapter
        }

        if (microLiveData != null) {
            getMicroAdapter()?.data?.addAll(microLiveData!!)
            getMicroAdapter()?.notifyDataSetChanged()
        }

        // Playback and the background start from the first item.
        playIndex = 0
        if (microAdapter != null) {
            changeBackground(0, microAdapter)
            // The horizontal item strip is shown only when there are at least two items to switch
            // between.
            if (microAdapter!!.itemCount >= 2) {
                findViewById<View?>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
            }
        }

        findViewById<com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.setMoreClick(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Enter and exit must bracket the click handler so the instrumentation
                    // measures it.
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    moreClicked()
                    NBSActionInstrumentation.onClickEventExit()
                }
            })

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick { finish() }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloat { showflat() }
    }

    private val cycleTime: Long
        get() = if (openFlag) {
            val carousel =
                JSONObject(if (articleData == null || articleData!!.appCustomParams == null) "" else articleData!!.appCustomParams!!)
                    .optJSONObject("carousel")
            // Reached only when openFlag is true, which guarantees the params parsed and
            // "carousel" is present, so the !! here and the unguarded JSONObject parse cannot
            // fail.
            var carouselTime = carousel!!.optLong("carouselTime", 0)
            if (carouselTime > 0) {
                // carouselTime is given in minutes and converted to milliseconds, e.g. 5 becomes
                // 300000; zero or negative values pass through unchanged and disable the carousel.
                carouselTime *= (60 * 1000).toLong()
            }
            carouselTime
        } else {
            0
        }
    /**
     * False when params are missing, unparsable (an empty string makes JSONObject throw) or lack a
     * "carousel" object.
     */
    private val openFlag: Boolean
        get() {
            try {
                val carousel =
                    JSONObject(if (articleData == null || articleData!!.appCustomParams == null) "" else articleData!!.appCustomParams!!)
                        .optJSONObject("carousel")
                return carousel != null && carousel.optBoolean("openFlag", false)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

    private fun playNext(postion: Int) {
        onItemClick(postion, false, microAdapter)
        val cycleTime = cycleTime
        if (cycleTime > 0) {
            // Clearing the pending callback first keeps at most one scheduled carousel step.
            findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
            findViewById<View>(R.id.xmHeaderVideoPoster).postDelayed(runnable, cycleTime)
        } else {
            // A cycle time of zero stops the carousel.
            findViewById<View>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
        }
    }

    private fun changeBackground(index: Int, adapter: BaseRecyclerAdapter<*>?) {
        val iamgeUrl: String? = (adapter?.getItem(index) as ListData).imagepath

        val mSize =
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        // 失败时显示默认图
        val requestOptions = RequestOptions()
            .transform(BlurTransformation(this, 30, 1))
            .error(mSize)
        // The preview header is inflated once, only for state 0 (reservation).
        if (microState == 0 && !isvsHeaderPre) {
            val vsHeaderPre = findViewById<ViewStub>(R.id.vsHeaderPre)
            vsHeaderPre?.apply {
                inflate()
            }
            isvsHeaderPre = true
        }

        // The finished header is inflated once, only for state 2 (look back).
        if (microState == 2 && !isVsHeaderOver) {
            val vsHeaderOver = findViewById<ViewStub>(R.id.vsHeaderOver)
            vsHeaderOver?.apply {
                inflate()
            }
            isVsHeaderOver = true
        }

        // Each poster is loaded only if its view exists, so the calls are safe whichever header
        // stubs have been inflated.
        val imageView = findViewById<ImageView>(R.id.xmHeaderOverPoster)
        imageView?.let { Glide.with(this).load(iamgeUrl).apply(requestOptions).into(it) }
        val preImageView = findViewById<CornerBlurView>(R.id.xmHeaderPrePoster)
        preImageView?.load2(iamgeUrl, false)
        val videoImageView = findViewById<ImageView>(R.id.xmHeaderVideoPoster)

        videoImageView?.let {
            Glide.with(this).load(iamgeUrl)
                .error(R.drawable.default_advertise_image).into(it )
        }
    }

    private fun setTitleLayoutHeight() {
    }

    //直播详情开始用黑色的状态
    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        // -0x1000000 is 0xFF000000, opaque black, matching the light status bar text above.
        return -0x1000000
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Begin is recorded before super and end after it, so the restart time covers the super
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    inner class standbyAdapter2 : BaseQuickAdapter<String, BaseViewHolder>(R.layout.standby_item_view) {
        var currentPosition = 0
        var isHost = false
        override fun convert(helper: BaseViewHolder, item: String) {
            val standby = helper.getView<TextView>(R.id.standard_item)
            helper.layoutPosition
            // Only the row at currentPosition gets the selected background; all others are reset,
            // since views are recycled.
            if (helper.adapterPosition == currentPosition) {
                standby.setBackgroundResource(R.drawable.standby_select)
            } else {
                standby.setBackgroundResource(R.drawable.standby_unselect)
            }
            // The first row is the main line; every other row gets the same alternate label.
            if (helper.layoutPosition == 0) {
                standby.text = "主线路"
            } else {
                standby.text = "主线路1"
            }
        }

        /**
         * Rebinds every row so the old highlight is cleared and the new one drawn.
         */
        fun setcurrentPosition(currentPosition: Int) {
            this.currentPosition = currentPosition
            notifyDataSetChanged()
        }

        fun setHostUrl(isHost: Boolean) {
            this.isHost = isHost
            notifyDataSetChanged()
        }
    }

}
