/*
 * Binds a ReplyCommentItem into the row's views (avatar, nickname, time, text and like count and
 * state) and answers BaseCommentHolder's questions about it. setData must run first, because it
 * assigns the lateinit item that every override reads. Taps on the main info area and the content
 * text go to this holder as its click listener. The like icon calls performPraiseRule, and
 * onPraiseResult then updates the icon, colour, count and the item's own flags in place. Reply and
 * delete actions go to the inherited listener and invoker, and delete goes to login first when no
 * user is signed in.
 */
package com.fenralia.app.quanzi.adapter.comment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.user.model.UserInfo

class VideoCommentReplyHolder(
    context: Context,
    rootView: View,
) : BaseCommentHolder(context, rootView) {

    private var mContext = context
    lateinit var item: ReplyCommentItem
    var header_icon: ImageView = rootView.findViewById(R.id.header_icon)
    var commentUser: TextView = rootView.findViewById(R.id.commentUser)
    var layout_like: LinearLayout? = rootView.findViewById(R.id.layout_like)
    var likeAction: ImageView = rootView.findViewById(R.id.likeAction)
    var likeNum: TextView = rootView.findViewById(R.id.likeNum)
    val commentMainInfo: View = rootView.findViewById(R.id.commentMainInfo)
    var commentTime: TextView = rootView.findViewById(R.id.commentTime)

    // Getter renamed so it does not clash with getCommentContent(): String
    @get:JvmName("getCommentContent_2")
    var commentContent: TextView = rootView.findViewById(R.id.commentContent)
    val commentArea: TextView = rootView.findViewById(R.id.commentArea)
    /**
     * Text colours for the like count, chosen from the item's like state in setData and
     * onPraiseResult.
     */
    val likeColor = Color.parseColor("#FA3737")
    val unLikeColor = Color.parseColor("#979797")
    var cl_content: ConstraintLayout = rootView.findViewById(R.id.cl_content)

    fun setData(item: ReplyCommentItem) {
        this.item = item

        // When isShowDianZan() is false the whole like area is hidden, but the count and icon
        // below are still bound.
        if (isShowDianZan()) {
            layout_like?.visibility = View.VISIBLE
        } else {
            layout_like?.visibility = View.GONE
        }

        // The count is shown even at zero here, whereas onPraiseResult hides it when it reaches
        // zero.
        likeNum.text = item.supports.toString()

        header_icon.visibility = View.VISIBLE

        val info = item.avatar

        GlideUtils.loadUrl(
            info,
            header_icon,
            null,
            ContextCompat.getDrawable(header_icon.getContext(), R.drawable.default_head),
            false,
            true,
            null,
            true
        )

        commentUser.text = item.nickName

        var drawable: Drawable?
        if (item.issupport == 0) {
            likeNum.setTextColor(unLikeColor)
            drawable = header_icon.context.resources
                .getDrawable(R.drawable.common_like_no)
        } else {
            likeNum.setTextColor(likeColor)
            drawable = header_icon.context.resources
                .getDrawable(R.drawable.common_like_yes)
        }

        // Passing this makes the holder itself the click listener, so BaseCommentHolder must
        // implement View.OnClickListener.
        commentMainInfo.setOnClickListener(this)
        commentContent.setOnClickListener(this)
        likeAction.setImageDrawable(drawable)
        likeAction.setOnClickListener { performPraiseRule() }
        commentTime.text = item.create_format
        commentContent.text = item.content
    }

    override fun onShowCommentDialog() {
        // Copies this reply's issupport flag into pKey on the shared CommentPopFactroy instance.
        CommentPopFactroy.getInstance().pKey = item.issupport
    }

    override fun getUid(): String {
        return item.uid
    }

    override fun getCommentContent(): String {
        return item.content
    }

    override fun getCommentUserName(): String {
        return item.nickName
    }

    override fun getCommentUserAvatar(): String {
        return item.avatar
    }

    override fun getCommentPublishDate(): String {
        return item.create
    }

    override fun getCommentId(): String {
        return item.reply_id
    }

    override fun getCommentType(): Int {
        return 4
    }

    override fun isSupport(): Boolean {
        return item.issupport == 1
    }

    override fun getContentTextView(): TextView {
        return commentContent
    }

    /**
     * Changes the view and the item together; for example, supports 3 with isPraise true becomes 4
     * with issupport 1, and supports 1 with isPraise false becomes 0, which hides likeNum.
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum.setTextColor(likeColor)
            val drawable =
                itemView.resources.getDrawable(R.drawable.common_like_yes)
            likeAction.setImageDrawable(drawable)
            item.supports = item.supports + 1
            item.issupport = 1
        } else {
            likeNum.setTextColor(unLikeColor)
            val drawable1 =
                itemView.resources.getDrawable(R.drawable.common_like_no)
            likeAction.setImageDrawable(drawable1)
            item.supports = item.supports - 1
            item.issupport = 0
        }
        // A count of zero or below sets the text to "0" and hides the number.
        if (item.supports > 0) {
            likeNum.text = "${item.supports}"
            likeNum.visibility = View.VISIBLE
        } else {
            likeNum.text = "0"
            likeNum.visibility = View.GONE
        }
    }

    override fun onReply() {
        // With no listener set, the safe call does nothing.
        commentReplyListener?.onCommentReply(item)
    }

    /**
     * Only a logged-in user can delete, and the reply_id and current user id go to commentInvoker,
     * which is skipped if null; otherwise intoLogin() runs.
     */
    override fun onDelete() {
        if (UserInfo.getUserInfo(mContext)
                .isLogin
        ) {
            commentInvoker?.deleteComment(item.reply_id, UserInfo.getUserInfo(mContext).userid)
        } else {
            intoLogin()
        }
    }


}
