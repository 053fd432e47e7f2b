/*
 * Shows the signed-in user's avatar, nickname, points and answer count in one list row, or grey
 * dashes and a placeholder image when nobody is signed in. setViewHolderData reads the user from
 * UserInfo. When the user is signed in, it starts two network requests, getPoint and
 * getAnswerCount, and each request's callback fills one text view. While its view is attached, the
 * holder is subscribed to the default EventBus, and loginState rebinds the row when a LoginEvent
 * arrives. Tapping the content area opens StudyScoreActivity for a signed-in user and starts login
 * otherwise.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.nortanix.StudyScoreActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Component28Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var headerImageView: ImageView = itemView.findViewById(R.id.header_view)
    var nameTv: TextView = itemView.findViewById(R.id.text_name)
    var pointTv: TextView = itemView.findViewById(R.id.text_point)
    var answerCountTv: TextView = itemView.findViewById(R.id.text_answer_count)
    var contentLayout: ConstraintLayout = itemView.findViewById(R.id.layout_content)

    init {
        nameTv?.includeFontPadding = false
        pointTv?.includeFontPadding = false
        answerCountTv?.includeFontPadding = false
        // Each holder is registered on the default EventBus while its view is attached, so a
        // login event redraws it; it is unregistered again when the view is detached.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // EventBus rejects registering the same subscriber twice, so this check guards
                // against the view being attached again without a detach in between.
                if (!EventBus.getDefault().isRegistered(this@Component28Holder)) {
                    EventBus.getDefault().register(this@Component28Holder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@Component28Holder)
            }
        })
        contentLayout.setOnClickListener {
            // Login state is read again at click time, not taken from the last bind, so a login
            // since the last bind is honoured.
            val userinfo = UserInfo.getUserInfo(itemView.context)
            if (userinfo.isLogin) {
                val intent = Intent(itemView.context, StudyScoreActivity::class.java)
                itemView.context.startActivity(intent)
            } else {
                LoginUtils.invokeLogin(itemView.context)
            }
        }
    }

    /**
     * The componentItem argument is not read; every value shown comes from UserInfo, which is why
     * loginState can pass a blank ComponentItem.
     */
    fun setViewHolderData(componentItem: ComponentItem) {
        val userinfo = UserInfo.getUserInfo(itemView.context)
        if (!userinfo.isLogin) {
            headerImageView.load(itemView.context.getDrawable(R.drawable.new_user_logo_login))
            nameTv.setText("—")
            pointTv.setText("—")
            answerCountTv.setText("—")

            nameTv.setTextColor(Color.parseColor("#999999"))
            pointTv.setTextColor(Color.parseColor("#999999"))
            answerCountTv.setTextColor(Color.parseColor("#999999"))
        } else {
            // An empty avatar skips the load, and the image view keeps whatever drawable it
            // already had.
            if (!TextUtils.isEmpty(userinfo.avatar) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.context.getDrawable(R.drawable.new_user_logo_login)?.let {
                    headerImageView.load(userinfo.avatar, it)
                }
            }
            nameTv.setText(userinfo.nickname)
            nameTv.setTextColor(Color.parseColor("#ff333333"))
            // Point and answer count keep their current text until the asynchronous callbacks
            // below replace it.
            getPoint(userinfo)
            getAnswerCount(userinfo)
        }
    }

    private fun getAnswerCount(userinfo: UserInfo) {
        // The request key is the username, falling back to the nickname when the username is
        // empty.
        val um = if (TextUtils.isEmpty(userinfo.username)) {
            userinfo.nickname
        } else {
            userinfo.username
        }
        DataInvokeUtil.getAnswerCount(um, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Success(result: BaseMessageReciver) {
                if (result.state) {
                    // optInt yields 0 when the key is absent, so {"data":{"answer_times":7}} shows
                    // "7" and {"data":{}} shows "0".
                    val answerTimes = result.orginData.optJSONObject("data").optInt("answer_times")
                    answerCountTv.setText(answerTimes.toString())
                    answerCountTv.setTextColor(Color.parseColor("#ff333333"))
                } else {
                    answerCountTv.setText("—")
                    answerCountTv.setTextColor(Color.parseColor("#999999"))
                }
            }

            override fun Failure(obj: Any?) {
                answerCountTv.setText("—")
                answerCountTv.setTextColor(Color.parseColor("#999999"))
            }

            override fun otherData(s: String?) {

            }

        }, BaseMessageReciver())
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the rebind can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        setViewHolderData(ComponentItem())
    }

    private fun getPoint(userinfo: UserInfo) {
        DataInvokeUtil.member_integral(userinfo.token, userinfo.userid, 2, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Success(result: BaseMessageReciver) {
                if (result.state) {
                    // A reply with state false or a failed call shows a grey dash; otherwise the
                    // integral value is shown, with 0 when the key is missing.
                    val integral = result.orginData.optJSONObject("data").optInt("integral")
                    pointTv.setText(integral.toString())
                    pointTv.setTextColor(Color.parseColor("#ff333333"))
                } else {
                    pointTv.setText("—")
                    pointTv.setTextColor(Color.parseColor("#999999"))
                }
            }

            override fun Failure(obj: Any) {
                pointTv.setText("—")
                pointTv.setTextColor(Color.parseColor("#999999"))
            }

            override fun otherData(result: String) {}
        }, BaseMessageReciver())
    }
}
