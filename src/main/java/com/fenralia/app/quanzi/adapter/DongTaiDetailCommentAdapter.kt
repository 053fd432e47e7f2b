/*
 * Shows one flat RecyclerView list that mixes top-level comments, replies and "more replies" rows,
 * choosing the holder and layout from each element's runtime class. The constructor reads the
 * server config once, derives the area types, and builds one long-press dialog and one
 * upvote/delete invoker. Every bind hands these, along with the public display fields, to comment
 * and reply holders through setBaseInfo, so those fields must be set before the list binds. After
 * a successful delete the invoker posts OnCommentUpdate, and also OnCommentRemove if
 * isReplyListHeader was set through the RefreshAdapter callback, then clears that flag.
 */
package com.fenralia.app.quanzi.adapter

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
import com.fenralia.app.newsmodule.adaptor.comment.x.MoreReplyItem
import com.fenralia.app.newsmodule.adaptor.comment.x.RefreshAdapter
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.quanzi.adapter.comment.VideoCommentHolder
import com.fenralia.app.quanzi.adapter.comment.VideoCommentMoreReplyHolder
import com.fenralia.app.quanzi.adapter.comment.VideoCommentReplyHolder
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import org.greenrobot.eventbus.EventBus

class DongTaiDetailCommentAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RefreshAdapter {

    /**
     * Order matters: a comment's foot divider depends on the element after it, and any element
     * that is neither NewsCommentItem nor ReplyCommentItem is cast to MoreReplyItem when bound, so
     * it must be one.
     */
    var dataList: MutableList<Any> = ArrayList()
    private var serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo
    var newsTitle: String?=null
    var mShareUrl: String?=null
    var isReplyDetail = false
    var commentReplyListener: CommentReplyListener? = null
    private var commentInvoker: UpvoteCommentDataInvoker? = null
    private var pressCommentShowDialog: PressCommentShowDialog? = null
    var mShareViewHolder: ShareViewHolder? = null
    var isShareVisible = true
    var isSpider = false

    /**
     * Set by holders through isReplyListHeader(Boolean); read and reset to false only in the
     * invoker's success callback.
     */
    var isReplyListHeader = false

    var microLive = false

    /**
     * Stays null unless the server config has is_area == 1 and a non-blank area_type; for example
     * "a,b" becomes ["a", "b"].
     */
    var areaTypes: Array<String>? = null

    /**
     * Forwarded unchanged to every comment and reply holder in setBaseInfo.
     */
    var componentWidget = -1
    /**
     * Forwarded only to the more-replies holder, not to comment or reply holders.
     */
    var type =1
    init {
        // Read once here, so config changes after construction are not seen by this adapter.
        serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
        if (serverInfo.getIs_area()==1 && !serverInfo.getArea_type().isNullOrBlank()){
            areaTypes = serverInfo.getArea_type().split(",").toTypedArray();
        }
        // A single dialog shared by every holder, with its share entry switched off.
        pressCommentShowDialog = PressCommentShowDialog(this.context)
        pressCommentShowDialog?.setShareVisible(false)
        // The callbacks only report results: state true gives a success toast and events, state
        // false shows the server message or a generic error text when that message is empty, and
        // fault shows a failure toast.
        commentInvoker = UpvoteCommentDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver) {
                if (data.state) {
                    ToastUtil.show(context, "删除成功")

                    EventBus.getDefault()
                            .post(OnCommentUpdate())
                    // OnCommentRemove is posted only when a holder marked this delete as coming
                    // from the reply-list header.
                    if (isReplyListHeader) {
                        EventBus.getDefault()
                                .post(OnCommentRemove())
                    }
                    isReplyListHeader = false
                } else {
                    ToastUtil.show(
                            context,
                            if (TextUtils.isEmpty(data.message)) "未知错误" else data.message
                    )
                }
            }

            override fun fault(data: Any) {
                ToastUtil.show(context, "删除失败")
            }
        })
    }


    /**
     * View types 1 and 2 map to their holders; any other type, normally 3, gives the more-replies
     * holder with the type-3 layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                VideoCommentHolder(
                        context,
                        LayoutInflater.from(context)
                                .inflate(getLayout(1), parent, false)
                )
            }
            2 -> {
                VideoCommentReplyHolder(
                        context,
                        LayoutInflater.from(context)
                                .inflate(getLayout(2), parent, false)
                )
            }
            else ->{
                VideoCommentMoreReplyHolder(context,
                    LayoutInflater.from(context)
                        .inflate(getLayout(3), parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoCommentHolder) {
            holder.setShareVisible(isShareVisible)
            holder.setBaseInfo(this, serverInfo,pressCommentShowDialog,commentReplyListener,mShareViewHolder,commentInvoker,areaTypes,newsTitle,mShareUrl,microLive,isSpider,componentWidget,false)
            holder.setData(dataList[position] as NewsCommentItem,isReplyDetail)
            //如果下一条数据是评论的回复，那么就隐藏当前评论数据的foot分割线
            if (position + 1 < dataList.size && dataList[position + 1] is ReplyCommentItem) {
                holder.hideFootLine()
            }
        } else if (holder is VideoCommentReplyHolder) {
            // Both branches set visibility, so a recycled reply holder never keeps the previous
            // row's state.
            if ((dataList[position] as ReplyCommentItem).isShow){
                holder.cl_content.visibility =View.VISIBLE
            }else{
                holder.cl_content.visibility =View.GONE
            }
            holder.setShareVisible(isShareVisible)
            holder.setBaseInfo(this, serverInfo,pressCommentShowDialog,commentReplyListener,mShareViewHolder,commentInvoker,areaTypes,newsTitle,mShareUrl,microLive,isSpider,componentWidget,false)
            holder.setData(dataList[position] as ReplyCommentItem)
        }else if (holder is VideoCommentMoreReplyHolder){
            // The more-replies row gets the adapter and its own position plus the display fields,
            // but not the dialog, invoker or listener.
            holder.setData(dataList[position] as MoreReplyItem,newsTitle,mShareUrl,isSpider,microLive,type,this,position)
        }
    }

    /**
     * The type comes only from the element's class; for example [comment, reply, more] yields 1,
     * 2, 3.
     */
    override fun getItemViewType(position: Int): Int {
        val any = dataList[position]
        return when (any) {
            is NewsCommentItem -> {
                1
            }
            is ReplyCommentItem -> {
                2
            }
            else ->{
                3
            }
        }
    }

    private fun getLayout(type: Int): Int {
        return when (type) {
            1 -> {
                R.layout.item_quanzi_huati_video_comment_1
            }
            2 -> {
                R.layout.item_quanzi_huati_video_comment_2_huati2
            }
            else -> {
                R.layout.item_quanzi_huati_video_comment_3
            }
        }
    }

    /**
     * RefreshAdapter callback; redraws every row instead of notifying single items.
     */
    override fun onRefreshData() {
        notifyDataSetChanged()
    }


    /**
     * The parameter is named with backticks because is is a Kotlin keyword.
     */
    override fun isReplyListHeader(`is`: Boolean) {
        isReplyListHeader = `is`
    }


}
