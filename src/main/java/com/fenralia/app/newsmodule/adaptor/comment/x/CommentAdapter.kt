/*
 * Shows one mixed list of comments, replies, a reply-count tag row and more-replies rows in a
 * RecyclerView, picking a holder for each item by its class. Callers fill dataList and the config
 * fields. Each bind pushes those values into the holder, together with a dialog and an upvote
 * invoker that init builds once and every holder shares. When the invoker reports back, its
 * callback shows a toast and, on success, posts EventBus events so other screens can refresh. The
 * header flag set through isReplyListHeader decides whether a removal event is also posted.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.bean.OnCommentRemove
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyAllTag
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import org.greenrobot.eventbus.EventBus

class CommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RefreshAdapter {
    /**
     * Items must be NewsCommentItem, ReplyCommentItem, ReplyAllTag or MoreReplyItem, because every
     * other class maps to type 4 and is cast to MoreReplyItem when bound.
     */
    var dataList: MutableList<Any> = ArrayList<Any>()
    private var serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo
    var newsTitle: String? = null
    var componentWidget = -1
    var mShareUrl: String? = null
    var microLive = false
    var isSpider = false
    var isReplyDetail = false
    var isReplyListHeader = false
    var type = 1
    var allSize = 0
    var address: String? = null
    var isShowDianZan = true
    var isShareVisible = true
    var commentReplyListener: CommentReplyListener? = null
    var mShareViewHolder: ShareViewHolder? = null
    var hideHuifuName = false
    var areaTypes: Array<String>? = null
    /**
     * Built once in init and handed to every comment and reply holder on bind, so all rows share
     * one dialog.
     */
    private var pressCommentShowDialog: PressCommentShowDialog?
    private var commentInvoker: UpvoteCommentDataInvoker

    /**
     * Rebinds every row, so changes to the config fields show only after this call or another
     * notify.
     */
    override fun onRefreshData() {
        notifyDataSetChanged()
    }

    /**
     * 是否是评论回复列表的开头
     */
    override fun isReplyListHeader(is_replyList_header: Boolean) {
        // Read by the invoker's success callback. That callback resets it to false after each
        // successful result.
        isReplyListHeader = is_replyList_header
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            // getItemViewType only returns 1 to 4. The else branch falls back to the more-replies
            // holder.
            1, 2, 3, 4 -> {
                val view: View
                viewHolder = if (viewType == 3) {
                    view = LayoutInflater.from(context).inflate(getLayout(3), parent, false)
                    ReplyAllTagHolder(view)
                } else if (viewType == 4) {
                    view = LayoutInflater.from(context).inflate(getLayout(4), parent, false)
                    MoreReplyHolder(view)
                } else if (viewType == 2) {
                    view = LayoutInflater.from(context).inflate(getLayout(2), parent, false)
                    ReplyHolder(view)
                } else {
//评论
                    view = LayoutInflater.from(context).inflate(getLayout(1), parent, false)
                    CommentHolder(view)
                }
            }
            else -> {
                val view: View = LayoutInflater.from(context).inflate(getLayout(4), parent, false)
                viewHolder = MoreReplyHolder(view)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentHolder) {
            val newsCommentItem: NewsCommentItem = dataList.get(position) as NewsCommentItem
            // Holders are recycled across positions, so the settings are applied again on every
            // bind instead of once at creation.
            holder.isShowDianZan = isShowDianZan
            holder.isShareVisible = isShareVisible
            holder.setBaseInfo(this, serverInfo, pressCommentShowDialog, commentReplyListener, mShareViewHolder, commentInvoker, areaTypes, newsTitle, mShareUrl, microLive, isSpider, componentWidget)
            holder.setData(newsCommentItem)
        } else if (holder is ReplyHolder) {
            val newsCommentItem: ReplyCommentItem = dataList.get(position) as ReplyCommentItem
            holder.isShowDianZan = isShowDianZan
            holder.isShareVisible = isShareVisible
            // Only reply rows get hideHuifuName and the reply-detail flag. Comment rows ignore
            // them.
            holder.hideHuifuName = hideHuifuName
            holder.setBaseInfo(this, serverInfo, pressCommentShowDialog, commentReplyListener, mShareViewHolder, commentInvoker, areaTypes, newsTitle, mShareUrl, microLive, isSpider, componentWidget)
            holder.setPrivateInfo(isReplyDetail)
            holder.setData(newsCommentItem)
        } else if (holder is MoreReplyHolder) {
            // The adapter's type field goes only to this holder.
            val newsCommentItem: MoreReplyItem = dataList.get(position) as MoreReplyItem
            holder.isShowDianZan = isShowDianZan
            holder.isShareVisible = isShareVisible
            holder.setData(newsCommentItem, newsTitle, mShareUrl, isSpider, microLive, type)
        } else if (holder is ReplyAllTagHolder) {
            // The tag row shows only the adapter-wide allSize, not any data from its item.
            holder.setData(allSize)
        }
    }

    /**
     * For example, a ReplyCommentItem at a position gives 2, which onCreateViewHolder turns into a
     * ReplyHolder with item_comment_2.
     */
    override fun getItemViewType(position: Int): Int {
        val obj: Any = dataList.get(position)
        return if (obj is NewsCommentItem) {
            1
        } else if (obj is ReplyCommentItem) {
            2
        } else if (obj is ReplyAllTag) {
            3
        } else {
            4
        }
    }

    private fun getLayout(type: Int): Int {
        // Type 4, and any value other than 1 to 3, keeps this default layout.
        var layout = R.layout.item_comment_3
        when (type) {
            1 -> layout = R.layout.item_comment_1
            2 -> layout = R.layout.item_comment_2
            3 -> layout = R.layout.item_comment_reply_tag
            4 -> {}
        }
        return layout
    }

    init {
        serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this.context)
        // Area types are parsed only when is_area is 1. For example, an area_type of "a,b" becomes
        // ["a", "b"]. A null or blank value leaves areaTypes null.
        if (serverInfo.is_area == 1) {
            val area_type: String? = serverInfo.area_type
            if (area_type != null) {
                if (!area_type.isBlank()) {
                    areaTypes = area_type.split(",").toTypedArray()
                }
            }
        }
        pressCommentShowDialog = PressCommentShowDialog(context)
        commentInvoker = UpvoteCommentDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver) {
                // On a true state it toasts, posts OnCommentUpdate, and posts OnCommentRemove as
                // well only when the header flag is set.
                if (data.state) {
                    ToastUtil.show(context, "删除成功")
                    EventBus.getDefault().post(OnCommentUpdate())
                    if (isReplyListHeader) {
                        EventBus.getDefault().post(OnCommentRemove())
                    }
                    isReplyListHeader = false
                } else {
                    // Falls back to a generic error toast when the server sends no message.
                    if (TextUtils.isEmpty(data.message)) {
                        ToastUtil.show(context, "未知错误")
                    } else {
                        ToastUtil.show(context, data.message)
                    }
                }
            }

            // A failed call only shows a toast. It posts no event and leaves isReplyListHeader
            // unchanged.
            override fun fault(data: Any) {
                ToastUtil.show(context, "删除失败")
            }
        })
    }
}
