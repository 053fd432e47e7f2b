/*
 * Shows the detail screen for one help post. onCreate reads an id from the launching intent, sets
 * up the views and the video player, and calls getData, which loads the post from the LanmeLor
 * API. On success, getData's onNext copies the response into jsbData and into a fresh ArticleItem
 * that the share, collect, like, comment and map actions all read. It then calls initBottomView,
 * which rebuilds and wires the bottom bar, and initComment, which attaches the comment fragment.
 * After that it fills the header, the text, the images or video, the phone, the address and the
 * status badge. Until that first success jsbData and item stay null, so the listeners reach them
 * through null-safe access.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.PopupWindowUtil
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.dialog.CommentPopupListener
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.adaptor.comment.x.JsbXCommentActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.JsbXCommentFragment
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.GlideEngine
import com.umeng.analytics.MobclickAgent
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.view.MiddleImageSpan

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.jsb_detail_activity.*

import org.json.JSONArray

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Its views come from jsb_detail_activity through kotlinx synthetic properties such as news_title,
 * videoPlayer, image_recycler and reply; the bottom-bar views are looked up by id through
 * bottomLayout instead.
 */
class JsbDetailActivity : BaseBackActivity() {
    /**
     * A new ArticleItem is built from each successful response in getData; it is null before then,
     * which is why the click listeners test it before use.
     */
    private var item: ArticleItem? = null
    /**
     * Assigned in onCreate before getData runs, so the multi-image branch of onNext can always
     * call setNewData on it.
     */
    private lateinit var imageAdapter: ImageAdapter
    /**
     * initComment replaces this on every successful load; the two order buttons reset its page and
     * orderType and make it reload.
     */
    var commentFragment: JsbXCommentFragment? = null
    private var bottomLayout: LinearLayout? = null
    private var shareDialog: ShareWrap? = null

    private var shareButton: ImageView? = null
    private var commentButton: BadgeView? = null
    private var collectButton: ImageView? = null
    var askButton: BadgeView? = null
    private var likeButton: LikeBadgeView? = null
    private var letMeSay: TextView? = null
    private var commentLayout: LinearLayout? = null
    private var collectionLayout: LinearLayout? = null
    private var likeLayout: LinearLayout? = null
    private var shareLayout: LinearLayout? = null
    private var askLayout: LinearLayout? = null
    /**
     * Assigned in onCreate; onDestroy checks isInitialized before touching it, so teardown still
     * works if onCreate stopped before this assignment.
     */
    lateinit var commentPop: CommentPopupWindow
    /**
     * Read from the "id" extra, with 0 when the extra is absent, and sent as the path argument of
     * getJsbDetailData.
     */
    private var newsId: Int? = 0
    /**
     * Updated by both collection callbacks and passed into the bottom ShareWrap, so the share
     * sheet shows the current collected state.
     */
    var isCollected = false
    /**
     * Seeded from isAgreed in onNext. The ask button reads it to choose between the ask and
     * cancelAsk requests, and initBottomView reads it to pick the ask icon.
     */
    var asked = false
    /**
     * Starts true, so hot order counts as selected at first; the order handlers reload comments
     * only when a tap changes this value.
     */
    private var orderHot = true

    /**
     * These five fields are filled from the first entry of the video's formats array in onNext and
     * read by setVideoContent; an empty videoUrl means no playable line gets added.
     */
    private var videoUrl: String = ""
    private var videoQuality: String = ""
    private var videoPoster: String = ""
    private var videoVid: String = ""
    private var cdnEncrypt: String = ""

    /**
     * Only used in answer mode: the reply button installs it on commentPop and sets replyAnswer to
     * true. It sends the answer text with the post id as interactionId (0 if jsbData is still
     * null), the current user's id, nickname and avatar, and type 2, and hands the result to
     * ReplyObserver.
     */
    private val replyAnswerListener: CommentPopupWindow.ReplyAnswerListener =
        CommentPopupWindow.ReplyAnswerListener { content ->
            val userInfo = UserInfo.getUserInfo(this@JsbDetailActivity)
            val params: MutableMap<String, Any> = HashMap()
            params["interactionId"] = jsbData?.id ?: 0
            params["relaId"] = userInfo.getUserid()
            params["type"] = 2
            params["content"] = content
            params["nickName"] = userInfo.nickname
            params["avatar"] = userInfo.getAvatar()
            DataInvokeUtil.getLanmeLorApi().replyAnswer(params).compose(RxUtils.schedulersTransformer())
                .subscribe(ReplyObserver(this@JsbDetailActivity))
        }

    /**
     * BaseBackActivity uses this resource id as the screen layout.
     */
    override fun getLayoutResID() = R.layout.jsb_detail_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newsId = intent.getIntExtra("id", 0)
        loadingView = findViewById(R.id.mLoadingView)
        // Shows the loading state before the first request, so a blank screen is never visible
        // while data is in flight.
        showStateView("loading", false)
        // This is the retry path after a network error. The tap refetches only when the current
        // state is not "loading", so repeated taps while a request is pending do not start extra
        // requests.
        loadingImage.setOnClickListener {
            if (currentState != "loading") {
                this.getData()
                showStateView("loading", false)
            }
        }

        // Multi-image posts use a three-column grid; single images and video use separate views,
        // and onNext chooses among them.
        image_recycler.layoutManager = GridLayoutManager(this, 3)
        imageAdapter = ImageAdapter()
        image_recycler.adapter = imageAdapter

        // The bottom bar's children are all found through bottomLayout. orderView later detaches
        // these same child views and re-adds a subset, so the references found here stay valid.
        bottomLayout = findViewById(R.id.linear_news_bottom_back_bar)
        askButton = bottomLayout?.findViewById(R.id.image_bottom_ask)
        commentButton = bottomLayout?.findViewById(R.id.commentBadgeView)
        collectButton = bottomLayout?.findViewById(R.id.image_bottom_collect)
        likeButton = bottomLayout?.findViewById(R.id.likeBadgeView)
        shareButton = bottomLayout?.findViewById(R.id.image_bottom_share)
        letMeSay = bottomLayout?.findViewById(R.id.tv_letme_say)
        askLayout = bottomLayout?.findViewById(R.id.linear_ask_layout)
        commentLayout = bottomLayout?.findViewById(R.id.linear_comment_layout)
        collectionLayout = bottomLayout?.findViewById(R.id.linear_collect_layout)
        likeLayout = bottomLayout?.findViewById(R.id.linear_like_layout)
        shareLayout = bottomLayout?.findViewById(R.id.linear_share_layout)
        username.paint.isFakeBoldText = true
        phone.paint.isFakeBoldText = true
        location.paint.isFakeBoldText = true
        integral.paint.isFakeBoldText = true
        order_hot.paint.isFakeBoldText = true
        order_time.paint.isFakeBoldText = true
        // Serves the top "more" button and the video player's share button; initBottomView makes a
        // second ShareWrap for the bottom share button that carries collection state.
        shareDialog = ShareWrap(this, true, false)
        commentPop = CommentPopupWindow(this)
        // The same value 6 is also passed as "type" to the comment fragment, to the comment
        // activity and to the like helpers, so these stay consistent.
        commentPop.type = 6

        back.setOnClickListener { finish() }

        more.setOnClickListener { v ->
            shareDialog?.init(item, CatalogItem())
            shareDialog?.show(v)
        }

        // Hidden until onNext checks the helper status and the resolved state of the loaded post.
        reply.visibility = View.GONE
        // Opens the comment popup in answer mode; letMeSay opens the same popup with replyAnswer
        // set to false for an ordinary comment.
        reply.setOnClickListener { v ->
            commentPop.articleItem = item
            commentPop.replyAnswer = true
            commentPop.mReplyAnswerListener = replyAnswerListener
            commentPop.show(v)
        }

        // Opens the author detail page for usedId, but only once item is loaded and usedId is
        // neither empty nor "0"; author_id is always passed as an empty string.
        help_bbt.setOnClickListener {
            if (item != null){
                if (!TextUtils.isEmpty(item?.usedId) && "0"!= item?.usedId){
                    val intent = Intent(this@JsbDetailActivity, MediaAuthorDetailActivity::class.java)
                    intent.putExtra("user_id", item?.usedId)
                    intent.putExtra("author_id", "")
                    Log.e("used_id",item?.usedId.toString() )
                    startActivity(intent)
                }
            }
        }

        // Does the same as help_bbt but uses the post's userId, so the avatar opens the poster's
        // page and help_bbt opens the usedId page.
        avatar.setOnClickListener{
            if (item != null){
                if (!TextUtils.isEmpty(item?.userId) && "0"!= item?.userId){
                    val intent = Intent(this@JsbDetailActivity, MediaAuthorDetailActivity::class.java)
                    intent.putExtra("user_id", item?.userId)
                    intent.putExtra("author_id", "")
                    Log.e("user_id",item?.userId.toString() )
                    startActivity(intent)
                }
            }
        }
        link_url_text.setOnClickListener {
            // The expand field holds JSON with type, articleId and url, and it is used to open the
            // linked article. If articleId is absent, getLongValue returns 0.
            if (item != null && !TextUtils.isEmpty(item?.expand)) {
                // JSONObject.parseObject throws on malformed text, and no try block wraps this
                // handler, so expand must hold valid JSON for the tap to work.
                val json = JSONObject.parseObject(item?.expand)
                val type = json.getIntValue("type")
                val id: Long = json.getLongValue("articleId")
                val url = json.getString("url")
                val articleItem = ArticleItem()
                articleItem.type = type
                articleItem.id = id
                articleItem.url = url
                // Passes an empty CatalogItem, so opening the linked item depends only on the
                // type, id and url set just above.
                NewsItemClickUtils.OpenItemNewsHandle(this@JsbDetailActivity, type, articleItem, CatalogItem())
            }
        }

        // Asks for location through PermissionUtil, with LocationListener receiving the result.
        PermissionUtil.getLocation(this, LocationListener())

        initLongClick()
        location.setOnClickListener {
            item?.apply {
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    // The result comes back in the order [lon, lat], so later code reads
                    // latAndLog[1] as the latitude and latAndLog[0] as the longitude.
                    val latAndLog = bdToGaoDe(
                        item?.lat!!.toDouble(),
                        item?.lon!!.toDouble()
                    )
                    // Positions 2, 3 and 4 each launch an external map app's route planner; any
                    // other position falls through the when and does nothing.
                    PopupWindowUtil.homeListPopupWindow(
                        this@JsbDetailActivity,
                        findViewById<View>(R.id.parent)
                    ) { pos, _ ->
                        when (pos) {
                            2 -> {
                                try {
                                    // Builds a qqmap route URI for driving from the current
                                    // location to the converted point, given as tocoord=lat,lon.
                                    val uri = Uri.parse(
                                        "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=&tocoord=" + latAndLog[1] + "," + latAndLog[0] + "&referer=jisshi"
                                    )
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    startActivity(intent)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    ToastUtil.show(this@JsbDetailActivity, "请安装腾讯地图")
                                }
                            }
                            3 -> {
                                try {
                                    // Sends the converted point to the amapuri scheme as dlat and
                                    // dlon, using the same [lon, lat] array.
                                    val uri =
                                        Uri.parse("amapuri://route/plan/?dlat=" + latAndLog[1] + "&dlon=" + latAndLog[0] + "&dname=&dev=0&t=0")
                                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    ToastUtil.show(this@JsbDetailActivity, "请安装高德地图")
                                }
                            }
                            4 -> {
                                try {
                                    val intent = Intent()
                                    // Unlike the other two branches, this one sends the raw item
                                    // lat and lon without conversion, and it passes packageName as
                                    // src.
                                    intent.data =
                                        Uri.parse("baidumap://map/direction?destination=latlng:${item?.lat},${item?.lon}|name:&mode=driving&src=" + packageName)
                                    startActivity(intent)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                    ToastUtil.show(this@JsbDetailActivity, "请安装百度地图")
                                }
                            }
                        }
                    }
                }
            }
        }

        order_hot.setOnClickListener {
            // The order event is reported on every tap, even when hot order is already selected.
            BeaconReportManager.getInstance().order_comments(
                "热门排序", item?.id.toString(), item?.id.toString(), "热门排序", item?.title.toString(),"热门"
            )
            // Reloads only when the order actually changes. It flips the highlight, restarts at
            // page 1 with orderType "1" and refetches; the time button mirrors this with orderType
            // "2".
            if (!orderHot) {
                changeOrder(!orderHot)
                commentFragment?.page = 1
                commentFragment?.orderType = "1"
                commentFragment?.getNewsComment()
            }
        }
        order_time.setOnClickListener {
            BeaconReportManager.getInstance().order_comments(
                "时间排序", item?.id.toString(), item?.id.toString(), "时间排序", item?.title.toString(),"时间"
            )

            if (orderHot) {
                changeOrder(!orderHot)
                commentFragment?.page = 1
                commentFragment?.orderType = "2"
                commentFragment?.getNewsComment()
            }
        }

        // The player is set up before getData, so setVideoContent can play as soon as the response
        // arrives.
        initVideoPlayer()

        this.getData()
    }

    /**
     * Each long press copies the view's current text and shows a toast. Returning false leaves the
     * event unconsumed, so the view's own long-click handling still runs.
     */
    private fun initLongClick() {
        news_title.setOnLongClickListener {
            val title = news_title.text.toString()
            Utility.copyText(title, this@JsbDetailActivity)
            ToastUtil.show(this@JsbDetailActivity, "标题复制成功~")
            false
        }
        content.setOnLongClickListener {
            val title = content.text.toString()
            Utility.copyText(title, this@JsbDetailActivity)
            ToastUtil.show(this@JsbDetailActivity, "内容复制成功~")
            false
        }

        help_comment.setOnLongClickListener {
            val title = help_comment.text.toString()
            Utility.copyText(title, this@JsbDetailActivity)
            ToastUtil.show(this@JsbDetailActivity, "内容复制成功~")
            false
        }
    }

    /**
     * Sets the player to autoplay with fullscreen disabled, hardware decoding off and the
     * full-screen button hidden. Its share button reuses shareDialog anchored at the player.
     */
    private fun initVideoPlayer() {
        videoPlayer.setNonWifiTipsMainColor(DefaultBgUtil.getTintColor(this))
        videoPlayer.setDamuEnable(false)
        videoPlayer.stop()
        videoPlayer.setAutoPlay(true)
        videoPlayer.setSmallView(View.GONE)
        videoPlayer.setSmallBacBtnActivity(this)
        videoPlayer.allowHardDecode = false
        videoPlayer.fullScreenAdd2WindowContentLayer = true
        videoPlayer.toggleFullScreenEnable(false)
        videoPlayer.setFullScreenBtnVisible(View.GONE)
        videoPlayer.setOnShareClickListener { v ->
            shareDialog?.init(item, CatalogItem())
            shareDialog?.show(videoPlayer)
        }
    }

    /**
     * Builds one VideoPlayObj from the fields filled in onNext. It adds a quality line only when
     * videoUrl is non-empty, then plays index 0 and stops other audio. If no line was added, or
     * any step throws, the error view is shown instead.
     */
    private fun setVideoContent() {
        try {
            videoPlayer.setPoster(//loadPath,loadErr,isCut
                videoPoster,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut
            )
            val obj = VideoPlayObj()
            obj.title = item?.title
            obj.setVID(videoVid)
            obj.cdn_iv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv
            obj.cdn_key = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key
            // This local item shadows the activity's item property for the rest of the block;
            // obj.title above was read before the shadowing and so still comes from the loaded
            // post.
            val item = VideoPlayObj.VideoLineItem()
            item.address = videoUrl
            item.quality = videoQuality
            item.setCdnEncypt(cdnEncrypt)
            if (!TextUtils.isEmpty(item.address)) {
                obj.mediaItem.add(item)
            }
            // Clearing first keeps a repeated call from leaving a stale object in the player's
            // list ahead of the new one.
            videoPlayer.mediaObjs.clear()
            videoPlayer.addMediaObjs(obj)
            if (obj.mediaItem.size > 0) {
                videoPlayer.showLoadingView()
                videoPlayer.playVideobj(0)
                KillMusicUtils.stopAudioPlay(this)
            } else {
                videoPlayer.setErrorViewVisible(View.VISIBLE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            videoPlayer.setErrorViewVisible(View.VISIBLE)
        }
    }

    /**
     * Set from each successful response in onNext; the bottom bar, the ask calls and the comment
     * activity extras read it and fall back to 0 or "" while it is null.
     */
    var jsbData: JsbBean? = null
    /**
     * Gives the selected order button black text and the rounded white background, and gives the
     * other grey text; a background resource of 0 clears the background.
     */
    private fun changeOrder(hot: Boolean) {
        orderHot = hot
        if (hot) {
            order_hot.setTextColor(Color.BLACK)
            order_hot.setBackgroundResource(R.drawable.shape_white_corner_2_bg)
            order_time.setTextColor(Color.parseColor("#999999"))
            order_time.setBackgroundResource(0)
        } else {
            order_time.setTextColor(Color.BLACK)
            order_time.setBackgroundResource(R.drawable.shape_white_corner_2_bg)
            order_hot.setTextColor(Color.parseColor("#999999"))
            order_hot.setBackgroundResource(0)
        }
    }

    /**
     * Badges appear only for counts above zero, so a count of 0 leaves the badge hidden. The ask
     * button's badge shows agreeCount.
     */
    private fun initComment(data: JsbBean) {
        if (data.commentCount > 0) {
            commentButton?.showBadgeText(true)
            commentButton?.setBadgeText(data.commentCount.toString())
        }
        if (data.agreeCount > 0) {
            askButton?.showBadgeText(true)
            askButton?.setBadgeText(data.agreeCount.toString())
        }

        commentFragment = JsbXCommentFragment()

        // The fragment calls back here: articleUserId gives the poster's id, and accept posts the
        // chosen comment id with the post id and the current user's ids to the accept endpoint,
        // with ApproveCommentObserver handling the result. report does nothing.
        commentFragment?.commentPopupListener = object : CommentPopupListener {

            override fun articleUserId(): String {
                return data.userId
            }

            override fun accept(id: String, content: String, uid: String, name: String) {
                val userInfo = UserInfo.getUserInfo(this@JsbDetailActivity)
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["id"] = id
                params["rela_id"] = data.id
                params["content"] = content
                params["uid"] = userInfo.userid?:""
                params["add_user"] = userInfo.spider_userid?:""

                DataInvokeUtil.getLanmeLorApi().accept(params).compose(RxUtils.schedulersTransformer())
                    .subscribe(ApproveCommentObserver(this@JsbDetailActivity, id, uid, name))
            }

            override fun report(id: String) {
            }

        }

        // The fragment reads the loaded item, the flags that hide its own comment icon and input
        // box, type 6, and the post's resolvedState and innerType from these arguments.
        val bundle = Bundle()
        bundle.putParcelable("data", item)
        bundle.putBoolean("HIDE_COMMENT_ICO", true)
        bundle.putBoolean("hide_say", true)
        bundle.putInt("type", 6)
        bundle.putInt("resolvedState", data.resolvedState)
        bundle.putInt("innerType", data.innerType)
        commentFragment?.arguments = bundle

        // replace swaps out any fragment left by an earlier load. commitNowAllowingStateLoss runs
        // the transaction at once and does not throw if the activity state was already saved.
        commentFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                this.replace(R.id.comment_layout, fragment).show(fragment)
            }.commitNowAllowingStateLoss()
        }

    }

    //For good/ask/commend/collection/share buttons orders
    private fun orderView() {
        // Final order: the "say something" box, then the ask button when innerType is 1 or the
        // collect button otherwise, then the comment button, then the like button.
        val originalViewMap = prepareOriginalViewMap()
        // The views must be detached first, because addView throws IllegalStateException for a
        // view that still has a parent.
        bottomLayout?.removeAllViews()
        bottomLayout?.addView(originalViewMap["comment_box"])
        if (jsbData?.innerType == 1) {
            bottomLayout?.addView(originalViewMap["ask_button"])
        } else {
            bottomLayout?.addView(originalViewMap["collection_button"])
        }
        bottomLayout?.addView(originalViewMap["comment_button"])
        bottomLayout?.addView(originalViewMap["good_button"])
    }

    //For good/ask/commend/collection/share buttons orders
    private fun prepareOriginalViewMap(): HashMap<String, View> {
        // Forces the ask layout visible so it shows whenever orderView re-adds it; it is re-added
        // only for innerType 1.
        askLayout?.visibility = View.VISIBLE
        val originalViewMap: HashMap<String, View> = HashMap<String, View>()
        // Views that were not found are left out of the map, so a lookup for them returns null.
        letMeSay?.let { originalViewMap["comment_box"] = it }
        askLayout?.let { originalViewMap["ask_button"] = it }
        commentLayout?.let { originalViewMap["comment_button"] = it }
        collectionLayout?.let { originalViewMap["collection_button"] = it }
        likeLayout?.let { originalViewMap["good_button"] = it }
        shareLayout?.let { originalViewMap["share_button"] = it }
        return originalViewMap
    }

    /**
     * Runs on every successful load. It reorders the bar, then wires share, collect, like, comment
     * and ask using the item and jsbData that onNext has just set.
     */
    private fun initBottomView() {
        orderView()

        // Unlike shareDialog, this ShareWrap receives isCollected at init and setCollection from
        // the collection callbacks, so its sheet shows the collected state.
        val shareWrap = ShareWrap(this, false, false, true)

        shareLayout?.setOnClickListener { v ->
            shareWrap.init(item, CatalogItem(), isCollected)
            shareWrap.show(v)
        }

        // Copies the post id into item again from jsbData, or 0 if jsbData is null, before the
        // collection and like helpers read item.
        item?.apply {
            id = (jsbData?.id ?: 0).toLong()
        }
        val catalogItem = CatalogItem()
        // The value "14" is passed to CollectionController as the catalog type of this post.
        catalogItem.catalog_type = "14"
        val collectionController = CollectionController(this, catalogItem, item,
            object : CollectionController.CollectStatusListener{
                override fun onCollectionStatus(collection: Boolean) {
                    collectButton?.isEnabled = true
                    isCollected = collection
                    shareWrap.setCollection(collection)
                    if (collection) {
                        collectButton?.setImageResource(R.drawable.common_collected)
                    } else {
                        collectButton?.setImageResource(R.drawable.common_un_collect)
                    }
                }

                override fun onCollectionOk(collection: Boolean, message: String?) {
                    isCollected = collection
                    shareWrap.setCollection(collection)
                    if (collection) {
                        collectButton?.setImageResource(R.drawable.common_collected)
                    } else {
                        collectButton?.setImageResource(R.drawable.common_un_collect)
                    }
                }

                override fun onCollectionErr(message: String?) {
                }
            }
        )

        // Queries the current state; onCollectionStatus then re-enables the button, records
        // isCollected and swaps the icon between collected and uncollected.
        collectionController.checkCollection()

        collectButton?.setOnClickListener {
            collectButton?.isEnabled = true
            collectionController.collection()
        }
        // The share dialog's collect option goes through the same controller, so both entry points
        // reach the same callbacks.
        shareDialog?.setOnShareCollectionClickListener(CollectionShareListener(collectionController))

        likeButton?.apply {
            setArticleItem(item)
            // The initial selected state comes from the post's isPraise flag before the like
            // helpers query the server.
            isSelected = jsbData?.isPraise == true
        }
        val likesNumUpdate: ILikesNumUpdate? = likeButton as ILikesNumUpdate?
        val addLikePresenter = NewsLikePresenter(likeButton?.context, likesNumUpdate)
        // isSupport is 1 or 0, derived from isPraise in onNext, with 0 when item is null.
        addLikePresenter.setIsSupport(item?.isSupport ?: 0)
        NewsLikePresenter.initLikes(
            addLikePresenter.addLikeDataInvoke,
            likeButton,
            likeButton?.badgeTextView,
            item,
            likeButton?.context,
            6
        )
        // likeButton is asserted non-null here, so the like view must exist in the bottom bar
        // layout.
        LikeRefreshUtils.getLikeStatus(
            this@JsbDetailActivity, item?.id ?: 0L,
            addLikePresenter,
            6,
            null,
            likeButton!!
        )
        likeButton?.isEnabled = true
        // A user who is not logged in is sent to login instead of liking.
        likeButton?.setmButtonClickLike { _: Boolean?, _: String?, _: String? ->
            if (UserInfo.isLogin(this@JsbDetailActivity)) {
                UserInfo.getUserInfo(
                    this@JsbDetailActivity
                )
            } else {
                LoginUtils.invokeLogin(this@JsbDetailActivity)
            }
        }

        commentPop.setOnCommentListener { _, _, _ ->
            UserInfo.getUserInfo(
                this@JsbDetailActivity
            )
        }
        // Commenting requires login. replyAnswer is set to false here because the reply button may
        // have left the popup in answer mode.
        letMeSay?.setOnClickListener { v ->
            if (UserInfo.isLogin(this@JsbDetailActivity)) {
                commentPop.articleItem = item
                commentPop.replyAnswer = false
                commentPop.show(v)
            } else {
                LoginUtils.invokeLogin(this@JsbDetailActivity)
            }
        }
        // Opens the full comment list, passing the loaded item and the post's state;
        // resolvedState, innerType, jsbId and jsbUserId default to 0 or "" while jsbData is null.
        commentButton?.setOnClickListener {
            val intent = Intent(this@JsbDetailActivity, JsbXCommentActivity::class.java).apply {
                putExtra("data",item)
                putExtra("HIDE_COMMENT_ICO",true)
                putExtra("type",6)
                putExtra("resolvedState", jsbData?.resolvedState?:0)
                putExtra("innerType", jsbData?.innerType?:0)
                putExtra("jsbId", jsbData?.id?:0L)
                putExtra("jsbUserId", jsbData?.userId?:"")
            }
            startActivity(intent)
        }
        // When asked is true and the user is logged in, the button shows the asked icon. When
        // asked is false it shows the grey icon. When asked is true but the user is logged out,
        // the icon from the layout stays.
        if (asked) {
            if (UserInfo.getUserInfo(this@JsbDetailActivity).isLogin) {
                askButton?.setsetBadgeImageDrawable(resources.getDrawable(R.drawable.icon_home_asked))
            }
        } else {
            askButton?.setsetBadgeImageDrawable(resources.getDrawable(R.drawable.icon_home_ask_gray))
        }
        // Toggles asking: when asked is true it sends cancelAsk with the post and user ids,
        // otherwise it sends ask with the user's nickname and avatar too. The !! calls throw if
        // any of these user fields is null. Users who are not logged in are sent to login.
        askButton?.setOnClickListener{
            val userInfo = UserInfo.getUserInfo(this@JsbDetailActivity)
            if (userInfo.isLogin) {
                if (asked) {
                    val params: MutableMap<String, Any> = LinkedHashMap()
                    params["relation_id"] = jsbData?.id ?: 0
                    params["user_id"] = userInfo.userid!!
                    DataInvokeUtil.getLanmeLorApi().cancelAsk(params).compose(RxUtils.schedulersTransformer())
                        .subscribe(CancelAskObserver(this@JsbDetailActivity))
                } else {
                    val params: MutableMap<String, Any> = LinkedHashMap()
                    val su = UserInfo.getUserInfo(this@JsbDetailActivity)
                    params["relation_id"] = jsbData?.id ?: 0
                    params["user_id"] = su.userid!!
                    params["user_nick_name"] = su.nickname!!
                    params["user_logo"] = su.avatar!!
                    DataInvokeUtil.getLanmeLorApi().ask(params).compose(RxUtils.schedulersTransformer())
                        .subscribe(AskObserver(this@JsbDetailActivity))
                }
            } else {
                LoginUtils.invokeLogin(this@JsbDetailActivity)
            }
        }
    }

    /**
     * Shifts the input by fixed offsets and converts it to a radius z and an angle theta, each
     * with a small sinusoidal correction, then projects back with cos and sin. For bd_lat 0.006
     * and bd_lon 0.0065, x and y are 0, so z and theta are 0 and the result is [0.0, 0.0]. The
     * longitude is always first in the result.
     */
    private fun bdToGaoDe(bd_lat: Double, bd_lon: Double): DoubleArray {
        val gg_lat: Double
        val gg_lon: Double
        val x = bd_lon - 0.0065
        val y = bd_lat - 0.006
        val z =
            sqrt(x * x + y * y) - 0.00002 * sin(y * PI * 3000.0 / 180.0)
        val theta =
            atan2(y, x) - 0.000003 * cos(x * PI * 3000.0 / 180.0)
        gg_lon = z * cos(theta)
        gg_lat = z * sin(theta)
        return doubleArrayOf(gg_lon, gg_lat)
    }

    /**
     * Only delegates to the superclass, so key handling is unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Resumes and pauses playback together with the activity, so video does not keep playing in
     * the background.
     */
    override fun onResume() {
        super.onResume()
        videoPlayer?.resume()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.pause()
    }

    /**
     * Back first leaves fullscreen if the player is in it; only a second press finishes the
     * activity.
     */
    override fun onBackPressed() {
        if (videoPlayer?.isFullScreen == true) {
            videoPlayer?.toggleFullScreen()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Dismisses and releases the popup, then stops the player and unregisters its receivers.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::commentPop.isInitialized) {
            commentPop.dismiss()
            commentPop.destory()
        }
        videoPlayer?.let {
            it.stop()
            it.onUnregisterReceiver()
        }
    }

    /**
     * Requests the post by newsId, asking for up to 4 back replies and passing the current user's
     * id. The body is parsed into JsbDetailData and observed on the schedulers set by RxUtils. The
     * subscription is added to mCompositeDisposable. Every successful call rebuilds all of the
     * screen state.
     */
    fun getData() {
        val params: MutableMap<String, Any> = LinkedHashMap()
        val userInfo = UserInfo.getUserInfo(this@JsbDetailActivity)
        params["backReplyNumber"] = 4
        params["userId"] = userInfo.userid
        DataInvokeUtil.getLanmeLorApi().getJsbDetailData(newsId,params)
            .compose(TransUtils.fastJSonTransform(JsbDetailData::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<JsbDetailData> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(t: JsbDetailData) {
                    Log.e(TAG, t.toString())
                    // The state view is closed before isState is checked, so a response with
                    // isState false leaves the screen without content and without an error view.
                    closeStateView()
                    if (t.isState) {
                        jsbData = t.data
                        asked = t.data.isAgreed
                        item = ArticleItem()
                        item?.id = t.data.id.toLong()
                        item?.url = t.data.url
                        item?.title = t.data.title
                        item?.logo = t.data.logo
                        // The like helpers expect 1 or 0 here, and 1 means the user has already
                        // praised the post.
                        item?.isSupport = if (t.data.isPraise) 1 else 0
                        item?.supportCount = t.data.praiseCount.toLong()
                        item?.expand = t.data.expand
                        item?.userType = t.data.userType
                        item?.nickName = t.data.nickName
                        item?.avatar = t.data.avatar
                        item?.lat = t.data.lat
                        item?.lon = t.data.lon
                        item?.userId = t.data.userId
                        item?.usedId = t.data.usedId
                        item?.usedName = t.data.usedName
                        item?.innerType = t.data.innerType
                        // The linked-article row shows only when expand is non-empty; its tap
                        // handler is the one in onCreate that parses this same string.
                        val expand = t.data.expand
                        if (expand.isNotEmpty()) {
                            link_url_aticle.visibility = View.VISIBLE
                            link_url_text.visibility = View.VISIBLE
                            link_url_img.visibility = View.VISIBLE
                        } else {
                            link_url_aticle.visibility = View.GONE
                            link_url_text.visibility = View.GONE
                            link_url_img.visibility = View.GONE
                        }
                        // link_url_aticle is also shown here. help_bbt gets the text "@" plus
                        // usedName only when both usedId and usedName are present.
                        if (!TextUtils.isEmpty(t.data?.usedId) && !TextUtils.isEmpty(t.data?.usedName)){
                            link_url_aticle.visibility = View.VISIBLE
                            help_bbt.visibility = View.VISIBLE
                            help_bbt.text = "@"+t.data.usedName
                        }

                        MobclickAgent.onEvent(this@JsbDetailActivity,"view_help_post")
                        BeaconReportManager.getInstance().view_help_post(item?.id.toString(), item?.title, jsbData?.userId, jsbData?.nickName)
                        // initBottomView runs before initComment, and both run before the header
                        // is filled, so the bar and comments use the item and jsbData set just
                        // above.
                        initBottomView()
                        initComment(t.data)

                        val data = t.data
                        JsbKit.setTitle(this@JsbDetailActivity, news_title, data.type, data.innerType, false,data.title)
                        Log.e("dataavatar","${data.avatar}")
                        GlideUtils.loadUrl(
                            data.avatar,
                            avatar,
                            null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                        )
                        username.text = data.nickName
                        // For innerType 3 the time line starts from createTime, otherwise from
                        // pushTime_format. The ip address is joined with " · ", so time "t" and
                        // address "a" give "t · a".
                        if (t.data.innerType == 3){
                            if (data.createTime != null) {
                                if (!TextUtils.isEmpty(data.ipAddress)){
                                    time.text = data.createTime.toString() + " · " + data.ipAddress
                                }else{
                                    time.text = data.createTime.toString()
                                }
                            }
                        }else{
                            if (data.pushTime_format != null){
                                if (!TextUtils.isEmpty(data.ipAddress)){
                                    time.text = data.pushTime_format.toString() + " · " + data.ipAddress
                                }else{
                                    time.text = data.createTime
                                }
                            }
                        }
                        content.text = data.content

                        // Images arrive as one comma-separated string. For example, "a.jpg" takes
                        // the single-image branch and "a.jpg,b.jpg" fills the grid. When there are
                        // no images, the else branch tries video.
                        if (!data.images.isNullOrEmpty()) {
                            val download_images = data.images.split(",")
                            when (download_images.size) {
                                0 -> {
                                    image_layout.visibility = View.GONE
                                }

                                1 -> {
                                    image_layout.visibility = View.VISIBLE
                                    image.visibility = View.VISIBLE
                                    // Tapping the single image opens a full-screen preview of just
                                    // that URL, with downloads turned off for the preview.
                                    image.setOnClickListener {
                                        try {
                                            val selectList: MutableList<LocalMedia> =
                                                java.util.ArrayList<LocalMedia>()
                                            val strList: MutableList<String> =
                                                java.util.ArrayList<String>()
                                            val media = LocalMedia()
                                            strList.add(download_images[0])
                                            media.path = download_images[0]
                                            selectList.add(media)
                                            PictureSelector.create(this@JsbDetailActivity)
                                                .themeStyle(com.fenralia.app.newsmodule.R.style.picture_default_style)
                                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                .isNotPreviewDownload(true)
                                                .imageEngine(GlideEngine.createGlideEngine())
                                                .openExternalPreview(0, selectList)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    image_recycler.visibility = View.GONE
                                    videoPlayer.visibility = View.GONE
                                    GlideUtils.loadUrl(
                                        download_images[0],
                                        image,
                                        null,
                                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                                        false,
                                        false,
                                        GlideRoundTransform(
                                            this@JsbDetailActivity,
                                            resources.getDimension(R.dimen.dimen2)
                                        )
                                    )
                                }

                                else -> {
                                    image_layout.visibility = View.VISIBLE
                                    image.visibility = View.GONE
                                    videoPlayer.visibility = View.GONE
                                    image_recycler.visibility = View.VISIBLE

                                    imageAdapter.setNewData(download_images.toMutableList())
                                    // Tapping a grid cell opens a preview of all the images,
                                    // starting at the tapped position.
                                    imageAdapter.setOnItemClickListener { adapter, view, position ->
                                        //查看大图
                                        try {
                                            val selectList: MutableList<LocalMedia> =
                                                java.util.ArrayList<LocalMedia>()
                                            val strList: MutableList<String> =
                                                java.util.ArrayList<String>()
                                            for (str in download_images) {
                                                val media = LocalMedia()
                                                media.path = str
                                                selectList.add(media)
                                                strList.add(str)
                                            }
                                            PictureSelector.create(this@JsbDetailActivity)
                                                .themeStyle(com.fenralia.app.newsmodule.R.style.picture_default_style)
                                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                .isNotPreviewDownload(true)
                                                .imageEngine(GlideEngine.createGlideEngine())
                                                .openExternalPreview(
                                                    position,
                                                    selectList
                                                )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }  else {
                            val medias = t.data.interactioninfoVideoList
                            // Only the first video entry is used; its contentInfo is a JSON array,
                            // and the first object's formats array supplies the url, quality
                            // title, poster image, vid and cdn setting.
                            val videoJson = if (medias == null || medias.isEmpty()) "" else t.data.interactioninfoVideoList.get(
                                0
                            ).contentInfo
                            if (videoJson.isNotEmpty()){
                                val jsonArray = JSONArray(videoJson)
                                val QVideoList = jsonArray.optJSONObject(0).optJSONArray("formats")
                                if (QVideoList != null) {
                                    if (QVideoList.length() > 0) {
                                        videoUrl = QVideoList.optJSONObject(0).optString("url")
                                        videoQuality = QVideoList.optJSONObject(0).optString("title")
                                        videoPoster = QVideoList.optJSONObject(0).optString("image")
                                        videoVid = QVideoList.optJSONObject(0).optString("vid")
                                        cdnEncrypt = QVideoList.optJSONObject(0).optString("cdnConfigEncrypt")
                                        image_layout.visibility = View.VISIBLE
                                        image.visibility = View.GONE
                                        image_recycler.visibility = View.GONE
                                        videoPlayer.visibility = View.VISIBLE
                                        setVideoContent()
                                    }
                                }
                            }else{
                                image_layout.visibility = View.GONE
                                image.visibility = View.GONE
                                image_recycler.visibility = View.GONE
                                videoPlayer.visibility = View.GONE
                            }


                        }
                        // The phone line shows only when showMobile is 1. The leading space is
                        // replaced by an icon span covering index 0 to 1, so the icon sits right
                        // before the number.
                        if (data.showMobile == 1) {
                            phone.visibility = View.VISIBLE
                            val sb = SpannableStringBuilder(" "+data.mobile)
                            sb.setSpan(
                                MiddleImageSpan(
                                    this@JsbDetailActivity,
                                    R.drawable.icon_home_phone
                                ), 0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            phone.text = sb
                        } else {
                            phone.visibility = View.GONE
                        }
                        if (data.address.isNullOrEmpty()) {
                            location.visibility = View.GONE
                        } else {
                            location.visibility = View.VISIBLE
                            // Any literal "(null)" text is removed from the address, and the
                            // leading space carries the location icon in the same way as the phone
                            // line.
                            val sb = SpannableStringBuilder(" "+ data?.address?.replace("(null)",""))
                            sb.setSpan(
                                MiddleImageSpan(
                                    this@JsbDetailActivity,
                                    R.drawable.icon_home_location_gray
                                ), 0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            location.text = sb
                        }

                        JsbKit.showAuthorTag(this@JsbDetailActivity, help_comment, data)

                        // The reply button appears only when innerType is not 2, the current
                        // user's isHelperStatus is 1 and the post's resolvedState is 0; in every
                        // other case it is hidden.
                        when {
                            data.innerType == 2 -> reply.visibility = View.GONE
                            userInfo.isHelperStatus == 1 && data.resolvedState == 0 -> reply.visibility = View.VISIBLE
                            else -> reply.visibility = View.GONE
                        }

                        // The checks run in order: operationStatus 13 shows icon_home_not_pass, 11
                        // shows icon_home_reviewing, and otherwise innerType 1 shows the
                        // unresolved or resolved icon based on resolvedState. Anything else hides
                        // the badge.
                        if (data.operationStatus == 13) {
                            status.visibility = View.VISIBLE
                            status.setImageResource(R.drawable.icon_home_not_pass)
                        } else if (data.operationStatus == 11) {
                            status.visibility = View.VISIBLE
                            status.setImageResource(R.drawable.icon_home_reviewing)
                        } else if (data.innerType == 1) {
                            status.visibility = View.VISIBLE
                            status.setImageResource(if (data.resolvedState == 0) R.drawable.icon_home_unresolved else R.drawable.icon_home_resolve)
                        } else {
                            status.visibility = View.GONE
                        }
                    }
                }

                // Shows the network state view; tapping loadingImage then calls getData again.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showStateView("network", false)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Each cell loads one image URL into its logo view with rounded corners of dimen2; null
     * entries are skipped, so those cells keep whatever they last showed.
     */
    inner class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.jsb_image_item) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            val logo = helper.getView<ImageView>(R.id.logo)
            item?.let {
                GlideUtils.loadUrl(
                    it, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false,
                    GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2))
                )
            }
        }
    }
}
