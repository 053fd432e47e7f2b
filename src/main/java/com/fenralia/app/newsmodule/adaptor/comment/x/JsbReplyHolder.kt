/*
 * Binds one reply into a recycler row and gives the reply's fields to BaseCommentHolder through
 * the getter overrides. setPrivateInfo and hideHuifuName are read by setData, so they must be set
 * before it runs. setData also reads the inherited flags isSpider, microLive, isShowDianZan and
 * componentWidget to decide which like, avatar and reply-to views show and where the time sits.
 * setData stores the item that every getter and handler reads, so none of them may run before the
 * first bind. onPraiseResult keeps the stored item's supports and issupport in step with the like
 * views.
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.load
import com.fenralia.app.dialog.CommentChooseDialog
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.DisplayUtils
import com.track.TYReportManager
import com.lanmelor.details.MediaAuthorDetailActivity

class JsbReplyHolder(itemView: View) : BaseCommentHolder(itemView) {
    /**
     * Set at the start of each setData; because it is lateinit, reading it before then throws.
     */
    lateinit var item: ReplyCommentItem
    /**
     * When true, setData hides textReply and replyNickname; otherwise replyNickname shows
     * item.reply_nickname.
     */
    var hideHuifuName = false
    /**
     * Only writable through setPrivateInfo; while it is false, setData hides likeAction, and
     * likeNum then copies that state.
     */
    private var isReplyDetail = false
    var header_icon: ImageView = itemView.findViewById(R.id.header_icon);
    var commentUser: TextView = itemView.findViewById(R.id.commentUser);


    var time: TextView = itemView.findViewById(R.id.time);
    val more: ImageView = itemView.findViewById(R.id.more)
    var textReply: TextView = itemView.findViewById(R.id.textReply);
    var likeAction: ImageView = itemView.findViewById(R.id.likeAction);
    var likeNum: TextView = itemView.findViewById(R.id.likeNum);
    var commentTime: TextView = itemView.findViewById(R.id.commentTime);
    var replyTag: TextView = itemView.findViewById(R.id.replyTag);
    var commentContent: TextView = itemView.findViewById(R.id.commentContent);
    var commentMainInfo: View = itemView.findViewById(R.id.commentMainInfo);
    var replyNickname: TextView = itemView.findViewById(R.id.replyNickname);

    init {
        setTextViewFont( commentUser)
        textReply?.let { setTextViewFont(it) }
        likeNum?.let { setTextViewFont(it) }
        commentTime?.let { setTextViewFont(it) }
        commentContent.let { setTextViewFont(it) }
        replyNickname?.let { setTextViewFont(it) }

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

    override fun isSupport(): Boolean {
        return item.issupport == 1
    }

    override fun getUid(): String {
        return item.uid
    }

    override fun getContentTextView(): TextView {
        return commentContent
    }

    /**
     * Applies a praise result to the views and to item, so a later bind of the same item shows the
     * new count. Example: supports 3 with isPraise true becomes 4 in red text; supports 1 with
     * isPraise false becomes 0, which shows the fixed label.
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum!!.visibility = View.VISIBLE
            likeNum!!.setTextColor(Color.parseColor("#FE4A45"))
            likeAction!!.setImageResource(R.drawable.icon_comment_v2_like_checked)
            item.supports += 1
            item.issupport = 1
        } else {
            likeNum!!.setTextColor(Color.parseColor("#FF999999"))
            likeAction!!.setImageResource(R.drawable.icon_comment_v2_like_normal)
            item.supports +=-1
            item.issupport = 0
        }
        likeNum!!.text = if (item.supports > 0) "${item.supports}" else "赞"
    }

    /**
     * Visibility is set several times in sequence and the last write wins, so the order of these
     * blocks decides what is shown. In particular, likeNum follows likeAction's visibility at the
     * praise-state step, and both may be hidden again by the isShowDianZan check near the end.
     */
    fun setData(item: ReplyCommentItem) {
        this.item = item
        // isSpider hides both like views; otherwise they start out visible, but the steps below
        // can hide them again.
        if (isSpider) {
            likeNum!!.visibility = View.GONE
            likeAction!!.visibility = View.GONE
        } else {
            likeNum!!.visibility = View.VISIBLE
            likeAction!!.visibility = View.VISIBLE
        }
        if (isSpider) {
            likeNum!!.visibility = View.GONE
            likeAction!!.visibility = View.GONE
        }
        if (microLive) {
            header_icon!!.visibility = View.GONE
        }
        // Reply-detail mode shifts commentMainInfo by the dimen8 start margin. Both branches then
        // show header_icon and load item.avatar with the login logo as placeholder, which undoes
        // the microLive hide just above.
        if (isReplyDetail) {
            likeAction!!.visibility = View.VISIBLE
            val layoutParams = commentMainInfo.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = itemView.resources.getDimensionPixelOffset(R.dimen.dimen8)
            commentMainInfo.layoutParams = layoutParams
            header_icon!!.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login)
            drawable?.let {
                header_icon?.let { it1 -> load(it1, item.avatar, it) }
            }
        } else{
            likeAction!!.visibility = View.GONE
            likeNum!!.visibility = View.GONE
            header_icon!!.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login)
            drawable?.let {
                header_icon?.let { it1 -> load(it1, item.avatar, it) }
            }
        }

        if (microLive) {
            likeNum!!.visibility = View.GONE
            likeAction!!.visibility = View.GONE
        }

        // The like button is shown only in reply-detail mode and not for isSpider or microLive;
        // otherwise it stays hidden.
        replyTag!!.visibility = View.GONE
        if (isReplyDetail && !isSpider && !microLive) {
            likeAction!!.visibility = View.VISIBLE
        } else {
            likeAction!!.visibility = View.GONE
        }

        commentUser.text = item.nickName
        if (hideHuifuName) {
            textReply!!.visibility = View.GONE
            replyNickname!!.visibility = View.GONE
        } else {
            replyNickname!!.text = item.reply_nickname
            textReply!!.visibility = View.VISIBLE
            replyNickname!!.visibility = View.VISIBLE
        }

        // With an address, the time reads create_format, a middle dot and the address; with an
        // empty or null address it reads only create_format.
        if (!TextUtils.isEmpty(item.address)) {
            time?.text = "${item.create_format} · ${item.address}"
        } else {
            time?.text = item.create_format
        }

        // 举报
        more?.setOnClickListener {
            // The dialog opens at the screen position of the tapped more icon. Its comment action
            // calls onReply. Its report action sends reply_id and content to both report managers,
            // then passes reply_id to commentPopupListener if one is set.
            CommentChooseDialog(itemView.context, R.style.MyDialogStyle, DisplayUtils.getLocation(it),
                    comment = {
                        onReply()
                    }, report = {
                        BeaconReportManager.getInstance().complaint_comment(item.reply_id.toString(), item.reply_id.toString(), item.content)
                        TYReportManager.getInstance()
                                .reportInqueue(item.content, item.reply_id.toString())
                        commentPopupListener?.report(item.reply_id)
                    })
                    .show()
        }

        // Here any issupport other than 0 draws the liked red state, while isSupport above counts
        // only 1.
        if (item.issupport == 0) {
            likeNum!!.setTextColor(Color.parseColor("#FF999999"))
            likeAction!!.setImageResource(R.drawable.icon_comment_v2_like_normal)
        } else {
            likeNum!!.setTextColor(Color.parseColor("#FE4A45"))
            likeAction!!.setImageResource(R.drawable.icon_comment_v2_like_checked)
        }
        // For example, reply-detail mode with neither isSpider nor microLive leaves both like
        // views visible here; any other mix leaves both gone.
        likeNum!!.visibility = likeAction!!.visibility
        // Zero or fewer supports shows the fixed label. For example, 0 gives the label and 12
        // gives "12".
        if (item.supports <= 0) {
            likeNum!!.text = "赞"
        } else {
            likeNum!!.text = "${item.supports}"
        }
        // Listeners are set again on every bind, so a recycled row acts on the item it currently
        // shows.
        likeAction?.setOnClickListener {
            performPraiseRule()
        }


        val spannableStringBuilder = SpannableStringBuilder()
        // This holder is the click listener for both views, through the onClick override below.
        commentContent!!.setOnClickListener(this)
        commentMainInfo.setOnClickListener(this)
        commentTime!!.text = item.create_format


        spannableStringBuilder.append(item.content)
        commentContent!!.text = spannableStringBuilder
        // For componentWidget 1011 or 1012, commentTime moves to the end of commentUser and lines
        // up with its bottom. -1 is ConstraintLayout's unset value, which removes the topToBottom
        // link.
        if (componentWidget == 1012 || componentWidget == 1011) {
            val layoutParams = commentTime!!.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToEnd = R.id.commentUser
            layoutParams.topToBottom = -1
            layoutParams.bottomToBottom = R.id.commentUser
            commentTime!!.layoutParams = layoutParams
        }
        if (!isShowDianZan) {
            likeNum!!.visibility = View.GONE
            likeAction!!.visibility = View.GONE
        }

        // Opens MediaAuthorDetailActivity with user_id set to item.uid and an empty author_id;
        // when the uid is empty, the tap does nothing.
        header_icon?.setOnClickListener {
            var intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            if (!TextUtils.isEmpty(item.uid)) {
                intent.putExtra("user_id", item.uid)
                intent.putExtra("author_id", "")
                Log.e("user_id", item.uid)
                itemView.context.startActivity(intent)
            }
        }

    }

    val color = Color.parseColor("#666666")
    val backColor = Color.parseColor("#fffbfbfb")
    var mainColor = Color.parseColor("#3385FF")

    override fun onClick(v: View?) {

    }

    /**
     * Passes the whole item to commentReplyListener; nothing happens when no listener is set.
     */
    override fun onReply() {
        commentReplyListener?.onCommentReply(item)
    }

    /**
     * Deleting needs a logged-in user. In that case reply_id and the current user id go to
     * commentInvoker; otherwise intoLogin is called.
     */
    override fun onDelete() {
        if (UserInfo.getUserInfo(itemView.context).isLogin) {
            commentInvoker?.deleteComment(
                item.reply_id,
                UserInfo.getUserInfo(itemView.context).userid)
        } else {
            intoLogin()
        }
    }

    override fun getCommentType(): Int {
        return 4
    }

    override fun onShowCommentDialog() {}
    /**
     * Must run before setData, which reads isReplyDetail for the margin and like visibility. The
     * flag stays in effect for later binds until it is set again.
     */
    fun setPrivateInfo(isReplyDetail: Boolean) {
        this.isReplyDetail = isReplyDetail
    }
}
