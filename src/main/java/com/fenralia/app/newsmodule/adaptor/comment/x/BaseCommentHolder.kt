/*
 * Binds the shared behaviour of a comment row in a RecyclerView; concrete subclasses supply the
 * comment's data and UI hooks through the abstract getters and callbacks. setBaseInfo must run
 * before the row is used, because later code dereferences serverInfo with !! and reads the share,
 * dialog and invoker references it stores. A tap on the row opens pressCommentShowDialog and
 * registers this holder as its select listener, so the popup's praise, share, poster and copy
 * actions call back into this class. Praise goes through performPraiseRule, which checks login and
 * config, then calls the server and reports the outcome to the subclass through onPraiseResult.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.collect.AcquisitionManager
import com.fenralia.app.assembly.interfaces.IJsonParsable
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.toastCenterV2
import com.fenralia.app.dialog.CommentPopupListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.CommentShareTask
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.track.TYReportManager

abstract class BaseCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    , View.OnClickListener
    , CommentPopFactroy.OnSelectListener {
    var resolvedState = 0
    var refreshAdapter: RefreshAdapter? = null
    var serverInfo: ServerAppConfigInfo? = null
    var pressCommentShowDialog: PressCommentShowDialog? = null
    var commentReplyListener: CommentReplyListener? = null
    var mShareViewHolder: ShareViewHolder? = null
    var commentInvoker: UpvoteCommentDataInvoker? = null
    var areaTypes: Array<String>? = null
    var newsTitle: String? = null
    var address: String? = null

    var innerType: Int = 0
    var mShareUrl: String? = null
    var microLive = false
    var isSpider = false
    // Copies every dependency and per-list flag onto the holder in one call. The defaults mean
    // that if a caller omits the last three arguments, commentPopupListener becomes null and
    // resolvedState and innerType become 0.
    fun setBaseInfo(
        refreshAdapter: RefreshAdapter?, serverInfo: ServerAppConfigInfo,
        pressCommentShowDialog: PressCommentShowDialog?, commentReplyListener: CommentReplyListener?,
        mShareViewHolder: ShareViewHolder?, commentInvoker: UpvoteCommentDataInvoker?,
        areaTypes: Array<String>?, newsTitle: String?, mShareUrl: String?,
        microLive: Boolean, isSpider: Boolean, componentWidget: Int,
        commentPopupListener: CommentPopupListener? = null, resolvedState: Int = 0,
        innerType: Int = 0
    ) {
        this.refreshAdapter = refreshAdapter
        this.serverInfo = serverInfo
        this.pressCommentShowDialog = pressCommentShowDialog
        this.commentReplyListener = commentReplyListener
        this.mShareViewHolder = mShareViewHolder
        this.commentInvoker = commentInvoker
        this.areaTypes = areaTypes
        this.newsTitle = newsTitle
        this.mShareUrl = mShareUrl
        this.microLive = microLive
        this.isSpider = isSpider
        this.componentWidget = componentWidget
        this.commentPopupListener = commentPopupListener
        this.resolvedState = resolvedState
        this.innerType = innerType
    }

    abstract fun getCommentType(): Int
    abstract fun getCommentId(): String
    abstract fun getCommentPublishDate(): String
    abstract fun getCommentUserAvatar(): String
    abstract fun getCommentUserName(): String
    abstract fun getCommentContent(): String
    abstract fun isSupport(): Boolean

    /**
     * 点赞的 结果
     *
     * @param result
     */
    abstract fun onPraiseResult(result: Boolean)

    /**
     * 点击显示 评论弹窗
     */
    abstract fun onShowCommentDialog()
    abstract fun getUid(): String?
    abstract fun getContentTextView(): TextView
    // Starts at -1, so setAreaGrade's early return for 1011 or 1012 does not apply until
    // setBaseInfo assigns one of those values.
    var componentWidget = -1
    var isShowDianZan = true
    var isShareVisible = true
    var commentPopupListener: CommentPopupListener? = null

    /**
     * 显示和设置 属地内容
     *
     * @param areaGrade 属地 数据内容
     * @param locationView
     */
    fun setAreaGrade(areaGrade: String?, locationView: TextView) {
        // Hidden first so that every early return, and every case that builds an empty string,
        // leaves the view gone instead of showing the text of a previously bound comment.
        locationView.visibility = View.GONE
        if (microLive) {
            return
        }
        if (componentWidget == 1012 || componentWidget == 1011) {
            return
        }
        // The location is shown only when the server config turns it on and the comma-separated
        // grade has content. A null areaTypes also shows nothing.
        if (serverInfo!!.is_area == 1 && !areaGrade.isNullOrBlank()) {
            val st = areaGrade.split(",".toRegex()).toTypedArray()
            if (areaTypes != null) {
                val s = StringBuffer()
                // areaTypes lists which comma-separated fields to join, in order; "1" to "4" pick
                // fields 0 to 3, and a field is skipped when the grade has too few parts. For
                // example, areaTypes ["1","2"] with "X,Y,Z" gives "XY".
                for (i in areaTypes!!.indices) {
                    if (areaTypes!![i] == "1" && st.isNotEmpty()) {
                        s.append(st[0])
                    } else if (areaTypes!![i] == "2" && st.size > 1) {
                        // Skips the second field when it repeats the first and areaTypes begins
                        // with "1","2". For example, "X,X" gives "X" instead of "XX". If either
                        // condition fails, the second field is appended.
                        if (st[0] != st[1] || areaTypes!![0] != "1" || areaTypes!![1] != "2") {
                            s.append(st[1])
                        }
                    } else if (areaTypes!![i] == "3" && st.size > 2) {
                        s.append(st[2])
                    } else if (areaTypes!![i] == "4" && st.size > 3) {
                        s.append(st[3])
                    }
                }
                if (!s.toString().isBlank()) {
                    locationView.text = s.toString()
                    locationView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commentMainInfo, R.id.commentContent -> {
                //点击展开评论面板
                onShowCommentDialog()
                // Routes the popup's onPraise, onShare, onSharePoster and onCopy back to this
                // holder, so the dialog acts on whichever row was tapped last.
                pressCommentShowDialog?.selectListen = this
                // Delete is offered only when the logged-in user wrote this comment. When nobody
                // is logged in, setDeleteVisible is not called, so the dialog keeps its previous
                // delete setting.
                if (UserInfo.getUserInfo(itemView.context).isLogin) {
                    pressCommentShowDialog?.setDeleteVisible(
                        UserInfo.getUserInfo(itemView.context).userid == getUid()
                    )
                }

                //判断是否开启了 分享功能
                val config =
                    AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).otherFunction
                // Sharing counts as enabled when at least one of the three share channels has a
                // positive value.
                val isOpenShare =
                    if (config.share.wechat > 0 || config.share.weibo > 0 || config.share.qq > 0) true else false
                // Share appears only when this list allows it, sharing is enabled, and a share URL
                // is present.
                if (isShareVisible) {
                    pressCommentShowDialog?.setShareVisible(isOpenShare && !TextUtils.isEmpty(mShareUrl))
                } else {
                    pressCommentShowDialog?.setShareVisible(false)
                }
                pressCommentShowDialog?.show()
            }
        }
    }

    override fun onPraise() {
        //执行 点赞 逻辑
        performPraiseRule()
    }

    override fun onShare() {
        // Both the share holder and the URL are needed to build and run the share task. Without
        // them, the user gets a toast and nothing else happens.
        if (mShareViewHolder == null || mShareUrl == null) {
            ToastUtil.show(itemView.context, "问答评论无法分享")
            return
        }
        val item = ShareCommentItem.create(
            newsTitle,
            mShareUrl,
            getCommentContent(),
            getCommentPublishDate(),
            getCommentUserName(),
            getCommentUserAvatar()
        )
        val share_poster =
            AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).share_poster
        //网站后台配置是否需要 开启 海报分享 模式
        val is_poster = share_poster != null && share_poster.is_poster == 1
        CommentShareTask(itemView.context, mShareViewHolder!!, item, is_poster)
    }

    override fun onSharePoster() {
        // Unlike onShare, this returns silently when the share holder or URL is missing.
        if (mShareViewHolder == null || mShareUrl == null) {
            return
        }
        val item = ShareCommentItem.create(
            newsTitle,
            mShareUrl,
            getCommentContent(),
            getCommentPublishDate(),
            getCommentUserName(),
            getCommentUserAvatar()
        )
        // Poster mode is forced on here, regardless of the server's is_poster setting.
        CommentShareTask(itemView.context, mShareViewHolder!!, item, true)
    }

    override fun onCopy() {
        try {
            // Copies the text currently shown in the subclass's content view, not the value of
            // getCommentContent.
            val copy_data = ClipData.newPlainText("text", getContentTextView().text.toString())
            val clipboardManager =
                itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(copy_data)
            itemView.context.toastCenterV2(itemView.context.getString(R.string.copycommenttips))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 执行点赞的
     */
    fun performPraiseRule() {
        // Logged-out users are sent to login, and no request is made.
        if (!UserInfo.isLogin(itemView.context)) {
            intoLogin()
            return
        }
        // When the comment is already supported, a second praise cancels it only if the server
        // config allows cancelling. Otherwise another support request is sent.
        if (isSupport()) {
            if (serverInfo!!.cancelSupport == 1) {
                //取消点赞
                performCancelPraise()
            } else {
                performPraise()
            }
        } else {
            performPraise()
        }
    }

    // Sends the support request. Only a successful reply with state true updates the UI through
    // onPraiseResult(true) and fires the favourite and analytics reports.
    private fun performPraise() {
        val userInfo = UserInfo.getUserInfo(itemView.context)
        DataInvokeUtil.commentSupport(
            getCommentId(),
            userInfo.getUserid(),
            getCommentType(),
            object : LoadNetworkBack<ReplyListHelper> {
                override fun Success(replyListHelper: ReplyListHelper) {
                    if (replyListHelper.state) {
                        onPraiseResult(true)
                        //点于收藏
                        AcquisitionManager.getInstance()
                            .favor(userInfo, getCommentId(), "", "", "", getCommentContent())
                        BeaconReportManager.getInstance().like_comment(
                            getCommentType().toString(),
                            getCommentContent(),
                            getCommentId()
                        )
                        // The comment's id and content fill both the target and parent slots of
                        // this report, labelled as a main comment.
                        TYReportManager.getInstance().support(
                            getCommentId(),
                            "主评论",
                            getCommentId(),
                            getCommentContent(),
                            getCommentId(),
                            getCommentContent(),
                            getCommentType()
                        )
                    } else {
                        // A reply with state false shows the server's error message, and
                        // onPraiseResult is not called.
                        Toast.makeText(itemView.context, replyListHelper.errorMsg, Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                // Network failures and non-JSON data are ignored, so the subclass gets no result
                // and its praise state stays unchanged.
                override fun Failure(obj: Any?) {}
                override fun otherData(data: String?) {}
            },
            ReplyListHelper() as IJsonParsable
        )
    }

    // Mirrors performPraise for withdrawing support. On success it shows a toast, tells the
    // subclass with onPraiseResult(false), and reports the unsupport.
    private fun performCancelPraise() {
        val userInfo = UserInfo.getUserInfo(itemView.context)
        DataInvokeUtil.commentCancelSupport(
            getCommentId(),
            userInfo.getUserid(),
            getCommentType(),
            object : LoadNetworkBack<ReplyListHelper> {
                override fun Success(replyListHelper: ReplyListHelper) {
                    if (replyListHelper.state) {
                        Toast.makeText(
                            itemView.context,
                            itemView.context.getString(R.string.dianzan_fase),
                            Toast.LENGTH_SHORT
                        ).show()
                        onPraiseResult(false)
                        TYReportManager.getInstance().unSupport(
                            getCommentId(),
                            "主评论",
                            getCommentId(),
                            getCommentContent(),
                            getCommentId(),
                            getCommentContent(),
                            getCommentType()
                        )
                    } else {
                        // A refused cancellation only shows a toast, and the subclass's praise
                        // state is left as it was.
                        Toast.makeText(
                            itemView.context,
                            itemView.context.getString(R.string.cancel_dianzan_fase),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // As with praise, failures and other data produce no feedback.
                override fun Failure(obj: Any?) {}
                override fun otherData(data: String?) {}
            },
            ReplyListHelper() as IJsonParsable
        )
    }

    // Shows a please-login toast before starting the login flow from this row's context.
    fun intoLogin() {
        ToastUtil.show(itemView.context, R.string.please_login)
        LoginUtils.invokeLogin(itemView.context)
    }
}
