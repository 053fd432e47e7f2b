/*
 * Holds a row that flips through an author's images and texts and has a follow button. The init
 * block makes both ViewFlippers flip every 500 ms with slide animations that stop once the last
 * child is in. Tapping the row opens the author detail page, and tapping the button asks SpiderKit
 * to change the follow state, then updates the label through attentionStatus. Both handlers read
 * pageRecord when the tap happens, so the binder must set it first or null id and nickname are
 * passed.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.lanmelor.details.MediaAuthorDetailActivity

class CptSwitchItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {
    var imageSwitcher: ViewFlipper = itemView.findViewById(R.id.imageSwitcher)
    var textSwitcher: ViewFlipper = itemView.findViewById(R.id.textSwitcher)
    /**
     * Set by whoever binds the row and read only inside the click handlers.
     */
    var pageRecord: PageRecords? = null
    var attention: TextView = itemView.findViewById(R.id.attention)
    var authorIcon: ImageView = itemView.findViewById(R.id.iv_author_icon)
    /**
     * Selected state drives the button's styling, and the label is switched to match it.
     */
    fun attentionStatus(yes: Boolean) {
        attention.isSelected = yes
        if (yes) {
            attention.text = "已关注"
        } else {
            attention.text = "关注"
        }
    }

    init {
        // Interval in milliseconds between flips.
        imageSwitcher.flipInterval = 500
        textSwitcher.flipInterval = 500

        attention.setOnClickListener(this)
        attention.includeFontPadding = false

        setInOutAnimation(imageSwitcher)
        setInOutAnimation(textSwitcher)

        itemView.setOnClickListener {
            MediaAuthorDetailActivity.start(it.context, pageRecord?.userId, pageRecord?.userNickName)
        }
    }



    private fun setInOutAnimation(viewFlipper: ViewFlipper) {
        viewFlipper.setInAnimation(itemView.context, R.anim.cpy_sub_switch_in)
        viewFlipper.setOutAnimation(itemView.context, R.anim.cpy_sub_switch_out)
        // The listener is attached to the in-animation, so it runs after every flip; with three
        // children the flipper shows 0, 1, then 2 and stops, without wrapping back to 0.
        viewFlipper.inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // stop once the last child has been flipped in
                if (viewFlipper.displayedChild == viewFlipper.childCount - 1) {
                    viewFlipper.stopFlipping()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    /**
     * Only imageSwitcher is stopped and repositioned; textSwitcher keeps its current child and
     * flipping state.
     */
    fun reset(index: Int = 0) {
        imageSwitcher.stopFlipping()
        imageSwitcher.displayedChild = index
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Taps on a row that is not visible are ignored, and the exit call is still made so every
        // enter is paired.
        if (itemView.visibility != View.VISIBLE) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        // A successful result updates the label through attentionStatus; a failure leaves the
        // button unchanged.
        SpiderKit.attention(itemView.context, pageRecord?.userId,pageRecord?.userNickName,
            object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    attentionStatus(attention)
                }

                override fun onAttentionFail() {}
            }, attention
        )
        val userInfo = UserInfo.getUserInfo(itemView.context)
        userInfo.isLogin()


        NBSActionInstrumentation.onClickEventExit()
    }
}
