/*
 * Passes each of the three live audio actions to the single handler held in audioLiveBroadHanlder.
 * The whole Intent goes to the handler, which reads its own extras. Any other action is ignored.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Live audio player events: play progress, completion, and play / pause requests. */
public class AudioLiveBroadcast extends BroadcastReceiver {
    /** kept in step by whoever registers or unregisters the receiver */
    public boolean registed = false;
    public final static String Audio_UpdateTime = "AudioLive_UpdateTime";
    public final static String AudioComplete = "AudioLiveComplete";
    public final static String TOGGLE_AUDIO = "toggle_live_audio";

    public AudioLiveBroad audioLiveBroadHanlder;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no handler set, every intent is dropped.
        if (audioLiveBroadHanlder == null) return;
        String action = intent.getAction();
        // Calling equals on the constant gives false for a null action instead of throwing.
        if (Audio_UpdateTime.equals(action)) {
            audioLiveBroadHanlder.updateCurrentTime(intent);
        } else if (AudioComplete.equals(action)) {
            audioLiveBroadHanlder.audioComplete(intent);
        } else if (TOGGLE_AUDIO.equals(action)) {
            audioLiveBroadHanlder.togglePauseAudio(intent);
        }
    }

    public interface AudioLiveBroad {
        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);

        void togglePauseAudio(Intent intent);
    }
}
