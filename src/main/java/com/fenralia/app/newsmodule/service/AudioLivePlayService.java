/*
 * Plays one live audio stream through a MusicPlayer, driven by integer action codes carried in
 * start intents. onStartCommand hands each code to a play, pause, resume, stop, seek, play-mode or
 * receiver method. These methods share the isPlay, isComplete, musicPlayer and currentLiveAudio
 * state. While the stream runs, UpdateTimeHandler reposts itself on a fixed delay to broadcast the
 * play position; the player listener marks completion or error, broadcasts "AudioLiveComplete" and
 * stops the player. A phone-state listener pauses playback during a call and resumes it on idle if
 * the call interrupted it.
 */
package com.fenralia.app.newsmodule.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torvarex.project.shanshipin.bean.AudioStatusChanged;
import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.broadcast.AudioLiveBroadcast;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;
import com.fenralia.app.util.BeaconReportManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AudioLivePlayService extends AbsAudioPlayService implements AudioLiveBroadcast.AudioLiveBroad {
    public final static String TAG = AudioLivePlayService.class.getSimpleName();
    public MusicPlayer musicPlayer;
    /**
     * Milliseconds between position ticks; each tick schedules the next, so 850 gives about 70
     * broadcasts per minute (60000 / 850 ≈ 70.6).
     */
    int delayUpdateTime = 850;
    /**
     * True once the stream has ended, failed, changed line or been destroyed; it blocks seeking,
     * the player restart on resume, and time ticks until initLivePlayer or onPrepared clears it.
     */
    boolean isComplete = false;
    int playIndex = 0;
    MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
    /**
     * Last position read by the time handler, sent with the error report.
     */
    long currentPosition = 0;
    protected ArticleItem currentLiveAudio;
    protected UpdateTimeHandler timeHandler;
    private AudioLiveBroadcast broadcast;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Records whether audio was playing when the call began, so idle resumes only playback the
        // call paused.
        boolean beforePauseIsPlay = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                beforePauseIsPlay = isPlay;
                if (isPlay) {
                    pauseStream(null);
                    EventBus.getDefault().post(new Boolean(false));
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // OR keeps the flag when RINGING already paused playback, because isPlay is false
                // by the time OFFHOOK arrives; for a call with no ringing, isPlay alone decides.
                beforePauseIsPlay = beforePauseIsPlay || isPlay;
                if (isPlay) {
                    pauseStream(null);
                    EventBus.getDefault().post(new Boolean(false));
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (beforePauseIsPlay) {
                    onResumeStream(null);
                    showCurrentTime();
                    EventBus.getDefault().post(new Boolean(true));
                }
                beforePauseIsPlay = false;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        timeHandler = new UpdateTimeHandler(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mMediaNotificationManager = new MediaNotificationManager(this, MediaNotificationManager.TYPE_LIVE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps -1, which matches no case, so nothing happens.
        int Action = -1;
        if(intent!=null){
            Action = intent.getIntExtra(AudioConst.Action, -1);
        }
        int playMode;
        switch (Action) {
            case AudioConst.PlayLive:
                playLiveStream(intent);
                // Points the handler's weak owner back at this service, because destory clears the
                // previous reference.
                timeHandler.mOwner = new WeakReference<>(this);
                showCurrentTime();
                break;
            case AudioConst.Pause:
                pauseStream(intent);
                break;
            case AudioConst.OnResume:
                onResumeStream(intent);
                showCurrentTime();
                break;
            case AudioConst.Stop:
                destory(intent);
                break;
            case AudioConst.ChangeLine:
                // Set before stopStream so it skips stop() and only releases the player.
                isComplete = true;
                stopStream(intent);
                stopUpdateTime();
                break;
            case AudioConst.ChangePlayMode:
                // A missing extra defaults to Normal, so any value other than SingleLoop maps to
                // ORDER_PLAY.
                playMode = intent.getIntExtra(AudioConst.PlayMode, AudioConst.Normal);
                VodPlayMode = playMode == AudioConst.SingleLoop ? MusicPlayer.PlayCode.SINGLE_LOOP_PLAY : MusicPlayer.PlayCode.ORDER_PLAY;
                if (musicPlayer != null) {
                    musicPlayer.setPlayCode(VodPlayMode);
                }
                break;
            case AudioConst.StopUpdateTime:
                stopUpdateTime();
                break;
            case AudioConst.DirectSeek:
                // A missing "time" extra seeks to 0.
                long time = intent.getLongExtra("time", 0);
                seekPlay(time);
                break;
            case AudioConst.DESTROY_ACTIVITY:
                // While the activity is gone the service listens for "toggle_live_audio" itself;
                // CREATE_ACTIVITY removes that receiver again.
                initBroad();
                break;
            case AudioConst.CREATE_ACTIVITY:
                unregisterBroad();
        }
        return flags;

    }

    protected void initBroad() {
        // Unregistering first means repeated DESTROY_ACTIVITY codes leave at most one receiver
        // registered.
        unregisterBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("toggle_live_audio");
        broadcast = new AudioLiveBroadcast();
        // The registed flag lets unregisterBroad skip a receiver that is not registered.
        broadcast.registed = true;
        registerReceiver(broadcast, intentFilter);
        broadcast.audioLiveBroadHanlder = this;
    }

    protected void seekPlay(long pos) {
        // Seeks only while an unfinished stream is playing and a player exists; otherwise the
        // request is dropped.
        if (isPlay && !isComplete && musicPlayer != null) {
            musicPlayer.seek(pos);
            musicPlayer.isInitToSeek = false;
        }
    }

    protected void unregisterBroad() {
        if (broadcast != null) {
            if (broadcast.registed) {
                broadcast.registed = false;
                unregisterReceiver(broadcast);
                broadcast.audioLiveBroadHanlder = null;
                broadcast = null;
            }
        }
    }

    protected void showCurrentTime() {
        // Schedules one UpdateTime message; the handler reschedules itself, so the ticks repeat
        // until the message is removed or isComplete is set.
        timeHandler.sendEmptyMessageDelayed(AudioConst.UpdateTime, delayUpdateTime);
    }

    /**
     * With no item it returns. The same item still playing is left alone. The same item paused and
     * unfinished resumes its existing player. The same item finished gets a new player and then
     * loads the url like a new item.
     */
    protected void playLiveStream(Intent intent) {
        String url = intent.getStringExtra("url");
        ArticleItem item = intent.getParcelableExtra("data");
        CatalogItem mCatalogItem = intent.getParcelableExtra("catalog");
        // Runs before the null check, so the catalog is set even when the intent carries no item.
        mMediaNotificationManager.setCatalogItem(mCatalogItem);

        // This extra key carries the replay flag passed to the player.
        boolean isReplay = intent.getBooleanExtra("android.intent.action.ATTACH_DATA", false);
        if (item == null) {
            return;
        }

        // Items match by id, e.g. a second PlayLive for id 5 while id 5 plays returns here without
        // touching the player.
        if (currentLiveAudio != null && currentLiveAudio.getId() == item.getId()) {
            if (isPlay) {
                return;
            } else {
                if (!isComplete) {
                    if (this.musicPlayer == null) {
                        initLivePlayer();
                    }
                    musicPlayer.isLiveReplay = isReplay;
                    musicPlayer.play();
                    return;
                } else {//同一直播音频已播放结束，重建播放器
                    if (musicPlayer != null) {
                        musicPlayer.release();
                    }
                    musicPlayer = null;
                    initLivePlayer();
                    musicPlayer.isLiveReplay = isReplay;
                }
            }
        }
        currentLiveAudio = item;
        // The old player is released only while it plays an unfinished stream; a paused or
        // finished player is reused and its queue is cleared below.
        if (isPlay && !isComplete) {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
            }
            musicPlayer = null;
        }
        if (this.musicPlayer == null) {
            initLivePlayer();
        }
        musicPlayer.isLiveReplay = isReplay;
        AudioItem audioItem = new AudioItem();
        audioItem.url = url;
        // Clearing the queue first leaves the new url as the only entry added here.
        if (musicPlayer.getaddMediaObjs() != null) {
            musicPlayer.getaddMediaObjs().clear();
        }
        musicPlayer.addMediaObjs(audioItem);
        musicPlayer.play();
        isPlay = true;
        startNotification(item, true);
    }

    protected void initLivePlayer() {
        // A fresh player starts unfinished, so seek, resume and ticks work again.
        isComplete = false;
        musicPlayer = new MusicPlayer(this);
        musicPlayer.isLive = true;
        musicPlayer.setOnPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared(int index) {
                isComplete = false;
                // Tells EventBus subscribers that the current item is playing.
                EventBus.getDefault().post(new AudioStatusChanged(true, currentLiveAudio));
            }

            @Override
            public void onpause(int index) {
            }

            @Override
            public void onstartBuffer(int index) {

            }

            @Override
            public void onstop(int index) {

            }

            @Override
            public void oncomplete(int index) {
                // Both completion and error clear isPlay, set isComplete through sendLiveEndBroad
                // and clear the last-play info; only the error path also reports, with
                // currentPosition.
                isPlay = false;
                EventBus.getDefault().post(new AudioStatusChanged(false, currentLiveAudio));
                sendLiveEndBroad();
                clearLastPlayAudioInfo();
            }

            @Override
            public void onEndBuffer(int cache_progress) {
            }

            @Override
            public void onPlayingBufferCache(int index, int percent) {

            }

            @Override
            public void onSeek(int index, long targetPosition, long duration) {
            }

            @Override
            public void onSeekComplete(int index) {
            }

            @Override
            public void onError(int index, int what, int extra) {
                isPlay = false;
                sendLiveEndBroad();
                clearLastPlayAudioInfo();
                // Reads currentLiveAudio's id, title and type for the report.
                BeaconReportManager.getInstance().report_radio_live_show_problem(
                        "" + currentLiveAudio.getId(), currentLiveAudio.getTitle(), "" + currentLiveAudio.getType(), currentLiveAudio.getTitle(), "" + currentLiveAudio.getId(), "", "", "", "" + currentPosition, "");

            }
        });
    }

    //直播结束后发布结果
    protected void sendLiveEndBroad() {
        // Set even when the player is null, so later ticks and seeks stop.
        isComplete = true;
        if (musicPlayer == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("AudioLiveComplete");
        // The broadcast carries the item id under LOCUS_ID plus this package's name.
        if (currentLiveAudio != null)
            intent.putExtra("android.intent.extra.LOCUS_ID", currentLiveAudio.getId());
        intent.putExtra("android.intent.extra.PACKAGE_NAME", getPackageName());
        sendBroadcast(intent);
        // The player is stopped but kept; a later PlayLive for the same item rebuilds it because
        // isComplete is now true.
        musicPlayer.stop();
        stopForeground(true);
    }

    protected void pauseStream(Intent intent) {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        isPlay = false;
        // Removing pending UpdateTime messages ends the tick chain while paused; onResumeStream
        // starts it again.
        timeHandler.removeMessages(AudioConst.UpdateTime);
        startNotification(currentLiveAudio, false);
    }

    protected void onResumeStream(Intent intent) {
        // The player restarts only for an unfinished stream, yet isPlay and the notification
        // switch to playing in every case.
        if (musicPlayer != null && !isComplete) {
            musicPlayer.start();
            showCurrentTime();
        }
        isPlay = true;
        startNotification(currentLiveAudio, true);
    }

    protected void stopStream(Intent intent) {
        if (this.musicPlayer != null) {
            // A finished stream was already stopped by sendLiveEndBroad, so it is only released.
            if (!isComplete) {
                musicPlayer.stop();
            }
            musicPlayer.release();
            musicPlayer = null;
        }
        isPlay = false;
        if (currentLiveAudio != null) {
            startNotification(currentLiveAudio, false);
        }
    }

    @Override
    protected void stopUpdateTime() {
        if (timeHandler != null) {
            timeHandler.removeMessages(AudioConst.UpdateTime);
        }
    }

    /**
     * isComplete goes first so stopStream skips stop(). Clearing the handler's owner makes any
     * pending tick find no owner. A null currentLiveAudio makes the next PlayLive treat any item
     * as new.
     */
    protected void destory(Intent intent) {
        isComplete = true;
        stopStream(intent);
        stopUpdateTime();
        if (timeHandler.mOwner != null) {
            timeHandler.mOwner.clear();
        }
        stopForeground(true);
        stopSelf();
        currentLiveAudio = null;
    }

    @Override
    public void onDestroy() {
        // Removes the phone listener, the receiver, the tick chain and the player, then clears the
        // last-play info.
        mMediaNotificationManager.onDestroy();

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterBroad();
        stopUpdateTime();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }

        clearLastPlayAudioInfo();
        super.onDestroy();
    }

    @Override
    public void audioComplete(Intent intent) {
        // Logs the literal text "$intent", not the intent.
        Log.e(TAG, "$intent");
    }

    @Override
    public void togglePauseAudio(Intent intent) {
        // Used by the "toggle_live_audio" receiver to flip between pause and resume.
        if (isPlay) {
            pauseStream(null);
        } else {
            onResumeStream(null);
        }
    }

    @Override
    public void updateCurrentTime(Intent intent) {

    }

    //持有弱引用的Handler，避免泄漏Service
    protected abstract static class WeakHandler<T> extends Handler {
        /**
         * Left non-final and package-visible so the service can replace it after destory clears
         * it.
         */
        WeakReference<T> mOwner;

        public WeakHandler(T owner) {
            mOwner = new WeakReference<>(owner);
        }

        public T getOwner() {
            return mOwner.get();
        }
    }

    class UpdateTimeHandler extends WeakHandler<AudioLivePlayService> {
        public UpdateTimeHandler(AudioLivePlayService owner) {
            super(owner);
        }

        /**
         * Each tick stores the position, schedules the next tick, then broadcasts
         * "AudioLive_UpdateTime" with the position under "time". The chain ends when the owner is
         * gone, the player is null or the stream is complete.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AudioConst.UpdateTime) {
                AudioLivePlayService audio = getOwner();
                if (audio != null && audio.musicPlayer != null && !audio.isComplete) {
                    // Writes the enclosing service's field, which the error report reads.
                    currentPosition = audio.musicPlayer.getcurrentPlayPosition();
                    showCurrentTime();
                    Intent intent = new Intent();
                    intent.setAction("AudioLive_UpdateTime");
                    intent.putExtra("android.intent.extra.PACKAGE_NAME", getPackageName());
                    if (audio.currentLiveAudio != null)
                        intent.putExtra("android.intent.extra.LOCUS_ID", audio.currentLiveAudio.getId());
                    intent.putExtra("time", audio.musicPlayer.getcurrentPlayPosition());
                    sendBroadcast(intent);
                }
            }
        }
    }
}
