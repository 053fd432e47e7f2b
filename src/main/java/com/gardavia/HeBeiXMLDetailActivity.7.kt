package com.gardavia

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    private var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    private var liveFragment: HeBeiLiveFragment? = null
    private var isUp = false//升序逆序
    private var startLong: Long = 0
    private var articleData: ListData? = null
    var lastPostion = 0
    var position = 0

    private var shareWrap: ShareWrap? = null

    private val mArticleItemReciver = ArticleItemReciver()

    private fun changeOrder() {
        // true maps to "asc" and false to "desc". This must match the mapping in initLiveFragment
        // so a refresh keeps the order the fragment started with.
        val order = if (isUp) "asc" else "desc"
        if (liveFragment != null)
            liveFragment?.fresh(articleData?.articleId, order)
    }

    private fun initFragmentIntroduce() {
        fragmentIntroduce = HeBeiMicroImageTextDetailFragment()
        val bundle = Bundle()
        bundle.putBoolean(
            "FROM_MICROLIVE",
            true
        )
        bundle.putString("intro", articleData?.textIntro)
        fragmentIntroduce?.arguments = bundle
        // The introduction fragment shares this activity's ArticleItemReciver instance.
        fragmentIntroduce?.data = mArticleItemReciver
    }

    private fun initLiveFragment() {
        liveFragment = HeBeiLiveFragment()
        val bundle = Bundle()
        bundle.putLong("aid", articleItem.id)
        // This uses the same order mapping as changeOrder.
        bundle.putString("order", if (isUp) "asc" else "desc")
        liveFragment!!.arguments = bundle
    }

    private var catalogItem: CatalogItem? = null

    private fun initTitleView() {
        findViewById<TextView>(R.id.xmHeaderTitle).text = articleItem?.title
        findViewById<ImageView>(R.id.xmHeaderBack).setImageDrawable(
            Utility.tintDrawable(
                Color.WHITE,
                ContextCompat.getDrawable(this, R.drawable.public_top_black_back)
            )
        )
        findViewById<ImageView>(R.id.xmHeaderBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.xmHeaderMore).setOnClickListener { moreClicked() }
    }

    /**
     * 是否预约直播
     * @param pre  是否已经预约
     */
    fun setPreButtonStyle(pre: Boolean) {
        if (pre) {
            // The cast requires this resource to inflate as a GradientDrawable; any other drawable
            // type throws ClassCastException.
            val drawable = ContextCompat.getDrawable(this,R.drawable.micro_live_pre_shape1)
                    as GradientDrawable
            findViewById<TextView>(R.id.xmFooterPreMake).text="已预约"
            drawable.setColor(Color.parseColor("#4AFFFFFF"))
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            findViewById<TextView>(R.id.xmFooterPreMake).background = drawable
        } else {
            findViewById<TextView>(R.id.xmFooterPreMake).text = "预约"
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.hebei_yuyue
                ), null, null, null
            )
            findViewById<TextView>(R.id.xmFooterPreMake).background =
                ContextCompat.getDrawable(this, R.drawable.yl_normal_btn_shape_s)
        }
        findViewById<TextView>(R.id.xmFooterPreMake).visibility = View.VISIBLE
        // The listener captures the pre value from this call. Calling this method again replaces
        // the listener with one bound to the new state.
        findViewById<TextView>(R.id.xmFooterPreMake).setOnClickListener {
            val context: Context = this
            // Login is required before either booking or cancelling; request code 119 goes to the
            // login flow.
            if (!UserInfo.isLogin(context)) {
                LoginUtils.invokeLogin(this, Intent(), 119)
                return@setOnClickListener
            }
            // An existing booking makes the button cancel it, keyed by articleItem.id rather than
            // articleData.
            if (pre) {
                cancelAppointment(this, articleItem.id)
            } else {
                // 新增功能点击埋点逻辑start
                BeaconReportManager.getInstance().appointment_live_show(
                    articleData?.articleId.toString(),
                    articleData?.title,
                    articleData?.authorId.toString(),
                    articleData?.author
                )
                // 新增功能点击埋点逻辑end

                val appServerConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                val time = appServerConfig.otherFunction.push_appointment_time
                // push_appointment_time is in minutes and is converted to milliseconds here; for
                // example, 30 gives 1,800,000 ms. A start time that is still 0 or already past
                // makes the difference negative, so this branch shows the toast.
                if (startLong - System.currentTimeMillis() < time * 60 * 1000) {
                    val view = LayoutInflater.from(context).inflate(R.layout.toast_view, null)
                    //自定义布局中有一个 TextView
                    val textView = view.findViewById<TextView>(R.id.tv_content)
                    textView.text = "精彩内容即将开始\n距离直播开始" + time + "分钟内\n无法预约"
                    toastCenter(context, view)
                    return@setOnClickListener
                } else {
                    // A booking is only made once a start time is known.
                    if (startLong != 0L) {
                        appointment(this, articleData)
                    }
                }
            }
        }
    }

    override fun moreClicked() {
        shareWrap?.init(articleItem, catalogItem)
        val playerView: VideoPlayer? = findViewById(R.id.xmHeaderVideoPlayer)
        // A fullscreen player gets the share panel rotated 270 degrees to match landscape;
        // otherwise it stays upright.
        if (playerView != null && playerView.isFull) {
            shareWrap?.setAngle(270)
        } else {
            shareWrap?.setAngle(0)
        }
        shareWrap?.show(mRootView)
    }


    /**
     * check 读写权限
     *
     * @return
     */
    private fun hasReadWritePermission(): Boolean {
        val calendarReadPermissionCheck: Int = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CALENDAR
        )
        val calendarWritePermissionCheck: Int = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_CALENDAR
        )
        // 判断是否有读写权限
        return if (calendarReadPermissionCheck == PackageManager.PERMISSION_GRANTED && calendarWritePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            hasReadWritePermission()
        }
    }


}
