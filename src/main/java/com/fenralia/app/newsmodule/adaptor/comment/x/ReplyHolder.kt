/*
 * Binds one ReplyCommentItem to a reply row and keeps the row and the item in step as the user
 * likes or deletes it. setPrivateInfo must run before setData, because the reply-detail flag picks
 * the layout mode: indent, avatar and like controls. setData sets like visibility in several
 * passes, and isShowDianZan has the final say. The base-class getters read the lateinit item, so
 * they need setData to have run first. onPraiseResult changes both the views and the item's like
 * fields.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.core.content.ContextCompat
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.details.MediaAuthorDetailActivity

class ReplyHolder(itemView: View) : BaseCommentHolder(itemView) {

    var header_icon: ImageView = itemView.findViewById(R.id.header_icon)
    var commentUser: TextView = itemView.findViewById(R.id.commentUser)
    var textReply: TextView = itemView.findViewById(R.id.textReply)
    var likeAction: ImageView = itemView.findViewById(R.id.likeAction)
    var likeNum: TextView = itemView.findViewById(R.id.likeNum)
    var commentTime: TextView = itemView.findViewById(R.id.commentTime)
    var replyTag: TextView = itemView.findViewById(R.id.replyTag)
    var commentContent: TextView = itemView.findViewById(R.id.commentContent)
    var commentMainInfo: View = itemView.findViewById(R.id.commentMainInfo)
    var replyNickname: TextView = itemView.findViewById(R.id.replyNickname)
    /**
     * Defaults to false, which gives the compact row: a wide indent, no avatar and no like
     * controls, until setPrivateInfo(true) is called.
     */
    private var isReplyDetail = false
    /**
     * When true, setData hides both the reply label and the replied-to nickname.
     */
    var hideHuifuName = false

    /**
     * Assigned only in setData; any getter below that runs earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: ReplyCommentItem

    val backColor = Color.parseColor("#fffbfbfb")
    var mainColor = Color.parseColor("#3385FF")
    val color = Color.parseColor("#666666")

    /**
     * Fonts are applied once per holder, not per bind, because the same views are reused for each
     * item bound to this holder.
     */
    init {
        setTextViewFont(commentUser)
        textReply?.run { setTextViewFont(this) }
        likeNum.run { setTextViewFont(this) }
        commentTime?.run { setTextViewFont(this) }
        commentContent.run { setTextViewFont(this) }
        replyNickname?.run { setTextViewFont(this) }
    }

    fun setData(item: ReplyCommentItem) {
        // The lambda captures this bind's item, so each rebind replaces the listener; the author
        // page opens only for a non-empty uid, with author_id sent as an empty string.
        header_icon.setOnClickListener {
            val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            if (!TextUtils.isEmpty(item.uid)) {
                intent.putExtra("user_id", item.uid)
                intent.putExtra("author_id", "")
                Log.e("user_id", item.uid)
                itemView.context.startActivity(intent)
            }

        }
        this.item = item
        // First visibility pass only; the reply-detail, microLive, combined and isShowDianZan
        // checks below can all override it.
        if (isSpider) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        } else {
            likeNum.visibility = View.VISIBLE
            likeAction.visibility = View.VISIBLE
        }
        if (isSpider) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
        if (microLive) {
            header_icon.visibility = View.GONE
        }
        // Reply-detail rows get the smaller dimen15 start margin and a visible avatar; other rows
        // get dimen58 and no avatar. The layout params are edited in place and then reassigned so
        // the view lays itself out again.
        if (isReplyDetail) {
            likeAction.visibility = View.VISIBLE
            (commentMainInfo.layoutParams as LayoutParams).run {
                marginStart = itemView.resources.getDimensionPixelOffset(R.dimen.dimen15)
                commentMainInfo.layoutParams = this
            }
            header_icon.visibility = View.VISIBLE
            // If the placeholder drawable resolves to null, no avatar load is started.
            ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login)
                ?.let { drawable -> header_icon.load(item.avatar, drawable) }
        } else {
            likeAction.visibility = View.GONE
            likeNum.visibility = View.GONE
            header_icon.visibility = View.GONE
            (commentMainInfo.layoutParams as LayoutParams).run {
                marginStart = itemView.resources.getDimensionPixelOffset(R.dimen.dimen58)
                commentMainInfo.layoutParams = this
            }
        }
        if (microLive) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
        replyTag.visibility = View.GONE
        // The like icon is shown only in reply-detail mode and not for isSpider or microLive;
        // isShowDianZan can still hide it later.
        if (isReplyDetail && !isSpider && !microLive) {
            likeAction.visibility = View.VISIBLE
        } else {
            likeAction.visibility = View.GONE
        }
        commentUser.text = item.nickName

        if (hideHuifuName) {
            textReply.visibility = View.GONE
            replyNickname.visibility = View.GONE
        } else {
            replyNickname.text = item.reply_nickname
            textReply.visibility = View.VISIBLE
            replyNickname.visibility = View.VISIBLE
        }

        // Only 0 counts as not liked for styling; any other value gets the red, checked style,
        // although isSupport() is true only for exactly 1.
        if (item.issupport == 0) {
            likeNum.setTextColor(ContextCompat.getColor(itemView.context, R.color.yl_gray))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_normal)
        } else {
            likeNum.setTextColor(ContextCompat.getColor(itemView.context, R.color.yl_red))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_checked)
        }
        // The count follows the icon's visibility, so it appears only where the icon does.
        likeNum.visibility = likeAction.visibility
        // A count of 0 or less shows the "赞" label instead of a number; 3 shows "3".
        if(item.supports<=0){
            likeNum.text="赞"
        }else{
            likeNum.text = item.supports.toString()
        }
        likeAction.setOnClickListener {
            performPraiseRule()
        }
        val builder = SpannableStringBuilder()
        // The holder itself handles taps on the content and on the main info block.
        commentContent.setOnClickListener(this)
        commentMainInfo.setOnClickListener(this)
        // With an address the line reads "create_format · address"; without one it shows
        // create_format alone.
        if(!TextUtils.isEmpty(item.address)){
            commentTime.text = "${item.create_format} · ${item.address}"
        }else{
            commentTime.text = item.create_format
        }
        builder.append(item.content)
        commentContent.text = builder

        // For componentWidget 1011 or 1012, the time is moved to the right of the nickname and
        // aligned to its bottom; the old below-constraint is cleared with UNSET.
        if(componentWidget == 1012 || componentWidget == 1011){
            (commentTime.layoutParams as LayoutParams).run {
                startToEnd = R.id.commentUser
                topToBottom = LayoutParams.UNSET
                bottomToBottom = R.id.commentUser
                commentTime.layoutParams = this
            }
        }

        // Last pass: when isShowDianZan is false, the like controls are hidden whatever the
        // earlier passes set.
        if(!isShowDianZan) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
    }

    override fun onShowCommentDialog() {
    }

    /**
     * Only stores the flag; it takes effect on the next setData.
     */
    fun setPrivateInfo(replyDetail: Boolean) {
        this.isReplyDetail = replyDetail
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

    /**
     * Returns the raw create value, not the create_format text shown in the row.
     */
    override fun getCommentPublishDate(): String {
        return item.create
    }

    override fun getCommentId(): String {
        return item.reply_id
    }

    override fun isSupport(): Boolean {
        return item.issupport == 1
    }

    override fun getContentTextView(): TextView {
        return commentContent
    }

    /**
     * Updates the item in place so that a later rebind shows the same state. Liking from 0 gives 1
     * and shows "1"; unliking from 1 gives 0 and shows "赞". Only the liked branch forces the count
     * visible.
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum.visibility = View.VISIBLE
            likeNum.setTextColor(ContextCompat.getColor(itemView.context, R.color.yl_red))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_checked)
            item.supports += 1
            item.issupport = 1
        } else {
            likeNum.setTextColor(ContextCompat.getColor(itemView.context, R.color.yl_gray))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_normal)
            item.supports -= 1
            item.issupport = 0
        }

        likeNum.text =  if(item.supports>0)  item.supports.toString() else "赞"
    }

    override fun onReply() {
        commentReplyListener?.onCommentReply(item)
    }

    /**
     * A logged-in user deletes by reply_id, the same id that getCommentId returns; otherwise the
     * login flow starts.
     */
    override fun onDelete() {
        if (UserInfo.getUserInfo(itemView.context).isLogin) {
            commentInvoker?.deleteComment(
                item.reply_id, UserInfo.getUserInfo(itemView.context).userid
            )
        } else {
            // 未登录
            intoLogin()
        }
    }

    override fun getCommentType(): Int {
        return 4
    }
}
