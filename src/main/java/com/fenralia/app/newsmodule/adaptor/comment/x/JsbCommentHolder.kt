/*
 * Binds one comment row from a NewsCommentItem and wires the row's actions: like, accept as best
 * answer, the more menu (reply or report), avatar tap to open the author's page, and delete. The
 * view references are looked up once in init, and setData must run before any override that reads
 * item, since item is lateinit. setData decides visibility from the item and from flags held by
 * BaseCommentHolder (isSpider, microLive, innerType, resolvedState, isShowDianZan). Like results
 * come back through onPraiseResult, which updates both the views and the item's counters, so a
 * rebind shows the same state.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.dialog.CommentChooseDialog
import com.fenralia.app.dialog.TextDialog
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.DisplayUtils
import com.lanmelor.details.MediaAuthorDetailActivity

class JsbCommentHolder(itemView: View) : BaseCommentHolder(itemView) {

    val header_icon: CircularImageViewX
    val commentMainInfo: View
    val bestAnswer: ImageView
    val commentUser: TextView
    val time: TextView
    val accept: TextView

    val more: ImageView//更多
    val mAuthorLogo: ImageView
    val mTopLogo: ImageView
    val likeNum: TextView
    val likeAction: ImageView
    val commentArea: TextView
    val commentTime: TextView
    private val commentContent: TextView
    val replyNum: TextView
    val line: View
    /**
     * Set by setData; any getter below that runs before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: NewsCommentItem
    /**
     * Read only during setData, so setPrivateInfo has to be called before binding for it to take
     * effect.
     */
    private var isReplyDetail = false
    var mainColor = 0

    override fun getCommentContent(): String = item.content

    override fun getCommentType(): Int = 3

    fun setPrivateInfo(isReplyDetail: Boolean) {
        this.isReplyDetail = isReplyDetail
    }

    val commentContentView: TextView get() = commentContent

    init {
        header_icon = itemView.findViewById(R.id.header_icon)
        commentMainInfo = itemView.findViewById(R.id.commentMainInfo)
        bestAnswer = itemView.findViewById(R.id.best_answer)
        commentUser = itemView.findViewById(R.id.commentUser)
        time = itemView.findViewById(R.id.time)
        accept = itemView.findViewById(R.id.accept)

        more = itemView.findViewById(R.id.more)
        mAuthorLogo = itemView.findViewById(R.id.authorLogo)
        mTopLogo = itemView.findViewById(R.id.top_logo)
        likeNum = itemView.findViewById(R.id.likeNum)
        likeAction = itemView.findViewById(R.id.likeAction)
        commentArea = itemView.findViewById(R.id.commentArea)
        commentTime = itemView.findViewById(R.id.commentTime)
        commentContent = itemView.findViewById(R.id.commentContent)
        replyNum = itemView.findViewById(R.id.replyNum)
        line = itemView.findViewById(R.id.line)
        // Tint applied to the top badge in setData.
        mainColor = Color.parseColor("#3385FF")
        setTextViewFont(commentUser)
        setTextViewFont(likeNum)
        setTextViewFont(commentArea)
        setTextViewFont(commentTime)
        setTextViewFont(commentContent)
        setTextViewFont(replyNum)
    }

    fun setData(item: NewsCommentItem) {
        this.item = item

        // Once hidden here, likeNum is made visible again by the reset further down; likeAction
        // is shown again here for other comments.
        if (isSpider||microLive){//灌水评论、微直播不显示点赞
            likeNum.visibility=View.GONE
            likeAction.visibility=View.GONE
        } else {
            likeAction.visibility=View.VISIBLE
        }

        commentMainInfo.setOnClickListener(this)
        commentContent.setOnClickListener(this)
        // The default drawable and zero background color are set before load so the avatar has a
        // placeholder while item.avatar loads.
        header_icon.defaultBackGroundColor = 0
        header_icon.defaultRes = R.drawable.new_user_logo_login
        header_icon.setDefaultRes()
        header_icon.load(item.avatar)

        // The location is appended only when present, e.g. "3分钟前" and "上海" give "3分钟前 · 上海",
        // otherwise just "3分钟前".
        if (!TextUtils.isEmpty(item.address)) {
            time.text = item.created_format + " · " + item.address
        } else {
            time.text = item.created_format
        }

        ///判断是否显示采纳
        val user=UserInfo.getUserInfo(itemView.context)
        // The accept button appears only when innerType is not 2, the article author id from the
        // listener equals the logged-in user's id, and resolvedState is not 1; a missing listener
        // makes the comparison against null, which hides it.
        if (innerType == 2) {
            accept.visibility = View.GONE
        } else if (commentPopupListener?.articleUserId() == user.userid) {//自己是否是文章作者
            if(resolvedState==1){//已经采纳了
                accept.visibility = View.GONE
            }else{
                accept.visibility = View.VISIBLE
            }
        } else {
            accept.visibility = View.GONE
        }

        if (item.prop1 == "accepted") {
            bestAnswer.visibility = View.VISIBLE
        } else {
            bestAnswer.visibility = View.GONE
        }

        // Accepting needs confirmation: the listener's accept call runs only from the dialog's
        // callback, with this comment's id, text, uid and nickname.
        accept.setOnClickListener {
            val acceptDialog = TextDialog(
                itemView.context,
                R.style.MyDialogStyle
            ) {
                if (commentPopupListener != null) {
                    commentPopupListener!!.accept(
                        item.id.toString(),
                        item.content,
                        item.uid,
                        item.nickname
                    )
                }
            }
            acceptDialog.show()
        }

        // The first callback replies and the second reports; the beacon event gets commentid in
        // three slots, while the report itself uses item.id.
        more.setOnClickListener { v -> // 更多功能：回复、举报
            CommentChooseDialog(
                itemView.context,
                R.style.MyDialogStyle,
                DisplayUtils.getLocation(v),
                {
                    onReply()
                },
                {
                    BeaconReportManager.getInstance().reply_comment(
                        item.commentid.toString(),
                        item.content,
                        item.commentid.toString(),
                        item.commentid.toString()
                    )
                    commentPopupListener?.report(item.id.toString())
                }).show()
        }

        // 点击头像进入主页
        header_icon.setOnClickListener { v ->
            val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            // Without a uid the tap does nothing; author_id is sent empty so the detail screen
            // resolves the author by user_id.
            if (!TextUtils.isEmpty(item.uid)) {
                intent.putExtra("user_id", item.uid)
                intent.putExtra("author_id", "")
                Log.e("user_id",item.uid)
                itemView.context.startActivity(intent)
            }
        }


        commentContent.text = item.content
        commentTime.text =
            (if (item.created_format != null) item.created_format.trim() else null) + " · "
        commentUser.text = item.nickname
        if ("1" == item.addUserLeaveFlag ){
            mAuthorLogo.visibility = View.VISIBLE
        }else{
            mAuthorLogo.visibility = View.GONE
        }


        // The badge's own background drawable is tinted with mainColor instead of loading a
        // colored asset.
        if (item.isTopFlag) {
            mTopLogo.background = Utility.tintDrawable(mainColor,mTopLogo.background)
            mTopLogo.visibility = View.VISIBLE
        }else{
            mTopLogo.visibility = View.GONE
        }
        // issupport 0 means not liked; any other value draws the liked icon and red count.
        if (item.issupport==0) {
            likeNum.setTextColor(Color.parseColor("#FF999999"))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_normal)
        } else {
            likeNum.setTextColor(Color.parseColor("#FE4A45"))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_checked)
        }


        // A zero or negative count shows the word "赞" instead of a number, e.g. supports 0 shows
        // "赞" and supports 5 shows "5".
        likeNum.visibility = View.VISIBLE
        if (item.supports<=0) {
            likeNum.text = "赞"
        }else{
            likeNum.text = item.supports.toString()
        }

        // e.g. reply 4 shows "4回复".
        replyNum.text = item.reply.toString() + "回复"
        // In the reply detail view the separator line replaces the reply count.
        if (isReplyDetail) {
            line.visibility = View.VISIBLE
            replyNum.visibility = View.GONE
        }

        likeAction.setOnClickListener {
            performPraiseRule()//点赞功能
        }
        // Checked last so it overrides every earlier visibility choice for the like count and
        // icon.
        if(!isShowDianZan){
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
    }


    /**
     * getDimension returns pixels; dividing by density turns them back into the units the textSize
     * setter expects.
     */
    private fun setViewStyle() {
        val scale = itemView.resources.displayMetrics.density
        commentUser.textSize =
            itemView.resources.getDimension(R.dimen.textsize_twelve) / scale
        commentUser.setTextColor(itemView.resources.getColor(R.color._333))
        commentContent.textSize = itemView.resources.getDimension(R.dimen.textsize_twelve) / scale
        commentContent.setTextColor(itemView.resources.getColor(R.color._666))
        commentTime.textSize = itemView.resources.getDimension(R.dimen.textsize_twelve) / scale
        commentTime.setTextColor(itemView.resources.getColor(R.color._999))
        likeNum.setTextColor(itemView.resources.getColor(R.color._666))
    }


    override fun onClick(v: View?) {}

    override fun onShowCommentDialog() {
        // Passes this comment's like state to the shared popup factory before the popup is built.
        CommentPopFactroy.getInstance().pKey = item.issupport
    }

    override fun getUid(): String  = item.uid

    override fun getCommentUserName(): String  = item.nickname

    override fun getCommentUserAvatar(): String  = item.avatar

    override fun getCommentPublishDate(): String  =item.created

    override fun getCommentId(): String {
        return item.commentid.toString()
    }

    override fun getContentTextView(): TextView  = commentContent

    override fun isSupport(): Boolean = item.issupport == 1

    /**
     * Updates the item as well as the views so a later setData redraws the same count; e.g.
     * supports 1 unliked becomes 0 and the label falls back to "赞".
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum.visibility = View.VISIBLE
            likeNum.setTextColor(Color.parseColor("#FE4A45"))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_checked)
            item.supports = item.supports + 1
            item.issupport = 1
        }else{
            likeNum.setTextColor(Color.parseColor("#FF999999"))
            likeAction.setImageResource(R.drawable.icon_comment_v2_like_normal)
            item.supports = item.supports - 1
            item.issupport = 0
        }
        likeNum.text = if (item.supports>0) item.supports.toString() else "赞"
    }

    override fun onReply() {
        if (commentReplyListener != null) {
            commentReplyListener!!.onCommentReply(item)
        }
    }

    /**
     * A logged-out user is sent to login instead of deleting. refreshAdapter learns whether the
     * comment heads the reply list before commentInvoker deletes it by commentid and the current
     * user id.
     */
    override fun onDelete() {
        if (UserInfo.getUserInfo(itemView.context).isLogin) {
            if (refreshAdapter != null) { //判断删除的评论是否为该list列表的头评论
                refreshAdapter!!.isReplyListHeader(item.isReplyListHeader)
            }
            if (commentInvoker != null) {
                commentInvoker!!.deleteComment(
                    item.commentid.toString(),
                    UserInfo.getUserInfo(itemView.context).userid
                )
            }
        } else {
            intoLogin()
        }
    }
}
