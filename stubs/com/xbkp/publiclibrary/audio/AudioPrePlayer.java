// Stands in for the xbkp public library's AudioPrePlayer (an audio preview bar: title, play/pause, seek bar).
package com.xbkp.publiclibrary.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Plays through the MediaPlayer of the AudioService given to setAudioService, and until one is
 * set, setUrlAsync and toggle do nothing. setUrlAsync resets and prepares the player, and play is
 * enabled only once it is prepared. toggle starts or pauses playback. While playing, a tick posted
 * every 500 ms moves the seek bar, and user drags on the bar seek the player. stop clears the
 * prepared state and disables play.
 */
public class AudioPrePlayer extends LinearLayout {
    private final TextView titleView;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private AudioService service;
    private boolean prepared;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            MediaPlayer p = player();
            if (p != null && prepared && p.isPlaying()) {
                seekBar.setProgress(p.getCurrentPosition());
                postDelayed(this, 500);
            }
        }
    };

    public AudioPrePlayer(Context context) {
        this(context, null);
    }

    public AudioPrePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        addView(titleView);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setEnabled(false);
        playButton.setOnClickListener(v -> toggle());
        addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && prepared) player().seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private MediaPlayer player() {
        return service == null ? null : service.getPlayer();
    }

    public void setAudioService(AudioService service) {
        this.service = service;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Loads url in the background; the play button is enabled once it is ready. */
    public void setUrlAsync(String url) {
        MediaPlayer p = player();
        if (p == null) return;
        prepared = false;
        playButton.setEnabled(false);
        try {
            p.reset();
            p.setDataSource(url);
            p.setOnPreparedListener(mp -> {
                prepared = true;
                seekBar.setMax(mp.getDuration());
                playButton.setEnabled(true);
            });
            p.setOnCompletionListener(mp -> playButton.setImageResource(android.R.drawable.ic_media_play));
            p.prepareAsync();
        } catch (Exception e) {
            Log.w("AudioPrePlayer", "cannot load " + url, e);
        }
    }

    private void toggle() {
        MediaPlayer p = player();
        if (p == null || !prepared) return;
        if (p.isPlaying()) {
            pause();
        } else {
            p.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            post(tick);
        }
    }

    public void pause() {
        MediaPlayer p = player();
        if (p != null && prepared && p.isPlaying()) p.pause();
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void stop() {
        MediaPlayer p = player();
        if (p != null && prepared) p.stop();
        prepared = false;
        removeCallbacks(tick);
        playButton.setEnabled(false);
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }
}
