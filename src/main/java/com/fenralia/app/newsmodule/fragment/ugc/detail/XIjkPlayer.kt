/*
 * Customizes the ijk player's options: the base defaults are applied first, then the probing,
 * frame-dropping, buffering and decoding settings are adjusted. The hardware flag decides whether
 * MediaCodec decoding is enabled, including HEVC. getIjkMediaPlayer gives callers direct access to
 * the underlying IjkMediaPlayer.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.content.Context
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import xyz.doikki.videoplayer.ijk.IjkPlayer

class XIjkPlayer(context: Context?, val hardware: Boolean) : IjkPlayer(context) {
    override fun setOptions() {
        // Calling super first lets the settings below override the base options.
        super.setOptions()
        mMediaPlayer.setOption(4, "mediacodec-auto-rotate", 0)
        mMediaPlayer.setOption(4, "mediacodec-handle-resolution-change", 0)
        mMediaPlayer.setOption(4, "overlay-format", 842225234)
        mMediaPlayer.setOption(1, "analyzemaxduration", 1000000)
        mMediaPlayer.setOption(1, "probesize", 320000)
        mMediaPlayer.setOption(1, "flush_packets", 1)
        mMediaPlayer.setOption(4, "framedrop", 1)
        mMediaPlayer.setOption(4, "max-fps", 30)
        mMediaPlayer.setOption(4, "enable-accurate-seek", 1);
        mMediaPlayer.setOption(4, "soundtouch", 1);


        mMediaPlayer.setOption(4, "framedrop", 5)
        // These are buffering watermarks in milliseconds, rising from 500 for the first mark to
        // 2000 and then 5000.
        mMediaPlayer.setOption(4, "first-high-water-mark-ms", 500)
        mMediaPlayer.setOption(4, "next-high-water-mark-ms", 2000)
        mMediaPlayer.setOption(4, "last-high-water-mark-ms", 5000)
        // A value of 1 turns on MediaCodec decoding when hardware is true; 0 keeps decoding in
        // software.
        mMediaPlayer.setOption(4, "mediacodec", if (hardware) 1 else 0)
        mMediaPlayer.setOption(4, "mediacodec-hevc", if (hardware) 1 else 0)
    }

    public fun getIjkMediaPlayer(): IjkMediaPlayer {
        return mMediaPlayer
    }
}
