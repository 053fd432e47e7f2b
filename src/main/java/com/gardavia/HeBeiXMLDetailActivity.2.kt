package com.gardavia

import android.app.Dialog
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.javascript.H5PayJavaScriptInterface
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.BeaconReportManager
import com.track.TYReportManager

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    var jumpFromPre=false//跳出而预告
    /**
     * 微直播状态
     */
    private var microState = -1//0:预告、1:进行中、2:录播、点播、VR可以播放、3是轮播  需要跳转全屏页面

    /**
     * 正在播放的item index
     */
    private var playIndex = -1

    private var microType: String? = null
    private var catalogItem: CatalogItem? = null
    private var articleData: ListData? = null
    private var isAutoPlay = false
    /**
     * 适配器
     */
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var imagePath: String? = null

    /**
     * 是否红包显示
     */
    private var isRedShow = false

    private var currentPlay: Long = 0
    /**
     * ViewStub的填充情况
     */
    var isvsHeaderPre = false
    var isVsHeaderOver = false
    var isPlayObjViewInit = false

    var needAutoPlay = false

    private val GETMFSIGN = "getMfSign"
    private val ANDROID = "Android"
    private val H5PAY = "H5Pay"

    /**
     * 视频播放失败
     */
    private var rePlayErr = false
    private var test_index = 0
    var str: String = ""


    /**
     * 设置红包是否显示
     *
     * @param show
     */
    fun setRedVisiable(show: Boolean) {
        if (show && isRedShow) {
            findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.GONE
        }
    }


    fun showDialog() {
        val bottomSheetDialog = Dialog(this, R.style.BottomDialog)
        val inflate = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_webview, null)
        bottomSheetDialog.setContentView(inflate)
        val layoutParams = inflate.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        inflate.layoutParams = layoutParams
        val webView = inflate.findViewById<WebBrowser>(R.id.webView)
        val mjsi = MJavaScriptInterface(this, webView)
        webView?.addJavascriptInterface(mjsi, GETMFSIGN)
        webView?.addJavascriptInterface(mjsi, ANDROID)
        //增加支付H5Pay
        val hpjsi = H5PayJavaScriptInterface(this)
        webView?.addJavascriptInterface(hpjsi, H5PAY)
        if (webView != null) {
            webView.setInitialScale(25)
            webView.settings.setSupportZoom(true)
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false //隐藏webview缩放按钮

            webView.settings.useWideViewPort = true // 可任意比例缩放
        }
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener { bottomSheetDialog.dismiss() }

        bottomSheetDialog.window?.setGravity(Gravity.BOTTOM)
        bottomSheetDialog.window?.setWindowAnimations(R.style.BottomDialog_Animation)
        webView?.settings?.javaScriptEnabled = true
        getAnswer()?.page_url?.replace("\\/", "/")?.let {
            webView?.loadUrl(it)
        }
        bottomSheetDialog.show()

        //消费错误视图上的触摸事件
        findViewById<LinearLayout>(R.id.video_err).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {}
            }
            true
        }

    }

    /**
     * 初始化视图和数据
     */
    private fun initBase() {
        /**
         * 按配置添加骨架占位布局
         */
        if("1" == AppFactoryGlobalConfig.getAppServerConfigInfo(this@HeBeiXMLDetailActivity).content_list){
            for (i in 0..2) {
                findViewById<LinearLayout>(R.id.broccoliLayout).addView(LayoutInflater.from(this@HeBeiXMLDetailActivity).inflate(R.layout.layout_broccoli21, null))
            }
        }else{
            for (i in 0..2) {
                findViewById<LinearLayout>(R.id.broccoliLayout).addView(LayoutInflater.from(this@HeBeiXMLDetailActivity).inflate(R.layout.layout_broccoli22, null))
            }
        }

        setTitleLayoutHeight()

        isAutoPlay = true
        if (isAutoPlay) stopAudio()
        getData()
        onPageStart()
        showPageTransition()

        findViewById<TextView>(R.id.re_play).setOnClickListener {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
            rePlayErr = true
            onItemClick(playIndex, false, microAdapter)
            Log.e("playindex", "$playIndex")
        }

    }

    /**
     * 从Intent里取出数据
     */
    private fun initExtrasData() {
        val uri = intent.data
        if (null != uri) {
            val artic_id = uri.getQueryParameter("articleid")
            val title = uri.getQueryParameter("title")
            val cname = uri.getQueryParameter("cname")
            catalogItem = CatalogItem()
            catalogItem?.catname = cname
            articleItem = ArticleItem()
            try {
                articleItem.title = title
                if (!TextUtils.isEmpty(artic_id)) {
                    articleItem.id = artic_id!!.toLong()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            catalogItem = intent.getParcelableExtra("catalog")
            articleItem = intent.getParcelableExtra("data")
            playIndex = intent.getIntExtra("child_index", -1)
            test_index = intent.getIntExtra("child_index", 0)
            microState = intent.getIntExtra("MICRO_STATE", -1)
            microType = intent.getStringExtra("MICRO_TYPE")
            currentPlay = intent.getLongExtra("current_play", 0)
        }
        try {
            if (catalogItem == null) {
                catalogItem = CatalogItem()
            }
            catalogItem?.catalog_type = intent.getStringExtra("category")
            catalogItem?.catid = intent.getStringExtra("navigate_id")
            if (articleItem == null) {
                articleItem = ArticleItem()

                articleItem.id = intent.getStringExtra("article_id")?.toLong()!!
                articleItem.summary = intent.getStringExtra("summary")
                articleItem.title = intent.getStringExtra("title")
                articleItem.url = intent.getStringExtra("url")
                articleItem.isAdvertisement = intent.getIntExtra("isAdvertisement", 0)
                articleItem.isBarrage = intent.getIntExtra("isBarrage", 0)
                articleItem.referSourceID = intent.getStringExtra("ReferSourceID")
                articleItem.setIsComment(intent.getStringExtra("isComment"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }








    fun initMicroType() {
        //微直播推荐的详情页打点统计功能
        BeaconReportManager.getInstance().view_live_page(articleData?.articleId.toString(),
                articleData?.title, articleData?.author, articleData?.authorId.toString(), articleData?.userNick)
        TYReportManager.getInstance().commodityDetail("列表", articleData?.articleId.toString(), articleData?.title, 7, articleData?.authorId.toString(), articleData?.userNick, articleData?.addTime, articleData?.articleId.toString())
        if (!isDestroyed && !isFinish)
            mRootView.postDelayed({
                Log.e("IndexPlay", microState.toString() + "xmFooterPreCountDown" + playIndex)
                when (microState) {
                    0 -> initMicroLivePre()
                    1, 3 -> if (microType == "1") {//图片轮播
                        initImageType()
                    } else {
                        Log.e("IndexPlay", "xmFooterPreCountDown" + playIndex)
                        if (articleData != null && articleData?.vrLiveFlag != 1) {//直播或录播播放
                            initVideoPlaying()
                        }
                    }
                    else -> initMicroLiveOver()
                }
                findViewById<LinearLayout>(R.id.broccoliLayout).visibility = View.GONE
                connectWebSocket()
            }, 100)
    }

    /**
     * 图文轮播
     */
    private fun initImageType() {
        if (findViewById<ViewStub>(R.id.vsHeaderPre).parent == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        findViewById<ViewStub>(R.id.vsHeaderImage).inflate()
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        if (vsFooterNor!=null)
        {  if (vsFooterNor.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }}

        findViewById<CornerBlurView>(R.id.xmHeaderImagePoster).load2(imagePath)
        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
        initTitleView()
    }
}
