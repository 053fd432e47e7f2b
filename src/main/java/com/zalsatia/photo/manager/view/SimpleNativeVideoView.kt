/*
 * Wraps a VideoView with a poster image and a play button in one inflated layout. setVideoPath
 * loads the poster through Glide and hands the path to the VideoView. Tapping play hides the
 * button and poster, then starts playback. Completion or a playback error stops playback. The host
 * must call onResume, onPause and onDestroy from its own lifecycle.
 */
package com.zalsatia.photo.manager.view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView

import com.bumptech.glide.Glide
import com.zalsatia.photo.manager.R

/**
 * 原生视频播放视图,底层使用VideoView,需要手动控制生命周期
 */
class SimpleNativeVideoView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    var mVideoView: VideoView
    var playButton: ImageView
    var mVideoPoster: ImageView

    init {
        // The layout is inflated with no parent, so its root layout params are dropped; addView
        // below gives it match-parent size instead.
        val view = LayoutInflater.from(context).inflate(R.layout.simple_video_view_layout, null)
        mVideoView = view.findViewById(R.id.mVideoView)
        playButton = view.findViewById(R.id.playButton)
        mVideoPoster = view.findViewById(R.id.mVideoPoster)
        playButton.setOnClickListener {
            playButton.visibility = View.GONE
            mVideoPoster.visibility = View.GONE
            mVideoView.start()
        }
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mVideoView.setOnPreparedListener(this)
        mVideoView.setOnCompletionListener(this)
        mVideoView.setOnErrorListener(this)
    }


    override fun onPrepared(mp: MediaPlayer?) {
    }

    override fun onCompletion(mp: MediaPlayer?) {
        stopPlaybackVideo()
    }

    /**
     * Returning true marks the error as handled, so VideoView neither shows its own error dialog
     * nor calls the completion listener.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        stopPlaybackVideo();
        return true
    }


    /**
     * logo defaults to path, so with one argument the poster is loaded from the video source
     * itself.
     */
    fun setVideoPath(path: String, logo: String = path) {
        Glide.with(context).load(logo).into(mVideoPoster)
        mVideoView.setVideoPath(path)
    }

    //停止播放
    private fun stopPlaybackVideo() {
        try {
            //stopPlayback: Stops the playback. Use pause() to pause the playback. //停止回放。使用pause（）暂停回放。
            mVideoView.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onResume() {
        // Resumes only when nothing is playing, so a running video is not restarted.
        if (!mVideoView.isPlaying) {
            //Resume playblack.
            mVideoView.resume()
        }
    }

    fun onPause() {
        if (mVideoView.canPause()) {
            mVideoView.pause()
        }
    }

    fun onDestroy() {
        stopPlaybackVideo()
    }


}
