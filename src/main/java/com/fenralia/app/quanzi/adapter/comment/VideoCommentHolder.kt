/*
 * Binds one NewsCommentItem to a comment row. setData fills in the avatar, name, time, text,
 * author and top badges and the like icon and count, and registers the holder itself as the click
 * listener on the info block and the text. The flags setData reads (isShowDianZan, isSpider,
 * microLive, componentWidget) and the listener, invoker and refreshAdapter fields are not declared
 * in this class. The overrides expose the bound item's fields. onPraiseResult, onReply and
 * onDelete write like results back into the item or pass reply and delete requests on. item is
 * lateinit, so every override needs setData to have run first.
 */
package com.fenralia.app.quanzi.adapter.comment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.user.model.UserInfo

class VideoCommentHolder(context: Context, itemView: View) : BaseCommentHolder(context, itemView) {
    /**
     * Set only by setData. Every override reads it, so calling one on an unbound holder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: NewsCommentItem
    val header_icon: ImageView = itemView.findViewById<View>(R.id.header_icon) as ImageView
    val commentMainInfo: View = itemView.findViewById(R.id.commentMainInfo)
    val commentUser: TextView = itemView.findViewById<View>(R.id.commentUser) as TextView
    val mAuthorLogo: ImageView = itemView.findViewById<View>(R.id.authorLogo) as ImageView
    val mTopLogo: ImageView = itemView.findViewById<View>(R.id.top_logo) as ImageView
    /**
     * Cast to a nullable type, so a layout without this view yields null, and every use goes
     * through ?. and skips it.
     */
    var layout_like: LinearLayout? = itemView.findViewById<View>(R.id.layout_like) as LinearLayout?
    val likeNum: TextView = itemView.findViewById<View>(R.id.likeNum) as TextView
    val likeAction: ImageView = itemView.findViewById<View>(R.id.likeAction) as ImageView
    val commentArea: TextView = itemView.findViewById<View>(R.id.commentArea) as TextView
    val commentTime: TextView = itemView.findViewById<View>(R.id.commentTime) as TextView
    // The getter is renamed so it does not clash with getCommentContent(), which returns the text
    @get:JvmName("getCommentContentView")
    val commentContent: TextView = itemView.findViewById<View>(R.id.commentContent) as TextView
    val footerLine: View? = itemView.findViewById(R.id.footerLine)
    /**
     * Count colours for the liked and not-liked states; setData and onPraiseResult both switch
     * between them.
     */
    val likeColor: Int = Color.parseColor("#FA3737")
    val unLikeColor: Int = Color.parseColor("#979797")
    val seeAll: TextView? = itemView.findViewById<View>(R.id.seeAll) as TextView?

    fun setData(item: NewsCommentItem, isReplyDetail: Boolean) {
        this.item = item
        // The like block is shown or hidden on every bind, so a recycled row does not keep the
        // previous row's choice.
        if (isShowDianZan) {
            layout_like?.visibility = View.VISIBLE
        } else {
            layout_like?.visibility = View.GONE
        }
        if (isReplyDetail) {
            footerLine?.visibility = View.VISIBLE
            seeAll?.visibility = View.VISIBLE
        }
        // Either flag hides the count and the like icon together, on top of the layout_like choice
        // above.
        if (isSpider || microLive) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
        // Only these two widget values get the twelve-size text style; any other value keeps the
        // layout's own sizes and colours.
        if (componentWidget == 1012 || componentWidget == 1011) {
            setViewStyle()
        }
        // The holder itself is the listener; its onClick is not declared in this class.
        commentMainInfo.setOnClickListener(this)
        commentContent.setOnClickListener(this)
        GlideUtils.loadUrl(item.avatar, header_icon, null, ContextCompat.getDrawable(header_icon.context, R.drawable.default_head), false, true, null, true)
        commentContent.text = item.content
        commentTime.text = item.created_format + " "
        commentUser.text = item.nickname
        // The author badge shows only for the exact string "1"; null or any other value hides it.
        if ("1" == item.addUserLeaveFlag) {
            mAuthorLogo.visibility = View.VISIBLE
        } else {
            mAuthorLogo.visibility = View.GONE
        }
        if (item.isTopFlag) {
            mTopLogo.visibility = View.VISIBLE
        } else {
            mTopLogo.visibility = View.GONE
        }
        likeNum.text = item.supports.toString()
        // This branch runs after setViewStyle, so the like or unlike colour it sets replaces the
        // count colour that setViewStyle applied.
        if (item.issupport == 0) {
            val drawable: Drawable = header_icon.context.resources.getDrawable(R.drawable.common_like_no)
            likeAction.setImageDrawable(drawable)
            likeNum.setTextColor(unLikeColor)
        } else {
            val drawable: Drawable = itemView.context.resources.getDrawable(R.drawable.common_like_yes)
            likeAction.setImageDrawable(drawable)
            likeNum.setTextColor(likeColor)
        }
        // Tapping the icon runs performPraiseRule, which is not declared in this class.
        likeAction.setOnClickListener { performPraiseRule() }
    }

    /**
     * Counterpart to setData's isReplyDetail branch, which only ever makes the footer line
     * visible.
     */
    fun hideFootLine() {
        footerLine?.visibility = View.GONE
    }

    private fun setViewStyle() {
        val density = itemView.resources.displayMetrics.density
        // getDimension returns pixels and setTextSize(Float) takes sp, so dividing by density
        // turns the dimension back into its plain number. For example, 36 px at density 3 becomes
        // 12.
        commentUser.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / density)
        commentUser.setTextColor(itemView.resources.getColor(R.color._333))
        commentContent.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / density)
        commentContent.setTextColor(itemView.resources.getColor(R.color._666))
        commentTime.setTextSize(itemView.resources.getDimension(R.dimen.textsize_twelve) / density)
        commentTime.setTextColor(itemView.resources.getColor(R.color._999))
        likeNum.setTextColor(itemView.resources.getColor(R.color._666))
    }

    override fun onShowCommentDialog() {
        // Stores the row's like state in the shared CommentPopFactroy instance's pKey, where it
        // stays until another row overwrites it.
        CommentPopFactroy.getInstance().pKey = item.issupport
    }

    override fun getUid(): String {
        return item.uid
    }

    override fun getCommentContent(): String {
        return item.content
    }

    override fun getCommentUserName(): String {
        return item.nickname
    }

    override fun getCommentUserAvatar(): String {
        return item.avatar
    }

    override fun getCommentPublishDate(): String {
        return item.created
    }

    override fun getCommentId(): String {
        return item.commentid.toString()
    }

    override fun getContentTextView(): TextView? {
        return commentContent
    }

    override fun isSupport(): Boolean {
        // Only 1 counts as liked here, while setData draws any non-zero value as liked.
        return item.issupport == 1
    }

    /**
     * Changes the icon, the colour and the item's own counters, so a later rebind of the same item
     * shows the new state. Example: unliking at supports 1 gives 0, so the text becomes "0" and is
     * hidden; liking at 4 gives 5, which stays visible.
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum.setTextColor(likeColor)
            likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_yes))
            item.supports = item.supports + 1
            item.issupport = 1
        } else {
            likeNum.setTextColor(unLikeColor)
            likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_no))
            item.supports = item.supports - 1
            item.issupport = 0
        }
        if (item.supports > 0) {
            likeNum.text = item.supports.toString() + ""
            likeNum.visibility = View.VISIBLE
        } else {
            likeNum.text = "0"
            likeNum.visibility = View.GONE
        }
    }

    override fun onReply() {
        // Does nothing when no reply listener is set.
        if (commentReplyListener != null) {
            commentReplyListener!!.onCommentReply(item)
        }
    }

    override fun onDelete() {
        // When not logged in, no delete runs and intoLogin is called instead.
        if (UserInfo.getUserInfo(itemView.context).isLogin) {
            // refreshAdapter is told whether this comment heads a reply list before the delete
            // request goes out.
            refreshAdapter?.isReplyListHeader(item.isReplyListHeader)
            if (commentInvoker != null) {
                commentInvoker!!.deleteComment(item.commentid.toString(), UserInfo.getUserInfo(itemView.context).userid)
            }
        } else {
            intoLogin()
        }
    }

    override fun getCommentType(): Int {
        return 3
    }

}
