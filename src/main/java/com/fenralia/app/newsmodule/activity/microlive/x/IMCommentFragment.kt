/*
 * Shows a live room's comment list and links it to a Tencent IM group chat. onCreateView reads the
 * title and room id from the arguments. onViewCreated builds the list with a welcome row and, if
 * the IM manager reports a login, joins or creates the room's group and registers this fragment as
 * a message listener. Incoming text from that group and the user's own comments sent through
 * setMessage both become rows in the adapter. The listener is removed again in onDestroyView.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.im.sdk.TXImManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

class IMCommentFragment : Fragment(), TIMMessageListener {
    var conversation: TIMConversation? = null
    var mConversation: TIMConversation? = null
    private var articleTitle: String? = null
    var roomId: String? = null
    var adapter: IMCommentAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both values are read here, before onViewCreated, because the welcome row and every group
        // call depend on them; a missing key leaves the value null.
        articleTitle = arguments?.getString("ARTICLE_TITLE")
        roomId = arguments?.getString("ROOM_ID")
        return inflater.inflate(R.layout.x_microlive_im_comment_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            adapter = IMCommentAdapter(requireContext())
        }
        // The welcome row is added before the adapter is attached to the list, so it is always the
        // first row.
        adapter?.data?.add(IMCommentData(articleTitle.toString(), "欢迎来到直播间，直播间提倡健康的直播环境，对直播内容24小时巡查，任何传播违法、违规、低俗等不良信息时即将被封号。"))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

        // IM setup runs only when a login already exists; otherwise the list keeps only the
        // welcome row and never receives messages.
        if (TXImManager.getInstance().isLogin) {
            initIm()
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId)
        }
    }

    override fun onDestroyView() {
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroyView()
    }

    override fun onNewMessages(messages: MutableList<TIMMessage>?): Boolean {
        messages?.forEach { message ->
            if (message.conversation.peer == TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId.toString()).peer) {
                // Each text element becomes its own row and other element types are skipped; for
                // example, a message with one image and two text elements adds two rows.
                for (i in 0 until message.elementCount) {
                    val element = message.getElement(i)
                    if (element is TIMTextElem) {
                        // An empty sender nickname is replaced by a fixed placeholder name.
                        var nick = if (message.senderNickname.length > 0) message.senderNickname else "匿名用户"
                        val elem = element.text
                        adapter?.data?.add(IMCommentData(nick, elem))
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        return false
    }

    private fun initIm() {
        // The join request is asynchronous, and the listener below is registered at once rather
        // than waiting for this callback.
        TIMGroupManager.getInstance().applyJoinGroup(roomId.toString(), "", object : TIMCallBack {
            override fun onSuccess() {
                Log.e("ZALSATIA", "加群 onSuccess")
            }

            override fun onError(p0: Int, p1: String?) {
                Log.e("ZALSATIA", "加群 onError$p1")
                // Joining failed, so create the chat room under this id instead
                val groupParam = TIMGroupManager.CreateGroupParam("AVChatRoom", articleTitle.toString())
                // The new group takes the room id as its id, so later lookups by roomId find it.
                groupParam.setGroupId(roomId.toString())
                TIMGroupManager.getInstance().createGroup(groupParam, object : TIMValueCallBack<String> {
                    override fun onSuccess(data: String?) {
                        Log.e("ZALSATIA", "创群 onSuccess")
                    }

                    override fun onError(p0: Int, p1: String?) {
                        Log.e("ZALSATIA", "创群 onError$p1")
                    }
                })
            }
        })

        // This registration is undone in onDestroyView, which keeps the fragment from receiving
        // messages after its view is gone.
        TIMManager.getInstance().addMessageListener(this)
    }

    /**
     * The user's own row appears at once with the nickname from the self profile, before the send
     * result is known.
     */
    fun setMessage(content: String) {
        val timMessage = TIMFriendshipManager.getInstance().querySelfProfile()
        adapter?.data?.add(IMCommentData(timMessage.nickName, content))
        adapter?.notifyDataSetChanged()

        val message = MessageInfoUtil.buildTextMessage(content)
        sendGroupTips(roomId.toString(), message)
    }

    private fun sendGroupTips(chatId: String, message: MessageInfo) {
        // The conversation is fetched once and cached, so later calls reuse it even if a different
        // chatId is passed.
        if (mConversation == null) {
            mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatId)
        }
        // Both callbacks pass the same message to GroupChatManagerKit, so the UI kit receives it
        // whether the send succeeds or fails.
        mConversation?.sendMessage(message.timMessage, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(p0: TIMMessage?) {
                Log.e("MessageSender", "onSuccess = $chatId  ${p0?.getElement(0)}")
                val msgs: MutableList<TIMMessage> = ArrayList()
                msgs.add(message.timMessage)
                GroupChatManagerKit.getInstance().onNewMessages(msgs)
            }

            override fun onError(p0: Int, p1: String?) {
                Log.e("MessageSender", "onError = $chatId")
                val msgs: MutableList<TIMMessage> = ArrayList()
                msgs.add(message.timMessage)
                GroupChatManagerKit.getInstance().onNewMessages(msgs)
            }
        })
    }
}
