package com.gardavia

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.kaisengao.likeview.like.KsgLikeView
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.user.model.UserInfo
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {

    private var catalogItem: CatalogItem? = null
    private var shareWrapBottom: ShareWrap? = null
    private var articleID: String? = null
    private var data: ListData? = null
    private var timer: Timer? = null
    private var commentFlag: Int? = null
    private var serverAppConfigInfo: NewsDetailStyleConfig? = null
    fun initBottomView() {
        //底部点赞、评论
        val it = this
        // The local drawable is the fallback when the configured remote icon cannot be loaded.
        val unShareDrawable = ContextCompat.getDrawable(it, R.drawable.common_share)
        otherLoad(
            it, newsDetailStyleConfig.showIcon.share_button_un_icon, unShareDrawable,
            object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ImageView>(R.id.image_bottom_share)
                        .setImageDrawable(unShareDrawable)
                    // Returning false lets Glide carry on with its normal target handling after
                    // this callback.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any,
                    target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    findViewById<ImageView>(R.id.image_bottom_share)
                        .setImageDrawable(resource)
                    return false
                }
            }
        )

        findViewById<ImageView>(R.id.image_bottom_share).setOnClickListener { v ->
            Log.e("it.data&&&", articleItem.toString())
            // The share sheet is re-initialised only when the article has no url. Otherwise it is
            // shown as already set up.
            if (TextUtils.isEmpty(articleItem.url)) {
                if (shareWrapBottom != null) {
                    shareWrapBottom!!.init(articleItem, catalogItem, false)
                }
            }
            if (shareWrapBottom != null) {
                shareWrapBottom!!.show(findViewById(R.id.mRecyclerView))
            }
        }

        val collectionController = CollectionController(
            it,
            null,
            articleItem,
            object : CollectionController.CollectStatusListener {
                override fun onCollectionOk(collected: Boolean, msg: String?) {
                    updateCollectUi(collected)
                }

                override fun onCollectionErr(msg: String?) {}
                override fun onCollectionStatus(collected: Boolean) {
                    // The collect button is enabled here, after the current collect state is
                    // known.
                    findViewById<ImageView>(R.id.image_bottom_collect).isEnabled = true
                    updateCollectUi(collected)
                }
            })
        // Queries the current collect state. Its answer arrives through onCollectionStatus.
        collectionController.checkCollection()
        findViewById<ImageView>(R.id.image_bottom_collect)
            .setOnClickListener {
                findViewById<ImageView>(R.id.image_bottom_collect)
                    .isEnabled = true
                collectionController.collection()
            }

        // serverAppConfigInfo must be set before this runs, or the !! throws. Only the
        // "good_button" entry makes the like area visible.
        if (serverAppConfigInfo?.getLinkedHashSet()?.contains("good_button")!!) {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.GONE
        }
        // Only the "comment_button" entry makes the comment entry visible.
        if (serverAppConfigInfo?.getLinkedHashSet()?.contains("comment_button")!!) {
            findViewById<TextView>(R.id.tv_letme_say).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_letme_say).visibility = View.GONE
        }
        findViewById<LikeBadgeView>(R.id.likeBadgeView).showText = false
        findViewById<LikeBadgeView>(R.id.likeBadgeView).showBadgeText(false)
        val newsLikePresenter =
            NewsLikePresenter(
                findViewById<LikeBadgeView>(R.id.likeBadgeView).context,
                findViewById<LikeBadgeView>(R.id.likeBadgeView) as ILikesNumUpdate
            )
        // The support state is set before the count request, so initLikes starts from the
        // article's current like state.
        if (articleItem != null) newsLikePresenter.setIsSupport(articleItem.isSupport)
        //刷新点赞状态
        SpiderCmsApi.getSpiderCmsApi(it)
            .getPraiseCount((articleItem!!.id).toString() + "", "1")
            .enqueue(object : Callback<BaseDataBean<JsonObject?>?> {
                override fun onResponse(
                    call: Call<BaseDataBean<JsonObject?>?>,
                    response: Response<BaseDataBean<JsonObject?>?>
                ) {
                    // The response can arrive after the activity finishes, and then no view is
                    // touched.
                    if (isFinish) return
                    val `object`: JsonObject? = response.body()?.data
                    val countJson: JsonElement? = `object`?.get("praiseCount")
                    // count is null when the body, data or praiseCount field is missing. In that
                    // case the existing supportCount is kept.
                    val count = countJson?.asInt
                    if (count != null) {
                        count.toLong()
                        // Stored before initLikes and setLikeNum below, so the badge shows the
                        // server count.
                        if (articleItem != null) articleItem.supportCount = count.toLong()
                    }
                    try {
                        if (findViewById<LikeBadgeView>(R.id.likeBadgeView) != null && findViewById<LikeBadgeView>(
                                R.id.likeBadgeView
                            ) != null
                        ) {
                            NewsLikePresenter.initLikes(
                                newsLikePresenter.addLikeDataInvoke,
                                findViewById<LikeBadgeView>(R.id.likeBadgeView) as View,
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).badgeTextView,
                                articleItem,
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).context,
                                1,
                                true
                            ) { result -> showLikeEffects() }
                            findViewById<LikeBadgeView>(R.id.likeBadgeView).isEnabled = true
                            findViewById<LikeBadgeView>(R.id.likeBadgeView)
                                .setArticleItem(articleItem)
                            findViewById<LikeBadgeView>(R.id.likeBadgeView)
                                .setLikeNum(articleItem)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On a network error the badge is still enabled and shows whatever count
                // articleItem already holds.
                override fun onFailure(call: Call<BaseDataBean<JsonObject?>?>, t: Throwable) {
                    try {
                        findViewById<LikeBadgeView>(R.id.likeBadgeView)
                            .isEnabled = true
                        findViewById<LikeBadgeView>(R.id.likeBadgeView).setArticleItem(articleItem)
                        findViewById<LikeBadgeView>(R.id.likeBadgeView)
                            .setLikeNum(articleItem)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        findViewById<LikeBadgeView>(R.id.likeBadgeView)
            .setmButtonClickLike { type, e, value ->
                if (UserInfo.isLogin(it)) {
                    UserInfo.getUserInfo(it)
                } else {
                    LoginUtils.invokeLogin(it)
                }
            }
        val popupWindow = CommentPopupWindow(this)
        popupWindow.setOnCommentListener { content: String, _: String?, _: String? ->
            UserInfo.getUserInfo(it)
        }
        popupWindow.onCommentPublishListener = this

        // Only a commentFlag of exactly 0 locks commenting. When locked, the icon is cleared and
        // the text replaced. Null or any other value leaves it enabled.
        if (commentFlag == null || commentFlag != 0) {
            findViewById<TextView>(R.id.tv_letme_say).setEnabled(true)
        } else {
            findViewById<TextView>(R.id.tv_letme_say).setEnabled(false)
            findViewById<TextView>(R.id.tv_letme_say)
                .setText("全员禁言中...")
            findViewById<TextView>(R.id.tv_letme_say)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        findViewById<TextView>(R.id.tv_letme_say).setOnClickListener { v ->
            if (UserInfo.isLogin(it)) {
                // The popup receives the current article each time it opens.
                popupWindow.articleItem = articleItem
                popupWindow.show(findViewById(R.id.mRecyclerView))
                setRedVisiable(false)
                popupWindow.setOnDismissListener {
                    // Waits 500 ms after the popup closes before showing the red mark again.
                    v.postDelayed({ setRedVisiable(true) }, 500)
                }
            } else {
                LoginUtils.invokeLogin(it)
            }
        }

        //刷新点赞状态
        try {
            // A null articleID is sent as 0. A non-numeric articleID makes toLong throw, which the
            // catch absorbs.
            LikeRefreshUtils.getLikeStatus2(
                it,
                if (articleID == null) 0 else articleID!!.toLong(),
                newsLikePresenter,
                1,
                findViewById(R.id.likeBadgeView)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var countLimit = 0
    fun showLikeEffects() {
        // Allows at most four bursts at once, because the check runs before the increment. Each
        // finished burst hands its slot back by decrementing countLimit.
        if (countLimit > 3) return
        countLimit++
        val timer = Timer()
        // Each running timer stays in timerList until its own task cancels it and removes it.
        timerList.add(timer)
        val startTime = System.currentTimeMillis()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so view access is posted to the
                // UI thread.
                runOnUiThread(Runnable {
                    // The timer can outlive the activity, so ticks that arrive after destruction
                    // are dropped.
                    if (isDestroyed) return@Runnable
                    val ksgLikeView = findViewById<KsgLikeView>(R.id.live_view)
                    ksgLikeView?.addFavor()
                    if (System.currentTimeMillis() - startTime > 4000) {
                        timer.cancel()
                        timerList.remove(timer)
                        countLimit--
                    }
                })
            }
        }
        timer.schedule(timerTask, 0, 400)
    }

    val timerList: MutableList<Timer> =
        ArrayList()

    /**
     * Shows the configured remote on or off icon for the collect button. If that icon fails to
     * load, the matching local drawable is used instead.
     */
    fun updateCollectUi(collected: Boolean) {
        if (collected) {
            val it = this
            val collectedDrawable = ContextCompat.getDrawable(it, R.drawable.common_collected)
            otherLoad(
                it, newsDetailStyleConfig.showIcon.collection_button_on_icon, collectedDrawable,
                object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ImageView>(R.id.image_bottom_collect)
                            .setImageDrawable(collectedDrawable)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable, model: Any,
                        target: Target<Drawable?>, dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ImageView>(R.id.image_bottom_collect)
                            .setImageDrawable(resource)
                        return false
                    }
                }
            )
        } else {
            val it = this
            val noCollectedDrawable = ContextCompat.getDrawable(it, R.drawable.common_un_collect)
            otherLoad(
                it, newsDetailStyleConfig.showIcon.collection_button_un_icon,
                noCollectedDrawable, object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ImageView>(R.id.image_bottom_collect)
                            .setImageDrawable(noCollectedDrawable)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable, model: Any,
                        target: Target<Drawable?>, dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<ImageView>(R.id.image_bottom_collect)
                            .setImageDrawable(resource)
                        return false
                    }
                }
            )
        }
    }
}
