/*
 * Plays one on-demand audio item at a time through a MusicPlayer, driven by the integer "Action"
 * extra of each start intent. A play request builds the player lazily, loads a single media entry
 * with its CDN parameters, and applies the speed and a start offset. The player listener then
 * reports completion, errors and finished seeks as broadcasts and resets stored playback keys. A
 * self-rescheduling handler polls the player every 500 ms and broadcasts position and duration
 * while playing. The shared flags isPlay and isComplete decide which calls reach the player, and a
 * phone-state listener pauses playback for calls and resumes it afterwards.
 */
package com.fenralia.app.newsmodule.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lzf.easyfloat.EasyFloat;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 点播（包含专辑一集）播放服务
 */
public class AudioVodPlayService extends AbsAudioPlayService implements AudioVodBroadcast.AudioVodBroad {

    /**
     * Created lazily by initVodPlayer and set to null after release, so most paths check for null
     * before using it.
     */
    public MusicPlayer musicPlayer;
    ConfiguRation configuRation;
    /**
     * Item most recently started; its id decides in playVodStream whether a request continues the
     * same audio or replaces it, and it is attached to progress and completion broadcasts.
     */
    protected ArticleItem currentVodAudio;
    int delayUpdateTime = 500;
    protected UpdateTimeHandler timeHandler;
    public static final String TAG = AudioVodPlayService.class.getSimpleName();
    private AudioVodBroadcast broadcast;

    /**
     * While true, seeks are ignored, resume does not restart the player and the progress loop
     * sends nothing.
     */
    boolean isComplete = false;
    int playIndex = 0;
    /**
     * Kept outside the player so a mode chosen before any player exists is applied by
     * initVodPlayer to each new instance.
     */
    MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
    long currentPosition = 0;
    /**
     * Start offset from the latest play intent; applied once after preparation and reset to 0
     * after the seek, on seek completion or on stop.
     */
    long seekTime = 0;
    /**
     * Playback rate reused across player rebuilds; a play intent without a "speed" extra keeps the
     * previous value.
     */
    private float speed = 1.0f;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        configuRation = new ConfiguRation(this);
        timeHandler = new UpdateTimeHandler(this);
        // Call-state listening lets the service pause for phone calls; onDestroy removes it again.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent gives -1, which matches no case, so the command does nothing.
        int action = -1;
        if (intent != null) {
            action = intent.getIntExtra("Action", -1);
        }
        switch (action) {
            case 2:
                pauseStream(intent);
                Log.d(TAG, "onStartCommand Pause");
                break;
            case 3:
                onResumeStream(intent);
                // Resume and play both restart the progress loop, which otherwise stays stopped
                // after stopUpdateTime.
                showCurrentTime();
                Log.d(TAG, "onStartCommand OnResume");
                break;
            case 4:
                EasyFloat.hideAppFloat();
                destory(intent);
                Log.d(TAG, "onStartCommand Stop");
                break;
            case 5:
                // Marked complete before stopStream so the player is released without stop being
                // called on it.
                isComplete = true;
                stopStream(intent);
                stopUpdateTime();
                Log.d(TAG, "onStartCommand OnResume");
                break;
            case 6:
                stopUpdateTime();
                Log.d(TAG, "onStartCommand StopUpdateTime");
                break;
            case 7:
                playVodStream(intent);
                showCurrentTime();
                Log.d(TAG, "onStartCommand PlayVod");
                break;
            case 8:
                // Only 65281 selects single-loop; the default 65282 and any other value give order
                // play, e.g. 65283 yields ORDER_PLAY.
                int playMode = intent.getIntExtra("PlayMode", 65282);
                VodPlayMode = playMode == 65281 ? MusicPlayer.PlayCode.SINGLE_LOOP_PLAY
                        : MusicPlayer.PlayCode.ORDER_PLAY;
                // With no player yet, the mode is only stored and applied when initVodPlayer
                // builds one.
                if (musicPlayer != null) {
                    musicPlayer.setPlayCode(VodPlayMode);
                }
                break;
            case 9:
                long time = intent.getLongExtra("time", 0);
                seekPlay(time);
                break;
            case 65283:
                initBroad();
                break;
            case 65284:
                unregisterBroad();
                break;
            case 11:
                speed = intent.getFloatExtra("speed", 1.0f);
                speedPlay();
                break;
        }
        return flags;
    }

    protected void seekPlay(long time) {
        // Seeks are dropped while paused or after completion.
        if (isPlay && !isComplete) {
            if (musicPlayer != null) {
                musicPlayer.seek(time);
                // Cleared after a manual seek, as the delayed seek in onPrepared also does.
                musicPlayer.isInitToSeek = false;
            }
        }
    }

    public void speedPlay() {
        Log.e("isPlay:", isPlay + "isComplete:" + isComplete + "null" + (musicPlayer == null));
        if (musicPlayer != null) {
            musicPlayer.setSpeed(speed);
        }
    }

    protected void showCurrentTime() {
        // Each UpdateTimeHandler tick calls this again, so one call starts a loop repeating every
        // delayUpdateTime ms until stopUpdateTime removes the pending message.
        timeHandler.sendEmptyMessageDelayed(65280, delayUpdateTime);
    }

    protected void playVodStream(Intent intent) {
        String url = intent.getStringExtra("url");
        //防盗链参数
        String cdnEncrypt = intent.getStringExtra("cdnEncrypt");
        String cdnIv = intent.getStringExtra("cdn_iv");
        String cdnKey = intent.getStringExtra("cdn_key");

        ArticleItem item = intent.getParcelableExtra("data");
        CatalogItem catalogItem = intent.getParcelableExtra("catalog");

        speed = intent.getFloatExtra("speed", speed);
        // Created on first play and reused; catalog and type are refreshed on every request.
        if (mMediaNotificationManager == null) {
            mMediaNotificationManager = new MediaNotificationManager(this, 0);
        }
        mMediaNotificationManager.setCatalogItem(catalogItem);
        int type = intent.getIntExtra("audioType", MediaNotificationManager.TYPE_VOD);
        mMediaNotificationManager.setmType(type);
        // Only album episodes carry a "navigate" catalog for the notification.
        if (type == MediaNotificationManager.TYPE_ALBUM) {
            CatalogItem navigate = intent.getParcelableExtra("navigate");
            mMediaNotificationManager.setAlbumNavigate(navigate);
        }
        seekTime = intent.getLongExtra("seek", 0);
        boolean isLookBackSeek = intent.getBooleanExtra("isLookBackSeek", false);
        // Without an item nothing plays, although notification data and seekTime have already been
        // updated above.
        if (item == null) {
            return;
        }
        // Same id without a look-back seek continues the current audio: a playing player just
        // starts at the current speed; an unfinished one is rebuilt if missing and played; a
        // completed one is released, rebuilt and then falls through to reload the source from the
        // start.
        if (currentVodAudio != null && currentVodAudio.getId() == item.getId() && !isLookBackSeek) {
            if (isPlay && musicPlayer != null) {
                musicPlayer.setSpeed(speed);
                musicPlayer.start();
                return;
            } else if (!isComplete) {
                if (musicPlayer == null) {
                    initVodPlayer();
                }
                musicPlayer.setSpeed(speed);
                musicPlayer.play();
                return;
            } else {
                if (musicPlayer != null) {
                    musicPlayer.release();
                }
                musicPlayer = null;
                initVodPlayer();
                musicPlayer.setSpeed(speed);
            }
        }
        currentVodAudio = item;
        // A new item arriving while another is playing discards the old player; a paused or
        // completed player is reused.
        if (isPlay && !isComplete) {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
            }
            musicPlayer = null;
        }
        if (musicPlayer == null) {
            initVodPlayer();
        }
        AudioItem audioItem = new AudioItem();
        audioItem.url = url;
        audioItem.cdnEncrypt = cdnEncrypt;
        audioItem.cdnIv = cdnIv;
        audioItem.cdnKey = cdnKey;
        // The queue is cleared so the player holds exactly this one entry.
        if (musicPlayer.getaddMediaObjs() != null) {
            musicPlayer.getaddMediaObjs().clear();
        }
        musicPlayer.addMediaObjs(audioItem);
        musicPlayer.setSpeed(speed);
        // The requested offset and the "total" extra (0 when absent) go to the player before play.
        musicPlayer.initToSeek(seekTime, intent.getLongExtra("total", 0));
        musicPlayer.play();
        // Set before onPrepared confirms, so pause, seek and progress treat the audio as playing
        // at once.
        isPlay = true;
        startNotification(item, isPlay);
    }

    protected void initVodPlayer() {
        // A fresh player has not completed, so seeks and resume can reach it.
        isComplete = false;
        musicPlayer = new MusicPlayer(this);
        musicPlayer.setPlayCode(VodPlayMode);
        musicPlayer.setOnPlayerListener(new PlayerListener() {
            @Override
            public void onstartBuffer(int playerId) {

            }

            @Override
            public void oncomplete(int playerId) {
                // Stored id and index are reset to -1 in every mode, while the last-played info is
                // kept only in single-loop mode.
                isPlay = false;
                sendVodEndBroad();
                if (musicPlayer.getmPlayCode() != MusicPlayer.PlayCode.SINGLE_LOOP_PLAY) {
                    clearLastPlayAudioInfo();
                }

                configuRation.shardLong("Web_Audio_ID", -1);
                configuRation.shardInt("AudioIndex", -1);

            }

            @Override
            public void onstop(int playerId) {

            }

            @Override
            public void onEndBuffer(int playerId) {

            }

            @Override
            public void onPlayingBufferCache(int playerId, int percent) {

            }

            @Override
            public void onpause(int playerId) {

            }

            @Override
            public void onSeek(int playerId, long seekProgress, long max) {
            }

            @Override
            public void onSeekComplete(int playerId) {
                // Listeners learn the seek has landed; seekTime is then reset so it is not
                // repeated.
                Intent intent = new Intent();
                intent.setAction("SeekComplete");
                sendBroadcast(intent);
                seekTime = 0;
            }

            @Override
            public void onPrepared(int playerId) {
                isComplete = false;
                isPlay = true;
                // The offset is applied 100 ms after preparation, e.g. seek 30000 from the intent
                // seeks to 30000 once, then seekTime becomes 0.
                if (seekTime > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            musicPlayer.seek(seekTime);
                            musicPlayer.isInitToSeek = false;
                            seekTime = 0;
                        }
                    }, 100);
                }
            }

            @Override
            public void onError(int playerId, int what, int extra) {
                // An error is handled like an end of playback and also clears the last-played info
                // regardless of mode.
                isPlay = false;
                sendVodEndBroad();
                clearLastPlayAudioInfo();
            }
        });
    }

    protected void sendVodEndBroad() {
        // In order-play mode a completion broadcast carries the item id and package name and the
        // foreground state ends; in single-loop mode isComplete is reset and polling restarts
        // while the same item loops.
        isComplete = true;
        // With no player the flag stays true and nothing is sent.
        if (musicPlayer == null) {
            return;
        }
        if (VodPlayMode != MusicPlayer.PlayCode.ORDER_PLAY) {
            isComplete = false;
            showCurrentTime();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("AudioVodComplete");
        if (currentVodAudio != null)
            intent.putExtra(Intent.EXTRA_LOCUS_ID, currentVodAudio.getId());
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(intent);
        stopForeground(true);
    }

    protected void initBroad() {
        // Unregistering first keeps at most one receiver registered even if this action arrives
        // twice.
        unregisterBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("toggle_vod_audio");
        broadcast = new AudioVodBroadcast();
        registerReceiver(broadcast, intentFilter);
        broadcast.isRegits = true;
        // The receiver gets this service as its callback target; the reference is cleared on
        // unregister.
        broadcast.audioLiveBroadHanlder = this;
    }

    protected void unregisterBroad() {
        // The isRegits check avoids unregistering twice, which Android rejects with
        // IllegalArgumentException.
        if (broadcast != null && broadcast.isRegits) {
            unregisterReceiver(broadcast);
            broadcast.isRegits = false;
            broadcast.audioLiveBroadHanlder = null;
            broadcast = null;
        }
    }


    protected void pauseStream(Intent intent) {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        // The notification shows the paused state; it is skipped when no item has been played.
        isPlay = false;
        if (currentVodAudio != null) {
            startNotification(currentVodAudio, isPlay);
        }
    }

    protected void onResumeStream(Intent intent) {
        // A completed or missing player is not restarted, yet isPlay and the notification are
        // still updated.
        if (musicPlayer != null && !isComplete) {
            musicPlayer.start();
        }

        isPlay = true;
        if (currentVodAudio != null) {
            startNotification(currentVodAudio, isPlay);
        }

    }

    protected void stopStream(Intent intent) {
        // Foreground ends first; stop is skipped for a completed player, then the player is
        // released and dropped so the next play builds a new one.
        stopForeground(true);
        if (musicPlayer != null) {
            if (!isComplete) {
                musicPlayer.stop();
            }
            musicPlayer.release();
            musicPlayer = null;
        }
        seekTime = 0;
        isPlay = false;
        // Stored id and index are reset to -1, as on completion.
        configuRation.shardLong("Web_Audio_ID", -1);
        configuRation.shardInt("AudioIndex", -1);
    }

    class UpdateTimeHandler extends WeakHandler<AudioVodPlayService> {

        public UpdateTimeHandler(AudioVodPlayService mOwner) {
            super(mOwner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 65280) {
                AudioVodPlayService audioLivePlayService = getOwner();
                // Rescheduled before any check, so ticks continue while nothing is sent until
                // stopUpdateTime or onDestroy removes the message.
                showCurrentTime();
                if (audioLivePlayService == null || audioLivePlayService.musicPlayer == null
                        || audioLivePlayService.isComplete) {
                    Log.d(TAG, "nono " + audioLivePlayService);
                    if (audioLivePlayService != null)
                        Log.d(TAG, "  audioLivePlayService.musicPlayer "
                                + audioLivePlayService.musicPlayer
                                + "  audioLivePlayService.isComplete "
                                + audioLivePlayService.isComplete);
                    return;
                }
                // isPlay is read from the enclosing service rather than through the weak owner.
                if (!isPlay) {
                    return;
                }
                // Example: position 12000 and duration 180000 become the "time" and "total" extras
                // of an "AudioVod_UpdateTime" broadcast along with the item id and package name.
                currentPosition = audioLivePlayService.musicPlayer.getcurrentPlayPosition();
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
                intent.setAction("AudioVod_UpdateTime");
                if (audioLivePlayService.currentVodAudio != null)
                    intent.putExtra(Intent.EXTRA_LOCUS_ID, audioLivePlayService.currentVodAudio.getId());
                intent.putExtra("total", audioLivePlayService.musicPlayer.getDuration());

                intent.putExtra("time", audioLivePlayService.musicPlayer.getcurrentPlayPosition());
                sendBroadcast(intent);
            }
        }

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Removing all pending messages ends the progress loop so no tick runs against a destroyed
        // service.
        timeHandler.removeCallbacksAndMessages(null);
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        clearLastPlayAudioInfo();
        unregisterBroad();
        super.onDestroy();
    }

    /**
     * Holds its owner only weakly so pending messages do not keep the service reachable; getOwner
     * returns null once it is collected.
     */
    protected static abstract class WeakHandler<T> extends Handler {
        WeakReference<T> mOwner;

        public WeakHandler(T mOwner) {
            this.mOwner = new WeakReference<T>(mOwner);
        }

        public T getOwner() {
            return mOwner.get();
        }
    }

    protected void destory(Intent intent) {
        // Marked complete first so stopStream releases without stopping; then polling ends, the
        // service stops itself and the receiver is removed.
        isComplete = true;
        stopStream(intent);
        stopUpdateTime();
        if (timeHandler.mOwner != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        stopForeground(true);

        stopSelf();
        currentVodAudio = null;
        unregisterBroad();
    }

    @Override
    public void audioComplete(Intent intent) {

    }

    @Override
    public void seekComplete() {

    }

    @Override
    public void togglePauseAudio(Intent intent) {
        // Flips between pause and resume from the current isPlay; null is passed because neither
        // method reads its intent.
        if (isPlay) {
            pauseStream(null);
        } else {
            onResumeStream(null);
        }
    }

    @Override
    public void updateCurrentTime(Intent intent) {

    }

    @Override
    protected void stopUpdateTime() {
        if (timeHandler != null)
            timeHandler.removeMessages(65280);
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        // Records whether audio was playing when the call began, so only audio paused by the call
        // is resumed.
        boolean beforePauseIsPlay = false;

        public void onCallStateChanged(int state, String incoming) {
            super.onCallStateChanged(state, incoming);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //来电中
                    beforePauseIsPlay = isPlay;
                    if (isPlay) {
                        pauseStream(null);
                        EventBus.getDefault().post(new Boolean(false));
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //拨打中
                    beforePauseIsPlay = beforePauseIsPlay || isPlay;
                    if (isPlay) {
                        pauseStream(null);
                        EventBus.getDefault().post(new Boolean(false));
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //空闲状态
                    if (beforePauseIsPlay) {
                        onResumeStream(null);
                        showCurrentTime();
                        EventBus.getDefault().post(Boolean.valueOf(true));
                    }
                    beforePauseIsPlay = false;
                    break;
            }
        }
    };

}
