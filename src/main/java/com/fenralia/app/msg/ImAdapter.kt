/*
 * Adapts TUIKit's conversation list to a RecyclerView, drawing each ConversationInfo as one row
 * with avatar, title, last-message text, time and unread badge. setDataProvider takes the
 * provider's list as the backing data, and the insert and remove methods change it while notifying
 * the view. onCreateViewHolder builds a SubConversationCommonHolder that holds a reference back to
 * this adapter. onBindViewHolder then attaches the click listeners and calls layoutViews, which
 * reads the adapter's text-size fields at bind time, so size setters only affect rows bound after
 * they are called.
 */
package com.fenralia.app.msg

import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date

class ImAdapter internal constructor() : IConversationAdapter() {
    /**
     * Starts empty, so getItemCount is 0 until setDataProvider supplies the provider's list.
     */
    private var mDataSource: MutableList<ConversationInfo> = ArrayList()
    private var mOnItemClickListener: SubConversationListLayout.OnItemClickListener? = null
    private var mOnItemLongClickListener: SubConversationListLayout.OnItemLongClickListener? = null
    /**
     * A size of 0 means keep the size from the layout: layoutViews applies only nonzero values,
     * and a nonzero value is treated as sp by TextView.textSize.
     */
    var mTopTextSize = 0
    var mBottomTextSize = 0
    var mDateTextSize = 0
    var mIsShowItemRoundIcon = false
    var mIsShowUnreadDot = true
    fun setOnItemClickListener(listener: SubConversationListLayout.OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: SubConversationListLayout.OnItemLongClickListener?) {
        mOnItemLongClickListener = listener
    }

    override fun setDataProvider(provider: IConversationProvider) {
        // The cast accepts only a SubConversationProvider; any other provider throws
        // ClassCastException here after mDataSource has already been replaced.
        mDataSource = provider.dataSource
        (provider as SubConversationProvider).attachAdapter(this)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with the TUIKit application context rather than the parent's
        // context, and attachToRoot is false because RecyclerView attaches the view itself.
        val view =
            LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.im_adapter, parent, false)
        val holder = SubConversationCommonHolder(view)
        // layoutViews reads the text sizes through mAdapter, so the holder has to be given this
        // adapter when it is created.
        holder.setAdapter(this)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val conversation: ConversationInfo? = getItem(position)
        val baseHolder = holder as SubConversationBaseHolder
        // Listeners are attached only if one is registered when the row binds, and each lambda
        // captures this bind's position and item, so a row keeps those values until it is bound
        // again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { v ->
                mOnItemClickListener?.onItemClick(
                    v,
                    position,
                    conversation
                )
            }
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener { v ->
                mOnItemLongClickListener?.OnItemLongClick(
                    v,
                    position,
                    conversation
                )
                // Returning true consumes the long press, so no click fires after it.
                true
            }
        }
        // conversation is null only when the list is empty, and then getItemCount is 0 and nothing
        // is bound, so the assertion holds for real binds.
        baseHolder.layoutViews(conversation!!, position)
    }

    /**
     * null is returned only for an empty list; an out-of-range position on a non-empty list throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): ConversationInfo? {
        return if (mDataSource.size == 0) {
            null
        } else mDataSource[position]
    }

    override fun getItemCount(): Int {
        return mDataSource.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from ConversationInfo.type, but onCreateViewHolder ignores viewType, so
        // every row uses the same holder and layout.
        return if (mDataSource != null) mDataSource[position].type else 1
    }

    fun addItem(position: Int, info: ConversationInfo?) {
        // A null info throws here, and position must be in 0..size. The following full
        // notifyDataSetChanged rebinds every row, so the click lambdas pick up the shifted
        // positions.
        mDataSource.add(position, info!!)
        notifyItemInserted(position)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // position must be in 0 until size. As with addItem, the full rebind refreshes the
        // positions captured by the listeners of the rows after it.
        mDataSource.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    fun setItemTopTextSize(size: Int) {
        mTopTextSize = size
    }

    fun setItemBottomTextSize(size: Int) {
        mBottomTextSize = size
    }

    fun setItemDateTextSize(size: Int) {
        mDateTextSize = size
    }

    fun enableItemRoundIcon(flag: Boolean) {
        mIsShowItemRoundIcon = flag
    }

    fun disableItemUnreadDot(flag: Boolean) {
        // The flag is inverted: disableItemUnreadDot(true) sets mIsShowUnreadDot to false.
        mIsShowUnreadDot = !flag
    }

    inner class SubConversationCommonHolder(itemView: View) :
        SubConversationBaseHolder(itemView) {
        /**
         * Looked up once in init. leftItemLayout is cast there, so a missing item_left fails at
         * construction; the other views are used through ?.run and are skipped if absent.
         */
        private var leftItemLayout: LinearLayout?
        private var icon: CircleImageView?
        private var titleText: TextView?
        private var messageText: TextView?
        private var timelineText: TextView?
        private var unreadText: TextView?
        override fun layoutViews(conversationInfo: ConversationInfo, position: Int) {
            // For a revoked last message, the extra is overwritten with a notice: one for the
            // user's own message, one naming the sender inside a coloured font tag for groups, and
            // one for the other party. Because this changes the shared MessageInfo, the notice
            // stays on that object.
            val lastMessage = conversationInfo.lastMessage
            if (lastMessage != null) {
                if (lastMessage.status == MessageInfo.MSG_STATUS_REVOKE) {
                    if (lastMessage.isSelf) {
                        lastMessage.setExtra("您撤回了一条消息")
                    } else {
                        if (lastMessage.isGroup) {
                            lastMessage.setExtra("\"<font color=\"#338BFF\">${lastMessage.getFromUser()}</font>\"" + "撤回了一条消息")
                        } else {
                            lastMessage.setExtra("对方撤回了一条消息")
                        }
                    }
                }
            }
            //置顶的item背景颜色区分
            if (conversationInfo.isTop) {
                // Both branches set the background, because a recycled row would otherwise keep
                // the pinned colour from an earlier conversation.
                leftItemLayout?.run {
                    setBackgroundColor(rootView.resources.getColor(R.color.top_conversation_color))
                }
            } else {
                leftItemLayout?.run {
                    setBackgroundColor(Color.WHITE)
                }
            }
            GlideUtils.loadUrl(
                conversationInfo.iconUrl,
                icon,
                null,
                ContextCompat.getDrawable(itemView.context, R.drawable.user_default_icon)
            )
            titleText?.run {
                setText(conversationInfo.title)
            }

            messageText?.run {
                // The message and time texts are cleared first, so a recycled row shows blanks
                // rather than stale text when there is no last message or no extra.
                text = ""

            }
            timelineText?.run {
                text = ""

            }

            if (lastMessage != null) {
                // Only the extra is shown as message text. It is parsed as HTML so that the font
                // tag in the group revoke notice appears coloured.
                if (lastMessage.getExtra() != null) {
                    messageText?.text = Html.fromHtml(lastMessage.getExtra().toString())
                    messageText?.setTextColor(rootView.resources.getColor(R.color.list_bottom_text_bg))
                }
                timelineText?.run {
                    // msgTime is passed straight to java.util.Date, which reads it as milliseconds
                    // since the epoch.
                    text = DateTimeUtil.getTimeFormatText(Date(lastMessage.msgTime))

                }
            }

            // A positive count shows the badge with the number, for example 3 becomes "3"; zero or
            // a negative count hides the badge with GONE, so it takes no space.
            if (conversationInfo.unRead > 0) {
                unreadText?.run {
                    visibility = View.VISIBLE
                }
                unreadText?.run {
                    text = conversationInfo.unRead.toString()
                }
            } else {
                unreadText?.run {
                    visibility = View.GONE
                }
            }
            // Each size is applied only when nonzero. A size that was set once stays on the
            // recycled view even if the field later returns to 0.
            if (mAdapter.mDateTextSize != 0) {
                timelineText?.run {
                    textSize = mAdapter.mDateTextSize.toFloat()
                }

            }
            if (mAdapter.mBottomTextSize != 0) {
                messageText?.run {
                    textSize = mAdapter.mBottomTextSize.toFloat()
                }

            }
            if (mAdapter.mTopTextSize != 0) {
                titleText?.run {
                    textSize = mAdapter.mTopTextSize.toFloat()
                }
            }
            layoutVariableViews(conversationInfo, position)
        }

        /**
         * 这个方法提供给经常变化的属性的设置
         *
         * @param conversationInfo 会话model
         * @param position         索引
         */
        private fun layoutVariableViews(conversationInfo: ConversationInfo?, position: Int) {}

        init {
            // Kotlin requires the properties declared without initializers above to be assigned
            // here, so every holder resolves its child views once, at creation.
            leftItemLayout = rootView.findViewById<View>(R.id.item_left) as LinearLayout
            icon = rootView.findViewById(R.id.icon)
            titleText = rootView.findViewById(R.id.conversation_title)
            messageText = rootView.findViewById(R.id.conversation_last_msg)
            timelineText = rootView.findViewById(R.id.conversation_time)
            unreadText = rootView.findViewById(R.id.conversation_unread)
        }
    }
}
