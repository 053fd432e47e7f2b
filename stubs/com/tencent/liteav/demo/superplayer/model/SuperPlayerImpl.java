// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): the player engine. Nothing is decoded here: a model "plays" by moving through the states.
package com.tencent.liteav.demo.superplayer.model;

import android.os.SystemClock;

import com.tencent.liteav.demo.superplayer.SuperPlayerDef;

public class SuperPlayerImpl {
    /** Set when the app stops playback itself, so the end is not taken for a completion. */
    public boolean isCallStop;
    private final VodPlayer vodPlayer = new VodPlayer();
    private SuperPlayerDef.PlayerState state = SuperPlayerDef.PlayerState.INIT;
    private String playUrl = "";

    public VodPlayer getmVodPlayer() { return vodPlayer; }
    public SuperPlayerDef.PlayerState getPlayerState() { return state; }
    public void setPlayerState(SuperPlayerDef.PlayerState state) { this.state = state; vodPlayer.setPlaying(state == SuperPlayerDef.PlayerState.PLAYING); }
    public String getPlayURL() { return playUrl; }
    public void setPlayURL(String url) { playUrl = url; }
    public void setLive(boolean live) { }
    public void setAutoPlay(boolean autoPlay) { vodPlayer.setAutoPlay(autoPlay); }
    /** How often the user switched to landscape, and changed quality. */
    public int getSwitchHorCount() { return 0; }
    public int getChangeQuaCount() { return 0; }

    public void stop() {
        isCallStop = true;
        setPlayerState(SuperPlayerDef.PlayerState.END);
    }

    /** The on-demand player: position and length in seconds. While it plays, the position moves on with the clock up to
     *  the length, which is the item's listed duration (none listed: 0, and the position stays put). */
    public static class VodPlayer {
        boolean playing;
        private float position;
        private long since;
        public float duration;

        void setPlaying(boolean playing) {
            position = getCurrentPlaybackTime();
            since = SystemClock.uptimeMillis();
            this.playing = playing;
        }

        public boolean isPlaying() { return playing; }
        public float getDuration() { return duration; }
        public float getCurrentPlaybackTime() { return playing && duration > 0 ? Math.min(position + (SystemClock.uptimeMillis() - since) / 1000f, duration) : position; }
        public void seek(int seconds) { position = seconds; since = SystemClock.uptimeMillis(); }
        public void setAudioPlayoutVolume(int volume) { }
        public void setAutoPlay(boolean autoPlay) { }
        public int stopPlay(boolean clearLastFrame) { playing = false; position = 0; return 0; }
    }
}
