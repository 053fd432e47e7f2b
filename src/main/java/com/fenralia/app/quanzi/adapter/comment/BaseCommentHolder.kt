/*
 * Provides the shared behaviour of a comment row in a RecyclerView: subclasses supply the
 * comment's data, its text view, its praised state and how to show the long-press dialog, while
 * this base handles location text, the dialog's actions and praise requests. The adapter is
 * expected to call setBaseInfo before binding, because setAreaGrade and performPraiseRule
 * dereference serverInfo with !!. A click on the comment body opens pressCommentShowDialog and
 * registers this holder as its select listener, so the dialog's choices come back through
 * onPraise, onShare, onSharePoster and onCopy. Praise results return to the subclass through
 * onPraiseResult.
 */
package com.fenralia.app.quanzi.adapter.comment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.collect.AcquisitionManager
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.CommentShareTask
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem
import com.fenralia.app.newsmodule.adaptor.comment.x.RefreshAdapter
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

import org.greenrobot.eventbus.EventBus

abstract class BaseCommentHolder(context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener, CommentPopFactroy.OnSelectListener {

    /**
     * Context used for login, user lookup, toasts, string resources and the clipboard; it may or
     * may not be an Activity, which the share paths only log.
     */
    private val mContext: Context

    var refreshAdapter: RefreshAdapter? = null

    var serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo? = null

    var pressCommentShowDialog: PressCommentShowDialog? = null

    var commentReplyListener: CommentReplyListener? = null

    var mShareViewHolder: ShareViewHolder? = null

    var commentInvoker: UpvoteCommentDataInvoker? = null

    var areaTypes: Array<String>? = null

    var newsTitle: String? = null

    var mShareUrl: String? = null

    var microLive = false

    var isSpider = false

    /**
     * Default -1; setAreaGrade returns early for the values 1011 and 1012.
     */
    var componentWidget = -1

    var isShowDianZan = true

    /**
     * Not assigned by setBaseInfo, so it stays true unless set directly; when false the dialog's
     * share entry is hidden whatever mShareUrl holds.
     */
    var isShareVisible = true

    init {
        mContext = context
    }

    /**
     * Copies every argument into the matching field; isShowDianZan falls back to true when
     * omitted, and isShareVisible is left as it was.
     */
    fun setBaseInfo(
        refreshAdapter: RefreshAdapter?,
        serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo,
        pressCommentShowDialog: PressCommentShowDialog?,
        commentReplyListener: CommentReplyListener?,
        mShareViewHolder: ShareViewHolder?,
        commentInvoker: UpvoteCommentDataInvoker?,
        areaTypes: Array<String>?,
        newsTitle: String?,
        mShareUrl: String?,
        microLive: Boolean,
        isSpider: Boolean,
        componentWidget: Int,
        isShowDianZan: Boolean = true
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
        this.isShowDianZan = isShowDianZan
    }

    fun intoLogin() {
        LoginUtils.invokeLogin(mContext)
    }

    abstract fun onShowCommentDialog()

    abstract val commentId: String?

    abstract val commentType: Int

    abstract val uid: String?

    abstract val commentUserName: String?

    abstract val commentUserAvatar: String?

    abstract val commentContent: String?

    abstract val commentPublishDate: String?

    abstract val contentTextView: TextView

    /**
     * The current praised state; performPraiseRule reads it to choose between the support and
     * cancel requests.
     */
    abstract val isSupport: Boolean

    abstract fun onPraiseResult(isPraise: Boolean)

    /**
     * Builds the location label by walking areaTypes in order and appending the part of the
     * comma-separated areaGrade that each code selects ("1" to "4" pick parts 0 to 3). Example:
     * areaGrade "A,A,C" with areaTypes ["1","2","3"] appends "A", skips the repeated second part,
     * then appends "C", giving "AC". The view is only written and made visible when the result is
     * not blank; otherwise it is left untouched.
     */
    fun setAreaGrade(areaGrade: String?, locationView: TextView) {
        if (microLive) {
            return
        }
        // These widget types never show the location
        if (componentWidget == 1012 || componentWidget == 1011) {
            return
        }
        // Location is shown only when the server config has is_area equal to 1 and areaGrade has
        // non-blank text.
        if (serverInfo!!.is_area == 1 && areaGrade != null && !areaGrade.isBlank()) {
            // A limit of 0 drops trailing empty parts, so "A,B," yields two parts; the size checks
            // below skip codes whose part is missing.
            val strings = areaGrade.split(",".toRegex(), limit = 0).toTypedArray()
            if (areaTypes != null) {
                val buffer = StringBuffer()
                for (i in areaTypes!!.indices) {
                    if (areaTypes!![i] == "1") {
                        if (strings.isNotEmpty()) {
                            buffer.append(strings[0])
                        }
                    } else if (areaTypes!![i] == "2") {
                        if (strings.size > 1) {
                            // When the second part equals the first, it is skipped only if the
                            // first two codes are "1" then "2", which means the first part was
                            // already appended; otherwise it is still appended.
                            if (strings[0] == strings[1]) {
                                // Skip the second level when it repeats the first one already shown
                                if (areaTypes!![0] == "1" && areaTypes!![1] == "2") {
                                    continue
                                }
                                buffer.append(strings[1])
                            } else {
                                buffer.append(strings[1])
                            }
                        }
                    } else if (areaTypes!![i] == "3") {
                        if (strings.size > 2) {
                            buffer.append(strings[2])
                        }
                    } else if (areaTypes!![i] == "4") {
                        if (strings.size > 3) {
                            buffer.append(strings[3])
                        }
                    }
                }
                val str = buffer.toString()
                if (!str.isBlank()) {
                    locationView.text = buffer.toString()
                    locationView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            // Both the info area and the content text open the same dialog; the subclass prepares
            // it first, then this holder sets itself as the listener and adjusts the dialog's
            // entries before showing it.
            R.id.commentMainInfo, R.id.commentContent -> {
                onShowCommentDialog()
                pressCommentShowDialog?.selectListen = this

                // Delete is offered only to a logged-in user whose id matches the comment author's
                // uid.
                if (UserInfo.getUserInfo(mContext).isLogin) {
                    pressCommentShowDialog?.setDeleteVisible(UserInfo.getUserInfo(mContext).userid == uid)
                } else {
                    pressCommentShowDialog?.setDeleteVisible(false)
                }

                if (isShareVisible) {
                    // Sharing is offered only when allowed by isShareVisible and mShareUrl is
                    // non-empty.
                    pressCommentShowDialog?.setShareVisible(!TextUtils.isEmpty(mShareUrl))
                } else {
                    pressCommentShowDialog?.setShareVisible(false)
                }
                pressCommentShowDialog?.show()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onPraise() {
        performPraiseRule()
    }

    override fun onShare() {
        // Both a share holder and a URL are needed; otherwise a toast says this kind of comment
        // cannot be shared.
        if (mShareViewHolder != null && mShareUrl != null) {
            val item = ShareCommentItem.create(
                newsTitle, mShareUrl,
                commentContent, commentPublishDate, commentUserName, commentUserAvatar
            )
            val posterShareBean =
                AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).share_poster
            // Poster mode is on only when the app config has a share_poster entry whose is_poster
            // equals 1.
            val isPoster = !(posterShareBean == null || posterShareBean.is_poster != 1)
            Log.d("APPTAG", "BaseCommentHolder->mContext:" + (mContext is Activity))
            CommentShareTask(mContext, mShareViewHolder, item, isPoster)
        } else {
            ToastUtil.show(mContext, "问答评论无法分享")
        }
    }

    override fun onSharePoster() {
        if (mShareViewHolder != null && mShareUrl != null) {
            val item = ShareCommentItem.create(
                newsTitle, mShareUrl,
                commentContent, commentPublishDate, commentUserName, commentUserAvatar
            )
            Log.d("APPTAG", "BaseCommentHolder->mContext:" + (mContext is Activity))
            // Always requests the poster form; unlike onShare, nothing is shown when the share
            // holder or URL is missing.
            CommentShareTask(mContext, mShareViewHolder, item, true)
        }
    }

    override fun onCopy() {
        try {
            // Copies the text currently displayed in contentTextView rather than commentContent;
            // any exception is printed and no toast is shown.
            val cm = ClipData.newPlainText("text", contentTextView.text.toString())
            val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(cm)
            ToastUtil.show(mContext, R.string.copycommenttips)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logged-out users are sent to login instead. An already supported comment is cancelled only
     * when the server config's cancelSupport is 1; in every other case a support request is sent.
     */
    fun performPraiseRule() {
        if (!UserInfo.isLogin(mContext)) {
            intoLogin()
            return
        }
        if (isSupport) {
            if (serverInfo!!.cancelSupport == 1) {
                performCancelPraise()
            } else {
                performPraise()
            }
        } else {
            performPraise()
        }
    }

    private fun performPraise() {
        val user = UserInfo.getUserInfo(mContext)
        // Only a successful response whose state is true updates the row, records a favor event
        // with the comment id and content, and shows the success toast; a false state shows the
        // failure toast, while Failure and otherData are ignored.
        DataInvokeUtil.commentSupport(commentId, user.userid, commentType,
            object : LoadNetworkBack<ReplyListHelper?> {
                override fun otherData(result: String?) {}
                override fun Failure(obj: Any?) {}
                override fun Success(result: ReplyListHelper?) {
                    if (result != null && result.state) {
                        onPraiseResult(true)
                        AcquisitionManager.getInstance().favor(
                            user,
                            commentId, "", "", "", commentContent
                        )
                        ToastUtil.show(mContext, R.string.dianzan_true)
                    } else {
                        ToastUtil.show(mContext, R.string.dianzan_fail)
                    }
                }
            }, ReplyListHelper())
    }

    /**
     * On a true state this reports the cancel to the subclass and posts OnCommentUpdate on the
     * default EventBus, which the support path does not do; network failures are ignored.
     */
    private fun performCancelPraise() {
        val userInfo = UserInfo.getUserInfo(mContext)
        DataInvokeUtil.commentCancelSupport(commentId, userInfo.userid, commentType,
            object : LoadNetworkBack<ReplyListHelper?> {
                override fun otherData(result: String?) {}
                override fun Failure(obj: Any?) {}
                override fun Success(result: ReplyListHelper?) {
                    if (result != null && result.state) {
                        Toast.makeText(
                            mContext,
                            mContext.getString(R.string.dianzan_fase),
                            Toast.LENGTH_SHORT
                        ).show()
                        onPraiseResult(false)
                        EventBus.getDefault().post(OnCommentUpdate())
                    } else {
                        Toast.makeText(
                            mContext,
                            mContext.getString(R.string.cancel_dianzan_fase),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }, ReplyListHelper())
    }
}
