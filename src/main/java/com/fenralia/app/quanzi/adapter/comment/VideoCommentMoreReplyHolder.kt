/*
 * Drives the row that expands or collapses the replies listed above it in a
 * DongTaiDetailCommentAdapter. setData copies the MoreReplyItem's open flag and reply count into
 * the holder and restores the arrow's rotation. A tap on the label or the arrow flips the state
 * and turns the arrow with a 400 ms animation. It then writes the new flags into the adapter's
 * dataList items and asks the adapter to redraw the rows above. The adapter's list is shared
 * state: the holder changes those items in place.
 */
package com.fenralia.app.quanzi.adapter.comment

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.MoreReplyItem
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.quanzi.adapter.DongTaiDetailCommentAdapter

class VideoCommentMoreReplyHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val openReplyList: TextView = itemView.findViewById<View>(R.id.openReplyList) as TextView
    private val iv_status: ImageView = itemView.findViewById<View>(R.id.iv_status) as ImageView
    private var count = 3
    private var mCurrentPosition = 0
    private var item: MoreReplyItem? = null
    /**
     * Tracks the arrow's orientation, true while it sits at -90 degrees. It is kept apart from
     * isOpen because startCloseAnimation flips it by itself.
     */
    private var isSourceOpen = false
    /**
     * Open state that onClick uses to choose between expanding and collapsing.
     */
    private var isOpen = false
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Number of rows the refresh covers, counted back from this row. It is set from item.size on
     * bind and again on expand.
     */
    private var range = 0
    private var reply = 0
    /**
     * Held from setData; onClick reads and edits its dataList.
     */
    private var videoCommentAdapter: DongTaiDetailCommentAdapter? = null
    fun setData(item: MoreReplyItem, newsTitle: String?, mShareUrl: String?,
                isSpider: Boolean, microLive: Boolean, type: Int,
                videoCommentAdapter: DongTaiDetailCommentAdapter, positiona: Int) {
        // The label follows the item's stored state, so a recycled row shows what its new item
        // says; "收起" is the text shown while open.
        if (item.isOpenContent) {
            openReplyList.text = "收起"
        } else {
            openReplyList.text = itemView.resources.getString(R.string.view_all) + " " + item.size + " " + itemView.resources.getString(R.string.reply_count)
        }
        reply = item.size
        range = item.size
        isOpen = item.isOpenContent
        isSourceOpen = item.isOpenContent
        // Clearing first drops any rotation kept from this holder's previous item.
        iv_status.clearAnimation()
        // A duration of 0 with fillAfter snaps the arrow straight to -90 degrees without a visible
        // turn, matching an item that is already open.
        if (isSourceOpen) {
            rotateAnimation = RotateAnimation(0f, -90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation!!.setDuration(0)
            rotateAnimation!!.setFillAfter(true)
            iv_status.startAnimation(rotateAnimation)
        }
        mCurrentPosition = positiona
        this.item = item
        this.videoCommentAdapter = videoCommentAdapter
        openReplyList.setOnClickListener(this)
        iv_status.setOnClickListener(this)
    }

    /**
     * Turns the arrow either way: from -90 back to 0 when isSourceOpen is set, otherwise from 0 to
     * -90, and flips isSourceOpen each time. fillAfter keeps the final angle after the 400 ms run.
     */
    private fun startCloseAnimation() {
        iv_status.clearAnimation()
        rotateAnimation = null
        if (isSourceOpen) {
            isSourceOpen = false
            rotateAnimation = RotateAnimation(-90f, 0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation!!.setDuration(400)
            rotateAnimation!!.setFillAfter(true)
            iv_status.startAnimation(rotateAnimation)
        } else {
            isSourceOpen = true
            rotateAnimation = RotateAnimation(0f, -90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation!!.setDuration(400)
            rotateAnimation!!.setFillAfter(true)
            iv_status.startAnimation(rotateAnimation)
        }
    }

    override fun onClick(v: View?) {
        // Both views share this handler, so a tap on either one toggles the same state.
        if (v === openReplyList || v === iv_status) {
            if (!isOpen) {
                startCloseAnimation()
                range = reply
                isOpen = true
                openReplyList.text = "收起"
                // The item is read back from the adapter at the bound position, flagged, and
                // stored at the same index, so the adapter's list carries the open state.
                var co: Any? = videoCommentAdapter?.dataList?.get(mCurrentPosition)
                if (co is MoreReplyItem) {
                    co.isOpenContent = true
                    if (videoCommentAdapter != null) {
                        if (videoCommentAdapter!!.dataList != null) videoCommentAdapter!!.dataList[mCurrentPosition] = co
                    }
                }
                // Walks back toward index 0 and stops at the first NewsCommentItem, marking each
                // ReplyCommentItem it passes as shown. k is decremented before the checks, so k +
                // 1 is the index of co. Example: with a NewsCommentItem at 6 and this row at 10,
                // it visits 10, 9, 8 and 7, then stops at 6.
                var k = mCurrentPosition
                while (k >= 0) {
                    co = videoCommentAdapter?.dataList?.get(k)
                    k--
                    if (co is NewsCommentItem) {
                        break
                    }
                    if (co is ReplyCommentItem) {
                        co.isShow = true
                        if (videoCommentAdapter != null) {
                            if (videoCommentAdapter!!.dataList != null) videoCommentAdapter!!.dataList[k + 1] = co
                        }
                    }
                }
            } else {
                // Collapsing mirrors expanding: the flag is cleared in the adapter's item, and the
                // same backward walk sets isShow to false on the replies.
                startCloseAnimation()
                isOpen = false
                var ci: Any? = videoCommentAdapter?.dataList?.get(mCurrentPosition)
                if (ci is MoreReplyItem) {
                    ci.isOpenContent = false
                    if (videoCommentAdapter != null) {
                        if (videoCommentAdapter!!.dataList != null) videoCommentAdapter!!.dataList[mCurrentPosition] = ci
                    }
                }
                var k = mCurrentPosition
                while (k >= 0) {
                    ci = videoCommentAdapter?.dataList?.get(k)
                    k--
                    if (ci is NewsCommentItem) {
                        break
                    }
                    if (ci is ReplyCommentItem) {
                        ci.setShow(false)

                        if (videoCommentAdapter != null) {
                            if (videoCommentAdapter!!.dataList != null) videoCommentAdapter!!.dataList.set(k + 1, ci)
                        }
                    }
                }
                // Uses reply, the count taken on bind, so this label matches the one setData
                // builds.
                openReplyList.text = itemView.resources.getString(R.string.view_all) + " " + reply + " " + itemView.resources.getString(R.string.reply_count)
            }
            if (videoCommentAdapter != null) {
                // range is set on bind and when opening, so on collapse it holds the reply
                // count; with range 3 at position 10 this refreshes positions 7 to 9, the rows
                // above this one.
                videoCommentAdapter!!.notifyItemRangeChanged(mCurrentPosition - range, range)
            }
        }
    }
}
