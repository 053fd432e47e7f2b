/*
 * Supplies a pull-to-refresh header for the SmartRefresh layout that swaps a centre view for a
 * spinning progress image while a pull is in progress. The layout calls onStateChanged as the
 * gesture moves, which starts the image's animation. It later calls onFinish, which stops the
 * animation, writes a finished or failed title and shows the centre view again.
 */
package com.fenralia.app.view.basicstyle

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.reslib.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalClassics

class YLRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : InternalClassics<YLRefreshHeader>(context, attrs, 0), RefreshHeader {
    /**
     * Fixed Chinese titles that onFinish shows after a successful or a failed refresh.
     */
    companion object {
        const val mTextFinish = "刷新完成"
        const val mTextFailed = "刷新失败"
    }
    /**
     * Swapped with the progress image by the two callbacks: hidden on pull-down and shown again in
     * onFinish.
     */
    private lateinit var   srl_classics_center: View

    init {
        inflate(context, R.layout.yl_srl_classics_header, this)
        mArrowView = findViewById<ImageView>(R.id.srl_classics_arrow)
        mProgressView = findViewById<ImageView>(R.id.srl_classics_progress)
        mProgressView.setImageResource(R.mipmap.header_refresh)
        mProgressView.animate().interpolator = null
        srl_classics_center = findViewById(R.id.srl_classics_center)
        mTitleText = findViewById<TextView>(R.id.srl_classics_title)
    }

    fun setTextColor(color: Int) {
        mTitleText.setTextColor(color)
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        if (success) {
            mTitleText.setText(mTextFinish)
        } else {
            mTitleText.setText(mTextFailed)
        }
        // The progress image is stopped only if it is animatable and running, so a static image or
        // an animation that has already stopped is left as it is.
        val drawable: Drawable? = mProgressView.getDrawable()
        if (drawable != null) {
            if (drawable is Animatable) {
                if (drawable.isRunning) {
                    drawable.stop()
                }
            }
            mProgressView.setVisibility(View.GONE)
        }
        srl_classics_center.setVisibility(View.VISIBLE)
        // Returned to the layout as the delay before it closes the header, which keeps the
        // finished or failed title on screen for that time.
        return mFinishDuration
    }


    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                srl_classics_center.setVisibility(View.GONE)
                mProgressView.setVisibility(View.VISIBLE)
                val drawable: Drawable? = mProgressView.getDrawable()
                // The running check keeps repeated PullDownToRefresh events from restarting the
                // animation.
                if (drawable is Animatable) {
                    if (!drawable!!.isRunning) {
                        drawable.start()
                    }
                }

            }

            else ->{}
        }
    }


}
