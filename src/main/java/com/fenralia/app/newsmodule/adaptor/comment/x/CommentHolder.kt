/*
 * Binds one NewsCommentItem into a comment list row: setData fills the avatar, nickname, content,
 * time, like and reply views and wires their click handlers, and keeps the item for later use. The
 * overrides then hand the stored item's fields to the base holder, and update or act on that same
 * item when it reports like, reply or delete events. setPrivateInfo must run before setData,
 * because setData reads the flag it sets.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.details.MediaAuthorDetailActivity

/**
 * 评论
 */

class CommentHolder(
    itemView: View,
) : BaseCommentHolder(
    itemView
) {
    /**
     * Set only by setPrivateInfo; when true, setData shows the divider and hides the reply count.
     */
    private var isReplyDetail = false

    val header_icon = itemView.findViewById<CircularImageViewX>(R.id.header_icon)
    val commentMainInfo = itemView.findViewById<View>(R.id.commentMainInfo)
    val commentUser = itemView.findViewById<TextView>(R.id.commentUser)
    val mAuthorLogo = itemView.findViewById<ImageView>(R.id.authorLogo)
    val mTopLogo = itemView.findViewById<ImageView>(R.id.top_logo)

    val likeNum = itemView.findViewById<TextView>(R.id.likeNum)
    val likeAction = itemView.findViewById<ImageView>(R.id.likeAction)
    val commentArea = itemView.findViewById<TextView>(R.id.commentArea)
    val commentTime = itemView.findViewById<TextView>(R.id.commentTime)
    val commentContentView = itemView.findViewById<TextView>(R.id.commentContent)
    val replyNum = itemView.findViewById<TextView>(R.id.replyNum)
    val line = itemView.findViewById<View>(R.id.line)
    /**
     * Tint applied to the pinned-comment badge in setData.
     */
    var mainColor = Color.parseColor("#3385FF")

   /**
    * Calls on nullable-typed views use safe calls, so a view missing from the layout is skipped
    * instead of throwing.
    */
   init {
        commentUser.setTextViewFont()
        likeNum?.setTextViewFont()
        commentArea?.setTextViewFont()
        commentTime?.setTextViewFont()
        commentContentView?.setTextViewFont()
        replyNum?.setTextViewFont()
    }

    /**
     * Assigned in setData; every getter and callback below reads it, so calling them before
     * setData throws UninitializedPropertyAccessException.
     */
    lateinit var item: NewsCommentItem

    fun setPrivateInfo(isReplyDetail: Boolean) {
        this.isReplyDetail = isReplyDetail
    }

    fun setData(item : NewsCommentItem){
        // The author page opens only when the uid is non-empty; it gets the uid as user_id and an
        // empty author_id, and a tap on a blank uid does nothing.
        header_icon?.setOnClickListener {
            val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            if (!TextUtils.isEmpty(item.uid)) {
                intent.putExtra("user_id", item.uid)
                intent.putExtra("author_id","")
                Log.e("user_id",item.uid)
                itemView.context.startActivity(intent)
            }
        }

        this.item = item

        if (isSpider || microLive) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }

        // The holder itself is the click listener for the main info block and the content text.
        commentMainInfo.setOnClickListener(this)
        commentContentView.setOnClickListener(this)
        header_icon.defaultBackGroundColor = 0
        header_icon.defaultRes = R.drawable.new_user_logo_login
        header_icon.setDefaultRes()
        header_icon.load(item.avatar)
        commentContentView.text = item.content
        // With address "X" the text is "<time> · X " (trailing space); without it, "<time> · ". A
        // null created_format is rendered as the text "null".
        with(commentTime){
            text = if (!TextUtils.isEmpty(item.address)) {
                "${item.created_format?.trim()} · ${item.address} "
            } else {
                "${item.created_format?.trim()} · "
            }
        }

        commentUser.text = item.nickname
        // The flag is compared as the string "1"; any other value, null included, hides the author
        // badge.
        if ("1" == item.addUserLeaveFlag) {
            mAuthorLogo.visibility = View.VISIBLE
        } else {
            mAuthorLogo.visibility = View.GONE
        }

        if (item.isTopFlag) {
            mTopLogo.background =
                Utility.tintDrawable(mainColor, mTopLogo.background)
            mTopLogo.visibility = View.VISIBLE
        } else {
            mTopLogo.visibility = View.GONE
        }
        // Only 0 counts as not liked here; isSupport below treats only 1 as liked.
        if (item.issupport == 0) {
            likeNum.setTextColor(ContextCompat.getColor(itemView.context ,R.color.yl_gray))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_normal)
        } else {
            likeNum.setTextColor(ContextCompat.getColor(itemView.context ,R.color.yl_red))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_checked)
        }
        likeNum.visibility = View.VISIBLE
        // Zero or negative counts show the label "赞" instead of a number.
        if (item.supports <= 0) {
            likeNum.text = "赞"
        } else {
            likeNum.text = item.supports.toString()
        }
        // Example: reply 5 shows "5回复"; reply 0 shows just "回复".
        if (item.reply == 0) {
            replyNum.text = "回复"
        } else {
            replyNum.text = item.reply.toString() + "回复"
        }
        if (isReplyDetail) {
            line.visibility = View.VISIBLE
            replyNum.visibility = View.GONE
        }

        likeAction.setOnClickListener {
            performPraiseRule()
        }

        // Runs last, so when isShowDianZan is false it hides both like views, whatever the earlier
        // branches set.
        if(!isShowDianZan){
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
    }

    /**
     * setTextSize(float) takes scaled pixels, so each pixel dimension is divided by density; e.g.
     * 36px at density 3 gives 12.
     */
    private fun setViewStyle() {
        val screenDensity = itemView.resources.displayMetrics.density

        commentUser.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / screenDensity)
        commentUser.setTextColor(itemView.resources.getColor(R.color._333))

        commentContentView.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / screenDensity)
        commentContentView.setTextColor(
            itemView.resources.getColor(
                R.color._666
            )
        )

        commentTime.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / screenDensity)
        commentTime.setTextColor(itemView.resources.getColor(R.color._999))

        likeNum.setTextColor(itemView.resources.getColor(R.color._666))
    }

    /**
     * Copies this comment's like state (0 or 1) into the shared popup factory's pKey before the
     * dialog is shown.
     */
    override fun onShowCommentDialog() {
        CommentPopFactroy.getInstance().pKey = item.issupport
    }

    /**
     * Each getter returns a field of the item bound in setData.
     */
    override fun getUid(): String = item.uid

    override fun getCommentContent(): String = item.content

    override fun getCommentUserName(): String = item.nickname

    override fun getCommentUserAvatar(): String = item.avatar

    override fun getCommentPublishDate(): String = item.created

    override fun getCommentId()= item.commentid.toString()

    override fun getContentTextView()= commentContentView

    override fun isSupport()= item.issupport==1

    /**
     * Updates the views and the item in place. Example: with supports 1 and not liked, a like
     * makes it 2 and issupport 1; undoing it then gives 1 and 0.
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum.visibility = View.VISIBLE
            likeNum.setTextColor(ContextCompat.getColor(itemView.context, R.color.yl_red))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_checked)
            item.supports = item.supports +1
            item.issupport = 1
        } else {
            likeNum.setTextColor(ContextCompat.getColor(itemView.context ,R.color.yl_gray))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_normal)
            item.supports = item.supports -1
            item.issupport = 0
        }
        // After an unlike drops the count to 0, the label goes back to "赞".
        likeNum.text = if (item.supports > 0) item.supports.toString() else "赞"
    }

    /**
     * Passes the whole item to the listener, which is skipped when it is null.
     */
    override fun onReply() {
        commentReplyListener?.onCommentReply(item)
    }

    /**
     * A logged-in user first reports whether this item is a reply-list header, then requests
     * deletion by comment id and own user id; otherwise the login flow runs and nothing is
     * deleted.
     */
    override fun onDelete() {
        if (UserInfo.getUserInfo(itemView.context).isLogin) {
            refreshAdapter?.isReplyListHeader(
                item.isReplyListHeader
            )
            commentInvoker?.deleteComment(
                item.commentid.toString(),
                UserInfo.getUserInfo(itemView.context).userid
            )
        } else {
            intoLogin()
        }
    }

    override fun getCommentType()= 3
}
