/*
 * Binds one video article into a list row: cover image, title, description, play count, comment
 * and like counts, and either author or source info. update() stores the item and tags it onto the
 * clickable views, so most click handlers set up in init read the item back from view tags; the
 * follow and author actions read the item field instead. Playback is handed to the
 * PlayClickListener from the logo click and from the gesture listener's confirmed tap, both behind
 * a login check driven by global config. Like results arrive through the ILikesNumUpdate
 * callbacks, and follow status arrives as SpiderStatus once update() registers the holder for a
 * spider author.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Parcelable
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.details.MediaAuthorDetailActivity

/**
 * Row holder for one video article; it takes like-count callbacks and observes follow-status
 * changes for the row's author.
 */
class Shipindatuyangshi(itemView: View, listener: PlayClickListener?) : RecyclerView.ViewHolder(
    itemView
), ILikesNumUpdate,
    Observer<SpiderStatus> {

    private val container: ViewGroup
    private val logo: CornerBlurView
    private val title: TextView
    private val videoDesc: TextView
    private val hintnum: TextView
    private val cbLayout: LinearLayout
    private val commentButton: TextView
    private val lbLyaout: LinearLayout
    private val lbImage: ImageView
    private val likeButton: TextView
    private val shareButton: ImageView
    var authorIcon: ImageView
    var authorName: TextView
    var referName: TextView
    var attentionAction: TextView
    /**
     * Holds the last item passed to update() and is null until the first bind, so the follow and
     * author clicks send null ids before then.
     */
    var item: ArticleItem? = null
    var listener: PlayClickListener? = null
    /**
     * showLikeBtn replaces this on each bind and after each successful like change;
     * updateLikesSuccess dereferences it with !!, which throws inside its try if it is null.
     */
    internal var newsLikePresenter: NewsLikePresenter? = null
    /**
     * gl is the listener passed into gestureDetector when the detector is built.
     */
    var gl: Gl
    var gestureDetector: Gd


    init {
        container = itemView.findViewById(R.id.ctn)
        logo = itemView.findViewById(R.id.logo)
        title = itemView.findViewById(R.id.tle)
        videoDesc = itemView.findViewById(R.id.vd)
        hintnum = itemView.findViewById(R.id.tv_hint)
        cbLayout = itemView.findViewById(R.id.cb_ll)
        commentButton = itemView.findViewById(R.id.cb)
        lbLyaout = itemView.findViewById(R.id.lb_ll)
        lbImage = itemView.findViewById(R.id.iv_lb)
        likeButton = itemView.findViewById(R.id.lb)
        shareButton = itemView.findViewById(R.id.sb)
        authorIcon = itemView.findViewById(R.id.authorIcon)
        authorName = itemView.findViewById(R.id.authorName)
        referName = itemView.findViewById(R.id.referName)
        attentionAction = itemView.findViewById(R.id.attentionAction)
        this.listener = listener


        // Walks up from the row's parent until it finds an ancestor whose own parent is an
        // AbsListView; that ancestor is what the list treats as its item view. If no such ancestor
        // exists, the loop ends at null and the click does nothing.
        title.setOnClickListener {
            var parent: ViewParent? = itemView.parent
            while (parent != null) {
                if (parent.parent is AbsListView) {
                    break

                }
                parent = parent.parent
            }
            // 调用 ListView 对象的 performItemClick() 执行 Item 点击事件处理
            if (parent != null) {
                val firstListView = parent.parent as AbsListView
                val itemParent = parent as View
                val position = firstListView.getPositionForView(itemParent)
                firstListView.performItemClick(
                    itemParent,
                    position,
                    firstListView.getItemIdAtPosition(position)
                )
            }
        }
        // Reads the item back from the tag that update() sets; before the first bind the tag is
        // null, the cast throws, and the exception is only printed.
        shareButton.setOnClickListener { v ->
            var item = v.tag
            try {
                item = item as ArticleItem
                // The share popup is anchored on the decor view of the activity found from the
                // button's context.
                ShareGridPopUtils.show(
                    v.context, item, null, false, false,
                    ViewUtils.searchTintContextHostActivity(
                        v.context
                    ).getWindow().getDecorView()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Passes the current item's author id and name to SpiderKit along with the icon view.
        attentionAction?.setOnClickListener { v: View? ->
            SpiderKit.attention(
                attentionAction.context,
                item?.spider_user?.userId,
                item?.spider_user?.userName,
                null,
                authorIcon
            )
        }
        // The icon and the name both open the author detail page with the same "author_id" extra,
        // which is null if the item has no spider author.
        authorIcon.setOnClickListener { v: View? ->
            val intent =
                Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            intent.putExtra(
                "author_id",
                item?.spider_user?.userId
            )
            itemView.context.startActivity(intent)
        }
        authorName.setOnClickListener { v: View? ->
            val intent =
                Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            intent.putExtra(
                "author_id",
                item?.spider_user?.userId
            )
            itemView.context.startActivity(intent)
        }
        // Clears the item's content before parcelling it into the intent, so the comment screen
        // gets the item without its body; this changes the bound item object itself.
        cbLayout.setOnClickListener { v ->
            var item = v.tag
            try {
                item = item as ArticleItem
                val intent = Intent()
                (item as ArticleItem).setContent(null)
                intent.putExtra("data", item as Parcelable)
                intent.setClass(itemView.context, XCommentActivity::class.java)
                itemView.context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // gl has to exist before gestureDetector, because the detector takes it as its listener.
        gl = Gl()

        gestureDetector = Gd(itemView.context, gl)

    }




    /**
     * v starts null and must be set before a tap arrives; onSingleTapConfirmed reads it with !!,
     * so a null v throws inside the try, and the tap is consumed with a printed trace.
     */
    inner class Gl(var v: View? = null) : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true from onDown lets the detector keep tracking the gesture, so it can later
         * report a confirmed single tap.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapConfirmed(ev: MotionEvent): Boolean {
            // The rect is the title's size placed at 0,0, so the test compares the event's
            // coordinates only against the title's width and height, not its real position. With a
            // 300x60 title, a tap at (100, 40) returns false and is left unhandled, while a tap at
            // (100, 80) goes on to play.
            val rect = Rect(0, 0, title.measuredWidth, title.measuredHeight)
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) {
                return false
            }
            try {
                // When login_play is 1 and the user is not logged in, the login flow opens instead
                // of playback.
                if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1
                    && !UserInfo.isLogin(v!!.context)
                ) {
                    LoginUtils.invokeLogin(v!!.context)
                    return true
                }
                // The item comes from the recyclerItemData tag on v, not from the item field.
                val clicked = v!!.getTag(R.id.recyclerItemData) as ArticleItem
                listener?.onPlayIcoClick(itemView, container, clicked)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

    }


    /**
     * The selected state changes only when the status id matches this row's author, but the label
     * is rewritten from the current selected state on every notification.
     */
    override fun onChanged(t: SpiderStatus) {
        if (item?.spider_user != null) {
            if (item?.spider_user?.userId == t.id) {
                attentionAction.isSelected = t.status
            }
        }
        if (attentionAction.isSelected) {
            attentionAction.text = "已关注"
        } else {
            attentionAction.text = "关注"
        }
    }

    /**
     * Works from the displayed count, not the model. With text "12" and an unselected icon,
     * success shows 13 and marks the item supported; with the icon selected it shows 11, clears
     * the selection and marks it unsupported. A failed result only shows the failure toast, and
     * non-numeric text makes toLong throw, which is just printed.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {
        try {
            val model = likeButton.getTag() as ArticleItem
            val numStr = likeButton.getText().toString()
            var num = numStr.toLong()
            if (!lbImage.isSelected()) {
                //点赞
                if (data.state) {
                    num++
                    likeButton.setText(num.toString() + "")
                    ToastUtil.show(likeButton.getContext(), R.string.dianzan_true)
                    model.setIsSupport(1)
                    // In the like case the icon's selected state is left to getLikeStatus rather
                    // than set here.
                    LikeRefreshUtils.getLikeStatus(
                        itemView.context,
                        model,
                        newsLikePresenter!!, lbImage
                    )
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data.state) {
                    num--
                    likeButton.setText(num.toString() + "")
                    ToastUtil.show(itemView.context, R.string.dianzan_fase)
                    lbImage.setSelected(false)
                    model.setIsSupport(0)
                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // Writes the new count and support flag to the item and the current presenter;
            // showLikeBtn then replaces that presenter with a new one.
            model.setSupportCount(num)
            newsLikePresenter?.setIsSupport(model.getIsSupport())
            showLikeBtn(model)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Empty; count changes are handled in updateLikesSuccess.
     */
    override fun updateLikesNum(num: Int) {

    }

    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(itemView.context, "点赞失败")
    }

    /**
     * Adds nothing to GestureDetector.
     */
    inner class Gd(
        context: Context?,
        listener: GestureDetector.OnGestureListener?
    ) : GestureDetector(context, listener) {

    }

    /**
     * Runs on each bind and rewrites the row's texts, tags and visibility from the new item, so
     * nothing from the previous item stays shown.
     */
    fun update(item: ArticleItem) {
        this.item = item
        logo.load2(item.logo)
        // Uses the same login gate and play hand-off as the gesture listener, reading the item
        // from the logo tag set just below.
        logo.setOnClickListener { v ->
            try {

                if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1 && !UserInfo.isLogin(
                        v.context
                    )
                ) {
                    LoginUtils.invokeLogin(v.context)
                    return@setOnClickListener
                }
                val clicked = v.getTag(R.id.recyclerItemData) as ArticleItem
                listener?.onPlayIcoClick(itemView, container, clicked)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The share, comment and like handlers cast these tags back to ArticleItem.
        logo.setTag(R.id.recyclerItemData, item)
        shareButton.setTag(item)
        likeButton.setTag(item)
        commentButton.setTag(item)
        cbLayout.setTag(item)
        title.text = item.title

        videoDesc.text = item.prop4

        // Shows the number followed by "播放", so 1200 becomes "1200播放".
        hintnum.text = item.hitCount.toString() + "播放"
        commentButton.text = item.commentCount_format
        likeButton.text = item.interactionCount.toString() + ""
        // showLikeBtn always returns true and assigns a new presenter, so the block below always
        // runs with a non-null presenter.
        var showBtn = showLikeBtn(item)
        if (newsLikePresenter != null) {
            likeButton.setTag(item)
            NewsLikePresenter.initLikes(
                newsLikePresenter!!.addLikeDataInvoke,
                lbLyaout,
                likeButton, item, itemView.context, 1
            )
            LikeRefreshUtils.getLikeStatus(
                itemView.context,
                item,
                newsLikePresenter!!, lbImage
            )
        }
        if (showBtn) {
            likeButton.visibility = View.VISIBLE
        }

        // Replaces the formatted count set above with the raw commentCount.
        val cnum: String = item.commentCount.toString()
        commentButton.text = cnum
        commentButton.visibility = View.VISIBLE

        // A spider author shows icon and name and registers this holder for that author's follow
        // status on the host activity's lifecycle. Otherwise a non-empty referName is shown as the
        // source. The follow button stays hidden in both branches.
        if (item?.spider_user != null) {
            authorIcon.isVisible = true
            authorName.isVisible = true
            attentionAction.isVisible = false
            referName.isVisible = false
            SpiderKit.observer(
                ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this,
                item.spider_user.userId
            )
            authorIcon.loadRound(
                item.spider_user.userImage,
                AppFactoryGlobalConfig.defaultImageLoadDrawable
            )
            authorName.text = item.spider_user.userNickName
        } else {
            authorIcon.isVisible = false
            authorName.isVisible = false
            attentionAction.isVisible = false
            if (!TextUtils.isEmpty(item.referName)) {
                referName.text = item.referName
                referName.isVisible = true
            } else {
                referName.isVisible = false
            }
        }

    }

    /**
     * Ignores its argument, creates a new presenter with this holder as its callback, and always
     * returns true.
     */
    fun showLikeBtn(item: ArticleItem): Boolean {
        newsLikePresenter = NewsLikePresenter(itemView.context, this)
        return true
    }
}
