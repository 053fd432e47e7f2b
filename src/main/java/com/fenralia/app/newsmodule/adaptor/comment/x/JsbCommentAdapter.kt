/*
 * Shows a mixed list of comments, replies, a reply-count tag and more-replies rows in a
 * RecyclerView. getItemViewType maps each element's runtime class to a code from 1 to 4.
 * onCreateViewHolder turns that code into a layout through getLayout and builds the matching
 * holder. onBindViewHolder copies the adapter's shared settings into the holder before binding the
 * element. The init block parses area types and builds one UpvoteCommentDataInvoker, whose
 * callback reports delete results and posts EventBus events. Callers fill dataList, set the public
 * flags, then call onRefreshData.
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
import com.fenralia.app.dialog.CommentPopupListener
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

class JsbCommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RefreshAdapter {
    /**
     * The class of each element picks its view type and cast. An element that is not
     * NewsCommentItem, ReplyCommentItem or ReplyAllTag is cast to MoreReplyItem.
     */
    var dataList: MutableList<Any> = mutableListOf()
    private val serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
    /**
     * init fills this only when is_area is 1 and area_type is non-blank; otherwise it stays null
     * unless a caller sets it.
     */
    var areaTypes: Array<String>? = null
    private val pressCommentShowDialog: PressCommentShowDialog = PressCommentShowDialog(context)
    /**
     * Assigned in init and shared by every comment and reply holder through setBaseInfo.
     */
    private lateinit var commentInvoker: UpvoteCommentDataInvoker
    var commentReplyListener: CommentReplyListener? = null
    var mShareViewHolder: ShareViewHolder? = null
    var newsTitle: String? = null
    var mShareUrl: String? = null
    var isSpider = false
    /**
     * Only the reply-all-tag holder reads this count.
     */
    var allSize = 0
    /**
     * The delete-success callback reads this flag and then resets it to false, so OnCommentRemove
     * is posted once per setting.
     */
    var isReplyListHeader = false
    private var commentPopupListener: CommentPopupListener? = null
    var componentWidget = -1
    /**
     * Passed only to the more-replies holder.
     */
    var type = 1
    var microLive = false
    var isShowDianZan = true
    var isShareVisible = true
    var isReplyDetail = false
    var innerType = 0
    var hideHuifuName = false
    /**
     * resolvedState and innerType reach only comment holders, not reply holders.
     */
    var resolvedState = 0

    fun setCommentPopupListener(listener: CommentPopupListener) {
        this.commentPopupListener = listener
    }

    /**
     * viewType comes from getItemViewType. Any value outside 1 to 3 gets the more-replies holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val itemView = LayoutInflater.from(context).inflate(getLayout(1), parent, false)
                JsbCommentHolder(itemView)
            }
            2 -> {
                val itemView = LayoutInflater.from(context).inflate(getLayout(2), parent, false)
                JsbReplyHolder(itemView)
            }
            3 -> {
                val itemView = LayoutInflater.from(context).inflate(getLayout(3), parent, false)
                JsbReplyAllTagHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(getLayout(4), parent, false)
                JsbMoreReplyHolder(itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The flags are assigned before setBaseInfo and setData, so they are in place when the item is
     * bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is JsbCommentHolder) {
            holder.isShowDianZan = isShowDianZan
            holder.isShareVisible = isShareVisible
            holder.setBaseInfo(this, serverInfo, pressCommentShowDialog, commentReplyListener, mShareViewHolder, commentInvoker, areaTypes, newsTitle, mShareUrl, microLive, isSpider, componentWidget, commentPopupListener, resolvedState, innerType)
            holder.setData(dataList[position] as NewsCommentItem)
        } else if (holder is JsbReplyHolder) {
            holder.isShowDianZan = isShowDianZan
            holder.isShareVisible = isShareVisible
            holder.hideHuifuName = hideHuifuName
            holder.setBaseInfo(this, serverInfo, pressCommentShowDialog, commentReplyListener, mShareViewHolder, commentInvoker, areaTypes, newsTitle, mShareUrl, microLive, isSpider, componentWidget, commentPopupListener)
            // Called after setBaseInfo and before setData; reply holders get the detail flag here
            // instead of through setBaseInfo.
            holder.setPrivateInfo(isReplyDetail)
            holder.setData(dataList[position] as ReplyCommentItem)
        } else if (holder is JsbMoreReplyHolder) {
            holder.isShowDianZan = isShowDianZan
            holder.isShareVisible = isShareVisible
            holder.setData(dataList[position] as MoreReplyItem, newsTitle, mShareUrl, isSpider, microLive, type)
        } else if (holder is JsbReplyAllTagHolder) {
            // The tag holder receives only allSize, not its list element.
            holder.setData(allSize)
        }
    }

    /**
     * For example, [NewsCommentItem, ReplyCommentItem, ReplyCommentItem, MoreReplyItem] yields 1,
     * 2, 2, 4.
     */
    override fun getItemViewType(position: Int): Int {
        val o = dataList[position]
        return when (o) {
            is NewsCommentItem -> {
                1
            }
            is ReplyCommentItem -> {
                2
            }
            is ReplyAllTag -> {
                3
            }
            else -> {
                4
            }
        }
    }

    /**
     * Code 4 and any unknown code both map to jsb_item_comment_3.
     */
    private fun getLayout(type: Int): Int {
        return when (type) {
            1 -> R.layout.jsb_item_comment_1
            2 -> R.layout.jsb_item_comment_2
            3 -> R.layout.jsb_item_comment_reply_tag
            else -> R.layout.jsb_item_comment_3
        }
    }

    /**
     * Runs after the property initializers above it, because Kotlin runs them in textual order, so
     * serverInfo is already loaded.
     */
    init {
        // Area types come as a comma-separated list from the server config
        if (serverInfo.is_area == 1) {
            val areaType = serverInfo.area_type
            if (areaType != null && areaType.isNotBlank()) {
                // Splitting "a,b" gives ["a", "b"]. Parts are not trimmed, so "a, b" keeps the
                // leading space on its second entry.
                areaTypes = areaType.split(",").toTypedArray()
            }
        }
        commentInvoker = UpvoteCommentDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver) {
                // On success the callback shows a toast and posts OnCommentUpdate. It also posts
                // OnCommentRemove when this adapter was marked as a reply-list header.
                if (data.state) {
                    ToastUtil.show(context, "删除成功")
                    EventBus.getDefault().post(OnCommentUpdate())
                    if (isReplyListHeader) {
                        EventBus.getDefault().post(OnCommentRemove())
                    }
                    isReplyListHeader = false
                } else {
                    // Falls back to a fixed error text when the server message is empty.
                    ToastUtil.show(context, if (TextUtils.isEmpty(data.message)) "未知错误" else data.message)
                }
            }

            // A fault only shows a toast; isReplyListHeader is left unchanged here.
            override fun fault(data: Any) {
                ToastUtil.show(context, "删除失败")
            }
        })
    }

    /**
     * Redraws every row; no per-item change notice is sent.
     */
    override fun onRefreshData() {
        notifyDataSetChanged()
    }

    override fun isReplyListHeader(isReplyListHeader: Boolean) {
        this.isReplyListHeader = isReplyListHeader
    }
}
