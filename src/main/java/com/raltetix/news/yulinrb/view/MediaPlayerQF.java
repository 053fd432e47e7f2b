/*
 * Wraps a MediaPlayer for one video and moves a SeekBar along with playback. The calls go init
 * with the url, setDisplay with the surface, prepare, then play. Preparing is asynchronous, so a
 * play call before the player is ready only records the wish, and the prepared listener starts
 * playback later. While playing, a main-thread task reads the position every 500 ms. stop releases
 * the player for good, and seek and completion callbacks go to the subclass.
 */
package com.raltetix.news.yulinrb.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;

/** Plays one video url on a SurfaceView and keeps a SeekBar in step with the playback position. */
public abstract class MediaPlayerQF implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {
    private final MediaPlayer player = new MediaPlayer();
    private final SeekBar bar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * prepared means the player may be started, sought or asked for its position. wantPlay means
     * playback should begin as soon as it can.
     */
    private boolean prepared, wantPlay;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (prepared && player.isPlaying() && getDuration() > 0) {
                // Long math keeps the product in range. For example, 30000 ms into a 120000 ms
                // video with a bar max of 100 gives 30000*100/120000 = 25.
                bar.setProgress((int) ((long) player.getCurrentPosition() * bar.getMax() / getDuration()));
            }
            // The task reschedules itself until stop removes it; while paused it only skips the
            // update.
            handler.postDelayed(this, 500);
        }
    };

    public MediaPlayerQF(Context context, SurfaceView view, SeekBar bar) {
        this.bar = bar;
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (wantPlay) play();
        });
    }

    public void init(String path) {
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            // Turns the checked failure into an unchecked one, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void prepare() {
        if (!prepared) player.prepareAsync();
    }

    public void play() {
        wantPlay = true;
        if (prepared) {
            player.start();
            // Removing the task first keeps a second play call from starting a second ticking
            // loop.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    /** Resumes playback after the screen returns to the front. */
    public void normalScreenPlay() {
        play();
    }

    public void pause() {
        wantPlay = false;
        if (isPlaying()) player.pause();
    }

    /** Stops playback and releases the player (its screen is closing); it plays no more. */
    public void stop() {
        wantPlay = false;
        handler.removeCallbacks(tick);
        if (prepared) player.stop();
        prepared = false;
        player.release();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getDuration() {
        // Returns 0 before preparation, which lets the tick's check above avoid dividing by zero.
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentDuration() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int ms) {
        if (prepared) player.seekTo(ms);
    }
}
