/*
 * Receives on-demand audio broadcasts and forwards each recognised action to the one handler
 * stored in audioLiveBroadHanlder. If no handler is set, every broadcast is dropped. The
 * time-update, completion and toggle actions pass the intent to the handler, while seek-complete
 * passes nothing.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * fm 点播系列接口
 */
public class AudioVodBroadcast extends BroadcastReceiver {

	public boolean isRegits = false;

	/**
	 * 音频播放进度携带
	 */
	public final static String Audio_UpdateTime = "AudioVod_UpdateTime";

	/**
	 * 音频播放完成标志带intent
	 */
	public final static String AudioComplete = "AudioVodComplete";

	/**
	 * 音频播放定位完成
	 */
	public final static String SeekComplete = "SeekComplete";

	/**
	 * 播放或者暂停音频
	 */
	public final static String TOGGLE_AUDIO = "toggle_vod_audio";
	private static final String TAG = AudioVodBroadcast.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The handler is read on every broadcast, so setting or clearing the field takes effect
		// for the next intent without re-registering the receiver.
		if (audioLiveBroadHanlder != null) {
			String action = intent.getAction();
			Log.e("timeUpdata:", "action:" + action);
			// Actions are compared against the constants, and an action matching none of the four
			// is ignored.
			if (Audio_UpdateTime.equals(action)) {
				audioLiveBroadHanlder.updateCurrentTime(intent);
			} else if (AudioComplete.equals(action)) {
				audioLiveBroadHanlder.audioComplete(intent);
			} else if (SeekComplete.equals(action)) {
				audioLiveBroadHanlder.seekComplete();
			} else if (TOGGLE_AUDIO.equals(action)) {
				audioLiveBroadHanlder.togglePauseAudio(intent);
			}
		}
	}

	public interface AudioVodBroad {
		public void updateCurrentTime(Intent intent);

		public void audioComplete(Intent intent);

		public void seekComplete();

		public void togglePauseAudio(Intent intent);
	}

	/**
	 * Callback target filled in by the code that registers this receiver; it stays null until
	 * assigned.
	 */
	public AudioVodBroad audioLiveBroadHanlder;
}
