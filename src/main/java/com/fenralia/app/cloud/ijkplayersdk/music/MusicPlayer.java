/*
 * Plays a playlist of audio items through ijkplayer, creating a fresh IjkMediaPlayer for every
 * track and tearing the previous one down first. play() takes the item at currentMediaIndex (or a
 * standalone item when the list is empty), encodes its address with URLAuth, prepares it
 * asynchronously and optionally seeks to a stored offset. The shared EventHandle receives the
 * native callbacks, moves mCurrentState and mTargetState, and forwards each event to the
 * registered PlayerListeners. On completion, playEnd() picks the next track according to the
 * PlayCode. MediaHandle message 14 is a progress tick that re-posts itself every 500 ms while
 * playing and reports position and duration to listeners.
 */
package com.fenralia.app.cloud.ijkplayersdk.music;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.cloud.ijkplayers.listener.PlayerEventHandle;
import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.Shuffle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The mediaPlayer field is replaced on every play(), so callers must not hold on to it;
 * mCurrentState and mTargetState follow the same STATE_ constants for whichever instance is
 * current.
 */
public class MusicPlayer implements PlayerInterface {
    private static String TAG = "VLCMusic";

    /**
     * 当前的播放列表
     */

    private LinkedList<MediaMusicItem> videoLines = new LinkedList<>();

    /**
     * 当前播放的音乐的序号
     */
    private int currentMediaIndex = 0;

    /**
     * 播放模式 顺序 随机 单曲  列表
     */
    private PlayCode mPlayCode = PlayCode.ORDER_PLAY;
    /**
     * 生成的随机数
     **/
    private int random;
    /**
     * 配置的音乐时长
     */
    private int configDuration = -1;

    /**
     * 当前 音乐实例
     */
    private MediaMusicItem mediaMusicItem;

    /**
     * 生成的音乐播放器
     */
    private IMediaPlayer mediaPlayer;
    /**
     * 事件处理
     */
    private EventHandle playEventHandle;
    /**
     * 当前播放 进度
     */
    private int currentPlayPosition = 0;
    /**
     * 音乐的时长
     */
    private int videoDuration = 0;

    /**
     * 是否播放结束
     */
    private boolean isComplete = false;


    /**
     * 播放事件监听
     */
    private List<PlayerListener> listhandle = new ArrayList<>();

    /**
     * 播放动作
     */
    public boolean isSeekAction = false;
    /**
     * 手动播放动作
     */
    protected boolean isHandSeek = false;

    /**
     * Passed with isLiveReplay to URLAuth.encode on every play(), so it must be set before the
     * track starts to affect its address.
     */
    public boolean isLive = false;

    public boolean isLiveReplay = false;

    /**
     * The progress handler is created by its field initializer before this body runs; the
     * no-argument Handler constructor binds it to the creating thread's Looper, so the player must
     * be built on a thread that has one, and ticks run there.
     */
    public MusicPlayer(Context context) {
        init();
    }

    @Override
    public void init() {
        // One EventHandle instance is registered on every IjkMediaPlayer that play() creates, so
        // its callbacks always act on this object's shared fields.
        playEventHandle = new EventHandle();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Must run only after play() has assigned the new player to mediaPlayer, because each new
     * instance starts with no listeners.
     */
    private void setListener() {

        mediaPlayer.setOnBufferingUpdateListener(playEventHandle);

        mediaPlayer.setOnCompletionListener(playEventHandle);

        mediaPlayer.setOnErrorListener(playEventHandle);

        mediaPlayer.setOnInfoListener(playEventHandle);

        mediaPlayer.setOnPreparedListener(playEventHandle);

        mediaPlayer.setOnSeekCompleteListener(playEventHandle);
    }

    @Override
    public List<MediaMusicItem> getaddMediaObjs() {

        // Returns the backing LinkedList itself, so changes a caller makes through it change the
        // playlist directly.
        return videoLines;
    }

    @Override
    public void addMediaObjs(List<MediaMusicItem> mediaMusicItems) {
        // Appends without a duplicate check and leaves currentMediaIndex as it is.
        videoLines.addAll(mediaMusicItems);
    }

    @Override
    public void addMediaObjs(int index, List<MediaMusicItem> mediaMusicItems) {
        // LinkedList.addAll throws IndexOutOfBoundsException when index is negative or above size;
        // currentMediaIndex is not shifted by the insertion.
        videoLines.addAll(index, mediaMusicItems);


    }

    @Override
    public void addMediaObjs(MediaMusicItem mediaMusicItem) {

        // Duplicates are found with the item's equals, whereas deletion by item compares
        // addresses.
        if (!videoLines.contains(mediaMusicItem)) {
            videoLines.add(mediaMusicItem);
        }

    }

    @Override
    public MediaMusicItem getMediaMusicItem() {

        return mediaMusicItem;
    }

    @Override
    public void deletedMediaMusicItem(int index) {


        // Out-of-range indexes are logged and ignored, so the list and currentMediaIndex stay
        // unchanged.
        if (index >= videoLines.size()) {

            Log.e(TAG, "currentMediaIndex than list size");

            return;
        }
        if (index < 0) {

            Log.e(TAG, "currentMediaIndex must than 0");
            return;
        }


        //指定美移除的音频 大于当前正在播放的序号
        if (currentMediaIndex < index) {

            videoLines.remove(index);
        } else if (currentMediaIndex == index) {

            // Removing the playing item: the decrement followed by playnext's increment lands on
            // the same index, which now holds the following track; next() wraps to 0 when that
            // index is past the end.
            videoLines.remove(index);

            // Example: three tracks, current index 2, delete index 2; the index becomes 1,
            // playnext raises it to 2, which exceeds size-1 = 1, so next() plays index 0.
            currentMediaIndex--;
            playnext();
            return;
        } else if (currentMediaIndex > index) {

            // Removing an earlier entry shifts the playing track down by one, so the index is
            // lowered to keep pointing at it without restarting playback.
            videoLines.remove(index);

            currentMediaIndex--;

            return;
        }

    }

    @Override
    public void deletedMediaMusicItem(MediaMusicItem mediaMusicItem) {

        if (mediaMusicItem == null) {
            Log.e(TAG, "mediaMusicItem is null");
            return;
        }

        if (videoLines.size() > 0) {

            for (int i = 0; i < videoLines.size(); i++) {
                // Matches by address, so every entry with the same address is a candidate for
                // removal.
                if (videoLines.get(i).getAddress().equals(mediaMusicItem.getAddress())) {

                    // Entries before the current one shift it down, so the index follows the
                    // playing track.
                    if (i < currentMediaIndex) {

                        currentMediaIndex--;
                    }
                    videoLines.remove(i);
                }
            }
        }

        // If the current item was the one removed, next() plays whatever now sits at
        // currentMediaIndex, wrapping to 0 past the end or stopping when the list is empty.
        if (this.mediaMusicItem != null && this.mediaMusicItem.getAddress().equals(mediaMusicItem.getAddress())) {

            this.mediaMusicItem = null;

            next();

        }


    }

    @Override
    public void deletedMediaMusicItemList() {

        // stop() below also calls clearData, which resets the index and removes all listeners.
        videoLines.clear();

        stop();

    }

    @Override
    public void release() {
        try {

            // Any exception, including one from a null mediaPlayer, is swallowed; mediaPlayer
            // stays assigned and the state fields are not changed here.
            mediaPlayer.reset();

            mediaPlayer.release();

        } catch (Exception ex) {


        }


    }

    @Override
    public boolean isPlaying() {

        // The state check comes first so isPlaying is never asked of a player that is null, idle,
        // preparing or in error.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }


    @Override
    public long getDuration() {
        // -1 means no duration is known yet.
        long duration = -1;
        if (isInPlaybackState()) {

            duration = mediaPlayer.getDuration();

        }
        // While an initial seek set by initToSeek is pending and the player has no duration, the
        // stored one is reported; for example initToSeek(30000, 200000) makes this return 200000
        // during preparation.
        if (isInitToSeek && duration <= 0)
        {
            duration = videoDuration;
        }
        return duration;
    }

    @Override
    public long getcurrentPlayPosition() {
        long currentPosition = 0;
        if (isInPlaybackState()) {
            currentPosition = mediaPlayer.getCurrentPosition();
        }


        // During a pending initial seek the stored offset is reported until the player's own
        // position passes it; with an offset of 30000, a reported 0 yields 30000, and a reported
        // 30500 clears isInitToSeek and yields 30500.
        if (isInitToSeek) {

            if (currentPosition > currentPlayPosition) {
                isInitToSeek = false;
            } else {
                currentPosition = currentPlayPosition;
            }

        }


        return currentPosition;
    }

    /**
     * 获取当前播放媒体资源位置
     *
     * @return
     */
    @Override
    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }

    /**
     * 设置播放序号
     *
     * @param currentMediaIndex
     */

    @Override
    public void setCurrentMediaIndex(int currentMediaIndex) {
        // No range check; play() falls back to index 0 when the stored index is outside the list.
        this.currentMediaIndex = currentMediaIndex;
    }

    @Override
    public void setPlayCode(PlayCode mPlayCode) {

        this.mPlayCode = mPlayCode;
    }

    public PlayCode getmPlayCode() {
        return mPlayCode;
    }

    @Override
    public void setConfigDuration(int configDuration) {
        this.configDuration = configDuration;
    }

    @Override
    public void setOnPlayerListener(PlayerListener playerListener) {
        // Listeners accumulate, the same one can be added twice, and clearData removes them all.
        listhandle.add(playerListener);
    }


    @Override
    public void updateVideoLines(int playIndex) {

        // A valid new index first resets the position through seek(0), so the new track is not
        // resumed at the old offset.
        if (videoLines != null &&
                videoLines.size() > 0 &&
                playIndex < videoLines.size()) {
            if (playIndex != currentMediaIndex) {
                seek(0);
            }
            currentMediaIndex = playIndex;
        }
        // Reads the list at currentMediaIndex whether or not the index was just changed.
        MediaMusicItem mediaMusicItem1 = this.videoLines.get(currentMediaIndex);
        if (mediaMusicItem1 != null) {
            mediaMusicItem = mediaMusicItem1;
            // Stores the item's own duration, which seek() then prefers when reporting to
            // listeners.
            setConfigDuration(mediaMusicItem.getDuration());
            play();
        }


    }

    @Override
    public void playnext() {

        // next() wraps the index to 0 when it passes the end of the list.
        currentMediaIndex++;
        next();
    }

    private void next() {
        if (videoLines.size() > 0) {

            // seek(0) resets the stored position first so the following play() does not seek the
            // new track to the old offset; stop(false) then releases the old native player.
            seek(0);
            pause();
            stop(false);
            // Example: four tracks with index 3 advanced to 4; 4 > 3, so playback restarts at
            // index 0.
            if (this.currentMediaIndex > videoLines.size() - 1) {
                Log.e(TAG, "currentMediaIndex" + currentMediaIndex);
                this.currentMediaIndex = 0;
            }
            this.mediaMusicItem = this.videoLines.get(this.currentMediaIndex);
            play();

        } else {

            stop(false);

        }
    }

    @Override
    public void playpre() {

        // With one track or none there is nothing to step back to, so nothing happens.
        if (videoLines.size() > 1) {

            seek(0);
            pause();
            stop(false);

            this.currentMediaIndex--;
            // Example: four tracks at index 0; decrementing gives -1, which wraps to the last
            // index, 3.
            if (this.currentMediaIndex < 0) {
                this.currentMediaIndex = videoLines.size() - 1;
            }
            this.mediaMusicItem = this.videoLines.get(this.currentMediaIndex);
            play();
        }

    }


    /**
     * Read only by playEnd(): ORDER_PLAY stops after the last track, LOOP_PLAY wraps to the first,
     * SINGLE_LOOP_PLAY replays the current track and RANDOM_PLAY uses getRandom().
     */
    public enum PlayCode {
        /**
         * 顺序播放
         */
        ORDER_PLAY,
        /**
         * 列表循环
         */
        LOOP_PLAY,
        /**
         * 单列循环
         */
        SINGLE_LOOP_PLAY,
        /**
         * 随机播放
         */
        RANDOM_PLAY
    }

    /**
     * 获取随机数
     */
    private void getRandom() {
        // The previous result is passed back in, and playEnd only uses the new value after
        // checking it is below the list size.
        random = Shuffle.getRandom(videoLines.size(), random);
    }


    /**
     * 播放倍速
     */
    private float speed = 1.0f;

    /**
     * The value is also stored so play() applies it to each player it creates later; the call here
     * affects only the current instance.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null && mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setSpeed(speed);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        }
    }


    /**
     * Values for mCurrentState and mTargetState; isInPlaybackState treats ERROR, IDLE and
     * PREPARING as states in which the native player must not be queried or driven.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    /**
     * Arms a pending start offset only when both values are positive; play() then seeks to it
     * after prepareAsync, and getDuration and getcurrentPlayPosition report the stored values
     * until real ones arrive.
     */
    public void initToSeek(long seek, long duation) {

        if (seek > 0 && duation > 0) {
            isInitToSeek = true;
            currentPlayPosition = (int) seek;
            videoDuration = (int) duation;
        } else {
            isInitToSeek = false;
        }
    }

    /**
     * Lightweight item built by play(String) from a bare URI; its CDN fields stay null and its
     * duration stays 0.
     */
    private class MediaMusicItemobj implements MediaMusicItem

    {
        public String address;

        public int duation = 0;

        public String cdnIv, cdnKey, cdnEncrypt;

        @Override
        public int getDuration() {

            return duation;
        }

        @Override
        public String getAddress() {

            return address;
        }

        @Override
        public String getCdnEncrypt() {
            return cdnEncrypt;
        }

        @Override
        public String getCDN_KEY() {
            return cdnKey;
        }

        @Override
        public String getCDN_IV() {
            return cdnIv;
        }


    }

    @Override
    public void start() {

        // When called from play() the state is still PREPARING, so only the target changes and the
        // track starts through the start-on-prepared option.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
        // Begins the progress ticks even before preparation ends; they stop re-posting while
        // nothing is playing.
        mediaHandle.sendEmptyMessage(14);

    }

    public final void resume() {
        Log.e("resume", "resume"+ mCurrentState);
        // SUSPEND only records the target; SUSPEND_UNSUPPORTED rebuilds the player through play();
        // PAUSED restarts the existing one; other states do nothing.
        if (mCurrentState == STATE_SUSPEND) {
            mTargetState = STATE_RESUME;
            Log.e("STATE_SUSPEND", "STATE_SUSPEND");
        } else if (mCurrentState == STATE_SUSPEND_UNSUPPORTED) {
            Log.e("STATE", "STATE_SUSPEND_UNSUPPORTED");
            play();
            mediaHandle.sendEmptyMessage(14);
        } else if(mCurrentState == STATE_PAUSED)
        {
            start();
            mediaHandle.sendEmptyMessage(14);
        }
    }

    @Override
    public final void pause() {

        // Pauses only a running player, stopping the progress ticks and notifying listeners.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            mediaHandle.removeMessages(14);
            for (PlayerListener playerListener : listhandle) {
                playerListener.onpause(currentMediaIndex);
            }
        }
        // The target is recorded even when nothing is playing, so onPrepared can see a pause that
        // was requested during preparation.
        mTargetState = STATE_PAUSED;
    }

    /**
     * Gate used before any call that needs a prepared native player.
     */
    protected boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * Stops and releases the native player but keeps the reference and leaves both state fields as
     * they were.
     */
    private final void stop(boolean clearDATA) {

        if (clearDATA) {

            clearData();

        }
        if (mediaPlayer != null) {

            mediaHandle.removeMessages(14);
            mediaPlayer.stop();
            for (PlayerListener playerListener : listhandle) {
                playerListener.onpause(currentMediaIndex);
            }
            // After release the instance cannot be reused; play() always creates a new one.
            mediaPlayer.release();
        }
    }


    @Override
    public final void stop() {

        // clearData runs first and empties listhandle, so the onpause loop below notifies nobody
        // and listeners have to be registered again.
        clearData();
        if (mediaPlayer != null) {

            mediaHandle.removeMessages(14);
            try {
                mediaPlayer.stop();
            } catch (Exception ex) {

            }
            for (PlayerListener playerListener : listhandle) {

                playerListener.onpause(currentMediaIndex);

            }

            mediaPlayer.release();

        }
    }

    /**
     * Unlike the public stop methods, this drops the reference and returns to IDLE, which
     * isInPlaybackState then treats as not playable.
     */
    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaHandle.removeMessages(14);
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;

            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    @Override
    public void clearData() {

        // Resets to the first index and empties the playlist and current item.
        currentMediaIndex = 0;
        if (videoLines != null) {
            videoLines.clear();
        }
        if (mediaMusicItem != null) {
            mediaMusicItem = null;
        }
        // Also removes every PlayerListener, so later events reach no one until listeners are
        // added again.
        listhandle.clear();

    }

    /**
     * stop(false) already releases the player; afterwards the reference is dropped and both states
     * return to IDLE.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            stop(false);
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    private String mUserAgent;

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public void play() {


        // A non-empty list always wins: the item stored by play(String) is replaced by the list
        // entry chosen below.
        if (videoLines.size() > 0 ) {

            // 播放当前序号对应的音频，序号越界时回到第一首
            int playIndex = currentMediaIndex >= 0 && currentMediaIndex < videoLines.size() ? currentMediaIndex : 0;
            mediaMusicItem= videoLines.get(playIndex);

            if (this.mediaMusicItem != null && !TextUtils.isEmpty(mediaMusicItem.getAddress())) {

                // Frees the previous instance and sets the state to IDLE before the new player is
                // built.
                release(false);
                IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                // With start-on-prepared set to 1 the native player starts by itself once
                // prepared, which is what actually begins playback since start() below runs while
                // still PREPARING.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

                //开启硬解码
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                //开启硬解视频格式
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                //跳视频频
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                // Speed is reapplied to every new instance, so a value set by setSpeed survives
                // track changes.
                ijkMediaPlayer.setSpeed(speed);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
                mediaPlayer = ijkMediaPlayer;
                setListener();
                try {
                    String address = this.mediaMusicItem.getAddress();
                    String cdnEncrypt = this.mediaMusicItem.getCdnEncrypt();
                    Log.e("encoded audio: src ", address);
                    // The address is passed through URLAuth together with the item's CDN mode, key
                    // and IV and the live flags before being used as the data source.
                    address = URLAuth.encode(URLAuth.EncrptMode(cdnEncrypt, this.mediaMusicItem.getCDN_KEY(), this.mediaMusicItem.getCDN_IV()),address, isLive, isLiveReplay);
                    Log.e("encoded audio: dst ", address);
                    mediaPlayer.setDataSource(address);
                    mediaPlayer.prepareAsync();
                    mCurrentState = STATE_PREPARING;

                    // && binds tighter than ||, so this seeks when a stored position and a known
                    // duration both exist, or when an initial seek is pending.
                    if (currentPlayPosition > 0 && videoDuration != 0 || isInitToSeek) {
                        mediaPlayer.seekTo(currentPlayPosition);
                    }
                    // Records PLAYING as the target so onPrepared does not treat the track as
                    // paused, and starts the progress ticks.
                    start();

                } catch (Exception e) {
                    e.printStackTrace();

                    // Any failure while opening puts both states into ERROR and reports
                    // MEDIA_ERROR_UNKNOWN with extra 0 to every listener.
                    Log.e(TAG, "Unable to open content: " + this.mediaMusicItem.getAddress(), e);
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    for (PlayerListener playerListener : listhandle) {
                        playerListener.onError(currentMediaIndex, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                    mediaHandle.removeMessages(14);
                    return;
                }

            }
        } else {

            // Empty playlist: plays the standalone item from play(String), with a smaller option
            // set and without calling start(), so the progress ticks begin from onPrepared.
            if (this.mediaMusicItem != null && !TextUtils.isEmpty(mediaMusicItem.getAddress())) {

                release(false);
                IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

                //开启硬解视频格式
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                //跳视频频
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                ijkMediaPlayer.setSpeed(speed);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
                mediaPlayer = ijkMediaPlayer;
                setListener();
                try {
                    String address = this.mediaMusicItem.getAddress();
                    String cdnEncrypt = this.mediaMusicItem.getCdnEncrypt();
                    Log.e("encoded audio: src ", address);

                    address = URLAuth.encode(URLAuth.EncrptMode(cdnEncrypt, this.mediaMusicItem.getCDN_KEY(), this.mediaMusicItem.getCDN_IV()),
                            address, isLive, isLiveReplay);
                    Log.e("encoded audio: src ", address);
                    mediaPlayer.setDataSource(address);

                    mediaPlayer.prepareAsync();
                    // As in the list branch, the seek below is issued right after prepareAsync
                    // while the state is PREPARING.
                    mCurrentState = STATE_PREPARING;

                    if (currentPlayPosition > 0 && videoDuration != 0 || isInitToSeek) {
                        mediaPlayer.seekTo(currentPlayPosition);
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    Log.e(TAG, "Unable to open content: " + this.mediaMusicItem.getAddress(), e);
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;

                    for (PlayerListener playerListener : listhandle) {
                        playerListener.onError(currentMediaIndex, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                    mediaHandle.removeMessages(14);
                    return;
                }
            }

        }


    }

    @Override
    public void play(int currentPlayIndex) {

        // A valid index selects that track and resets the stored position so it starts from 0.
        if (videoLines.size() > 0 && currentPlayIndex >= 0 && currentPlayIndex < videoLines.size()) {
            currentMediaIndex = currentPlayIndex;
            this.mediaMusicItem = this.videoLines.get(currentMediaIndex);
            seek(0);
            play();

        } else {
            // An invalid index replays whatever play() selects from the current index.
            play();

        }

    }

    public boolean isComplete() {
        return isComplete;
    }


    @Override
    public void play(String mediaUri) {
        // play() uses this item only while the playlist is empty; otherwise it takes the list
        // entry at currentMediaIndex instead.
        MediaMusicItemobj mediaMusicItem = new MediaMusicItemobj();

        mediaMusicItem.address = mediaUri;

        this.mediaMusicItem = mediaMusicItem;

        seek(0);
        play();
    }


    @Override
    public void deleteMediaItem() {

        // Only a running player is stopped; a paused or prepared one is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            seek(0);

            stop(false);

        }

        // The playlist is untouched, so only the current item reference is cleared.
        mediaMusicItem = null;
    }

    @Override
    public void deleteMediaString() {
        // Same steps as deleteMediaItem: stop a running player and clear the current item without
        // touching the playlist.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            seek(0);

            stop(false);

        }

        mediaMusicItem = null;
    }

    @Override
    public void seek(long s) {

        // Seeks only when a duration is known and the target differs from the current position,
        // unless an initial seek is pending; that one waits for a player, so its offset is kept.
        // Otherwise it just clears isSeekAction, so seek(0) before any playback does nothing.
        if (videoDuration != 0 && (mediaPlayer != null || !isInitToSeek) && (s != currentPlayPosition || isInitToSeek)) {
            // The stored position changes before the native seek so the progress tick and a later
            // play() use the new value.
            currentPlayPosition = (int) s;

            // The configured duration set by updateVideoLines is preferred over the player's own
            // when reporting the seek.
            if (configDuration > 0) {
                for (PlayerListener playerListener : listhandle) {

                    playerListener.onSeek(currentMediaIndex, currentPlayPosition, configDuration);

                }
            } else {

                for (PlayerListener playerListener : listhandle) {

                    playerListener.onSeek(currentMediaIndex, currentPlayPosition, getDuration());

                }
            }

            // After completion the finished player is not asked to seek, so a seek(0) from playEnd
            // only resets the stored position and informs listeners.
            if (!isComplete   )
            {

                isHandSeek = true;
                mediaPlayer.seekTo(s);


            }
        } else {

            isSeekAction = false;
        }

    }

    private void playEnd() {

        switch (mPlayCode) {
            case ORDER_PLAY: {
                if (videoLines.size() > 0) {

                    // Example: three tracks finishing index 1 moves to 2 and plays it; finishing
                    // index 2 reaches 3, which is out of range, so the index returns to 2 and
                    // nothing plays.
                    this.currentMediaIndex++;
                    if (this.currentMediaIndex < videoLines.size()) {
                        this.mediaMusicItem = this.videoLines.get(this.currentMediaIndex);
                        seek(0);
                        stop(false);
                        play();

                    } else {

                        this.currentMediaIndex--;
                    }

                }
                break;
            }
            case LOOP_PLAY: {

                // Advances and wraps to 0, so the list repeats without end.
                if (videoLines.size() > 0) {

                    this.currentMediaIndex++;
                    if (this.currentMediaIndex >= videoLines.size()) {
                        this.currentMediaIndex = 0;
                    }
                    this.mediaMusicItem = this.videoLines.get(this.currentMediaIndex);
                    seek(0);
                    stop(false);
                    play();
                } else {

                    // With an empty list, play() replays the standalone item from play(String).
                    seek(0);
                    stop(false);
                    play();

                }

                break;
            }
            case RANDOM_PLAY: {

                getRandom();
                // An out-of-range result keeps the current index, so the same track is replayed.
                if (random < videoLines.size()) {

                    currentMediaIndex = random;

                    this.mediaMusicItem = this.videoLines.get(this.currentMediaIndex);

                }

                seek(0);
                stop(false);
                play();

                break;
            }


            case SINGLE_LOOP_PLAY: {

                // Replays the current track from the start; the index is unchanged.
                seek(0);
                stop(false);
                play();
                break;
            }
        }

    }

    @Override
    public void setVolume(float left, float right) {

        // Restarts the progress ticks half a second after the volume change.
        mediaPlayer.setVolume(left, right);
        mediaHandle.removeMessages(14);
        mediaHandle.sendEmptyMessageDelayed(14, 500);
    }

    /**
     * Set by initToSeek and cleared by getcurrentPlayPosition once the player passes the stored
     * offset.
     */
    public boolean isInitToSeek = false;


    /**
     * Handles message 14, the progress tick: it learns the duration once, advances the stored
     * position, reports it and re-posts itself while playing.
     */
    private class MediaHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 14) {
                // The duration is captured only once, while videoDuration is still 0, and seek()
                // requires that value to be nonzero.
                if (getDuration() > 0 && videoDuration == 0) {
                    videoDuration = (int) getDuration();
                }

                int cplace = (int) getcurrentPlayPosition();
                // The stored position only grows and is not moved while a seek is in flight, so a
                // stale player position cannot overwrite a seek target.
                if (cplace != 0 && !isSeekAction && !isHandSeek) {
                    if (cplace > currentPlayPosition)
                        currentPlayPosition = cplace;
                }
                for (PlayerListener playerListener : listhandle) {

                    playerListener.onSeek(currentMediaIndex, (int) getcurrentPlayPosition(), (int) getDuration());

                }

                // Re-posting stops when playback halts or a seek action is set; later events send
                // a new tick to resume.
                if (isPlaying() && !isSeekAction) {
                    mediaHandle.sendEmptyMessageDelayed(14, 500);
                }
            }

        }

    }

    /**
     * Created when the object is constructed, on the constructing thread's Looper.
     */
    private MediaHandle mediaHandle = new MediaHandle();

    /**
     * 事件处理
     */
    public class EventHandle implements PlayerEventHandle {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // A pause requested during preparation is honoured here: the state becomes PREPARED,
            // then pause() stops the player that start-on-prepared began, and listeners get
            // onpause instead of onPrepared.
            if ((mCurrentState == STATE_PREPARING) && (mTargetState == STATE_PAUSED)) {

                isComplete = false;
                mCurrentState = STATE_PREPARED;
                mTargetState = STATE_PLAYING;
                pause();
                return;
            } else {

                // Normal path: clears the completion flag so seek() works again, starts progress
                // ticks and notifies listeners.
                isComplete = false;
                mCurrentState = STATE_PREPARED;
                mTargetState = STATE_PLAYING;
                mediaHandle.sendEmptyMessage(14);

                for (PlayerListener playerListener : listhandle) {

                    playerListener.onPrepared(currentMediaIndex);

                }
            }


        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            // Full buffering also ends any seek in progress, letting the progress tick follow the
            // player again.
            if (percent == 100) {

                isHandSeek = false;
                isSeekAction = false;
                mediaHandle.sendEmptyMessage(14);
            }

            for (PlayerListener playerListener : listhandle) {

                playerListener.onPlayingBufferCache(currentMediaIndex, percent);

            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // isComplete makes the seek(0) inside playEnd skip the native seek on the finished
            // player.
            isComplete = true;
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            mediaHandle.removeMessages(14);
            // playEnd runs before listeners are told, so oncomplete receives the index after the
            // change; in LOOP_PLAY with three tracks, finishing index 2 reports 0.
            playEnd();
            for (PlayerListener playerListener : listhandle) {

                playerListener.oncomplete(currentMediaIndex);

            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {

            // Clearing both flags lets the progress tick update the stored position from the
            // player again.
            isHandSeek = false;
            isSeekAction = false;
            mediaHandle.sendEmptyMessage(14);
            for (PlayerListener playerListener : listhandle) {

                playerListener.onSeekComplete(currentMediaIndex);

            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Both states go to ERROR, so isInPlaybackState is false until play() builds a new
            // player.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            /* If an error handler has been supplied, use it and finish. */
            mediaHandle.removeMessages(14);
            for (PlayerListener playerListener : listhandle) {

                playerListener.onError(currentMediaIndex, what, extra);

            }
            // Returning true reports the error as handled.
            return true;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {

            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    //开始缓冲中
                    mediaHandle.removeMessages(14);
                    // During buffering the tick runs after 200 ms instead of the usual 500.
                    mediaHandle.sendEmptyMessageDelayed(14, 200);

                    for (PlayerListener playerListener : listhandle) {

                        playerListener.onstartBuffer(currentMediaIndex);

                    }
                    break;
                // Buffering end sends an immediate tick so listeners get the current position
                // without delay.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    //缓冲中结束
                    mediaHandle.sendEmptyMessage(14);
                    for (PlayerListener playerListener : listhandle) {

                        playerListener.onEndBuffer(currentMediaIndex);

                    }
                    break;
                default:
                    break;


            }

            return true;
        }
    }

    PhoneStateListener mPhoneStateListener;

    int mPhoneEvents = PhoneStateListener.LISTEN_CALL_STATE;


}
