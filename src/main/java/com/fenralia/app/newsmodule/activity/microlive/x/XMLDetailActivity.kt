/*
 * Builds a live-broadcast detail page whose header and footer are inflated from ViewStubs, with
 * the layout picked by microState and microType. onCreate reads the article and catalog from an
 * intent URI or from extras, shows skeleton rows and calls getData. initMicroType then chooses one
 * of three layouts: a countdown for state 0, an image or video layout for states 1 and 3, or an
 * ended layout for any other state. In the video layout, ItemVideoAdapter lists the livesType3
 * streams from microLiveData, and onItemClick loads the chosen stream into the single header
 * VideoPlayer, while onLookBackTimeStampChanged switches between live and look-back. The
 * introduction, comment and H5 tabs share one ViewPager, and EventBus subscribers handle read
 * counts, login and H5 stop-media messages until finish unregisters them.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.iwgang.countdownview.CountdownView
import cn.iwgang.countdownview.DynamicConfig

import com.androidkun.xtablayout.XTabLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvarex.collect.AcquisitionManager
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.StringSort
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ReadDataReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.view.WebViewVideoPlay
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.StyleSetActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.CalendarReminderUtils
import com.fenralia.app.newsmodule.activity.microlive.ChangeMicroLiveDetailOrderEvent
import com.fenralia.app.newsmodule.activity.microlive.ItemVideoAdapter
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveWebViewFragment
import com.fenralia.app.newsmodule.fragment.imagetext.MicroImageTextDetailFragment
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl
import com.fenralia.app.newsmodule.utils.DomainUtil
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface
import com.fenralia.app.newsmodule.utils.ReadsInterfaceUtils
import com.fenralia.app.reslib.analysis.AnalysisUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tencent.mmkv.MMKV

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class XMLDetailActivity : StyleSetActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener {

    /**
     * Both its components and the receiver itself are handed to the introduction fragment, as
     * COMPONENT_LIST and through setData.
     */
    val mArticleItemReciver = ArticleItemReciver()
    /**
     * startTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss" in initMicroLivePre and
     * onItemClick, and endTime is shown as plain text in the ended header.
     */
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Loaded from the MMKV key AUTO_PLAY in initBase. When it is false and a stream was not picked
     * by a tap, the poster and play button cover the player.
     */
    var isAutoPlay = false
    /**
     * The -1 start value matches no adapter position, so the first onItemClick(0, ...) is never
     * skipped. Later taps on the stream already playing return early. onLookBackTimeStampChanged
     * reads the current stream through this index.
     */
    var playIndex = -1
    var imagePath: String? = null
    /**
     * Taken from the introduction fragment right after it is created. receiveReadsCount matches
     * incoming read events against it by identity (===), not by equality.
     */
    var timeStamp: Any? = null
    /**
     * Epoch milliseconds of the broadcast start, or 0 until initMicroLivePre sets it. The
     * appointment button books only when it is non-zero and the start is far enough away.
     */
    var startLong: Long = 0
    /**
     * "1" selects the image layout in states 1 and 3 and removes the introduction tab from the
     * footer.
     */
    var microType: String? = null
    var microTabAdaptor: MicroLiveTableAdaptor? = null
    var microAdapter: ItemVideoAdapter? = null
    var inited = false
    var isArticle = false
    var cdnEncrypt: String? = null
    override fun getLayoutResID(): Int {
        return R.layout.x_microlive_detail
    }

    /**
     * EventBus is registered before initExtrasData and initBase, so any events posted while data
     * loads already reach the subscribers below. showCollection is set before super.onCreate, so
     * the base setup already sees it as true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(XMLDetailActivity::class.java.name)
        showCollection = true
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        initExtrasData()
        initBase()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initBase() {
        // With this flag on, text sent from the comment dialog goes to onComment, which forwards
        // it to the chat fragment.
        commentDialogFram.isIm = true

        // skeleton placeholders shown until the live type is known
        if ("1" == AppFactoryGlobalConfig.getAppServerConfigInfo(this).content_list) {
            // The range 0..2 is inclusive, so three placeholder rows are added. initMicroType
            // hides the whole broccoliLayout once its 100 ms delay has passed.
            for (i in 0..2) findViewById<LinearLayout>(R.id.broccoliLayout).addView(
                LayoutInflater.from(this).inflate(R.layout.layout_broccoli21, null)
            )
        } else {
            for (i in 0..2) findViewById<LinearLayout>(R.id.broccoliLayout).addView(
                LayoutInflater.from(this).inflate(R.layout.layout_broccoli22, null)
            )
        }
        setTitleLayoutHeight()

        // The setting defaults to false. When it is on, stopAudio runs right away, because the
        // page may start playing video without a tap.
        isAutoPlay = MMKV.defaultMMKV().decodeBool("AUTO_PLAY", false)
        if (isAutoPlay) {
            stopAudio(this)
        }
        // getData runs before onPageStart and showPageTransition. The layout stays as skeleton
        // rows until initMicroType is called.
        getData(this)
        onPageStart()
        showPageTransition()
    }


    private fun setTitleLayoutHeight() {
        // header keeps a 16:9 ratio of the screen width
        val vlayout = findViewById<FrameLayout>(R.id.headerLayout)
        val layoutParams = vlayout.layoutParams!!
        // Width times 9/16, truncated. For example, a 1080 px wide screen gives 1080 * 9 / 16 =
        // 607.5, which becomes 607 px. ontoggleFullScreen calls this again to restore the header
        // after leaving full screen.
        layoutParams.height = (Utility.getScreenSize(this)[0] * 9f / 16).toInt()
        vlayout.layoutParams = layoutParams
    }


    /**
     * There are two sources. A deep-link URI gives articleid, title and cname and builds fresh
     * items from them. Without a URI, the catalog, article, MICRO_STATE and MICRO_TYPE are read
     * from extras.
     */
    private fun initExtrasData() {
        val data: Uri? = intent.data
        if (data != null) {
            val articleid = data.getQueryParameter("articleid")
            val title = data.getQueryParameter("title")
            val category = data.getQueryParameter("cname")
            catalogItem = CatalogItem()
            catalogItem.catname = category
            articleItem = ArticleItem()
            try {
                articleItem.title = title
                if (!TextUtils.isEmpty(articleid)) {
                    // If articleid is not a number, the exception is caught and the id keeps its
                    // default while the title is already set.
                    articleItem.id = articleid!!.toLong()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            catalogItem = intent.getParcelableExtra("catalog")
            articleItem = intent.getParcelableExtra("data")
            // The -1 default falls into the else branch of initMicroType, which shows the ended
            // layout.
            microState = intent.getIntExtra("MICRO_STATE", -1)
            microType = intent.getStringExtra("MICRO_TYPE")
        }
        try {
            if (catalogItem == null) catalogItem = CatalogItem()
            // This runs for both sources, so category and navigate_id from the extras overwrite
            // whatever the URI branch set on the catalog.
            catalogItem.setCatalog_type(intent.getStringExtra("category"))
            catalogItem.catid = intent.getStringExtra("navigate_id")
            if (articleItem == null) {
                articleItem = ArticleItem()
                // A missing or non-numeric article_id throws here and is caught. articleItem is
                // then left as the new item with no id, summary or title.
                articleItem.id = intent.getStringExtra("article_id")?.toLong()!!
                articleItem.setSummary(intent.getStringExtra("summary"))
                articleItem.title = intent.getStringExtra("title")
                articleItem.url = intent.getStringExtra("url")
                articleItem.isAdvertisement = intent.getIntExtra("isAdvertisement", 0)
                articleItem.isBarrage = intent.getIntExtra("isBarrage", 0)
                articleItem.referSourceID = intent.getStringExtra("ReferSourceID")
                articleItem.isComment = intent.getStringExtra("isComment")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The read is recorded only when an article was found, and this happens before any layout
        // is built.
        if (articleItem != null) ReadsInterfaceUtils.addReads(this, articleItem)
    }

    /**
     * State 0 is the countdown before the start, 1 and 3 are live layouts (3 also switches the
     * player controller in onItemClick), and any other value is the ended layout.
     */
    var microState: Int = -1
    /**
     * Returns at once if the activity is destroyed or finishing. Otherwise it posts the layout
     * choice 100 ms later on the root view, then hides the skeleton rows. It must run after
     * microState, microType and microLiveData are set, because the chosen branch reads them.
     */
    fun initMicroType() {
        if (isDestroyed || isFinish) return
        mRootView.postDelayed({
            when (microState) {
                0 -> {
                    initMicroLivePre()
                }

                1, 3 ->
                    if ("1" == microType) {
                        initImageType()
                    } else {
                        initVideoPlaying()
                    }

                else -> {
                    initMicroLiveOver()
                }
            }
            findViewById<LinearLayout>(R.id.broccoliLayout).visibility = View.GONE
        }, 100)
    }

    private fun initImageType() {
        // Inflation detaches a ViewStub from its parent, so a null parent means the pre-start
        // layout was already inflated. In that case its inflated layout is hidden rather than
        // inflated again.
        if (findViewById<ViewStub>(R.id.vsHeaderPre).parent == null) findViewById<FrameLayout>(R.id.xmHeaderPreLayout).visibility =
            View.GONE
        if (findViewById<ViewStub>(R.id.vsFooterPre).parent == null) findViewById<NestedScrollView>(R.id.xmFooterPreLayout).visibility =
            View.GONE
        findViewById<ViewStub>(R.id.vsHeaderImage).inflate()
        findViewById<ViewStub>(R.id.vsFooterNor).inflate()
        // The image layout has no stream list, so the poster comes from imagePath and the camera
        // row stays hidden.
        findViewById<CornerBlurView>(R.id.xmHeaderImagePoster).load2(imagePath)
        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
        initTitleView()
        initTabBase()
    }

    private fun initVideoPlaying() {
        if (findViewById<ViewStub>(R.id.vsHeaderPre).parent == null) findViewById<FrameLayout>(R.id.xmHeaderPreLayout).visibility =
            View.GONE
        if (findViewById<ViewStub>(R.id.vsFooterPre).parent == null) findViewById<NestedScrollView>(R.id.xmFooterPreLayout).visibility =
            View.GONE
        // The tabs are set up before the player, so the comment and H5 fragments exist by the time
        // stream selection posts its H5 stop call.
        findViewById<ViewStub>(R.id.vsHeaderVideo).inflate()
        findViewById<ViewStub>(R.id.vsFooterNor).inflate()
        initTabBase()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallBacBtnActivity(this)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setOnShareClickListener { moreClicked() }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTimeLabelShowHour(true)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).hideButtonBack()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallView(0)
        // The observer is tied to this activity's lifecycle. Whenever a WebViewVideoPlay message
        // arrives, the native player pauses, so the two videos don't play at once.
        LiveEventBus.get("WebViewVideoPlay", WebViewVideoPlay::class.java)
            .observe(this) { WebViewVideoPlay -> findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).pause() }
        // A tap on the cover button removes the poster and button and starts playback through the
        // player's own big-play click.
        findViewById<ImageView>(R.id.xmHeaderVideoButton).setOnClickListener {
            findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).resume_button_playstatus()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).centerBigPlayClick()
        }
        // The adapter holds the same header player, and its item taps come back to this activity's
        // onItemClick.
        microAdapter = ItemVideoAdapter(this, findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer))
        microAdapter?.itemClickListener = this
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.HORIZONTAL
        val recyclerView = findViewById<RecyclerView>(R.id.xmFooterNorCamera)
        recyclerView.layoutManager = manager
        recyclerView.adapter = microAdapter
        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE

        // Full screen stays off until onPrepared turns it on, so the user can't enter full screen
        // before any media is ready.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(false)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.GONE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
            .setvideoQualityTitleViseble(View.GONE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setOnPlayerListener(object :
            VideoPlayerListenerImpl() {
            // Each time a stream is prepared, other audio is stopped and the full-screen toggle is
            // enabled.
            override fun onPrepared(currentMediaIndex: Int) {
                super.onPrepared(currentMediaIndex)
                stopAudio(this@XMLDetailActivity)
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
            }

            // When playback ends, the poster and play button come back so the stream can be
            // replayed.
            override fun oncomplete(currentMediaIndex: Int) {
                super.oncomplete(currentMediaIndex)
                findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
            }

            override fun onResume(currentMediaIndex: Int) {
                super.onResume(currentMediaIndex)
                stopAudio(this@XMLDetailActivity)
            }

            override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
                // A height of -1 is MATCH_PARENT, so the header fills the screen while the footer
                // tabs and bottom bar are hidden. Leaving full screen restores the 16:9 height and
                // shows both again.
                if (isFullScreen) {
                    val vlayout =
                        findViewById<View>(R.id.headerLayout).layoutParams
                    vlayout.height = -1
                    findViewById<View>(R.id.headerLayout).layoutParams =
                        vlayout
                    findViewById<View>(R.id.footerLayout).visibility = View.GONE
                    bottomBarLayout.visibility = View.GONE
                } else {
                    setTitleLayoutHeight()
                    findViewById<View>(R.id.footerLayout).visibility = View.VISIBLE
                    bottomBarLayout.visibility = View.VISIBLE
                }
            }
        })
        if (articleItem != null) findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitleInfo(
            articleItem.title
        )
        // The article logo is the fallback poster. The first entry of cmsCustomStyle.imgPath
        // replaces it when that list is non-empty.
        var logoImg = articleItem?.logo
        if (articleItem != null && articleItem.cmsCustomStyle != null && articleItem.cmsCustomStyle.imgPath != null) {
            val list: MutableList<String?>? = articleItem.cmsCustomStyle.imgPath
            if (list != null && list.isNotEmpty()) {
                logoImg = list[0]
            }
        }
        findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).load2(logoImg)

        // Streams are loaded only when microLiveData carries at least one livesType3 entry.
        // Otherwise the player keeps only its poster.
        if (microLiveData != null &&
            microLiveData!!.data != null &&
            microLiveData!!.data!!.meta != null &&
            microLiveData!!.data!!.meta!!.livesType3 != null &&
            microLiveData!!.data!!.meta!!.livesType3.isNotEmpty()
        ) {
            if (!isAutoPlay) {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = 0
            }
            // The adapter's list is replaced, not appended to, so calling this again does not
            // duplicate streams.
            microAdapter?.data?.clear()
            microAdapter?.data?.addAll(microLiveData!!.data!!.meta!!.livesType3)
            microAdapter?.notifyDataSetChanged()
            // camera list is only shown when there is more than one stream
            if (microAdapter!!.itemCount >= 2) {
                findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
            } else findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
            // Selects the first stream as a non-tap, so playback starts only if isAutoPlay is set.
            // Because playIndex starts at -1, this call is not skipped.
            onItemClick(0, false, microAdapter)
        }
    }


    /**
     * Inflates the pre-start header and footer, starts the countdown, sets the appointment button
     * from the login state, and places the introduction fragment in the footer.
     */
    private fun initMicroLivePre() {
        val viewStub = findViewById<ViewStub>(R.id.vsHeaderPre)
        viewStub.inflate()
        findViewById<ViewStub>(R.id.vsFooterPre).inflate()
        initTitleView()
        findViewById<CornerBlurView>(R.id.xmHeaderPrePoster).load2(imagePath)
        val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val dynamicConfig = DynamicConfig.Builder()
            .setShowHour(true)
            .setShowMinute(true)
            .setShowSecond(true)
            .setShowMillisecond(false)
            .setTimeTextBold(true)
            .setSuffixGravity(DynamicConfig.SuffixGravity.BOTTOM)
            .setSuffixHour("小时")
            .setSuffixMinute("分")
            .setSuffixSecond("秒")
            .setSuffixTextColor(Color.parseColor("#333333"))
            .setTimeTextColor(DefaultBgUtil.getTintColor(this))
            .build()
        findViewById<CountdownView>(R.id.xmFooterPreCountDown).dynamicShow(
            dynamicConfig
        )
        try {
            // For example, a start of "2030-01-01 10:00:00" checked at 09:30:00 the same day gives
            // diff = 1,800,000 ms. The countdown then starts at 0 h 30 min 0 s.
            val time = simpleDateFormat.parse(startTime!!)!!
            startLong = time.time
            val diff = startLong - System.currentTimeMillis()
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(diff)
        } catch (e: ParseException) {
            e.printStackTrace()
            // unparsable start time: count down one minute instead
            startLong = System.currentTimeMillis() + 60 * 1000
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(60 * 1000)
        }
        // A logged-in user gets the appointment list fetched for this article. Anyone else sees
        // the not-yet-booked button, whose tap leads to login first.
        if (UserInfo.isLogin(this)) articleItem?.let { getAppointmentList(this, it.id) }
        else {
            setPreButtonStyle(false)
        }
        initFragmentIntroduce()

        // commitNowAllowingStateLoss attaches the fragment at once and does not throw if the
        // activity state has already been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.xmFooterPreContainer, fragmentIntroduce!!)
            .commitNowAllowingStateLoss()
    }

    /**
     * Hides any image or video header inflated earlier. The ended header then shows endTime and a
     * blurred article logo, using the default image if loading fails.
     */
    private fun initMicroLiveOver() {
        if (findViewById<ViewStub>(R.id.vsHeaderImage).parent == null) findViewById<FrameLayout>(
            R.id.xmHeaderImageLayout
        ).visibility = View.GONE
        if (findViewById<ViewStub>(R.id.vsHeaderVideo).parent == null) findViewById<FrameLayout>(
            R.id.xmHeaderVideoLayout
        ).visibility = View.GONE
        findViewById<ViewStub>(R.id.vsHeaderOver).inflate()
        findViewById<TextView>(R.id.xmHeaderOverTime).text = endTime
        val error = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        val options1 = RequestOptions()
            .transform(BlurTransformation(this, 30, 1))
            .error(error)
        if (articleItem != null) {
            Glide.with(this)
                .load(articleItem.logo)
                .apply(options1)
                .into(findViewById<ImageView>(R.id.xmHeaderOverPoster))
        }
        initTitleView()
        // The footer stub is inflated and its tabs built only if the footer does not exist yet, so
        // the pager is never set up twice.
        if (findViewById<ViewStub>(R.id.vsFooterNor).parent != null) {
            findViewById<ViewStub>(R.id.vsFooterNor).inflate()
            initTabBase()
        }
        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE

        // After 600 ms, this simulates a tap on the order toggle. That goes through the throttled
        // handler from initTabBase, which flips the selection and calls changeOrder(true).
        mRootView.postDelayed({findViewById<ImageView>(R.id.xmFooterNorOrder).performClick()},600)
    }

    /**
     * Read by initVideoPlaying for the stream list and by initFragmentWebImage for the H5 URL. It
     * has to be filled before those run.
     */
    var microLiveData: MicroLiveDetailData? = null
    private fun initTabBase() {
        // The page order is introduction (unless microType is "1"), then comment, then H5. Titles
        // are added in the same order, each keyed by the map's current size. For example, with
        // microType "1" the comment gets key 0 and the H5 page key 1; otherwise the keys are 0, 1
        // and 2.
        val fragments: MutableList<Fragment> = ArrayList()
        if (microType != "1") {
            initFragmentIntroduce()
            fragments.add(fragmentIntroduce!!)
        }

        // The chat fragment is created before commentTab() is called, because the default
        // commentTab returns it with !!.
        imCommentFragment = IMCommentFragment()
        val bundle = Bundle()
        bundle.putString("ARTICLE_TITLE", articleItem?.title)
        // chat room id: MD5 of tenant id + app id + article id
        bundle.putString(
            "ROOM_ID",
            StringSort.MD5Convert(resources.getString(R.string.tenantid) + resources.getString(R.string.app_id) + articleItem?.id)
        )

        imCommentFragment?.arguments = bundle
        fragments.add(commentTab())

        initFragmentWebImage()
        fragments.add(fragmentWebImage!!)

        microTabAdaptor = MicroLiveTableAdaptor(supportFragmentManager, fragments)
        if (microTabAdaptor != null) {
            if (microType != "1") microTabAdaptor!!.titile.put(
                microTabAdaptor!!.titile.size(),
                resources.getString(R.string.jianjie)
            )
            microTabAdaptor!!.titile.put(
                microTabAdaptor!!.titile.size(),
                resources.getString(R.string.micro_comment)
            )
            microTabAdaptor!!.titile.put(
                microTabAdaptor!!.titile.size(),
                resources.getString(R.string.micro_tuwenzhibo)
            )
        }
        // throttleFirst passes only the first tap in each 800 ms window. Each tap that passes
        // flips the toggle's selected state and then applies the new order.
        RxView.clicks(findViewById<ImageView>(R.id.xmFooterNorOrder)).throttleFirst(
            800, TimeUnit.MILLISECONDS
        )
            .subscribe {
                findViewById<ImageView>(R.id.xmFooterNorOrder).isSelected =
                    !findViewById<ImageView>(
                        R.id.xmFooterNorOrder
                    ).isSelected
                changeOrder(true)
            }
        // Setting the off-screen limit to the page count keeps every tab's fragment alive while
        // the user swipes between them.
        findViewById<ViewPager>(R.id.xmFooterNorPager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.xmFooterNorPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                // the order toggle only applies to the last tab
                if (position == microTabAdaptor!!.list.size - 1) {
                    findViewById<ImageView>(R.id.xmFooterNorOrder).visibility = View.VISIBLE
                } else findViewById<ImageView>(R.id.xmFooterNorOrder).visibility = View.GONE
                NBSActionInstrumentation.onPageSelectedExit()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        findViewById<ViewPager>(R.id.xmFooterNorPager).adapter = microTabAdaptor
        findViewById<XTabLayout>(R.id.xmFooterNorTab).setupWithViewPager(findViewById<ViewPager>(R.id.xmFooterNorPager))
        findViewById<XTabLayout>(R.id.xmFooterNorTab).setSelectedTabIndicatorColor(
            DefaultBgUtil.getTintColor(
                this
            )
        )
        // With an introduction tab, the pager opens on index 1, the comment tab. Without one it
        // stays on index 0, which is then also the comment tab.
        if (microType != "1") {
            findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = 1
        }
    }

    /**
     * When open_micro_webview is 1, the H5 page is told the order through JS: 1 if the toggle is
     * selected, 0 if not, and only when changeWebPage is true. Otherwise a
     * ChangeMicroLiveDetailOrderEvent is posted whose data is the opposite of the selected state.
     */
    private fun changeOrder(changeWebPage: Boolean) {
        val isSelected = findViewById<ImageView>(R.id.xmFooterNorOrder).isSelected
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).open_micro_webview == 1) {
            if (changeWebPage) fragmentWebImage?.callOrderJS(if (isSelected) 1 else 0)
        } else {
            val changeOrderEvent = ChangeMicroLiveDetailOrderEvent()
            changeOrderEvent.data = !isSelected
            EventBus.getDefault().post(changeOrderEvent)
        }
    }

    /** The comment tab's page: the live room's chat. */
    open fun commentTab(): Fragment = imCommentFragment!!

    var fragmentIntroduce: MicroImageTextDetailFragment?=null
    var imCommentFragment: IMCommentFragment? = null
    var fragmentWebImage: MicroLiveWebViewFragment? = null
    /**
     * Each call creates a new fragment and replaces both fragmentIntroduce and timeStamp. Read
     * events are then matched only against the newest instance.
     */
    private fun initFragmentIntroduce() {
        fragmentIntroduce = MicroImageTextDetailFragment()
        timeStamp = fragmentIntroduce?.timeStamp
        val bundle = Bundle()
        bundle.putBoolean("FROM_MICROLIVE", true)
        bundle.putParcelable("data", articleItem)
        bundle.putParcelable("catalog", catalogItem)
        bundle.putParcelableArrayList(
            "COMPONENT_LIST",
            mArticleItemReciver.components
        )
        fragmentIntroduce?.arguments = bundle
        fragmentIntroduce?.setData(mArticleItemReciver)
    }


    private fun initFragmentWebImage() {
        var url = ""
        // When webview_content is absent, the fragment is given the initial empty url.
        if (microLiveData != null && microLiveData!!.data != null && microLiveData!!.data!!.webview_content != null) {
            url = microLiveData!!.data!!.webview_content
        }
        fragmentWebImage = MicroLiveWebViewFragment(url)
        val bundle = Bundle()
        bundle.putParcelable("data", articleItem)
        fragmentWebImage!!.arguments = bundle
    }

    private fun initTitleView() {
        findViewById<TextView>(R.id.xmHeaderTitle).text = articleItem?.title

        // The back arrow is tinted white to stand out on the dark header. Back closes the page and
        // More opens the share menu.
        findViewById<ImageView>(R.id.xmHeaderBack).setImageDrawable(
            Utility.tintDrawable(
                Color.WHITE,
                ContextCompat.getDrawable(this, R.drawable.public_top_black_back)
            )
        )
        findViewById<ImageView>(R.id.xmHeaderBack)
            .setOnClickListener { finish() }
        findViewById<ImageView>(R.id.xmHeaderMore)
            .setOnClickListener { moreClicked() }
    }

    /**
     * Sets the appointment button's text and color for the booked state (pre true) or the unbooked
     * state. The shared GradientDrawable is recolored in place, so other views using it change
     * too.
     */
    fun setPreButtonStyle(pre: Boolean) {
        val gradientDrawable =
            findViewById<TextView>(R.id.xmFooterPreMake).background as GradientDrawable
        if (pre) {
            findViewById<TextView>(R.id.xmFooterPreMake).text = "已预约"
            gradientDrawable.setColor(Color.parseColor("#BFC6D8"))
            findViewById<TextView>(R.id.xmFooterPreMake).setOnClickListener(null)
        } else {
            findViewById<TextView>(R.id.xmFooterPreMake).text = "立即预约"
            gradientDrawable.setColor(DefaultBgUtil.getTintColor(this))
        }
        findViewById<TextView>(R.id.xmFooterPreMake).background = gradientDrawable
        // A logged-out tap starts login with request code 119 and does nothing else. After login,
        // loginState refreshes the appointment list.
        findViewById<View>(R.id.xmFooterPreMake).setOnClickListener {
            if (!UserInfo.isLogin(this)) {
                LoginUtils.invokeLogin(this, Intent(), 119)
                return@setOnClickListener
            }
            if (pre) cancelAppointment(this, articleItem.id)
            else {
                val push_appointment_time =
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction.push_appointment_time
                // appointments are refused once the start is closer than the configured minutes
                if (startLong - System.currentTimeMillis() < push_appointment_time * 60 * 1000) {
                    val toastView =
                        LayoutInflater.from(this).inflate(R.layout.toast_view, null)
                    toastView.findViewById<TextView>(R.id.tv_content).text =
                        "精彩内容即将开始\n距离直播开始" + push_appointment_time + "分钟内\n无法预约"
                    toastCenter(this, toastView)
                    return@setOnClickListener
                }

                // A startLong of 0 means no start time is known yet, so no booking is made.
                if (startLong != 0.toLong())
                    appointment(
                        this, articleItem
                    )
            }
        }
    }

    /**
     * True only when both READ_CALENDAR and WRITE_CALENDAR are granted.
     */
    private fun hasReadWritePermission(): Boolean {
        val hasReadPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
        val hasWritePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
        return hasReadPermission == PackageManager.PERMISSION_GRANTED && hasWritePermission == PackageManager.PERMISSION_GRANTED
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


    /**
     * Adds a calendar reminder at startLong, stores true under "CLIVE_" plus the article id in
     * MMKV, and switches the button to its booked style.
     */
    private fun addCalendarEvent() {
        CalendarReminderUtils.addCalendarEvent(this, "预约直播", articleItem?.title, startLong, 0)
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode("CLIVE_" + articleItem?.id, true)
        setPreButtonStyle(true)
    }

    /**
     * Returns early if the stream is already playing. Otherwise it stops the player and builds a
     * one-line VideoPlayObj from the chosen stream's content, videopath and imagepath. Playback
     * starts automatically when the call came from a tap or isAutoPlay is set.
     */
    override fun onItemClick(position: Int, fromClick: Boolean, adapter: BaseRecyclerAdapter<*>?) {
        if (position == playIndex) return
        playIndex = position
        var item: LivesType3? = null
        if (microAdapter != null) {
            item = microAdapter!!.getItem(position)
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setvideoQualityTitleViseble(View.GONE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay((fromClick || isAutoPlay))
        val playObj = VideoPlayObj()
        playObj.title = item?.content
        val lineItem = VideoPlayObj.VideoLineItem()
        lineItem.address = item?.videopath
        lineItem.quality = getString(R.string.standard_quility)
        playObj.mediaItem.add(lineItem)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).mediaObjs.clear()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addMediaObjs(playObj)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitle()
        // Registering this activity as the look-back listener sends the player's timestamp changes
        // to onLookBackTimeStampChanged.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).iPlayerProgramLookBack = this
        // State 3 uses controller type 0 with the extra flag, and every other state uses type 1.
        if (microState == 3) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPlayControllerType(
                0,
                true
            )
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPlayControllerType(1)
        }

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(
            item?.imagepath,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut
        )
        // The center play button is shown only when the stream has a video path.
        if (TextUtils.isEmpty(item?.videopath)) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(false)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(true)
        }
        // When there is no autoplay and no tap, the poster and play button cover the player.
        // Otherwise they are removed and the loading view is shown while playback starts.
        if (!isAutoPlay && !fromClick) {
            findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
        } else {
            findViewById<CornerBlurView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).resume_button_playstatus()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showLoadingView()
        }
        if (playObj.mediaItem.size > 0) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).playVideobj(0)

            val simpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            // A null or unparsable startTime is caught, and the played time is then left unset.
            try {
                val time: Long = simpleDateFormat.parse(startTime!!)!!.time
                // The parsed start time and the configured micro_progress_bar_time_limit are
                // passed to the player together.
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPlayedTime(
                    time,
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction.micro_progress_bar_time_limit
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The selected position is also stored on the player's data after playback has been
        // started.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = position
        // stop any media playing inside the H5 page
        mRootView.postDelayed({
            if (fragmentWebImage != null) {
                val webView = fragmentWebImage!!.webview
                if (webView != null) {
                    webView.loadUrl("javascript:stopH5MediaPlay()")
                }
            }
        }, 500)
    }

    /**
     * Keeps the read analysis to one report for the life of this activity.
     */
    private var readsCounted = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveReadsCount(readDataReciver: ReadDataReciver) {
        // Only events carrying the exact timeStamp object of the current introduction fragment are
        // counted.
        if (readDataReciver.otherData === timeStamp && !readsCounted) {
            // Only the first matching read event is handled. The activity stays registered, so
            // the login and H5 stop-media subscribers below keep firing.
            readsCounted = true
            if (readDataReciver.state) AnalysisUtils.readsAnalysis(
                this,
                articleItem,
                readDataReciver.virtualIncrement
            )
            else AnalysisUtils.readsAnalysis(this, articleItem, readDataReciver.virtualIncrement)
        }
    }

    /**
     * The player exists only after the video stub is inflated, so the null check covers the other
     * layouts. Any H5 stop-media message pauses native playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopNativeMedia(mMedia: MJavaScriptInterface.H5CallStopNativeMedia?) {
        val videoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)

        if (videoPlayer != null && !isDestroyed) videoPlayer.pause()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(XMLDetailActivity::class.java.name)
        super.onStart()
        // readEnter here and readExit in onStop are called with the same arguments, so each
        // visible period of the article is recorded as a pair.
        if (articleItem != null) {
            val userInfo = UserInfo.getUserInfo(this)
            AcquisitionManager.getInstance().readEnter(
                userInfo, "" + articleItem.id,
                DomainUtil.getDomain(articleItem.url),
                articleItem.url, articleItem.title, articleItem.getContent()
            )
        }
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(XMLDetailActivity::class.java.name)
        super.onStop()
        if (articleItem != null) {
            val userInfo = UserInfo.getUserInfo(this)
            AcquisitionManager.getInstance().readExit(
                userInfo, "" + articleItem.id,
                DomainUtil.getDomain(articleItem.url),
                articleItem.url, articleItem.title, articleItem.getContent()
            )
        }
    }

    /**
     * super.finish runs first. Then the introduction web view is cleared, the player is stopped
     * and its receiver unregistered, and the EventBus subscription is removed before onDestroy.
     */
    override fun finish() {
        super.finish()
        if (fragmentIntroduce != null) fragmentIntroduce!!.clearWebView()
        if (findViewById<View>(R.id.xmHeaderVideoPlayer) != null) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).onUnregisterReceiver()
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown view exists only if the pre-start footer was inflated, which is why it is
        // checked for null.
        if ((findViewById<CountdownView>(R.id.xmFooterPreCountDown)) != null) findViewById<CountdownView>(
            R.id.xmFooterPreCountDown
        ).stop()
        if (microTabAdaptor != null) microTabAdaptor!!.removeAllItem()
        // The stream list is emptied and detached, and the adapter reference is dropped.
        if (microAdapter != null) {
            if (microAdapter!!.data != null) microAdapter!!.data!!.clear()
            microAdapter!!.data = null
        }
        microAdapter = null
    }

    override fun onPause() {
        super.onPause()
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer) != null) {
            // The pagePause flag is set before pausing. onResume clears it but does not restart
            // playback.
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).pagePause = true
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).pause()
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(XMLDetailActivity::class.java.name)
        super.onResume()
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer) != null) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).pagePause = false
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * While the video is in full screen, Back only leaves full screen. Otherwise the page closes
     * as usual.
     */
    override fun onBackPressed() {
        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer) != null && findViewById<VideoPlayer>(
                R.id.xmHeaderVideoPlayer
            ).isFullScreen()
        ) findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreen()
        else super.onBackPressed()
    }

    /**
     * The comment goes to the chat fragment rather than through a normal post, and the input field
     * is cleared for the next message.
     */
    override fun onComment(commentContent: String, author: String?, userID: String?) {
        commentDialogFram.dismiss()
        imCommentFragment?.setMessage(commentContent)
        commentDialogFram.commentInputText.text.clear()
    }

    /**
     * The stream is looked up at playIndex. Any timestamp other than -1 replays that stream from
     * the given time through handleReplay, and nothing happens when there is no current stream.
     */
    override fun onLookBackTimeStampChanged(timestamp: Long) {
        var item: LivesType3? = null
        if (microAdapter != null) item = microAdapter!!.getItem(playIndex)
        // -1 means back to the live stream
        if (timestamp == -1L) {
            // The current stream is reloaded with autoplay on, and the player is told the
            // look-back ended with onLookBackResult(true).
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
            val playObj = VideoPlayObj()
            playObj.title = item?.content
            val lineItem = VideoPlayObj.VideoLineItem()
            lineItem.address = item?.videopath
            lineItem.quality = getString(R.string.standard_quility)
            playObj.mediaItem.add(lineItem)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.mediaObjs?.clear()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.addMediaObjs(playObj)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.isAutoPlay = true
            if (playObj.mediaItem.size > 0) {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setBegin(true)
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setLoadingViewBgTransparent()
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.playVideobj(0)
            }
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.onLookBackResult(true)
        } else {
            if (item != null) {
                handleReplay(
                    this, timestamp, item.videopath
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        // Only the pre-start state refreshes the appointment list after a login, so the button can
        // switch to its booked style.
        if (microState == 0 && UserInfo.isLogin(this) && articleItem != null) getAppointmentList(
            this,
            articleItem!!.id
        )
    }

    /**
     * A black status bar matches the dark video header. The standard title bar is turned off
     * because the page draws its own header with back and More buttons.
     */
    override fun getStatusBarColor(): Int {
        return Color.BLACK
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(XMLDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }


}
