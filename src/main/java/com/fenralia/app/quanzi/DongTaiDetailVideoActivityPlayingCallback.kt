/*
 * Handles the resolved video URL for one pager page by moving the activity's shared video view
 * into that page's holder. An empty URL puts the page back in its play-button state and may show a
 * toast. Otherwise the URL goes through the preload manager, the view is inserted into the page
 * container and its controller is attached. Playback starts for autoplay or a manual tap, and
 * mCurPos records the page.
 */
package com.fenralia.app.quanzi

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.quanzi.adapter.DongTaiDetailVideoViewPagerAdapter

class DongTaiDetailVideoActivityPlayingCallback(private val viewHolder: DongTaiDetailVideoViewPagerAdapter.ViewHolder, private val activity: DongTaiDetailVideoActivity, private val isInit: Boolean, private val position: Int) : UrlCallBack {
    override fun onFinalUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            viewHolder.huatiDetailVideoView.setReStartPlay(true)
            viewHolder.iv_play.visibility = View.VISIBLE
            if (activity.isAutoPlay) {
                ToastUtil.show(activity, activity.getString(R.string.dongtai_video_url_null))
            } else {
                //手动
                if (!isInit) {
                    //不是初始化，而是手动点击的
                    ToastUtil.show(activity, activity.getString(R.string.dongtai_video_url_null))
                }
            }
            return
        }
        try {
            // Any exception here, including a null preload manager or controller, is printed and
            // leaves the page without a started video.
            val playUrl = activity.mPreloadManager!!.getPlayUrl(url)
            if (activity.mVideoView != null) activity
                .mVideoView!!.setUrl(playUrl)
            if (null == activity
                    .mVideoView!!.layoutParams) {
                val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0)
                // Index 0 places the video beneath any other children already in the container.
                viewHolder.videoContainer.addView(activity.mVideoView, 0, layoutParams)
            } else {
                activity.mVideoView!!.layoutParams.height = 0
                activity.mVideoView!!.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                viewHolder.videoContainer.addView(activity.mVideoView, 0)
            }
            activity.mController!!.addControlComponent(viewHolder.huatiDetailVideoView, true)
            viewHolder.huatiDetailVideoView.setReStartPlay(false)
            // At init, playback starts only under autoplay, while a manual trigger always starts
            // it.
            if (isInit) {
                if (activity.isAutoPlay) {
                    activity.mVideoView?.start()
                }
            } else {
                activity.mVideoView?.start()
            }
            activity.mCurPos = position
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
